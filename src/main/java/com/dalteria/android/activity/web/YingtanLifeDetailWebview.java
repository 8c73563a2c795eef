/*
 * Generic web page for one serialized model taken from the "MODEL" extra. The model's url becomes
 * the link, and after the base setup its title, detail, image and idx are handed to the web view.
 */
package com.dalteria.android.activity.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalteria.android.yintan.result.YingtanLifeResult;

/**
 * 生活服务信息详情：Bundle 的 "MODEL" 为 {@link YingtanLifeResult.Model}，打开其链接，标题为信息标题
 */
public class YingtanLifeDetailWebview extends DefaultWeb {

    private YingtanLifeResult.Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model must be read before super.onCreate, because the base onCreate calls
        // getLinkUrl, which reads it; read later, nothing would load.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            model = (YingtanLifeResult.Model) extras.getSerializable("MODEL");
        }
        super.onCreate(savedInstanceState);
        if (model != null) {
            // An empty model title keeps whatever the "title" extra already set.
            if (!TextUtils.isEmpty(model.getTitle())) {
                titleText.setText(model.getTitle());
            }
            mWebView.setArticalName(model.getTitle());
            mWebView.setArticalDescription(model.getDetail());
            mWebView.setArticalImageurl(model.getImage());
            mWebView.setId(model.getIdx());
        }
    }

    @Override
    protected String getLinkUrl() {
        return model == null ? null : model.getUrl();
    }
}
