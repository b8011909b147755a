package kiwi.unblock.proxy.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import view.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Fills the four view fields ForgotPassword uses, each looked up by id within source; the quoted
 * string names the field. onCreate needs all four set before it attaches listeners.
 */
public class ForgotPassword_ViewBinding implements Unbinder {
    private ForgotPassword target;

    @UiThread
    public ForgotPassword_ViewBinding(ForgotPassword target, View source) {
        this.target = target;

        target.edtEmail = (EditText) ViewFinder.findRequiredView(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.tvResponse = (TextView) ViewFinder.findRequiredView(source, R.id.tvResponse, "field 'tvResponse'", TextView.class
        );
        target.tvSubmit = (TextView) ViewFinder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        target.imgBack = (ImageView) ViewFinder.findRequiredView(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    }
}
