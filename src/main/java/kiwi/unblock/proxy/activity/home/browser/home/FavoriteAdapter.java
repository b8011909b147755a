/*
 * Shows stored favorites in a RecyclerView. onCreateViewHolder inflates item_favorite and binds
 * its views with ButterKnife, and onBindViewHolder fills in the icon and title and sends taps and
 * long presses to an ItemClickListener. The list is held by reference, so its owner changes it in
 * place and then calls notifyDataSetChanged.
 */
package kiwi.unblock.proxy.activity.home.browser.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class FavoriteAdapter extends RecyclerView.Adapter {


    ItemClickListener listener;
    private Context context;
    /**
     * A raw list; each element is cast to FavoriteItem when it is bound.
     */
    private List items;

    public FavoriteAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Both handlers report the position given at bind time, together with the item bound at that
     * position.
     */
    public void bindViewHolder(ViewHolder viewHolder, final int position) {

        FavoriteItem item = (FavoriteItem) items.get(position);

        // Icons load asynchronously, cropped to fill the view, with a placeholder shown until they
        // arrive.
        Glide.with(context).load(item.getIconUrl()).centerCrop().placeholder(R.drawable.ic_place_holder).into(viewHolder.imgImage);
        viewHolder.tvTitle.setText(item.getTitle());

        viewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, item);
            }
        });

        viewHolder.lnlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so a normal click does not follow it.
                listener.onItemLongClick(position, item);
                return true;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is inflated without being attached, because RecyclerView adds it to the
        // parent itself.
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_favorite, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        ButterKnife.bind(viewHolder, view);

        return viewHolder;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ViewHolder) viewHolder, position);
    }


    public interface ItemClickListener {
        void onItemClick(int position, FavoriteItem item);

        void onItemLongClick(int position, FavoriteItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.lnlRoot)
        public LinearLayout lnlRoot;

        @BindView(R.id.imgImage)
        public ImageView imgImage;

        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
