/*
 * Two static methods that accept a LoadingView with an error model or a loading flag.
 */
package kiwi.unblock.proxy.common;

import kiwi.unblock.proxy.model.ErrorModel;

public abstract class ViewHelper {
    public static void showError(LoadingView view, ErrorModel errorModel ) {
    }

    public static void showLoadingState(LoadingView view, boolean isShow) {
    }
}
