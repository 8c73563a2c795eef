/*
 * Supplies the title and the three pages of the points store to TabPagesActivity, which builds the
 * tab row and pager around them.
 */
package com.dalteria.android.activity.mine;

import com.dalteria.android.fragment.collect.CollectShangPinFragment;
import com.dalteria.android.fragment.collect.FavoriteShopFragment;
import com.dalteria.android.fragment.order.ReTaoChengFragment;

/**
 * 积分商城:商城首页(ReTaoChengFragment,按分类浏览商家与商品、搜索)、收藏的商品(CollectShangPinFragment)、
 * 收藏的店铺(FavoriteShopFragment)三页。我的页"积分兑换"、发现页商城入口与网页里的 JumpToIntegralIndex 打开本页。
 */
public class ShangChenbiActivity extends TabPagesActivity {

	@Override
	protected String pageTitle() {
		return "积分商城";
	}

	@Override
	protected void addPages() {
		// The order of these addPage calls sets the tab order, so the store page is first and is
		// shown on open.
		addPage(ReTaoChengFragment.newInstance(true, "", false), "商城");
		addPage(new CollectShangPinFragment(), "收藏的商品");
		addPage(new FavoriteShopFragment(), "收藏的店铺");
	}
}
