// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), which the registry does not serve: a plain WebView that loads the shop URL.
package com.youzan.androidsdk.event;

/** An event the shop page raises; subscribers are keyed by subscribe(). */
public interface Event {
    String subscribe();
}
