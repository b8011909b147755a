/*
 * Binds the four views of the reset screen from the source view and releases them on unbind. Each
 * lookup through the ButterKnife helper fails at construction when the id is missing or the view
 * has another type, and the error names the field.
 */
package kiwi.unblock.proxy.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ForgotPassword_ViewBinding implements Unbinder {
    private ForgotPassword target;

    @UiThread
    public ForgotPassword_ViewBinding(ForgotPassword target, View source) {
        this.target = target;

        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.tvResponse = Utils.findRequiredViewAsType(source, R.id.tvResponse, "field 'tvResponse'", TextView.class
        );
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        ForgotPassword target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing the fields twice;
        // clearing the view fields drops the screen's references to its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.edtEmail = null;
        target.tvResponse = null;
        target.tvSubmit = null;
        target.imgBack = null;
    }
}
