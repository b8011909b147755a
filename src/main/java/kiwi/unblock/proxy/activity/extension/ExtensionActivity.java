/*
 * Lists the installed browser extensions and hands a URL back to its caller when the user picks
 * something to open. setupExtensionList shows a loading state, asks ExtensionManager to refresh,
 * and fills the shared listExtension when the result arrives. onResume later copies the manager's
 * current list into that same list. Tapping a row opens ExtensionDetailActivity through
 * detailLauncher, and any URL that screen returns is passed straight back as this screen's result,
 * as is the add-on page URL from the install button. Callers start it through start with an
 * ActivityResultLauncher and read the URL extra.
 */
package kiwi.unblock.proxy.activity.extension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ads.DebugLog;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.model.ExtensionModel;

import app.browser.session.ExtensionManager;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ExtensionActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    List<ExtensionModel> listExtension = new ArrayList<>();
    @BindView(R.id.recyclerViewExtension)
    RecyclerView recyclerViewExtension;
    ListExtensionAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Registered in a field initializer, before the activity is created, as the activity result
     * API requires. Only RESULT_OK results are forwarded; a cancelled detail screen leaves this
     * one open.
     */
    ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    DebugLog.logDebug("Need Open url");
                    Intent data = new Intent();
                    String url = result.getData().getStringExtra("URL");
                    data.putExtra("URL", url);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
    );
    @BindView(R.id.tvInstall)
    TextView tvInstall;
    @BindView(R.id.tvGuideInstallExtension)
    TextView tvGuideInstallExtension;

    public static void start(Activity from, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(from, ExtensionActivity.class);
        launcher.launch(intent);
    }

    @OnClick({R.id.imgBack, R.id.tvInstall})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // Returns the add-on listing page under the same URL extra the caller reads, then
            // closes.
            case R.id.tvInstall:
                Intent data = new Intent();
                String url = "https://addons.mozilla.org/android/";
                data.putExtra("URL", url);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension);
        updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);
        setupExtensionList();
    }

    private void setupExtensionList() {
        DebugLog.logDebug("ExtensionActivity getListExtensionsize :" + ExtensionManager.getInstance(activity).getListExtension().size());
        showLoading();
        // When the list arrives, the callback empties and refills listExtension, then hides the
        // guide text if at least one extension exists and shows it if the list is empty.
        ExtensionManager.getInstance(activity).refreshListExtension(new ExtensionManager.ExtensionsLoadListener() {
            @Override
            public void onExtensionsLoaded(List<ExtensionModel> extensions) {
                listExtension.clear();
                listExtension.addAll(extensions);
                adapter.notifyDataSetChanged();
                dismissLoading();
                if (listExtension.size() > 0) {
                    tvGuideInstallExtension.setVisibility(View.GONE);
                } else
                    tvGuideInstallExtension.setVisibility(View.VISIBLE);
                DebugLog.logDebug("onRefreshListWebExtension listExtension.size() " + listExtension.size());
            }
        });
        adapter = new ListExtensionAdapter(activity, listExtension);
        recyclerViewExtension.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(activity);
        recyclerViewExtension.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ListExtensionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, ExtensionModel data) {
                ExtensionDetailActivity.start(activity, data, detailLauncher);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is set in onCreate, so this runs on every resume, including the first. It
        // replaces the rows with whatever the manager holds now, without waiting for a refresh.
        if (adapter != null) {
            listExtension.clear();
            listExtension.addAll(ExtensionManager.getInstance(activity).getListExtension());
            adapter.notifyDataSetChanged();
            if (listExtension.size() > 0) {
                tvGuideInstallExtension.setVisibility(View.GONE);
            } else
                tvGuideInstallExtension.setVisibility(View.VISIBLE);
        }
    }
}
