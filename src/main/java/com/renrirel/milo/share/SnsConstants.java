package com.renrirel.milo.share;

/**
 * Store all constants for the sns share platforms
 */
public interface SnsConstants {

    //Weixin
    static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    //Weibo
    static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    static final String WEIBO_SCOPE = "";

    //MeiPai
    static final String MEIPAI_CLIENT_ID = "YOUR_MEIPAI_CLIENT_ID";
}
