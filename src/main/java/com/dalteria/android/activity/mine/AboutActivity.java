/*
 * About screen: shows the installed version name from the package manager and opens
 * ProtocolActivity for the user agreement; the back view finishes the activity.
 */
package com.dalteria.android.activity.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;

/**
 * 关于我们：应用名称与版本号，用户协议入口。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_about_protocol).setOnClickListener(this);
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName may be null, and a failed lookup leaves version empty; in both cases the
            // label shows with no number after it.
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + (version == null ? "" : version));
    }

    @Override
    public void onClick(View v) {
        // One listener serves both clickable views, told apart by view id.
        if (v.getId() == R.id.tv_title_back) {
            finish();
        } else if (v.getId() == R.id.tv_about_protocol) {
            startActivity(new android.content.Intent(this, ProtocolActivity.class));
        }
    }
}
