package com.dalteria.android.callback;

/** 布尔回调 */
public interface BooleanCallback {

    /**
     *  @param bs 布尔值
     */
    void onFlagsChanged(boolean... bs);
}
