// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which the registry does not serve: no one is signed in, nothing is shared.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
