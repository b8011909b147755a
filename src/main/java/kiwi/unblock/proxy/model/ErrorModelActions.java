/*
 * Groups static notification entry points that take an ErrorModel.HandleApiListener, with or
 * without an ErrorModel, for error, failure and cancellation cases.
 */
package kiwi.unblock.proxy.model;

public final class ErrorModelActions {
    public static void notifyError(ErrorModel.HandleApiListener handleApiListener, ErrorModel errorModel) {
    }

    public static void notifyFailure(ErrorModel.HandleApiListener handleApiListener, ErrorModel errorModel) {
    }

    public static void notifyCancelled(ErrorModel.HandleApiListener handleApiListener) {
    }
}
