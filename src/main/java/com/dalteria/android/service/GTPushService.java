package com.dalteria.android.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务：推送SDK在本应用进程中维持连接所用的服务
 */
public class GTPushService extends PushService {
}
