// Stand-in for the youth Banner library (com.youth.banner), which the registry does not serve.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page animations for Banner.setBannerAnimation. */
public class Transformer {

    /** Plain sliding (the pager's own animation). */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    /** Slides fade as they leave. */
    public static class AlphaTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    }

    /** Slides shrink a little as they leave. */
    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0.85f, 1f - Math.abs(position) * 0.15f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Alpha = AlphaTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZoomOut = ZoomOutTransformer.class;
}
