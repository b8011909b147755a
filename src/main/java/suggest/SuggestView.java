/*
 * Adds showSuggestions to LoadingView; SearchPresenter passes it a raw list of SuggestionItem on
 * the main thread.
 */
package suggest;

import java.util.List;

import kiwi.unblock.proxy.common.LoadingView;

/**
 * Target for SearchPresenter: the suggestions (SuggestionItem) for the last query.
 */
public interface SuggestView extends LoadingView {
    void showSuggestions(List list);
}
