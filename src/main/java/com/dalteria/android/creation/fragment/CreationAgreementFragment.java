/*
 * Shows the creator agreement. It inflates the shared text layout and fills the title and body
 * views with fixed strings, the body being five numbered clauses joined by newlines.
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
 * 创作协议。
 */
public class CreationAgreementFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_creation_text, container, false);
        ((TextView) view.findViewById(R.id.tv_creation_title)).setText("创作者协议");
        ((TextView) view.findViewById(R.id.tv_creation_content)).setText(
                "一、投稿作品须为本人原创，不得侵犯他人著作权、肖像权等合法权益。\n"
                        + "二、作品内容须遵守法律法规，不得含有违法、虚假、低俗信息。\n"
                        + "三、作者同意平台在本应用内对作品进行编辑、展示与推荐。\n"
                        + "四、作品经审核后发布，平台有权对不符合要求的作品不予发布或下线。\n"
                        + "五、因作品引起的纠纷由作者本人承担责任。");
        return view;
    }
}
