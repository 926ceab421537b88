/*
 * Two-outcome callback that FeedbackTask uses to report a feedback send.
 */
package com.renrirel.milo.network.callback;

public interface FeedbackCallback {
    void onSuccess();
    void onFailure();
}
