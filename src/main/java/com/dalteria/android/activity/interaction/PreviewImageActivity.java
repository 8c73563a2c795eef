/*
 * Full-screen image viewer. It reads a list of image locations and a start index from the intent
 * and shows one Glide-loaded ImageView per ViewPager page. A "n/total" counter follows the
 * selected page, and tapping any image closes the screen.
 */
package com.dalteria.android.activity.interaction;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * 看大图：EXTRA_ALBUM_DATA 是图片地址（网络地址或本地路径），从 EXTRA_ALBUM_INDEX 那一张开始，
 * 左右滑动翻看，点图片返回。
 */
public class PreviewImageActivity extends BaseActivity {
    public static final String EXTRA_ALBUM_INDEX = "EXTRA_ALBUM_INDEX";
    public static final String EXTRA_ALBUM_DATA = "EXTRA_ALBUM_DATA";

    private ArrayList<String> images;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        images = getIntent().getStringArrayListExtra(EXTRA_ALBUM_DATA);
        // A missing extra becomes an empty list, so the pager has no pages and the counter stays
        // blank.
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(EXTRA_ALBUM_INDEX, 0);
        // An out-of-range start index falls back to the first image, e.g. index 5 with three
        // images opens image 1.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        indexText = (TextView) findViewById(R.id.preview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The default image shows both while loading and when the path or URL cannot be
                // loaded.
                Glide.with(PreviewImageActivity.this).load(images.get(position))
                        .placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view when the pager drops it, matching the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index);
        // onPageSelected fires only when the page changes, and setCurrentItem(0) changes nothing,
        // so the starting counter is set here.
        showIndex(index);
    }

    private void showIndex(int position) {
        // The counter is one-based: position 0 of 3 images shows "1/3".
        indexText.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
