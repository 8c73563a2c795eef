/*
 * Shows the activity_protocol layout under a title bar tinted with the inherited themeColor, and
 * closes the screen when the back label is tapped.
 */
package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener{


    private FrameLayout titleBg;   //标题背景
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        // themeColor has to be a colour string that Color.parseColor accepts, such as "#3F51B5",
        // or this call throws and the screen never shows.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
