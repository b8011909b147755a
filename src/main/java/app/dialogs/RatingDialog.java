/*
 * Shows a bottom-anchored store-rating prompt tied to the last saved session. The OK button's
 * label alone tracks a two-stage flow. On the first press, a 5-star rating opens the store and
 * closes the dialog, while a lower rating reveals the comment box. The second press saves rating
 * and comment into the session, sets PREF_RATEME, syncs the session if the comment box is showing,
 * and opens the store for 5 stars.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.gson.Gson;

import app.ads.AnalyticsHelper;
import app.ads.PreferenceStore;

import kiwi.unblock.proxy.model.SessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import app.sync.SessionSync;

public class RatingDialog {
    /**
     * Reveals both buttons only for changes the user makes, so a rating set from code leaves them
     * hidden. Once shown, they stay visible.
     */
    private static void onRatingChanged(Button btnOK, Button btnCancel, RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            btnOK.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }
    }

    private static void onSubmit(Button btnOK, Context context, AppCompatRatingBar ratingBar, SessionModel session, EditText edtComment, AlertDialog dialog, TextView tvTitle, View v) {
        // The button text matches the submit string only before the first press, because it is
        // relabeled Send below.
        if (btnOK.getText().toString().equalsIgnoreCase(context.getString(R.string.submit))) {
            // The rating is compared exactly with 5, so any other value takes the comment branch.
            if (ratingBar.getRating() == 5) {
                session.setRating(ratingBar.getRating());
                session.setReasonDetail(edtComment.getText().toString());
                AnalyticsHelper.logActionEvent(context, "VPN_RATE_ME" + ratingBar.getRating(), "VPN_RATE_ME" + ratingBar.getRating() + "feedback", "VPN_RATE_ME" + ratingBar.getRating() + " == " + edtComment.getText().toString());
                try {
                    // The market scheme targets the store app. If no activity handles it, the
                    // ActivityNotFoundException branch opens the web page for the same package.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                }
                dialog.dismiss();
                PreferenceStore.putBoolean("PREF_RATEME", true);
            } else {
                edtComment.setVisibility(View.VISIBLE);
                tvTitle.setText(context.getString(R.string.ratingme));
            }
            // This runs after either branch. On the 5-star path the dialog is already dismissed,
            // so the new label is never seen.
            btnOK.setText("Send");
        } else {
            // In the second stage the bar's current value is saved, so a rating changed after the
            // first press is the one stored.
            session.setRating(ratingBar.getRating());
            session.setReasonDetail(edtComment.getText().toString());
            PreferenceStore.putBoolean("PREF_RATEME", true);
            // Analytics and SessionSync run only while the comment box is visible.
            if (edtComment.getVisibility() == View.VISIBLE) {
                AnalyticsHelper.logActionEvent(context, "VPN_RATE_ME" + ratingBar.getRating(), edtComment.getText().toString(), "VPN_RATE_ME" + ratingBar.getRating() + " == " + edtComment.getText().toString());
                SessionSync.getInstance().sync(session);
            }
            dialog.dismiss();
            // For example, a rating of 3 raised to 5 before Send still dismisses the dialog and
            // opens the store here.
            if (ratingBar.getRating() == 5) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                }
            }
        }
    }

    public static AlertDialog showRatingDialog(Context context) {
        // A non-empty value is parsed with Gson as a SessionModel, so it must be JSON for that
        // class. An empty value starts a fresh session.
        String lastSession = PreferenceStore.getString("PREF_LAST_SESSION", "");
        SessionModel session;
        if (!lastSession.isEmpty()) {
            Gson gson = new Gson();
            session = gson.fromJson(lastSession, SessionModel.class);
        } else {
            session = new SessionModel();
        }
        session.setType(-3);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog is shown before its window gets the layout, and each findViewById below
        // depends on that layout.
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these flags lets the window take focus and bring up the keyboard for the
        // comment field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_rating_store);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        Button btnOK = window.findViewById(R.id.btnOK);
        Button btnCancel = window.findViewById(R.id.btnCancel);
        AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        final EditText edtComment = window.findViewById(R.id.edtComment);
        final TextView tvTitle = window.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(R.string.enjoying_me));
        edtComment.setVisibility(View.GONE);
        btnOK.setText(context.getString(R.string.submit));
        btnCancel.setText(context.getString(R.string.cancel));
        btnOK.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        ratingBar.setOnRatingBarChangeListener((r, rating, fromUser) -> onRatingChanged(btnOK, btnCancel, r, rating, fromUser));
        try {
            // Tints star layers 1 to 3. Any exception, such as a drawable that is not a
            // LayerDrawable or lacks a layer, is swallowed, and layers tinted before it keep their
            // color.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Once the comment is longer than five characters, the cancel label becomes
                // discard, and nothing restores it if the text gets shorter.
                if (edtComment.getText().toString().length() > 5) {
                    btnCancel.setText(context.getString(R.string.discard));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btnOK.setOnClickListener(v -> onSubmit(btnOK, context, ratingBar, session, edtComment, dialog, tvTitle, v));
        btnCancel.setOnClickListener(v -> onCancel(dialog, v));
        dialog.setOnDismissListener(dialogInterface -> onRatingDismissed(dialogInterface));
        return dialog;
    }

    private static void onRatingDismissed(DialogInterface dialogInterface) {
    }

    private static void onCancel(AlertDialog dialog, View view) {
        dialog.dismiss();
    }
}
