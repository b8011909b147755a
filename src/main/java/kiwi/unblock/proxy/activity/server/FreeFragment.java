/*
 * Lists free servers for `ServerActivity`, showing only the first server of each group. A search
 * box filters that list by country name. Tapping a row marks it as the single selection and
 * reveals the connect card. Connecting may first show an interstitial ad. Then
 * `finishWithSelectedServer` either returns the server to the host activity as the result, or
 * shows a wallet dialog when the user lacks enough points. `filteredServers` is handed to the
 * adapter once and only cleared and refilled afterwards, so the adapter always sees the current
 * list.
 */
package kiwi.unblock.proxy.activity.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.HeaderDialog;

import ads.AdGate;
import ads.InterstitialAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kiwi.unblock.proxy.activity.premium.PurchaseActivity;
import kiwi.unblock.proxy.ads.AdLargeView;
import kiwi.unblock.proxy.common.ResultCallback;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ServerModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class FreeFragment extends Fragment {
    @BindView(R.id.recyclerViewServer)
    RecyclerView recyclerViewServer;
    @BindView(R.id.tvConnect)
    TextView tvConnect;
    @BindView(R.id.cardConnect)
    View cardConnect;
    @BindView(R.id.adView)
    AdLargeView adView;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Created in `setupViews` over `filteredServers`. Every change to that list is followed by
     * `notifyDataSetChanged`.
     */
    ServerAdapter adapter;
    /**
     * Set in `onAttach` only when the host is a `ServerActivity`; otherwise it stays null.
     */
    ServerActivity activity;
    ServerModel selectedServer;
    List<ServerModel> filteredServers = new ArrayList<>();
    List<ServerModel> allServers = new ArrayList<>();
    /**
     * Maps a group to the IP of the server kept for it. Only the keys are read, to keep one server
     * per group.
     */
    HashMap seenGroups = new HashMap<>();

    /**
     * List given to `newInstance`. It is only read in `setupViews`, after the view exists.
     */
    List<ServerModel> servers = new ArrayList<>();

    private void setupViews() {
        adapter = new ServerAdapter(activity, filteredServers);
        recyclerViewServer.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewServer.setAdapter(adapter);
        recyclerViewServer.setNestedScrollingEnabled(false);
        recyclerViewServer.setHasFixedSize(false);
        tvConnect.setEnabled(false);
        tvConnect.setAlpha(0.5f);
        cardConnect.setVisibility(View.GONE);

        adapter.setClickListener(new ResultCallback() {
            @Override
            public void onResult(int position, Object item) {
                selectServer(position, (ServerModel) item);
            }

            // Single selection: every server, shown or hidden by the search, is unflagged
            // before the picked one is flagged.
            public void selectServer(int position, ServerModel model) {
                for (ServerModel server : allServers) {
                    server.setSelect(false);
                }
                model.setSelect(true);
                adapter.notifyDataSetChanged();
                tvConnect.setEnabled(true);
                tvConnect.setAlpha(1f);
                selectedServer = model;
                cardConnect.setVisibility(View.VISIBLE);
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilt from `allServers` on each edit. An empty keyword matches every name,
                // because `contains("")` is true, so clearing the search restores the
                // one-per-group list.
                filteredServers.clear();
                seenGroups.clear();
                for (ServerModel server : allServers) {
                    String name = server.getCountryName().toLowerCase();
                    String keyword = edtSearch.getText().toString().trim().toLowerCase();
                    // The group check only counts servers that already matched. For example, with
                    // A (group 1, "France") and B (group 1, "Germany"), the keyword "ger" skips A
                    // and keeps B as group 1's entry.
                    if (name.contains(keyword) && !seenGroups.containsKey(server.getGroup())) {
                        filteredServers.add(server); // lấy server đầu tiên trong group
                        seenGroups.put(server.getGroup(), server.getIp());
                    }
                }
                refreshAdapter();
            }
        });
        setServers(servers);
    }

    /**
     * Stores the caller's list reference without copying it. `setServers` later copies its items
     * into `allServers`.
     */
    public static FreeFragment newInstance(List<ServerModel> servers) {
        FreeFragment fragment = new FreeFragment();
        fragment.servers = servers;
        return fragment;
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs a non-null `selectedServer`. `onClick` checks that before any path reaches here.
     */
    public void finishWithSelectedServer() {
        // Optimal, non-premium servers are returned without checking points.
        if (selectedServer.isOptimal() && !selectedServer.isPremium()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ITEM_SERVER", selectedServer);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
            return;
        }
        // Only a cost strictly above the balance blocks the choice. For example, a cost of 50 with
        // a balance of 50 passes and falls through to return the server.
        if (selectedServer.getPoint() > AdGate.getBalance()) {
            HeaderDialog headerDialog = new HeaderDialog();
            headerDialog.showHeaderDialog(activity, getString(R.string.kiwi_wallet), "Oops !!!", getString(R.string.wallet_not_enough_point), getString(R.string.get_point), getString(R.string.buy_points), R.mipmap.ic_zero_point, new HeaderDialog.HeaderDialogListener() {
                @Override
                public void onButtonClick(int id) {
                    // Button 1 closes with the custom result code 3235 and an empty intent. Button
                    // 2 opens the purchase screen and leaves this screen open.
                    if (id == 1) {
                        Intent returnIntent = new Intent();
                        activity.setResult(3235, returnIntent);
                        activity.finish();
                    } else if (id == 2) {
                        PurchaseActivity.start(activity);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            return;
        }
        // All other servers are returned with `RESULT_OK` under the `ITEM_SERVER` extra, the same
        // key the optimal branch uses.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ITEM_SERVER", selectedServer);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

    /**
     * Rebuilds the shown list from the new servers without applying the search text, then replaces
     * `allServers`. The adapter must already exist, which holds when this is called from
     * `setupViews`.
     */
    public void setServers(List<ServerModel> servers) {
        filteredServers.clear();
        seenGroups.clear();
        for (ServerModel server : servers) {
            if (!seenGroups.containsKey(server.getGroup())) {
                // Keeps the first server seen for each group. For example, A (group 1), B (group
                // 1) and C (group 2) show as A and C.
                filteredServers.add(server); // lấy server đầu tiên trong group
                seenGroups.put(server.getGroup(), server.getIp());
            }
        }
        allServers.clear();
        allServers.addAll(servers);
        refreshAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ServerActivity) {
            activity = (ServerActivity) context;
        }
    }

    @OnClick(R.id.tvConnect)
    public void onClick(View view) {
        // Without a selection, taps do nothing. The button also starts disabled until a row is
        // picked.
        if (view.getId() == R.id.tvConnect && selectedServer != null) {
            boolean adShown = InterstitialAds.getInstance(activity).requestShow(AppSettingModel.getInstance().getMapFullScreeAds(ServerActivity.class.getSimpleName(), -1), new InterstitialAds.InterstitialCallback() {
                @Override
                public void notifyResult(int result) {
                    super.notifyResult(result);
                    // The ad callback can arrive after the screen or fragment has gone, so it
                    // returns without finishing in that case.
                    if (activity == null || activity.isFinishing()) return;
                    if (!isAdded()) return;
                    finishWithSelectedServer();
                }
            });
            // When no ad is shown, the callback is not relied on and the result is returned at
            // once.
            if (!adShown) {
                finishWithSelectedServer();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before `setupViews` touches them.
        ButterKnife.bind(this, view);
        setupViews();
    }
}
