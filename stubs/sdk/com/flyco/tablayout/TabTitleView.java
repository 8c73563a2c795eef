// Stand-in for the FlycoTabLayout library (com.flyco.tablayout), which the registry does not serve.
package com.flyco.tablayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * One tab title of SegmentTabLayout / SlidingTabLayout: a centered single-line text; tapping it selects its tab
 * and tells the listener, or tells the listener about a reselect when its tab is already the current one.
 */
final class TabTitleView {

    /** The tab layout the title belongs to. */
    interface Host {
        int getCurrentTab();

        void setCurrentTab(int position);

        /** The listener at the time of the tap (it may be set after the tabs are built). */
        OnTabSelectListener getOnTabSelectListener();
    }

    private TabTitleView() {
    }

    static TextView create(Context context, CharSequence title, final int position, final Host host) {
        TextView tab = new TextView(context);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelectListener listener = host.getOnTabSelectListener();
                if (host.getCurrentTab() != position) {
                    host.setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }
}
