package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.CommonResults;

/** 认领志愿活动的结果（Code、Message、Result） */
public class ImmediatelyClaimBean extends CommonResults {
}
