// Stand-in for the youth Banner library (com.youth.banner), which the registry does not serve.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** A slide was tapped; position is the index in the list given to setImages. */
    void OnBannerClick(int position);
}
