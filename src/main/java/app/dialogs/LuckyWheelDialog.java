/*
 * Shows a bottom-anchored dialog holding a twelve-segment prize wheel and runs each spin.
 * showDialog builds the view, loads the segments and registers a TargetReachedHandler. That
 * handler reads the shared target field when the wheel stops and hands off to the reward dialogs,
 * whose dismiss callbacks call pickTarget again. The spin controls roll a random target and rotate
 * the wheel to it. pointsFor and labelFor turn a target number into points and display text.
 * showDialog must run first, because it sets activity, wheel and remainText, which every later
 * call relies on.
 */
package app.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ads.AdQuota;
import app.ads.AppLog;

import kiwi.unblock.proxy.luckywheel.LuckyWheel;
import kiwi.unblock.proxy.luckywheel.WheelSegment;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class LuckyWheelDialog {

    AlertDialog dialog;
    ImageView headerImage;
    TextView remainText;
    ProgressDialog progressDialog;
    private LuckyWheel wheel;
    List<WheelSegment> segments;
    /**
     * Holds the segment number, 1 to 12, and starts at 1 before any roll. It is read after the
     * wheel stops, so it must change only between spins.
     */
    int target = 1;
    Activity activity;
    /**
     * Typed as Object so it can hold any of the three banner classes the dismiss listener checks
     * for; null means there is nothing to destroy.
     */
    Object adView;

    /**
     * The order here sets the numbers that pointsFor and labelFor switch on: the first segment is
     * 1 and the final X2 segment is 12. Any reordering needs matching changes in both switches.
     */
    private void buildSegments(Context context) {
        segments = new ArrayList<>();
        segments.add(new WheelSegment(Color.parseColor("#485865"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "0"));
        segments.add(new WheelSegment(Color.parseColor("#61BF41"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "150"));
        segments.add(new WheelSegment(Color.parseColor("#00ACC1"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "20"));
        segments.add(new WheelSegment(Color.parseColor("#FAD740"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "60"));
        segments.add(new WheelSegment(Color.parseColor("#F20028"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "100"));
        segments.add(new WheelSegment(Color.parseColor("#F78A00"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "10"));

        segments.add(new WheelSegment(Color.parseColor("#485865"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "140"));
        segments.add(new WheelSegment(Color.parseColor("#00ACC1"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "0"));
        segments.add(new WheelSegment(Color.parseColor("#FAD740"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "80"));
        segments.add(new WheelSegment(Color.parseColor("#F20028"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "120"));
        segments.add(new WheelSegment(Color.parseColor("#F78A00"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "40"));
        segments.add(new WheelSegment(Color.parseColor("#61BF41"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_coin_small2), "X2"));
    }

    public AlertDialog showDialog(Activity activity, SpinListener spinListener) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog is shown before its window gets the layout, and every findViewById below
        // needs that layout in place.
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these flags lets the dialog window take focus and input-method input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_lucky_wheel);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Makes the dialog full-width and pins it to the bottom of the screen.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        Button spinButton = window.findViewById(R.id.btnSpin);
        View spinImage = window.findViewById(R.id.imgSpin1);
        ImageView closeButton = window.findViewById(R.id.imgClose);
        FrameLayout adViewLayout = window.findViewById(R.id.adView);
        // The banner container starts hidden.
        adViewLayout.setVisibility(View.GONE);
        remainText = window.findViewById(R.id.tvSpinRemain);
        updateRemainText();
        wheel = window.findViewById(R.id.luckyWheel);
        headerImage = window.findViewById(R.id.imageView);
        buildSegments(activity);
        wheel.addWheelItems(segments);
        // This must come after the wheel lookup, because pickTarget calls wheel.setTarget.
        pickTarget();
        // The close icon is passed in so the dismiss callbacks can close this dialog by clicking
        // it once spins run out.
        wheel.setLuckyWheelReachTheTarget(new TargetReachedHandler(this, activity, closeButton));
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a spin are ignored, so target is not re-rolled while the wheel is
                // still heading to the old one.
                if (wheel.isRotating()) {
                    return;
                }
                pickTarget();
                wheel.rotateWheelTo(target);
            }
        });
        spinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image reuses the button's handler and so shares its rotation guard.
                spinButton.performClick();
            }
        });
        closeButton.setOnClickListener(this::dismissDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Destroys the banner according to its runtime type; a null adView or any other
                // type is left alone.
                if (adView != null) {
                    if (adView instanceof AdView) {
                        ((AdView) adView).destroy();
                        AppLog.logDebugWithTag("ADS", "FAN BANNER DESTROY");
                    } else if (adView instanceof com.google.android.gms.ads.AdView) {
                        ((com.google.android.gms.ads.AdView) adView).destroy();
                        AppLog.logDebugWithTag("ADS", "ADMOB BANNER DESTROY");
                    } else if (adView instanceof IronSourceBannerLayout) {
                        IronSource.destroyBanner((IronSourceBannerLayout) adView);
                        AppLog.logDebugWithTag("ADS", "IronSource BANNER DESTROY");
                    }
                }
            }
        });
        return dialog;
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    /**
     * Returns the points for a target number. For example, target 5 gives 100, target 8 gives 0,
     * and any number outside 1 to 12 gives 0.
     */
    final long pointsFor(int targetIndex) {
        switch (targetIndex) {
            case 1:
                return 0;
            case 2:
                return 150;
            case 3:
                return 20;
            case 4:
                return 60;
            case 5:
                return 100;
            case 6:
                return 10;
            case 7:
                return 140;
            case 8:
                return 0;
            case 9:
                return 80;
            case 10:
                return 120;
            case 11:
                return 40;
            case 12:
                // The X2 amount is read from AdQuota.getPoints() at call time rather than being a
                // fixed number.
                return AdQuota.getPoints();
            default:
                return 0;
        }
    }

    /**
     * Returns the display text matching pointsFor for each target. For 12 it embeds
     * AdQuota.getPoints(), so with 300 points it reads X2 - 300 followed by a crown.
     */
    final String labelFor(int targetIndex) {
        switch (targetIndex) {
            case 1:
                return "0 😂";
            case 2:
                return "150 🏦";
            case 3:
                return "20 💰";
            case 4:
                return "60 💰 ";
            case 5:
                return "100 ⭐";
            case 6:
                return "10 💰";
            case 7:
                return "140 💸";
            case 8:
                return "0 😂";
            case 9:
                return "80 🏆";
            case 10:
                return "120 🥇";
            case 11:
                return "40 💰";
            case 12:
                return "X2 - " + AdQuota.getPoints() + "👑";
            default:
                return "😂 0";
        }
    }

    final void pickTarget() {
        // The X2 segment (12) is chosen only on a rare roll
        int guessTarget = new Random().nextInt(1234) + 1;
        if (guessTarget > 50 && guessTarget < 55)
            target = 12;
        else
            target = new Random().nextInt(11) + 1;
        wheel.setTarget(target);
    }

    final void updateRemainText() {
        // The remaining count is turned into a String before it goes into the spin_remain format.
        remainText.setText(activity.getString(R.string.spin_remain, AdQuota.getRemainSpin() + ""));
    }

    public void hideLoading() {
        // The dialog is created here only so isShowing needs no null branch; nothing is shown.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(String message, boolean cancelable) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        // Message and cancelability are updated on every call, but show() runs only when the
        // dialog is not already showing, so repeated calls reuse one dialog.
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public interface SpinListener {
    }
}
