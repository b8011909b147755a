/*
 * A suggestion panel that sends a query to SearchPresenter and lists the results. initView
 * inflates the layout, binds the RecyclerView, and points a ListSearchSuggestAdapter at the
 * suggestions list this view owns. The presenter later calls showSuggestions, which swaps the list
 * contents in place and refreshes the adapter. Tapping a suggestion passes its title to the
 * OnQueryListener as a submitted query. Every constructor runs initView, so search and
 * clearSuggestions work as soon as the view exists.
 */
package kiwi.unblock.proxy.activity.home.browser.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.model.ErrorModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import suggest.SearchPresenter;
import suggest.SuggestView;
import suggest.SuggestionItem;

public class SearchView extends FrameLayout implements SuggestView {
    ListSearchSuggestAdapter suggestAdapter;
    /**
     * Shared with the adapter by reference. It is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same list.
     */
    List suggestions = new ArrayList<>();
    @BindView(R.id.recyclerSearch)
    RecyclerView recyclerSearch;
    LinearLayoutManager layoutManager;
    SearchPresenter presenter;
    OnQueryListener itemClickListener;

    public interface OnQueryListener {
        void onQuerySubmitted(String query);
    }

    public void clearSuggestions() {
        this.suggestions.clear();
        this.suggestAdapter.notifyDataSetChanged();
    }

    public void initView(Context context, AttributeSet attributeSet) {
        View view = View.inflate(context, R.layout.view_search, this);
        ButterKnife.bind(this, view);
        // The adapter gets the same list instance that showSuggestions and clearSuggestions
        // change.
        this.suggestAdapter = new ListSearchSuggestAdapter(context, this.suggestions);
        this.recyclerSearch.setAdapter(this.suggestAdapter);
        this.layoutManager = new LinearLayoutManager(context);
        this.recyclerSearch.setLayoutManager(this.layoutManager);
        this.suggestAdapter.notifyDataSetChanged();
        // Created after the adapter, so any results it passes to showSuggestions have an adapter
        // to refresh.
        this.presenter = new SearchPresenter(this);
        this.suggestAdapter.setItemClickListener(new ListSearchSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onItemClick(int position, SuggestionItem suggestionItem) {
                // Only the suggestion's title is forwarded. setOnItemClickListener must have been
                // called before a row is tapped.
                SearchView.this.itemClickListener.onQuerySubmitted(suggestionItem.getTitle());
            }
        });
    }

    @Override
    public boolean isAdded() {
        // Always returns true, whether or not the view is on screen.
        return true;
    }

    @Override
    public void setLoadingState(boolean loadingState) {
    }

    @Override
    public void showSuggestions(List list) {
        // Clearing and then adding everything replaces the contents. For example, an old list of 5
        // and a new one of 3 leave exactly 3 rows.
        this.suggestions.clear();
        this.suggestions.addAll(list);
        this.suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ErrorModel errorModel) {
    }

    public void setOnItemClickListener(OnQueryListener listener) {
        this.itemClickListener = listener;
    }

    public void search(String query) {
        // This method itself does not touch the list; results come back through showSuggestions.
        this.presenter.search(query);
    }

    public SearchView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet);
    }
}
