/*
 * Lets the user type a QR code's content and hands it back to the caller as an activity result.
 * The confirm button trims the input and rejects empty text with a toast; otherwise deliver stores
 * the text under EXTRA_RESULT and uses classify to pick the result code. The back button returns
 * RESULT_CANCELED with no data.
 */
package com.dalteria.android.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.weiget.ToastUtil;

/**
 * 扫一扫。设备上没有相机解码时，由用户输入二维码内容代替扫描结果。
 * 返回码与调用方约定：1 文章链接（按新闻内容加载），2 网址，3 纯文字；
 * 内容放在 INTENT_SCAN_CODE_RESULT 中。
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra key and the three result codes are the contract with the caller; none of them
     * equals RESULT_CANCELED (0), which the back button returns.
     */
    public static final String EXTRA_RESULT = "INTENT_SCAN_CODE_RESULT";
    public static final int RESULT_NEWS = 1;
    public static final int RESULT_URL = 2;
    public static final int RESULT_TEXT = 3;

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_scan_confirm).setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_scan_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_scan_confirm:
                // Trimming means surrounding spaces neither count as content nor break the http
                // prefix check in classify.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.makeText(this, "请输入二维码内容").show();
                    return;
                }
                deliver(code);
                break;
        }
    }

    /**
     * 按内容类型返回结果并关闭页面。
     */
    private void deliver(String code) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, code);
        // The result must be set before finish so the caller receives it.
        setResult(classify(code), data);
        finish();
    }

    /**
     * 文章接口的链接按新闻处理，其它 http(s) 链接按网址处理，其余为文字。
     */
    public static int classify(String code) {
        String lower = code.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            if (lower.contains("/api/article/getarticle")) {
                return RESULT_NEWS;
            }
            return RESULT_URL;
        }
        return RESULT_TEXT;
    }
}
