/*
 * Shows one extension's details and lets the user toggle it, remove it, or hand a URL back to the
 * list screen. start stores the model in the static extension field and launches the screen.
 * onCreate binds the views, and setupDetail fills the title, icon, enable switch and settings link
 * from that model. The report, detail and settings actions each finish with RESULT_OK and a URL
 * extra, which ExtensionActivity forwards to its own caller.
 */
package kiwi.unblock.proxy.activity.extension;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.DialogHelper;
import app.dialog.ListenerUtils;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.model.ExtensionModel;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtensionController.EnableSource;

import app.browser.session.SessionBrowserManager;
import app.browser.session.ExtensionManager;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ExtensionDetailActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * The extension is passed through this static field, not the Intent. start sets it, onDestroy
     * clears it once the screen finishes (a rotation keeps it), and setupDetail closes the screen
     * if it is null, e.g. after the process was recreated.
     */
    public static ExtensionModel extension;
    @BindView(R.id.imgImage)
    ImageView imgImage;
    @BindView(R.id.switchEnable)
    SwitchCompat switchEnable;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvSetting)
    TextView tvSetting;

    public static void start(Activity from, ExtensionModel model, ActivityResultLauncher<Intent> launcher) {
        extension = model;
        Intent intent = new Intent(from, ExtensionDetailActivity.class);
        launcher.launch(intent);
    }

    /**
     * Only the three URL actions set a result. Remove leaves the screen open, and back finishes
     * without a result.
     */
    @OnClick({R.id.cardReport, R.id.cardRemove, R.id.imgBack, R.id.tvDetail, R.id.tvSetting})
    public void onClick(View view) {
        switch (view.getId()) {
            // Removal starts only from the confirm dialog's positive button, and the screen stays
            // open whichever button is pressed.
            case R.id.cardRemove:
                DialogHelper.showConfirmDialog(activity, "Remove extension", "Do you want to remove " + extension.getExtension().metaData.name + "?", "Remove", "No", new DialogHelper.DialogCallback() {
                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onPositiveClick() {
                        ExtensionManager.getInstance(activity).removeExtension(extension.getExtension(), new ExtensionManager.ExtensionRemoveListener() {
                            @Override
                            public void onRemoved(boolean isSuccess) {

                            }
                        });
                    }

                    @Override
                    public void onDismiss() {
                        ListenerUtils.setListener(this);
                    }
                });
                break;
            // Appends the extension's id to the feedback page path and returns it as the URL
            // result.
            case R.id.cardReport:
                Intent reportIntent = new Intent();
                String reportUrl = "https://addons.mozilla.org/en-US/android/feedback/addon/" + extension.getExtension().id;
                reportIntent.putExtra("URL", reportUrl);
                setResult(RESULT_OK, reportIntent);
                finish();
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvDetail:
                Intent listingIntent = new Intent();
                // Defaults to an empty string when the extension has no listing page, so the
                // caller still gets RESULT_OK with an empty URL extra.
                String listingUrl = "";
                if (extension.getExtension().metaData.amoListingUrl != null) {
                    listingUrl = extension.getExtension().metaData.amoListingUrl;
                }
                listingIntent.putExtra("URL", listingUrl);
                setResult(RESULT_OK, listingIntent);
                finish();
                break;
            case R.id.tvSetting:
                Intent optionsIntent = new Intent();
                // Uses the same empty-string default as the listing case when no options page
                // exists.
                String optionsUrl = "";
                if (extension.getExtension().metaData.optionsPageUrl != null) {
                    optionsUrl = extension.getExtension().metaData.optionsPageUrl;
                }
                optionsIntent.putExtra("URL", optionsUrl);
                setResult(RESULT_OK, optionsIntent);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_detail);
        updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);
        setupDetail();
    }

    private void setupDetail() {
        if (extension == null) {
            finish();
            return;
        }
        // With a null title none of the fields below are filled, so the layout's defaults stay and
        // the settings link stays visible.
        if (extension.getTitle() != null) {
            tvTitle.setText(extension.getTitle());
            // The 150 px icon arrives through a callback, so the bitmap is posted with
            // runOnUiThread before the view is touched.
            extension.getExtension().metaData.icon.getBitmap(150).accept(new GeckoResult.Consumer<Bitmap>() {
                @Override
                public void accept(final Bitmap bitmap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgImage.setImageBitmap(bitmap);
                        }
                    });
                }
            });
            // The initial state is set before the listener is attached, so it does not trigger an
            // enable or disable call.
            switchEnable.setChecked(extension.getExtension().metaData.enabled);
            switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Reading the switch gives the same value as isChecked here. Each change calls
                    // the runtime's web extension controller with the user as the source.
                    if (switchEnable.isChecked()) {
                        SessionBrowserManager.getInstance(activity).getRuntime().getWebExtensionController().enable(extension.getExtension(), EnableSource.USER);
                    } else {
                        SessionBrowserManager.getInstance(activity).getRuntime().getWebExtensionController().disable(extension.getExtension(), EnableSource.USER);
                    }
                }
            });
            if (extension.getExtension().metaData.optionsPageUrl == null) {
                tvSetting.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            extension = null;
        }
    }
}
