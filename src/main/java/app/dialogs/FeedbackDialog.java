/*
 * Collects a star rating, a reason and a note for the last saved session and sends them through
 * SessionSync. createFeedbackDialog restores the session from the JSON stored under
 * PREF_LAST_SESSION, or starts a new one, tags it with type -2 and builds a bottom-anchored
 * dialog. The rating listener and the radio group share the session and reasonChosen fields to
 * decide when the Send and Cancel buttons appear. Send copies the note in, shows a thank-you toast
 * for ratings of 4 or more, dismisses and syncs, while Cancel dismisses without syncing.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.gson.Gson;

import app.ads.PreferenceStore;
import app.sync.SessionSync;

import kiwi.unblock.proxy.model.SessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class FeedbackDialog {

    Gson gson = new Gson();
    /**
     * Replaced on each createFeedbackDialog call; the listeners write the rating and reason into
     * it as the user acts.
     */
    SessionModel session;
    /**
     * Becomes true once any radio option is picked, which lets a low rating keep the buttons
     * visible.
     */
    boolean reasonChosen;

    /**
     * Only user-initiated changes count. Below 4 stars the buttons hide unless a reason was
     * chosen, and 4 or more shows them. Example: 3 stars hides both, picking a reason shows them,
     * then 2 stars leaves them shown.
     */
    private void updateButtons(Button btnOK, Button btnCancel, RatingBar ratingBar, float rating, boolean user) {
        if (user) {
            session.setRating(rating);
            if (rating < 4) {
                if (!reasonChosen) {
                    btnOK.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                }
            } else {
                btnOK.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void submitFeedback(EditText edtNote,
                                AppCompatRatingBar ratingBar,
                                Context context,
                                AlertDialog dialog,
                                View v) {
        // The note text is copied into the session only here, so edits are not saved on Cancel or
        // on any other dismissal.
        session.setReasonDetail(edtNote.getText()
                .toString());
        // Reads the bar's current value, which also reflects changes the user did not make, rather
        // than the rating stored in the session.
        if (ratingBar.getRating() >= 4) {
            Toast toast =
                    Toast.makeText(context, "Thank you for using our service", Toast.LENGTH_SHORT);
            toast.show();
        }
        // Dismisses before syncing; SessionSync receives the session with its rating, reason and
        // note.
        dialog.dismiss();
        SessionSync.getInstance()
                .sync(session);
    }

    private static void dismissFeedback(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onFeedbackDismissed(DialogInterface dialog1) {

    }

    /**
     * Reads the saved session and sets type -2 before any view exists, so the listeners below
     * always find a non-null session.
     */
    public AlertDialog createFeedbackDialog(Context context, boolean showCheckbox) {
        String sessionJson = PreferenceStore.getString("PREF_LAST_SESSION", "");
        // An empty stored string means there is no saved session, so a fresh SessionModel is used.
        if (!sessionJson.isEmpty()) {
            session = gson.fromJson(sessionJson, SessionModel.class);
        } else {
            session = new SessionModel();
        }
        session.setType(-2);
        final AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog must be shown before its window content is replaced and its views are looked
        // up.
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_feedback);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        Button btnOK = window.findViewById(R.id.btnOK);
        Button btnCancel = window.findViewById(R.id.btnCancel);
        AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        EditText edtNote = window.findViewById(R.id.edtComment);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        CheckBox checkboxDoNotShow = window.findViewById(R.id.checkboxDoNotShow);
        checkboxDoNotShow.setVisibility(View.GONE);
        btnCancel.setText(context.getString(R.string.cancel));

        LinearLayout llReport = window.findViewById(R.id.lnlReport);
        RadioGroup radioGroup = window.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each option records reason 1 to 4 and reveals the note field; option 3 uses the
                // cannot-access hint and the others use the generic one.
                switch (checkedId) {
                    case R.id.radio1:
                        session.setReason(1);
                        edtNote.setVisibility(View.VISIBLE);
                        edtNote.setHint(R.string.dialog_write_note_other);
                        break;
                    case R.id.radio2:
                        session.setReason(2);
                        edtNote.setVisibility(View.VISIBLE);
                        edtNote.setHint(R.string.dialog_write_note_other);
                        break;
                    case R.id.radio3:
                        edtNote.setVisibility(View.VISIBLE);
                        edtNote.setHint(R.string.dialog_write_note_cannot_access);
                        session.setReason(3);
                        break;
                    case R.id.radio4:
                        edtNote.setVisibility(View.VISIBLE);
                        edtNote.setHint(R.string.dialog_write_note_other);
                        session.setReason(4);
                        break;
                }
                // Any selection, including an id not matched above, shows both buttons and sets
                // reasonChosen.
                btnOK.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                reasonChosen = true;
            }
        });
        edtNote.setVisibility(View.GONE);
        btnOK.setText(context.getString(R.string.btn_send));

        // End state of these lines: the report section is visible and both buttons stay hidden
        // until a rating of 4 or more, or a reason, is chosen.
        llReport.setVisibility(View.GONE);
        btnOK.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        llReport.setVisibility(View.VISIBLE);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, user) ->
                updateButtons(btnOK, btnCancel, ratingBar1, rating, user));
        // Layers 1 to 3 of the rating drawable get the star color. If the drawable is not a
        // LayerDrawable or lacks one of those layers, the exception is swallowed and the default
        // colors stay.
        LayerDrawable stars = null;
        try {
            stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1)
                    .setColorFilter(context.getResources()
                            .getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2)
                    .setColorFilter(context.getResources()
                            .getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3)
                    .setColorFilter(context.getResources()
                            .getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }

        edtNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Once the note is longer than 5 characters, the Cancel label becomes the discard
                // text; it is never switched back in this dialog.
                if (edtNote.getText()
                        .toString()
                        .length() > 5) {
                    btnCancel.setText(context.getString(R.string.discard));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnOK.setOnClickListener(view ->
                submitFeedback(edtNote, ratingBar, context, dialog, view));
        // Cancel dismisses without syncing or copying the note.
        btnCancel.setOnClickListener(view -> dismissFeedback(dialog, view));
        dialog.setOnDismissListener(dialog1 -> onFeedbackDismissed(dialog1));
        return dialog;
    }
}
