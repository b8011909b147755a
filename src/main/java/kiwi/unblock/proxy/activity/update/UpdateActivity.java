/*
 * Update prompt screen driven by the AppSettingModel singleton: it shows the configured message,
 * sends the Update tap to the store, and uses the force-update value to decide whether the user
 * may leave. The window-insets listener pads the root so the content clears system bars, cutouts
 * and the keyboard. The ask-me-later link and back presses both close the screen with finish,
 * except when force update is above 94; then the link is hidden and back presses are swallowed.
 */
package kiwi.unblock.proxy.activity.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import kiwi.unblock.proxy.model.AppSettingModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class UpdateActivity extends AppCompatActivity {
    @BindView(R.id.tvAskMeLater)
    TextView tvAskMeLater;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    Activity activity;

    {
        // Instance initializer that keeps a reference to this activity for the anonymous click
        // listeners, which use it to start the store intent.
        this.activity = this;
    }
    private void setupBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                // The force-update value is read on each back press, not when the callback is
                // registered. For example, 95 ignores the press and 94 finishes the screen.
                if(94 < AppSettingModel.getInstance().getAndroidForceUpdate()) return;
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            Insets cut = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());

            // The top, left and right sides each take the larger of the bar and cutout inset. The
            // bottom takes the larger of the bar and keyboard inset, so an open keyboard lifts the
            // content. Returning CONSUMED keeps child views from receiving the same insets again.
            int topPadding = Math.max(systemBars.top, cut.top);
            int leftPadding = Math.max(systemBars.left, cut.left);
            int rightPadding = Math.max(systemBars.right, cut.right);
            int bottomPadding = Math.max(systemBars.bottom, ime.bottom);

            v.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            return WindowInsetsCompat.CONSUMED;
        });

        // Binding has to follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // A null or empty setting keeps the message text that comes from the layout.
        if (AppSettingModel.getInstance().getAndroidMsgUpdate() != null && !AppSettingModel.getInstance().getAndroidMsgUpdate().isEmpty()) {
            tvMsg.setText(AppSettingModel.getInstance().getAndroidMsgUpdate());
        }

        tvAskMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app. When no activity can handle it, the
                    // same package id is opened as a web address instead.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + AppSettingModel.getInstance().getAndroidMarket())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + AppSettingModel.getInstance().getAndroidMarket())));
                }
            }
        });
        // Above 94 the update is forced: the "ask me later" link is hidden and the back callback
        // swallows back presses.
        if(94 < AppSettingModel.getInstance().getAndroidForceUpdate()) {
            tvAskMeLater.setVisibility(View.GONE);
            setupBackHandler();
        } else if(94 < AppSettingModel.getInstance().getAndroidVersion()) {}  else {
            setupBackHandler();
        }
    }
}
