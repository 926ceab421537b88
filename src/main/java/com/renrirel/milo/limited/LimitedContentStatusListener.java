/*
 * Callback for every LimitedContent status update, including repeated ones.
 */
package com.renrirel.milo.limited;

public interface  LimitedContentStatusListener {
    public void limitedContent(LimitedContent limitedContent, LimitedContentStatus status);
}
