/*
 * Saves login details by forwarding them to the shared UserManager, using the Context given at
 * construction.
 */
package com.dalteria.android.bean;

import android.content.Context;

import com.dalteria.android.UserManager;

/**
 * 登录信息的保存入口（旧接口）：构造时传入 Context，setLoginInfo 把登录信息写入 UserManager 的偏好设置。
 */
public class UserInfo {

    private final Context context;

    public UserInfo(Context context) {
        this.context = context;
    }

    /**
     * 保存登录信息：用户名、密码、用户ID、会话Token、手机号。
     */
    public void setLoginInfo(String userName, String password, long userId, String sessionId, String tel) {
        // init is called first with the stored Context, and getInstance() is used only after it
        // within the same call.
        UserManager.init(context);
        UserManager.getInstance().setLoginInfo(userName, password, userId, sessionId, tel);
    }
}
