package com.dalteria.android;

/**
 * 运行时配置：屏幕尺寸与缓存目录，启动页(LoadingActivity)赋值
 */
public class ApiConfig {
	/** 屏幕高度(px) */
	public static int currentPage;
	/** 屏幕宽度(px) */
	public static int pageCount;
	/** 状态栏高度(px) */
	public static int totalCount;

	/** 临时文件目录 */
	public static String cachedNodeId = "";
	/** 缓存目录 */
	public static String cachedCityName = "";
	/** 图片目录 */
	public static String cachedCityCode = "";
	/** 升级包目录 */
	public static String cachedToken = "";
	/** 下载目录 */
	public static String cachedDeviceKey = "";
}
