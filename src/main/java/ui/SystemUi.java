/*
 * Two static calls that set the decor view's system UI flags: enterImmersive hides both bars using
 * the sticky flag, and exitImmersive clears every flag at once.
 */
package ui;

import android.app.Activity;
import android.view.View;

/**
 * Immersive full screen for page video: system bars hidden, shown again by a swipe.
 */
public class SystemUi {

    public static void enterImmersive(Activity activity) {
        // The LAYOUT flags lay the page out as if the bars were gone, so the content does not jump
        // when the bars hide or reappear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void exitImmersive(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
