// Stand-in for the Meipai share SDK (com.renvozo.meipaimv.sdk), not the real library: only the members the app calls.
package com.renvozo.meipaimv.sdk.modelmsg;

public class MeipaiSendMessageRequest {
    public MeipaiMessage message;
    public String transaction;
    public int scene;

    public void setMessage(MeipaiMessage message) {
        this.message = message;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
