/*
 * Supplies TabPagesActivity with its title and two fragment pages, participated activities and
 * collected activities, added in that order.
 */
package com.dalteria.android.activity.mine;

import com.dalteria.android.fragment.activity.CollectFragment;
import com.dalteria.android.fragment.activity.PartActivityFragment;

/**
 * 我的活动:我参与的活动(PartActivityFragment,/api/MyParActivity)与我收藏的活动(CollectFragment,/api/MyColleActivity)两页。
 */
public class MyHuoActivity extends TabPagesActivity {

	@Override
	protected String pageTitle() {
		return "我的活动";
	}

	@Override
	protected void addPages() {
		addPage(new PartActivityFragment(), "我参与的");
		addPage(new CollectFragment(), "我收藏的");
	}
}
