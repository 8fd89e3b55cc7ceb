/*
 * Drives a wallet convenience-setting screen: it builds swipe shortcuts for card groups, routes
 * taps and dialog buttons to settings, add-card and swipe screens, and forwards asynchronous
 * results to handlers the caller owns. The constructor prepares one shared shortcut intent and the
 * localized titles. handleIntentInfo fills that intent with card-group extras, then
 * addShortcutIfAbsent pins the shortcut. Results return as Messages: shortcut and region outcomes
 * go to callbackHandler, which only checkOverseasCountry sets, and app-info results go to
 * paySettingHandler, which setPaySettingHandler must set first. The static helpers need no
 * instance and start activities directly from the Activity they are given.
 */
package com.huawei.wallet.usercenter.setting.convincesetting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.ui.swipe.ScanPayMiddleActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeShortcutMiddleActivity;
import com.huawei.nfc.carrera.util.DoubleClickGuideReportUtil;
import com.huawei.nfc.carrera.util.JumpActivityUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.widget.FingerPrintRecordTipDialog;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.paysetting.server.PaySettingCallBack;
import com.huawei.wallet.logic.paysetting.server.impl.PayAppMsgImpl;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.ui.setting.ShortcutSettingActivity;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.usercenter.main.mine.setting.manager.ConvinceSettingManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PaySettingUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.util.WalletShortCutUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;

/**
 * Acts as its own listener for switches, views, dialog buttons, pay-setting callbacks and the
 * region check, so one instance handles all of them for the Activity it was built with.
 */
public class ConvincesettingUtil implements CompoundButton.OnCheckedChangeListener, PaySettingCallBack, View.OnClickListener, DialogInterface.OnClickListener, ICheckSerCountryCallBack {
    public static final String logTag = "ConvincesettingUtil:";
    public static final String shortcutAccessCardId = "shortcut_swipe_accesscard";
    public static final String shortcutBankCardId = "shortcut_swipe_bankcard";
    public static final String shortcutBindCardSuccessAction = "com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS";
    public static final String shortcutBusCardId = "shortcut_swipe_buscard";
    public static final String shortcutDcepCardId = "shortcut_swipe_dcepcard";
    public static final String shortcutWhiteCardId = "shortcut_swipe_whitecard";
    /**
     * Host screen for every view lookup, resource string and activity start made by the instance
     * methods; it must be non-null when the constructor runs initShortcutData.
     */
    public Activity activity;
    /**
     * Receives shortcut-state and region messages; it stays null until checkOverseasCountry runs,
     * and while it is null addShortcutIfAbsent only logs.
     */
    public Handler callbackHandler;
    /**
     * Holds at most one failure dialog: showSetupFailedDialog fills this slot and dismissDialog
     * empties it.
     */
    public HwDialogInterface dialog;
    public InitParams initParams;
    /**
     * The same object is reused for every shortcut, so extras put by handleIntentInfo remain on it
     * for later calls; for example a pass_group set for group 6 is still present when group 2 is
     * added next.
     */
    public Intent shortcutIntent;
    public Handler paySettingHandler = null;
    public String accessCardTitle = "";
    public String dcepCardTitle = "";
    public String bankCardTitle = "";
    public String transitCardTitle = "";
    /**
     * Resource id of the pay type whose switch this listener saves; with the default 0,
     * saveSwitchState matches neither pay type and stores nothing.
     */
    public int payTypeResId = 0;
    public boolean pendingFlag = false;
    public String defaultCardTips = "";
    public boolean aliSwitchState = true;
    /**
     * Card group that the failure dialog's add-card button opens; showSetupFailedDialog sets it
     * just before showing the dialog.
     */
    public int addCardType = -10096;
    /**
     * Time of the previous view click, which onClick uses to drop taps that come too close
     * together.
     */
    public long lastClickTime = 0;

    public ConvincesettingUtil(Activity activity, InitParams initParams) {
        this.activity = activity;
        this.initParams = initParams;
        // Must follow the activity assignment, because the titles are read from its resources.
        initShortcutData();
    }

    public PaySettingCallBack setPaySettingHandler(Handler paySettingHandler) {
        this.paySettingHandler = paySettingHandler;
        // Returns itself as the callback, so the result can be handed straight to code that
        // reports app info to onAppInfoResult.
        return this;
    }

