/*
 * Shows one image full screen on a black view tree built entirely in code, with a back label at
 * the top left and a delete label at the top right. The image source comes from the "imgPath"
 * extra. Back just finishes, while delete finishes with RESULT_DELETE and returns the position
 * that was received, so the caller can drop that entry.
 */
package com.dalteria.android.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;

import java.io.File;

/**
 * 预览一张待上传的图片（"imgPath"，本地路径），可删除：
 * 删除时以结果码 5 返回，并带回传入的 "mPosition"
 */
public class ImageViewPagerActivity extends Activity {

    public static final int RESULT_DELETE = 5;

    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below; the platform rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String imgPath = getIntent().getStringExtra("imgPath");
        // Defaults to 0 when the caller passes no position.
        mPosition = getIntent().getIntExtra("mPosition", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Converts 12dp to pixels: at density 3.0 this gives 36px, with any fraction dropped by
        // the int cast.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTextSize(20);
        back.setPadding(pad, pad, pad, pad);
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        TextView delete = new TextView(this);
        delete.setText(R.string.delete);
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(16);
        delete.setPadding(pad, pad, pad, pad);
        root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Children are stacked in the order they were added, so both labels sit above the image
        // and get touches before it.
        setContentView(root);

        // A missing or empty path loads nothing and leaves a black screen with only the two
        // labels.
        if (!TextUtils.isEmpty(imgPath)) {
            // Values starting with "http" go to Glide as remote URLs; any other value is treated
            // as a local file path.
            if (imgPath.startsWith("http")) {
                Glide.with(this).load(imgPath).into(imageView);
            } else {
                Glide.with(this).load(new File(imgPath)).into(imageView);
            }
        }
        // Back finishes without setResult, so the caller sees RESULT_CANCELED.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("mPosition", mPosition);
                setResult(RESULT_DELETE, data);
                finish();
            }
        });
    }
}
