// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which the registry does not serve.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
