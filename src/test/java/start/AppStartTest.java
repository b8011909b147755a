/*
 * Runs the app's real start-up under Robolectric against a local BackendServer whose URL reaches
 * the app only through three kiwi.* system properties. The finally block clears these properties
 * again so later tests see none. Robolectric records the activities that are started instead of
 * launching them, so the loop advances the main looper and builds each recorded activity in turn.
 * The page check, text dump and screenshot run only once HomeActivity is current.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import kiwi.unblock.proxy.activity.home.HomeActivity;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The host's part of a start (README: Start): the backend stand-in on 127.0.0.1 with the app's URL
 * settings pointed at it, the application from the manifest, the LAUNCHER activity
 * started as a launcher does, each activity it starts brought up in turn until HomeActivity shows; then
 * the screen's visible texts are printed and a screenshot is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @Test
    public void launcherReachesHome() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reports; the data file path is
        // relative to the working directory.
        BackendServer backend = new BackendServer(0, new File("stubs/backend/data.json")).start();
        System.setProperty("kiwi.api.url", backend.url());
        System.setProperty("kiwi.ip.url", backend.url() + "cdn-cgi/trace");
        // The URL ends in "q=", so the search text is appended to it.
        System.setProperty("kiwi.suggest.url", backend.url() + "complete/search?client=firefox&q=");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // an installed package is signed, as on a device (HomeFragment sends its hash as the certificate)
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("00")};
            // Resolves the manifest's LAUNCHER activity; with none it is null and start would
            // fail.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(launch);
            // At most 100 rounds of 100 ms of looper time, so 10 seconds in all, ending early once
            // HomeActivity is current.
            for (int i = 0; i < 100 && !(activity instanceof HomeActivity); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // One recorded intent is taken per round, oldest first, so a second start waits
                // for the next round.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) activity = start(next);
            }
            assertNotNull("HomeActivity did not show", activity instanceof HomeActivity ? activity : null);
            // Runs the main-looper work that comes due within two more seconds before the pager is
            // checked.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(5, ((ViewPager2) activity.findViewById(R.id.viewPager)).getAdapter().getItemCount());

            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + ": visible texts");
            printTexts(root);
            // The qualifiers give a 360x640 dp screen at xxhdpi (3x), so about 1080x1920 pixels; a
            // zero-sized decor view would make createBitmap throw.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The target folder must exist, or FileOutputStream throws.
            File file = new File("target/start-home.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file.getAbsolutePath());
        } finally {
            backend.stop();
            for (String url : new String[]{"kiwi.api.url", "kiwi.ip.url", "kiwi.suggest.url"}) System.clearProperty(url);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Views that are hidden or fully clipped are skipped along with their whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
