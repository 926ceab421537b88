/*
 * Bundles an MLAsyncTask with the values carried in one message to MainThreadHandler.
 */
package com.renrirel.milokit.utils;

final class AsyncResult {
    AsyncResult(MLAsyncTask owner, Object... params) {
        this.owner = owner;
        this.params = params;
    }

    final MLAsyncTask owner;
    final Object[] params;
}
