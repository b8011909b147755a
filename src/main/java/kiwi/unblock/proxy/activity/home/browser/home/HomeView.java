/*
 * A FrameLayout that shows the favorites as a four-column grid and forwards item taps to an
 * OnItemClickListener. init() inflates view_home into this view, binds its children and gives the
 * adapter the favorites list. refresh() later clears and refills that same list from
 * FavoriteManager, so the adapter sees the new data after notifyDataSetChanged. The feedback and
 * share rows get click handlers but start hidden.
 */
package kiwi.unblock.proxy.activity.home.browser.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.dialog.FeedbackDialog;

import ads.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class HomeView extends FrameLayout {


    @BindView(R.id.recyclerHome)
    RecyclerView recyclerHome;

    @BindView(R.id.lnlFeedBack)
    View lnlFeedBack;

    @BindView(R.id.lnlShare)
    View lnlShare;

    /**
     * Shared with the adapter by reference; its contents are replaced in place and the field is
     * never reassigned.
     */
    List favorites = new ArrayList();
    /**
     * Set through setOnItemClickListener; item taps go straight to it.
     */
    OnItemClickListener listener;

    FavoriteAdapter adapter;

    GridLayoutManager layoutManager;

    public HomeView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called by every constructor, so all three construction paths inflate and bind the same
     * layout.
     */
    public void init(Context context, AttributeSet attrs) {

        // Inflating with this view as root attaches the layout and returns this view, which
        // ButterKnife then searches for the bound ids.
        ButterKnife.bind(this, inflate(context, R.layout.view_home, this));

        favorites.addAll(FavoriteManager.getAll());

        adapter = new FavoriteAdapter(context, favorites);
        recyclerHome.setAdapter(adapter);
        // Four columns per row; for example, eight favorites fill two rows.
        layoutManager = new GridLayoutManager(context, 4);
        recyclerHome.setLayoutManager(layoutManager);

        adapter.notifyDataSetChanged();

        adapter.setItemClickListener(new FavoriteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, FavoriteItem item) {
                listener.onFavoriteClick(item);
            }

            @Override
            public void onItemLongClick(int position, FavoriteItem item) {
                listener.onFavoriteLongClick(item);
            }
        });

        lnlFeedBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.logTrackedEvent(getContext(), "FeedbackBrowser");
                new FeedbackDialog().showFeedbackDialog(getContext(), true);

            }
        });
        // Hidden after its listener is set, so the handler runs only once the row is made visible
        // again.
        lnlFeedBack.setVisibility(View.GONE);

        lnlShare.setVisibility(View.GONE);
        lnlShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.logTrackedEvent(getContext(), "ShareBrowserHome");
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=secure.unblock.unlimited.proxy.snap.hotspot.shield");
                    // Shares a fixed store address as plain text; a failure to start an activity
                    // is ignored.
                    context.startActivity(sendIntent);
                } catch (Exception error) {

                }

            }
        });
    }


    /**
     * Reloads from storage into the same list instance, so the adapter's reference stays valid.
     */
    public void refresh() {

        favorites.clear();
        favorites.addAll(FavoriteManager.getAll());
        adapter.notifyDataSetChanged();


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onFavoriteClick(FavoriteItem item);

        void onFavoriteLongClick(FavoriteItem item);
    }

}
