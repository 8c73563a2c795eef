package com.dalteria.android.bean.interaction;

import com.dalteria.android.bean.CommonResults;

/** 提交（带附件）的结果（Code、Message、Result） */
public class YingtanSubmitResult extends CommonResults {
}
