// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
package com.facebook.share.model;

public abstract class ShareContent {
}
