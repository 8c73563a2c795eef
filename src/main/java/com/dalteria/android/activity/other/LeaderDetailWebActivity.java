package com.dalteria.android.activity.other;

import com.dalteria.android.activity.web.DefaultWeb;

/**
 * 领导详情网页：打开 INTENT_LINK_URL（领导的 H5Url）
 */
public class LeaderDetailWebActivity extends DefaultWeb {
}
