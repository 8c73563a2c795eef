/*
 * Shows a fixed text of ranking rules on a page whose title bar uses the inherited theme colour;
 * the only interaction is the back control, which closes the page.
 */
package com.dalteria.android.tongdu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;

/**
 * 打榜规则说明（由全部榜单页打开）。
 */
public class HeatRulerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_ruler);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // themeColor must be a string Color.parseColor accepts, otherwise onCreate throws.
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_heat_ruler)).setText(
                "1. 榜单按自然月统计，每月 1 日清零重新计算。\n"
                        + "2. 登录用户每天可为喜欢的同度号打榜，每次打榜为该号增加热度。\n"
                        + "3. 每天的打榜次数有限，用完后次日可继续打榜。\n"
                        + "4. 本月榜单可打榜，历史月份榜单可查看并关注上榜的同度号。\n"
                        + "5. 热度值越高排名越靠前，前三名显示在榜单顶部。");
    }

    @Override
    public void onClick(View v) {
        // Other clicks are ignored; only the back view has this listener.
        if (v.getId() == R.id.tv_title_back) {
            finish();
        }
    }
}
