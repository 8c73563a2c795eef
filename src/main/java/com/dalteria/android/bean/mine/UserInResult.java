package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;

/**
 * 每日签到结果：Integral 为本次获得的积分
 */
public class UserInResult {
    private int Code;
    private String Message;
    private int Integral;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        this.Integral = integral;
    }
}
