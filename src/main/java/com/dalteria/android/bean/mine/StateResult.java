/*
 * Base for responses that report success through a boolean State plus a Message; MsgCountBean
 * builds on it.
 */
package com.dalteria.android.bean.mine;

/**
 * 以 State 表示成败的回答：{"State":true,"Message":"..."}
 */
public class StateResult {
    private boolean State;
    private String Message;

    /**
     * isState and getState return the same field, so either name gives callers the same value.
     */
    public boolean isState() {
        return State;
    }

    public boolean getState() {
        return State;
    }

    public void setState(boolean state) {
        this.State = state;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}
