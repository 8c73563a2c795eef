/*
 * Adds a single boolean Result to Code and Message, for replies that only report success or
 * failure.
 */
package com.dalteria.android.bean;

/**
 * 只带结果码的通用返回：{"Code":0,"Message":"","Result":true}
 */
public class CommonResults extends BaseResult {

    private static final long serialVersionUID = 1L;

    private boolean Result;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        this.Result = result;
    }
}
