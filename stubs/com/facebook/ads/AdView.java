// Stand-in for Audience Network's banner AdView: no banner is ever loaded, so destroy has nothing to free.
package com.facebook.ads;

/**
 * Has only a no-argument constructor; the SDK's AdView takes a context, placement id and ad size.
 */
public class AdView {
    public void destroy() {
    }
}
