/*
 * Recruitment home screen: onCreate only runs the base setup and shows the
 * activity_recruit_home_page layout.
 */
package com.dalteria.android.activity.recruit;

import android.os.Bundle;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;

/**
 * 招聘模块首页
 */
public class RecruitHomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_home_page);
    }
}
