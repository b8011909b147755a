/*
 * Shows a speed-test screen hosted by HomeActivity. On attach it records the host activity, and in
 * onCreate it reads two optional string arguments. onCreateView inflates fragment_speedtest and
 * binds its button, image, text and ad views through ButterKnife, and onViewCreated then hides the
 * ad view. The remaining lifecycle callbacks only log through DebugLog. The bound fields are set
 * only from onCreateView's bind call onward, so code that uses them must run no earlier than
 * onViewCreated.
 */
package kiwi.unblock.proxy.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ads.DebugLog;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class SpeedTestFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Both keys are read in onCreate; a Bundle lacking either one leaves the matching field null.
     */
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tvStart)
    Button tvStart;
    @BindView(R.id.barImageView)
    ImageView barImageView;
    @BindView(R.id.tvPing)
    TextView pingTextView, downloadTextView, uploadTextView,
            tvTitlePing, tvTitleDownload, tvTitleUpload;
    @BindView(R.id.adLargeView)
    AdLargeView adLargeView;
    /**
     * Set in onAttach; it stays null if the host Context is not an Activity.
     */
    HomeActivity homeActivity;
    boolean initialized = false;
    private String param1, param2;

    /**
     * The public no-argument constructor lets the framework recreate the fragment, so any inputs
     * must travel through the arguments Bundle.
     */
    public SpeedTestFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Activity host is cast to HomeActivity, so hosting this fragment in a different
        // Activity throws ClassCastException here.
        if (context instanceof Activity){
            homeActivity = (HomeActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no Bundle was set, and in that case param1 and param2
        // stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        DebugLog.logWithMessage("test","onCreate  SpeedTestFragment");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DebugLog.logWithMessage("test","onCreateView  SpeedTestFragment");

        View rootView = inflater.inflate(R.layout.fragment_speedtest, container, false);
        // Fills every @BindView field from rootView; a layout missing any of those ids throws
        // here, before the view is returned.
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logWithMessage("test","onPause  SpeedTestFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logWithMessage("test","onResume  SpeedTestFragment");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.logWithMessage("Kiwi","SpeedTestFragment onSaveInstanceState");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.logWithMessage("test","onViewCreated  SpeedTestFragment");

        // This runs after onCreateView has bound adLargeView, so the field is non-null here, and
        // the ad view starts hidden on this screen.
        adLargeView.setVisibility(View.GONE);
    }
}
