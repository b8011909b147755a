/*
 * Binds a list of ServerModel items to item_server rows. Glide loads each flag image, and the
 * radio button mirrors isSelect. The adapter never changes the selection itself: the listener set
 * through setClickListener receives the position and server of a clicked row and decides what to
 * do.
 */
package kiwi.unblock.proxy.activity.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import kiwi.unblock.proxy.common.ResultCallback;
import kiwi.unblock.proxy.model.ServerModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * One row per server: flag, country and a mark on the selected one. A row click reports its
 * position and server to the listener.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list is stored, not copied, so the owner's later changes show up only after it
     * calls a notify method.
     */
    private final List<ServerModel> items;
    /**
     * May stay null, and in that case row clicks are ignored.
     */
    ResultCallback clickListener;

    public ServerAdapter(Context context, List<ServerModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(ResultCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ServerModel server = items.get(position);
        // Glide shows the placeholder drawable until the image has loaded.
        Glide.with(context).load(server.getImage()).placeholder(R.drawable.ic_place_holder).into(holder.imgImage);
        holder.tvCountry.setText(server.getCountryName());
        // Set on every bind because recycled rows would otherwise keep the previous server's check
        // state.
        holder.radioSelect.setChecked(server.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reads the position at click time rather than at bind time, so it is still
                    // correct after rows are inserted or moved. It can be RecyclerView.NO_POSITION
                    // (-1) while the row is being removed.
                    clickListener.onResult(holder.getAdapterPosition(), server);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three child views once per row, so binding does not have to search the view
     * tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgImage;
        TextView tvCountry;
        RadioButton radioSelect;

        public ViewHolder(View view) {
            super(view);
            imgImage = view.findViewById(R.id.imgImage);
            tvCountry = view.findViewById(R.id.tvCountry);
            radioSelect = view.findViewById(R.id.radioSelect);
        }
    }
}
