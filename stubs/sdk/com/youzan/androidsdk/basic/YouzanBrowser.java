// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), which the registry does not serve: a plain WebView that loads the shop URL.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop web view: a WebView that loads the shop URL. Once a page has loaded, the auth subscribers are
 * asked (needLogin false) so the app may sync a token; sync stores the token and reloads the page.
 */
public class YouzanBrowser extends WebView {

    private final List<Event> events = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void subscribe(Event event) {
        if (event != null) events.add(event);
    }

    /** Raises the auth event to every subscriber. */
    public void requestAuth(boolean needLogin) {
        for (Event e : new ArrayList<>(events)) {
            if (e instanceof AbsAuthEvent) ((AbsAuthEvent) e).call(getContext(), needLogin);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (token == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestAuth(false);
                }
            });
        }
    }

    public void sync(YouzanToken token) {
        this.token = token;
        YouzanSDK.sync(getContext(), token);
        if (getUrl() != null) reload();
    }

    public YouzanToken getToken() {
        return token;
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
