/*
 * Browser top bar: inflates view_topbar into this FrameLayout, binds its controls and turns taps
 * into calls on a BrowserActions delegate. Focus on the URL field switches search mode, which
 * swaps the navigation buttons for cancel and clear and reports the start and end of the search.
 * Tab count, the tab switcher and tab popups read their data from SessionBrowserManager. The
 * ad-block state lives in the ADBLOCK_ENABLE pref, where a missing value counts as 1. The host
 * pushes page state back in through setBackEnabled, setForwardEnabled, setUrlText,
 * setLoadingProgress and updateTabCount.
 */
package kiwi.unblock.proxy.activity.home.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import ads.DebugLog;
import ads.DeviceUtil;
import ads.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import kiwi.unblock.proxy.activity.home.browser.search.SearchView;
import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.LoginType;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.StorageController;

import app.browser.session.BrowserListenerHelper;
import app.browser.session.BrowserSession;
import app.browser.session.DownloadHelper;
import app.browser.session.SessionBrowserManager;

import tab.TabListDialog;
import tab.TabRow;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The browser's top bar. Every action goes through the delegate, so setDelegate must be
 * called before the user can interact. Focus changes already call into the delegate.
 */
public class TopbarView extends FrameLayout {

    /**
     * Each bound field is assigned in init by ButterKnife.bind from the inflated layout and stays
     * null until then; TopbarView_ViewBinding.unbind sets them back to null.
     */
    @BindView(R.id.edtSearchURL)
    AppCompatEditText edtSearchURL;

    @BindView(R.id.tvCancel)
    AppCompatTextView tvCancel;

    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;

    @BindView(R.id.imgBack)
    AppCompatImageView imgBack;

    @BindView(R.id.imgForward)
    AppCompatImageView imgForward;

    @BindView(R.id.imgAdBlock)
    AppCompatImageView imgAdBlock;

    @BindView(R.id.imgMenu)
    AppCompatImageView imgMenu;

    @BindView(R.id.imgClearRefreshStop)
    AppCompatImageView imgClearRefreshStop;

    @BindView(R.id.lnlBackForward)
    View lnlBackForward;

    @BindView(R.id.tvTabCount)
    AppCompatTextView tvTabCount;

    @BindView(R.id.imgRefreshStop)
    AppCompatImageView imgRefreshStop;

    @BindView(R.id.imgExtension)
    AppCompatImageView imgExtension;


    /**
     * Target of the button, menu and search callbacks; null until setDelegate.
     */
    BrowserActions delegate;
    /**
     * Created on the first menu tap and reused for later taps.
     */
    BrowserMenuDialog menu;
    String searchText = "";
    /**
     * The last URL actually written into the field by setUrlText.
     */
    String lastUrl = "";

    /**
     * Contract the host implements: navigation, search lifecycle, tabs, menu actions and the title
     * and URL shown in the menu.
     */
    public interface BrowserActions {
        void goBack();

        void goForward();

        void reload();

        void openSettings();

        void setAdBlockEnabled(boolean enabled);

        void onSearchSubmitted(String query);

        void onSearchStarted();

        void onSearchTextChanged(String text);

        void onSearchEnded();

        void onCancelSearch();

        SearchView getSearchView();

        String getTitle();

        String getUrl();

        void newTab();

        void closeTab(BrowserSession session);

        void switchTab(BrowserSession session);

        void closeAllTabs();

        void openNotifications();

        void toggleFavorite();

        void setDesktopMode(boolean enabled);

        void onMenuShown();

        void onExtensionClick();

        void openExtensions();

        void onDelete();
    }

    /**
     * The view must live in an Activity context, or this cast fails. Clearing focus fires the
     * focus listener, which leaves search mode.
     */
    public void hideKeyboard() {
        DeviceUtil.hide((Activity) getContext());
        edtSearchURL.clearFocus();
    }

    public TopbarView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    /**
     * The null check lets callers ask before init has bound the views.
     */
    public boolean isBackEnabled() {
        return imgBack != null && imgBack.isEnabled();
    }

    public TopbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Passing this as the root attaches the layout to this view, and binding must come before any
     * field is touched. The initial state hides the cancel and clear controls and the progress
     * bar.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        ButterKnife.bind(this, View.inflate(context, R.layout.view_topbar, this));

