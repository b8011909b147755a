/*
 * Shows a privacy text followed by two HTML links and returns a result to a caller that started it
 * with request code 124. Accepting stores 1 under ACCEPT_PRIVACY and returns RESULT_OK, while the
 * back image returns RESULT_CANCELED. onCreate binds the views before setupPrivacyText, which
 * writes to tvPrivacyContent.
 */
package kiwi.unblock.proxy.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ads.ClickableLinkHandler;
import ads.PrefsHelper;

import kiwi.unblock.proxy.common.BaseActivity;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class PrivacyFirstActivity extends BaseActivity {

    @BindView(R.id.tvPrivacyContent)
    TextView tvPrivacyContent;

    private void setupPrivacyText() {
        // The string is HTML. Two anchor tags, each inside a green font tag and joined by an
        // ampersand, are appended after the localized privacy text.
        String privacy = getString(R.string.privacy_content) + " <font color =\"#8BC34A\"><a href=\"https://vendor.example/term.html\">" + getString(R.string.terms_or_use) + "</a></font> & <font color =\"#8BC34A\"><a href=\"https://vendor.example/privacy.html\">" + getString(R.string.pravicy) + "</a></font>";
        tvPrivacyContent.setText(Html.fromHtml(privacy));
        //Enable links clickable
        try {
            // Without a movement method the anchors show as links but do not react to taps. The
            // listener receives the tapped link's Uri and opens it with an ACTION_VIEW intent. Any
            // exception here is swallowed, and the text stays displayed without tap handling.
            ClickableLinkHandler clickableLinkHandler = ClickableLinkHandler.newInstance(this);
            tvPrivacyContent.setMovementMethod(clickableLinkHandler);
            clickableLinkHandler.setLinkClickListener(new ClickableLinkHandler.LinkClickListener() {
                @Override
                public void onLinkClick(TextView textView, Uri uri) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_first);
        updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);
        setupPrivacyText();
    }


    public static void start(Activity activity) {
        // The launch is skipped when the caller is null or finishing. The caller gets the outcome
        // in onActivityResult under request code 124.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, PrivacyFirstActivity.class);
            activity.startActivityForResult(intent, 124);
        }
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tvAccept:
                // The flag is written before the result is set, so it is stored even if the caller
                // ignores the result.
                PrefsHelper.putIntPref("ACCEPT_PRIVACY", 1);
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }
}
