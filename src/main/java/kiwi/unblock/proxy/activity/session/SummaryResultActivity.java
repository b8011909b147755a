/*
 * Shows the totals of one finished session, which start passes in as a serialized SessionModel
 * extra under the key "Session". onCreate sets the layout, binds the views with ButterKnife and
 * then calls populateSummary. That method first loads a banner into adLargeView, then fills the
 * text fields from the session. Tapping the back image closes the screen.
 */
package kiwi.unblock.proxy.activity.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ads.TimeUtils;

import kiwi.unblock.proxy.ads.AdLargeView;
import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.SessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class SummaryResultActivity extends BaseActivity {
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;
    @BindView(R.id.tvIp)
    TextView tvIp;
    @BindView(R.id.tvTotalDownload)
    TextView tvTotalDownload;
    @BindView(R.id.tvTotalUpload)
    TextView tvTotalUpload;
    @BindView(R.id.tvTotalTraffic)
    TextView tvTotalTraffic;

    @BindView(R.id.adView)
    AdLargeView adLargeView;

    /**
     * The ad view is hidden when loadAd returns false and shown otherwise. The session fields are
     * filled only when the extra is present. An exception while reading them stops the filling, so
     * later views keep their layout text.
     */
    private void populateSummary() {
        boolean adLoaded = adLargeView.loadAd(activity, AppSettingModel.getInstance().getMapBannerAds("SummaryResultActivity", -1));
        if (!adLoaded) {
            adLargeView.setVisibility(View.GONE);
        } else {
            adLargeView.setVisibility(View.VISIBLE);
        }
        if (getIntent().getSerializableExtra("Session") != null){
            try {
                SessionModel sessionModel = (SessionModel) getIntent().getSerializableExtra("Session");
                tvIp.setText(sessionModel.getServerIp());

                // Duration runs from the stored connect time to the moment this screen is filled.
                // For example, a connect time of 1,000 ms and a current time of 61,000 ms give
                // 60,000 ms.
                long totalTime = System.currentTimeMillis() - sessionModel.getConnectedTime();
                tvTotalTime.setText(TimeUtils.formatDuration(totalTime));

                tvTotalUpload.setText("" + Formatter.formatFileSize(activity, sessionModel.getTotalUpload()));

                tvTotalDownload.setText("" + Formatter.formatFileSize(activity, sessionModel.getTotalDownload()));

                // Total traffic is the sum of both counters, so 3 MB down plus 1 MB up shows as
                // about 4 MB. Formatter picks the unit.
                tvTotalTraffic.setText("" + Formatter.formatFileSize(activity, sessionModel.getTotalDownload() + sessionModel.getTotalUpload()));

                // A null location throws here and is caught below, which leaves the country view
                // unchanged.
                tvCountry.setText(sessionModel.getServerLocation().toUpperCase());
            } catch (Exception e){

            }
        }


    }






    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_result);
        updateEdge(findViewById(R.id.root));
        // Binding must follow setContentView so the bound ids exist. It must also come before
        // populateSummary, which reads the bound fields.
        ButterKnife.bind(this);
        populateSummary();
    }

    /**
     * The session is stored with putExtra under "Session" and read back with getSerializableExtra
     * under the same key. SessionModel must therefore be Serializable.
     */
    public static void start(Activity activity, SessionModel sessionModel) {
        Intent intent = new Intent(activity, SummaryResultActivity.class);
        intent.putExtra("Session", sessionModel);
        activity.startActivity(intent);
    }

    /**
     * Only imgBack is wired to this handler by the binding class. Any other id falls through the
     * switch with no effect.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
