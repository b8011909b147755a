/*
 * Lists the user's notifications with pull-to-refresh and paging, acting as the view for a
 * NotificationPresenter. initData, which no method in this class calls, needs onAttach to have
 * stored the activity and onCreateView to have bound the views. It builds the presenter, adapter,
 * layout manager and listeners once, then asks for the first page. The presenter reports back
 * through onNotificationsLoaded, onLoadingChanged and onError. The shared loading flag stops the
 * scroll listener from requesting a page while one is in flight. Clicking a row opens its page,
 * shows a dialog or sends the user to the store, then marks the row read.
 */
package kiwi.unblock.proxy.activity.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import app.dialog.NotificationDialog;
import app.dialog.NotificationDialogActions;

import ads.DebugLog;
import ads.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.NotificationModel;
import kiwi.unblock.proxy.model.NotificationStatus;
import kiwi.unblock.proxy.model.NotificationType;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import presenter.NotificationPresenter;
import presenter.NotificationView;

public class NotificationFragment extends Fragment implements NotificationView {


    NotificationPresenter presenter;
    public Activity activity;

    @BindView(R.id.recyclerViewNotification)
    RecyclerView recyclerNotification;

    @BindView(R.id.fmLoadingMore)
    View fmLoadingMore;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    ListNotificationAdapter adapter;

    /**
     * This is the same list object the adapter reads, so changes made here show after a notify
     * call on the adapter.
     */
    List items = new ArrayList();

    /**
     * Set while a page is being fetched or after an empty page arrives; the scroll listener
     * requests nothing while it is true.
     */
    boolean loading = false;
    LinearLayoutManager linearLayoutManager;
    NotificationFragment.ConfirmListener confirmListener;

    public void initData() {
        // Returns quietly when the fragment isn't attached to a live activity, so a later call can
        // still do the setup.
        if (!isReady()) {
            return;
        }

        // The presenter null check makes repeated calls only log, so the adapter and listeners are
        // created once.
        if (presenter == null) {
            fmLoadingMore.setVisibility(View.VISIBLE);

            presenter = new NotificationPresenter(this);
            adapter = new ListNotificationAdapter(activity, items);
            recyclerNotification.setAdapter(adapter);
            linearLayoutManager = new LinearLayoutManager(activity);
            recyclerNotification.setLayoutManager(linearLayoutManager);
            recyclerNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Load the next page once the last item becomes visible
                    if (!loading) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastItem = linearLayoutManager.findFirstVisibleItemPosition();
                        // This is true once the last item is on screen. For example, 20 items with
                        // the first visible at position 14 and 6 visible gives 20 >= 20.
                        if ((visibleItemCount + pastItem) >= totalItemCount) {
                            if (!loading) {
                                // The flag is set before the request so further scroll events
                                // don't ask for the same page again; onLoadingChanged(false)
                                // clears it.
                                loading = true;

                                fmLoadingMore.setVisibility(View.VISIBLE);
                                // false asks for the next page to be appended, unlike the true
                                // used for the first load and for refresh.
                                presenter.loadNotifications(false);
                            }
                        }
                    }
                }
            });

            adapter.setOnItemClickListener(new ListNotificationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, NotificationModel notification) {
                    if (notification.getType() == NotificationType.ALERT_ALL_USER.getValues() || notification.getType() == NotificationType.TICKET.getValues()) {
                        if (notification.getDestination() != null && !notification.getDestination().isEmpty()) {
                            Intent intent = new Intent(activity, NotificationDetailActivity.class);
                            Gson gson = new Gson();
                            // Needs a user stored as JSON under PREF_ITEM_USER1, whose base64
                            // token goes into the page URL.
                            UserModel user = gson.fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
                            String url = notification.getDestination() + "?token=" + user.getTokenBase64() + "&type=" + notification.getType();
                            intent.putExtra("URL", url);
                            intent.putExtra("TITLE", notification.getTitle());
                            startActivity(intent);
                        } else {
                            // Notifications without a destination show their title and subtitle in
                            // a dialog instead of a page.
                            NotificationDialog notificationDialog = new NotificationDialog(activity);
                            notificationDialog.showNotification(new NotificationDialog.NotificationDialogListener() {
                                @Override
                                public void onDismiss() {
                                    NotificationDialogActions.dispatchClose(this);
                                }

                                @Override
                                public void onDisconnect() {
                                    if (confirmListener != null) {
                                        // The dialog's disconnect choice is passed to whoever set
                                        // a ConfirmListener; with none set, it does nothing.
                                        confirmListener.onConfirm();
                                    }
                                }

                                @Override
                                public void onClose() {
                                }
                            }, notification.getTitle(), notification.getSubTitle());
                        }
                    } else {
                        // Unsupported notification type: send the user to the store to update
                        try {
                            // Tries the market: scheme first and falls back to the web store page
                            // when no app handles that scheme.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + AppSettingModel.getInstance().getAndroidMarket())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + AppSettingModel.getInstance().getAndroidMarket())));
                        }
                    }
                    // The server is told only about items that were unread, but the local copy is
                    // set to READ every time and the row is rebound so its unread marker hides.
                    if (notification.getStatus() == NotificationStatus.UNREAD.getValues()) {
                        presenter.markAsRead(notification);
                    }
                    notification.setStatus(NotificationStatus.READ.getValues());
                    adapter.notifyItemChanged(position);
                }
            });


            // This first load replaces the list, and the fmLoadingMore footer shown above stays
            // visible until onLoadingChanged(false).
            presenter.loadNotifications(true);

            swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefresh.setRefreshing(true);
                    // true makes onNotificationsLoaded clear the list and stop the refresh
                    // spinner.
                    presenter.loadNotifications(true);
                }
            });
        }
        DebugLog.logWithMessage("Kiwi", "initData");
    }

    public void setConfirmListener(NotificationFragment.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onNotificationsLoaded(boolean isReLoad, List list) {
        // A reload replaces the items, while a page load appends them.
        if (isReLoad) {
            items.clear();
            swipeRefresh.setRefreshing(false);
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            // An empty page means there is nothing more to fetch, so paging stops; a later
            // onLoadingChanged call overwrites this flag.
            loading = true;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // This method only hides the footer; initData and the scroll listener are what show it.
        loading = isLoading;
        if (!loading) {
            fmLoadingMore.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Kept for initData and the click handlers, which use it as context; isReady checks
            // that it is set.
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        DebugLog.logWithMessage("test", "onCreate  NotificationFragment");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logWithMessage("test", "onCreateView  NotificationFragment");
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onError(ErrorModel errorModel) {
        // Only the refresh spinner is stopped; the loading flag and the footer are left for
        // onLoadingChanged.
        swipeRefresh.setRefreshing(false);
    }

    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotificationFragment.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        // Arguments set here survive the fragment being re-created by the system.
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logWithMessage("test", "onPause  NotificationFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logWithMessage("test", "onResume  NotificationFragment");

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.logWithMessage("Kiwi", "NotificationFragment onSaveInstanceState");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.logWithMessage("test", "onViewCreated  NotificationFragment");
    }

    public interface ConfirmListener {

        void onConfirm();

    }

    public boolean isReady() {
        // Requires an attached Activity that is not finishing, and the fragment to be added to its
        // host.
        return null != activity && !activity.isFinishing() && isAdded();
    }
}
