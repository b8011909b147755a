/*
 * The presenter checks isAdded before each answer. It then calls onLoadingChanged and hands over
 * either a raw list of NotificationModel or an ErrorModel.
 */
package presenter;

import java.util.List;

import kiwi.unblock.proxy.model.ErrorModel;

/**
 * Target for NotificationPresenter: pages of NotificationModel, the loading flag and errors.
 */
public interface NotificationView {
    boolean isAdded();

    void onNotificationsLoaded(boolean isReLoad, List list);

    void onLoadingChanged(boolean isLoading);

    void onError(ErrorModel errorModel);
}
