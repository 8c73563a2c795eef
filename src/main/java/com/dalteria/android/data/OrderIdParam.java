/*
 * Collects the inputs of one order request, such as the coupon, the address, the price and the
 * quantity, as plain fields with getter and setter pairs. No method checks or derives anything, so
 * rules such as a positive count or a non-negative price must be enforced by whoever fills the
 * object. Unset int fields read as 0, Price as 0.0 and LeaveWord as null.
 */
package com.dalteria.android.data;

public class OrderIdParam {
	private int Coupon_Idx;//优惠券编号
	private int NewsPaperGroupId;//提报组ID
	private String LeaveWord;//附言
	private int UseIntegral;//满意积分使用
	private int UserAddressIdx;//用户地址编号
	/**
	 * Price is a double, so amounts such as 0.1 are held as binary approximations; adding 0.1 and
	 * 0.2 gives 0.30000000000000004.
	 */
	private double Price;//价格
	private int Tickets;//消耗满意券张数
	private int Count;//购买数量
	private int Merchants_Idx;
	public int getNewsPaperGroupId() {
		return NewsPaperGroupId;
	}
	public void setNewsPaperGroupId(int newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}
	public int getCoupon_Idx() {
		return Coupon_Idx;
	}
	public void setCoupon_Idx(int coupon_Idx) {
		Coupon_Idx = coupon_Idx;
	}
	/**
	 * Returns 0 when the count was never set, because int fields default to 0.
	 */
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public int getUseIntegral() {
		return UseIntegral;
	}
	public void setUseIntegral(int useIntegral) {
		UseIntegral = useIntegral;
	}
	public int getTickets() {
		return Tickets;
	}
	public void setTickets(int tickets) {
		Tickets = tickets;
	}
	public double  getPrice() {
		return Price;
	}
	public void setPrice(double  price) {
		Price = price;
	}
	public int getMerchants_Idx() {
		return Merchants_Idx;
	}
	public void setMerchants_Idx(int merchants_Idx) {
		Merchants_Idx = merchants_Idx;
	}
	public int getUserAddressIdx() {
		return UserAddressIdx;
	}
	public void setUserAddressIdx(int userAddressIdx) {
		UserAddressIdx = userAddressIdx;
	}
	public String getLeaveWord() {
		return LeaveWord;
	}
	public void setLeaveWord(String leaveWord) {
		LeaveWord = leaveWord;
	}
	
	
}
