/*
 * Supplies TabPagesActivity with a title and three order-list fragments, added in the order shown;
 * loading and row handling happen inside those fragments and the base class.
 */
package com.dalteria.android.activity.mine;

import com.dalteria.android.fragment.order.CommentOrderFragment;
import com.dalteria.android.fragment.order.NotUseOrderFragment;
import com.dalteria.android.fragment.order.OrderListFragment;

/**
 * 我的订单:全部订单(OrderListFragment)、待使用(NotUseOrderFragment)、待评价(CommentOrderFragment)三页。
 * 订单从 /api/Pay/QueryUserOrders 取,点订单按状态进入对应的详情页。
 */
public class MyOrderListActivity extends TabPagesActivity {

	@Override
	protected String pageTitle() {
		return "我的订单";
	}

	@Override
	protected void addPages() {
		addPage(new OrderListFragment(), "全部");
		addPage(new NotUseOrderFragment(), "待使用");
		addPage(new CommentOrderFragment(), "待评价");
	}
}
