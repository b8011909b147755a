/*
 * Connects LogInActivity to its layout. The constructor looks up each required view in source and
 * stores it in the activity's fields. Clickable views get a debouncing listener that forwards to
 * target.onClick, which has to tell them apart by view id. Those clickable views are also kept in
 * this object's own fields so unbind can detach their listeners. unbind should run once: it clears
 * the activity's fields, removes each listener and drops the target, and a second call throws.
 */
package kiwi.unblock.proxy.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.facebook.login.widget.LoginButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class LogInActivity_ViewBinding implements Unbinder {
    private LogInActivity target;
    /**
     * These views carry click listeners and are held only so unbind can remove those listeners;
     * views bound without a listener are not kept here.
     */
    private View guestLoginView;
    private View registerView;
    private View facebookLoginView;
    private View signInView;
    private View forgotPasswordView;

    @UiThread
    public LogInActivity_ViewBinding(final LogInActivity target, View source) {
        this.target = target;

        View view;
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
        // The view is looked up once as a plain View and then cast for the field, so the TextView
        // field and the listener share one instance. A missing or mistyped view makes ButterKnife
        // throw, with this description in the message.
        view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onClick'");
        target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.btnFacebookButton = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebookButton'", LoginButton.class);
        // The fmFacebookLogin container is bound as a plain View into fmFacebookLogin and acts as
        // the Facebook click target.
        view = Utils.findRequiredView(source, R.id.fmFacebookLogin, "field 'fmFacebookLogin' and method 'onClick'");
        target.fmFacebookLogin = view;
        facebookLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fmGoogleLogin is only stored; no click listener is attached to it here.
        target.fmGoogleLogin = Utils.findRequiredView(source, R.id.fmGoogleLogin, "field 'fmGoogleLogin'");
        // tvSignIn, tvForgotPassword and fmGuestLogin get listeners but no activity field, so the
        // activity only sees them as the view passed to onClick.
        view = Utils.findRequiredView(source, R.id.tvSignIn, "method 'onClick'");
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvForgotPassword, "method 'onClick'");
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fmGuestLogin, "method 'onClick'");
        guestLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LogInActivity target = this.target;
        // A second unbind fails here instead of touching fields that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.edtEmail = null;
        target.edtPassword = null;
        target.tvRegister = null;
        target.btnFacebookButton = null;
        target.fmFacebookLogin = null;
        target.fmGoogleLogin = null;
        registerView.setOnClickListener(null);
        registerView = null;
        facebookLoginView.setOnClickListener(null);
        facebookLoginView = null;
        signInView.setOnClickListener(null);
        signInView = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
        guestLoginView.setOnClickListener(null);
        guestLoginView = null;
    }
}
