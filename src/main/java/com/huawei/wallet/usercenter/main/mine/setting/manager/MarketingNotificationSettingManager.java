/*
 * Builds the marketing-notification and geofence ("where can use") parts of a settings screen on
 * top of an inflated root view. initView finds the geofence views, decides whether to show them
 * and sets the switch from preferences before attaching its listener. When consent is supported,
 * it also wires the four marketing switches, seeds them from the cached consent code and then asks
 * the server for the current record. The main switch and the push, email and SMS sub-switches
 * mirror each other. Every change is sent through signConsent, and the switch code is cached only
 * after a successful sign. The onTouch hook blocks toggling while offline.
 */
package com.huawei.wallet.usercenter.main.mine.setting.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.server.consent.ConsentBaseManager;
import com.huawei.server.consent.ConsentRecord;
import com.huawei.server.consent.ConsentRecordWithStatus;
import com.huawei.server.consent.SubConsent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.walletmain.R;

public class MarketingNotificationSettingManager implements View.OnTouchListener {

    public static final String TAG = "MarketingNotificationSettingManager";
    public LinearLayout notifyWhereLayout;

    public View notifyWhereDivider;

    public HwSwitch checkWhere;

    public TextView detailUseText;

    public Activity activity;

    public View rootView;

    public View itemLayout;

    public View subItemLayout;

    public HwSwitch mainSwitch;

    public HwSwitch pushSwitch;

    public HwSwitch emailSwitch;

    public HwSwitch smsSwitch;

