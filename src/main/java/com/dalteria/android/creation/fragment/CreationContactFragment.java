/*
 * Shows a contact page in the same text layout as the agreement page, with a fixed title and a
 * body that starts with the app name from resources.
 */
package com.dalteria.android.creation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.android.R;

/**
 * 创作：联系我们。
 */
public class CreationContactFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getString below works here because the fragment is attached to its activity while
        // onCreateView runs.
        View view = inflater.inflate(R.layout.fragment_creation_text, container, false);
        ((TextView) view.findViewById(R.id.tv_creation_title)).setText("联系我们");
        ((TextView) view.findViewById(R.id.tv_creation_content)).setText(
                getString(R.string.app_name) + "创作中心\n"
                        + "投稿、合作与意见反馈请在“我的—设置—意见反馈”中留言，"
                        + "我们会在工作日内尽快回复。");
        return view;
    }
}
