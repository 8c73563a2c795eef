/*
 * Shows a themed title bar with a fixed live-streaming title and hosts a YanbianNewsFragment in
 * its container. That child gets the column id and title from this fragment's own arguments, plus
 * a flag read from the hosting activity's intent. newInstance packs the arguments, onAttach stores
 * the activity that onCreateView later needs for that intent and for the back button, and each
 * time the page becomes hidden the child's adapter state is cleared.
 */
package com.dalteria.android.fragment.service;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.base.BaseFragment;

public class LiveStreamingFragment extends BaseFragment {
    private Activity activity;

    private long columnId;
    private String title;
    private String mThemeColor;

    private YanbianNewsFragment childFragment;

    /**
     * The keys "columngetId" and "Title" must match the ones read back in onCreateView.
     */
    public static LiveStreamingFragment newInstance(long columnId, String title) {
        LiveStreamingFragment fragment = new LiveStreamingFragment();
        Bundle args = new Bundle();
        args.putLong("columngetId", columnId);
        args.putString("Title", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_framelayout, null);
        mThemeColor = UserManager.getInstance().getThemeColor();
        if (getArguments() != null) {
            columnId = getArguments().getLong("columngetId");
            title = getArguments().getString("Title");
        }
        FrameLayout titleBgLay = (FrameLayout) rootView.findViewById(R.id.title_bg);
        // The theme colour string must be in a form Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException.
        titleBgLay.setBackgroundColor(Color.parseColor(mThemeColor));
        TextView backView = (TextView) rootView.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The finish handler is wired but the button is hidden, so it only fires if the view is
        // made visible again.
        backView.setVisibility(View.GONE);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title);
        titleTv.setText(R.string.live_streaming);
        // The column id goes to the child under the same key, but the title goes under
        // "titlename".
        childFragment = new YanbianNewsFragment();
        Bundle args = new Bundle();
        args.putLong("columngetId", columnId);
        args.putString("titlename", title);
        // Relies on the activity stored in onAttach; the flag falls back to 4 when the intent has
        // no "typevalue" extra.
        args.putInt("flag", activity.getIntent().getIntExtra("typevalue", 4));
        childFragment.setArguments(args);
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // cost of losing it on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, childFragment)
                .commitAllowingStateLoss();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    /**
     * Does nothing until onCreateView has created the child.
     */
    public void refreshChildFragment() {
        if (childFragment != null) {

            childFragment.clearAdapterState();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears only when the page is being hidden and the fragment is still attached.
        if (!isVisibleToUser && getActivity() != null) {
            refreshChildFragment();
        }
    }
}
