/*
 * A typed ArrayList of ClassifyInfo that adds no behavior of its own; its two constructors let it
 * start empty or as a copy of any collection of ClassifyInfo.
 */
package com.dalteria.android.bean.news;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 栏目列表（/api/Article/Classify 返回的数组，也用作首页已订阅栏目的集合）。
 */
public class ClassifyList extends ArrayList<ClassifyInfo> {

    private static final long serialVersionUID = 1L;

    public ClassifyList() {
        super();
    }

    public ClassifyList(Collection<? extends ClassifyInfo> list) {
        super(list);
    }
}