    public void dismissDialog() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.dismiss();
            // Cleared so the next showSetupFailedDialog builds a new dialog instead of finding an
            // old one.
            this.dialog = null;
        }
    }

    public final void initShortcutData() {
        this.shortcutIntent = new Intent("android.intent.action.MAIN");
        this.shortcutIntent.addCategory("android.intent.category.DEFAULT");
        this.shortcutIntent.setClass(this.activity, SwipeShortcutMiddleActivity.class);
        // CLEAR_TASK together with NEW_TASK makes the shortcut open SwipeShortcutMiddleActivity in
        // a new task, with any older activities of that task cleared.
        this.shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.transitCardTitle = this.activity.getResources().getString(R.string.hw_tab_ride_global);
        // The bank title depends on region: EU countries get a different payment-card label from
        // everyone else.
        this.bankCardTitle = LicenseCommonUtil.isInEuCountry() ? this.activity.getResources().getString(R.string.bankcard_bancomat_payment_card) : this.activity.getResources().getString(R.string.swipe_bankcard_shortcut);
        // Uses the accesscard module's title when isChina2 holds, and the wallet's own list title
        // otherwise.
        this.accessCardTitle = AccountComonUtil.isChina2() ? this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_title) : this.activity.getResources().getString(R.string.hw_card_area_list_title_access_card);
        this.dcepCardTitle = this.activity.getResources().getString(R.string.dcep_name);
        // Group 6 shortcuts reuse this default-card tip as their label.
        this.defaultCardTips = this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wt_default_card_tips_onecard);
    }

    /**
     * Has three outcomes for the pay setting row. When quick pay is supported and the user is not
     * a privacy user, the row is wired to onClick. Otherwise the row is hidden if there is neither
     * an attestation key nor pay-certificate support, or if the user is a privacy user. In the
     * remaining case it is shown but not clickable.
     */
    public final void updateSettingVisibility() {
        if (Util.isQuickPaySupported(this.activity) && !SystemUtil.isPrivacyUser(this.activity)) {
            this.activity.findViewById(R.id.pay_setting_relative_layout).setOnClickListener(this);
        } else if ((!FingerPrintManager.hasAttestationPublicKey() && !PayHccmUtil.getInstance().isSupportPayCertificate()) || SystemUtil.isPrivacyUser(this.activity)) {
            this.activity.findViewById(R.id.pay_setting_relative_layout).setVisibility(View.GONE);
        } else {
            this.activity.findViewById(R.id.pay_setting_relative_layout).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.pay_setting_relative_layout).setClickable(false);
        }
    }

    public void openShortcutSetting() {
        Intent intent = new Intent(this.activity, ShortcutSettingActivity.class);
        SafeStartActivityUtil.startActivityPlain(this.activity, intent);
    }

    /**
     * Opens the help page through the NFC API before starting the default card screen, passing
     * along whether the caller is the minimal activity.
     */
    public void openDefaultCardActivity(Boolean bool) {
        NFCOpenApiImpl.getInstance(this.activity).openHelpPage(this.activity);
        Intent intent = new Intent(this.activity, SetDefaultCardActivity.class);
        intent.putExtra("isFromMinimalActivity", bool.booleanValue());
        SafeStartActivityUtil.startActivityPlain(this.activity, intent);
    }

    /**
     * Non-pay builds go straight to the default card screen. Pay builds need NFC on; when it is
     * off, the NFC entrance is opened with request code 1012, so its answer arrives in the
     * Activity's onActivityResult.
     */
    public void openDefaultCardSetting(boolean z) {
        if (CommonUtil.isNonPay()) {
            Intent safeIntent = new SafeIntent(new Intent(this.activity, SetDefaultCardActivity.class));
            safeIntent.putExtra("isFromMinimalActivity", z);
            SafeStartActivityUtil.startActivityPlain(this.activity, safeIntent);
        } else if (NfcUtil.isNfcOpened(this.activity)) {
            openDefaultCardActivity(Boolean.valueOf(z));
        } else {
            Intent intent = new Intent(this.activity, NFCEntranceActivity.class);
            intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
            intent.setPackage(this.activity.getPackageName());
            ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
            SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, 1012);
        }
    }

    /**
     * After a card is bound from a shortcut row (shortcutBindCardSuccessAction with its card
     * group), adds that group's swipe shortcut unless the row's status already shows it set. Group
     * 6 also needs a pass group, as on the shortcut setting screen.
     */
    public void handleIntentInfo(Intent intent, CheckedTextView busStatus, CheckedTextView bankStatus,
        CheckedTextView accessStatus, CheckedTextView whiteStatus) {
        if (intent == null) {
            return;
        }
        // Extras are read through SafeIntent; card_group defaults to 0, which matches no branch
        // below.
        SafeIntent safeIntent = new SafeIntent(intent);
        int cardGroup = safeIntent.getIntExtra("card_group", 0);
        String passGroup = safeIntent.getStringExtra("pass_group");
        LogC.infoWithFlag(logTag, "handleIntentInfo cardGroup: " + cardGroup, false);
        // The card group is logged before the action check, so intents with any other action are
        // logged and then ignored.
        if (!shortcutBindCardSuccessAction.equals(safeIntent.getAction())) {
            return;
        }
        // Example: card_group 1 with bankStatus unchecked puts group 1 on the shared intent and
        // adds shortcut_swipe_bankcard titled with bankCardTitle.
        if (cardGroup == 2 && !busStatus.isChecked()) {
            this.shortcutIntent.putExtra("card_group", 2);
            addShortcutIfAbsent(shortcutBusCardId, this.transitCardTitle, this.shortcutIntent, R.drawable.ic_shortcutbus);
        } else if (cardGroup == 1 && !bankStatus.isChecked()) {
            this.shortcutIntent.putExtra("card_group", 1);
            addShortcutIfAbsent(shortcutBankCardId, this.bankCardTitle, this.shortcutIntent, R.drawable.ic_shortcutbank);
        } else if (cardGroup == 4 && !accessStatus.isChecked()) {
            this.shortcutIntent.putExtra("card_group", 4);
            addShortcutIfAbsent(shortcutAccessCardId, this.accessCardTitle, this.shortcutIntent,
                R.drawable.ic_cardpackage_shortcut);
        } else if (cardGroup == 6 && !TextUtils.isEmpty(passGroup) && !whiteStatus.isChecked()) {
            this.shortcutIntent.putExtra("card_group", 6);
            this.shortcutIntent.putExtra("pass_group", passGroup);
            addShortcutIfAbsent(shortcutWhiteCardId, this.defaultCardTips, this.shortcutIntent,
                R.drawable.ic_shortcutwhitecard);
        }
    }

    public int getSwipeTipResId() {
        // Picks between two swipe tip resources depending on whether the user has a security
        // phone.
        return !WalletInfoManager.hasSecurityPhone(this.initParams.getUserId()) ? 18226 : 18210;
    }

    /**
     * Adds the shortcut without checking whether one already exists, then reports only failures,
     * and only when callbackHandler is set.
     */
    public void addShortcutIfAbsent(String str, String str2, Intent intent, int i) {
        LogC.infoWithFlag(logTag, "onlyAddShortcut start", false);
        boolean isOreoPermissionOn = WalletShortCutUtil.isOreoPermissionOn();
        boolean addShortcutWithoutCheckExist = WalletShortCutUtil.addShortcutWithoutCheckExist(this.activity, str, str2, intent, i, false);
        // A successful add, or a missing handler, ends here with just a log.
        if (this.callbackHandler == null || addShortcutWithoutCheckExist) {
            LogC.infoWithFlag(logTag, "checkShortcut(addShortcutWithoutCheckExist): the handler is null or is o version.", false);
        } else if (isOreoPermissionOn && !addShortcutWithoutCheckExist) {
            LogC.infoWithFlag(logTag, "checkShortcut(addShortcutWithoutCheckExist): is o version but no permission", false);
            updateShortcutMessage(str, false, false);
        } else {
            LogC.infoWithFlag(logTag, "checkShortcut(addShortcutWithoutCheckExist): not o version.", false);
            updateShortcutMessage(str, false, true);
        }
        LogC.infoWithFlag(logTag, "onlyAddShortcut end", false);
    }

    /**
     * Builds the fingerprint-password request from the auth code, the signature, the terminal
     * info, and the stored secret data and user id. ConsumerInfoManager gets the handler together
     * with message codes 1009 and 1010.
     */
    public void setFingerprintPassword(String str, String str2, Handler handler) {
        CInfoSetFPPwd cInfoSetFPPwd = new CInfoSetFPPwd();
        cInfoSetFPPwd.setSign(str2);
        cInfoSetFPPwd.setNonce3(FingerPrintManager.getTerminalInfo());
        cInfoSetFPPwd.setSecretData(this.initParams.secretData);
        cInfoSetFPPwd.setAuthCode(str);
        cInfoSetFPPwd.setUserId(this.initParams.getUserId());
        ConsumerInfoManager.getInstance().setFingerPrintPasswd(cInfoSetFPPwd, handler, 1009, 1010);
    }

    /**
     * Turns double-click-power on in three places (the tourist preference, the switch utility and
     * the user-center preference), then opens the double_click_power_btn introduction and reports
     * the guide result and event under Wallet_091001.
     */
    public static void jumpToLoginActivity(Activity activity) {
        LogC.infoWithFlag(logTag, "jumpToLoginActivity", false);
        PaySettingPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("sp_key_tourist_double_click_switch", true);
        DoubleClickPowerBtnUtil.setSwitchStatus(activity, true, true);
        UserCenterPreferences.getInstance(activity).putBoolean("support_double_click_power", true);
        JumpActivityUtil.jumpToIntroductionPlain(activity, "double_click_power_btn");
        DoubleClickGuideReportUtil.reportGuideResult("Wallet_091001", "jumpToLoginActivity");
        DoubleClickGuideReportUtil.reportGuideEvent(activity, "Wallet_091001", "jumpToLoginActivity");
    }

    /**
     * Writes the same three switch values as jumpToLoginActivity, then opens scan-pay as a
     * double-click-power entry; CLEAR_TOP reuses an existing instance in the task by closing the
     * activities above it.
     */
    public static void jumpToSwipeFromDoubleClick(Activity activity) {
        LogC.infoWithFlag(logTag, "doubleClickBtnJumpToSwipe", false);
        PaySettingPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("sp_key_tourist_double_click_switch", true);
        DoubleClickPowerBtnUtil.setSwitchStatus(activity, true, true);
        UserCenterPreferences.getInstance(activity).putBoolean("support_double_click_power", true);
        Intent intent = new Intent(activity, ScanPayMiddleActivity.class);
        intent.putExtra("start_from_wallet", true);
        intent.putExtra("channel", "doubleClickPowerBtn");
        intent.putExtra("jump_src", "license_activity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Maps the card group to add-card extras. Group 2 sets type 2. Group 1 sets type 1, the pay
     * source flag and a time-based request id. Group 4 marks the start as coming from home. Group
     * 20 opens the DCEP main screen instead and returns without the NFC intent. Any other value
     * starts the add-card intent with only the entrance extra 14.
     */
    public static void jumpToAddCard(int i, Activity activity) {
        LogC.infoWithFlag(logTag, "ConvincesettingUtil jump2AddCard", false);
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        boolean z2 = 2 == i;
        boolean z3 = 1 == i;
        boolean z4 = 4 == i;
        boolean z5 = 20 == i;
        if (z2) {
            intent.putExtra("key_nfc_add_card_type", 2);
        } else if (z3) {
            intent.putExtra("key_nfc_add_card_type", 1);
            intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
            // The request id is the current time in milliseconds, so calls made in different
            // milliseconds get different ids.
            intent.putExtra("card_request_id", System.currentTimeMillis());
        } else if (z4) {
            intent.putExtra("come_from_home", true);
        } else if (z5) {
            DcepBaseUtil.jumpDcepMainActivityDefault(activity);
            return;
        } else {
            LogC.debug(logTag, "jump2AddCard");
        }
        intent.putExtra("key_enterance", 14);
        // Pinning the package keeps this implicit action inside the wallet app.
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public void checkOverseasCountry(Handler handler) {
        LogC.infoWithFlag(logTag, "ConvincesettingUtil: judgeShowOverseas.", false);
        // Stored before the check because c reads it when the result arrives; the same handler
        // then also receives shortcut messages.
        this.callbackHandler = handler;
        OverSeasManager.getInstance(this.activity).checkSerCountry(this);
    }

    /**
     * Success path of the region check: it logs the flag and sends message 14 to callbackHandler,
     * whatever the flag's value.
     */
    @Override
    public void c(boolean z) {
        String str = logTag;
        LogC.infoWithFlag(str, "ConvincesettingUtil: judgeShowOverseas success, isChinese=" + z, false);
        this.callbackHandler.sendEmptyMessage(14);
    }

    /**
     * The failure path only logs the code, so the handler gets no message.
     */
    @Override
    public void a(String str) {
        LogC.infoWithFlag(logTag, "ConvincesettingUtil: judgeShowOverseas failed, errCode:" + str, false);
    }

    public boolean isPaySettingEnabled() {
        // True when a payment password is set for this user.
        return WalletInfoManager.getInstance().isPayPassSet(this.initParams.getUserId());
    }

    @Override
    public void onAppInfoResult(ArrayList<PayAppMsgImpl.AppInfo> arrayList, int i) {
        // A result code of -1 is dropped; any other code forwards the list to paySettingHandler as
        // message 101.
        if (i == -1) {
            return;
        }
        Message obtainMessage = this.paySettingHandler.obtainMessage();
        obtainMessage.what = 101;
        obtainMessage.obj = arrayList;
        this.paySettingHandler.sendMessage(obtainMessage);
    }

    /**
     * Maps the shortcut id to a pair of message codes and picks the odd one when isDelete is true.
     * For example, the bank card id gives 1258 with isDelete false and 1259 with true. Unknown ids
     * are logged and nothing is sent.
     */
    public final void updateShortcutMessage(String str, boolean z, boolean z2) {
        LogC.infoWithFlag(logTag, "checkShortcutExit.shortcutId: " + str + ", isDelete: " + z + ", isPermissionOn: " + z2, false);
        Message message = new Message();
        // The permission flag travels as the message object.
        message.obj = Boolean.valueOf(z2);
        if (str.equals("shortcut_swipe_buscard")) {
            message.what = z ? 1257 : 1256;
        } else if (str.equals("shortcut_swipe_bankcard")) {
            message.what = z ? 1259 : 1258;
        } else if (str.equals("shortcut_swipe_accesscard")) {
            message.what = z ? 1261 : 1260;
        } else if (str.equals("shortcut_swipe_whitecard")) {
            message.what = z ? 1281 : 1280;
        } else if (str.equals("shortcut_swipe_dcepcard")) {
            message.what = z ? 1263 : 1262;
        } else {
            LogC.debug(logTag, "checkShortcutExit");
            return;
        }
        // With permission on, the message is delayed by 1000 ms; otherwise it is sent at once.
        this.callbackHandler.sendMessageDelayed(message, z2 ? 1000 : 0);
    }

    /**
     * Dispatches on jump_swipe_type. Type 10 goes to the field-on swipe. Type 13 opens scan-pay.
     * Type 18 opens scan-pay as a double-click entry. Types 19 and 20 use the double-click
     * helpers. Every other value, with 0 as the default, starts the quick pay action.
     */
    public static void startSwipeActivity(Intent intent, Activity activity) {
        if (intent == null || activity == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        int intExtra = safeIntent.getIntExtra("jump_swipe_type", 0);
        String stringExtra = intent.getStringExtra("jump_src");
        LogC.infoWithFlag(logTag, "start swipe activity type " + intExtra, false);
        if (intExtra == 10) {
            Intent intent2 = new Intent();
            SwipeCardProcessUtil.addOnStackTopKey(activity, intent2);
            intent2.putExtra("jump_src", "field_on");
            SafeStartActivityUtil.startActivityPlain(activity, intent2);
        } else if (intExtra == 13) {
            Intent intent3 = new Intent(activity, ScanPayMiddleActivity.class);
            intent3.putExtra("start_from_wallet", true);
            // Only launcher shortcuts forward card_group, pass_group and jump_src; other sources
            // open scan-pay without a card choice.
            if ("launcher_shortcut".equals(stringExtra)) {
                intent3.putExtra("card_group", safeIntent.getIntExtra("card_group", 0));
                intent3.putExtra("pass_group", safeIntent.getStringExtra("pass_group"));
                intent3.putExtra("jump_src", stringExtra);
            }
            intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivityPlain(activity, intent3);
        } else if (intExtra == 18) {
            // Builds the same intent as jumpToSwipeFromDoubleClick, but none of the double-click
            // switches are written.
            Intent intent4 = new Intent(activity, ScanPayMiddleActivity.class);
            intent4.putExtra("start_from_wallet", true);
            intent4.putExtra("channel", "doubleClickPowerBtn");
            intent4.putExtra("jump_src", "license_activity");
            intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivityPlain(activity, intent4);
        } else if (intExtra == 19) {
            jumpToSwipeFromDoubleClick(activity);
        } else if (intExtra == 20) {
            jumpToLoginActivity(activity);
        } else {
            Intent intent5 = new Intent("com.huawei.oto.intent.action.QUICKPAY2");
            SwipeCardProcessUtil.addOnStackTopKey(activity, intent5);
            // setFlags replaces every flag on the intent with NO_ANIMATION; type 12 then adds one
            // more flag on top.
            intent5.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (intExtra == 12) {
                intent5.addFlags(4194304);
            }
            // Each extra is copied only when present. card_group uses -1 as the absent marker, so
            // a card_group of 0 is forwarded. Strings are skipped when null or empty.
            int intExtra2 = safeIntent.getIntExtra("card_group", -1);
            String stringExtra2 = safeIntent.getStringExtra("pass_group");
            String stringExtra3 = safeIntent.getStringExtra("jump_src");
            String stringExtra4 = safeIntent.getStringExtra("target_transaction_card_aid");
            if (-1 != intExtra2) {
                intent5.putExtra("card_group", intExtra2);
            }
            if (!TextUtils.isEmpty(stringExtra3)) {
                intent5.putExtra("jump_src", stringExtra3);
            }
            if (!TextUtils.isEmpty(stringExtra4)) {
                intent5.putExtra("target_transaction_card_aid", stringExtra4);
            }
            if (!TextUtils.isEmpty(stringExtra2)) {
                intent5.putExtra("pass_group", stringExtra2);
            }
            SafeStartActivityUtil.startActivityPlain(activity, intent5);
        }
    }

    public static void openFingerprintSettings(Activity activity) {
        // Clears the isFirstFingerprintSettings cloud flag first. On newer ROMs it then opens
        // system fingerprint settings with start mode 2. Older ROMs open those settings only if a
        // fingerprint is enrolled, and otherwise show FingerPrintRecordTipDialog.
        WalletCommonCheckAuthManager.getInstance(activity).setSwitchCloudStatus(false, "isFirstFingerprintSettings", false);
        if (RomVersionUtil.isRomAboveApi15()) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.fingerprint.FingerprintSettingsActivity");
            intent.putExtra("fp_settings_start_mode_key", 2);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            return;
        }
        if (FingerPrintManager.getInstance().hasEnrolledFingerprint()) {
            Intent intent2 = new Intent();
            intent2.setClassName("com.android.settings", "com.android.settings.fingerprint.FingerprintSettingsActivity");
            SafeStartActivityUtil.startActivityPlain(activity, intent2);
        } else {
            new FingerPrintRecordTipDialog(activity).showTip(activity);
        }
    }

    public static void saveSwitchState(int i, boolean z, Activity activity) {
        // Only the two pay-type string ids map to stored switches, aliSwitch and weiChatSwitch;
        // any other id, 0 included, changes nothing.
        boolean z2 = i == R.string.pay_setting_alipay;
        boolean z3 = i == R.string.pay_setting_weichatpay;
        if (z2) {
            PaySettingPreferences.getInstance(activity).putBoolean("aliSwitch", z);
        } else if (z3) {
            PaySettingPreferences.getInstance(activity).putBoolean("weiChatSwitch", z);
        }
    }

    /**
     * Asks the dictionary service for a configured version code and answers through the handler
     * with message 100 or 101, carrying the view as the object.
     */
    public static void queryAccessCardSwitch(final Context context, final Handler handler, final View view) {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("settingUseAccessCard");
        defaultQueryDicsRequest.setItemName("settingAccessCardFpVersionCode");
        defaultQueryDicsRequest.setDefaultValue(null);
        PortDicsManager.getInstance(context).asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object obj, int i) {
                LogC.infoWithFlag(ConvincesettingUtil.logTag, "get rule from portdic success", false);
                try {
                    // 100 when the configured minimum version code is reached, 101 otherwise
                    if (obj != null && Integer.parseInt(((String) obj).trim()) <= PackageUtil.getVersionCode(context)) {
                        Message obtainMessage = handler.obtainMessage();
                        obtainMessage.what = 100;
                        obtainMessage.obj = view;
                        handler.sendMessage(obtainMessage);
                    } else {
                        Message obtainMessage2 = handler.obtainMessage();
                        obtainMessage2.what = 101;
                        obtainMessage2.obj = view;
                        handler.sendMessage(obtainMessage2);
                    }
                } catch (NumberFormatException unused) {
                    // Non-numeric text such as "abc" lands here and is answered like a version
                    // that is not reached, with 101.
                    LogC.infoWithFlag(ConvincesettingUtil.logTag, "ConvincesettingUtil showAccessCardSwitch parseInt exception", false);
                    Message obtainMessage3 = handler.obtainMessage();
                    obtainMessage3.what = 101;
                    obtainMessage3.obj = view;
                    handler.sendMessage(obtainMessage3);
                }
            }

            @Override
            public void onFail(int i) {
                // A failed query also falls back to 101, so the handler gets an answer on every
                // path.
                LogC.infoWithFlag(ConvincesettingUtil.logTag, "get rule from portdic failed ,use default rule", false);
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 101;
                obtainMessage.obj = view;
                handler.sendMessage(obtainMessage);
            }
        });
    }

    public void showSetupFailedDialog(String str, int i) {
        HwDialogInterface hwDialogInterface = this.dialog;
        // Returns early while a dialog is still showing, so a second failure neither replaces it
        // nor changes addCardType.
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            return;
        }
        this.dialog = WidgetBuilder.createDialog(this.activity);
        this.dialog.setTitle(R.string.swipe_shortcut_setting_failed);
        this.dialog.setMessage(str);
        this.addCardType = i;
        // Both buttons route to onClick(DialogInterface, int) on this object.
        this.dialog.setPositiveButton(this.activity.getString(R.string.swipe_shortcut_setting_add_card), this);
        this.dialog.setNegativeButton(R.string.nfc_cancel, this);
        this.dialog.show();
    }

    @Override
    @HAInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Reports event 01 or 02 and saves the new state under payTypeResId; the click is
        // instrumented after either branch.
        if (z) {
            WalletAnalytics.onEvent(this.activity, "", "01");
            saveSwitchState(this.payTypeResId, true, this.activity);
        } else {
            WalletAnalytics.onEvent(this.activity, "", "02");
            saveSwitchState(this.payTypeResId, false, this.activity);
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs makes a clock that moved back by less than 500 ms also count as a repeat.
        long abs = Math.abs(currentTimeMillis - this.lastClickTime);
        // lastClickTime updates even on ignored taps, so taps at 0, 300 and 700 ms leave only the
        // first one handled, because each gap is under 500.
        this.lastClickTime = currentTimeMillis;
        // Ignore clicks that follow the previous one within 500 ms
        if (abs < 500) {
            ViewClickInstrumentation.clickOnView(view);
        } else if (view.getId() != R.id.pay_setting_relative_layout) {
            PaySettingUtil.getToast(this.activity);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            Activity activity = this.activity;
            // The highlight is cleared only when the host is MineSettingActivity.
            if (activity instanceof MineSettingActivity) {
                ((MineSettingActivity) activity).convinceSettingManager.setHighlightBackground(false, true, 0L);
            }
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.activity, MineSettingActivity.class.getName(), 2, "click convince setting swipe up method setting", 0, "Wallet Setting, click convince setting swipe up method setting", "wallet_mine_convince_setting");
            openFingerprintSettings(this.activity);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; the positive button
        // opens add card for addCardType without dismissing the dialog here.
        if (i == -1) {
            jumpToAddCard(this.addCardType, this.activity);
        } else if (i == -2) {
            dialogInterface.dismiss();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public void enableFingerprintIfReady() {
        // Posts to the main looper so that updateSettingVisibility touches views on the UI thread;
        // it runs only when account info exists for the user and fingerprint is supported.
        new Handler(this.activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PayAccountManager.queryAccountInfo(ConvincesettingUtil.this.initParams.getUserId()) != null && FingerPrintManager.isFingerprintSupported()) {
                    ConvincesettingUtil.this.updateSettingVisibility();
                }
            }
        });
    }
}
