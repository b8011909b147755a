/*
 * Contract for a view that shows a loading state and errors.
 */
package kiwi.unblock.proxy.common;

import kiwi.unblock.proxy.model.ErrorModel;

public interface LoadingView {

    boolean isAdded();

    void setLoadingState(boolean isLoading);

    void onError(ErrorModel error);

}
