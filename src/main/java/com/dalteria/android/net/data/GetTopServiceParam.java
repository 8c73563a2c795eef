/*
 * Request holder fixing the operation type to 8 along with the paper code. It exposes no
 * accessors.
 */
package com.dalteria.android.net.data;

public class GetTopServiceParam {
	// 操作类型。1：获取服务版分类；2：获取服务版详细分类；7：获取服务包分类；8：获取服务版TOP；
	private int OperationType = 8;
	// 报纸编码
	private String RentCode = "8908";

}
