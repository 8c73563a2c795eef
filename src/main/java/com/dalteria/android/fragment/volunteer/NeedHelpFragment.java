package com.dalteria.android.fragment.volunteer;

/**
 * 招聘首页栏目里“需要帮助”链接打开的页面：志愿活动（求助）列表，与 {@link VolunteerFragment} 相同。
 */
public class NeedHelpFragment extends VolunteerFragment {
}
