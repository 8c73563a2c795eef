package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.CommonResults;

/** 保存（新增或修改）的结果（Code、Message、Result） */
public class Addmodify extends CommonResults {
}
