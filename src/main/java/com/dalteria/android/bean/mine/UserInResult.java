/*
 * Daily check-in response that adds an int Integral to BaseResult.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseResult;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;

/**
 * 每日签到结果：Integral 为本次获得的积分
 */
public class UserInResult extends BaseResult {
    /**
     * A primitive int, so a response without it reads 0 points.
     */
    private int Integral;

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        this.Integral = integral;
    }
}
