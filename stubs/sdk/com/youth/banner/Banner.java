// Stand-in for the youth Banner library (com.youth.banner), which the registry does not serve.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: a ViewPager of slides made by the ImageLoader, with an optional title bar and dot or
 * number indicator along the bottom, auto-advancing every delay ms while auto play is on.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "banner";

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final TextView numView;
    private final LinearLayout dotsView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;

    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<View> slideViews = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private int delayTime = BannerConfig.TIME;
    private boolean autoPlay = BannerConfig.IS_AUTO_PLAY;
    private boolean playing;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1 && autoPlay && playing) {
                // Wraps by modulo, so after the last slide the pager scrolls back across every
                // slide to the first. For example, with 3 images on slide 2 the next item is
                // (2+1)%3 = 0. The youth Banner library instead pads the adapter with an extra
                // slide at each end and jumps without animation, giving an endless loop.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only goes to the FrameLayout constructor, so none of the banner's XML
     * attributes are read here. These include delay, auto play, indicator sizes and drawables, and
     * image scale type. The youth Banner library applies them, so here they must be set through
     * the setters instead.
     */
    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * density);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        bottomBar.addView(numView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dotsView = new LinearLayout(context);
        dotsView.setOrientation(LinearLayout.HORIZONTAL);
        dotsView.setPadding(pad, pad, pad, pad);
        addView(dotsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        viewPager.addOnPageChangeListener(this);
    }

    /** Without an exact height (wrap_content) the banner takes half its width as height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) / 2;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> bannerTitles) {
        titles.clear();
        if (bannerTitles != null) titles.addAll(bannerTitles);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e(TAG, "Please set the PageTransformer class", e);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /** Builds the slides and the indicator from what was set, and starts auto play if on. */
    public Banner start() {
        buildSlides();
        buildIndicator();
        viewPager.setAdapter(new SlideAdapter());
        viewPager.setCurrentItem(0, false);
        showPosition(0);
        if (autoPlay) startAutoPlay();
        return this;
    }

    /** Replaces the images (and titles, if given) and starts again. */
    public void update(List<?> imageUrls, List<String> bannerTitles) {
        setBannerTitles(bannerTitles);
        update(imageUrls);
    }

    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }

    /**
     * Touching the banner does not pause auto play here, whereas the youth Banner library stops it
     * on touch down and starts it again on release.
     */
    public void startAutoPlay() {
        handler.removeCallbacks(advance);
        playing = true;
        handler.postDelayed(advance, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    public void releaseBanner() {
        stopAutoPlay();
        handler.removeCallbacksAndMessages(null);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void buildSlides() {
        slideViews.clear();
        for (int i = 0; i < images.size(); i++) {
            View view = null;
            if (imageLoader != null) view = imageLoader.createImageView(getContext());
            if (view == null) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = iv;
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), view);
            } else {
                Log.e(TAG, "Please set images loader.");
            }
            slideViews.add(view);
        }
    }

    private boolean showsTitle() {
        return bannerStyle == BannerConfig.NUM_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
    }

    private boolean showsDots() {
        return bannerStyle == BannerConfig.CIRCLE_INDICATOR
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
    }

    private void buildIndicator() {
        dotsView.removeAllViews();
        boolean title = showsTitle() && !titles.isEmpty();
        bottomBar.setBackgroundColor(title ? Color.parseColor("#44000000") : Color.TRANSPARENT);
        titleView.setVisibility(title ? VISIBLE : GONE);
        boolean number = bannerStyle == BannerConfig.NUM_INDICATOR || bannerStyle == BannerConfig.NUM_INDICATOR_TITLE;
        numView.setVisibility(number ? VISIBLE : GONE);
        bottomBar.setVisibility(title || number ? VISIBLE : GONE);
        dotsView.setVisibility(showsDots() && images.size() > 1 ? VISIBLE : GONE);
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            dotsView.addView(dot, lp);
        }
        int gravity;
        if (title) {
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (indicatorGravity == BannerConfig.LEFT) {
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (indicatorGravity == BannerConfig.RIGHT) {
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        ((LayoutParams) dotsView.getLayoutParams()).gravity = gravity;
        dotsView.requestLayout();
    }

    private void showPosition(int position) {
        // Titles and images of different lengths are accepted here, and a slide past the end of
        // the titles keeps the previous title. The youth Banner library throws a RuntimeException
        // for that mismatch when a title style is set.
        if (position < titles.size()) titleView.setText(titles.get(position));
        numView.setText((position + 1) + "/" + images.size());
        for (int i = 0; i < dotsView.getChildCount(); i++) {
            // Dots are plain ovals, white for the current slide and translucent white for the
            // others, at a fixed 6dp size. The youth Banner library uses its own indicator
            // drawables and sizes instead.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            dotsView.getChildAt(i).setBackground(d);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(advance);
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slideViews.get(position);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
