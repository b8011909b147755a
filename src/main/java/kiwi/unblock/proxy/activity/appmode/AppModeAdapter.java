/*
 * Shows a list of AppInfoModel entries in a RecyclerView, with one row per entry holding the app
 * icon, the app name and a switch set from its selected flag. onCreateViewHolder inflates the
 * item_proxy row and binds its views into a ViewHolder. onBindViewHolder passes each position to
 * bindItem, which fills the row and sends taps on the row container to the callback given to
 * setItemClickListener. The list is stored, not copied, so the caller must call a notify method
 * after changing it.
 */
package kiwi.unblock.proxy.activity.appmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import kiwi.unblock.proxy.common.ResultCallback;
import kiwi.unblock.proxy.model.AppInfoModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class AppModeAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Optional; taps on a row while it is null do nothing.
     */
    ResultCallback itemClickListener;

    private List items;

    public AppModeAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void bindItem(ViewHolder holder, int position) {
        AppInfoModel data = (AppInfoModel) this.items.get(position);
        // The listener field is read at tap time, so a listener set after binding still takes
        // effect. It receives the position captured at bind time and that row's model.
        holder.lnlProxy.setOnClickListener(view -> {
            ResultCallback listener = AppModeAdapter.this.itemClickListener;
            if (listener != null) {
                listener.onResult(position, data);
            }
        });
        holder.imgImage.setImageDrawable(data.getAppIcon());
        holder.tvCountry.setText(data.getAppName());
        holder.switchState.setChecked(data.isSelected());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_proxy, parent, false);
        ViewHolder holder = new ViewHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    public void setItemClickListener(ResultCallback listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgImage)
        ImageView imgImage;
        @BindView(R.id.lnlProxy)
        public View lnlProxy;
        @BindView(R.id.switchState)
        SwitchCompat switchState;
        @BindView(R.id.tvCountry)
        TextView tvCountry;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
