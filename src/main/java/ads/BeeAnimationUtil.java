/*
 * Both intro animations run the same 700 ms YoYo effect on the given view, zoom-in for the start
 * and bounce-in for the end, and report through one AnimationEndCallback.
 */
package ads;

import android.app.Activity;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import animation.AnimationEndCallback;

/**
 * The intro animations of the home screen, played with YoYo.
 */
public class BeeAnimationUtil {
    public static void playStartAnimation(Activity activity, ImageView view, AnimationEndCallback callback) {
        play(Techniques.ZoomIn, view, callback);
    }

    public static void playEndAnimation(Activity activity, ImageView view, AnimationEndCallback callback) {
        play(Techniques.BounceIn, view, callback);
    }

    /**
     * callback must not be null: onStart is called as the animation begins and onEnd after its 700
     * ms.
     */
    static void play(Techniques technique, ImageView view, AnimationEndCallback callback) {
        YoYo.with(technique).duration(700)
                .onStart(animator -> callback.onStart())
                .onEnd(animator -> callback.onEnd())
                .playOn(view);
    }
}
