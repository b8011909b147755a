// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: an allow/deny answer.
package org.mozilla.geckoview;

public enum AllowOrDeny {
    ALLOW, DENY
}
