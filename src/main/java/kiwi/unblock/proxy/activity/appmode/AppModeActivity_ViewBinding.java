package kiwi.unblock.proxy.activity.appmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import viewbinder.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class AppModeActivity_ViewBinding implements Unbinder {
    private AppModeActivity target;

    @UiThread
    public AppModeActivity_ViewBinding(AppModeActivity appModeActivity, View view) {
        this.target = appModeActivity;
        // Each id has to resolve under view to a view of the stated type. This must run after the
        // activity's content view is set, on the UI thread.
        appModeActivity.searchApp = (SearchView) ViewFinder.findRequiredView(view, R.id.searchApp, "field 'searchApp'", SearchView.class);
        appModeActivity.imgBack = (ImageView) ViewFinder.findRequiredView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        appModeActivity.recyclerViewProxy = (RecyclerView) ViewFinder.findRequiredView(view, R.id.recyclerViewProxy, "field 'recyclerViewProxy'", RecyclerView.class);
        appModeActivity.radioGroup = (RadioGroup) ViewFinder.findRequiredView(view, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        appModeActivity.tvTitle = (TextView) ViewFinder.findRequiredView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }
}
