// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
package com.facebook;

public interface FacebookCallback {
    void onSuccess(Object result);

    void onCancel();

    void onError(FacebookException error);
}
