/*
 * Lists installed apps that request the INTERNET permission, lets the user mark apps, and stores a
 * per-app proxy mode of Off, On or Bypass through PrefsHelper. initViews reads the saved
 * selection, wires the views, starts an AsyncTask that scans packages off the main thread, and
 * then restores the saved mode. When the scan ends, the loaded apps are marked from the saved
 * selection and placed selected-first into allApps, which holds every listed app, and into
 * visibleApps, the search-filtered subset the adapter shows. selectedApps holds the chosen apps
 * and is written back as JSON only when the back image is tapped.
 */
package kiwi.unblock.proxy.activity.appmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ads.DebugLog;
import ads.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.common.ResultCallback;
import kiwi.unblock.proxy.model.AppInfoModel;
import kiwi.unblock.proxy.model.ProxyMode;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class AppModeActivity extends BaseActivity {
    /**
     * ButterKnife.bind assigns these views in onCreate, so they are null until then and initViews
     * must run after binding.
     */
    @BindView(R.id.searchApp)
    SearchView searchApp;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.recyclerViewProxy)
    RecyclerView recyclerViewProxy;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Returns true only when the exact string android.permission.INTERNET is among the requested
     * permissions. A null or empty array gives false, so packages scanned without permission data
     * are dropped.
     */
    private boolean hasInternetPermission(String[] permissions) {
        if (!(permissions == null || permissions.length == 0)) {
            for (String permission : permissions) {
                if (permission.equals("android.permission.INTERNET")) {
                    return true;
                }
            }
        }
        return false;
    }
    AsyncTask loadingTask;
    /**
     * It is shown for the whole scan and cannot be cancelled, so it stays up until showResults or
     * onDestroy dismisses it.
     */
    ProgressDialog loadingDialog;
    /**
     * This is the list object the adapter was built with. It is only cleared and refilled in
     * place, never replaced, so notifyDataSetChanged shows each change.
     */
    List<AppInfoModel> visibleApps = new ArrayList<>();
    /**
     * Holds every listed app once the scan ends. The search filters rebuild visibleApps from it,
     * and it stays empty while the scan is still running.
     */
    List<AppInfoModel> allApps = new ArrayList<>();
    AppModeAdapter adapter;
    /**
     * Holds the chosen apps: first read from prefs, then rebuilt from the marks on each toggle and
     * on Off. Lookups use contains, so matching depends on AppInfoModel.equals.
     */
    List<AppInfoModel> selectedApps = new ArrayList<>();
    /**
     * A toggle sets this. The next switch to On or Bypass then re-sorts both lists selected-first
     * and clears it, so lists nobody touched keep their order.
     */
    boolean pendingRefresh = false;

    /**
     * The order of steps matters. The saved selection is read before the scan starts so
     * showResults can mark apps, and the radio listener is set before the saved mode is checked so
     * that check can run it.
     */
    private void initViews() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<AppInfoModel> list = new ArrayList();
                // Saves from allApps, so apps hidden by the current search keep their selection,
                // and from selectedApps, which Off keeps while it clears the marks.
                for (AppInfoModel appInfoModel : allApps) {
                    if (selectedApps.contains(appInfoModel)) list.add(appInfoModel);
                }
                // Stored as a JSON array of AppInfoModel under PREF_LIST_APP_VPN_MODE, the same
                // key and type that initViews reads back when the screen opens.
                PrefsHelper.putStringPref("PREF_LIST_APP_VPN_MODE", new Gson().toJson(list));
                finish();
            }
        });

        // An empty string, the default when nothing was saved, leaves selectedApps empty.
        // Otherwise the TypeToken gives Gson the generic List<AppInfoModel> type to rebuild.
        String savedApps = PrefsHelper.getStringPref("PREF_LIST_APP_VPN_MODE", "");
        if (!savedApps.isEmpty())
            selectedApps.addAll(new Gson().fromJson(savedApps, new TypeToken<List<AppInfoModel>>() {
            }.getType()));
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Loading .. ");
        loadingDialog.setCancelable(false);
        recyclerViewProxy.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AppModeAdapter(activity, visibleApps);
        recyclerViewProxy.setAdapter(adapter);
        adapter.setItemClickListener(new ResultCallback() {
            public void toggleSelection(int position, AppInfoModel appInfoModel) {
                appInfoModel.setSelected(!appInfoModel.isSelected());
                adapter.notifyDataSetChanged();
                pendingRefresh = true;
                // selectedApps is rebuilt from the marks across all of allApps, not only
                // visibleApps, so marked apps hidden by the search stay chosen.
                selectedApps.clear();
                for (AppInfoModel model : allApps) {
                    if (model.isSelected()) selectedApps.add(model);
                }
            }

            @Override
            public void onResult(int position, Object item) {
                toggleSelection(position, (AppInfoModel) item);
            }
        });
        // This is a raw AsyncTask, so doInBackground and the callbacks below receive Object values
        // and cast them to the types that loadApps, showResults and updateProgress expect.
        loadingTask = new AsyncTask() {
            private int progressCount = 0;

            // Runs on the background thread. It reads every installed package, copies the icon,
            // label, package name and a user-app flag into an AppInfoModel, and keeps only the
            // apps that request INTERNET.
            protected List loadApps(Void... params) {
                PackageManager packageManager = AppModeActivity.this.getPackageManager();
                // Without GET_PERMISSIONS requestedPermissions stays null and every app would be
                // filtered out.
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
                // Reports 0 of the total before the loop, so the dialog shows the package count at
                // once. Inside the loop the count runs from 1 up to the total, for example 1 of
                // 120 through 120 of 120.
                publishProgress(new Integer[]{0, installedPackages.size()});
                ArrayList<AppInfoModel> apps = new ArrayList<>();
                for (PackageInfo packageInfo : installedPackages) {
                    this.progressCount++;
                    publishProgress(new Integer[]{this.progressCount, installedPackages.size()});
                    AppInfoModel appInfoModel = new AppInfoModel();
                    appInfoModel.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    int flags = packageInfo.applicationInfo.flags;
                    int uid = packageInfo.applicationInfo.uid;
                    // System apps are marked as not user apps.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appInfoModel.setUserApp(false);
                    } else {
                        appInfoModel.setUserApp(true);
                    }
                    appInfoModel.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appInfoModel.setPackname(packageInfo.packageName);
                    if (hasInternetPermission(packageInfo.requestedPermissions)) apps.add(appInfoModel);
                }
                // Sorts by name with String.compareTo, which compares UTF-16 code units. The sort
                // is therefore case-sensitive, and Zoom comes before app.
                Collections.sort(apps, new Comparator<AppInfoModel>() {
                    public int compare(AppInfoModel first, AppInfoModel second) {
                        return first.getAppName().compareTo(second.getAppName());
                    }
                });
                return apps;
            }

            protected void showResults(List list) {
                super.onPostExecute(list);
                try {
                    // The dialog is dismissed first so it closes even if the code below throws.
                    loadingDialog.dismiss();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        AppInfoModel appInfoModel = (AppInfoModel) it.next();
                        // Marks each loaded app that the selection contains; this is how a saved
                        // selection reappears when the screen opens.
                        appInfoModel.setSelected(selectedApps.contains(appInfoModel));
                        // One fixed package name, compared ignoring case, is left out of both
                        // lists.
                        if (!appInfoModel.getPackname().equalsIgnoreCase("secure.unblock.unlimited.proxy.snap.hotspot.shield")) {
                            visibleApps.add(appInfoModel);
                            allApps.add(appInfoModel);
                        }
                    }
                    // Collections.sort is stable, so this only moves marked apps to the front and
                    // keeps the name order within each group. For example, Alpha, Beta marked and
                    // Gamma marked become Beta, Gamma, Alpha.
                    Collections.sort(visibleApps, new Comparator<AppInfoModel>() {

                        public int compareSelectedFirst(AppInfoModel first, AppInfoModel second) {
                            if (first.isSelected() == second.isSelected()) {
                                return 0;
                            }
                            if (first.isSelected()) {
                                return -1;
                            }
                            return 1;
                        }

                        @Override // java.util.Comparator
                        public int compare(AppInfoModel first, AppInfoModel second) {
                            return compareSelectedFirst(first, second);
                        }
                    });
                    // allApps gets the same order, so a later search, which rebuilds visibleApps
                    // from allApps, still shows selected apps first.
                    Collections.sort(allApps, new Comparator<AppInfoModel>() {

                        public int compareSelectedFirst(AppInfoModel first, AppInfoModel second) {
                            if (first.isSelected() == second.isSelected()) {
                                return 0;
                            }
                            if (first.isSelected()) {
                                return -1;
                            }
                            return 1;
                        }

                        @Override // java.util.Comparator
                        public int compare(AppInfoModel first, AppInfoModel second) {
                            return compareSelectedFirst(first, second);
                        }
                    });
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    DebugLog.logWithMessage("Logger", "ex = " + e);
                }
            }

            protected void updateProgress(Integer... progress) {
                try {
                    // Fills the scanningwithxx string with the current count and the total as
                    // text, for example 37 and 120. Failures while formatting or showing the
                    // message are ignored.
                    loadingDialog.setMessage(getString(R.string.scanningwithxx, new Object[]{"" + progress[0], "" + progress[1]}));
                } catch (Exception unused) {
                }
            }

            @Override // android.os.AsyncTask
            protected Object doInBackground(Object[] params) {
                // execute passes a Void[] as the whole varargs array, so this cast holds at run
                // time.
                return loadApps((Void[]) params);
            }

            @Override // android.os.AsyncTask
            protected void onPostExecute(Object result) {
                // Runs on the main thread. It is not called once the task is cancelled, so the
                // cancel in onDestroy also stops showResults.
                showResults((List) result);
            }

            @Override // android.os.AsyncTask
            protected void onPreExecute() {
                try {
                    // Any exception from showing the dialog is ignored so the scan still starts.
                    loadingDialog.show();
                } catch (Exception unused) {
                }
                super.onPreExecute();
            }

            @Override // android.os.AsyncTask
            protected void onProgressUpdate(Object[] values) {
                // publishProgress receives an Integer[] as the whole varargs array, so values is
                // an Integer[] and this cast holds.
                updateProgress((Integer[]) values);
            }
        };
        // Starts the scan. An AsyncTask instance can be executed only once.
        loadingTask.execute(new Void[0]);
        searchApp.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
            public boolean onQueryTextChange(String query) {
                // Rebuilds the visible list from allApps on every text change, so the
                // selected-first order and the marks are kept.
                visibleApps.clear();
                for (AppInfoModel appInfoModel : allApps) {
                    // A case-insensitive substring match. An empty query matches every app,
                    // because any string contains the empty string.
                    if (appInfoModel.getAppName().toLowerCase().contains(query.toLowerCase())) {
                        visibleApps.add(appInfoModel);
                    }
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        searchApp.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override // androidx.appcompat.widget.SearchView.OnCloseListener
            public boolean onClose() {
                // Closing the search shows all apps again and brings back the title that was
                // hidden when the search opened.
                visibleApps.clear();
                for (AppInfoModel appInfoModel : allApps) {
                    visibleApps.add(appInfoModel);
                }
                adapter.notifyDataSetChanged();
                tvTitle.setVisibility(View.VISIBLE);
                // Returning false keeps the SearchView's default close behaviour of clearing the
                // text and collapsing.
                return false;
            }
        });
        searchApp.setOnSearchClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                visibleApps.clear();
                for (AppInfoModel appInfoModel : allApps) {
                    // Same filter as onQueryTextChange, except the query is trimmed here, so a
                    // query made only of spaces matches every app.
                    if (appInfoModel.getAppName().toLowerCase().contains(searchApp.getQuery().toString().toLowerCase().trim())) {
                        visibleApps.add(appInfoModel);
                    }
                }
                adapter.notifyDataSetChanged();
                tvTitle.setVisibility(View.GONE);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Bypass is tested first, then Off, then On; any other id changes nothing.
                if (checkedId != R.id.proxyBypass) {
                    if (checkedId == R.id.proxyOff) {
                        // Off remembers the current marks in selectedApps, then clears them.
                        // Switching to On or Bypass marks those apps again. While the list is
                        // still loading there are no marks yet, so the apps loaded from prefs stay.
                        if (!allApps.isEmpty()) selectedApps.clear();
                        PrefsHelper.putIntPref("PREF_APP_VPN_MODE", ProxyMode.OFF.getValues());
                        for (AppInfoModel appInfoModel : allApps) {
                            if (appInfoModel.isSelected()) selectedApps.add(appInfoModel);
                            appInfoModel.setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (checkedId == R.id.proxyOn) {
                        // The mode is saved as soon as it is picked, whereas the selection is
                        // saved only when the back image is tapped.
                        PrefsHelper.putIntPref("PREF_APP_VPN_MODE", ProxyMode.ON.getValues());
                        for (AppInfoModel appInfoModel : allApps) {
                            // This only sets marks; apps outside selectedApps keep whatever mark
                            // they already have.
                            if (selectedApps.contains(appInfoModel)) appInfoModel.setSelected(true);
                        }
                        // Re-sorts only if something was toggled since the last sort, which moves
                        // newly marked apps to the front of both lists.
                        if (pendingRefresh) {
                            Collections.sort(visibleApps, new Comparator<AppInfoModel>() {
                                public int compareSelectedFirst(AppInfoModel first, AppInfoModel second) {
                                    if (first.isSelected() == second.isSelected()) {
                                        return 0;
                                    }
                                    if (first.isSelected()) {
                                        return -1;
                                    }
                                    return 1;
                                }

                                @Override // java.util.Comparator
                                public int compare(AppInfoModel first, AppInfoModel second) {
                                    return compareSelectedFirst(first, second);
                                }
                            });
                            Collections.sort(allApps, new Comparator<AppInfoModel>() {
                                public int compareSelectedFirst(AppInfoModel first, AppInfoModel second) {
                                    if (first.isSelected() == second.isSelected()) {
                                        return 0;
                                    }
                                    if (first.isSelected()) {
                                        return -1;
                                    }
                                    return 1;
                                }

                                @Override // java.util.Comparator
                                public int compare(AppInfoModel first, AppInfoModel second) {
                                    return compareSelectedFirst(first, second);
                                }
                            });
                            pendingRefresh = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Same steps as On, but BYPASS is saved instead.
                    PrefsHelper.putIntPref("PREF_APP_VPN_MODE", ProxyMode.BYPASS.getValues());
                    for (AppInfoModel appInfoModel : allApps) {
                        if (selectedApps.contains(appInfoModel)) appInfoModel.setSelected(true);
                    }
                    if (pendingRefresh) {
                        Collections.sort(visibleApps, new Comparator<AppInfoModel>() {
                            public int compareSelectedFirst(AppInfoModel first, AppInfoModel second) {
                                if (first.isSelected() == second.isSelected()) {
                                    return 0;
                                }
                                if (first.isSelected()) {
                                    return -1;
                                }
                                return 1;
                            }

                            @Override // java.util.Comparator
                            public int compare(AppInfoModel first, AppInfoModel second) {
                                return compareSelectedFirst(first, second);
                            }
                        });
                        Collections.sort(allApps, new Comparator<AppInfoModel>() {
                            public int compareSelectedFirst(AppInfoModel first, AppInfoModel second) {
                                if (first.isSelected() == second.isSelected()) {
                                    return 0;
                                }
                                if (first.isSelected()) {
                                    return -1;
                                }
                                return 1;
                            }

                            @Override // java.util.Comparator
                            public int compare(AppInfoModel first, AppInfoModel second) {
                                return compareSelectedFirst(first, second);
                            }
                        });
                        pendingRefresh = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Applies the saved mode through the radio listener. 0 is returned when nothing was saved,
        // and any value that matches no ProxyMode falls back to Off.
        int savedMode = PrefsHelper.getIntPref("PREF_APP_VPN_MODE", 0);
        if (savedMode == ProxyMode.OFF.getValues()) {
            radioGroup.check(R.id.proxyOff);
        } else if (savedMode == ProxyMode.ON.getValues()) {
            radioGroup.check(R.id.proxyOn);
        } else if (savedMode == ProxyMode.BYPASS.getValues()) {
            radioGroup.check(R.id.proxyBypass);
        } else {
            radioGroup.check(R.id.proxyOff);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppModeActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout must be set before ButterKnife.bind looks up the views, and binding must come
        // before initViews, which uses them.
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_mode);
        updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the scan and keeps showResults from touching the views of the
        // destroyed activity.
        loadingTask.cancel(true);
        // Dismissed here too, so the dialog does not outlive its activity if the scan is still
        // running.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
