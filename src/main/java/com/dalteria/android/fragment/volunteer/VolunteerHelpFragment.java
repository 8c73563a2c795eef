package com.dalteria.android.fragment.volunteer;

/**
 * 栏目页里“志愿服务”链接打开的页面：志愿活动列表（类型、状态、分类筛选，分页，右下角我要求助），
 * 与 {@link VolunteerFragment} 相同。
 */
public class VolunteerHelpFragment extends VolunteerFragment {
}
