/*
 * Drives the notification, privacy and miscellaneous sections of the wallet settings screen. It
 * looks up views under a root view, sets their visibility from account, region, device and feature
 * checks, and turns switch taps into preference reads, server switch updates and analytics
 * reports. initViews has to run before initialize, because initialize and most helpers use the
 * fields initViews fills; the lifecycle methods below are the host's entry points. Slow work runs
 * on a pool thread or in server callbacks and comes back through LocalHandler, which holds the
 * manager weakly, or through runOnUiThread. The personal recommendation switch is state shared by
 * the switch listener, a confirmation dialog, the accessibility delegate and saved instance state,
 * all keyed on personalRecommendOn.
 */
package com.huawei.wallet.usercenter.main.mine.setting.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.AutoOpenNfcSettingActivity;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.passcommon.base.beacon.BeaconPermissionManager;
import com.huawei.wallet.passcommon.base.beacon.control.BeaconModelControlManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.setting.ServiceAgreementAndRulesActivity;
import com.huawei.wallet.ui.setting.WelcomePageReportManager;
import com.huawei.wallet.ui.setting.about.LicenseUtil;
import com.huawei.wallet.usercenter.main.mine.OtherSettingPopBubbleWindow;
import com.huawei.wallet.usercenter.main.mine.about.MineAboutClick;
import com.huawei.wallet.usercenter.main.mine.checkupadate.MineCheckUpdateViewManager;
import com.huawei.wallet.usercenter.main.mine.recovery.MineRecoveryClick;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.usercenter.main.mine.setting.MoreSettingActivity;
import com.huawei.wallet.usercenter.setting.convincesetting.PrivaTraLocationSwitchView;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.NotificationSwitchReportUtil;
import com.huawei.wallet.util.PersonalRecommendReportUtil;
import com.huawei.wallet.util.RefuelSupportUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.AdjustTextView;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as the click listener for several preferences, as the Runnable that setLayoutReady posts to
 * the UI thread, and as the global layout listener that scrolls the screen to its bottom when it
 * is opened from the home personal dialog.
 */
