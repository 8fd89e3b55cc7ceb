/*
 * Runs one online-payment request from an outside caller through to a single result code. startPay
 * saves the callback and the parameters, registers for pay-result events, and checks the
 * prerequisites in a fixed order. If every check passes, it launches a pay activity once.
 * Otherwise it launches an add-card activity carrying the failing code. When the wallet main
 * screen was not in front, a background task also polls the running tasks until that add-card flow
 * has gone, then re-runs the checks by sending a -9999 message. Every outcome ends in
 * handleResultMessage, which reports analytics and hands a return code to the callback under the
 * shared lock.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.PayEvent;
import com.huawei.nfc.carrera.ui.pay.OpenAddCardActivity;
import com.huawei.nfc.carrera.ui.pay.OpenUnionPayActivity;
import com.huawei.nfc.carrera.ui.pay.StartUnionPayActivity;
import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class OnlinePayOperator extends TransitOpenBase implements IEventListener {
    /**
     * Static, so every operator instance shares one monitor. It serves as the timed-wait object
     * for the polling task, and it guards both the single-launch flag in jumpPayActivity and the
     * callback handoff in handleResultMessage.
     */
    public static final Object lock;
    public static final String logTag;
    /**
     * Starts true and is cleared by jumpAddCardActivity whenever the add-card flow is launched.
     */
    public static boolean isFromHome;
    public static final String systemManagerPackage = "com.huawei.systemmanager";
    /**
     * Set by startPay. handleResultMessage sets it back to null after the first delivered result,
     * so any later message is reported to analytics but reaches no caller.
     */
    public IHwCallBackService callBackService;
    public final Context context;
    /**
     * Assigned only after checkPayParams accepts the bundle. isStartUnionPay reads it, and
     * jumpPayActivity forwards it to the pay activity.
     */
    public Bundle payParams;
    /**
     * Must be built by buildReportScene before any result message is handled, because every branch
     * of handleResultMessage except -9999 writes to it and reports it.
     */
    public HianalyticsSceneInfo reportScene;
    public String serviceId;
    /**
     * The key looked up in payParams. Any non-empty value under it selects StartUnionPayActivity
     * instead of OpenUnionPayActivity.
     */
    public String startUnionPayKey = "isStartUnionPay";
    /**
     * Becomes true the first time a pay activity is launched. Nothing here resets it, so each
     * operator launches the pay screen at most once.
     */
    public Boolean hasStartPay = Boolean.valueOf(false);
    /**
     * Holds the result of the latest isMainActivityOnTop call. jumpAddCardActivity uses it to
     * decide whether to start polling.
     */
    public Boolean isTaskOnTop = Boolean.valueOf(false);

    /* Polls the running tasks until the add-card flow has left the stack, then re-checks the pay condition. */
    class StackCheckTask implements Runnable {
        StackCheckTask() {
        }

        @Override
        public void run() {
            // The first wait is 500 ms and each later one is 200 ms, so the checks run at about
            // 500, 700, 900 ms and so on after start.
            int running = 1;
            int waitCount = 0;
            while (running != 0) {
                try {
                    synchronized (OnlinePayOperator.lock) {
                        if (waitCount == 0) {
                            // The timed wait on the shared lock serves as a sleep that releases
                            // the monitor while waiting. An interrupt is only logged, and the loop
                            // carries on.
                            OnlinePayOperator.lock.wait(500);
                        } else {
                            OnlinePayOperator.lock.wait(200);
                        }
                    }
                } catch (InterruptedException e) {
                    LogC.error(OnlinePayOperator.getLogTag(), "Hide InterruptedException while checkStackTask", false);
                }
                waitCount++;
                // The loop has no iteration limit. It ends only once isAddCardTaskFinished finds
                // no blocking task.
                if (OnlinePayOperator.checkTaskFinished(OnlinePayOperator.this)) {
                    LogC.debug(OnlinePayOperator.getLogTag(), " value: true", false);
                    Message obtain = Message.obtain();
                    // -9999 is the internal re-check code. handleResultMessage answers it by
                    // running checkPayCondition again instead of notifying the caller.
                    obtain.what = -9999;
                    OnlinePayOperator.this.handleResultMessage(obtain);
                    running = 0;
                }
            }
        }
    }

    static {
        logTag = "OnlinePayOperator";
        isFromHome = true;
        lock = new Object();
    }

    public OnlinePayOperator(Context context, String serviceId) {
        this.context = context;
        this.serviceId = serviceId;
    }

    /**
     * Returns the shared static flag, not per-instance state.
     */
    public static boolean isFromHome() {
        return isFromHome;
    }

    public static void setIsFromHome(boolean fromHome) {
        LogC.debug(logTag, " setIsFromHome isFromHome " + fromHome, false);
        OnlinePayOperator.isFromHome = fromHome;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * A static bridge that lets the inner polling task query the enclosing operator's task stack.
     */
    public static boolean checkTaskFinished(OnlinePayOperator operator) {
        return operator.isAddCardTaskFinished();
    }

    /**
     * Called from handleConditionFail with z equal to isStartUnionPay(). When z is true, it sends
     * message code i (10001, 10002 or 10003), which is reported as a not-logged-in, no-password or
     * no-card result with return code 3. When z is false, it cancels with the detailed code i2 and
     * description str, which gives return code 4.
     */
    public final void dispatchCheckResult(boolean z, int i, int i2, String str) {
        if (z) {
            Message obtain = Message.obtain();
            obtain.what = i;
            handleResultMessage(obtain);
            return;
        }
        cancelPay(i2, str);
    }

    /**
     * Runs StackCheckTask on the shared thread pool. If submission throws, the error is only
     * logged and no re-check follows from this path.
     */
    public final void startStackCheck() {
        LogC.debug(logTag, " checkStackTask -- start", false);
        Runnable stackCheckTask = new StackCheckTask();
        try {
            ThreadPoolFactory.execute(10010, logTag, "checkStackTask", stackCheckTask);
        } catch (Exception e) {
            LogC.error(logTag, "Hide Exception while checkStackTask", false);
        }
    }

    public final boolean isAppLocked() {
        // True only when the app_lock_func_status setting is 1 and this package's name appears in
        // the semicolon-separated app_lock_list. Appending ";" to the list lets the last entry
        // match too. For example, "a.b;c.d" becomes "a.b;c.d;", which contains "c.d;".
        return CommonUtil.getSettingsInt(this.context, "app_lock_func_status", 0) == 1 && (CommonUtil.getSettingsString(this.context, "app_lock_list") + ";").contains(this.context.getPackageName() + ";");
    }

    /**
     * Wraps a detailed error code and description in a 10007 message. handleResultMessage reports
     * that detail to analytics and returns code 4 to the caller.
     */
    public final void cancelPay(int i, String str) {
        Message obtain = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", i);
        bundle.putString("errorDesc", str);
        obtain.setData(bundle);
        obtain.what = 10007;
        handleResultMessage(obtain);
    }

    public final boolean isAddCardTaskFinished() {
        // Scans up to 100 running tasks and returns false as soon as one is still blocking. A task
        // blocks if its base activity is OpenAddCardActivity, or, while app lock is on, if its
        // base activity belongs to systemManagerPackage.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) this.context.getSystemService("activity")).getRunningTasks(100);
        if (runningTasks != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                // Null task entries and tasks with no top activity are skipped and never block.
                if (!(runningTaskInfo == null || runningTaskInfo.topActivity == null || (!OpenAddCardActivity.class.getName().equals(runningTaskInfo.baseActivity.getClassName()) && (!isAppLocked() || !TextUtils.equals(runningTaskInfo.baseActivity.getPackageName(), systemManagerPackage))))) {
                    return false;
                }
            }
        }
        // A null task list, or one with no blocking task, counts as finished.
        return true;
    }

    public final boolean isStartUnionPay() {
        // Only emptiness is tested, so any non-empty value under startUnionPayKey selects the
        // start-pay path.
        String valueOf = (String) new SafeBundle(this.payParams).c(this.startUnionPayKey);
        LogC.debug(logTag, "isStartUnionPay:" + valueOf, false);
        return !TextUtils.isEmpty(valueOf);
    }

    /**
     * Maps a failing check code to an outcome. Codes 100003, 100005 and 100008 always cancel with
     * their own code. Codes 100001, 100002, 100004, 100006 and 100007 go through
     * dispatchCheckResult. For example, 100004 with z true becomes message 10003 and return code
     * 3, while with z false it is cancelled as 100004 and gets return code 4.
     */
    public final void handleConditionFail(int i, boolean z) {
        switch (i) {
            case 100001:
                dispatchCheckResult(z, 10001, 100001, "not_agree_license_pay_cancel");
                return;
            case 100002:
                dispatchCheckResult(z, 10001, 100002, "not_login_pay_cancel");
                return;
            case 100003:
                cancelPay(100003, "not_support_huawei_pay_pay_cancel");
                return;
            case 100004:
                dispatchCheckResult(z, 10003, 100004, "not_has_available_card_pay_cancel");
                return;
            case 100005:
                cancelPay(100005, "not_union_install_pay_cancel");
                return;
            case 100006:
                dispatchCheckResult(z, 10002, 100006, "not_set_password_pay_cancel");
                return;
            case 100007:
                dispatchCheckResult(z, 10003, 100007, "has_error_card_pay_cancel");
                return;
            case 100008:
                cancelPay(100008, "not_match_account_pay_cancel");
                return;
            default:
                // Any code not listed, such as 10001 if it reached here, is cancelled as 10020
                // with the original code appended to the description.
                cancelPay(10020, "no_ready_pay_cancel resultCode=" + i);
                return;
        }
    }

    /**
     * Looks only at the single front task. It is true when that task's base activity is the wallet
     * MainActivity.
     */
    public boolean isMainActivityOnTop() {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) this.context.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                if (TextUtils.equals("com.huawei.wallet.view.MainActivity", runningTaskInfo.baseActivity.getClassName())) {
                    LogC.debug(logTag, " info.baseActivity:" + runningTaskInfo.baseActivity.getClassName() + ",info.topActivity:" + runningTaskInfo.topActivity, false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the failing check code to OpenAddCardActivity as check_flag_key, after decorateIntent
     * has let a subclass add extras. The launch flags depend on whether the main screen is in
     * front. Polling for the return only starts when it is not in front.
     */
    public void jumpAddCardActivity(int i) {
        this.isTaskOnTop = Boolean.valueOf(isMainActivityOnTop());
        SafeIntent safeIntent = new SafeIntent(new Intent(this.context, OpenAddCardActivity.class));
        SafeIntent decorateIntent = decorateIntent(safeIntent);
        decorateIntent.putExtra("check_flag_key", i);
        if (this.isTaskOnTop.booleanValue()) {
            decorateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            decorateIntent.setFlags(268468224);
        }
        setIsFromHome(false);
        SafeStartActivityUtil.startActivity(this.context, decorateIntent);
        if (!this.isTaskOnTop.booleanValue()) {
            startStackCheck();
        }
    }

    /**
     * Holding the shared lock makes the flag test and the launch atomic. If startPay and the
     * polling thread both arrive here, only one pay activity is started.
     */
    public void jumpPayActivity(SafeIntent safeIntent) {
        synchronized (lock) {
            LogC.debug(logTag, " jumpPayActivity -- hasStartPay:" + this.hasStartPay, false);
            if (!this.hasStartPay.booleanValue()) {
                // Negating false sets the flag to true before the launch, so a second caller sees
                // it already set.
                this.hasStartPay = Boolean.valueOf(!this.hasStartPay.booleanValue());
                Class cls = null;
                if (isStartUnionPay()) {
                    cls = StartUnionPayActivity.class;
                } else {
                    cls = OpenUnionPayActivity.class;
                }
                safeIntent.setClass(this.context, cls);
                safeIntent.putExtra("params_key", this.payParams);
                safeIntent.addFlags(276856832);
                SafeStartActivityUtil.startActivity(this.context, safeIntent);
            }
        }
    }

    /**
     * A null or empty bundle posts 10006, which is reported and returned to the caller as code 3.
     * It returns false so that startPay stops before saving the parameters or registering for
     * events.
     */
    public boolean checkPayParams(Bundle bundle) {
        if (bundle == null || bundle.size() == 0) {
            Message obtain = Message.obtain();
            obtain.what = 10006;
            handleResultMessage(obtain);
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when all checks pass, otherwise the first failure in this order: license (100001),
     * missing account, support (100003), account match and card availability, companion install or
     * update (100005), pay password (100006). A missing account gives 100002 when login is
     * possible and 10001 otherwise.
     */
    public int checkPayCondition() {
        if (!LicenseCommonUtil.isAgreeLicense()) {
            return 100001;
        } else if (TextUtils.isEmpty(AccountManager.getInstance().getAccountId(this.context))) {
            if (AccountManager.getInstance().canLogin(this.context)) {
                return 100002;
            }
            // 10001 is also a message code. The -9999 branch of handleResultMessage forwards it
            // unchanged as a not-logged-in result, while startPay passes it to
            // jumpAddCardActivity.
            return 10001;
        } else {
            QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager = new QuerySupportNonPayBankCardManager(this.context);
            // In CUP mode, support comes from the init checker. Otherwise both pay support and
            // card support must be true.
            boolean supported = CommonUtil.isCupMode() ? CupServiceInitCheckerBase.isSupportHuaweiPay(this.context) : querySupportNonPayBankCardManager.isSupportPay() && querySupportNonPayBankCardManager.isSupportCard();
            if (!supported) {
                return 100003;
            }
            // The account-match and card-count checks run only when the com.unionpay.tsmservice
            // package is installed. Without it, control goes straight to the install-or-update
            // check.
            if (PackageUtil.isPackageInstalled(this.context, "com.unionpay.tsmservice")) {
                // The stored match flag defaults to true, so an unset preference never fails this
                // check.
                if (CommonUtil.isCupMode() && !NFCPreferences.getInstance(this.context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)) {
                    return 100008;
                }
                if (HwBankOpenServiceUtils.getAvailableCardCount(this.context) <= 0) {
                    // For example, 0 available cards with 2 known cards gives 100007, and 0 of
                    // both gives 100004.
                    return HwBankOpenServiceUtils.getCardInfoCount(this.context) > 0 ? 100007 : 100004;
                }
            }
            if (UPApkInstallOrUpdateUtil.needInstallOrUpdate(this.context)) {
                return 100005;
            }
            if (CupServiceInitChecker.isSetPayPassWord(this.context)) {
                return 0;
            }
            return 100006;
        }
    }

    /**
     * Turns a message code into an analytics report and a caller return code. 0, 5 and 6 map to
     * themselves. 10001, 10002, 10003, 10005 and 10006 give 3. 10007 and 10008 give 4. Any other
     * code gives 999. -9999 re-runs the checks and returns without notifying.
     */
    public void handleResultMessage(Message message) {
        int i;
        Bundle data = message.getData();
        // A message without data gets an empty bundle, so the puts and the default-valued reads
        // below still work.
        if (data == null) {
            data = new Bundle();
        }
        switch (message.what) {
            case -9999:
                int resultCode = checkPayCondition();
                LogC.debug(logTag, " payConditionCheck resultCode " + resultCode, false);
                // When the re-check passes after the add-card flow, the pay activity is launched.
                // If a pay activity was already started, hasStartPay makes this a no-op.
                if (resultCode == 0) {
                    this.isTaskOnTop = Boolean.valueOf(isMainActivityOnTop());
                    jumpPayActivity(new SafeIntent(new Intent()));
                    return;
                } else if (resultCode == 10001) {
                    message.what = 10001;
                    handleResultMessage(message);
                    return;
                } else {
                    // Other failures after the re-check go through handleConditionFail, again
                    // choosing the outcome by isStartUnionPay.
                    handleConditionFail(resultCode, isStartUnionPay());
                    return;
                }
            case 0:
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(0, "pay_success"));
                this.reportScene.setEventId("0");
                this.reportScene.setErrorCode(0);
                this.reportScene.setResultCode("0");
                this.reportScene.setResultDesc("success");
                BankHianalyticsUtil.report(this.reportScene);
                i = 0;
                break;
            case 5:
                this.reportScene.setEventId(this.serviceId + "001");
                this.reportScene.setErrorCode(10013);
                // Bundle.getInt returns 0 when result_server_code is missing, so the reported
                // result code would then be "0".
                this.reportScene.setResultCode("" + data.getInt("result_server_code"));
                this.reportScene.setResultDesc(data.getString("result_server_desc"));
                BankHianalyticsUtil.report(this.reportScene);
                i = 5;
                break;
            case 6:
                this.reportScene.setEventId(this.serviceId + "001");
                this.reportScene.setErrorCode(10014);
                this.reportScene.setResultCode("" + data.getInt("result_server_code"));
                this.reportScene.setResultDesc(data.getString("result_server_desc"));
                BankHianalyticsUtil.report(this.reportScene);
                i = 6;
                break;
            case 10001:
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10001, "result_error_code_not_login"));
                this.reportScene.setEventId(this.serviceId + "002");
                // The detailed errorCode placed by the sender wins for analytics. Without it, the
                // message code itself is used. The "002" event suffix and status "-2" mark the
                // not-ready and cancel outcomes.
                this.reportScene.setErrorCode(data.getInt("errorCode", 10001));
                this.reportScene.setResultCode(String.valueOf(10001));
                this.reportScene.setResultDesc(data.getString("resultStr"));
                this.reportScene.setStatus("-2");
                BankHianalyticsUtil.report(this.reportScene);
                i = 3;
                break;
            case 10002:
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10002, "result_error_code_no_paypass"));
                this.reportScene.setEventId(this.serviceId + "002");
                this.reportScene.setErrorCode(data.getInt("errorCode", 10002));
                this.reportScene.setResultCode(String.valueOf(10002));
                this.reportScene.setResultDesc(data.getString("resultStr"));
                this.reportScene.setStatus("-2");
                BankHianalyticsUtil.report(this.reportScene);
                i = 3;
                break;
            case 10003:
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10003, "result_error_code_no_card"));
                this.reportScene.setEventId(this.serviceId + "002");
                this.reportScene.setErrorCode(data.getInt("errorCode", 10003));
                this.reportScene.setResultCode(String.valueOf(10003));
                this.reportScene.setResultDesc(data.getString("resultStr"));
                this.reportScene.setStatus("-2");
                BankHianalyticsUtil.report(this.reportScene);
                i = 3;
                break;
            case 10005:
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10005, "union--not--install"));
                this.reportScene.setEventId(this.serviceId + "001");
                this.reportScene.setErrorCode(10005);
                this.reportScene.setResultCode(String.valueOf(10005));
                this.reportScene.setResultDesc(data.getString("resultStr"));
                BankHianalyticsUtil.report(this.reportScene);
                i = 3;
                break;
            case 10006:
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10006, "pay params is null"));
                this.reportScene.setEventId(this.serviceId + "001");
                this.reportScene.setErrorCode(10006);
                this.reportScene.setResultCode(String.valueOf(10006));
                this.reportScene.setResultDesc(data.getString("resultStr"));
                BankHianalyticsUtil.report(this.reportScene);
                i = 3;
                break;
            case 10007: {
                // Analytics receives the detailed code and description, while the caller's
                // resultStr is always the generic 10007 "pay is cancel". For example,
                // cancelPay(100004, ...) reports errorCode 100004 but returns code 4 with the
                // generic string.
                String errorResult = HwBankOpenServiceUtils.buildResultStr(data.getInt("errorCode", 10007), data.getString("errorDesc", "pay is cancel"));
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10007, "pay is cancel"));
                this.reportScene.setEventId(this.serviceId + "002");
                this.reportScene.setErrorCode(data.getInt("errorCode", 10007));
                this.reportScene.setResultCode(String.valueOf(10007));
                this.reportScene.setResultDesc(errorResult);
                this.reportScene.setStatus("-2");
                BankHianalyticsUtil.report(this.reportScene);
                i = 4;
                break;
            }
            case 10008: {
                // Like the cancel branch, the detailed failure goes only to analytics. The caller
                // gets the generic 10008 string and code 4.
                String errorResult = HwBankOpenServiceUtils.buildResultStr(data.getInt("errorCode", 10008), data.getString("errorDesc", "pay is fail"));
                data.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10008, "pay is fail"));
                this.reportScene.setEventId(this.serviceId + "001");
                this.reportScene.setErrorCode(data.getInt("errorCode", 10008));
                this.reportScene.setResultCode(String.valueOf(10008));
                this.reportScene.setResultDesc(errorResult);
                BankHianalyticsUtil.report(this.reportScene);
                i = 4;
                break;
            }
            default:
                this.reportScene.setEventId(this.serviceId + "001");
                this.reportScene.setErrorCode(10015);
                this.reportScene.setResultCode(String.valueOf(10015));
                this.reportScene.setResultDesc("unknown--error");
                BankHianalyticsUtil.report(this.reportScene);
                i = 999;
                break;
        }
        // Only the first message that finds a callback notifies it. It also unregisters the event
        // listener, so later pay-result events no longer arrive.
        synchronized (lock) {
            if (this.callBackService != null) {
                EventDispatchManager.getInstance().unregister(PayEvent.ONLINE_PAY_OPERATOR_ID);
                LogC.debug(logTag, " onResult--returnCode" + i, false);
                CupUtil.notifyResult(this.callBackService, i, data);
                this.callBackService = null;
            }
        }
    }

    @Override
    public void onEventCallBack(IEventType iEventType, Object obj) {
        // Only pay-result events whose payload is a Message are handled, and everything else is
        // ignored.
        if (IEventType.TYPE_ONLINE_PAY_RESULT == iEventType && (obj instanceof Message)) {
            LogC.debug(logTag, " onEventCallBack", false);
            handleResultMessage((Message) obj);
        }
    }

    /**
     * The callback and report scene are set before validation because a rejected bundle
     * immediately posts a result that needs both. A start event is then reported as "0000" when
     * the checks passed or "0002" otherwise, along with the result code.
     */
    public void startPay(Bundle bundle, IHwCallBackService iHwCallBackService) {
        int checkPayCondition;
        this.callBackService = iHwCallBackService;
        buildReportScene();
        if (checkPayParams(bundle)) {
            this.payParams = bundle;
            EventDispatchManager.getInstance().register(PayEvent.ONLINE_PAY_OPERATOR_ID, this);
            checkPayCondition = checkPayCondition();
            LogC.debug(logTag, " payConditionCheck resultCode " + checkPayCondition, false);
            if (checkPayCondition == 0) {
                jumpPayActivity(new SafeIntent(new Intent()));
            } else {
                jumpAddCardActivity(checkPayCondition);
            }
            HwBankOpenServiceUtils.reportBankOpenEvent(3, checkPayCondition == 0 ? "0000" : "0002", "START PAY; resultCode =" + checkPayCondition);
        }
    }

    /**
     * A hook that returns the add-card intent unchanged here. A subclass may override it to add
     * extras.
     */
    public SafeIntent decorateIntent(SafeIntent safeIntent) {
        return safeIntent;
    }

    /**
     * Builds a new analytics scene on each start from serviceId and this app's version code. It
     * replaces any earlier scene.
     */
    public HianalyticsSceneInfo buildReportScene() {
        this.reportScene = BankHianalyticsUtil.buildSceneInfo(this.serviceId, null, 20);
        String versionCode = String.valueOf(PackageUtil.getVersionCode(this.context));
        this.reportScene.setVersionCode(versionCode);
        LogC.debug(logTag, "buildReportScene versionCode:" + versionCode, false);
        return this.reportScene;
    }
}
