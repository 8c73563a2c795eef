// Stand-in for the Hezi ad SDK (com.hdhz.hezisdk), which the registry does not serve: it shows no ads.
package com.hdhz.hezisdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.listener.HzSDkBannerListener;

/** The ad banner: it never gets any ads, so after display it tells its listener the data is empty. */
public class HzSDKBannerView extends FrameLayout {

    private HzSDkBannerListener bannerListener;
    private HzSDKBean bean;

    public HzSDKBannerView(Context context) {
        this(context, null);
    }

    public HzSDKBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HzSDKBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultLoadingBg(int resId) {
        setBackgroundResource(resId);
    }

    public void setBannerListener(HzSDkBannerListener listener) {
        bannerListener = listener;
    }

    /** Asks for ads with the given bean; the (posted) answer is always "no ads". */
    public void disPlayWithBean(HzSDKBean bean) {
        this.bean = bean;
        post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) bannerListener.bannerDataIsEmpty(HzSDKBannerView.this, true);
            }
        });
    }

    public HzSDKBean getBean() {
        return bean;
    }
}
