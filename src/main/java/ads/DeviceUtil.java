/*
 * Static helpers called straight from screens; each reads a system service or a Build field at
 * call time and keeps nothing between calls. The hide and isNetworkConnected names are plain
 * hand-offs to hideKeyboard and isNetworkAvailable.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * Device helpers: the soft keyboard, the network state, installed apps and the device's ids.
 */
public class DeviceUtil {
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view's window token is used, so the keyboard of that
        // window is still hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but isn't
        // connected is also reported as offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package detail; only whether the lookup succeeds matters,
            // and a missing package ends in the catch.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A random key that identifies this installation; the caller stores it once.
     */
    public static String generateKey(Context context) {
        // Each call makes a new random value, so two calls give two different keys.
        return UUID.randomUUID().toString();
    }

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) {
        // The result has the form manufacturer and model, then the Android release and SDK level,
        // then the package name, joined by commas.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + "), " + context.getPackageName();
    }

    public static String getDeviceInfo(Context context, String ip, String countryCode) {
        // ip and countryCode are appended as given; a null value appears as the text null.
        return getDeviceInfo(context) + ", " + ip + ", " + countryCode;
    }
}
