// Stand-in for the QQ open SDK (com.tencent.tauth), not the real library: only the members the app calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object result);

    void onError(UiError error);

    void onCancel();
}
