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

/**
 * Shows each suggestion's title as a row. The list is held by reference, so the owner must change
 * it in place and then notify this adapter.
 */
public class ListSearchSuggestAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    OnSuggestClickListener itemClickListener;

    /**
     * The click listener must be set before any row is tapped, because it is called without a null
     * check. The position passed on is the one captured at bind time, not read at click time.
     */
    public void bindSuggestion(ViewHolder viewHolder, final int i) {
        final SuggestionItem item = (SuggestionItem) this.items.get(i);
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListSearchSuggestAdapter.this.itemClickListener.onItemClick(i, item);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_search_suggest, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        ButterKnife.bind(viewHolder, inflate);
        return viewHolder;
    }

    public void setItemClickListener(OnSuggestClickListener onSuggestClickListener) {
        this.itemClickListener = onSuggestClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSuggestion((ViewHolder) viewHolder, i);
    }

    public ListSearchSuggestAdapter(Context context2, List list) {
        this.context = context2;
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
        void onItemClick(int i, SuggestionItem suggestionItem);
    }
}
