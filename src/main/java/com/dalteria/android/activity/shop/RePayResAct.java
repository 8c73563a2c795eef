/*
 * Reuses the waiting-for-payment page as a payment result page. It changes the title, shows paid
 * or unpaid from the order status, allows the pickup code, and replaces the pay buttons with
 * follow-up actions. The inherited onRestart still reloads the order after it has loaded once.
 */
package com.dalteria.android.activity.shop;

import android.content.Intent;
import android.view.View;

import com.dalteria.android.activity.mine.MyOrderListActivity;
import com.dalteria.android.bean.shop.DetailJsResult;

/**
 * 支付结果页("OrderID"):支付返回后重新取订单,按订单状态显示是否已付款。
 * 已付款(状态不为 0)给出"查看订单";仍未付款时给出"继续支付",回到待付款详情。
 */
public class RePayResAct extends NeedFuKuan {

	@Override
	protected String getPageTitle() {
		return "支付结果";
	}

	@Override
	protected String getStatusText(DetailJsResult.Data data) {
		// Status 0 reads as unpaid; every other value reads as paid.
		return data.getOrderStatus() == 0 ? "未支付" : "支付成功";
	}

	@Override
	protected boolean showExtractionCode() {
		return true;
	}

	@Override
	protected void fillBottomBar(final DetailJsResult.Data data) {
		bottomBar.removeAllViews();
		// "Continue paying" appears only while the order is unpaid. It reopens the
		// waiting-for-payment page with the same extras and closes this one, so the two pages do
		// not stack.
		if (data.getOrderStatus() == 0) {
			addBottomButton("继续支付", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RePayResAct.this, NeedFuKuan.class);
					intent.putExtra("OrderID", orderId);
					intent.putStringArrayListExtra("PayWay", payWays);
					startActivity(intent);
					finish();
				}
			});
		}
		addBottomButton("查看订单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RePayResAct.this, MyOrderListActivity.class));
				finish();
			}
		});
		// Always visible, because the view-orders button is added in every case.
		bottomBar.setVisibility(View.VISIBLE);
	}
}
