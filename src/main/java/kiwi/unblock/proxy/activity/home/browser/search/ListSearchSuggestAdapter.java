/*
 * Shows a list of search suggestions in a RecyclerView, one titled row per item.
 * onCreateViewHolder inflates the row layout and binds its views through ButterKnife, then
 * onBindViewHolder hands off to bindSuggestion, which fills the title and attaches a click
 * handler. The list is held by reference, so the owner changes its contents and calls
 * notifyDataSetChanged. A click reports the row position and item to the listener set through
 * setItemClickListener.
 */
package kiwi.unblock.proxy.activity.home.browser.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import suggest.SuggestionItem;

public class ListSearchSuggestAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    OnSuggestClickListener itemClickListener;

    /**
     * Each element is cast to SuggestionItem, so the list must hold only those. A recycled holder
     * gets a new click listener each time it is rebound, replacing the old one.
     */
    public void bindSuggestion(ViewHolder viewHolder, final int position) {
        final SuggestionItem item = (SuggestionItem) this.items.get(position);
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, not at bind time, so
                // setItemClickListener must have been called before any row is tapped.
                ListSearchSuggestAdapter.this.itemClickListener.onItemClick(position, item);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_search_suggest, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // This fills lnlRoot and tvTitle, which bindSuggestion relies on.
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    public void setItemClickListener(OnSuggestClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so it reflects whatever the owner last put
        // in it.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindSuggestion((ViewHolder) viewHolder, position);
    }

    public ListSearchSuggestAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lnlRoot)
        public LinearLayout lnlRoot;
        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnSuggestClickListener {
        void onItemClick(int position, SuggestionItem suggestionItem);
    }
}
