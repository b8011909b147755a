package kiwi.unblock.proxy.activity.fragment;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.dialog.DialogHelper;
import app.dialog.FeedbackDialog;
import app.dialog.ListenerUtils;
import app.dialog.RatingDialogHelper;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.EmailValidator;
import ads.PrefsHelper;
import ads.TimeUtils;

import java.util.List;

import kiwi.unblock.proxy.activity.appmode.AppModeActivity;
import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppInfoModel;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.LoginType;
import kiwi.unblock.proxy.model.ProxyMode;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class SettingFragment extends Fragment {
    @BindView(R.id.fmAppVpnMode)
    FrameLayout fmAppVpnMode;
    @BindView(R.id.switchAppVpnMode)
    SwitchCompat switchAppVpnMode;
    @BindView(R.id.switchDefaultBrowser)
    SwitchCompat switchDefaultBrowser;
    @BindView(R.id.imgLoginType)
    ImageView imgLoginType;
    @BindView(R.id.tvFullName)
    TextView tvFullName;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    Activity activity;
    @BindView(R.id.tvSignOut)
    TextView tvSignOut;
    @BindView(R.id.tvPromotionCode)
    TextView tvPromotionCode;
    @BindView(R.id.tvAppVpnMode)
    TextView tvAppVpnMode;

    private ActivityResultLauncher defaultBrowserLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(activity, R.string.app_has_been_set_as_the_default_browser, Toast.LENGTH_SHORT).show();
                    PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", -1);
                    switchDefaultBrowser.setChecked(true);
                    AnalyticsTracker.logTrackedEvent(activity, "DEFAULT_BROWSER_TRUE_SETTING");
                } else {
                    Toast.makeText(activity, R.string.app_was_not_set_as_the_default_browser, Toast.LENGTH_SHORT).show();
                    PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", -2);
                    switchDefaultBrowser.setChecked(false);
                    AnalyticsTracker.logTrackedEvent(activity, "DEFAULT_BROWSER_FALSE_SETTING");
                }
            }
    );


    public interface VpnStatusChecker {
        boolean isVpnConnected();
    }

    VpnStatusChecker vpnStatusChecker;



    private void setupViews() {
        setupAppVpnMode();
        loadUserProfile();
    }
    private void openDefaultBrowserSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
            if (roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER)) {
                if (!roleManager.isRoleHeld(RoleManager.ROLE_BROWSER)) {
                    Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_BROWSER);
                    defaultBrowserLauncher.launch(roleRequestIntent);
                    return;
                }
            }
        }
        try {
            Intent defaultBrowserIntent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            activity.startActivity(defaultBrowserIntent);
        } catch (Exception e) {
        }
    }

    public void setVpnStatusChecker(VpnStatusChecker vpnStatusChecker) {
        this.vpnStatusChecker = vpnStatusChecker;
    }

    public void setupAppVpnMode() {
        if (fmAppVpnMode == null) return;
        fmAppVpnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vpnStatusChecker != null && vpnStatusChecker.isVpnConnected()) {
                    Toast.makeText(activity, R.string.disconnect_vpn_to_switch, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppModeActivity.start(activity);
            }
        });

        switchAppVpnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchAppVpnMode.isChecked()) {
                    AppModeActivity.start(activity);
                } else {
                    PrefsHelper.putIntPref("PREF_APP_VPN_MODE", ProxyMode.OFF.getValues());
                }
            }
        });

        fmAppVpnMode.setVisibility(View.VISIBLE);

        int appVpnMode = PrefsHelper.getIntPref("PREF_APP_VPN_MODE", 0);
        if (appVpnMode == ProxyMode.OFF.getValues()) {
            switchAppVpnMode.setChecked(false);
            tvAppVpnMode.setText(getString(R.string.apps_mode));

        } else if (appVpnMode == ProxyMode.ON.getValues()) {
            switchAppVpnMode.setChecked(true);
            String listAppsJson = PrefsHelper.getStringPref("PREF_LIST_APP_VPN_MODE", "");
            if (!listAppsJson.isEmpty()) {
                List<AppInfoModel> items = new Gson().fromJson(listAppsJson, new TypeToken<List<AppInfoModel>>() {
                }.getType());
                tvAppVpnMode.setText(getString(R.string.proxy_allow, items.size() + ""));
            }
        } else if (appVpnMode == ProxyMode.BYPASS.getValues()) {
            switchAppVpnMode.setChecked(true);
            String listAppsJson = PrefsHelper.getStringPref("PREF_LIST_APP_VPN_MODE", "");
            if (!listAppsJson.isEmpty()) {
                List<AppInfoModel> items = new Gson().fromJson(listAppsJson, new TypeToken<List<AppInfoModel>>() {
                }.getType());
                tvAppVpnMode.setText(getString(R.string.proxy_disallow, items.size() + ""));
            }
        }else {
            switchAppVpnMode.setChecked(false);
            tvAppVpnMode.setText(getString(R.string.apps_mode));
        }
        switchAppVpnMode.setClickable(false);

        if (PrefsHelper.getIntPref("SETED_DEFAULT_BROWSER", 0) == -1) {
            switchDefaultBrowser.setChecked(true);
        }
        switchDefaultBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDefaultBrowserSettings();
            }
        });
    }

    public void loadUserProfile() {
        try {
            if (fmAppVpnMode == null) return;
            UserModel userModel = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
            if (userModel.getLoginType() == LoginType.FACEBOOK.getValues() || userModel.getLoginType() == LoginType.GOOGLE.getValues()) {
                Glide.with(activity)
                        .load(userModel.getProfile())
                        .centerCrop()
                        .centerCrop()
                        .placeholder(R.drawable.ic_place_holder)
                        .into(imgLoginType);
            }
            imgLoginType.setImageResource(R.mipmap.ic_menu_logo_user);
            tvFullName.setText(userModel.getFullname());
            if (userModel.getLoginType() == LoginType.GUEST.getValues()) {
                tvSignOut.setText(getString(R.string.sign_in));
            }
            tvPromotionCode.setText(userModel.getPromoteCode());
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

    }

    @OnClick({R.id.tvSignOut, R.id.tvFeedBack, R.id.tvFAQ, R.id.tvReview, R.id.tvPrivacy, R.id.tvTerm,
            R.id.tvShareApp, R.id.tvSupport, R.id.lnlPromotionCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSignOut:
                if (AppSettingModel.getInstance().getUserModel() == null) {
                    startActivity(new Intent(activity, LogInActivity.class));
                    return;
                }
                if (AppSettingModel.getInstance().getUserModel().getLoginType() == LoginType.GUEST.getValues()) {
                    startActivity(new Intent(activity, LogInActivity.class));
                    return;
                }
                DialogHelper.showConfirmDialog(activity, getString(R.string.sign_out), getString(R.string.signout_msg), new DialogHelper.DialogCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        PrefsHelper.removePref("PREF_ITEM_USER1");
                        PrefsHelper.removePref("PREF_APP_SETTING");
                        AppSettingModel.getInstance().setUserModel(null);
                        BaseService.reset();
                        try {
                            ActivityCompat.finishAffinity(activity);
                        } catch (Exception ignored) {
                            activity.finish();
                        }
                        Intent intent = new Intent(activity, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onDismiss() {
                        ListenerUtils.setListener(this);
                    }
                });
                break;
            case R.id.tvFeedBack:
                new FeedbackDialog().showFeedbackDialog(activity, true);
                break;
            case R.id.tvFAQ:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/faq.html")));
                break;
            case R.id.tvSupport:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "KiwiVPN: [94.26.05][Support][" + System.currentTimeMillis() + "]");
                UserModel userModel = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
                String ipLocalModelJson = PrefsHelper.getStringPref("PREF_IP_LOCAL", "");
                String date = TimeUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String country = "";
                if (!ipLocalModelJson.isEmpty()) {
                    IpLocalModel ipLocalModel = new Gson().fromJson(ipLocalModelJson, IpLocalModel.class);
                    country = EmailValidator.formatCountry(ipLocalModel.getCountryCode().trim());
                }

                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" +
                        "--Do not edit anything below--" +
                        "\nVersion: 94.26.05" +
                        "\nCode: " + PrefsHelper.getStringPref("45fg656E7420576F721", "") + "_" + country + "_" + (userModel == null ? 0 : userModel.getId()) + "" +
                        "\n--------------------");

                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Email App"));
                break;
            case R.id.lnlPromotionCode:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("PromotionCode", tvPromotionCode.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, getString(R.string.copied_clipboard, tvPromotionCode.getText()), Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvShareApp:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMsg = RemoteConfigModel.getInstance().getAppSettingRemoteModel().getCommonShareMsg().replace("#code#", new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class).getPromoteCode());
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                    startActivity(sharingIntent);
                    AnalyticsTracker.logTrackedEvent(activity, "Invite");
                } catch (Exception e) {
                }
                break;
            case R.id.tvPrivacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/privacy.html")));
                break;
            case R.id.tvTerm:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/term.html")));
                break;
            case R.id.tvReview:
                RatingDialogHelper.showRatingDialog(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        tvVersion.setText(getString(R.string.version, "94.26.05"));
    }
}
