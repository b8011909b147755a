/*
 * Full-screen page around a large native ad, with close, share and feedback actions. onCreate
 * binds the views, loads the ad with the type passed in the launching intent and sets the click
 * handlers. onDestroy releases the ad view after the base teardown.
 */
package kiwi.unblock.proxy.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import app.dialog.FeedbackDialog;

import ads.AnalyticsTracker;
import ads.PrefsHelper;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class NativeFullScreenActivity extends BaseActivity {
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.adView)
    AdLargeView adView;
    @BindView(R.id.tvShareApp)
    TextView tvShareApp;
    @BindView(R.id.tvFeedBack)
    TextView tvFeedBack;

    /**
     * Lets the anonymous listeners below reach the activity, since inside them "this" is the
     * listener.
     */
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_fullscreen);

    updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);

        // The type extra defaults to 1 when the launching intent does not set it.
        adView.loadAd(activity, getIntent().getIntExtra("type", 1));

        imgClose.setOnClickListener(v -> finish());
        tvShareApp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try
            {
              // The user is read from a saved JSON pref. When the pref is empty, parsing yields
              // null and the promo code lookup throws; the catch absorbs that, so nothing is
              // shared and no event is logged.
              UserModel userModel = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
              Intent shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("text/plain");
              shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
              String shareMessage = "\n" + "Let me recommend you this application - Kiwi VPN, a great free VPN. After installation, please enter my promotion code \"" + userModel.getPromoteCode() + "\".";
              // The store link uses the running package name.
              shareMessage = shareMessage + "\nhttps://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName() + " \n\n";
              shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
              startActivity(shareIntent);
              AnalyticsTracker.logTrackedEvent(activity, "Invite");
            } catch (Exception e)
            {
            }
          }
        });
        tvFeedBack.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            new FeedbackDialog().showFeedbackDialog(activity, true);

          }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }
}
