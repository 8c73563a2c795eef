// Stand-in for the Hezi ad SDK (com.hdhz.hezisdk), which the registry does not serve: it shows no ads.
package com.hdhz.hezisdk.enums;

/** The user events an app reports to the ad SDK. */
public enum HzSDKEventType {
    LOGIN("login"),
    REGISTER("register"),
    SIGN("sign"),
    SHARE("share"),
    PAY("pay");

    private final String type;

    HzSDKEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
