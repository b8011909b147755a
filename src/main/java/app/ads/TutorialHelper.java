/*
 * Shows one-time spotlight tutorials over a given view. Each method checks a preference flag and,
 * 500 ms later, builds a b_2 target around the view with a title and message string. It then
 * passes the target and the caller's listener through the h_2 call chain. The b callback on the
 * target sets the flag, so later calls return early. Both methods run the same steps and differ
 * only in preference key, strings and the value passed to a_2 (150 vs 200).
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import g4.c_2;
import g4.d_2;
import g4.h_2;
import h4.a_2;
import i4.b_2;
import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class TutorialHelper {
    public static void showServerListTutorial(final Activity activity, View targetView, c_2 listener) {
        // A null view or an already-set flag means nothing is scheduled and the listener is never
        // called.
        if (targetView == null) {
            return;
        }
        if (PrefStore.getBoolean("PREF_TUT_LISTSERVER", false)) {
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper, so these methods must be
        // called on a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                b_2.b_3 targetViewBuilder = new b_2.b_3(activity).f(targetView).g(new a_2(150));
                b_2 target = targetViewBuilder.l(activity.getString(R.string.tut_server_list)).k(activity.getString(R.string.tut_server_list_msg)).c(new d_2<b_2>() {
                    @Override
                    public void b(b_2 tapTargetView) {
                        // The flag is written only in callback b; if b never fires, the tutorial
                        // shows again on the next call.
                        PrefStore.putBoolean("PREF_TUT_LISTSERVER", true);
                    }

                    @Override
                    public void a(b_2 tapTargetView) {

                    }
                }).h();
                h_2.w(activity).q(R.color.background_tut)
                        .o(500)
                        .m(new DecelerateInterpolator(1f))
                        .r(target)
                        .n(true)
                        .p(listener)
                        .t();
            }
        }, 500);
    }

    public static void showOnOffTutorial(final Activity activity, View targetView, c_2 listener) {
        if (targetView == null) {
            return;
        }
        // This key is separate from the server-list key, so each tutorial is tracked on its own.
        if (PrefStore.getBoolean("PREF_TUT_ON_OFF4", false)) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                b_2.b_3 targetViewBuilder = new b_2.b_3(activity).f(targetView).g(new a_2(200));
                b_2 target = targetViewBuilder.l(activity.getString(R.string.tut_on_off)).k(activity.getString(R.string.tut_on_off_msg)).c(new d_2<b_2>() {
                    @Override
                    public void b(b_2 tapTargetView) {
                        // The same rule holds as for the server-list tutorial: only callback b
                        // marks it as shown.
                        PrefStore.putBoolean("PREF_TUT_ON_OFF4", true);
                    }

                    @Override
                    public void a(b_2 tapTargetView) {

                    }
                }).h();
                h_2.w(activity).q(R.color.background_tut)
                        .o(500)
                        .m(new DecelerateInterpolator(1f))
                        .r(target)
                        .n(true)
                        .p(listener)
                        .t();
            }
        }, 500);
    }
}
