/*
 * Shows a white title bar with a hidden back button and puts a YanbianNewsFragment in
 * R.id.container, set up with a fixed column id, the title "专题" and a flag taken from the host
 * activity's "typevalue" extra.
 */
package com.dalteria.android.fragment.service;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.base.BaseFragment;

/**
 * 专题
 */
public class SpecialTopicFragment extends BaseFragment {
    private Activity activity;
    private String mThemeColor;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.news_framelayout2, null);
        mThemeColor= UserManager.getInstance().getThemeColor();
        RelativeLayout backgrund=(RelativeLayout) view.findViewById(R.id.title_bg);
        backgrund.setBackgroundColor(Color.parseColor("#ffffff"));
        TextView back=(TextView)view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity, but the button is hidden right after.
                activity.finish();
            }
        });
        back.setVisibility(View.GONE);
        TextView title_name = (TextView) view.findViewById(R.id.title);
        YanbianNewsFragment yb=new YanbianNewsFragment();
        Bundle bundle=new Bundle();
        bundle.putLong("columngetId", 40293l);
        bundle.putString("titlename", "专题");
        // Falls back to 4 when the host intent has no "typevalue" extra.
        bundle.putInt("flag", activity.getIntent().getIntExtra("typevalue", 4));
        yb.setArguments(bundle);
        // Goes through the host activity's fragment manager rather than a child manager, so
        // R.id.container is looked up in the activity's views.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, yb).commitAllowingStateLoss();
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached after super.onAttach so getActivity() is set; onCreateView and the back click
        // read it.
        this.activity=getActivity();
    }
}
