// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which the registry does not serve.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown above the content while pulling down. fraction = pulled distance / header height. */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
