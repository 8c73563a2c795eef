/*
 * Response wrapper whose data payload is a flat list of ServiceLink entries. The constructor seeds
 * the payload with an empty list rather than null.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.BaseDataResult;
import java.util.ArrayList;
import java.util.List;

/**
 * 某一服务分类下的链接列表：{"Code":0,"Data":[ServiceLink...]}
 */
public class SortResultData extends BaseDataResult<List<ServiceLink>> {

    private static final long serialVersionUID = 1L;

    public SortResultData() {
        setData(new ArrayList<ServiceLink>());
    }

}
