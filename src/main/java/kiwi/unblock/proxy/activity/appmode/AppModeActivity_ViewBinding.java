/*
 * Binds the five annotated views of AppModeActivity for ButterKnife. The constructor looks each
 * view up by id under the given root view and assigns it to the matching activity field;
 * Utils.findRequiredViewAsType fails with the quoted field name if a view is missing or of another
 * type. unbind later sets those fields back to null.
 */
package kiwi.unblock.proxy.activity.appmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class AppModeActivity_ViewBinding implements Unbinder {
    private AppModeActivity target;

    @UiThread
    public AppModeActivity_ViewBinding(AppModeActivity appModeActivity, View view) {
        // Kept only so that unbind can clear the fields of this same activity.
        this.target = appModeActivity;
        appModeActivity.searchApp = Utils.findRequiredViewAsType(view, R.id.searchApp, "field 'searchApp'", SearchView.class);
        appModeActivity.imgBack = Utils.findRequiredViewAsType(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        appModeActivity.recyclerViewProxy = Utils.findRequiredViewAsType(view, R.id.recyclerViewProxy, "field 'recyclerViewProxy'", RecyclerView.class);
        appModeActivity.radioGroup = Utils.findRequiredViewAsType(view, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        appModeActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AppModeActivity target = this.target;
        // unbind works only once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.searchApp = null;
        target.imgBack = null;
        target.recyclerViewProxy = null;
        target.radioGroup = null;
        target.tvTitle = null;
    }
}
