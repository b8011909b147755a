/*
 * Shows ExtensionModel entries in a RecyclerView. Each row has the extension's icon, name,
 * description, creator and review count, plus a marker that is visible only while the extension is
 * enabled. onCreateViewHolder inflates item_extension and binds the holder's views;
 * onBindViewHolder hands each position to bindItem, which fills the row and routes row taps to the
 * ItemClickListener. The list is stored by reference, so ExtensionActivity edits it in place and
 * calls notifyDataSetChanged.
 */
package kiwi.unblock.proxy.activity.extension;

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

import java.util.List;

import kiwi.unblock.proxy.model.ExtensionModel;

import org.mozilla.geckoview.GeckoResult;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ListExtensionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Set by setOnItemClickListener and read at tap time, so replacing it later takes effect on
     * rows already bound.
     */
    ItemClickListener itemClickListener;

    private List extensions;

    public ListExtensionAdapter(Context context, List extensions) {
        this.context = context;
        this.extensions = extensions;
    }

    public void bindItem(ViewHolder holder, int position) {
        ExtensionModel data = (ExtensionModel) this.extensions.get(position);
        // The icon loads asynchronously at 100 px and is posted to the UI thread. If context is
        // not an Activity, the icon is never set. Until it comes the row shows the placeholder,
        // and an icon that comes after the row was bound to another extension is dropped.
        holder.imgImage.setImageResource(R.drawable.ic_place_holder);
        // The tag records which model the holder shows now; the icon callback compares against it
        // by identity.
        holder.imgImage.setTag(data);
        data.getExtension().metaData.icon.getBitmap(100).accept(new GeckoResult.Consumer<Bitmap>() {
            @Override
            public void accept(final Bitmap bitmap) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.imgImage.getTag() == data) {
                                holder.imgImage.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
        holder.tvTitle.setText(data.getExtension().metaData.name);
        holder.tvSubTitle.setText(data.getExtension().metaData.description);
        // For example, a creator named X with 12 reviews renders as "X - Review: 12".
        holder.tvMore.setText(data.getExtension().metaData.creatorName + " - Review: " + data.getExtension().metaData.reviewCount);
        // INVISIBLE rather than GONE keeps the status view's space, so the row layout does not
        // shift between enabled and disabled extensions.
        if (data.getExtension().metaData.enabled) {
            holder.tvEnableStatus.setVisibility(View.VISIBLE);
        } else
            holder.tvEnableStatus.setVisibility(View.INVISIBLE);
        // A new listener is set on every bind and replaces the one from the holder's previous
        // item. It passes the bind-time position and model, and itemClickListener must be set
        // before the first tap.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position, data);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_extension, parent, false);
        ViewHolder holder = new ViewHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.extensions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgImage)
        public ImageView imgImage;
        @BindView(R.id.lnlRoot)
        public LinearLayout lnlRoot;
        @BindView(R.id.tvEnableStatus)
        public TextView tvEnableStatus;
        @BindView(R.id.tvMore)
        public TextView tvMore;
        @BindView(R.id.tvSubTitle)
        public TextView tvSubTitle;
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callback for row taps; it is given the adapter position at bind time and the row's model.
     */
    public interface ItemClickListener {
        void onItemClick(int position, ExtensionModel data);
    }
}
