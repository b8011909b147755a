/*
 * setTabs copies the rows and stores the listener. showAt then builds fresh views from that copy
 * and a new popup each time, anchored below the given view. Every clickable label comes from text,
 * which dismisses the popup before running its action, so a listener that reopens the list gets a
 * new popup.
 */
package tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The open tabs in a popup under the tab counter: tap a row to switch to it, its "✕" to close it,
 * and the bottom row to open a new tab or close them all. Every choice also closes the popup.
 */
public class TabListDialog {

    public interface TabListListener {
        void onTabSelected(int position, TabRow tab);

        void onTabClosed(TabRow tab);

        void onCloseAllTabs();

        void onNewTab();
    }

    private final Context context;
    /**
     * A copy of the caller's list, so later changes to that list do not reach an open popup; the
     * TabRow objects themselves are shared.
     */
    private final List<TabRow> tabs = new ArrayList<>();
    private TabListListener listener;
    private PopupWindow popup;

    public TabListDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before showAt, which reads both the rows and the listener stored here.
     */
    public void setTabs(List<TabRow> tabs, TabListListener listener) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        this.listener = listener;
    }

    public void showAt(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < tabs.size(); i++) {
            list.addView(row(i, tabs.get(i)));
        }
        LinearLayout actions = new LinearLayout(context);
        // Both bottom buttons get zero width and weight 1, so they split the row into equal
        // halves.
        actions.addView(text("New tab", () -> listener.onNewTab()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.addView(text("Close all tabs", () -> listener.onCloseAllTabs()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        list.addView(actions);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // Focusable, so the popup takes touch and key input while it is shown. It spans the full
        // width and is as tall as its content.
        popup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The elevation is in raw pixels and is not converted by dp.
        popup.setElevation(8);
        popup.showAsDropDown(anchor);
    }

    private View row(int position, TabRow tab) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        row.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        Glide.with(context).load(tab.faviconUrl).placeholder(R.drawable.ic_place_holder).into(icon);
        row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        // Title and URL share one label limited to two lines; the position passed on is the row's
        // index in the copied list.
        TextView title = text(tab.title + "\n" + tab.url, () -> listener.onTabSelected(position, tab));
        title.setMaxLines(2);
        title.setTypeface(null, tab.active ? Typeface.BOLD : Typeface.NORMAL);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        row.addView(text("✕", () -> listener.onTabClosed(tab)));
        return row;
    }

    private TextView text(String label, Runnable action) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.BLACK);
        view.setPadding(dp(12), dp(12), dp(12), dp(12));
        view.setOnClickListener(v -> {
            // Dismissal comes first, so every action starts with the popup closed. popup is set in
            // showAt before any label can be clicked.
            popup.dismiss();
            action.run();
        });
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds: at density 2.75, dp(8) is 22 and dp(24) is 66.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
