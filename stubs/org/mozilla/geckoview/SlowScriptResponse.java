// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: the answer to a slow-script prompt.
package org.mozilla.geckoview;

public enum SlowScriptResponse {
    STOP, CONTINUE
}
