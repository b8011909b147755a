// Stand-in for AdMob's banner AdView: no banner is ever loaded, so destroy has nothing to free.
package com.google.android.gms.ads;

public class AdView {
    public void destroy() {
    }
}