        // Brings the icon into line with the stored pref before the user can tap it.
        updateAdBlockIcon();
        progressLoading.setVisibility(View.INVISIBLE);
        tvCancel.setVisibility(View.GONE);
        imgClearRefreshStop.setVisibility(View.GONE);
        imgClearRefreshStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is cleared. If the field is focused, the text watcher then reports
                // the empty text through onSearchTextChanged.
                edtSearchURL.setText("");
            }
        });
        imgMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (menu == null) {
                    menu = new BrowserMenuDialog();
                }
                // The title and URL are read from the delegate when the menu opens, not when an
                // item is chosen.
                menu.show((Activity) getContext(), new BrowserMenuDialog.BrowserMenuListener() {
                    @Override
                    public void onReload() {
                        delegate.reload();
                    }

                    @Override
                    public void onSettings() {
                        delegate.openSettings();
                    }

                    @Override
                    public void onNotifications() {
                        delegate.openNotifications();
                    }

                    @Override
                    public void onAddFavorite() {
                        delegate.toggleFavorite();
                    }

                    @Override
                    public void onDesktopModeChanged(boolean checked) {
                        delegate.setDesktopMode(checked);
                    }

                    @Override
                    public void onExtensions() {
                        delegate.openExtensions();
                    }

                    @Override
                    public void onNewTab() {
                        delegate.newTab();
                    }

                    @Override
                    public void onAdblockChanged(boolean enabled) {
                        delegate.setAdBlockEnabled(enabled);
                    }

                    @Override
                    public void onDownload() {
                        BrowserListenerHelper.defaultOnDownload(this);
                    }

                    @Override
                    public void onLogin() {
                        // Opens LogInActivity when there is no user or the user is a guest; for
                        // any other login type, nothing happens.
                        if (AppSettingModel.getInstance().getUserModel() == null) {
                            Intent intent = new Intent(getContext(), LogInActivity.class);
                            getContext().startActivity(intent);
                        } else if (AppSettingModel.getInstance().getUserModel().getLoginType() == LoginType.GUEST.getValues()) {
                            Intent intent = new Intent(getContext(), LogInActivity.class);
                            getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onCloseTab() {
                        // Always closes the current session, not a chosen one.
                        delegate.closeTab(SessionBrowserManager.getInstance(getContext()).getCurrentSession());
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onDelete() {
                        // Browsing storage is cleared first, then the delegate reacts.
                        clearBrowsingData();
                        delegate.onDelete();
                    }
                }, delegate.getTitle(), delegate.getUrl());
                delegate.onMenuShown();
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search mode and clearing focus can both reach setSearchMode(false), so
                // the delegate can see onSearchEnded more than once before onCancelSearch.
                setSearchMode(false);
                hideKeyboard();
                delegate.onCancelSearch();
            }
        });
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.goBack();
            }
        });
        imgForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.goForward();
            }
        });
        imgAdBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles 0 and 1, with a missing pref read as 1. A stored 1 becomes 0, the icon
                // switches to disabled and the delegate receives false; any nonzero value becomes
                // 0.
                if (PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1) == 0) {
                    PrefsHelper.putIntPref("ADBLOCK_ENABLE", 1);
                } else {
                    PrefsHelper.putIntPref("ADBLOCK_ENABLE", 0);
                }
                updateAdBlockIcon();
                // The pref is read again after the write, so the delegate gets the value actually
                // stored.
                delegate.setAdBlockEnabled(PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1) == 1);
            }
        });
        edtSearchURL.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DebugLog.logDebug("onEditorAction" + actionId);
                // Only the Go action submits the raw field text. Other actions return false, so
                // default editor handling continues. hideKeyboard then clears focus, which ends
                // search mode.
                if(actionId == EditorInfo.IME_ACTION_GO) {
                    String query = edtSearchURL.getText().toString();
                    delegate.onSearchSubmitted(query);
                    hideKeyboard();
                    return true;
                }

                return false;
            }
        });
        edtSearchURL.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DebugLog.logDebug("onFocusChange");
                    setSearchMode(true);

                } else {
                    setSearchMode(false);
                }
            }
        });
        edtSearchURL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes count only while the user is editing. setUrlText writes only when the
                // field is unfocused, so page loads never fire search callbacks. Changes are also
                // dropped while the delegate has no search view.
                if (edtSearchURL.isFocused()) {
                    if (delegate.getSearchView() != null) {
                        delegate.onSearchTextChanged(edtSearchURL.getText().toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvTabCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabSwitcher(v);
            }
        });
        imgExtension.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onExtensionClick();
            }
        });
        imgMenu.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is anchored to the tab counter even though it opens from a long press
                // on the menu. Item ids 1, 2 and 3 map to new tab, close the current tab and close
                // all tabs.
                PopupMenu popupMenu = new PopupMenu(getContext(), tvTabCount);
                // add menu
                popupMenu.getMenu().add(Menu.NONE, 1, 1, "Create New Tab");
                popupMenu.getMenu().add(Menu.NONE, 2, 2, "Close Tab");
                // Close-all is offered only with more than one session; its label shows the count,
                // for example "Close All Tabs (3)".
                if (SessionBrowserManager.getInstance(getContext()).getSessionCount() > 1) {
                    popupMenu.getMenu().add(Menu.NONE, 3, 3, "Close All Tabs (" + SessionBrowserManager.getInstance(getContext()).getSessionCount() + ")");

                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        DebugLog.logDebug("onMenuItemClick " + item.getItemId());
                        if (item.getItemId() == 1) {
                            delegate.newTab();
                        }
                        if (item.getItemId() == 2) {
                            delegate.closeTab(SessionBrowserManager.getInstance(getContext()).getCurrentSession());
                        }
                        if (item.getItemId() == 3) {
                            delegate.closeAllTabs();
                        }
                        return true;
                    }
                });
                popupMenu.show();
                return true;
            }
        });
        imgRefreshStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reloads, whatever the loading state.
                delegate.reload();
            }
        });
    }


    /**
     * The icon and the enabled flag change together; isBackEnabled reads the flag.
     */
    public void setBackEnabled(boolean enabled) {
        if (enabled) {
            imgBack.setImageResource(R.mipmap.ic_back_enable);
            imgBack.setEnabled(true);
        } else {
            imgBack.setImageResource(R.mipmap.ic_back_disable);
            imgBack.setEnabled(false);
        }

    }

    public void setForwardEnabled(boolean enabled) {
        if (enabled) {
            imgForward.setImageResource(R.mipmap.ic_forward_enable);
            imgForward.setEnabled(true);
        } else {
            imgForward.setImageResource(R.mipmap.ic_forward_disable);
            imgForward.setEnabled(false);
        }

    }

    public void setSearchFocused(boolean focused) {
    }

    public BrowserActions getDelegate() {
        return delegate;
    }

    /**
     * Ignored while the field has focus, so incoming page URLs never overwrite what the user is
     * typing, and lastUrl stays unchanged.
     */
    public void setUrlText(String url) {
        if (!edtSearchURL.isFocused()) {
            edtSearchURL.setText(url);
            lastUrl = url;
        }
    }

    public void updateLoadingState(int state) {
        // State 1 shows the bar and state 2 hides it; INVISIBLE keeps its space. Any other value
        // leaves it as is.
        if (state == 1) {
            progressLoading.setVisibility(View.VISIBLE);
        }
        if (state == 2) {
            progressLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The bar is visible only for values strictly between 0 and 100: 45 shows it, while 0 or 100
     * sets GONE and frees its space.
     */
    public void setLoadingProgress(int progress) {
        progressLoading.setProgress(progress);

        if (progress > 0 && progress < 100) {
            progressLoading.setVisibility(View.VISIBLE);
        } else {
            progressLoading.setVisibility(View.GONE);
        }
    }

    public void showTabSwitcher(View anchor) {
        // Builds one row per session in creation order. The active row is the one that is the same
        // object as the current session, and the favicon URL is derived from the page URL.
        TabListDialog tabListDialog = new TabListDialog(getContext());
        List<TabRow> tabRows = new ArrayList<>();
        for (Entry<Integer, BrowserSession> entry : sortTabsByCreation(SessionBrowserManager.getInstance(getContext()).getSessions())) {
            Integer id = entry.getKey();
            BrowserSession browserSession = entry.getValue();
            TabRow tabRow = new TabRow();
            tabRow.setId(id);
            tabRow.setActive(browserSession == SessionBrowserManager.getInstance(getContext()).getCurrentSession());
            tabRow.setTitle(browserSession.getTitle());
            tabRow.setUrl(browserSession.getUrl());
            tabRow.setFaviconUrl(DownloadHelper.faviconUrl(browserSession.getUrl()));
            tabRows.add(tabRow);
        }
        tabListDialog.setTabs(tabRows, new TabListDialog.TabListListener() {
            @Override
            public void onTabSelected(int position, TabRow tab) {
                // Rows carry only the session id, so each callback looks the session up again by
                // that id when it fires.
                delegate.switchTab(SessionBrowserManager.getInstance(getContext()).getSessionById(tab.getId()));
            }

            @Override
            public void onTabClosed(TabRow tab) {
                delegate.closeTab(SessionBrowserManager.getInstance(getContext()).getSessionById(tab.getId()));
            }

            @Override
            public void onCloseAllTabs() {
                delegate.closeAllTabs();
            }

            @Override
            public void onNewTab() {
                delegate.newTab();
            }
        });
        tabListDialog.showAt(anchor);
    }

    private List<Entry<Integer, BrowserSession>> sortTabsByCreation(Map<Integer, BrowserSession> tabs) {
        // Sorts a copy of the entries, so the manager's map is left unchanged.
        List<Entry<Integer, BrowserSession>> list = new ArrayList<>(tabs.entrySet());
        Collections.sort(list, new Comparator<Entry<Integer, BrowserSession>>() {


            private int compareByCreation(Entry<Integer, BrowserSession> a, Entry<Integer, BrowserSession> b) {
                // Ascending by creation time, oldest tab first. Collections.sort is stable, so
                // tabs with equal times keep the order the entry set gave.
                return Long.compare(a.getValue().getCreatedAt(), b.getValue().getCreatedAt());
            }

            @Override
            public int compare(Entry<Integer, BrowserSession> entryA, Entry<Integer, BrowserSession> entryB) {
                return compareByCreation(entryA, entryB);
            }
        });
        return list;
    }

    private void clearBrowsingData() {
        // Uses the runtime shared through SessionBrowserManager. clearData returns without
        // waiting, so the caller's next step can run before the clearing finishes.
        GeckoRuntime runtime = SessionBrowserManager.getInstance(getContext()).getRuntime();
        StorageController controller = runtime.getStorageController();
        controller.clearData(
                512L);
    }


    public void updateAdBlockIcon() {
        if (PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1) == 1) {
            imgAdBlock.setImageResource(R.mipmap.ic_adblock_enable);
        } else {
            imgAdBlock.setImageResource(R.mipmap.ic_adblock_disable);
        }
    }

    /**
     * Shown only when more than one session exists; the text is updated either way.
     */
    public void updateTabCount() {
        tvTabCount.setVisibility(SessionBrowserManager.getInstance(getContext()).getSessionCount() > 1 ? VISIBLE : GONE);
        tvTabCount.setText(String.valueOf(SessionBrowserManager.getInstance(getContext()).getSessionCount()));
    }

    /**
     * Search mode hides navigation, menu, tabs, extension and refresh, and shows cancel and clear.
     */
    public void setSearchMode(boolean isActive) {
        if (isActive) {
            tvCancel.setVisibility(VISIBLE);
            imgMenu.setVisibility(GONE);
            imgClearRefreshStop.setVisibility(VISIBLE);
            lnlBackForward.setVisibility(GONE);
            tvTabCount.setVisibility(GONE);
            imgExtension.setVisibility(GONE);
            imgRefreshStop.setVisibility(GONE);
            delegate.onSearchStarted();
        } else {
            tvCancel.setVisibility(GONE);
            imgMenu.setVisibility(VISIBLE);
            imgClearRefreshStop.setVisibility(GONE);
            lnlBackForward.setVisibility(VISIBLE);
            // On exit, the tab counter's visibility is recomputed from the session count instead
            // of being restored to its earlier state.
            tvTabCount.setVisibility(SessionBrowserManager.getInstance(getContext()).getSessionCount() > 1 ? VISIBLE : GONE);
            delegate.onSearchEnded();
            imgExtension.setVisibility(VISIBLE);
            imgRefreshStop.setVisibility(VISIBLE);
        }

    }

    public void setDelegate(BrowserActions delegate) {
        this.delegate = delegate;
    }

}
