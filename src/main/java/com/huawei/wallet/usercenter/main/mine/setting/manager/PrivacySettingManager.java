/*
 * Drives the privacy section of a settings screen: it wires clicks on the privacy rows, opens
 * privacy documents whose URLs come from a properties file, and keeps a location-authorization
 * switch in sync with a stored preference. The expected order is: construct with the hosting
 * activity and the root view, call initViews once (it ends by calling initLocationAuth), then call
 * onResume each time the screen resumes so setLocationAuthState reloads the switch.
 * locationAuthItem is the only mutable state shared across methods. It stays null when the account
 * is restricted and location auth is not allowed, and it is set only after initLocationAuth gets
 * past that check. Every handled click ends in an analytics event through reportEvent, plus a
 * click-instrumentation call.
 */
package com.huawei.wallet.usercenter.main.mine.setting.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.ui.setting.LicenseClickUtil;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.usercenter.main.mine.setting.privacy.CollectedPersonalInfoActivity;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NotificationSwitchReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SettingUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

/**
 * Page logic manager class of Settings
 *
 */
public class PrivacySettingManager
        implements View.OnClickListener {
    /**
     * logtag
     */
    public static final String TAG = PrivacySettingManager.class.getSimpleName();

    /**
     * Config file name
     */
    public static final String configFileName = "cfg.properties";

    /**
     * WebView Config Key
     */
    public static final String privacyUrlPrefixKey = "common_privacy_url_prefix";

    /**
     * 3th Info list Config Key
     */
    public static final String url3thInfoListKey = "url_3th_info_list";

    /**
     * 3th Sdk list Config Key
     */
    public static final String url3thSdkListKey = "url_3th_sdk_list";

    /**
     * 3rdShare Param
     */
    public static final String share3thTag = "3rdshare";

    /**
     * 3rdSdk Param
     */
    public static final String sdk3thTag = "3rdsdk";
    /**
     * Event
     */
    public static final String event3thInfoList = "event_click_3th_info_list";

    /**
     * Event ids passed to reportEvent from onClick, one per row; the privacy statement row has no
     * event id, so nothing is reported for it.
     */
    public static final String eventGatherPersonalInfo = "event_click_gather_personal_info";

    public static final String event3thSdkList = "event_click_3th_sdk_list";
    public static final String eventCollectedPersonalInfo = "event_click_collected_personal_info";

    /**
     * location permission
     */
    public PreferenceView locationAuthItem;

    /**
     * Used as the Context for preferences, resources, launches and analytics, and checked in
     * onClick for the MineSettingActivity highlight refresh.
     */
    public final Activity activity;

    /**
     * Must contain every row id looked up in initViews and initLocationAuth.
     */
    public final View rootView;

    public PrivacySettingManager(@NonNull Activity activity, @NonNull View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * The single launch point used by openPrivacyPage, so every config-built privacy document
     * opens in PrivacyAndUserAgreementWebViewActivity.
     */
    public static void openWebViewActivity(Context context, String contentUrl, String title) {
        PrivacyAndUserAgreementWebViewActivity.launch(context, contentUrl, title, 0);
    }

    /**
     * openPrivacyPage
     *
     * @param context context
     * @param cfgFileName key of the page url in the config file
     * @param titleStr page title
     * @param protocalTag content tag appended to the url
     */
    public static void openPrivacyPage(Context context, String cfgFileName, String titleStr, String protocalTag) {
        // The URL is built in three steps: the shared prefix plus the per-page suffix, both read
        // from cfg.properties (cfgFileName is used as a key, not a file name); then country and
        // language are added; then the content tag is appended last. For example, opening the
        // third-party SDK list ends the URL with "&contenttag=3rdsdk".
        String privacyUrlPrefix = PropertiesUtil.getProperty(context, configFileName, privacyUrlPrefixKey);
        String protocalSuffix = PropertiesUtil.getProperty(context, configFileName, cfgFileName);
        String privacyDocUrl = privacyUrlPrefix + protocalSuffix;
        privacyDocUrl = WebViewActivityUtil.appendCountryAndLanguage(privacyDocUrl);
        privacyDocUrl = privacyDocUrl + "&contenttag=" + protocalTag;
        openWebViewActivity(context, privacyDocUrl, titleStr);
    }

    /**
     * Location permission switch initialization
     */
    public final void initLocationAuth() {
        // A restricted account without location auth leaves the row untouched and locationAuthItem
        // null, and setLocationAuthState repeats the same check.
        if (AccountManager.getInstance()
            .isRestrictedAccount(activity) && !AccountComonUtil.isLocationAuthAllowed()) {
            return;
        }
        // The SDK-list divider is switched on, and the location row's divider off, only when the
        // location row is actually shown.
        PreferenceView linear3thSdkList = rootView.findViewById(R.id.linear_3th_sdk_list);
        linear3thSdkList.setDividerLineVisible(true);
        locationAuthItem = rootView.findViewById(R.id.location_auth_item);
        locationAuthItem.setDividerLineVisible(false);
        locationAuthItem.setVisibility(View.VISIBLE);
        // Routes user toggles to onLocationSwitchChanged, which separates real presses from
        // programmatic changes.
        locationAuthItem.setSwitchOnCheckedChangeListener((buttonView, isChecked) -> onLocationSwitchChanged(buttonView, isChecked));
        LogC.info(TAG, "initLocationAuth done");
    }

    /**
     * init view
     */
    public void initViews() {
        View viewSettingPrivacy = rootView.findViewById(R.id.view_setting_privacy);
        // When privacy settings are disabled, the whole section is hidden and no click listeners
        // are attached. initLocationAuth at the end still runs in both branches.
        if (!LicenseCommonUtil.isPrivacySettingEnabled(activity)) {
            viewSettingPrivacy.setVisibility(View.GONE);
        } else {
            PreferenceView aboutGatherPersonalInfo = rootView.findViewById(R.id.about_gather_personal_info);
            PreferenceView linear3thInfoList = rootView.findViewById(R.id.linear_3th_info_list);
            PreferenceView linear3thSdkList = rootView.findViewById(R.id.linear_3th_sdk_list);
            PreferenceView collectedPersonalInfoList = rootView.findViewById(R.id.collected_personal_info_list);
            collectedPersonalInfoList.setOnClickListener(this);
            aboutGatherPersonalInfo.setOnClickListener(this);
            linear3thInfoList.setOnClickListener(this);
            linear3thSdkList.setOnClickListener(this);
            // On limited devices the row is hidden, but its click listener is already attached.
            if (PhoneDeviceUtil.isLimitedDevice()) {
                collectedPersonalInfoList.setVisibility(View.GONE);
            }
            // The privacy statement row is made visible and clickable only when the statement is
            // enabled.
            if (AccountComonUtil.isPrivacyStatementEnabled(activity)) {
                PreferenceView linearPrivacyStatement = rootView.findViewById(R.id.linear_privacy_statement);
                linearPrivacyStatement.setOnClickListener(this);
                linearPrivacyStatement.setVisibility(View.VISIBLE);
            }
        }
        initLocationAuth();
    }

    /**
     * The listener location permission switches on the click.
     */
    @HAInstrumented
    public final void onLocationSwitchChanged(CompoundButton buttonView, boolean isCheck) {
        // isPressed is false when the change comes from code, such as setSwitchChecked in
        // setLocationAuthState on resume. Those changes are only instrumented, so the preference
        // is not rewritten and no switch report is sent.
        if (!buttonView.isPressed()) {
            LogC.e(TAG, "locationSwitch, buttonView not pressed, isChecked: " + isCheck);
            ViewClickInstrumentation.clickOnView(buttonView);
            return;
        }
        LogC.print(TAG, "locationSwitch isCheck = " + isCheck, false);
        // Stores the user's choice under the same key that setLocationAuthState reads, so the
        // switch shows it again on the next resume.
        UserCenterPreferences.getInstance(activity)
            .putBoolean(SettingUtil.getLocationAuthKey(), isCheck);
        NotificationSwitchReportUtil.reportBaseEvent(activity, "wallet_location_auth");
        NotificationSwitchReportUtil.reportSwitchState("Wallet_location_message_1001", isCheck);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Perform related operations when the Activity resumes.
     */
    public void onResume() {
        LogC.info(TAG, "onResume");
        // Resyncs the switch on every resume, so a system location permission granted while away
        // can seed the stored value.
        setLocationAuthState();
    }

    /**
     * A null or empty id, for example from a privacy-statement click, returns before any logging
     * or analytics.
     */
    public final void reportEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        LogC.info(TAG, "reportByBI eventId:" + eventId);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.addCommonParams(activity, map);
        WalletHiAnalytics.onEvent(0, eventId, map);
    }

    /**
     * Initialize the status of the location permission switch.
     */
    public final void setLocationAuthState() {
        // Same gate as initLocationAuth, so nothing is read or written for a restricted account
        // without location auth.
        boolean isRestrictedAccount = AccountManager.getInstance()
            .isRestrictedAccount(activity);
        if (isRestrictedAccount && !AccountComonUtil.isLocationAuthAllowed()) {
            return;
        }
        boolean existKey = UserCenterPreferences.getInstance(activity)
            .contains(SettingUtil.getLocationAuthKey());
        // Seeds a default only on first use. With no stored key and system permission granted, it
        // stores true. A stored false is kept even if permission is granted. With no key and no
        // permission, nothing is stored and the read below yields false.
        if (!existKey && BaseLibUtil.hasLocationPermission(activity)) {
            LogC.info(TAG, "setLocationAuthState, sp not exist but hasSystemLocationPermission, setValue true");
            UserCenterPreferences.getInstance(activity)
                .putBoolean(SettingUtil.getLocationAuthKey(), true);
        }
        boolean isOpen = UserCenterPreferences.getInstance(activity)
            .getBoolean(SettingUtil.getLocationAuthKey(), false);
        LogC.info(TAG, "setLocationAuthState isOpen = " + isOpen);
        // Null when initLocationAuth returned early or has not run yet; the stored value is still
        // seeded in that case.
        if (locationAuthItem != null) {
            locationAuthItem.setSwitchChecked(isOpen);
        }
    }

    public final void openCollectedPersonalInfo() {
        SafeIntent safeIntent = new SafeIntent(new Intent(activity, CollectedPersonalInfoActivity.class));
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Applies the blue switch style to the location switch when requested.
     */
    public void updateBlueSwitch(boolean highContrastMode) {
        // Nothing changes unless high-contrast mode is requested.
        if (!highContrastMode) {
            return;
        }
        PreferenceView.setBlueSwitch(activity, locationAuthItem);
    }

    /**
     * OnClick
     *
     * @param view clicked view
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Runs before the double-click check, so the highlight refreshes even for clicks that are
        // then ignored.
        if (this.activity instanceof MineSettingActivity) {
            ((MineSettingActivity) this.activity).refreshDoubleClickHighlight();
        }
        // A repeated click on the same view id that WalletDoubleClickUtil judges to be a double
        // click is dropped. It is still instrumented, but it opens nothing and reports no event.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.print(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Stays null for the privacy statement row and any unmatched id, so reportEvent does
        // nothing for them.
        String eventId = null;
        int id = view.getId();
        if (id == R.id.about_gather_personal_info) {
            String title = activity.getString(R.string.hw_wallet_privacy_statement_summary);
            WebViewActivityUtil.openPrivacySummary(this.activity, title);
            eventId = eventGatherPersonalInfo;
        } else if (id == R.id.linear_3th_info_list) {
            String thinfoTitle = this.activity.getResources()
                .getString(R.string.hw_3th_info_list);
            // Reads the "url_3th_info_list" suffix and tags the URL with "3rdshare".
            openPrivacyPage(this.activity, url3thInfoListKey, thinfoTitle, share3thTag);
            eventId = event3thInfoList;
        } else if (id == R.id.linear_3th_sdk_list) {
            String thSdkTitle = this.activity.getResources()
                .getString(R.string.hw_3th_sdk_list);
            openPrivacyPage(this.activity, url3thSdkListKey, thSdkTitle, sdk3thTag);
            eventId = event3thSdkList;
        } else if (id == R.id.collected_personal_info_list) {
            LogC.info(TAG, "collected_personal_info_list click");
            openCollectedPersonalInfo();
            eventId = eventCollectedPersonalInfo;
        } else if (id == R.id.linear_privacy_statement) {
            LogC.info(TAG, "linear_privacy_statement click");
            LicenseClickUtil.openPrivacyStatement(this.activity);
        }
        // Every path that is not a double click reaches both the event report and the click
        // instrumentation.
        reportEvent(eventId);
        ViewClickInstrumentation.clickOnView(view);
    }

}
