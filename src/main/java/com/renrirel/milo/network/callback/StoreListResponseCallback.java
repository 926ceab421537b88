/*
 * Store-list callback that the handler invokes only after StoreModel is loaded.
 */
package com.renrirel.milo.network.callback;

public abstract class StoreListResponseCallback {
    public abstract void onSuccess();
    public abstract void onFailure();
}
