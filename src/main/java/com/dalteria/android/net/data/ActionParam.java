package com.dalteria.android.net.data;

import com.dalteria.android.UserManager;
import com.dalteria.android.util.NetworkUtil;

/**
 * 记录用户手势的参数
 */
public class ActionParam {

	
	//设备IP地址
	private String IP = NetworkUtil.getIPAddress();
	//用户ID
	private String Uidx; 
	//操作点击坐标X
	private float ClickPointX; 
	//操作点击坐标Y
	private float ClickPointY; 
	//Token
	private String TokenId = UserManager.getInstance().getmBaiduUid(); 
	//所属栏目ID
	private long ColumnIdx; 
	//操作类型
	private String ActionType; 
	//图片 1为图片 0为非图片
	private String IsImage; 
	//标题
	private String Title; 
	//文章ID
	private String ArticleIdx; 
	//GPS
	private String GPS;
	//报纸ID
	private String NewspaperGroupIdx = "8908";
	// 栏目名称
	private String ColumnName;
	
	/**
	 * These four fields have no default and stay null until set.
	 */
	private String ModelIdx;
	private String TableIdx;
	private String DeviceKey;
	private String ViewUrl;
	
	/**
	 * This is null until setUidx runs. There is no String setter, so the value always comes from a
	 * long.
	 */
	public String getUidx() {
		return Uidx;
	}
	
	/**
	 * IP is read from AppContents when the object is built, not when it is sent. Call setIP to
	 * refresh it.
	 */
	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	public float getClickPointX() {
		return ClickPointX;
	}
	public void setClickPointX(float clickPointX) {
		ClickPointX = clickPointX;
	}
	public float getClickPointY() {
		return ClickPointY;
	}
	public void setClickPointY(float clickPointY) {
		ClickPointY = clickPointY;
	}
	/**
	 * TokenId is likewise read once at construction. Later changes in preferences are not picked
	 * up.
	 */
	public String getTokenId() {
		return TokenId;
	}
	public void setTokenId(String tokenId) {
		TokenId = tokenId;
	}
	
	public String getArticleIdx() {
		return ArticleIdx;
	}
	public void setArticleIdx(String articleIdx) {
		ArticleIdx = articleIdx;
	}
	public String getGPS() {
		return GPS;
	}
	public void setGPS(String gPS) {
		GPS = gPS;
	}
	/**
	 * @return the columnIdx
	 */
	public long getColumnIdx() {
		return ColumnIdx;
	}
	/**
	 * @param columnIdx the columnIdx to set
	 */
	public void setColumnIdx(long columnIdx) {
		ColumnIdx = columnIdx;
	}
	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return ColumnName;
	}
	/**
	 * @param columnName the columnName to set
	 */
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	/**
	 * @return the actionType
	 */
	public String getActionType() {
		return ActionType;
	}
	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(String actionType) {
		ActionType = actionType;
	}
	/**
	 * @return the isImage
	 */
	public String getIsImage() {
		return IsImage;
	}
	/**
	 * @param isImage the isImage to set
	 */
	public void setIsImage(String isImage) {
		IsImage = isImage;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * @return the newspaperGroupIdx
	 */
	public String getNewsPaperGroupIdx() {
		// This returns 8908 unless it has been overridden.
		return NewspaperGroupIdx;
	}
	/**
	 * @param newsPaperGroupIdx the newspaperGroupIdx to set
	 */
	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		NewspaperGroupIdx = newsPaperGroupIdx;
	}
	/**
	 * @param uidx the uidx to set
	 */
	public void setUidx(long uidx) {
		// -1 means no user and becomes an empty string. Any other value, 0 included, becomes its
		// decimal text, e.g. 42 -> "42".
		if(uidx == -1) Uidx = "";
		else Uidx = uidx + "";
	}
	public String getModelIdx() {
		return ModelIdx;
	}
	public void setModelIdx(String modelIdx) {
		ModelIdx = modelIdx;
	}
	public String getTableIdx() {
		return TableIdx;
	}
	public void setTableIdx(String tableIdx) {
		TableIdx = tableIdx;
	}
	public String getDeviceKey() {
		return DeviceKey;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	public String getViewUrl() {
		return ViewUrl;
	}
	public void setViewUrl(String viewUrl) {
		ViewUrl = viewUrl;
	}
	
	
}
