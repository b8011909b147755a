/*
 * Static hook that takes a reward callback; its body does nothing.
 */
package app.dialog;

public abstract class RewardHelper {

    public static void registerCallback(RewardDialog.RewardCallback callback){


    }
}
