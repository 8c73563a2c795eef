package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 第三方账号绑定结果
 */
public class BindThirdAppResult {
    private int Code;
    private String Message;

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
}
