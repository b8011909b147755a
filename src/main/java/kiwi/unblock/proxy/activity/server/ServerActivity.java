/*
 * onCreate builds the screen and asks ServerPresenter for the list. The presenter answers through
 * the ServerView methods, and only showServerList builds the pager, so the tabs appear once the
 * list has arrived. The start methods pass the current server, the tab to open first and the list
 * type as extras; onCreate reads TYPE and showServerList reads PREMIUM.
 */
package kiwi.unblock.proxy.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.server.PagerFragmentAdapter;
import app.ui.server.ServerPresenter;
import app.ui.server.ServerView;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.common.ViewHelper;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ServerModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Server picker: loads the server list of the given type and shows it in two tabs, Free (every
 * server, points checked on connect) and Premium (the premium servers). The fragments hand the
 * chosen server back to the caller as the result (ITEM_SERVER), or 3235 to go to the wallet.
 */
public class ServerActivity extends BaseActivity implements ServerView {
    ViewPager viewPager;
    TabLayout tabLayout;
    ServerPresenter serverPresenter;

    /**
     * Always opens on the Free tab, because PREMIUM is passed as false.
     */
    public static void start(Activity activity, ServerModel currentServer, int requestCode, int type) {
        startForResult(activity, currentServer, requestCode, false, type);
    }

    /**
     * premium opens the Premium tab first.
     */
    public static void startForResult(Activity activity, ServerModel currentServer, int requestCode, boolean premium, int type) {
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("ITEM_SERVER", currentServer);
        intent.putExtra("PREMIUM", premium);
        intent.putExtra("TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        updateEdge(findViewById(R.id.root));
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        serverPresenter = new ServerPresenter(this);
        // When the intent carries no TYPE extra, the type defaults to 1.
        serverPresenter.loadServerList(true, getIntent().getIntExtra("TYPE", 1));
    }

    @Override
    public void showServerList(boolean isForCache, List servers) {
        // servers is a raw List whose elements are cast to ServerModel, so any other element type
        // throws ClassCastException here.
        List<ServerModel> premiumServers = new ArrayList<>();
        for (Object server : servers) {
            if (((ServerModel) server).isPremium()) {
                premiumServers.add((ServerModel) server);
            }
        }
        // The premium subset is placed straight into the fragment's field, while the Free tab gets
        // the full list, premium servers included, copied into a new ArrayList.
        PremiumFragment premiumFragment = new PremiumFragment();
        premiumFragment.servers = premiumServers;
        List fragments = new ArrayList<>();
        fragments.add(FreeFragment.newInstance(new ArrayList<ServerModel>(servers)));
        fragments.add(premiumFragment);
        // Titles line up with the fragments by index: 0 for Free and 1 for Premium. The
        // setCurrentItem call below depends on that order.
        List titles = new ArrayList<>();
        titles.add(getString(R.string.server_tab_free));
        titles.add(getString(R.string.server_tab_premium));
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        // When PREMIUM is true page 1 is selected; when the extra is false or missing, page 0, the
        // Free tab, is selected.
        viewPager.setCurrentItem(getIntent().getBooleanExtra("PREMIUM", false) ? 1 : 0);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        setLoading(isLoading);
    }

    @Override
    public boolean isAdded() {
        // Reports false as soon as finish() has been called, even though the activity is still
        // alive.
        return !isFinishing();
    }

    @Override
    public void onError(ErrorModel error) {
        ViewHelper.showError(this, error);
    }

    /**
     * The remaining ServerView callbacks are empty, so this screen ignores server detail, app
     * setting and cached list results.
     */
    @Override
    public void showServerDetail(ServerModel serverModel) {
    }

    @Override
    public void showServerDetailError(ErrorModel error) {
    }

    @Override
    public void showAppSetting(AppSettingModel appSetting) {
    }

    @Override
    public void showAppSettingError(ErrorModel error) {
    }

    @Override
    public void showCachedServers(boolean isForCache, List servers) {
    }
}
