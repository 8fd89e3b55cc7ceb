/*
 * Routes intents to the wallet's card-swipe screens and related services, decides whether a swipe
 * screen is in front, and times startup steps. getSwipeClassName maps a numeric class type to a
 * class name, and the setSwipeClassName family writes it into an intent, with addSwipeIntentFlags
 * choosing task flags. The top-activity checks read the first running task and compare its
 * "{package/class}" short string against fixed lists; preference flags, provisioning state and
 * forceSwipeEnabled can also make them return true. Shared static state is forceSwipeEnabled, the
 * one-time isPreCheckStarted guard for background warm-up, and reloadLock around sub-process
 * switch reloads.
 */
package com.huawei.nfc.carrera.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.List;

public class SwipeCardProcessUtil {
    /**
     * Each activity constant uses the "{package/class}" form produced by
     * ComponentName.toShortString(), so the checks below compare it directly with the top task's
     * component string.
     */
    public static final String BALI_SWIPE_ACTIVITY = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.BaliSwipeActivity}";
    /**
     * The CLASS_TYPE_* values are the codes getSwipeClassName switches on; 0 and any unlisted
     * value resolve to SwipeActivity.
     */
    public static final int CLASS_TYPE_ACCESS_CARD_DETAIL = 13;
    public static final int CLASS_TYPE_DEFAULT = 0;
    public static final int CLASS_TYPE_ENTRUST_RECHARGE_DETAIL = 16;
    public static final int CLASS_TYPE_LICENSE = 8;
    public static final int CLASS_TYPE_NFC_ENTRANCE = 2;
    public static final int CLASS_TYPE_NOL_BUY_TICKET = 12;
    public static final int CLASS_TYPE_PERMISSIONS_REQUEST = 9;
    public static final int CLASS_TYPE_REMOVE_BUS_CARD = 15;
    public static final int CLASS_TYPE_REPORT_SERVICE = 7;
    public static final int CLASS_TYPE_SCAN_PAY = 4;
    public static final int CLASS_TYPE_SHORTCUT_MIDDLE = 5;
    public static final int CLASS_TYPE_THIRD_H5 = 10;
    public static final int CLASS_TYPE_THIRD_INVOKE = 3;
    public static final int CLASS_TYPE_TRAFFIC_MAIN = 14;
    public static final int CLASS_TYPE_TRANSACTION_CHANNEL = 6;
    public static final int CLASS_TYPE_TRANSPORT_RECHARGE = 11;
    public static final String DEAL_CROSS_DEVICE_TASK_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.DealCrossDeviceTaskActivity}";
    /**
     * Written as an intent extra by addOnStackTopKey, and read as a preference key by both
     * top-activity checks.
     */
    public static final String KEY_ADD_ON_STACK_TOP = "is_add_on_stack_top";
    public static final String LOG_TAG = "SwipeCardP";
    public static final String MEDICARE_CARD_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.medicare.ui.MedicareCardActivity}";
    public static final String ONE_CARD_PASS_ACTIVITY = "{com.huawei.wallet/.usercenter.walletcard.accesscard.OneCardPassActivity}";
    public static final String OOBE_ADD_BANK_CARD_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.bankcard.oobe.OOBEAddBankCardActivity}";
    public static final String OOBE_EMPTY_ADD_CARD_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.oobe.ui.OOBEEmptyAddCardActivity}";
    public static final String OPEN_QRCODE_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.ui.qrcode.OpenQrcodeActivity}";
    public static final String WALLET_CLONE_ADD_CARDS_PROCESS_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.clone.ui.WalletCloneAddCardsProcessActivity}";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String WHITE_CARD_PROGRESS_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity}";
    /**
     * Held only by reloadSubProcessSwitch, so concurrent reloads run one after another.
     */
    public static final Object reloadLock = new Object();
    public static final String SWIPE_SUB_PROCESS_SUFFIX = ":swipecard";
    /**
     * When true, checkSwipeTopForBank and checkSwipeTopForPreCheck return true for any top
     * activity, as long as the task list was readable. It is a plain static that only
     * setForceSwipeEnabled writes.
     */
    public static boolean forceSwipeEnabled = false;
    /**
     * Set to true by the first preCheckSwipeConditions call that has a non-null context, and never
     * cleared in this class, so later calls skip scheduling the warm-up.
     */
    public static volatile boolean isPreCheckStarted = false;
    public static final String DIGITAL_KEY_PAIRING_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity}";
    public static final String ADD_DIGITAL_KEY_FAIL_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity}";
    public static final String DIGITAL_KEY_DIALOG_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.DigitalKeyDialogActivity}";
    public static final String CREATE_DIGITAL_KEY_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.CreateDigitalKeyActivity}";
    public static final String ACCESS_CARD_SET_SHORTCUT_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.AccessCardSetShortcutActivity}";
    public static final String ACCESS_CARD_ALL_DETAIL_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity}";
    public static final String SWIPE_RESULT_ACTIVITY = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity}";
    public static final String SWIPE_ACTIVITY = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.SwipeActivity}";
    public static final String ADD_BANK_OR_BUS_CARD_ACTIVITY = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity}";
    public static final String WHITE_CARD_EMPOWER_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.WhiteCardEmpowerActivity}";
    public static final String OPEN_ACCESS_CARD_READER_MODE_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity}";
    public static final String OPEN_ACCESS_CARD_DISPATCH_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity}";
    public static final String PAYMENT_CODE_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity}";
    public static final String HOUSEHOLD_KEY_MANAGEMENT_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.HousehlodKeyManagementActivity}";
    public static final String CURVE_PAY_ACTIVITY = "{com.imaginecurve.curve.prd/com.curve.curvepay.presentation.CurvePayActivity}";
    public static final String ADD_CURVE_CARD_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.business.curve.activity.AddCurveCardActivity}";
    public static final String HOUSEHOLD_WHITE_CARD_EDIT_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.HouseholdWhiteCardEditActivity}";
    public static final String MIFARE_BLANK_CARD_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.MifareBlankCardActivity}";
    public static final String SWIPE_OPTIMIZATION_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.SwipeOptimizationActivity}";
    public static final String SWIPE_OPEN_CARD_GUIDE_ACTIVITY = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.SwipeOpenCardGuideActivity}";
    public static final String EID_ADD_DETAIL_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.eidcard.ui.EIDAddDetailActivity}";
    public static final String EID_SIGN_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.eidcard.ui.EIDSignActivity}";
    public static final String EID_DETAIL_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.eidcard.ui.EIDDetailActivity}";
    /**
     * The twenty-two entries of SWIPE_CARD_ACTIVITY_LIST plus five more: BALI_SWIPE, SWIPE,
     * ADD_CURVE_CARD, MEDICARE_CARD and OPEN_QRCODE. This 27-entry list is used by
     * checkSwipeTopForPreCheck. Arrays.asList gives a fixed-size list, and contains() is a linear
     * equals scan.
     */
    public static final List<String> PRE_CHECK_ACTIVITY_LIST = Arrays.asList(BALI_SWIPE_ACTIVITY, SWIPE_ACTIVITY, ADD_BANK_OR_BUS_CARD_ACTIVITY, WHITE_CARD_EMPOWER_ACTIVITY, OPEN_ACCESS_CARD_READER_MODE_ACTIVITY, HOUSEHOLD_WHITE_CARD_EDIT_ACTIVITY, HOUSEHOLD_KEY_MANAGEMENT_ACTIVITY, MIFARE_BLANK_CARD_ACTIVITY, OPEN_ACCESS_CARD_DISPATCH_ACTIVITY, PAYMENT_CODE_ACTIVITY, SWIPE_OPTIMIZATION_ACTIVITY, SWIPE_OPEN_CARD_GUIDE_ACTIVITY, EID_ADD_DETAIL_ACTIVITY, DEAL_CROSS_DEVICE_TASK_ACTIVITY, DIGITAL_KEY_PAIRING_ACTIVITY, OOBE_ADD_BANK_CARD_ACTIVITY, WALLET_CLONE_ADD_CARDS_PROCESS_ACTIVITY, OOBE_EMPTY_ADD_CARD_ACTIVITY, ACCESS_CARD_SET_SHORTCUT_ACTIVITY, ADD_DIGITAL_KEY_FAIL_ACTIVITY, DIGITAL_KEY_DIALOG_ACTIVITY, CREATE_DIGITAL_KEY_ACTIVITY, WHITE_CARD_PROGRESS_ACTIVITY, SWIPE_RESULT_ACTIVITY, ADD_CURVE_CARD_ACTIVITY, MEDICARE_CARD_ACTIVITY, OPEN_QRCODE_ACTIVITY);
    /**
     * The narrower list used by checkSwipeTopForBank; the two swipe activities themselves are not
     * in it.
     */
    public static final List<String> SWIPE_CARD_ACTIVITY_LIST = Arrays.asList(ADD_BANK_OR_BUS_CARD_ACTIVITY, WHITE_CARD_EMPOWER_ACTIVITY, OPEN_ACCESS_CARD_READER_MODE_ACTIVITY, HOUSEHOLD_WHITE_CARD_EDIT_ACTIVITY, HOUSEHOLD_KEY_MANAGEMENT_ACTIVITY, MIFARE_BLANK_CARD_ACTIVITY, OPEN_ACCESS_CARD_DISPATCH_ACTIVITY, PAYMENT_CODE_ACTIVITY, SWIPE_OPTIMIZATION_ACTIVITY, SWIPE_OPEN_CARD_GUIDE_ACTIVITY, EID_ADD_DETAIL_ACTIVITY, DEAL_CROSS_DEVICE_TASK_ACTIVITY, DIGITAL_KEY_PAIRING_ACTIVITY, OOBE_ADD_BANK_CARD_ACTIVITY, WALLET_CLONE_ADD_CARDS_PROCESS_ACTIVITY, OOBE_EMPTY_ADD_CARD_ACTIVITY, ACCESS_CARD_SET_SHORTCUT_ACTIVITY, ADD_DIGITAL_KEY_FAIL_ACTIVITY, DIGITAL_KEY_DIALOG_ACTIVITY, CREATE_DIGITAL_KEY_ACTIVITY, WHITE_CARD_PROGRESS_ACTIVITY, SWIPE_RESULT_ACTIVITY);

    public static void setForceSwipeEnabled(boolean enable) {
        forceSwipeEnabled = enable;
    }

    /**
     * Returns the duration WalletProcessAnalysisUtil.markTime computes for this step, passing
     * needCount and needLog through. An analytics event is sent only when needLog is true and the
     * user has accepted the agreement.
     */
    public static long logStartUpDuration(String step, boolean needCount, boolean needLog) {
        long duration = WalletProcessAnalysisUtil.markTime(LOG_TAG, "--|--|" + step, System.currentTimeMillis(), needCount, needLog);
        if (needLog && LicenseCommonUtil.isAcceptAgreement()) {
            // Buckets use strict greater-than, checked from the slowest bucket down. For example,
            // 1300 ms is above 1200 but not above 1500, so it gives "Bad Case|Level Two|1300".
            // Exactly 300 ms gives "Good Case|Level Four|300", as does any smaller or negative
            // value.
            String hiAnalyticsKey = duration > 2000 ? "Bad Case|Level Four|" : duration > 1500 ? "Bad Case|Level Three|" : duration > 1200 ? "Bad Case|Level Two|" : duration > 1000 ? "Bad Case|Level One|" : duration > 800 ? "Good Case|Level One|" : duration > 500 ? "Good Case|Level Two|" : duration > 300 ? "Good Case|Level Three|" : "Good Case|Level Four|";
            BaseHianalyticsUtil.reportDescription("swipe_start_up", 2, hiAnalyticsKey + duration);
        }
        return duration;
    }

    /**
     * Passes needLog false, so steps recorded this way are never reported to analytics.
     */
    public static void logSwipeStep(String step) {
        logStartUpDuration(step, false, false);
    }

    /**
     * Same as logSwipeStep, except that cal is forwarded as needCount.
     */
    public static void logSwipeStepWithFlag(String step, boolean cal) {
        logStartUpDuration(step, cal, false);
    }

    /**
     * Skips devices that PhoneDeviceUtil flags as other phones and ROMs below API 21. Otherwise it
     * enables QuickSwipeService in this package.
     */
    public static void enableQuickSwipeService(Context context) {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return;
        }
        if (RomVersionUtil.isRomBelowApi21()) {
            return;
        }
        LogC.infoWithFlag("SwipeCardP", "enableQuickSwipeService", false);
        try {
            ComponentName componentName = new ComponentName(context.getPackageName(), "com.huawei.nfc.carrera.ui.swipe.middle.QuickSwipeService");
            // The arguments are PackageManager.COMPONENT_ENABLED_STATE_ENABLED and DONT_KILL_APP,
            // both 1. The call can throw SecurityException, a RuntimeException, which the catch
            // below logs instead of rethrowing.
            context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
        } catch (RuntimeException e) {
            LogC.error("SwipeCardP", "enableQuickSwipeService setComponentEnabledSetting may no Permission");
        }
    }

    public static String getProcessName(Context context) {
        return SwipeCardBaseUtil.getProcessName(context);
    }

    public static String getCurrentProcessName(Context context) {
        return SwipeCardBaseUtil.getCurrentProcessName(context);
    }

    /**
     * Returns only a class name, without a package; setSwipeClassNameInternal pairs it with the
     * package. Types 2–5 and the default case record a timing step before returning, and the
     * others do not. Types 6 and 7 name services rather than activities.
     */
    public static String getSwipeClassName(int classType) {
        String swipeClassName = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
        switch (classType) {
            case 2:
                logSwipeStep("before NFCEntranceActivity");
                return "com.huawei.nfc.NFCEntranceActivity";
            case 3:
                logSwipeStep("before ThirdInvokeActivity");
                return "com.huawei.wallet.ui.balance.ThirdInvokeActivity";
            case 4:
                logSwipeStep("before ScanPayMiddleActivity");
                return "com.huawei.nfc.carrera.ui.swipe.ScanPayMiddleActivity";
            case 5:
                logSwipeStep("before SwipeShortcutMiddleActivity");
                return "com.huawei.nfc.carrera.ui.swipe.SwipeShortcutMiddleActivity";
            case 6:
                return "com.huawei.nfc.carrera.lifecycle.swipeservice.TransactionChannelService";
            case 7:
                return "com.huawei.nfc.carrera.logic.swipe.report.ReportSwipeEventService";
            case 8:
                return "com.huawei.wallet.ui.setting.LicenseActivity";
            case 9:
                return "com.huawei.wallet.ui.setting.PermissionsRequestActivity";
            case 10:
                return "com.huawei.nfc.carrera.ui.webview.ThirdH5WebViewActivity";
            case 11:
                return "com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity";
            case 12:
                return "com.huawei.wallet.transportationcard.function.nol.view.NolCardBuyTicketActivity";
            case 13:
                // Cuts the class name out of the constant: it keeps the text after "/" and drops
                // the closing "}".
                // "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity}"
                // yields "com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity".
                return ACCESS_CARD_ALL_DETAIL_ACTIVITY.substring(ACCESS_CARD_ALL_DETAIL_ACTIVITY.indexOf("/") + 1, ACCESS_CARD_ALL_DETAIL_ACTIVITY.length() - 1);
            case 14:
                return "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";
            case 15:
                return "com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity";
            case 16:
                return "com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity";
            default:
                logSwipeStep("before SwipeActivity");
                return swipeClassName;
        }
    }

    /**
     * Looks only at the top activity of the first running task ("activity" is
     * Context.ACTIVITY_SERVICE). It returns true only when that activity's short string equals
     * CURVE_PAY_ACTIVITY, which belongs to another package.
     */
    public static boolean isCurvePayTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        if (CURVE_PAY_ACTIVITY.equals(infos.get(0).topActivity.toShortString())) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order and return at the first match: SWIPE_CARD_ACTIVITY_LIST
     * membership, then an EID detail or sign screen with "key_is_opening_eid_append" set, then the
     * access-card detail screen with KEY_ADD_ON_STACK_TOP set, then an unprovisioned device, then
     * forceSwipeEnabled.
     */
    public static Boolean checkSwipeTopForBank(Context context) {
        Object obj = context.getSystemService("activity");
        if (!(obj instanceof ActivityManager)) {
            return false;
        }
        ActivityManager am = (ActivityManager) obj;
        List<ActivityManager.RunningTaskInfo> amInfoList = am.getRunningTasks(1);
        // Because of this early return, the provisioning and force checks are never reached when
        // the service is not an ActivityManager or the task list is empty or null; the method
        // returns false in those cases.
        if (amInfoList == null || amInfoList.isEmpty()) {
            return false;
        }
        String runningTopActivityName = amInfoList.get(0).topActivity.toShortString();
        if (SWIPE_CARD_ACTIVITY_LIST.contains(runningTopActivityName)) {
            return true;
        }
        if ((EID_DETAIL_ACTIVITY.equals(runningTopActivityName) || EID_SIGN_ACTIVITY.equals(runningTopActivityName)) && NFCPreferences.getInstance(context).getBoolean("key_is_opening_eid_append", false)) {
            return true;
        }
        if (ACCESS_CARD_ALL_DETAIL_ACTIVITY.equals(runningTopActivityName) && NFCPreferences.getInstance(context).getBoolean(KEY_ADD_ON_STACK_TOP, false)) {
            return true;
        }
        // RomUtil reporting the device as not provisioned makes any top activity count.
        if (!RomUtil.isDeviceProvisioned()) {
            return true;
        }
        if (forceSwipeEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Gives false for any context, without reading the task list.
     */
    public static boolean isSwipeTopActivity(Context context) {
        return false;
    }

    /**
     * Runs the same checks in the same order as checkSwipeTopForBank, but uses the wider
     * PRE_CHECK_ACTIVITY_LIST. A top SwipeActivity or BaliSwipeActivity therefore passes here but
     * not there.
     */
    public static Boolean checkSwipeTopForPreCheck(Context context) {
        Object obj = context.getSystemService("activity");
        if (!(obj instanceof ActivityManager)) {
            return false;
        }
        ActivityManager am = (ActivityManager) obj;
        List<ActivityManager.RunningTaskInfo> amInfoList = am.getRunningTasks(1);
        if (amInfoList == null || amInfoList.isEmpty()) {
            return false;
        }
        String runningTopActivityName = amInfoList.get(0).topActivity.toShortString();
        if (PRE_CHECK_ACTIVITY_LIST.contains(runningTopActivityName)) {
            return true;
        }
        if ((EID_DETAIL_ACTIVITY.equals(runningTopActivityName) || EID_SIGN_ACTIVITY.equals(runningTopActivityName)) && NFCPreferences.getInstance(context).getBoolean("key_is_opening_eid_append", false)) {
            return true;
        }
        if (ACCESS_CARD_ALL_DETAIL_ACTIVITY.equals(runningTopActivityName) && NFCPreferences.getInstance(context).getBoolean(KEY_ADD_ON_STACK_TOP, false)) {
            return true;
        }
        if (!RomUtil.isDeviceProvisioned()) {
            return true;
        }
        if (forceSwipeEnabled) {
            return true;
        }
        return false;
    }

    // Runs each swipe condition check once; the results are not used here.
    public static void runPreCheckSwipeConditions(Context context) {
        // preCheckSwipeConditions calls this method on a pooled thread with the application
        // context.
        RomUtil.isDeviceProvisioned();
        RomUtil.isDoubleClickPowerBtnEnabled(context);
        RomUtil.isSupportNFCSwipe(context);
        IntelligentSwitchCardUtil.isSwitchOn(context);
        GetDicUtil.getDicData("WalletWalletBase", "controlPassGroup");
    }

    /**
     * A null context is ignored without setting the flag, so a later call with a real context can
     * still start the warm-up. The flag is set before the task is queued.
     */
    public static void preCheckSwipeConditions(final Context context) {
        if (context != null) {
            if (!isPreCheckStarted) {
                isPreCheckStarted = true;
                // The queued task keeps only the application context, not the context the caller
                // passed in.
                final Context appContext = context.getApplicationContext();
                ThreadPoolFactory.executeByType(10010, LOG_TAG, "preCheckingSwipeConditions", new Runnable() {
                    @Override
                    public void run() {
                        SwipeCardProcessUtil.runPreCheckSwipeConditions(appContext);
                    }
                });
            }
        }
    }

    /**
     * Logs one message when SwipeCardBaseUtil.reloadSubProcessSwitch returns true and a different
     * one when it returns false. Either way it does nothing else.
     */
    public static void reloadSubProcessSwitch(Context context) {
        synchronized (reloadLock) {
            if (SwipeCardBaseUtil.reloadSubProcessSwitch(context)) {
                LogC.infoWithFlag("SwipeCardP", "reloadSubProcessSwitch", false);
            } else {
                LogC.infoWithFlag("SwipeCardP", "ignore reloadSubProcessSwitch", false);
            }
        }
    }

    /**
     * Whether the swipe screen runs in its own ":swipecard" sub-process, as the manifest declares
     * SwipeActivity. An unknown activity or a null context gives false.
     */
    public static boolean isSupportSubProcess(Context context) {
        if (context == null) {
            return false;
        }
        // Reads the manifest entry with flags 0. A process of "com.huawei.wallet:swipecard" gives
        // true, while the default process, whose name has no suffix, gives false.
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    new ComponentName(context.getPackageName(), "com.huawei.nfc.carrera.ui.swipe.SwipeActivity"), 0);
            return info.processName != null && info.processName.endsWith(SWIPE_SUB_PROCESS_SUFFIX);
        } catch (PackageManager.NameNotFoundException e) {
            LogC.info(LOG_TAG, "isSupportSubProcess, swipe activity not found");
            return false;
        }
    }

    /**
     * Reflects what the manifest declares, not whether that process is alive;
     * isSwipeProcessRunning answers that.
     */
    public static boolean isSwipeProcessEnabled(Context context) {
        return isSupportSubProcess(context);
    }

    /** Whether the ":swipecard" process of this app is alive now. */
    public static boolean isSwipeProcessRunning(Context context) {
        Object obj = context == null ? null : context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(obj instanceof ActivityManager)) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) obj).getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Matches the exact name, such as "com.huawei.wallet:swipecard", so no other process of
        // the package counts. Null entries in the list are skipped.
        String name = context.getPackageName() + SWIPE_SUB_PROCESS_SUFFIX;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process != null && name.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /** Loads the swipe sub-process switch when the app starts. */
    public static void init(Context context) {
        reloadSubProcessSwitch(context);
    }

    /** Enables the quick swipe service where the device can emulate cards. */
    public static void checkSwipeCardProcess(Context context) {
        if (SwipeCardBaseUtil.isSwipeCardSupported(context)) {
            enableQuickSwipeService(context);
        }
    }

    /**
     * Uses class type 0, so the intent targets SwipeActivity, and isProcessMatch is false.
     */
    public static void setSwipeClassName(Context context, Intent intent) {
        setSwipeClassNameInternal(context, intent, 0, false);
    }

    public static void setSwipeClassName(Context context, Intent intent, int classType) {
        setSwipeClassNameByType(context, intent, classType);
    }

    /**
     * Passes isProcessMatch as true; in setSwipeClassNameInternal that flag only changes the log
     * text.
     */
    public static void setSwipeClassNameByType(Context context, Intent intent, int classType) {
        setSwipeClassNameInternal(context, intent, classType, true);
    }

    /**
     * Context and isProcessMatch appear only in log messages. A null intent is logged and left
     * alone. The package is always "com.huawei.wallet", whatever context is passed; for example,
     * classType 8 gives com.huawei.wallet/com.huawei.wallet.ui.setting.LicenseActivity.
     */
    public static void setSwipeClassNameInternal(Context context, Intent intent, int classType, boolean isProcessMatch) {
        if (intent == null) {
            LogC.infoWithFlag("SwipeCardP", "setSwipeClassName and intent is null,classType " + classType + ",isProcessMatch " + isProcessMatch, false);
            return;
        }
        String fullName = getSwipeClassName(classType);
        intent.setClassName("com.huawei.wallet", fullName);
        LogC.infoWithFlag("SwipeCardP", "setSwipeClassName with " + fullName + ",isProcessMatch " + isProcessMatch + ",classType " + classType, false);
    }

    public static void addSwipeIntentFlags(Context context, Intent intent) {
        // FLAG_ACTIVITY_CLEAR_TASK is added only when the current process name differs from the
        // package name, such as "com.huawei.wallet:swipecard" versus "com.huawei.wallet". From the
        // main process, or with a null context or empty package name, only FLAG_ACTIVITY_NEW_TASK
        // is added.
        if (!(context == null || TextUtils.isEmpty(context.getPackageName()) || context.getPackageName().equals(getCurrentProcessName(context)))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Always added, because FLAG_ACTIVITY_CLEAR_TASK has effect only together with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // Other forms callers use for the steps and intents above.
    public static void recordProcess(String step) {
        logSwipeStep(step);
    }

    public static void classTypeScanPayMiddle(String step) {
        logSwipeStep(step);
    }

    public static void addStartUpTime(String step) {
        logSwipeStep(step);
    }

    /**
     * Unlike the one-argument recordProcess, this one can send the analytics event when needLog is
     * true.
     */
    public static void recordProcess(String step, boolean needCount, boolean needLog) {
        logStartUpDuration(step, needCount, needLog);
    }

    /**
     * Only starts the one-time pre-check warm-up; it sets no class name on anything.
     */
    public static void classTypeRemoveBusCardConfirm(Context context) {
        preCheckSwipeConditions(context);
    }

    public static void setTargetActivity(Context context, Intent intent, int classType) {
        setSwipeClassNameByType(context, intent, classType);
    }

    /**
     * Both initSwipeIntent and fillSwipeIntent target SwipeActivity through class type 0.
     */
    public static void initSwipeIntent(Context context, Intent intent) {
        setSwipeClassName(context, intent);
    }

    public static void fillSwipeIntent(Context context, Intent intent) {
        setSwipeClassName(context, intent);
    }

    /** Aims the intent at the swipe screen, opened on top of the current stack. */
    public static void addOnStackTopKey(Context context, Intent intent) {
        setSwipeClassName(context, intent);
        // setSwipeClassName already returns early on a null intent; this check keeps putExtra from
        // running on null.
        if (intent != null) {
            intent.putExtra(KEY_ADD_ON_STACK_TOP, true);
        }
    }

    /**
     * Only adds the task flags; the intent's target is left unchanged.
     */
    public static void walletPackageName(Context context, Intent intent) {
        addSwipeIntentFlags(context, intent);
    }

    /** Whether a swipe screen is the top activity already. */
    public static boolean classTypeAccessCardAllDetail(Context context) {
        Object obj = context == null ? null : context.getSystemService("activity");
        if (!(obj instanceof ActivityManager)) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> infos = ((ActivityManager) obj).getRunningTasks(1);
        // A missing ActivityManager, an empty task list or a task with no top activity all count
        // as not on top.
        if (infos == null || infos.isEmpty() || infos.get(0).topActivity == null) {
            return false;
        }
        String top = infos.get(0).topActivity.toShortString();
        // Only the two swipe activities themselves count here, not the wider lists or the
        // preference and force overrides.
        return SWIPE_ACTIVITY.equals(top) || BALI_SWIPE_ACTIVITY.equals(top);
    }
}
