/*
 * BeeAnimationUtil calls onStart as an animation begins and onEnd when it finishes.
 */
package animation;

/**
 * Told when an animation starts and when it ends.
 */
public interface AnimationEndCallback {
    void onStart();

    void onEnd();
}
