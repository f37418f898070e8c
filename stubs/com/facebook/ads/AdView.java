package com.facebook.ads;

/**
 * Stand-in for Audience Network's banner view, which no registry serves: the app only destroys it.
 */
public class AdView {
    public void destroy() {
    }
}
