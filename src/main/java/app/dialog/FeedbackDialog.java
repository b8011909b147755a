/*
 * Shows a full-width, bottom-anchored feedback dialog that collects a star rating, a reason choice
 * and a free-text note, then saves them as a session record. Default users get a sign-in
 * confirmation prompt instead, and the method returns null. Otherwise the last session is restored
 * from preferences JSON or created fresh, marked with type -2, and then changed by the radio,
 * rating and send listeners. Send copies the note, dismisses the dialog and passes the session to
 * the session manager. The session and reasonSelected fields are shared by those listeners, and
 * reasonSelected keeps its value across calls on the same instance.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.gson.Gson;

import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.common.SessionManager;
import kiwi.unblock.proxy.model.SessionModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class FeedbackDialog {
    /**
     * Set to true by any radio change, including an unknown id. The rating listener reads it, so a
     * low rating no longer hides the buttons once a reason has been picked.
     */
    boolean reasonSelected;
    /**
     * Replaced on each call that passes the login check, and written by the listeners until send
     * saves it.
     */
    SessionModel session;
    Gson gson = new Gson();

    public AlertDialog showFeedbackDialog(Context context, boolean isShowDoNotShowAgain) {

        if (UserSessionModel.getInstance().isDefaultUser()) {
            DialogHelper.showConfirmDialog((Activity) context, context.getString(R.string.sign_in), context.getString(R.string.login_to_use_feature), context.getString(R.string.ok), context.getString(R.string.cancel), new DialogHelper.DialogCallback() {
                @Override
                public void onReady() {

                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(context, LogInActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void onCancel() {
                    ListenerUtils.setListener(this);
                }
            });

            // Callers must handle null, because no dialog is built for default users.
            return null;

        }
        // With no stored value the empty default leads to a new SessionModel. Malformed JSON makes
        // Gson throw, and nothing here catches it.
        String sessionJSON = PrefsHelper.getStringPref("PREF_LAST_SESSION", "");
        if (!sessionJSON.isEmpty()) {
            session = gson.fromJson(sessionJSON, SessionModel.class);
        } else
            session = new SessionModel();

        // Every session saved from this dialog carries type -2, whatever type the restored one
        // had.
        session.setType(-2);

        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog must be shown before the window is configured, because AlertDialog installs
        // its own layout on show and the setContentView below replaces it.
        dialog.show();

        Window window = dialog.getWindow();
        // Clearing these flags lets the comment EditText take focus and raise the soft keyboard
        // inside the dialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_feedback);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full width plus bottom gravity makes the dialog sit like a bottom sheet.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        Button okButton = window.findViewById(R.id.btnOK);
        Button cancelButton = window.findViewById(R.id.btnCancel);
        AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        EditText commentField = window.findViewById(R.id.edtComment);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        CheckBox checkboxDoNotShow = window.findViewById(R.id.checkboxDoNotShow);
        checkboxDoNotShow.setVisibility(View.GONE);

        cancelButton.setText(context.getString(R.string.cancel));
        LinearLayout lnlReport = window.findViewById(R.id.lnlReport);
        RadioGroup radioGroup = window.findViewById(R.id.radioGroup);
        // Each known radio maps to reason 1 to 4 and shows the comment field; only radio3 uses the
        // cannot-access hint. Whatever id arrives, both buttons then become visible and
        // reasonSelected is set.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio1:
                    session.setReason(1);
                    commentField.setVisibility(View.VISIBLE);
                    commentField.setHint(R.string.dialog_write_note_other);
                    break;
                case R.id.radio2:
                    session.setReason(2);
                    commentField.setVisibility(View.VISIBLE);
                    commentField.setHint(R.string.dialog_write_note_other);
                    break;
                case R.id.radio3:
                    commentField.setVisibility(View.VISIBLE);
                    commentField.setHint(R.string.dialog_write_note_cannot_access);
                    session.setReason(3);
                    break;
                case R.id.radio4:
                    commentField.setVisibility(View.VISIBLE);
                    commentField.setHint(R.string.dialog_write_note_other);
                    session.setReason(4);
                    break;
                default:
                    break;
            }
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            reasonSelected = true;
        });
        // Starting state: the note and both buttons are hidden. The report block is hidden and
        // then shown, so it ends up visible and the buttons appear only after a reason is chosen.
        commentField.setVisibility(View.GONE);
        okButton.setText(context.getString(R.string.btn_send));
        lnlReport.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        lnlReport.setVisibility(View.VISIBLE);
        // Only user-made changes are recorded. This listener can hide the buttons but never shows
        // them. For example, rating 3 before any reason keeps them hidden, and rating 5 leaves
        // them hidden until a radio is picked.
        ratingBar.setOnRatingBarChangeListener((ratingView, rating, fromUser) -> {
            if (fromUser) {
                session.setRating(rating);
                if (rating < 4 && !reasonSelected) {
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });
        // Tints the filled star layers. Any exception, such as a drawable that is not a
        // LayerDrawable or has too few layers, stops the tinting and leaves the remaining layers
        // at their default colors.
        try {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.star),
                    PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.star),
                    PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.star),
                    PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ignored) {


        }
        commentField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label switches to "discard" once the note exceeds 5 characters (typing
                // "hello!" makes 6). Shortening the text again does not switch it back.
                if (commentField.getText().toString().length() > 5) {
                    cancelButton.setText(context.getString(R.string.discard));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The thank-you toast checks the bar's current rating, while the session holds the last
        // user-set rating. The session is saved only after dismissal.
        okButton.setOnClickListener(v -> {
            session.setReasonDetail(commentField.getText().toString());

            if (ratingBar.getRating() >= 4) {
                Toast.makeText(context, "Thank you for using our service", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
            SessionManager.getInstance().saveSession(session);
        });
        // Cancel only dismisses, so rating and reason edits on the session field are not saved.
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(dialogInterface -> {
        });
        return dialog;
    }
}
