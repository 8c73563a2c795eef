/*
 * Reuses the NeedFuKuan order-detail page by overriding its hooks. It sets a fixed title and
 * status text, turns on the extraction code, and clears and hides the bottom bar so no payment
 * action appears.
 */
package com.dalteria.android.activity.shop;

import com.dalteria.android.bean.shop.DetailJsResult;

/**
 * 退款失败的订单详情("OrderID")。与待付款详情同一页面,状态为"退款失败",显示券码,不给支付按钮。
 */
public class FailReturnMoney extends NeedFuKuan {

	@Override
	protected String getPageTitle() {
		return "订单详情";
	}

	@Override
	protected String getStatusText(DetailJsResult.Data data) {
		return "退款失败";
	}

	@Override
	protected boolean showExtractionCode() {
		return true;
	}

	@Override
	protected void fillBottomBar(DetailJsResult.Data data) {
		bottomBar.removeAllViews();
		bottomBar.setVisibility(android.view.View.GONE);
	}
}
