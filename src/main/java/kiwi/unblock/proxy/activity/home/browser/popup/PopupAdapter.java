/*
 * Feeds a RecyclerView with extension items, one row per item with icon, title and badge.
 * onCreateViewHolder inflates a row and binds its views through ButterKnife. bindItem fills the
 * views and forwards clicks to the listener set by setItemListener. The icon is loaded twice:
 * Glide loads getIcon when present, and GeckoView supplies the extension's own icon as a bitmap,
 * applied later on the UI thread if the row still shows the same item.
 */
package kiwi.unblock.proxy.activity.home.browser.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import org.mozilla.geckoview.GeckoResult;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import extension.ExtensionItem;

public class PopupAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list read by position; every element must be an ExtensionItem, or bindItem fails on the
     * cast. The list is held, not copied, so the owner's changes show after notify calls.
     */
    private List items;

    /**
     * Must be set through setItemListener before a row can be clicked.
     */
    ItemClickListener listener;

    public PopupAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.lnlRoot)
        public LinearLayout lnlRoot;
        @BindView(R.id.imgImage)
        public ImageView imgImage;
        @BindView(R.id.tvBadge)
        public TextView tvBadge;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public void bindItem(PopupAdapter.ViewHolder holder, int position) {
        ExtensionItem item = (ExtensionItem) items.get(position);

        if (item.getIcon() != null)
            Glide.with(context).load(item.getIcon()).centerCrop().placeholder(R.drawable.ic_place_holder).into(holder.imgImage);

        holder.tvTitle.setText(item.getTitle());
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so it is the row's position when bound, not
                // after later moves.
                listener.onItemClick(position, item);
            }
        });

        holder.lnlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position, item);
                // Returning false leaves the long press unconsumed, so Android can also deliver
                // the normal click, which calls onItemClick.
                return false;
            }
        });

        // The tag records which item the row shows. A recycled row gets a new tag, which the
        // callback below compares by identity.
        holder.imgImage.setTag(item);
        // Asks GeckoView for the icon at 100 pixels; the result arrives later, possibly after the
        // row is reused.
        item.getExtension().metaData.icon.getBitmap(100).accept(new GeckoResult.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                // The bitmap may arrive off the UI thread. With a non-Activity context, or once
                // the row is bound to another item, it is dropped.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.imgImage.getTag() == item) {
                                holder.imgImage.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });

        // getBadgeText must not be null. An empty badge hides the view, and any other text shows
        // it.
        if (item.getBadgeText().isEmpty()) {
            holder.tvBadge.setVisibility(View.GONE);
        } else {
            holder.tvBadge.setVisibility(View.VISIBLE);
        }

        holder.tvBadge.setText(item.getBadgeText());
    }

    @Override
    public PopupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.item_popup, parent, false);
        PopupAdapter.ViewHolder holder = new PopupAdapter.ViewHolder(rowView);
        // Fills the @BindView fields through PopupAdapter$ViewHolder_ViewBinding.
        ButterKnife.bind(holder, rowView);
        return holder;
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, ExtensionItem item);

        void onItemLongClick(int position, ExtensionItem item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        bindItem((ViewHolder) holder, position);
    }
}
