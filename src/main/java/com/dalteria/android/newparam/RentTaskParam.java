/*
 * Paged request holder for the collected-activities list; the three ints default to 0 and Token to
 * null, and nothing checks them before use.
 */
package com.dalteria.android.newparam;

/**
 * 我收藏的活动列表的请求参数（分页）。
 */
public class RentTaskParam {

    private int NewsPaperGroupId;
    private int PageIndex;
    private int PageSize;
    private String Token;

    public int getNewsPaperGroupId() {
        return NewsPaperGroupId;
    }

    public void setNewsPaperGroupId(int newsPaperGroupId) {
        this.NewsPaperGroupId = newsPaperGroupId;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }
}