    public MarketingNotificationSettingManager(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * On Android Q and later, background location must also be granted; on older versions fine
     * location suffices. GPS must be enabled in both cases, so a user with full permissions but
     * GPS off still gets false.
     */
    public final boolean checkLocationPermission() {
        boolean fineLocationPermission = BaseLibUtil.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        boolean backgroundLocationPermission = BaseLibUtil.hasPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION");
        LogC.infoWithFlag(TAG, "checkLocationPermission fineLocation： " + fineLocationPermission + ", backgroundLocation: " + backgroundLocationPermission, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return fineLocationPermission && backgroundLocationPermission && WalletLocationUtil.isGpsEnabled();
        }
        return fineLocationPermission && WalletLocationUtil.isGpsEnabled();
    }

    /**
     * Returns false and shows the no-network toast when offline. onTouch relies on this toast as
     * the user feedback for a swallowed touch.
     */
    public final boolean checkNetwork() {
        if (!Util.isNetworkAvailable(activity)) {
            ToastManager.showToast(activity, R.string.no_network);
            return false;
        }
        return true;
    }

    /**
     * Builds the explanatory text with the inserted "here" phrase coloured and set in the medium
     * font, and makes that range clickable to open the default web page. The span range comes from
     * the raw template: the text before "%s" gives the start. For a template "Use it %s." and
     * phrase "here", beforeHere[0] is "Use it " (7 chars), so the span covers 7 to 11.
     */
    public final void setupWhereCanUseText() {
        try {
            String whereCanUse = activity.getString(R.string.hw_setting_where_can_use_detail_here_new_global);
            String content = activity.getString(R.string.hw_setting_where_can_use_detail_new_global, new Object[]{whereCanUse});
            SpannableString output = new SpannableString(content);
            String[] beforeHere = activity.getString(R.string.hw_setting_where_can_use_detail_new_global).split("%s");
            int start = 0;
            // If the template begins with "%s", the first piece is empty and start is 0. A
            // template that is exactly "%s" splits to an empty array, which this guard also leaves
            // at 0.
            if (beforeHere.length > 0) {
                start = beforeHere[0].length();
            }
            int end = start + whereCanUse.length();
            LogC.infoWithFlag(TAG, "start = " + start + ", end = " + end, false);
            output.setSpan(
                new ForegroundColorSpan(activity.getResources().getColor(R.color.wallet_revision_theme_color)),
                start, end, 
                33);
            output.setSpan(
                new TypefaceSpan(activity.getResources().getString(R.string.emui_text_font_family_medium)),
                start, end, 
                33);
            // The clickable range handed to the touch listener matches the coloured span, so taps
            // outside the phrase do not open the page.
            final int[] positions = new int[] {start, end};
            LicenseClickUtil.TvAgreeOnTouchListener onTouchListener = new LicenseClickUtil.TvAgreeOnTouchListener(detailUseText, activity, new ClickCallBack() {
                @Override
                public void onProtocolClick() {
                    LogC.infoWithFlag(TAG, " performProtocolClick start ", false);
                    if (LicenseCommonUtil.isChinaCountry(activity)) {
                        LogC.infoWithFlag(TAG, " performPrivateClick isChinaCountry : " + true, false);
                    } else {
                        LogC.infoWithFlag(TAG, " performPrivateClick isChinaCountry : " + false, false);
                    }

                    WebViewActivityUtil.openDefaultWebPage(activity);

                    LogC.infoWithFlag(TAG, " performPrivateClick end ", false);
                }

            }, output, positions);
            detailUseText.setOnTouchListener(onTouchListener);
            detailUseText.setText(output);
            detailUseText.setMovementMethod(new LocalLinkMovementMethod());
        } catch (IndexOutOfBoundsException e) {
            LogC.errorWithFlagRaw(TAG, "IndexOutOfBoundsException when deal GeofenceNotifyView", false);
        }
    }

    /**
     * The main switch's checked state is defined as the OR of these three, both on click and when
     * loading consent.
     */
    public final boolean isAnySubSwitchChecked() {
        return pushSwitch.isChecked() || emailSwitch.isChecked() || smsSwitch.isChecked();
    }

    public final void initSwitchViews() {
        // The same number is used to pick the plural form and to fill the format argument.
        String agreeText = activity.getResources().getQuantityString(R.plurals.hw_marketing_receive_noti_sub_title_global, 
            5, new Object[]{5});
        ((TextView) rootView.findViewById(R.id.marketing_notification_sub_title_text)).setText(agreeText);
        mainSwitch = (HwSwitch) rootView.findViewById(R.id.marketing_notification_main_switch);
        pushSwitch = (HwSwitch) rootView.findViewById(R.id.marketing_notification_push_switch);
        emailSwitch = (HwSwitch) rootView.findViewById(R.id.marketing_notification_email_switch);
        smsSwitch = (HwSwitch) rootView.findViewById(R.id.marketing_notification_sms_switch);
        subItemLayout = rootView.findViewById(R.id.marketing_notification_sub_item_layout);
        // The sub-switches are set before signConsent, because signConsent reads the three
        // sub-switches to build the consent it sends.
        mainSwitch.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                LogC.info(TAG, "main switch onclick");
                boolean mainSwitchState = mainSwitch.isChecked();
                pushSwitch.setChecked(mainSwitchState);
                emailSwitch.setChecked(mainSwitchState);
                smsSwitch.setChecked(mainSwitchState);
                signConsent();
                updateSubItemVisibility(isAnySubSwitchChecked());
                ViewClickInstrumentation.clickOnView(view);
            }

        });
        // Shared by all three sub-switches: the main switch follows "any sub checked", so turning
        // off the last one also turns the main switch off.
        View.OnClickListener subSwitchOnclickListener = new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                LogC.info(TAG, "sub switch onclick");
                mainSwitch.setChecked(isAnySubSwitchChecked());
                signConsent();
                updateSubItemVisibility(isAnySubSwitchChecked());
                ViewClickInstrumentation.clickOnView(view);
            }

        };
        pushSwitch.setOnClickListener(subSwitchOnclickListener);
        emailSwitch.setOnClickListener(subSwitchOnclickListener);
        smsSwitch.setOnClickListener(subSwitchOnclickListener);
        // Routing touches through onTouch lets a touch be consumed while offline, so neither click
        // listener fires and no consent is signed.
        mainSwitch.setOnTouchListener(this);
        pushSwitch.setOnTouchListener(this);
        emailSwitch.setOnTouchListener(this);
        smsSwitch.setOnTouchListener(this);
        // Seeds the switches from the code that signConsent caches after a successful sign. With
        // an empty default, SubConsent decides what options are set. Option0, option1 and option3
        // map to push, email and SMS respectively.
        String consentDataString = UserCenterPreferences.getInstance(activity).getString("consent_record_subconsent", "");
        SubConsent subConsent = new SubConsent();
        subConsent.setCode(consentDataString);
        // Non-short-circuit OR evaluates every option; the result matches isAnySubSwitchChecked
        // once the three setChecked calls below run.
        boolean isAnySubConsent = subConsent.isOption0() | subConsent.isOption1() | subConsent.isOption3();
        mainSwitch.setChecked(isAnySubConsent);
        pushSwitch.setChecked(subConsent.isOption0());
        emailSwitch.setChecked(subConsent.isOption1());
        smsSwitch.setChecked(subConsent.isOption3());
        updateSubItemVisibility(isAnySubSwitchChecked());
    }

    // Consumes touches on the marketing switches while offline so they cannot be toggled
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the four marketing switches are gated; any other view falls through with false so
        // its normal handling proceeds.
        int i = v.getId();
        if (i != R.id.marketing_notification_main_switch 
            && i != R.id.marketing_notification_push_switch 
            && i != R.id.marketing_notification_email_switch 
            && i != R.id.marketing_notification_sms_switch) {
            return false;
        }
        return !checkNetwork();
    }

    /**
     * Must run before refreshSwitches or any switch handler, since it assigns the view fields they
     * use. initWhereLayout runs before the divider check below so notifyWhereLayout already has
     * its final visibility.
     */
    public void initView() {
        notifyWhereLayout = (LinearLayout) rootView.findViewById(R.id.ll_notify_where);
        notifyWhereDivider = rootView.findViewById(R.id.notify_where_divide_line);
        checkWhere = (HwSwitch) rootView.findViewById(R.id.check_where);
        detailUseText = (TextView) rootView.findViewById(R.id.tv_detail_use);
        initWhereLayout();
        initCheckWhere();
        // The listener is attached after initCheckWhere sets the initial state, so loading the
        // stored value does not trigger setGeofenceSwitch or a BI report.
        setWhereCheckListener();
        itemLayout = rootView.findViewById(R.id.marketing_notification_item);
        boolean isSupportConsent = UserCenterPreferences.getInstance(activity).getBoolean("consent_is_support", false);
        String tag = TAG;
        LogC.info(tag, "initView isSupportConsent : " + isSupportConsent);
        // Without consent support, the marketing switches are never looked up, and the server
        // query is not made.
        if (isSupportConsent) {
            itemLayout.setVisibility(View.VISIBLE);
            if (notifyWhereLayout.getVisibility() == View.VISIBLE) {
                notifyWhereDivider.setVisibility(View.VISIBLE);
            }
            initSwitchViews();
            // The local cache shown by initSwitchViews is then overwritten by the server record
            // when the query returns.
            queryConsent(activity);
        }
    }

    @HAInstrumented
    public final void onWhereCheckedChanged(CompoundButton v, boolean isChecked) {
        LogC.infoWithFlag(TAG, "checkWhere--->" + isChecked + "<----", false);
        WalletCommonCheckAuthManager.getInstance(activity).setGeofenceSwitch(activity, v, true, "allowGeofencingNotice", isChecked);
        SwitchReportManager.reportSwitchBi(activity, "geofence_switch_bi_report_eventid", isChecked);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The callback may arrive on another thread. So the finishing check happens first, and all
     * view updates are posted with runOnUiThread. The parameter shadows the activity field.
     */
    public final void queryConsent(Activity activity) {
        ConsentBaseManager.queryConsentDefault(activity, AccountManager.getInstance().getAccountInfo().getServiceCountryCode(), new ConsentBaseManager.QueryCallback() {
            @Override
            public void onQueryResult(ConsentRecordWithStatus result) {
                if (activity == null || activity.isFinishing()) {
                    LogC.info(MarketingNotificationSettingManager.TAG, "queryConsent activity is isFinishing");
                    return;
                }
                if (result != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ConsentRecord consentRecord = result.getRecord();
                            if (consentRecord != null) {
                                boolean isAgree = consentRecord.isSigned();
                                LogC.info(TAG, "queryConsent isAgree: " + isAgree);
                                // Sets the switches from the server's options. Sub-item visibility
                                // follows the record's signed flag, not the switch states. A null
                                // record or a null result both hide the sub-items.
                                boolean isAnySubConsent = consentRecord.isOption0() | consentRecord.isOption1() | consentRecord.isOption3();
                                mainSwitch.setChecked(isAnySubConsent);
                                pushSwitch.setChecked(consentRecord.isOption0());
                                emailSwitch.setChecked(consentRecord.isOption1());
                                smsSwitch.setChecked(consentRecord.isOption3());
                                updateSubItemVisibility(isAgree);
                                return;
                            }
                            updateSubItemVisibility(false);
                            LogC.info(TAG, "queryConsent consentRecord is null");
                        }

                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onQueryFailed();
                        }

                    });
                    LogC.info(TAG, "queryConsent query fail");
                }
            }

            public final void onQueryFailed() {
                updateSubItemVisibility(false);
            }

        });
    }

    /**
     * Re-applies the switch style to all five switches; callers pass false to skip the work.
     */
    public void refreshSwitches(boolean isNeedUpdateView) {
        if (!isNeedUpdateView) {
            return;
        }
        ViewUtil.refreshSwitchStyle(activity, mainSwitch);
        ViewUtil.refreshSwitchStyle(activity, pushSwitch);
        ViewUtil.refreshSwitchStyle(activity, emailSwitch);
        ViewUtil.refreshSwitchStyle(activity, smsSwitch);
        ViewUtil.refreshSwitchStyle(activity, checkWhere);
    }

    public final void updateSubItemVisibility(boolean isVisible) {
        subItemLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The switch shows on only when the stored preference is on and location permission plus GPS
     * are currently available. Revoking permission therefore displays it off without changing the
     * stored value.
     */
    public final void initCheckWhere() {
        boolean isCheckWhere = UserCenterPreferences.getInstance(activity).getBoolean("allowGeofencingNotice", false);
        LogC.infoWithFlag(TAG, "isCheckWhere： " + isCheckWhere, false);
        if (isCheckWhere && checkLocationPermission()) {
            checkWhere.setChecked(true);
        } else {
            checkWhere.setChecked(false);
        }
    }

    /**
     * In the isChina2 case the method returns before any check, so the layout keeps its
     * layout-file visibility. Otherwise, all three conditions must hold: the oversea pass is
     * supported; the com.huawei.hwid version is at least 40002310 or com.huawei.hms is installed;
     * and the device is Honor or the ROM version comparison with the stored "geofence_rom_version"
     * passes.
     */
    public final void initWhereLayout() {
        String lastRomVersion = UserCenterPreferences.getInstance(activity).getString("geofence_rom_version", "");
        if (AccountComonUtil.isChina2()) {
            return;
        }
        if (OverseaWalletPassUtil.isOverseaPassSupported(activity) 
            && (PackageUtil.getVersionCode(activity, "com.huawei.hwid") >= 40002310 
                || PackageUtil.isPackageInstalled(activity, "com.huawei.hms")) 
            && (WidgetBuilder.isHonor() 
                || EMUIBuildUtil.compareRomVersion(EMUIBuildUtil.EMUI_ROM_VERSION, lastRomVersion))) {
            notifyWhereLayout.setVisibility(View.VISIBLE);
            setupWhereCanUseText();
        }
    }

    /**
     * The overall agree flag is true when any channel is selected. For example, push on with email
     * and SMS off sends agree=true with only option0 set.
     */
    public final void signConsent() {
        boolean isAnySubConsent = isAnySubSwitchChecked();
        LogC.info(TAG, "signConsent isAgree:" + isAnySubConsent);
        final SubConsent consent = new SubConsent();
        consent.setOption0(pushSwitch.isChecked());
        consent.setOption1(emailSwitch.isChecked());
        consent.setOption3(smsSwitch.isChecked());
        ConsentBaseManager.signConsentWithSubConsent(activity, isAnySubConsent, consent, new ConsentBaseManager.SignCallback() {
            @Override
            public void onSignResult(int resultCode) {
                LogC.info(TAG, "signConsent resultCode:" + resultCode);
                // Only a zero result updates the cached code, so after a failed sign the cache
                // still holds the last successful choice. The application context is used because
                // the callback can outlive the activity.
                if (resultCode == 0) {
                    UserCenterPreferences.getInstance(activity.getApplicationContext()).putString("consent_record_subconsent", consent.toCode());
                }
            }

        });
    }

    public final void setWhereCheckListener() {
        checkWhere.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Field initializers run before the constructor body, so this is non-null by the time
     * setWhereCheckListener is called from initView.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = (v, isChecked) -> onWhereCheckedChanged(v, isChecked);
}
