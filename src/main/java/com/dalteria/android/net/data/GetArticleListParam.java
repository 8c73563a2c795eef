/*
 * Collects the paging and filter values for an article list request. Fixed defaults cover the unit
 * id and the first-level column, so a caller only sets what differs.
 */
package com.dalteria.android.net.data;

public class GetArticleListParam {
	// 单位id
	private String NewspaperIdx = "8908";
	// 一级栏目ID
	private long ClassifyIdx = -1;
	// 一级栏目类型
	private long ClassifyType;
	/**
	 * PageIndex and PageSize start at 0 and are stored as given. Nothing here checks that they are
	 * positive.
	 */
	private int PageIndex;
	private int PageSize;
	// 1：沉底查询、2：上翻查询、3：下加载条目查询、4：指定时间以后查询、5：指定时间以前查询、6：自动预取查询、7：总下载量查询、8：阅读只取标题 
	private int Type;
	/**
	 * 两个用户权限{0：多级权限；1：一级权限}
	 * <select name="IsFound" id="IsFound">
	 * <option value="0" disabled="disabled">多级权限</option>
	 * <option value="1">一级权限</option>
	 * </select>
	 */
	private int IsFound;
	private String t;
	
	public String getT() {
		return t;
	}
	public void setT(String t) {
		this.t = t;
	}
	public int getIsFound() {
		return IsFound;
	}
	/**
	 * Any int is accepted, and the field is 0 if left unset.
	 */
	public void setIsFound(int isFound) {
		IsFound = isFound;
	}
	public long getClassifyType() {
		return ClassifyType;
	}
	public void setClassifyType(long classifyType) {
		ClassifyType = classifyType;
	}
	public int getType() {
		return Type;
	}
	/**
	 * Any int is stored. The codes 1 to 8 listed on the field are not enforced here, and an unset
	 * value stays 0.
	 */
	public void setType(int type) {
		Type = type;
	}
	public String getNewspaperIdx() {
		return NewspaperIdx;
	}
	public void setNewspaperIdx(String newspaperIdx) {
		NewspaperIdx = newspaperIdx;
	}
	public long getClassifyIdx() {
		return ClassifyIdx;
	}
	/**
	 * Replaces the -1 default. Callers that never call this keep -1.
	 */
	public void setClassifyIdx(long classifyIdx) {
		ClassifyIdx = classifyIdx;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
