package com.dalteria.android.bean;

/**
 * 关注/取消关注政务号的返回结果
 */
public class FollowResult extends CommonResults {
}
