// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), which the registry does not serve: a plain WebView that loads the shop URL.
package com.youzan.androidsdk.event;

import android.content.Context;

/** Raised when the shop page needs the user's identity; needLogin says a login is required. */
public abstract class AbsAuthEvent implements Event {

    @Override
    public String subscribe() {
        return "getUserInfo";
    }

    public abstract void call(Context context, boolean needLogin);
}
