package com.dalteria.android.activity.base;

/**
 * 新版界面的Activity基类：与 {@link BaseActivity} 相同（主题色、状态栏、右滑返回、数据库帮助类、分享面板）
 */
public class BaseNewActivity extends BaseActivity {
}