public class OtherSettingManager implements View.OnClickListener, Runnable, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TRANS_NOTIFICATION_SWITCH_KEY = "TransNotificationSwitch";
    public static final String TRANS_SWITCH_REPORT_ID = "OtherConvinceSettingActivity_TransSwitch";
    public static final String SERVICE_NOTIFICATION_SWITCH_KEY = "ServiceNotificationSwitch";
    public static final String SERVICE_SWITCH_REPORT_ID = "OtherConvinceSettingActivity_ServiceSwitch";
    /**
     * These codes are passed in pairs to WalletCommonCheckAuthManager.getUserConfigFromServer(): 101 with 102, 103 with
     * 104. LocalHandler acts only on 101 and 103.
     */
    public static final int AUTH_REQUEST_CODE_102 = 102;
    public static final int AUTH_REQUEST_CODE_101 = 101;
    public static final int AUTH_REQUEST_CODE_103 = 103;
    public static final int AUTH_REQUEST_CODE_104 = 104;
    public static final String TAG = "OtherSettingManager";
    /**
     * Bundle key under which onSaveInstanceState stores whether the personal recommendation dialog
     * was showing; the constructor reads it back.
     */
    public static final String KEY_PERSONAL_SWITCH_VISIBLE = "isPersonalSwitchVisible";
    /**
     * Sent by fetchAiSupportModel's callback when the dictionary value does not contain
     * Build.MODEL; LocalHandler answers it with setRefreshPending.
     */
    public static final int MSG_AI_MODEL_UNSUPPORTED = 1222;
    public static final int TIP_INDEX_FIRST = 1;
    public static final int TIP_INDEX_SECOND = 2;
    public static final int TIP_INDEX_THIRD = 3;
    public static final int TIP_INDEX_FOURTH = 4;
    public static final String TRANS_SUFFIX = "_Trans";
    public static final String SERVICE_SUFFIX = "_Service";
    public static final long DELAY_MILLIS = 500L;
    /**
     * Compared with the saved support flag in isOneKeyRecoveryShown; any other string, null
     * included, counts as unsupported.
     */
    public static final String SUPPORTED_VALUE = "1";
    /**
     * Serves as the local preference key, the server switch type and the key looked up in the map
     * carried by the 103 reply.
     */
    public static final String KEY_PERSONAL_RECOMMEND_SWITCH = "personalRecommendationSwitch";
    public View rootView;
    public HwAdvancedCardView otherSettingContentCard;
    public LinearLayout otherSettingLayout;
    public RelativeLayout openNotificationsContainer;
    public RelativeLayout openNotificationLayout;
    public HwImageView notificationCloseIcon;
    public HwButton notificationOpenButton;
    public PreferenceView autoNfcPreference;
    public TextView autoNfcSubTitle;
    public PreferenceView personalizedAdPreference;
    public PreferenceView appCenterPreference;
    public PreferenceView morePreference;
    public PreferenceView aboutPreference;
    public Activity activity;
    public PreferenceView marketingNotificationPreference;
    public LinearLayout marketingOverseaLayout;
    /**
     * Last status read from AutoNfcOpenUtil in initAutoNfcView and passed to
     * AutoOpenNfcSettingActivity as status_nfc; it stays 0 until initAutoNfcView reaches the
     * status read.
     */
    public int autoNfcStatus;
    public HwTextView notificationTitle;
    /**
     * Created lazily and reused by showPersonalRecommendDialog, so it is non-null only after the
     * dialog has been shown once, which is what onSaveInstanceState and refreshOnResume test.
     */
    public HwDialogInterface personalDialog;
    /**
     * Built while the manager is constructed, so the Handler binds to that thread's looper;
     * onDestroy clears its queue.
     */
    public LocalHandler handler = new LocalHandler(this);
    public PreferenceView personalRecommendPreference;
    public boolean layoutReady;
    /**
     * Set by the MSG_AI_MODEL_UNSUPPORTED message; run checks it after setLayoutReady posts this
     * object.
     */
    public boolean refreshPending;
    /**
     * Holds the switch value as currently displayed. While the close confirmation dialog is open
     * it can differ from what the server holds, because showPersonalRecommendDialog flips it first
     * and only the positive button pushes it.
     */
    public boolean personalRecommendOn;
    /**
     * Read from the launching intent's from_source extra in initialize and onResume; onClick
     * replaces an empty value with other_convince_setting before passing it to the More screen.
     */
    public String fromSource;
    public PreferenceView beaconAreaPreference;
    public PreferenceView serviceAgreementPreference;
    public PreferenceView notifyWherePreference;
    public LinearLayout notifyWhereLayout;
    public HwTextView openNotificationAlertTip;
    public HwAdvancedCardView noticeCardLayout;
    public TextView topNotifyTitle;
    public RelativeLayout transRepaymentItem;
    public View divideLine4;
    public HwImageView transRepaymentIcon;
    public HwSwitch transRepaymentSwitch;
    public HwTextView openChannelTransText;
    public AdjustTextView transRepaymentTitle;
    public RelativeLayout transRepaymentExpandLayout;
    public RelativeLayout serviceNoticeItem;
    public View divideLine5;
    public HwImageView serviceNoticeIcon;
    public HwSwitch serviceNoticeSwitch;
    public HwTextView openChannelServiceText;
    public AdjustTextView serviceNoticeTitle;
    public RelativeLayout serviceNoticeExpandLayout;
    public RelativeLayout activitiesOffersItem;
    public HwImageView offersTitleIcon;
    public HwSwitch offersNoticeSwitch;
    public AdjustTextView offersTitle;
    public RelativeLayout offersExpandLayout;
    public AdjustTextView approachNoticeTitle;
    public RelativeLayout approachExpandLayout;
    public RelativeLayout approachNoticeItem;
    public View divideLine6;
    public HwImageView approachNoticeIcon;
    public TextView bottomTitle;
    public MineCheckUpdateViewManager checkUpdateManager;

    public ScrollToTopScrollView rootScrollView;

    /**
     * Set to true at the start of initialize; it gates the transaction, service and offers notice
     * items and the notification prompt.
     */
    public boolean isOpen;
    public TextView personalTitle;
    public HwAdvancedCardView personalCard;
    /**
     * Has to be set through setFromMinimalActivity before initViews for applyBlueSwitchStyle to
     * act on it; it is also forwarded to each settings screen opened from here.
     */
    public boolean fromMinimalActivity = false;
    /**
     * Shared by the beacon, marketing, geofence and personal recommendation preferences; each
     * registers it with its own view id, and that id selects the branch below.
     */
    public PreferenceView.PreferenceSwitchClickListener switchClickListener = new PreferenceView.PreferenceSwitchClickListener() {
        @Override
        public void onClick(int id) {
            // Flips the beacon preference and hands the switch view and the new value to
            // BeaconPermissionManager.
            if (id == R.id.beacon_area_layout) {
                boolean isAgree = !beaconAreaPreference.isChecked();
                beaconAreaPreference.setSwitch(isAgree);
                BeaconPermissionManager.getInstance(BaseCommonContext.c().b()).onLocationSwitchChanged(activity, beaconAreaPreference.getSwitch(), isAgree);
            } else if (id == R.id.marketing_notification_cn_item) {
                // The marketing switch refuses to change while offline: a toast is shown and the
                // switch keeps its state.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastManager.showToast(activity, R.string.no_network);
                    return;
                }
                boolean isAgree = !marketingNotificationPreference.isChecked();
                LogC.m(OtherSettingManager.TAG, "click marketingNotificationSwitch, isAgree: " + isAgree, false);
                marketingNotificationPreference.setSwitch(isAgree);
                reportMarketingSetting(isAgree);
            } else if (id == R.id.notify_where_layout) {
                // Flips the geofence preference, passes the switch view and new value to
                // setGeofenceSwitch under the allowGeofencingNotice key, then reports the change.
                boolean isAgree = !notifyWherePreference.isChecked();
                LogC.m(OtherSettingManager.TAG, "checkWhere--->" + isAgree + "<----", false);
                notifyWherePreference.setSwitch(isAgree);
                WalletCommonCheckAuthManager.getInstance(activity).setGeofenceSwitch(activity, notifyWherePreference.getSwitch(), true, "allowGeofencingNotice", isAgree);
                SwitchReportManager.reportSwitchBi(activity, "geofence_switch_bi_report_eventid", isAgree);
            } else if (id == R.id.personal_recommend_rl) {
                LogC.m(OtherSettingManager.TAG, "personal recommend switch click", false);
                // Turning the switch off needs confirmation through showPersonalRecommendDialog,
                // while turning it on is applied and pushed to the server at once; offline,
                // neither happens and a network error toast is shown.
                if (NetworkUtil.isNetworkConnected(activity)) {
                    if (personalRecommendOn) {
                        showPersonalRecommendDialog();
                    } else {
                        // Example: personalRecommendOn false becomes true, the switch shows on,
                        // and the server receives personalRecommendationSwitch = true before both
                        // reports run.
                        personalRecommendOn = !personalRecommendOn;
                        personalRecommendPreference.setSwitch(personalRecommendOn);
                        pushServerSwitch(KEY_PERSONAL_RECOMMEND_SWITCH, personalRecommendOn);
                        PersonalRecommendReportUtil.reportSwitchEvent(personalRecommendOn);
                        PersonalRecommendReportUtil.reportSwitchState(activity, personalRecommendOn);
                    }
                    return;
                }
                LogC.j(OtherSettingManager.TAG, "network is not connected", false);
                SecureKeyboardUtil.showToast(activity, R.string.huaweipay_network_error);
            }
        }
    };

    /**
     * Receives replies from WalletCommonCheckAuthManager and the AI model lookup and forwards them
     * to the manager. It holds the manager through a WeakReference, so a queued message does not
     * keep it reachable; a message that arrives after the manager is collected is only logged.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<OtherSettingManager> managerRef;

        public LocalHandler(OtherSettingManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtherSettingManager otherSettingManager = this.managerRef.get();
            if (otherSettingManager == null) {
                LogC.j(OtherSettingManager.TAG, "activity is null", false);
                return;
            }
            switch (msg.what) {
                case AUTH_REQUEST_CODE_101:
                    // A 101 reply with a null obj is ignored; otherwise its content is not read,
                    // and onAuthCheckedMessage reloads the switches from preferences.
                    if (msg.obj == null) {
                        return;
                    }
                    otherSettingManager.onAuthCheckedMessage();
                    return;
                case AUTH_REQUEST_CODE_103:
                    Object object = msg.obj;
                    if (object == null) {
                        return;
                    }
                    // Only a Map payload is applied; a payload of any other type is dropped.
                    if (object instanceof Map) {
                        otherSettingManager.applyPersonalRecommendationMap((Map) object);
                        return;
                    }
                    return;
                case MSG_AI_MODEL_UNSUPPORTED:
                    otherSettingManager.setRefreshPending();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Makes the personal recommendation preference present itself to accessibility services as a
     * checkable Switch. The reported checked state needs both the flag given at construction and
     * the manager's current personalRecommendOn, so with the true passed in initViews it follows
     * the switch.
     */
    public class OtherConvinceSwitchAccessibility extends AccessibilityDelegateCompat {
        public boolean checked;

        public OtherConvinceSwitchAccessibility(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            event.setClassName(Switch.class.getName());
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
            boolean z = false;
            if (this.checked && OtherSettingManager.this.personalRecommendOn) {
                z = true;
            }
            info.setChecked(z);
        }
    }

    /**
     * Caps a title's width at a share of UiUtil.getScreenWidthByConfig's value: 0.45 when ElderModeUtil.isElderModeActive() is true,
     * otherwise 0.55, rounded to the nearest pixel. For 1080 and 0.55: 594.0 + 0.5 = 594.5, cast
     * to 594.
     */
    public static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final TextView textView;
        public final Context context;

        private GlobalLayoutListener(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        /**
         * A title still narrower than the cap leaves the listener registered, so it is checked
         * again on the next layout pass; only a title at or past the cap is clamped, and only then
         * is the listener removed.
         */
        @Override
        public void onGlobalLayout() {
            int tvTitleWidth = this.textView.getMeasuredWidth();
            float proportion = ElderModeUtil.isElderModeActive() ? 0.45f : 0.55f;
            int maxWidth = (int) ((UiUtil.getScreenWidthByConfig(this.context, null) * proportion) + 0.5f);
            LogC.m(OtherSettingManager.TAG, "setTvTitleMaxWidth onGlobalLayout tvTitleWidth=" + tvTitleWidth + ", maxWidth=" + maxWidth, false);
            if (this.textView.getMeasuredWidth() >= maxWidth) {
                ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
                layoutParams.width = maxWidth;
                this.textView.setLayoutParams(layoutParams);
                this.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Only stores the activity and root view and restores the dialog state; the views are looked
     * up later by initViews.
     */
    public OtherSettingManager(Activity activity, View view, InitParams initParams, Bundle savedInstanceState) {
        this.activity = activity;
        this.rootView = view;
        // The saved flag records whether the confirm dialog was up, not the switch value. When it
        // is true, showPersonalRecommendDialog flips it to false and shows the dialog again,
        // matching the off state the switch had while the dialog was open. The dialog is shown
        // once the root view is attached, after the views have been looked up. Nothing is saved
        // when the dialog was never created, so getBoolean returns false and no dialog is shown.
        if (savedInstanceState != null) {
            this.personalRecommendOn = savedInstanceState.getBoolean(KEY_PERSONAL_SWITCH_VISIBLE);
            if (this.personalRecommendOn) {
                this.rootView.post(() -> showPersonalRecommendDialog());
            }
        }
    }

    public void onSaveInstanceState(Bundle arg0) {
        if (this.personalDialog != null) {
            arg0.putBoolean(KEY_PERSONAL_SWITCH_VISIBLE, this.personalDialog.isShowing());
        }
    }

    /**
     * Runs checkAutoOpenNfcSupport on a pool thread of type 10010, because it queries pass status
     * before any view changes; the results come back through runOnUiThread.
     */
    public final void querySupportAutoOpenNfcAsync() {
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportAutoOpenNfcView", () -> checkAutoOpenNfcSupport());
    }

    /**
     * Uses the views initViews looked up, so it must run after it. It sets isOpen, lays out the
     * notice items and notification prompt, asks the server for the user config with codes 101 and
     * 102, then applies region, child account, device and feature rules in turn. Later calls can
     * hide what earlier ones showed, so their order decides the final visibility.
     */
    public void initialize() {
        this.fromSource = new SafeIntent(this.activity.getIntent()).getStringExtra("from_source");
        this.isOpen = true;
        initTransAndServiceOfferView();
        refreshNotificationView();
        if (!this.isOpen) {
            initBeaconSwitchPlaceholder();
        } else {
            // The reply arrives as message 101 on handler and resets the three notice switches
            // from preferences.
            WalletCommonCheckAuthManager.getInstance(this.activity).getUserConfigFromServer(this.handler, AUTH_REQUEST_CODE_101, AUTH_REQUEST_CODE_102);
        }
        // Marketing settings are skipped for child accounts and when the extended service is off,
        // which leaves the marketing views in the hidden state initViews gave them.
        if (!AccountComonUtil.isChildAccount() && ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen()) {
            initMarketingSetting();
        }
        updateNoticeCard();
        ((PrivaTraLocationSwitchView) this.rootView.findViewById(R.id.privatra_location_switch_layout)).bindHintAndSwitch(this.activity);
        hideNoticeSectionIfNotChina();
        fetchAiSupportModel();
        hideIfThirdPhone();
        updateBottomVisibility();
        // The scroll-to-bottom layout listener is registered only when the screen was opened from
        // the home personal dialog.
        if ("home_personal_dialog_setting".equals(this.fromSource)) {
            this.rootScrollView = (ScrollToTopScrollView) this.rootView.findViewById(R.id.setting_root_view);
            this.rootScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        // Runs last, so the child account hiding wins over anything shown before it.
        refreshSettingLayoutVisibility();
    }

    /**
     * Outside the China region the three notice items, their dividers and the personal
     * recommendation section are removed, and the More item loses its divider.
     */
    public final void hideNoticeSectionIfNotChina() {
        if (!AccountComonUtil.isChina2()) {
            transRepaymentItem.setVisibility(View.GONE);
            divideLine4.setVisibility(View.GONE);
            serviceNoticeItem.setVisibility(View.GONE);
            divideLine5.setVisibility(View.GONE);
            activitiesOffersItem.setVisibility(View.GONE);
            personalTitle.setVisibility(View.GONE);
            personalCard.setVisibility(View.GONE);
            morePreference.setDividerLineVisible(false);
        }
    }

    /**
     * When the extended service is off, the bottom card and its title are hidden whatever the
     * items inside them show.
     */
    public final void updateBottomVisibility() {
        if (!ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen()) {
            bottomTitle.setVisibility(View.GONE);
            otherSettingContentCard.setVisibility(View.GONE);
        }
    }

    /**
     * True only when all three items are GONE; an INVISIBLE item counts as present.
     */
    public final boolean isBottomSectionHidden() {
        return autoNfcPreference.getVisibility() == View.GONE && morePreference.getVisibility() == View.GONE && appCenterPreference.getVisibility() == View.GONE;
    }

    /**
     * The order of checks decides the result. When AccountComonUtil.isChildAccount() is true, the sections are
     * hidden and nothing else runs. Otherwise either check below shows the marketing layout, and
     * updateOverseaVisibility is only the fallback.
     */
    public void refreshSettingLayoutVisibility() {
        if (AccountComonUtil.isChildAccount()) {
            openNotificationsContainer.setVisibility(View.GONE);
            openNotificationAlertTip.setVisibility(View.GONE);
            topNotifyTitle.setVisibility(View.GONE);
            noticeCardLayout.setVisibility(View.GONE);
            notifyWhereLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.privatra_location_switch_layout).setVisibility(View.GONE);
            personalTitle.setVisibility(View.GONE);
            personalCard.setVisibility(View.GONE);
            morePreference.setVisibility(View.GONE);
            if (isBottomSectionHidden()) {
                bottomTitle.setVisibility(View.GONE);
                otherSettingContentCard.setVisibility(View.GONE);
            }
            return;
        }
        if (BeaconModelControlManager.isBeaconControlEnabled(this.activity.getApplicationContext()) && !PhoneDeviceUtil.isOtherPhone()) {
            // setMarketingLayoutVisibility(0) passes View.VISIBLE.
            setMarketingLayoutVisibility(0);
            return;
        }
        if (AccountComonUtil.isChina2()) {
            setMarketingLayoutVisibility(0);
            return;
        }
        updateOverseaVisibility();
    }

    /**
     * Asks the dictionary service for the sysinfor/aiSupportModel item. A non-null reply that does
     * not contain Build.MODEL marks a refresh as pending through the handler, and one that
     * contains it stores first_open_ai_up = false; a null reply or a failure changes nothing.
     */
    public final void fetchAiSupportModel() {
        LogC.m(TAG, " getDcisDataFromServer ", false);
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("sysinfor");
        request.setItemName("aiSupportModel");
        request.setDefaultValue(null);
        PortDicsManager.getInstance(activity).asyncQueryDics(request, new QueryDicsResponseCallback() {
            @Override
            public void onFail(int errorCode) {
                LogC.j(OtherSettingManager.TAG, "getDcisDataFromServer  onFail", false);
            }

            @Override
            public void onSuccess(Object arg, int source) {
                LogC.m(OtherSettingManager.TAG, "getDcisDataFromServer  onSuccess", false);
                if (arg != null) {
                    // contains is a plain substring test on the reply's toString, so the model
                    // string counts as found wherever it appears in the text.
                    if (!arg.toString().contains(Build.MODEL)) {
                        OtherSettingManager.this.handler.sendEmptyMessage(MSG_AI_MODEL_UNSUPPORTED);
                    } else {
                        UserCenterPreferences.getInstance(activity).putBoolean("first_open_ai_up", false);
                    }
                }
            }
        });
    }

    /**
     * When PhoneDeviceUtil.isOtherPhone() is true, the beacon item, the transaction and service
     * items with their dividers and the second settings card are hidden; the card view is
     * null-checked before use.
     */
    public final void hideIfThirdPhone() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            beaconAreaPreference.setVisibility(View.GONE);
            rootView.findViewById(R.id.transaction_repayment_notice_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.divideLine_4).setVisibility(View.GONE);
            rootView.findViewById(R.id.service_notice_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.divideLine_5).setVisibility(View.GONE);
            View otherSettingsContainer = rootView.findViewById(R.id.other_setting_content_two);
            if (otherSettingsContainer != null) {
                otherSettingsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the beacon item only when beacon control is enabled, then sets its switch from the
     * current state; child accounts and a closed extended service hide it again afterwards. When
     * the beacon, marketing and overseas marketing views all end up GONE, the section title is
     * hidden as well.
     */
    public final void initBeaconSwitchPlaceholder() {
        boolean isBeaconInWhileList = BeaconModelControlManager.isBeaconControlEnabled(this.activity);
        if (isBeaconInWhileList) {
            beaconAreaPreference.setVisibility(View.VISIBLE);
            updateBeaconSwitchState();
        } else {
            beaconAreaPreference.setVisibility(View.GONE);
        }
        if (AccountComonUtil.isChildAccount() || !ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen()) {
            beaconAreaPreference.setVisibility(View.GONE);
        }
        if (beaconAreaPreference.getVisibility() == View.GONE && marketingNotificationPreference.getVisibility() == View.GONE && marketingOverseaLayout.getVisibility() == View.GONE) {
            topNotifyTitle.setVisibility(View.GONE);
        }
        LogC.m(TAG, "showBeaconSwitchView(): isBeaconInWhileList is " + isBeaconInWhileList, false);
    }

    @SuppressLint({"MissingPermission"})
    public final void updateBeaconSwitchState() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isAgree = UserCenterPreferences.getInstance(this.activity).getBoolean("beacon_switch_sp_key", false);
        boolean isBluetoothOpen;
        if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            isBluetoothOpen = true;
        } else {
            isBluetoothOpen = false;
        }
        if (isBluetoothOpen && isAgree && hasLocationPermission()) {
            beaconAreaPreference.setSwitch(true);
        } else {
            beaconAreaPreference.setSwitch(false);
        }
    }

    /**
     * Needs both the fine location permission and the system location setting.
     */
    public final boolean hasLocationPermission() {
        return BaseLibUtil.hasPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") && WalletLocationUtil.isLocationEnabled();
    }

    /**
     * Null-checked because otherSettingLayout comes from a findViewById in initViews.
     */
    public final void setMarketingLayoutVisibility(int visibility) {
        if (this.otherSettingLayout != null) {
            this.otherSettingLayout.setVisibility(visibility);
        }
    }

    /**
     * Acts only for logged-in accounts outside China. Consent support shows the layout at once;
     * otherwise, with overseas pass support, the layout is shown unless the version test below
     * holds, in which case SupportBusinessManager.getInstance(activity).n() decides.
     */
    public final void updateOverseaVisibility() {
        boolean isChina = AccountComonUtil.isChina2();
        LogC.c(TAG, "judgeShwo.isChina is " + AccountComonUtil.isChina2(), false);
        boolean isOversea = OverseaWalletPassUtil.isOverseaPassSupported(this.activity.getApplicationContext());
        LogC.c(TAG, "judgeShwo: isOversea=" + isOversea, false);
        // Nothing is shown here when AccountComonUtil.isChina2() is true or p0() is false. With neither
        // consent support nor isOversea, the layout also keeps its current visibility.
        if (!isChina && AccountManager.getInstance().isAccountLogin(this.activity)) {
            LogC.m(TAG, "judgeShwo: Current is isOversea", false);
            boolean isSupportConsent = UserCenterPreferences.getInstance(this.activity).getBoolean("consent_is_support", false);
            LogC.c(TAG, "judgeShwo: isSupportConsent=" + isSupportConsent, false);
            if (isSupportConsent) {
                setMarketingLayoutVisibility(0);
            } else if (isOversea) {
                String emuiVision = UserCenterPreferences.getInstance(this.activity).getString("geofence_rom_version", "");
                // This test is the negation of the last two terms of isGeofenceShown:
                // PackageUtil.j below 40002310 with PackageUtil.o false, or a non-Honor build
                // whose saved geofence_rom_version fails the compareRomVersion check.
                if ((PackageUtil.j(this.activity, "com.huawei.hwid") < 40002310 && !PackageUtil.o(this.activity, "com.huawei.hms")) || (!WidgetBuilder.isHonor() && !EMUIBuildUtil.compareRomVersion(EMUIBuildUtil.e, emuiVision))) {
                    if (SupportBusinessManager.getInstance(this.activity).n()) {
                        setMarketingLayoutVisibility(0);
                    }
                } else {
                    setMarketingLayoutVisibility(0);
                }
            }
        }
    }

    /**
     * In China only the single marketing switch can be set up here, and only when isOpen is false.
     * Elsewhere, consent support or isGeofenceShown switches to the overseas layout, hides the
     * China switch and the offers item, and hands the overseas switches to a new
     * MarketingNotificationSettingManager; with neither, the notification title and the notice
     * card are hidden.
     */
    public final void initMarketingSetting() {
        if (AccountComonUtil.isChina2()) {
            if (!this.isOpen) {
                showMarketingSwitchOnly();
            }
            return;
        }
        boolean isSupportConsent = UserCenterPreferences.getInstance(this.activity).getBoolean("consent_is_support", false);
        boolean isShowGeofence = isGeofenceShown();
        LogC.m(TAG, "initMarketingSetting  isSupportConsent : " + isSupportConsent + " isShowGeofence: " + isShowGeofence, false);
        if (isSupportConsent || isShowGeofence) {
            marketingNotificationPreference.setVisibility(View.GONE);
            activitiesOffersItem.setVisibility(View.GONE);
            topNotifyTitle.setVisibility(View.VISIBLE);
            marketingOverseaLayout.setVisibility(View.VISIBLE);
            MarketingNotificationSettingManager marketingNotificationSettingManager = new MarketingNotificationSettingManager(this.activity, this.rootView);
            marketingNotificationSettingManager.initView();
            marketingNotificationSettingManager.refreshSwitches(this.fromMinimalActivity);
            return;
        }
        topNotifyTitle.setVisibility(View.GONE);
        noticeCardLayout.setVisibility(View.GONE);
    }

    /**
     * True only outside China with overseas pass support, PackageUtil.j at or above 40002310 or
     * PackageUtil.o true, and either a Honor build or a passing compareRomVersion check against
     * the saved geofence_rom_version.
     */
    public final boolean isGeofenceShown() {
        String version = UserCenterPreferences.getInstance(this.activity).getString("geofence_rom_version", "");
        return !AccountComonUtil.isChina2() && OverseaWalletPassUtil.isOverseaPassSupported(this.activity) && (PackageUtil.j(this.activity, "com.huawei.hwid") >= 40002310 || PackageUtil.o(this.activity, "com.huawei.hms")) && (WidgetBuilder.isHonor() || EMUIBuildUtil.compareRomVersion(EMUIBuildUtil.e, version));
    }

    /**
     * Shows the China marketing switch alone and takes its state from
     * welcome_page_checkbox_status, false when unset.
     */
    public final void showMarketingSwitchOnly() {
        marketingNotificationPreference.setVisibility(View.VISIBLE);
        marketingOverseaLayout.setVisibility(View.GONE);
        boolean isAgree = UserCenterPreferences.getInstance(this.activity).getBoolean("welcome_page_checkbox_status", false);
        marketingNotificationPreference.setSwitch(isAgree);
    }

    /**
     * dealSwitchOnClickListener, onCloseDialogStop and the marketing preference all route their
     * consent value through here to WelcomePageReportManager.b.
     */
    public final void reportMarketingSetting(boolean isAgree) {
        LogC.m(TAG, "onMarketingNotificationSetting: isAgree is " + isAgree, false);
        new WelcomePageReportManager(this.activity).b(isAgree);
    }

    /**
     * Records the flag and posts this object's run to the UI thread, where the pending refresh
     * flag is checked.
     */
    public void setLayoutReady(boolean layoutReady) {
        this.layoutReady = layoutReady;
        this.activity.runOnUiThread(this);
    }

    public final void setRefreshPending() {
        this.refreshPending = true;
    }

    /**
     * Re-reads the launch source, rebuilds the offers item with fresh listeners, reloads the
     * personal recommendation switch from preferences and applies the LicenseUtil.e(activity)
     * check to the More item.
     */
    public void onResume() {
        this.fromSource = new SafeIntent(this.activity.getIntent()).getStringExtra("from_source");
        initOffersNoticeView();
        boolean isAgree = UserCenterPreferences.getInstance(this.activity).getBoolean("welcome_page_checkbox_status", true);
        // The offers switch is refreshed only when AccountComonUtil.isChildAccount() is false; otherwise
        // initOffersNoticeView has already hidden that item.
        if (!AccountComonUtil.isChildAccount()) {
            this.offersNoticeSwitch.setChecked(isAgree);
        }
        loadPersonalRecommendSwitch();
        if (LicenseUtil.e(this.activity)) {
            this.morePreference.setVisibility(View.GONE);
            // Re-run after hiding More so the divider is removed from whichever item is now last.
            clearPreferenceSelection();
        }
    }

    /**
     * Takes the local preference, on when it has never been written; a later 103 reply can replace
     * it with the server value.
     */
    public final void loadPersonalRecommendSwitch() {
        this.personalRecommendOn = UserCenterPreferences.getInstance(this.activity).getBoolean(KEY_PERSONAL_RECOMMEND_SWITCH, true);
        this.personalRecommendPreference.setSwitch(this.personalRecommendOn);
    }

    /**
     * The preference key name doubles as the account argument of setSwitchCloudStatus, so
     * isNeedPushTransNotification and isNeedPushServiceNotification select the server switch.
     */
    public final void setUserSwitchStatus(String account, boolean status) {
        LogC.m(TAG, "setUserSwitchStatus" + account + " = " + status, false);
        WalletCommonCheckAuthManager.getInstance(this.activity).setSwitchCloudStatus(true, account, status);
    }

    /**
     * With isOpen true each notice item is looked up and wired; with false the items are only
     * hidden by setSectionVisibility.
     */
    public final void initTransAndServiceOfferView() {
        LogC.m(TAG, "initTransAndServiceOfferView begin", false);
        setSectionVisibility();
        if (this.isOpen) {
            initTransRepaymentView();
            initServiceNoticeView();
            initOffersNoticeView();
            initApproachNoticeView();
            return;
        }
        LogC.m(TAG, "initTransAndServiceOfferView isOpen, no show", false);
    }

    /**
     * divideLine4 follows isOpen here, but updateNoticeCard later copies the transaction item's
     * visibility onto it.
     */
    public final void setSectionVisibility() {
        this.activitiesOffersItem.setVisibility(this.isOpen ? View.VISIBLE : View.GONE);
        this.divideLine4.setVisibility(this.isOpen ? View.VISIBLE : View.GONE);
        this.serviceNoticeItem.setVisibility(this.isOpen ? View.VISIBLE : View.GONE);
        this.divideLine5.setVisibility(this.isOpen ? View.VISIBLE : View.GONE);
        this.transRepaymentItem.setVisibility(this.isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only when isOpen is true and the region is China. With system notifications enabled the
     * prompt is hidden and the notice switches enabled; with them disabled the prompt is shown and
     * the switches disabled, so the user has to enable notifications before toggling. The offers
     * switch is left alone for child accounts, whose offers item is hidden.
     */
    public final void refreshNotificationView() {
        if (this.isOpen) {
            if (AccountComonUtil.isChina2()) {
                if (NotificationManageUtil.isNotificationEnabled(this.activity)) {
                    this.openNotificationLayout.setVisibility(View.GONE);
                    openNotificationAlertTip.setVisibility(View.GONE);
                    this.transRepaymentSwitch.setEnabled(true);
                    this.serviceNoticeSwitch.setEnabled(true);
                    if (!AccountComonUtil.isChildAccount()) {
                        this.offersNoticeSwitch.setEnabled(true);
                        return;
                    }
                    return;
                }
                // The exposure event is reported only when the prompt goes from hidden to shown,
                // so repeated refreshes while it is already visible do not report again.
                if (this.openNotificationLayout.getVisibility() == View.GONE) {
                    NotificationSwitchReportUtil.reportSwitchEvent(this.activity, "notification_exposure_other_eventId", null, TAG);
                }
                this.openNotificationLayout.setVisibility(View.VISIBLE);
                openNotificationAlertTip.setVisibility(View.VISIBLE);
                notificationTitle.setText(this.activity.getResources().getString(R.string.hw_other_setting_open_wallet_notification_title));
                notificationOpenButton.setOnClickListener(view -> onNotificationOpenClick(view));
                this.transRepaymentSwitch.setEnabled(false);
                this.serviceNoticeSwitch.setEnabled(false);
                if (!AccountComonUtil.isChildAccount()) {
                    this.offersNoticeSwitch.setEnabled(false);
                    return;
                }
                return;
            }
            LogC.j(TAG, "refreshNotificationViewShow !isChina, no show", false);
            return;
        }
        LogC.j(TAG, "refreshNotificationViewShow isOpen, no show", false);
    }

    /**
     * Looks up the transaction notice views, blocks switch touches while offline, wires the
     * switch, the channel settings link and the tips icon, and sets the switch from
     * sp_key_trans_repayment_switch, false when unset.
     */
    public final void initTransRepaymentView() {
        this.transRepaymentSwitch = (HwSwitch) this.rootView.findViewById(R.id.switch_transaction_repayment_notice);
        this.openChannelTransText = (HwTextView) this.rootView.findViewById(R.id.tv_open_channel_notification_trans);
        this.transRepaymentTitle = (AdjustTextView) this.rootView.findViewById(R.id.tv_transaction_repayment_notice_title);
        this.transRepaymentExpandLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_expand_transaction_repayment_notice);
        setTouchNetworkCheck(this.transRepaymentSwitch);
        this.transRepaymentSwitch.setOnClickListener(view -> onTransSwitchClick(view));
        this.openChannelTransText.setOnClickListener(view -> onTransNotificationOpenClick(view));
        boolean isAgree = UserCenterPreferences.getInstance(this.activity).getBoolean("sp_key_trans_repayment_switch", false);
        this.transRepaymentSwitch.setChecked(isAgree);
        this.transRepaymentIcon = (HwImageView) this.rootView.findViewById(R.id.iv_transaction_repayment_notice);
        this.transRepaymentIcon.setOnClickListener(view -> onTransTipsClick(view));
        setTitleMaxWidthListener(this.transRepaymentTitle);
        // In dark theme the expand icon is replaced by what ImageUtil.f returns for it with the
        // white colour.
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            Drawable expandIcon = ImageUtil.f(this.activity, R.drawable.ic_expand_service_detail, this.activity.getResources().getColor(R.color.white));
            this.transRepaymentIcon.setImageDrawable(expandIcon);
        }
    }

    /**
     * Same steps as initTransRepaymentView for the service notice, with sp_key_service_switch as
     * the stored state.
     */
    public final void initServiceNoticeView() {
        this.serviceNoticeSwitch = (HwSwitch) this.rootView.findViewById(R.id.switch_service_notice);
        this.openChannelServiceText = (HwTextView) this.rootView.findViewById(R.id.tv_open_channel_notification_service);
        this.serviceNoticeTitle = (AdjustTextView) this.rootView.findViewById(R.id.tv_service_notice_title);
        this.serviceNoticeExpandLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_expand_service_notice_title);
        setTouchNetworkCheck(this.serviceNoticeSwitch);
        this.serviceNoticeSwitch.setOnClickListener(view -> onServiceSwitchClick(view));
        this.openChannelServiceText.setOnClickListener(view -> onServiceNotificationOpenClick(view));
        boolean isAgree = UserCenterPreferences.getInstance(this.activity).getBoolean("sp_key_service_switch", false);
        this.serviceNoticeSwitch.setChecked(isAgree);
        this.serviceNoticeIcon = (HwImageView) this.rootView.findViewById(R.id.iv_service_notice_title);
        this.serviceNoticeIcon.setOnClickListener(view -> onServiceTipsClick(view));
        setTitleMaxWidthListener(this.serviceNoticeTitle);
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            Drawable expandIcon = ImageUtil.f(this.activity, R.drawable.ic_expand_service_detail, this.activity.getResources().getColor(R.color.white));
            this.serviceNoticeIcon.setImageDrawable(expandIcon);
        }
    }

    /**
     * Called from both initTransAndServiceOfferView and onResume, so listeners and the checked
     * state are set again on each resume. For child accounts only the lookup runs and the item is
     * hidden. Otherwise the item is shown, the overseas marketing layout hidden, and the switch
     * set from welcome_page_checkbox_status, true when unset.
     */
    public final void initOffersNoticeView() {
        initOffersNoticeViewUnit();
        if (AccountComonUtil.isChildAccount()) {
            this.activitiesOffersItem.setVisibility(View.GONE);
            return;
        }
        this.activitiesOffersItem.setVisibility(View.VISIBLE);
        this.marketingOverseaLayout.setVisibility(View.GONE);
        setTouchNetworkCheck(this.offersNoticeSwitch);
        this.offersNoticeSwitch.setOnClickListener(view -> onOffersSwitchClick(view));
        boolean isAgree = UserCenterPreferences.getInstance(this.activity).getBoolean("welcome_page_checkbox_status", true);
        this.offersNoticeSwitch.setChecked(isAgree);
        this.offersTitleIcon.setOnClickListener(view -> onOffersTitleClick(view));
        setTitleMaxWidthListener(this.offersTitle);
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            Drawable expandIcon = ImageUtil.f(this.activity, R.drawable.ic_expand_service_detail, this.activity.getResources().getColor(R.color.white));
            this.offersTitleIcon.setImageDrawable(expandIcon);
        }
    }

    /**
     * Wires the approach notice tips and hides the item with its divider when refuelling is not
     * supported; this item has no switch.
     */
    public final void initApproachNoticeView() {
        initApproachNoticeViewUnit();
        setTitleMaxWidthListener(this.approachNoticeTitle);
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            Drawable expandIcon = ImageUtil.f(this.activity, R.drawable.ic_expand_service_detail, this.activity.getResources().getColor(R.color.white));
            this.approachNoticeIcon.setImageDrawable(expandIcon);
        }
        if (!RefuelSupportUtil.isRefuelSupported(this.activity)) {
            this.approachNoticeItem.setVisibility(View.GONE);
            this.divideLine6.setVisibility(View.GONE);
        }
    }

    private void initOffersNoticeViewUnit() {
        this.offersNoticeSwitch = (HwSwitch) this.rootView.findViewById(R.id.activities_offers_notice);
        this.offersTitle = (AdjustTextView) this.rootView.findViewById(R.id.tv_activities_offers_title);
        this.offersExpandLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_expand_activities_offers_title);
        this.offersTitleIcon = (HwImageView) this.rootView.findViewById(R.id.iv_activities_offers_title);
    }

    /**
     * Also attaches the tips click handler, which initApproachNoticeView relies on.
     */
    private void initApproachNoticeViewUnit() {
        this.approachNoticeTitle = (AdjustTextView) this.rootView.findViewById(R.id.tv_approach_notice_title);
        this.approachExpandLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_expand_approach_notice);
        this.approachNoticeItem = (RelativeLayout) this.rootView.findViewById(R.id.approach_notice_item);
        this.divideLine6 = this.rootView.findViewById(R.id.divideLine_6);
        this.approachNoticeIcon = (HwImageView) this.rootView.findViewById(R.id.iv_approach_notice);
        this.approachNoticeIcon.setOnClickListener(view -> onApproachNoticeClick(view));
    }

    /**
     * Installs checkNetworkOnTouch so an offline tap is consumed before the switch can toggle or
     * fire its click listener.
     */
    public final void setTouchNetworkCheck(HwSwitch viewSwitch) {
        viewSwitch.setOnTouchListener((view, motionEvent) -> checkNetworkOnTouch(view, motionEvent));
    }

    /**
     * Returns false online so the switch handles the touch normally; offline it shows a toast on
     * every touch event it receives and returns true.
     */
    public final boolean checkNetworkOnTouch(View v, MotionEvent event) {
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            return false;
        }
        ToastManager.showToast(this.activity, R.string.no_network);
        return true;
    }

    /**
     * Attaches a GlobalLayoutListener that caps the title width once layout has measured it.
     */
    public final void setTitleMaxWidthListener(TextView tvTitle) {
        tvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this.activity, tvTitle));
    }

    @HAInstrumented
    public final void onOffersSwitchClick(View view) {
        dealSwitchOnClickListener(this.offersNoticeSwitch, "welcome_page_checkbox_status", "offers_switch_bi_report_eventid", "Wallet_offers_message_1001");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs after the switch has already toggled, so isChecked is the new value. Turning on is
     * applied at once: the service notice goes to BeaconPermissionManager, the offers switch
     * reports marketing consent plus two analytics events, and any other key, as from the
     * transaction switch, updates the cloud switch and reports. Turning off opens a confirmation
     * dialog and leaves the switch off until the user answers.
     */
    public final void dealSwitchOnClickListener(HwSwitch view, String account, String reportEventId, String reportSwitch) {
        boolean isChecked = view.isChecked();
        LogC.m(TAG, "dealSwitchOnClickListener SwitchOffersNotice isCheck=" + isChecked, false);
        if (isChecked) {
            if ("isNeedPushServiceNotification".equals(account)) {
                LogC.m(TAG, "dealSwitchOnClickListener service to Open", false);
                BeaconPermissionManager.getInstance(this.activity).onLocationSwitchChanged(this.activity, view, true);
            } else if ("welcome_page_checkbox_status".equals(account)) {
                LogC.m(TAG, "dealSwitchOnClickListener marketing to Open", false);
                reportMarketingSetting(view.isChecked());
                NotificationSwitchReportUtil.reportSwitchStatus(this.activity, reportEventId, true);
                NotificationSwitchReportUtil.reportSwitchChange(reportSwitch, true);
            } else {
                LogC.m(TAG, "dealSwitchOnClickListener trans to Open", false);
                setUserSwitchStatus(account, true);
                NotificationSwitchReportUtil.reportSwitchStatus(this.activity, reportEventId, true);
                NotificationSwitchReportUtil.reportSwitchChange(reportSwitch, true);
            }
        } else {
            LogC.m(TAG, "dealSwitchOnClickListener,show dialog", false);
            showCloseConfirmDialog(view, account, reportEventId, reportSwitch);
        }
    }

    @SuppressLint({"StringFormatInvalid"})
    public final void showCloseConfirmDialog(HwSwitch view, String account, String reportEventId, String reportSwitch) {
        HwDialogCustom dialog = new HwDialogCustom(this.activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        String hint = null;
        if ("isNeedPushTransNotification".equals(account)) {
            hint = this.activity.getString(R.string.hw_other_setting_transaction_repayment_close_hint);
        } else if ("isNeedPushServiceNotification".equals(account)) {
            hint = this.activity.getString(R.string.hw_other_setting_service_notification_close_hint);
        } else if ("welcome_page_checkbox_status".equals(account)) {
            // The offers hint is formatted with the integer 2 as its only argument.
            hint = String.format(this.activity.getResources().getString(R.string.hw_other_setting_events_offers_notifications_close_hint), new Object[]{Integer.valueOf(2)});
        }
        dialog.setMessage(hint);
        dialog.setNegativeButton(R.string.hw_other_setting_close_dialog_no_close, (di, which) -> onCloseDialogCancelled(view, di, which));
        dialog.setPositiveButton(R.string.hw_other_setting_close_dialog_still_close, (di, which) -> onCloseDialogStop(view, account, reportEventId, reportSwitch, di, which));
        dialog.show();
    }

    @HAInstrumented
    public static void onCloseDialogCancelled(HwSwitch view, DialogInterface dialog, int which) {
        LogC.m(TAG, "dealSwitchOnClickListener dialogClickCancel-change to open", false);
        view.setChecked(true);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onCloseDialogStop(HwSwitch view, String account, String reportEventId, String reportSwitch, DialogInterface dialog, int which) {
        LogC.m(TAG, "dealSwitchOnClickListener dialogClickStop-change to close", false);
        view.setChecked(false);
        if ("welcome_page_checkbox_status".equals(account)) {
            reportMarketingSetting(view.isChecked());
        } else {
            setUserSwitchStatus(account, false);
        }
        NotificationSwitchReportUtil.reportSwitchStatus(this.activity, reportEventId, false);
        NotificationSwitchReportUtil.reportSwitchChange(reportSwitch, false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onOffersTitleClick(View view) {
        LogC.m(TAG, "setOffersNoticeView setOnClickListener OffersNotice click", false);
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_othersetting_item_area_activity_offers, null);
        if (rootView instanceof LinearLayout) {
            new OtherSettingPopBubbleWindow(this.activity, (LinearLayout) rootView, this.noticeCardLayout).showPopup(this.offersExpandLayout, this.offersTitleIcon);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onServiceSwitchClick(View view) {
        dealSwitchOnClickListener(this.serviceNoticeSwitch, "isNeedPushServiceNotification", "service_switch_bi_report_eventid", "Wallet_service_message_1001");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onServiceNotificationOpenClick(View view) {
        LogC.m(TAG, "setServiceNoticeView Open Service notification clicked", false);
        NotificationManageUtil.openChannelSettings(this.activity, "hw_wallet_message_service");
        NotificationSwitchReportUtil.reportSwitchEvent(this.activity, "item_click_notification_bi_report_eventId", SERVICE_NOTIFICATION_SWITCH_KEY, SERVICE_SWITCH_REPORT_ID);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onServiceTipsClick(View view) {
        LogC.m(TAG, "setServiceNoticeView setOnClickListener ServiceNotice click", false);
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_othersetting_item_area_service_notice, null);
        TextView serviceTipsFirst = (TextView) rootView.findViewById(R.id.tv_service_tips_first);
        TextView serviceTipsSecond = (TextView) rootView.findViewById(R.id.tv_service_tips_second);
        TextView serviceTipsThird = (TextView) rootView.findViewById(R.id.tv_service_tips_third);
        TextView serviceTipsFourth = (TextView) rootView.findViewById(R.id.tv_service_tips_fourth);
        serviceTipsFirst.setText(String.format(this.activity.getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des1), new Object[]{Integer.valueOf(1)}));
        serviceTipsSecond.setText(String.format(this.activity.getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des2), new Object[]{Integer.valueOf(2)}));
        serviceTipsThird.setText(String.format(this.activity.getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des3), new Object[]{Integer.valueOf(3)}));
        serviceTipsFourth.setText(String.format(this.activity.getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des4), new Object[]{Integer.valueOf(4)}));
        if (rootView instanceof LinearLayout) {
            new OtherSettingPopBubbleWindow(this.activity, (LinearLayout) rootView, this.noticeCardLayout).showPopup(this.serviceNoticeExpandLayout, this.serviceNoticeIcon);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onTransSwitchClick(View view) {
        dealSwitchOnClickListener(this.transRepaymentSwitch, "isNeedPushTransNotification", "trans_switch_bi_report_eventid", "Wallet_trans_message_1001");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onTransNotificationOpenClick(View view) {
        LogC.m(TAG, "setServiceNoticeView Open Trans notification clicked", false);
        NotificationManageUtil.openChannelSettings(this.activity, "hw_wallet_message_trans");
        NotificationSwitchReportUtil.reportSwitchEvent(this.activity, "item_click_notification_bi_report_eventId", "TransNotificationSwitch", "OtherConvinceSettingActivity_TransSwitch");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onTransTipsClick(View view) {
        LogC.m(TAG, "setTransRepaymentView onCheckedChanged TransactionRepayment click", false);
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_othersetting_item_area_trans_payment, null);
        TextView transTipsFirst = (TextView) rootView.findViewById(R.id.tv_trans_tips_first);
        TextView transTipsSecond = (TextView) rootView.findViewById(R.id.tv_trans_tips_second);
        TextView transTipsThird = (TextView) rootView.findViewById(R.id.tv_trans_tips_third);
        transTipsFirst.setText(String.format(this.activity.getResources().getString(R.string.hw_other_setting_transaction_repayment_notice_hint_des1), new Object[]{Integer.valueOf(1)}));
        transTipsSecond.setText(String.format(this.activity.getResources().getString(R.string.hw_other_setting_transaction_repayment_notice_hint_des2), new Object[]{Integer.valueOf(2)}));
        transTipsThird.setText(String.format(this.activity.getResources().getString(R.string.hw_other_setting_transaction_repayment_notice_hint_des3), new Object[]{Integer.valueOf(3)}));
        if (rootView instanceof LinearLayout) {
            new OtherSettingPopBubbleWindow(this.activity, (LinearLayout) rootView, this.noticeCardLayout).showPopup(this.transRepaymentExpandLayout, this.transRepaymentIcon);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onApproachNoticeClick(View view) {
        LogC.m(TAG, "setServiceNoticeView setOnClickListener ServiceNotice click", false);
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_othersetting_item_approach, null);
        if (rootView instanceof LinearLayout) {
            new OtherSettingPopBubbleWindow(this.activity, (LinearLayout) rootView, this.noticeCardLayout).showPopup(this.approachExpandLayout, this.approachNoticeIcon);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onNotificationOpenClick(View view) {
        NotificationManageUtil.openChannelSettings(this.activity, String.valueOf(this.activity.getApplicationInfo().uid));
        NotificationSwitchReportUtil.reportSwitchEvent(this.activity, "de-open_notification_bi_report_eventId", null, TAG);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Clears pending handler messages so no server or AI lookup reply reaches the manager after
     * destruction, and detaches the upgrade callback added in initViews.
     */
    public void onDestroy() {
        this.switchClickListener = null;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.checkUpdateManager != null) {
            this.checkUpdateManager.removeUpgradeCallback();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (this.activity instanceof MineSettingActivity) {
            ((MineSettingActivity) this.activity).refreshDoubleClickHighlight();
        }
        // A second tap on the same id that WalletDoubleClickUtil counts as repeated is dropped
        // before any screen opens.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.m(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.ll_auto_NFC_layout) {
            LogC.m(TAG, "ll_auto_NFC_layout", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this.activity, AutoOpenNfcSettingActivity.class);
            // The status read by initAutoNfcView is handed over so the next screen starts from it.
            intent.putExtra("status_nfc", this.autoNfcStatus);
            intent.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } else if (view.getId() == R.id.more_setting_layout) {
            WalletMineHiAnalyticsUtil.reportMineActivityItem(this.activity, "algorithm_recommendation_eventid", MineSettingActivity.class.getName(), "mine_more_setting_click");
            SafeIntent intent = new SafeIntent(new Intent());
            // An empty source is replaced in the field itself, so later taps keep
            // other_convince_setting until initialize or onResume re-read the intent.
            if (TextUtils.isEmpty(this.fromSource)) {
                this.fromSource = "other_convince_setting";
            }
            intent.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
            intent.putExtra("from_source", this.fromSource);
            intent.setClass(this.activity, MoreSettingActivity.class);
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } else if (view.getId() == R.id.app_center_layout) {
            LogC.m(TAG, "click app_center_layout", false);
            if (!NetworkUtil.isNetworkConnected(this.activity)) {
                LogC.j(TAG, "network is not connected", false);
                SecureKeyboardUtil.showToast(this.activity, R.string.huaweipay_network_error);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // With isNeedJump true, a valid config opens the app center web page and an invalid
            // one does nothing.
            checkAppCenterConfig(true);
        } else {
            LogC.m(TAG, "default", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onGlobalLayout() {
        // 130 is View.FOCUS_DOWN, so this moves to the bottom. The listener removes itself after
        // the first scroll.
        if (this.rootScrollView != null) {
            this.rootScrollView.fullScroll(130);
            this.rootScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Builds the geofence subtitle with the detail link text inserted through %s and coloured
     * blue. The span starts at the length of the template's text before %s and ends tips.length()
     * later. Example: a template with 10 characters before %s and a 4-character link gives start
     * 10 and end 14.
     */
    public final void initGeofenceNotifyView() {
        try {
            String tips = this.activity.getString(R.string.hw_setting_where_can_use_detail_here_new_global);
            String tipSum = this.activity.getString(R.string.hw_setting_where_can_use_detail_new_global, new Object[]{tips});
            SpannableString totalTips = new SpannableString(tipSum);
            // split treats %s as literal text, since neither character is special in a regex; a
            // template that begins with %s yields an empty first part and start 0.
            String[] tipTotals = this.activity.getString(R.string.hw_setting_where_can_use_detail_new_global).split("%s");
            int start = 0;
            if (tipTotals.length > 0) {
                start = tipTotals[0].length();
            }
            int end = start + tips.length();
            LogC.m(TAG, "start = " + start + ", end = " + end, false);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. If the template has no %s, start equals the
            // whole text length and end runs past it, so setSpan throws IndexOutOfBoundsException
            // and the catch below leaves the subtitle unchanged.
            totalTips.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.wallet_functional_blue)), start, end, 33);
            // The touch listener is given the subtitle view, the built text and the same start and
            // end; its callback opens the where-can-use page.
            LicenseClickUtil.TvAgreeOnTouchListener notifyWhereOnTouchListener = new LicenseClickUtil.TvAgreeOnTouchListener(notifyWherePreference.getSubTitle(), this.activity, new ClickCallBack() {
                @Override
                public void onProtocolClick() {
                    LogC.m(OtherSettingManager.TAG, " performProtocolClick start ", false);
                    LogC.m(OtherSettingManager.TAG, " performPrivateClick isChinaCountry : " + LicenseCommonUtil.v(OtherSettingManager.this.activity), false);
                    WebViewActivityUtil.openWhereCanUsePage(OtherSettingManager.this.activity);
                    LogC.m(OtherSettingManager.TAG, " performPrivateClick end ", false);
                }
            }, totalTips, new int[]{start, end});
            notifyWherePreference.getSubTitle().setOnTouchListener(notifyWhereOnTouchListener);
            notifyWherePreference.getSubTitle().setText(totalTips);
            notifyWherePreference.getSubTitle().setMovementMethod(new LocalLinkMovementMethod());
        } catch (IndexOutOfBoundsException e) {
            LogC.j(TAG, "IndexOutOfBoundsException when deal GeofenceNotifyView", false);
        }
    }

    /**
     * Runs on the pool thread started by querySupportAutoOpenNfcAsync. Each of the two pass
     * statuses counts as enabled when it is 0 or -2 and as disabled for any other value; both
     * results are written through NFCPreferences.y(activity).j, and the view refresh is posted to
     * the UI thread because it touches views.
     */
    public final void checkAutoOpenNfcSupport() {
        IPassManager passManager = new IPassManagerImpl();
        int retValue = passManager.getPassStatusLegacy(this.activity, "auto_open_nfc_view");
        LogC.k(TAG, "isSuperAutoOpenView auto_open_nfc_view is" + retValue);
        boolean isEnabled = false;
        int retValue2 = passManager.getPassStatusLegacy(this.activity, "auto_open_nfc_dialog");
        LogC.k(TAG, "isSuperAutoOpenView auto_open_nfc_dialog is" + retValue2);
        if (retValue == 0 || -2 == retValue) {
            isEnabled = true;
        }
        boolean nfcDlgEnabled = false;
        if (retValue2 == 0 || -2 == retValue2) {
            nfcDlgEnabled = true;
        }
        NFCPreferences.y(this.activity).j("auto_open_nfc_view", isEnabled);
        NFCPreferences.y(this.activity).j("auto_open_nfc_dialog", nfcDlgEnabled);
        this.activity.runOnUiThread(() -> refreshAutoNfcViewOnUi());
    }

    public final void refreshAutoNfcViewOnUi() {
        initAutoNfcView();
    }

    /**
     * Also called from refreshOnResume, so the subtitle follows status changes made on the auto
     * NFC screen.
     */
    public final void initAutoNfcView() {
        // The item changes only when CommonUtil.isHuaweiPayPhone() or CommonUtil.T() is true and
        // AutoNfcOpenUtil.d() is true. Otherwise it keeps its current visibility.
        if (!CommonUtil.isHuaweiPayPhone() && !CommonUtil.T()) {
            return;
        }
        if (!AutoNfcOpenUtil.isAutoOpenNfcView()) {
            return;
        }
        this.autoNfcPreference.setVisibility(View.VISIBLE);
        this.autoNfcPreference.setOnClickListener(this);
        int status = AutoNfcOpenUtil.getAutoNfcStatus();
        this.autoNfcStatus = status;
        // Status 2 selects hw_cancel_auto_open_nfc_new, 1 selects hw_when_used_auto_open_nfc, and
        // any other value, 0 included, selects hw_always_on_NFC.
        if (status == 2) {
            this.autoNfcPreference.setSubTitle(R.string.hw_cancel_auto_open_nfc_new);
        } else if (status == 1) {
            this.autoNfcPreference.setSubTitle(R.string.hw_when_used_auto_open_nfc);
        } else {
            this.autoNfcPreference.setSubTitle(R.string.hw_always_on_NFC);
        }
        // Showing this item can change which preference is last in the card, so the divider rule
        // runs again.
        clearPreferenceSelection();
    }

    /**
     * Applies the 103 reply: only a Boolean under personalRecommendationSwitch changes
     * personalRecommendOn and the switch; a null map, a missing key or a value of another type
     * leaves both as they were.
     */
    public final void applyPersonalRecommendationMap(Map<String, Object> userMap) {
        LogC.m(TAG, "setPersonalRecommendationSwitch begin ", false);
        if (userMap == null || !userMap.containsKey(KEY_PERSONAL_RECOMMEND_SWITCH)) {
            LogC.j(TAG, "setPersonalRecommendationSwitch userMap is null or not match ", false);
            return;
        }
        Object obj = userMap.get(KEY_PERSONAL_RECOMMEND_SWITCH);
        if (obj instanceof Boolean) {
            boolean isOpen = ((Boolean) obj).booleanValue();
            LogC.m(TAG, "personalRecommendationSwitch isOpen： " + Boolean.valueOf(isOpen), false);
            this.personalRecommendOn = isOpen;
            this.personalRecommendPreference.setSwitch(this.personalRecommendOn);
        }
    }

    /**
     * type is passed both as the switch name and as the last argument of
     * setCommonSwitchCloudStatus.
     */
    public final void pushServerSwitch(String type, boolean isOpen) {
        WalletCommonCheckAuthManager.getInstance(this.activity).setCommonSwitchCloudStatus(true, type, isOpen, type);
    }

    /**
     * Flips personalRecommendOn first, so the switch shows off while the user decides. The
     * positive button pushes that off value to the server and reports it; the negative button and
     * the Back key flip it back on without a server call. Listeners are set again on every call
     * because the dialog instance is reused.
     */
    public final void showPersonalRecommendDialog() {
        this.personalRecommendOn = !this.personalRecommendOn;
        this.personalRecommendPreference.setSwitch(this.personalRecommendOn);
        if (this.personalDialog == null) {
            this.personalDialog = WidgetBuilder.createDialog(this.activity);
        }
        this.personalDialog.setCancelable(false);
        this.personalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the ACTION_DOWN of Back reverts, so one key press flips the value once;
                // returning false leaves the key to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    personalRecommendOn = !personalRecommendOn;
                    personalRecommendPreference.setSwitch(personalRecommendOn);
                    dialogInterface.dismiss();
                }
                return false;
            }
        });
        this.personalDialog.setPositiveButton(this.activity.getResources().getString(R.string.dialog_button_done_new), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                pushServerSwitch(OtherSettingManager.KEY_PERSONAL_RECOMMEND_SWITCH, personalRecommendOn);
                dialog.dismiss();
                PersonalRecommendReportUtil.reportSwitchEvent(personalRecommendOn);
                PersonalRecommendReportUtil.reportSwitchState(activity, personalRecommendOn);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.personalDialog.setNegativeButton(this.activity.getResources().getString(R.string.hwpay_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                personalRecommendOn = !personalRecommendOn;
                personalRecommendPreference.setSwitch(personalRecommendOn);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.personalDialog.setMessage(this.activity.getResources().getString(R.string.hw_expand_service_personal_close));
        // Prevents a second show when the reused dialog is already on screen.
        if (!this.personalDialog.isShowing()) {
            this.personalDialog.show();
        }
    }

    /**
     * Runs on a 101 reply and resets the three notice switches from their preferences, each false
     * when unset.
     */
    public final void onAuthCheckedMessage() {
        this.transRepaymentSwitch.setChecked(UserCenterPreferences.getInstance(this.activity).getBoolean("sp_key_trans_repayment_switch", false));
        this.serviceNoticeSwitch.setChecked(UserCenterPreferences.getInstance(this.activity).getBoolean("sp_key_service_switch", false));
        this.offersNoticeSwitch.setChecked(UserCenterPreferences.getInstance(this.activity).getBoolean("welcome_page_checkbox_status", false));
    }

    public final void queryAutoOpenNfc() {
        querySupportAutoOpenNfcAsync();
    }

    /**
     * Needs a logged-in account, LicenseCommonUtil.v true, a device that is not an other phone,
     * the extended service open, a non-child account and elder mode off, plus a config that
     * checkAppCenterConfig accepts; initViews evaluates it once.
     */
    public final boolean isAppCenterLayoutShown() {
        boolean isShow;
        if (AccountManager.getInstance().isAccountLogin(this.activity) && LicenseCommonUtil.v(this.activity) && !PhoneDeviceUtil.isOtherPhone() && ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen() && !AccountComonUtil.isChildAccount() && !ElderModeUtil.isElderModeActive()) {
            isShow = true;
        } else {
            isShow = false;
        }
        LogC.m(TAG, "isShowAppCenterLayout: " + isShow, false);
        return isShow && !StringUtil.isEmpty(checkAppCenterConfig(false), true);
    }

    /**
     * Reads AppCenterConfig as url|name, split on a literal pipe, and needs at least two parts
     * with neither of the first two empty by StringUtil.isEmpty(…, true); extra parts are ignored.
     * Example: a|b|c gives url a and name b and returns the whole string; a| splits into one part
     * because Java drops trailing empty strings, and |b has an empty url, so both return null. A
     * report is committed on every call, including from isAppCenterLayoutShown.
     */
    public final String checkAppCenterConfig(boolean isNeedJump) {
        String config = GetDicUtil.getDicDataOrDefault(TAG, "AppCenterConfig", "");
        LogC.m(TAG, "getAndCheckConfig isNeedJump|config: " + isNeedJump + "|" + config, false);
        ReportUtil.newBuilder("OtherSettingManager: getAndCheckConfig").setLogDesc(isNeedJump + "|" + config).commit();
        if (!StringUtil.isEmpty(config, true)) {
            String[] splitArray = config.split("\\|");
            if (splitArray.length >= 2) {
                String url = splitArray[0];
                String name = splitArray[1];
                if (StringUtil.isEmpty(url, true) || StringUtil.isEmpty(name, true)) {
                    return null;
                }
                if (isNeedJump) {
                    jumpToAppCenterWebView(url, name);
                }
                return config;
            }
        }
        return null;
    }

    /**
     * Reports the jump with url and name, then builds a web view request with back navigation, the
     * H5 title and dark theme adaptation enabled and the fixed app center title, and passes it to
     * WalletWebViewActivity.Ov.
     */
    public final void jumpToAppCenterWebView(String url, String name) {
        ReportUtil.newBuilder("OtherSettingManager: jumpToAppCenterWebView").setBiType().edit(map -> putJumpParams(url, name, map)).commit();
        WalletWebViewIntentData applyData = new WalletWebViewIntentData();
        applyData.setUrl(url);
        applyData.setShowBackArrow(true);
        applyData.setShowH5Title(true);
        applyData.setBizName(name);
        applyData.setCanGoBack(true);
        applyData.setBkgNeedAdapterDarkTheme(true);
        applyData.setTitle(this.activity.getString(R.string.hw_application_center));
        WalletWebViewActivity.Ov(this.activity, applyData);
    }

    /**
     * The LinkedHashMap keeps jumpUrl ahead of registerName in the report.
     */
    public static void putJumpParams(String jumpUrl, String registerName, LinkedHashMap data) {
        data.put("jumpUrl", jumpUrl);
        data.put("registerName", registerName);
    }

    /**
     * Looks up and wires the views the other methods use and has to run before initialize. The
     * second settings card is hidden for other phones or when the saved business country fails the
     * OverSeasManager check; otherwise its recovery, update, about and service agreement items are
     * set up. applyBlueSwitchStyle runs last and uses fromMinimalActivity as it stands at that
     * moment.
     */
    public void initViews() {
        this.otherSettingLayout = (LinearLayout) this.rootView.findViewById(R.id.other_setting_layout);
        this.openNotificationsContainer = (RelativeLayout) this.rootView.findViewById(R.id.rl_open_notifications);
        // Emptied before inflating so a repeated call does not stack a second copy of the prompt.
        this.openNotificationsContainer.removeAllViews();
        // The elder layout needs a non-null activity, ElderModeUtil.isElderModeActive() true and ElderModeUtil.getCurrentFontScale()
        // at least 2.0. Otherwise the regular layout is used, and nothing is added when activity
        // is null.
        if (this.activity == null || !ElderModeUtil.isElderModeActive() || ElderModeUtil.getCurrentFontScale() < 2.0f) {
            if (this.activity != null) {
                View view = this.activity.getLayoutInflater().inflate(R.layout.view_other_open_notification_layout, null);
                this.openNotificationsContainer.addView(view);
            }
        } else {
            View view = this.activity.getLayoutInflater().inflate(R.layout.view_other_open_notification_layout_elder, null);
            this.openNotificationsContainer.addView(view);
        }
        this.openNotificationLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_other_open_notification);
        this.notificationCloseIcon = (HwImageView) this.rootView.findViewById(R.id.iv_notification_close);
        this.notificationTitle = (HwTextView) this.rootView.findViewById(R.id.tv_notification_title);
        this.notificationOpenButton = (HwButton) this.rootView.findViewById(R.id.notification_button_open);
        this.openNotificationAlertTip = (HwTextView) this.rootView.findViewById(R.id.tv_open_notification_alert_tip);
        this.notificationCloseIcon.setVisibility(View.GONE);
        if (this.openNotificationLayout != null) {
            this.openNotificationLayout.setElevation(0.0f);
        }
        this.noticeCardLayout = (HwAdvancedCardView) this.rootView.findViewById(R.id.notice_card_layout);
        this.topNotifyTitle = (TextView) this.rootView.findViewById(R.id.tv_other_setting_top_notify_title);
        this.transRepaymentItem = (RelativeLayout) this.rootView.findViewById(R.id.transaction_repayment_notice_item);
        this.divideLine4 = this.rootView.findViewById(R.id.divideLine_4);
        this.serviceNoticeItem = (RelativeLayout) this.rootView.findViewById(R.id.service_notice_item);
        this.divideLine5 = this.rootView.findViewById(R.id.divideLine_5);
        this.activitiesOffersItem = (RelativeLayout) this.rootView.findViewById(R.id.activities_offers_item);
        this.beaconAreaPreference = (PreferenceView) this.rootView.findViewById(R.id.beacon_area_layout);
        this.beaconAreaPreference.setPreferenceSwitchClickListener(this.switchClickListener, R.id.beacon_area_layout);
        this.notifyWhereLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_notify_where);
        this.notifyWherePreference = (PreferenceView) this.rootView.findViewById(R.id.notify_where_layout);
        this.bottomTitle = (TextView) this.rootView.findViewById(R.id.tv_other_setting_bottom_title);
        this.otherSettingContentCard = (HwAdvancedCardView) this.rootView.findViewById(R.id.other_setting_content);
        this.autoNfcPreference = (PreferenceView) this.rootView.findViewById(R.id.ll_auto_NFC_layout);
        this.autoNfcSubTitle = (TextView) this.autoNfcPreference.findViewById(R.id.preference_view_sub_title);
        // The 250dp cap applies when UiUtil.E returns 1; onConfigurationChanged later switches
        // between 250dp and 152dp.
        if (UiUtil.E(this.activity) == 1) {
            this.autoNfcSubTitle.setMaxWidth(UiUtil.dpToPx(this.activity, 250.0f));
        }
        this.appCenterPreference = (PreferenceView) this.rootView.findViewById(R.id.app_center_layout);
        this.appCenterPreference.setOnClickListener(this);
        // Visibility is decided once here; refreshOnResume does not re-check it.
        this.appCenterPreference.setVisibility(isAppCenterLayoutShown() ? View.VISIBLE : View.GONE);
        this.morePreference = (PreferenceView) this.rootView.findViewById(R.id.more_setting_layout);
        this.morePreference.setOnClickListener(this);
        this.morePreference.setDividerLineVisible(false);
        // Starts the background NFC support check; its UI update arrives later through
        // runOnUiThread.
        queryAutoOpenNfc();
        this.marketingNotificationPreference = (PreferenceView) this.rootView.findViewById(R.id.marketing_notification_cn_item);
        this.marketingNotificationPreference.setPreferenceSwitchClickListener(this.switchClickListener, R.id.marketing_notification_cn_item);
        // Both marketing views start hidden; initMarketingSetting or initOffersNoticeView later
        // decides whether one appears.
        this.marketingNotificationPreference.setVisibility(View.GONE);
        this.marketingOverseaLayout = (LinearLayout) this.rootView.findViewById(R.id.marketing_notification_oversea_item);
        this.marketingOverseaLayout.setVisibility(View.GONE);
        this.personalRecommendPreference = (PreferenceView) this.rootView.findViewById(R.id.personal_recommend_rl);
        initPersonalRecommendView();
        ViewCompat.setAccessibilityDelegate(this.personalRecommendPreference, new OtherConvinceSwitchAccessibility(true));
        // With a screen reader on, the whole row also gets this manager as click listener, in
        // addition to the switch listener set in initPersonalRecommendView.
        if (TalkBackUtils.isScreenReaderEnabled(this.activity)) {
            this.personalRecommendPreference.setOnClickListener(this);
        }
        boolean isOverseaNew = OverSeasManager.e(this.activity).m(OverSeasPreferences.w(this.activity).x("support_business_for_code", ""));
        if (PhoneDeviceUtil.isOtherPhone() || !isOverseaNew) {
            LogC.k(TAG, "is third phone or not china, gone other view");
            View otherOverSettingView = this.rootView.findViewById(R.id.other_setting_content_two);
            if (otherOverSettingView != null) {
                otherOverSettingView.setVisibility(View.GONE);
            }
        } else {
            // When the calling package is the system settings app, the second card is passed 12dp
            // offsets through ViewUtil.o.
            if (TextUtils.equals("com.android.settings", SafeStartActivityUtil.getCallingPackageName(BaseCommonContext.a()))) {
                View otherOverSettingView = this.rootView.findViewById(R.id.other_setting_content_two);
                int offset = UiUtil.dpToPx(BaseCommonContext.a(), 12.0f);
                ViewUtil.o(otherOverSettingView, offset, offset);
            }
            View recoverRootView = this.rootView.findViewById(R.id.one_touch_repair_layout);
            if (recoverRootView != null) {
                if (isOneKeyRecoveryShown()) {
                    recoverRootView.setVisibility(View.VISIBLE);
                    recoverRootView.setOnClickListener(new MineRecoveryClick(this.activity));
                } else {
                    recoverRootView.setVisibility(View.GONE);
                }
            }
            // Created once per manager; onDestroy removes its upgrade callback.
            if (this.checkUpdateManager == null) {
                this.checkUpdateManager = new MineCheckUpdateViewManager(this.activity);
                this.checkUpdateManager.addUpgradeCallback();
            }
            MyItemSingleView checkUpdateView = (MyItemSingleView) this.rootView.findViewById(R.id.check_update_layout);
            // The update item is configured only when both it and item_rel are found.
            if (!(checkUpdateView == null || this.rootView.findViewById(R.id.item_rel) == null)) {
                checkUpdateView.getLeftImageView().setVisibility(View.GONE);
                checkUpdateView.getRightIcon().setImageResource(R.drawable.ic_public_arrow_right);
                int intPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.dp12);
                this.rootView.findViewById(R.id.item_rel).setPadding(intPadding, 0, intPadding, 0);
                this.checkUpdateManager.bindView(checkUpdateView);
                this.checkUpdateManager.updateVisibility();
                this.checkUpdateManager.refreshNewVersionState();
            }
            this.aboutPreference = (PreferenceView) this.rootView.findViewById(R.id.about_layout);
            // refreshNewVersionStateSafe hides the about divider and setRefreshPendingAnchor turns
            // it back on in China, so this order decides the China layout.
            refreshNewVersionStateSafe();
            setRefreshPendingAnchor();
        }
        applyBlueSwitchStyle();
    }

    /**
     * In China, as judged by isChinaByContext, the service agreement item becomes the last row:
     * its divider is hidden, the about divider shown, and a tap opens
     * ServiceAgreementAndRulesActivity. It reads aboutPreference, so it has to follow that lookup
     * in initViews.
     */
    public final void setRefreshPendingAnchor() {
        if (AccountComonUtil.isChinaByContext(this.activity)) {
            this.serviceAgreementPreference = (PreferenceView) this.rootView.findViewById(R.id.service_agreement_rule_layout);
            this.serviceAgreementPreference.setDividerLineVisible(false);
            this.serviceAgreementPreference.setOnClickListener(view -> onServiceAgreementClick(view));
            this.aboutPreference.setDividerLineVisible(true);
        }
    }

    @HAInstrumented
    public final void onServiceAgreementClick(View view) {
        if (this.activity instanceof MineSettingActivity) {
            ((MineSettingActivity) this.activity).refreshDoubleClickHighlight();
        }
        Intent intent = new SafeIntent(new Intent(this.activity, ServiceAgreementAndRulesActivity.class));
        intent.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
        SafeStartActivityUtil.startActivity(this.activity, intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Sets up the about item only: hides its divider and gives it a MineAboutClick carrying the
     * minimal-style flag; nothing happens if the item was not found.
     */
    public final void refreshNewVersionStateSafe() {
        if (this.aboutPreference != null) {
            this.aboutPreference.setDividerLineVisible(false);
            MineAboutClick mineAboutClick = new MineAboutClick(this.activity);
            mineAboutClick.setFromMinimalActivity(this.fromMinimalActivity);
            this.aboutPreference.setOnClickListener(mineAboutClick);
        }
    }

    /**
     * Elder mode hides the whole personal recommendation section; refreshOnResume can also hide it
     * for logged-out, child-mode or closed-service states.
     */
    public final void initPersonalRecommendView() {
        this.personalTitle = (TextView) this.rootView.findViewById(R.id.personal_title);
        this.personalCard = (HwAdvancedCardView) this.rootView.findViewById(R.id.personal_tuijian_card);
        this.personalRecommendPreference.setPreferenceSwitchClickListener(this.switchClickListener, R.id.personal_recommend_rl);
        this.personalizedAdPreference = (PreferenceView) this.rootView.findViewById(R.id.personalized_recommend_ad_layout);
        if (this.personalizedAdPreference != null) {
            this.personalizedAdPreference.setDividerLineVisible(false);
            this.personalizedAdPreference.setOnClickListener(this);
        }
        if (ElderModeUtil.isElderModeActive()) {
            this.personalTitle.setVisibility(View.GONE);
            this.personalCard.setVisibility(View.GONE);
        }
    }

    /**
     * With isOpen false, the notice card is shown only if the beacon or either marketing view is
     * visible. With isOpen true, the beacon item is hidden and each divider copies its item's
     * visibility: divideLine4 follows the transaction item and divideLine5 the offers item.
     */
    public final void updateNoticeCard() {
        if (!this.isOpen) {
            if (beaconAreaPreference.getVisibility() == View.GONE && marketingNotificationPreference.getVisibility() == View.GONE && marketingOverseaLayout.getVisibility() == View.GONE) {
                this.rootView.findViewById(R.id.notice_card_layout).setVisibility(View.GONE);
                return;
            }
            this.rootView.findViewById(R.id.notice_card_layout).setVisibility(View.VISIBLE);
            return;
        }
        beaconAreaPreference.setVisibility(View.GONE);
        this.divideLine4.setVisibility(this.transRepaymentItem.getVisibility());
        this.divideLine5.setVisibility(this.activitiesOffersItem.getVisibility());
    }

    /**
     * Acts only in minimal style: the four preferences get the blue switch through
     * PreferenceView.setBlueSwitch and the service switch is passed to ViewUtil.f.
     */
    public final void applyBlueSwitchStyle() {
        if (this.fromMinimalActivity) {
            PreferenceView.setBlueSwitch(this.activity, this.beaconAreaPreference);
            PreferenceView.setBlueSwitch(this.activity, this.marketingNotificationPreference);
            PreferenceView.setBlueSwitch(this.activity, this.personalRecommendPreference);
            PreferenceView.setBlueSwitch(this.activity, this.notifyWherePreference);
            ViewUtil.f(this.activity, this.serviceNoticeSwitch);
        }
    }

    /**
     * Requires both the One_Key_Recovery_Global business flag for the saved country and a saved
     * Huawei Pay support value of exactly 1.
     */
    public final boolean isOneKeyRecoveryShown() {
        String countryCode = QuerySupportCondition.getInstance(this.activity).getSavedServiceCountryCode(this.activity);
        boolean isNewSwitchSupport = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("One_Key_Recovery_Global", countryCode);
        boolean isSupport = SUPPORTED_VALUE.equals(QuerySupportCondition.getInstance(this.activity).getSavedSupportHuaweiPay(this.activity));
        return isNewSwitchSupport && isSupport;
    }

    /**
     * Executed on the UI thread after setLayoutReady posts this object.
     */
    @Override
    public void run() {
        if (this.refreshPending) {
            setRefreshPending();
        }
    }

    /**
     * Refreshes the notification prompt, then the personal recommendation state, then the auto NFC
     * item. The server query and preference reload are skipped while the confirmation dialog is
     * showing, because loadPersonalRecommendSwitch would overwrite the flipped value the dialog is
     * waiting to confirm. child_mode_on is false when unset.
     */
    public void refreshOnResume() {
        if (this.isOpen) {
            refreshNotificationView();
        }
        if (AccountManager.getInstance().isAccountLogin(this.activity) && !AccountPreferences.y(this.activity).w("child_mode_on", Boolean.FALSE) && ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen()) {
            if (this.personalDialog == null || !this.personalDialog.isShowing()) {
                WalletCommonCheckAuthManager.getInstance(this.activity).getUserConfigFromServer(this.handler, AUTH_REQUEST_CODE_103, AUTH_REQUEST_CODE_104);
                loadPersonalRecommendSwitch();
            }
        } else {
            this.personalTitle.setVisibility(View.GONE);
            this.personalCard.setVisibility(View.GONE);
        }
        initAutoNfcView();
    }

    /**
     * Example: UiUtil.E returning 1 gives a 250dp cap and any other value 152dp; nothing changes
     * before initViews has set autoNfcSubTitle.
     */
    public void onConfigurationChanged(Configuration config) {
        if (this.autoNfcSubTitle != null && this.activity != null) {
            if (UiUtil.E(this.activity) == 1) {
                this.autoNfcSubTitle.setMaxWidth(UiUtil.dpToPx(this.activity, 250.0f));
            } else {
                this.autoNfcSubTitle.setMaxWidth(UiUtil.dpToPx(this.activity, 152.0f));
            }
        }
    }

    public void setFromMinimalActivity(boolean isMinimalStyle) {
        this.fromMinimalActivity = isMinimalStyle;
    }

    /**
     * Hides the divider of the last visible PreferenceView in the bottom card; nothing happens if
     * the card or its first child is hidden or the first child is not a LinearLayout. Example:
     * auto NFC VISIBLE, app center GONE and More VISIBLE leave More without a divider; with More
     * GONE the auto NFC item loses it instead.
     */
    public final void clearPreferenceSelection() {
        if (this.otherSettingContentCard != null && this.otherSettingContentCard.getVisibility() != View.GONE) {
            View preferenceContent = this.otherSettingContentCard.getChildAt(0);
            if (preferenceContent != null && preferenceContent.getVisibility() != View.GONE) {
                if (!(preferenceContent instanceof LinearLayout)) {
                    return;
                }
                ViewGroup group = (LinearLayout) preferenceContent;
                // Only the last visible preference in the card is updated.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    if (child != null && child.getVisibility() == View.VISIBLE && child instanceof PreferenceView) {
                        ((PreferenceView) child).setDividerLineVisible(false);
                        return;
                    }
                }
            }
        }
    }
}
