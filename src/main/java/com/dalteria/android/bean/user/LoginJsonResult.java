/*
 * Reuses GetUserInfoResult unchanged, adding only its own serialVersionUID.
 */
package com.dalteria.android.bean.user;

/**
 * 登录/注册返回：{"Code":0,"Message":"","Token":"...","Integral":0,"Data":{用户资料，同 GetUserInfoResult.Data}}
 */
public class LoginJsonResult extends GetUserInfoResult {

    private static final long serialVersionUID = 1L;
}
