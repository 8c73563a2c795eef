package com.dalteria.android.data;

import com.dalteria.android.net.data.ConenttaColuData;

/**
 * 文章评论列表中的一条评论（字段同 ConenttaColuData）。
 */
public class DataColumn extends ConenttaColuData {
}
