// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: the answer to a touch.
package org.mozilla.geckoview;

public class PanZoomController {
    public static class InputResultDetail {
        private final int handled;

        InputResultDetail(int handled) {
            this.handled = handled;
        }

        public int handledResult() {
            return handled;
        }
    }
}
