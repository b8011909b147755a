/*
 * Feeds a RecyclerView with notification rows built from a list of NotificationModel items that it
 * holds by reference, so the owner can change that list and then notify the adapter.
 * onCreateViewHolder inflates a row and binds its views through ButterKnife. onBindViewHolder
 * hands each position to bindItem, which fills the title, subtitle, image, date and unread marker.
 * Clicks on a row go to the OnItemClickListener, which must be set with setOnItemClickListener
 * before any row is clicked.
 */
package kiwi.unblock.proxy.activity.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import ads.TimeUtils;

import java.util.List;

import kiwi.unblock.proxy.model.NotificationModel;
import kiwi.unblock.proxy.model.NotificationStatus;
import kiwi.unblock.proxy.model.NotificationType;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ListNotificationAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list: bindItem casts every entry to NotificationModel, so it must hold only those.
     */
    private List notifications;
    OnItemClickListener listener;

    public ListNotificationAdapter(Context context, List notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    public void bindItem(ViewHolder holder, final int position) {
        final NotificationModel item = (NotificationModel) notifications.get(position);


        Glide.with(context)
                .load(item.getImage())
                .centerCrop().placeholder(R.drawable.ic_place_holder).into(holder.imgProfile);
        holder.tvTitle.setText(item.getTitle());
        // An empty subtitle removes its view entirely (GONE) so the row closes up. Because rows
        // are recycled, the other branch must set VISIBLE back.
        if (item.getSubTitle().isEmpty()) {
            holder.tvSubTitle.setVisibility(View.GONE);
        } else {
            holder.tvSubTitle.setText(item.getSubTitle());
            holder.tvSubTitle.setVisibility(View.VISIBLE);
        }

        // Types this version cannot display ask the user to update
        if (item.getType() != NotificationType.ALERT_ALL_USER.getValues() && item.getType() != NotificationType.TICKET.getValues()) {
            // This runs after the title and subtitle were set, so it overrides both for any type
            // other than ALERT_ALL_USER and TICKET.
            holder.tvTitle.setText(context.getString(R.string.ops_update_new_version_to_see_this_content));
            holder.tvSubTitle.setVisibility(View.GONE);
        }

        if (item.getStatus() == NotificationStatus.UNREAD.getValues()) {
            holder.tvReadStatus.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows share
            // the same layout.
            holder.tvReadStatus.setVisibility(View.INVISIBLE);

        }
        holder.tvDate.setText(TimeUtils.formatTimeAgo(item.getModifyDate()));

        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and item are the ones captured when this row was last bound.
                listener.onItemClick(position, item);
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        ButterKnife.bind(viewHolder, v);
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, NotificationModel notification);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        @BindView(R.id.tvSubTitle)
        public TextView tvSubTitle;
        @BindView(R.id.tvDate)
        public TextView tvDate;
        @BindView(R.id.tvReadStatus)
        TextView tvReadStatus;
        @BindView(R.id.imgProfile)
        public ImageView imgProfile;
        @BindView(R.id.lnlRoot)
        public LinearLayout lnlRoot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
