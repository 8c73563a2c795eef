/*
 * Full-screen black photo viewer built in code: a ViewPager over the image URLs from the intent,
 * with a page counter at the bottom. The start index is clamped to the list, the counter follows
 * page selection, and tapping any image closes the activity. A missing URL list becomes an empty
 * pager with a blank counter.
 */
package com.dalteria.android.activity.other;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图集：左右滑动查看 EXTRA_ALBUM_DATA 中的图片，从 EXTRA_ALBUM_INDEX 开始；
 * SHOW_ALBUM_BOTTOM 为 1 时在底部显示 "当前/总数"，点击图片关闭
 */
public class AlbumActivity extends Activity {

    public static final String EXTRA_ALBUM_INDEX = "EXTRA_ALBUM_INDEX";
    public static final String EXTRA_ALBUM_DATA = "EXTRA_ALBUM_DATA";
    public static final String SHOW_ALBUM_BOTTOM = "SHOW_ALBUM_BOTTOM";

    private ArrayList<String> images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        images = getIntent().getStringArrayListExtra(EXTRA_ALBUM_DATA);
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(EXTRA_ALBUM_INDEX, 0);
        // An out-of-range start index falls back to the first image: with 5 images, index 7 or -1
        // becomes 0.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        // The counter is shown when the extra is absent, since the default is 1; any value other
        // than 1 hides it.
        boolean showBottom = getIntent().getIntExtra(SHOW_ALBUM_BOTTOM, 1) == 1;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // The pager is built in code, so it gets a generated id that cannot clash with resource
        // ids.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        indicator.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new AlbumAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(index);
        // Set directly so the counter is right for the starting page even if no page-change
        // callback fires for it.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        if (images.isEmpty()) {
            indicator.setText("");
        } else {
            // Positions are 0-based, so the first of three images reads "1/3".
            indicator.setText((position + 1) + "/" + images.size());
        }
    }

    private class AlbumAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // view by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(AlbumActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each page loads its URL when the pager creates it, and destroyItem removes the same
            // view when the page leaves the pager's window.
            Glide.with(AlbumActivity.this).load(images.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
