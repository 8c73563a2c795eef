package com.dalteria.android.bean.interaction;

import com.dalteria.android.bean.CommonResults;

/** 发表回复的结果（Code、Message、Result） */
public class CommentResult extends CommonResults {
}
