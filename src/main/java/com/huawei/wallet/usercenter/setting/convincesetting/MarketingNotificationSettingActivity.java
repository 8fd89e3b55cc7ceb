/*
 * Builds a settings screen with two optional blocks: a location-based notice switch, and a
 * marketing consent panel with a main switch plus push, email and SMS switches. onCreate inflates
 * the layout, and initView decides which blocks show, seeds their switches from stored
 * preferences, and shows the divider only when both blocks are visible. The consent switches are
 * first filled from the cached sub-consent code, then overwritten by the remote query result
 * through MarketingConsentQueryCallback. Each click re-signs consent and caches the new code when
 * signing succeeds. Touches on the consent switches are swallowed while offline, and static
 * forward methods expose the private handlers to code outside this class.
 */
package com.huawei.wallet.usercenter.setting.convincesetting;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.server.consent.ConsentBaseManager;
import com.huawei.server.consent.SubConsent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

import unnamed.MainSwitchClickListener;
import unnamed.SubSwitchClickListener;
import unnamed.WhereCheckedListener;

public class MarketingNotificationSettingActivity extends BaseWalletActivity
        implements View.OnTouchListener {
    static final String TAG = MarketingNotificationSettingActivity.class.getSimpleName();

    /**
     * Package-private so MarketingConsentQueryCallback can set the consent switches from a query
     * result; these fields stay null unless initConsentSwitches has run.
     */
    Switch mainSwitch;

    Switch pushSwitch;

    Switch emailSwitch;

    Switch smsSwitch;

    private Switch whereSwitch;

    private TextView detailText;

    private View divider;

    private View marketingItem;

    private LinearLayout whereLayout;

    /**
     * Container of the three channel switches, toggled by setSubItemsVisible; null when consent is
     * not supported.
     */
    private View subItemLayout;

    /**
     * Created once with the activity, but attached only in bindWhereListener, after the switch's
     * initial state is set.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = new WhereCheckedListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_notification_settings);
        setTitle(getResources().getString(R.string.hw_setting_notificatiaon));
        initView();
    }

    private void initView() {
        whereLayout = (LinearLayout) findViewById(R.id.ll_notify_where);
        whereSwitch = (Switch) findViewById(R.id.check_where);
        detailText = (TextView) findViewById(R.id.tv_detail_use);
        // Order matters here: the switch gets its stored state before the listener is bound, so
        // that initial setChecked does not fire onWhereCheckedChanged and send a status change.
        updateWhereVisibility();
        initWhereSwitch();
        bindWhereListener();

        marketingItem = findViewById(R.id.marketing_notification_item);
        // Consent controls are built and queried only when this stored flag is true; otherwise the
        // consent switches and subItemLayout stay null.
        boolean isSupportConsent = UserCenterPreferences.getInstance(this)
                .getValue("consent_is_support", false);
        LogC.i(TAG, "initView  isSupportConsent : " + isSupportConsent);
        if (isSupportConsent) {
            marketingItem.setVisibility(View.VISIBLE);
            initConsentSwitches();
            queryConsent(this);
        }

        divider = findViewById(R.id.notificatoin_menu_divider);
        // 两块都展示的时，展示分割线，否则不显示
        if (marketingItem.getVisibility() == View.VISIBLE && whereLayout.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initConsentSwitches() {
        TextView txtSubTitle = (TextView) findViewById(R.id.marketing_notification_sub_title_text);
        // The quantity 5 both picks the plural form and fills the format argument.
        String consetnSub = getResources().getQuantityString(R.plurals.hw_marketing_receive_noti_sub_title_global, 5, 5);
        txtSubTitle.setText(consetnSub);

        this.mainSwitch = (Switch) findViewById(R.id.marketing_notification_main_switch);
        this.pushSwitch = (Switch) findViewById(R.id.marketing_notification_push_switch);
        this.emailSwitch = (Switch) findViewById(R.id.marketing_notification_email_switch);
        this.smsSwitch = (Switch) findViewById(R.id.marketing_notification_sms_switch);
        subItemLayout = findViewById(R.id.marketing_notification_sub_item_layout);
        mainSwitch.setOnClickListener(new MainSwitchClickListener(this));
        SubSwitchClickListener subSwitchClickListener = new SubSwitchClickListener(this);
        pushSwitch.setOnClickListener(subSwitchClickListener);
        emailSwitch.setOnClickListener(subSwitchClickListener);
        smsSwitch.setOnClickListener(subSwitchClickListener);
        mainSwitch.setOnTouchListener(this);
        pushSwitch.setOnTouchListener(this);
        emailSwitch.setOnTouchListener(this);
        smsSwitch.setOnTouchListener(this);
        // Seeds the switches from the code cached after the last successful sign, so the panel
        // shows a state before the remote query answers.
        String subConsentStr = UserCenterPreferences.getInstance(this)
                .getValue("consent_record_subconsent", "");
        LogC.i(TAG, "subConsentStr :" + subConsentStr);
        SubConsent subConsent = new SubConsent();
        subConsent.setCode(subConsentStr);
        // The main switch is the OR of the three channels; for example, push on with email and SMS
        // off gives main on.
        mainSwitch.setChecked(subConsent.isOption0() | subConsent.isOption1() | subConsent.isOption3());
        pushSwitch.setChecked(subConsent.isOption0());
        emailSwitch.setChecked(subConsent.isOption1());
        smsSwitch.setChecked(subConsent.isOption3());
    }

    private void onMainSwitchClick(View v) {
        LogC.i(TAG, "main switch onclick");
        // A click listener runs after the switch has already toggled itself, so isChecked is the
        // new state, and all three channels copy it.
        if (mainSwitch.isChecked()) {
            pushSwitch.setChecked(true);
            emailSwitch.setChecked(true);
            smsSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
            emailSwitch.setChecked(false);
            smsSwitch.setChecked(false);
        }
        // Signing happens after the channels are set, so the sent sub-consent matches the visible
        // switches; afterwards panel visibility equals the main switch state.
        signConsent();
        boolean isChecked = isAnySubConsentChecked();
        setSubItemsVisible(isChecked);
    }

    private void onSubSwitchClick(View v) {
        LogC.i(TAG, "sub switch onclick");
        // The main switch becomes the OR of the channels; for example, turning off the last
        // enabled channel turns main off and hides the panel.
        mainSwitch.setChecked(isAnySubConsentChecked());
        signConsent();
        boolean isChecked = isAnySubConsentChecked();
        setSubItemsVisible(isChecked);
    }

    void setSubItemsVisible(boolean isVisible) {
        if (isVisible) {
            subItemLayout.setVisibility(View.VISIBLE);
        } else {
            subItemLayout.setVisibility(View.GONE);
        }
    }

    private boolean isAnySubConsentChecked() {
        return pushSwitch.isChecked() || emailSwitch.isChecked() || smsSwitch.isChecked();
    }

    private void signConsent() {
        // Overall agreement is true when at least one channel is on; push, email and SMS map to
        // options 0, 1 and 3, and option 2 is never set here.
        boolean isAgree = isAnySubConsentChecked();
        LogC.i(TAG, "signConsent isAgree:" + isAgree);
        final SubConsent consent = new SubConsent();
        consent.setOption0(pushSwitch.isChecked());
        consent.setOption1(emailSwitch.isChecked());
        consent.setOption3(smsSwitch.isChecked());
        ConsentBaseManager.signConsentWithSubConsent(this, isAgree, consent, new ConsentBaseManager.SignCallback() {
            @Override
            public void onSignResult(int errorCode) {
                LogC.i(TAG, "signConsent errorCode:" + errorCode);
                // Only a zero error code updates the cache, so after a failed sign the next
                // initConsentSwitches restores the last stored code rather than the current switch
                // state.
                if (errorCode == 0) {
                    UserCenterPreferences.getInstance(getApplicationContext()).setValue(
                            "consent_record_subconsent", consent.toCode());
                }
            }
        });
    }

    private void queryConsent(final Activity activity) {
        // The query is scoped to the current account's service country code, and its result goes
        // to MarketingConsentQueryCallback.
        ConsentBaseManager.queryConsentDefault(activity,
                AccountManager.getInstance().getAccountInfo().getServiceCountryCode(),
                new MarketingConsentQueryCallback(this, activity));
    }

    private void updateWhereVisibility() {
        String geofenceRomVersion = UserCenterPreferences.getInstance(this.mContext)
                .getValue("geofence_rom_version", "");
        // The block is shown only when all of these hold: outside China, oversea passes supported,
        // one named package at version code 40002310 or above or a second package installed, and
        // either WidgetBuilder.isHonor() or the ROM version check against the stored geofence ROM
        // version passes.
        if (!AccountComonUtil.isChina()
                && OverseaWalletPassUtil.isOverseaPassSupported(this)
                && (PackageUtil.getVersionCode(this, "com.huawei.hwid") >= 40002310
                || PackageUtil.isAppInstalled(this, "com.huawei.hms"))
                && (WidgetBuilder.isHonor()
                || EMUIBuildUtil.compareRomVer(EMUIBuildUtil.EMUI_ROM_VERSION, geofenceRomVersion))) {
            whereLayout.setVisibility(View.VISIBLE);
            setupDetailText();
        }

    }

    private void setupDetailText() {
        try {
            // The link text is formatted into the full sentence, and its position is then located
            // so it can be coloured and made clickable.
            String spanString = getString(R.string.hw_setting_where_can_use_detail_here_new_global);
            String allString = getString(R.string.hw_setting_where_can_use_detail_new_global, spanString);
            SpannableString spannable = new SpannableString(allString);
            // The template is fetched again without arguments, so it still holds %s; the text
            // before the first %s gives the span start. Example: a template "Tap %s for details"
            // with link "here" gives start 4 and end 8.
            String startSt = getString(R.string.hw_setting_where_can_use_detail_new_global).split("%s")[0];
            int start = startSt.length();
            int end = start + spanString.length();

            LogC.i(TAG, "start = " + start + ", end = " + end, false);
            spannable.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.emui_functional_blue)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span bounds are handed to the touch listener together with the callback that
            // opens the privacy policy page.
            final int[] index = {start, end};
            LicenseClickUtil.TvAgreeOnTouchListener listener =
                    new LicenseClickUtil.TvAgreeOnTouchListener(detailText, MarketingNotificationSettingActivity.this,
                            new ClickCallBack() {
                                @Override
                                public void onProtocolClick() {
                                    LogC.i(TAG, " performProtocolClick start ", false);
                                    boolean isChinaCountry = LicenseCommonUtil.isChinaCountry(
                                            MarketingNotificationSettingActivity.this);
                                    LogC.i(TAG, " performPrivateClick isChinaCountry : " + isChinaCountry, false);
                                    WebViewActivityUtil.startWalletPrivacyPolicyPage(
                                            MarketingNotificationSettingActivity.this);
                                    LogC.i(TAG, " performPrivateClick end ", false);
                                }
                            }, spannable, index);
            detailText.setOnTouchListener(listener);
            detailText.setText(spannable);
            // The movement method lets the spanned text react to touches on the link.
            detailText.setMovementMethod(LocalLinkMovementMethod.getInstance());
        } catch (IndexOutOfBoundsException e) {
            LogC.e(TAG, "IndexOutOfBoundsException when deal GeofenceNotifyView", false);
        }
    }

    private void initWhereSwitch() {
        // A stored opt-in alone is not enough: the switch shows on only if the location
        // permissions and GPS also check out right now.
        if (UserCenterPreferences.getInstance(this.mContext)
                .getValue("allowGeofencingNotice", false)
                && hasLocationPermissions()) {
            whereSwitch.setChecked(true);
        } else {
            whereSwitch.setChecked(false);
        }
    }

    private boolean hasLocationPermissions() {
        boolean hasFine = BaseLibUtil.isGrantedPermission(this.mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasBackground = BaseLibUtil.isGrantedPermission(this.mContext,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // From Q upward, background location permission is also required; below Q it is computed
        // but not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return hasFine && hasBackground
                    && WalletLocationManager.isGpsLocationOpened(this.mContext);
        } else {
            return hasFine && WalletLocationManager.isGpsLocationOpened(this.mContext);
        }
    }

    private void onWhereCheckedChanged(CompoundButton buttonView, boolean newState) {
        LogC.i(TAG, "checkWhere--->" + newState + "<----", false);
        // Passes the button, the preference key that initWhereSwitch reads, and the new state to
        // WalletCommonCheckAuthManager; the change is then reported with the same state.
        WalletCommonCheckAuthManager.getInstance(this.mContext).setGeographySwitchCloudStatus(
                this, buttonView, true, "allowGeofencingNotice", newState);
        SwitchReportManager.reportSwitchBi(this, "geofence_switch_bi_report_eventid", newState);
    }

    private void bindWhereListener() {
        this.whereSwitch.setOnCheckedChangeListener(this.checkedListener);
    }

    /**
     * When offline, a no-network toast is shown as a side effect of the check.
     */
    private boolean checkNetworkAvailable() {
        if (!Util.isNetworkAvailable(mContext)) {
            ToastManager.show(mContext, R.string.no_network);
            return false;
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so while offline the consent switches do not toggle
        // and no sign request is sent; touches on other views pass through.
        switch (v.getId()) {
            case R.id.marketing_notification_main_switch:
            case R.id.marketing_notification_push_switch:
            case R.id.marketing_notification_email_switch:
            case R.id.marketing_notification_sms_switch:
                return !checkNetworkAvailable();
        }
        return false;
    }

    /**
     * These static forwards give code outside this class access to the private click and check
     * handlers.
     */
    public static void forwardMainSwitchClick(MarketingNotificationSettingActivity a, View v) {
        a.onMainSwitchClick(v);
    }

    public static void forwardSubSwitchClick(MarketingNotificationSettingActivity a, View v) {
        a.onSubSwitchClick(v);
    }

    public static void forwardWhereChecked(MarketingNotificationSettingActivity a, CompoundButton b, boolean s) {
        a.onWhereCheckedChanged(b, s);
    }
}
