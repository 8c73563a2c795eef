package com.dalteria.android;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
* 功能描述：注册，实际调用微博分享的时候的回调返回结果
*/
public class WBShareActivity extends WBShareCallBackActivity {
}
