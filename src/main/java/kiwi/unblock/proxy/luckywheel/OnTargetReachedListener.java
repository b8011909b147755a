/*
 * LuckyWheel calls this once, from the end action of a spin animation, after spinning has already
 * been cleared.
 */
package kiwi.unblock.proxy.luckywheel;

/**
 * Called by LuckyWheel when a spin has stopped on its target slice.
 */
public interface OnTargetReachedListener {
    void onTargetReached();
}
