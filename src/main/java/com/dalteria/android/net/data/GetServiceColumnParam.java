/*
 * Request holder for service column lookups, with operation type 1 and the paper code fixed by
 * default. Only ServiceID can be read or set.
 */
package com.dalteria.android.net.data;

public class GetServiceColumnParam {
	// 操作类型。1：获取服务版分类；2：获取服务版详细分类；7：获取服务包分类；8：获取服务版TOP
	private int OperationType = 1;
	// 报纸编码
	private String RentCode = "8908";
	// -1时查询所有版名称
	private int ServiceID;

	public int getServiceID() {
		return ServiceID;
	}

	/**
	 * Left unset, ServiceID stays 0, not -1.
	 */
	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}

}
