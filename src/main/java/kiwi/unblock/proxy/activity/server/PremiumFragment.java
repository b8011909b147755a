/*
 * Lists premium servers for `ServerActivity` using the same one-per-group list, country-name
 * search and single selection as the free list. Connecting returns the chosen server straight to
 * the host with `RESULT_OK`. There is no ad or point check on this path. `filteredServers` is the
 * adapter's backing list and is only refilled in place.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kiwi.unblock.proxy.common.ResultCallback;
import kiwi.unblock.proxy.model.ServerModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class PremiumFragment extends Fragment {
    @BindView(R.id.recyclerViewServer)
    RecyclerView recyclerViewServer;
    @BindView(R.id.tvConnect)
    TextView tvConnect;
    @BindView(R.id.cardConnect)
    View cardConnect;
    @BindView(R.id.adView)
    LinearLayout adView;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.lnlPremium)
    LinearLayout lnlPremium;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    ServerAdapter adapter;
    /**
     * Assigned in `onAttach` only for a `ServerActivity` host and used for the adapter and the
     * result.
     */
    ServerActivity activity;
    ServerModel selectedServer;
    List<ServerModel> filteredServers = new ArrayList<>();
    List<ServerModel> allServers = new ArrayList<>();
    /**
     * Group to IP of the kept server. Only key presence decides which servers are shown.
     */
    HashMap seenGroups = new HashMap<>();

    /**
     * Server list used by `setupViews` to fill the adapter once the view is bound.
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

            // Single selection: all servers, shown or hidden by the search, are unflagged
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
                // The keyword is re-read for each server. A blank search matches every name,
                // because `contains("")` is true, and brings back the full one-per-group list.
                filteredServers.clear();
                seenGroups.clear();
                for (ServerModel server : allServers) {
                    String name = server.getCountryName().toLowerCase();
                    String keyword = edtSearch.getText().toString().trim().toLowerCase();
                    // Groups are only marked once a server matches. For example, A (group 2,
                    // "Japan") and B (group 2, "Korea") with "kor" show B.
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

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The search text is not applied here, so a refill while a keyword is typed shows the
     * unfiltered one-per-group list. `adapter` must already exist when this runs.
     */
    public void setServers(List<ServerModel> servers) {
        filteredServers.clear();
        seenGroups.clear();
        for (ServerModel server : servers) {
            if (!seenGroups.containsKey(server.getGroup())) {
                // Keeps the first server of each group. For example, A (group 1), B (group 1) and
                // C (group 2) show as A and C.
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
        // Returns the pick under the `ITEM_SERVER` extra and closes the host. Nothing happens
        // until a row has been selected.
        if (view.getId() == R.id.tvConnect && selectedServer != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ITEM_SERVER", selectedServer);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the free list. The binding needs `lnlPremium` and an `adView`
        // that is a `LinearLayout` in it, so the layout must supply both.
        return inflater.inflate(R.layout.fragment_free, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before `setupViews` reads them.
        ButterKnife.bind(this, view);
        setupViews();
    }
}
