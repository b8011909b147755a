/*
 * Shows a bottom-anchored rating dialog that collects a star rating and, for ratings other than 6,
 * a written comment. The last saved session is read from preferences as JSON and kept in a
 * one-element array so the click lambdas can update it. The OK button works in two stages, read
 * back from its label. The first press either sends a rating of exactly 6 to the store page or
 * reveals the comment box. The second press stores the rating, comment and rated flag, logs and
 * saves the session when the comment box was shown, and closes the dialog.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.gson.Gson;

import ads.AnalyticsTracker;
import ads.PrefsHelper;

import kiwi.unblock.proxy.common.SessionManager;
import kiwi.unblock.proxy.model.SessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public abstract class RatingDialogHelper {

    public static AlertDialog showRatingDialog(Context context) {
        final SessionModel[] session = {new SessionModel()};
        String sessionJson = PrefsHelper.getStringPref("PREF_LAST_SESSION","");
        // With no stored session the fresh SessionModel is kept; otherwise Gson rebuilds the last
        // one.
        if(!sessionJson.isEmpty()){
            session[0] = new Gson().fromJson(sessionJson, SessionModel.class);
        }
        session[0].setType(-3);
        AlertDialog dialog = new AlertDialog.Builder(context,R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_rating_store);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        Button btnOK = window.findViewById(R.id.btnOK);
        Button btnCancel = window.findViewById(R.id.btnCancel);
        AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        EditText edtComment = window.findViewById(R.id.edtComment);
        TextView tvTitle = window.findViewById(R.id.tvTitle);

        tvTitle.setText(context.getString(R.string.enjoying_me));
        edtComment.setVisibility(View.GONE);
        btnOK.setText(context.getString(R.string.submit));
        btnCancel.setText(context.getString(R.string.cancel));
        // Both buttons stay hidden until the user changes the rating by touch; changes made in
        // code arrive with fromUser false and do not reveal them.
        btnOK.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                btnOK.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }
        });

        // Tints three progress layers with the star colour. If the drawable is not a LayerDrawable
        // or lacks those layers, the exception is swallowed and the default colours remain.
        try {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the comment exceeds five characters, Cancel is relabelled Discard, and it
                // does not switch back if the text is shortened again.
                if (edtComment.getText().toString().length() > 5) {
                    btnCancel.setText(context.getString(R.string.discard));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnOK.setOnClickListener(view -> {
            // The stage is chosen by comparing the current label with the submit string, ignoring
            // case.
            if (btnOK.getText().toString().equalsIgnoreCase(context.getString(R.string.submit)) ) {
                // Only a rating of exactly 6 takes the store path here; the rating, comment and an
                // analytics event are recorded, but the session is not saved to SessionManager in
                // this branch.
                if(ratingBar.getRating() == 6){
                    session[0].setRating(ratingBar.getRating());
                    session[0].setReasonDetail(edtComment.getText().toString());
                    AnalyticsTracker.logActionEvent(context,"VPN_RATE_ME"+ratingBar.getRating(),"VPN_RATE_ME"+ratingBar.getRating()+"feedback","VPN_RATE_ME"+ratingBar.getRating()+ " == "+edtComment.getText().toString());
                    try {
                        // The market URI opens the store app; if no activity handles it, the web
                        // store page is opened instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                    }
                    dialog.dismiss();
                    PrefsHelper.putBooleanPref("PREF_RATEME", true);
                }else{
                    edtComment.setVisibility(View.VISIBLE);
                    tvTitle.setText(context.getString(R.string.ratingme));
                }
                // Relabelling to Send moves the next press into the second branch, since the stage
                // is read back from the label.
                btnOK.setText("Send");
            } else {
                session[0].setRating(ratingBar.getRating());
                session[0].setReasonDetail(edtComment.getText().toString());
                PrefsHelper.putBooleanPref("PREF_RATEME", true);
                // Example: rate 3, tap Submit to reveal the comment box, type feedback, then tap
                // Send; this branch logs the comment and saves the session before dismissing.
                if (edtComment.getVisibility() == View.VISIBLE) {
                    AnalyticsTracker.logActionEvent(context,"VPN_RATE_ME"+ratingBar.getRating(),edtComment.getText().toString(),"VPN_RATE_ME"+ratingBar.getRating()+ " == "+edtComment.getText().toString());
                    SessionManager.getInstance().saveSession(session[0]);

                }

                dialog.dismiss();
                // A rating changed to 6 after the comment box appeared still opens the store,
                // after the dialog is dismissed.
                if(ratingBar.getRating() == 6){
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                    }
                }
            }
        });
        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dialogInterface -> {
        });
        return dialog;
    }

}
