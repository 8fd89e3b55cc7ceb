/*
 * Drives the display of a medicare code from the swipe card screen. It checks the stored login
 * token and, if the token is 25 minutes old or more, gets a new one through a blocking server
 * login on a pool thread. It then fetches a link URL and passes either the URL or an error code to
 * the live MedicareCardActivity. The singleton shares timing fields and a use-type string across
 * these calls. Two preference timestamps record that an external quick app was launched; they
 * expire after an hour, and onResume uses them to resume the flow when the user comes back.
 */
package com.huawei.wallet.medicare.display;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.card.service.CardServiceContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicare.server.MedicareCardGetUrlResponse;
import com.huawei.wallet.medicare.server.MedicareCardNormalLoginResponse;
import com.huawei.wallet.medicare.server.MedicareCardOneKeyLoginResponse;
import com.huawei.wallet.medicare.server.MedicareCardServerManager;
import com.huawei.wallet.medicare.ui.MedicareCardActivity;
import com.huawei.wallet.medicare.util.MedicareCardQuickAppUtil;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardLog;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardStorageUtil;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUserInfo;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;

/**
 * Process-wide singleton. Its mutable fields are plain, unsynchronized fields, and they are
 * written from both the UI thread and pool threads.
 */
public class MedicareCardDisplayManager {
    public static final String TAG = MedicareCardDisplayManager.class.getSimpleName();

    /**
     * Preference key holding a millisecond timestamp that isTokenOutOfDate reads. A missing key
     * reads as 0, so the token then counts as out of date.
     */
    public static final String TOKEN_TIMESTAMP_KEY = "medicare_request_token_ts";

    /**
     * 25 × 60 × 1000 = 1,500,000 ms. A token whose age is equal to or greater than this is
     * refreshed before a link URL is requested.
     */
    public static final long TOKEN_VALID_MS = 25 * 60 * 1000;

    /**
     * Compared against both the transport-level returnCode and the medicare-level code, so a
     * response succeeds only when both equal 0.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * Returned by getLinkUrl. It launches the auth quick app only when the caller passes
     * isFromQuickApp as true; otherwise the error goes to the activity.
     */
    public static final int ERROR_CODE_NOT_AUTHORIZED = 10028;

    /**
     * This code, ERROR_CODE_LOGIN_FAILED and ERROR_CODE_LOGIN_REQUIRED are the only codes for
     * which isNeedStartQuickApp returns true.
     */
    public static final int ERROR_CODE_NEED_LOGIN = 10017;

    public static final int ERROR_CODE_LOGIN_FAILED = 10004;

    /**
     * When getLinkUrl returns this code, the token is force-refreshed and the request retried
     * once, but only if isRetryStart is true.
     */
    public static final int ERROR_CODE_TOKEN_OUT_OF_DATE = 10002;

    public static final int ERROR_CODE_SERVER_BUSY = 10027;

    public static final int ERROR_CODE_AUTH_REQUIRED = 10019;

    public static final int ERROR_CODE_SERVER_ERROR = 30000;

    public static final int ERROR_CODE_LOGIN_REQUIRED = 20000;

    /**
     * 60 × 60 × 1000 = 3,600,000 ms. A quick-app flag older than this is reset to 0 and treated as
     * absent.
     */
    public static final long FLAG_TIMEOUT_MS = 60 * 60 * 1000L;

    /**
     * Compared against the top activity's class name in isTopActivityMedicareCard, so it must
     * match the real class name exactly.
     */
    public static final String MEDICARE_ACTIVITY_CLASS_NAME =
            "com.huawei.wallet.medicare.ui.MedicareCardActivity";

    /**
     * Matched by suffix, so a GrantPermissionsActivity from any package on top still lets
     * onExpandMedicareCard continue.
     */
    public static final String GRANT_PERMISSIONS_ACTIVITY_SUFFIX = ".permission.ui.GrantPermissionsActivity";

    public static final String PERMISSIONS_ACTIVITY_CLASS_NAME = "com.huawei.pay.logic.permissions.PermissionsActivity";

    /**
     * isStartWithLoadingData returns true only within 3000 ms of activityStartTime.
     */
    public static final long LOADING_VALID_MS = 3 * 1000;

    /**
     * If MedicareCardActivity cannot be found yet, lookups are retried only while less than 2000
     * ms have passed since activityStartTime.
     */
    public static final long RETRY_WINDOW_MS = 2 * 1000;

    /**
     * With a 1000 ms delay and a 2000 ms window, a first miss at 300 ms retries at 1300 ms, then
     * at 2300 ms. At 2300 ms the window has passed, so the attempt either succeeds or gives up.
     */
    public static final long RETRY_DELAY_MS = 1 * 1000;

    /**
     * This and the next five strings are the open-channel labels that recordUseType passes to
     * setOpenChannel, one per launch source.
     */
    public static final String TRACK_POWER_BUTTON = "wallet_double_click_by_power_button";

    public static final String TRACK_FINGERPRINT = "wallet_fingerprint";

    public static final String TRACK_CARD_DETAIL = "wallet_card_detail";

    public static final String TRACK_LONG_CLICK_WALLET_ICON = "wallet_long_click_wallet_icon";

    public static final String TRACK_FIELD_ON_DETECT = "wallet_field_on_detect";

    public static final String TRACK_INVALID_TYPE = "wallet_invalid_type";

    /**
     * Start of the show-code measurement in milliseconds. loadUrlDataInMedicareActivity reports
     * the current time minus this value as the performance figure.
     */
    public long startTime = 0L;

    /**
     * Set when the loading activity is launched. A value of 0 makes the elapsed time larger than
     * every window, so no retry happens and isStartWithLoadingData returns false.
     */
    public long activityStartTime = 0L;

    /**
     * Result of the most recent isTouchInMedicareCardIcon call. It is reset to false at the start
     * of each call.
     */
    public boolean isTouchedOnMedicareIcon;

    /**
     * Marked volatile so that, under double-checked locking, other threads never see a partly
     * constructed instance.
     */
    public static volatile MedicareCardDisplayManager INSTANCE;

    /**
     * Must hold an integer string, because loadUrlDataInMedicareActivity parses it with
     * Integer.parseInt. recordUseType writes "0" to "4" or "-1".
     */
    public String useType = "0";

    /**
     * get MedicareCardDisplayManager instance
     *
     * @return instance object
     */
    public static MedicareCardDisplayManager getInstance() {
        // The check outside the lock skips synchronization once the instance exists. The second
        // check inside the lock stops two racing threads from each creating an instance.
        if (INSTANCE == null) {
            synchronized (MedicareCardDisplayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MedicareCardDisplayManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * check token is out of date, if out of date update it silently
     */
    public void checkOrUpdateMedicareToken() {
        MedicareCardLog.logInfo(TAG, "checkOrUpdateMedicareToken");
        // check token empty or not
        if (isTokenEmpty()) {
            MedicareCardLog.logInfo(TAG, "checkOrUpdateMedicareToken, not authorization");
            return;
        }

        if (isTokenOutOfDate()) {
            // The refresh is a blocking server login, so it runs on the pool. updateTokenSilently
            // passes false, so a failed login never launches the auth quick app.
            ThreadPoolFactory.executeByType(10010, TAG,
                    "checkOrUpdateToken", () -> updateTokenSilently());
        } else {
            LogC.info(TAG, "checkOrUpdateMedicareToken, token is in time");
        }
    }

    /**
     * finish medicare card activity and clear quick app flags
     */
    public void clearQuickAppFlags() {
        // Finishes every MedicareCardActivity found by class name, then sets both quick-app
        // timestamps to 0 so that onResume and isSkipOnRestart treat them as absent.
        WalletActivityManager.finishActivitiesByClassName(MedicareCardActivity.class.getName());
        clearMedicareFlag("is_on_medicare_quick_app");
        clearMedicareFlag("is_on_medicare_auth_quick_app");
    }

    /**
     * check whether the medicare card is expanded on swipe activity
     *
     * @return true if current card is medicare card and card display is not showing
     */
    public boolean isExpandMedicareCard() {
        SwipeActivity swipeActivity = getSwipeActivity();
        if (swipeActivity == null) {
            return false;
        }

        SwipeListController listController = swipeActivity.getSwipeListController();
        if (listController == null) {
            return false;
        }

        CardListItem currentItem = listController.getCurrentCardItem();
        if (currentItem == null) {
            return false;
        }
        
        // Returns true only for card group 43 while the card display is not showing. A missing
        // activity, controller or item returns false.
        if (currentItem.getCardGroup() == 43 && !listController.isCardDisplayShowing()) {
            LogC.debug(TAG, "isExpandMedicareCard true");
            return true;
        }

        return false;
    }

    /**
     * called when swipe activity resumes, continue to show code after returning from auth quick app
     */
    public void onResume() {
        // Resume handling applies only while the medicare card is the expanded card. Any other
        // card ends here without touching the quick-app flags.
        if (!this.isExpandMedicareCard()) {
            LogC.info(TAG, "onResume, not expand medicare card");
            return;
        }

        // reset screen timeout count down when swipe activity onResume
        MedicareScreenOnManager.getInstance(getSwipeActivity()).restartCountdown("onResume");

        LogC.info(TAG, "onResume, useType:" + useType);

        // The flag is a launch timestamp. A zero or expired value means no quick app is pending,
        // and a zero value also cancels any progress dialog on the swipe screen.
        if (!isMedicareFlagValid("is_on_medicare_quick_app")) {
            return;
        }

        String topActivity = SwipeCardBaseUtil.getTopActivityClassName(BaseCommonContext.getAppContext());
        LogC.info(TAG, "onResume, has start quick app, topActivity:" + topActivity);
        // The flow continues only once SwipeActivity is back on top. If the quick app is still in
        // front, both flags stay set so a later resume can try again.
        if (!TextUtils.equals(topActivity, "com.huawei.nfc.carrera.ui.swipe.SwipeActivity")) {
            return;
        }

        // clear is on quick app flag
        clearMedicareFlag("is_on_medicare_quick_app");
        LogC.info(TAG, "onResume, has start quick app and now top is SwipeActivity");

        // Only a return from the auth quick app resumes showing the code. A return from the plain
        // quick app stops here, after its flag has been cleared.
        if (!isMedicareFlagValid("is_on_medicare_auth_quick_app")) {
            return;
        }

        LogC.info(TAG, "onResume, has start auth quick app and now top is SwipeActivity");
        // clear is on quick auth app flag
        clearMedicareFlag("is_on_medicare_auth_quick_app");
        // token may still be empty when user did not finish authorization
        if (isTokenEmpty()) {
            MedicareCardLog.logDebug(TAG, "onResume, token is still empty");
            return;
        }

        // Restarting startTime here means the reported performance counts from the return, not
        // from the first tap.
        MedicareCardUtils.reportBiEvent("start_show_medicare_code", useType);
        startTime = System.currentTimeMillis();
        printPayVerifyStatus();
        // Calls with isFromQuickApp false, so a repeated 10028 error is shown instead of
        // relaunching the quick app, and with isRetryStart true, so a 10002 error gets one forced
        // refresh.
        ThreadPoolFactory.executeByType(10010, TAG,
                "checkJumpFromQuickAppAuth", () -> startMedicareActivityAfterQuickAppAuth());
    }

    /**
     * print pay verify status when show medicare card page
     */
    public void printPayVerifyStatus() {
        // Reads verification state for logging only; nothing is changed.
        MedicareCardLog.logInfo(TAG, "printPayVerifyStatus, isNeedVerifyPayPassword:"
                + SwipeDialogUtil.isPayPassVerifyNeeded()
                + ", isInputPasswordSuccess:" + isInputPasswordSuccess()
                + ", isFirstBankCardPayPass:" + SwipeVariableUtil.isFirstBankCardPassed());
    }

    /**
     * reset activity start time
     */
    public void resetActivityStartTime() {
        // After a reset, both retry windows and the loading window are treated as expired on the
        // next check.
        activityStartTime = 0;
    }

    /**
     * set start time
     *
     * @param time start time
     */
    public void setStartTime(long time) {
        startTime = time;
    }

    /**
     * A tap on "show code": the show-code time is counted from this tap.
     */
    public void recordTouchEvent() {
        // Called on a tap, so the performance figure reported on success is the time from this tap
        // until the URL reaches the activity.
        startTime = System.currentTimeMillis();
    }

    /**
     * set use type
     *
     * @param type 0:power button 1:black screen fingerprint
     */
    public void setUseType(String type) {
        // Any string is accepted, but loadUrlDataInMedicareActivity parses it as an int, so only
        // numeric values are usable.
        this.useType = type;
    }

    /**
     * start medicare activity with code error 10002, token is out of date
     * force update token, then get link url again
     */
    public void forceUpdateTokenAndStart() {
        MedicareCardLog.logInfo(TAG, "startMedicareActivityWithForceUpdateToken");
        // On failure, updateMedicareToken may already have launched the auth quick app or shown an
        // error. This branch then records code "8" and shows a generic error.
        if (!updateMedicareToken(true)) {
            MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "8");
            showLoadError("startMedicareActivityWithForceUpdateToken, force update token fail, not update again");
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                    "medicare_card_005006", "8",
                    "force update token fail, not update again");
            return;
        }

        // Passes isRetryStart as false, so a second 10002 ends with error "6" instead of another
        // refresh. This limits the sequence to one forced refresh.
        startMedicareActivityWithTokenInTime(true, false);
    }

    /**
     * start medicare card activity with loading effect, page url is loaded later
     */
    public void startMedicareActivityWithLoading() {
        MedicareCardLog.logInfo(TAG, "startMedicareActivityWithLoading");
        SwipeActivity swipeActivity = getSwipeActivity();
        if (swipeActivity == null) {
            MedicareCardLog.logDebug(TAG, "startMedicareActivity, swipeActivity is null");
            return;
        }

        // keep swipe activity in background while medicare card activity is shown
        activityStartTime = System.currentTimeMillis();
        // The timestamp is taken just before launch, which opens the 2000 ms window in which
        // loadUrlDataInMedicareActivity and checkAndStartLoadingActivity retry instead of giving
        // up.
        swipeActivity.getSwipeVariable().setNeedFinishBackGroundSwipeActivity(false);

        Intent intent = new Intent(swipeActivity, MedicareCardActivity.class);
        // Starts MedicareCardActivity with the swipe screen as context, wrapped in a SafeIntent.
        SafeStartActivityUtil.startActivityPlain(swipeActivity, new SafeIntent(intent));
    }

    /**
     * get link url and show code in medicare card activity, must call on work thread not ui thread
     *
     * @param isFromQuickApp start auth quick app when code is 10028
     * @param isRetryStart force update token and retry when code is 10002
     */
    public final void startMedicareActivityWithTokenInTime(boolean isFromQuickApp, boolean isRetryStart) {
        MedicareCardLog.logInfo(TAG, "startMedicareActivityWithTokenInTime, retryStartQuickApp:" + isFromQuickApp
                + ", retryStartQuickApp:" + isFromQuickApp);
        // A blocking server request, which is why callers run this method on the thread pool.
        MedicareCardGetUrlResponse response = MedicareCardServerManager.getLinkUrl();
        if (response == null) {
            showLoadError("getLinkUrl error, param error");
            MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "3");
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                    "medicare_card_005006", "3",
                    "get link url resp is null, maybe wallet server error");
            return;
        }

        // A non-zero returnCode is a wallet-server failure, reported as "4". Only a zero
        // returnCode moves on to the medicare-level code below.
        if (response.getReturnCode() != SUCCESS_CODE) {
            MedicareCardLog.logError(TAG, "startMedicareActivityWithTokenInTime fail, code:"
                    + response.getReturnCode() + response.getReturnDesc());
            showLoadError("getLinkUrl error, wallet server error");
            MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "4");
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                    "medicare_card_005006", "4",
                    "get link url resp is not success, maybe wallet server error");
            return;
        }

        MedicareCardLog.logInfo(TAG, "getLinkUrl, code:" + response.getCode());

        // Example: code 10002 with isRetryStart true calls forceUpdateTokenAndStart. That logs in
        // again and re-requests with (true, false); if that response is also 10002, the default
        // path is skipped and error "6" is shown.
        switch (response.getCode()) {
            // success
            case SUCCESS_CODE:
                loadUrlDataInMedicareActivity(response.getLinkUrl());
                break;
            // not authorized
            case ERROR_CODE_NOT_AUTHORIZED:
                if (isFromQuickApp) {
                    MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "9");
                    MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                            "medicare_card_005006", "9",
                            "get link error 10028, start quick app for authorize, user may not use medicare code for a long time");
                    // The deep link comes from getServerConfigUrl, using the key "medicareAuthUrl"
                    // and AUTH_DEEPLINK_URL.
                    MedicareCardQuickAppUtil.startQuickApp(MedicareCardQuickAppUtil.getServerConfigUrl(
                            "medicareAuthUrl", MedicareCardQuickAppUtil.AUTH_DEEPLINK_URL));
                } else {
                    MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "7");
                    MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                            "medicare_card_005006", "7",
                            "get link error 10028, user maybe not agree to authorize");
                    // Passes 10028 itself as the error code, so the activity can tell an
                    // authorization refusal apart from the generic -1.
                    loadDataErrorInMedicareActivity(
                            "getLinkUrl error, 10028 not authorization, from quick app, not start quick app again",
                            ERROR_CODE_NOT_AUTHORIZED);
                }
                break;
            case ERROR_CODE_TOKEN_OUT_OF_DATE:
                if (isRetryStart) {
                    // force update token and retry once
                    forceUpdateTokenAndStart();
                } else {
                    showLoadError("getLinkUrl error, 10002 token out of date, already update token, not update again");
                    MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "6");
                    MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                            "medicare_card_005006", "6",
                            "get link error 10002, token is update but still out of date");
                }
                break;
            default:
                // Any other medicare code, including 10027, 10019 and 30000, falls through here,
                // and the raw code is passed to the activity.
                MedicareCardLog.logError(TAG, "startMedicareActivityWithTokenInTime unknown fail, code:"
                        + response.getCode() + ", msg:" + response.getMsg());
                loadDataErrorInMedicareActivity("getLinkUrl error, medicare server error, code:"
                        + response.getCode() + ", msg:" + response.getMsg(), response.getCode());
                MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "-1");
                MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                        "medicare_card_005006", "-1",
                        "get link error, unknown error code:" + response.getCode() + ", msg:" + response.getMsg());
                break;
        }
    }

    /**
     * update medicare token
     * use one key login when union id is stored, else normal login
     *
     * @param isFromQuickApp start auth quick app when login needs authorization
     * @return true if success else false
     */
    public final boolean updateMedicareToken(boolean isFromQuickApp) {
        MedicareCardLog.logInfo(TAG, "updateMedicareToken enter, startQuickApp:" + isFromQuickApp);
        long start = System.currentTimeMillis();
        // The stored union id chooses the login path: one-key login when it is present, normal
        // login when it is empty or null.
        String unionId = MedicareCardStorageUtil.getUnionId();
        MedicareCardLog.reportEvent("updateMedicareToken, unionId:" + PassUtil.maskMiddle(unionId));
        if (TextUtils.isEmpty(unionId)) {
            MedicareCardNormalLoginResponse response = MedicareCardServerManager.getTokenWithNormalLogin();
            if (response == null) {
                showLoadError("getTokenWithNormalLogin, response is null");
                return false;
            }
            // The login succeeds only if both the transport returnCode and the medicare code are
            // 0. A transport failure passes the medicare code on, whatever its value.
            if (response.getReturnCode() != SUCCESS_CODE || response.getCode() != SUCCESS_CODE) {
                MedicareCardLog.logError(TAG, "updateMedicareToken, with normal login fail, returnCode:"
                        + response.getReturnCode() + ", code:" + response.getCode());
                // The auth quick app is launched only for a login-related code and only when the
                // caller allows it. Every other failure goes to the activity, and if no activity
                // exists it is only logged.
                if (isNeedStartQuickApp(response.getCode()) && isFromQuickApp) {
                    MedicareCardQuickAppUtil.startQuickApp(MedicareCardQuickAppUtil.getServerConfigUrl(
                            "medicareAuthUrl", MedicareCardQuickAppUtil.AUTH_DEEPLINK_URL));
                } else {
                    loadDataErrorInMedicareActivity("getTokenWithNormalLogin not success", response.getCode());
                }
                return false;
            }
        } else {
            MedicareCardOneKeyLoginResponse response = MedicareCardServerManager.getTokenWithOneKeyLogin();
            if (response == null) {
                showLoadError("getTokenWithOneKeyLogin, response is null");
                return false;
            }
            // Same two-level check and the same quick-app-or-error choice as the normal-login
            // branch.
            if (response.getReturnCode() != SUCCESS_CODE || response.getCode() != SUCCESS_CODE) {
                MedicareCardLog.logError(TAG, "updateMedicareToken, with one key login fail, returnCode:"
                        + response.getReturnCode() + ", code:" + response.getCode());
                if (isNeedStartQuickApp(response.getCode()) && isFromQuickApp) {
                    MedicareCardQuickAppUtil.startQuickApp(MedicareCardQuickAppUtil.getServerConfigUrl(
                            "medicareAuthUrl", MedicareCardQuickAppUtil.AUTH_DEEPLINK_URL));
                } else {
                    loadDataErrorInMedicareActivity("getTokenWithOneKeyLogin not success", response.getCode());
                }
                return false;
            }
        }
        // Success here means only that both checks passed. The timestamp under TOKEN_TIMESTAMP_KEY
        // is not written in this method.
        MedicareCardLog.logInfo(TAG, "updateMedicareToken success, used:" + (System.currentTimeMillis() - start) + "ms");
        return true;
    }

    /**
     * start medicare card activity after authorize success
     */
    public final void startMedicareActivityAfterQuickAppAuth() {
        // Used after the auth quick app returns: it does not relaunch the quick app on 10028, and
        // it allows one forced refresh on 10002.
        startMedicareActivityWithTokenInTime(false, true);
    }

    /**
     * load url data in medicare activity
     *
     * if medicare activity is not started yet, retry a short time later
     * @param url page url
     */
    public void loadUrlDataInMedicareActivity(String url){
        MedicareCardLog.logInfo(TAG, "loadUrlDataInMedicareActivity, threadId:" + Thread.currentThread().getId());
        // Looks up a live activity on each call. A retry therefore picks up an activity that
        // finished starting after the first attempt.
        MedicareCardActivity activity = this.getMedicareActivity();
        if (activity == null) {
            // Example: activityStartTime 500 ms ago gives 500 < 2000, so a retry is posted for
            // 1000 ms later. With activityStartTime at 0, the elapsed time is huge and the attempt
            // fails as "5".
            if ((System.currentTimeMillis() - activityStartTime) < RETRY_WINDOW_MS) {
                MedicareCardLog.logInfo(TAG, "loadUrlDataInMedicareActivity, activity is null and retry");
                // retry after 1 second
                WalletHandlerManager.getInstance().getReportHandler().postDelayed(() -> retryLoadUrlData(url),
                        RETRY_DELAY_MS);
            } else {
                MedicareCardLog.logError(TAG, "loadUrlDataInMedicareActivity, activity is null and not retry");
                MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "5");
                MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                        "medicare_card_005006", "5",
                        "get link url success but not show code, maybe user close show code activity before get link url data back");
            }
            return;
        }

        MedicareCardUtils.reportBiEvent("show_medicare_code_success", "");
        MedicareCardUtils.reportBiEvent("show_medicare_code_performance",
                String.valueOf(System.currentTimeMillis() - startTime));
        // Integer.parseInt requires useType to be numeric; any other string throws
        // NumberFormatException here, before the URL reaches the activity.
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_005",
                "medicare_card_005006",
                "0",
                "show code success", Integer.parseInt(useType),
                startTime);

        // The activity receives the URL only after the success events are recorded.
        activity.onLoadUrlSuccess(url);
        MedicareCardUtils.reportOpenCardAsync(1, 0);
    }

    /**
     * retry load url data
     *
     * @param url url data
     */
    public final void retryLoadUrlData(String url) {
        // Runs from the report handler's delayed post, so the next lookup happens on that
        // handler's thread.
        loadUrlDataInMedicareActivity(url);
    }

    /**
     * load error in medicare activity
     *
     * @param errorMsg error message
     */
    public final void showLoadError(String errorMsg) {
        // -1 is the generic code, used wherever no specific server code applies.
        loadDataErrorInMedicareActivity(errorMsg, -1);
    }

    /**
     * load error in medicare activity
     *
     * @param errorMsg error message
     * @param errorCode error code
     */
    public final void loadDataErrorInMedicareActivity(String errorMsg, int errorCode){
        // If no live activity exists, the error is only logged and the user sees nothing from this
        // call.
        MedicareCardActivity activity = this.getMedicareActivity();
        if (activity == null) {
            MedicareCardLog.logError(TAG, "loadDataErrorInMedicareActivity, activity is null");
            return;
        }

        activity.onLoadUrlError(errorMsg, errorCode);
    }

    /**
     * update token silently and didn't show any toast or dialog
     */
    public final void updateTokenSilently() {
        // Passing false means a login failure never launches the auth quick app. It can still
        // forward an error to a live activity.
        updateMedicareToken(false);
    }

    /**
     * start medicare activity
     *
     * if token is empty, start auth quick app when allowed,
     * else update token if needed and get link url on work thread
     */
    public void checkAndStartMedicareActivity(boolean isStartQuickApp) {
        MedicareCardLog.logInfo(TAG, "checkAndStartMedicareActivity, startQuickApp:" + isStartQuickApp);

        SwipeActivity activity = this.getSwipeActivity();
        // Multi-window mode is refused before any flag is cleared or token checked.
        if (UIUtil.isActivityInMultiWindowMode(activity)) {
            SwipeDialogUtil.showMultiWindowNotSupportDialog(activity);
            return;
        }

        // clear is on quick app flag
        clearMedicareFlag("is_on_medicare_quick_app");
        // clear is on quick auth app flag
        clearMedicareFlag("is_on_medicare_auth_quick_app");

        // An empty token stops the flow. A true isStartQuickApp launches authorization (report
        // "10"); false means a return from authorization still left no token (report "1").
        if (isTokenEmpty()) {
            if (isStartQuickApp) {
                MedicareCardQuickAppUtil.startQuickApp(MedicareCardQuickAppUtil.getServerConfigUrl(
                        "medicareAuthUrl", MedicareCardQuickAppUtil.AUTH_DEEPLINK_URL));
                MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "10");
                MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                        "medicare_card_005006", "10",
                        "token is empty, start quick app to authorize, user maybe first use");
            } else {
                MedicareCardLog.logDebug(TAG, "checkAndStartMedicareActivity, from quick app but still no user info");
                MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "1");
                MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                        "medicare_card_005006", "1",
                        "from quick app but still no user info, user maybe cancel authorize");
            }
            return;
        }

        // update token check activity status
        ThreadPoolFactory.executeByType(10010, TAG, "checkAndStartMedicareActivity",
                () -> updateTokenOrFail(isStartQuickApp));
    }

    /**
     * update token if out of date, then get link url
     */
    public final void updateTokenOrFail(boolean startQuickApp) {
        // The && short-circuits, so a fresh token skips the login entirely. Only a stale token
        // whose refresh also fails stops here with report "2".
        if (isTokenOutOfDate() && !updateMedicareToken(startQuickApp)) {
            MedicareCardLog.logDebug(TAG, "token is out of date and update medicare token fail");
            MedicareCardUtils.reportBiEvent("show_medicare_code_fail", "2");
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_005",
                    "medicare_card_005006", "2",
                    "token is out of date and update fail");
            return;
        }

        // token is in time here, get link url and show code
        startMedicareActivityWithTokenInTime(true, true);
    }

    /**
     * expand medicare card when swipe activity or a permission activity is on top
     * ask for pay password first if not verified yet, else start medicare card activity
     *
     * @param variable swipe variable
     */
    public void onExpandMedicareCard(SwipeVariable variable) {
        MedicareCardLog.logInfo(TAG, "onExpandMedicareCard");

        // Read from the app context, so the result reflects whichever activity is currently on
        // top.
        String topActivityClsName = SwipeCardBaseUtil.getTopActivityClassName(BaseCommonContext.getAppContext());

        // The flow continues only when SwipeActivity, a class ending in the grant-permissions
        // suffix, or the permissions activity is on top. A null top name matches none of these.
        if (!TextUtils.equals(topActivityClsName, "com.huawei.nfc.carrera.ui.swipe.SwipeActivity")
                && !(topActivityClsName != null && topActivityClsName.endsWith(GRANT_PERMISSIONS_ACTIVITY_SUFFIX))
                && !TextUtils.equals(topActivityClsName, PERMISSIONS_ACTIVITY_CLASS_NAME)) {
            MedicareCardLog.logInfo(TAG, "onExpandMedicareCard swipeActivity not on top.");
            return;
        }

        // reset screen timeout count down
        MedicareScreenOnManager.getInstance(getSwipeActivity()).restartCountdown("onExpandMedicareCard");

        // startTime is set before the use type is recorded, so the performance figure covers the
        // pay-password step as well.
        startTime = System.currentTimeMillis();
        recordUseType(variable);
        // Sets the flag to true here, whereas startMedicareActivityWithLoading sets it to false.
        variable.setNeedFinishBackGroundSwipeActivity(true);

        SwipeActivity swipeActivity = this.getSwipeActivity();
        if (swipeActivity == null) {
            MedicareCardLog.logInfo(TAG, "onExpandMedicareCard, swipeActivity is null");
            return;
        }
        this.printPayVerifyStatus();

        // The pay-password dialog is skipped if the expansion came from a black-screen
        // fingerprint, the first bank card has passed, or a transaction has finished. Otherwise
        // the dialog for card group 43 is requested from the pool.
        if (variable.isFromBlackScreenFingerPrint() || SwipeVariableUtil.isFirstBankCardPassed()
                || swipeActivity.hasTransactionFinished()) {
            this.checkAndStartMedicareActivity(true);
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "onExpandMedicareCard",
                    () -> openMedicareCardInSwipe(swipeActivity));
        }
    }

    public static void openMedicareCardInSwipe(SwipeActivity swipeActivity) {
        // Asks the swipe screen to show its pay-password confirmation for card group 43.
        swipeActivity.showPayPassConfirmDialog(43);
    }

    /**
     * when select medicare card on swipe list controller, start medicare card activity
     *
     * @param swipeActivity swipe activity instance
     */
    public void onSwipeSelectMedicareCard(@NonNull SwipeActivity swipeActivity) {
        SwipeListController listController = swipeActivity.getSwipeListController();
        if (listController == null) {
            return;
        }
        CardListItem currentItem = listController.getCurrentCardItem();
        if (currentItem == null) {
            return;
        }
        int group = currentItem.getCardGroup();
        // Only card group 43 goes on to expansion. Any missing controller, item or other group
        // returns quietly.
        if (group != 43) {
            return;
        }

        // just select medicare card, don't start activity if already on
        if (!isTopActivityMedicareCard()) {
            // Skipped while MedicareCardActivity is on top, so reselecting the card never starts a
            // second flow.
            onExpandMedicareCard(swipeActivity.getSwipeVariable());
        }
    }

    /**
     * check whether restart of swipe activity is skipped
     *
     * @param listController swipe list controller
     * @return true if current card is medicare card and auth quick app flag is valid else false
     */
    public boolean isSkipOnRestart(@NonNull SwipeListController listController) {
        CardListItem currentItem = listController.getCurrentCardItem();
        if (currentItem == null) {
            return false;
        }
        int group = currentItem.getCardGroup();
        if (group != 43) {
            return false;
        }

        // Returns true only while the auth quick-app timestamp is under an hour old; an expired
        // timestamp is reset to 0 as a side effect.
        if (!isMedicareFlagValid("is_on_medicare_auth_quick_app")) {
            return false;
        }

        MedicareCardLog.logInfo(TAG, "isSkipOnRestart, SKIP restart when select medicare card!");
        return true;
    }

    /**
     * record use type data
     *
     * @param variable swipe variable
     */
    public final void recordUseType(SwipeVariable variable) {
        // The checks run in order and the first match wins. For example, a variable flagged as
        // both power-button and fingerprint records "0".
        if (variable.isFromDoubleClickPowerBtn()) {
            useType = "0";
            MedicareCardUtils.setOpenChannel(TRACK_POWER_BUTTON);
        } else if (variable.isFromBlackScreenFingerPrint()) {
            useType = "1";
            MedicareCardUtils.setOpenChannel(TRACK_FINGERPRINT);
        } else if (variable.isJumpFromMedicareCard()) {
            useType = "2";
            MedicareCardUtils.setOpenChannel(TRACK_CARD_DETAIL);
        } else if (variable.isFromAppShortCut()) {
            useType = "3";
            MedicareCardUtils.setOpenChannel(TRACK_LONG_CLICK_WALLET_ICON);
        } else if (TextUtils.equals(variable.getJumpFromSrc(), "field_on")) {
            useType = "4";
            MedicareCardUtils.setOpenChannel(TRACK_FIELD_ON_DETECT);
        } else {
            MedicareCardUtils.setOpenChannel(TRACK_INVALID_TYPE);
            useType = "-1";
        }
    }

    /**
     * check is medicare card activity started, if not started, start an activity show card data loading
     * if already on, just notify show loading
     */
    public void checkAndStartLoadingActivity() {
        MedicareCardActivity medicareCardActivity = this.getMedicareActivity();
        if (medicareCardActivity == null) {
            // Example: activity launched 800 ms ago and not yet found, so this check runs again in
            // 1000 ms. A check at 2500 ms, or with activityStartTime at 0, launches a new loading
            // activity instead.
            if ((System.currentTimeMillis() - activityStartTime) < RETRY_WINDOW_MS) {
                MedicareCardLog.logInfo(TAG, "checkAndStartLoadingActivity, medicare activity is null and retry");
                // retry after 1 second
                WalletHandlerManager.getInstance().getReportHandler().postDelayed(this::checkAndStartLoadingActivityDelayed,
                        RETRY_DELAY_MS);
            } else {
                this.startMedicareActivityWithLoading();
            }
        } else {
            MedicareCardLog.logInfo(TAG, "medicare activity already on, not start again");
            // An existing activity is reused and only told to show loading, which keeps one
            // activity per flow.
            medicareCardActivity.postShowLoading();
        }
    }


    /**
     * retry check activity status
     */
    public final void checkAndStartLoadingActivityDelayed() {
        checkAndStartLoadingActivity();
    }

    /**
     * @return true if medicare card activity is the top activity else false
     */
    public final boolean isTopActivityMedicareCard() {
        // Compares against the exact class name, so a subclass or another activity on top returns
        // false.
        String topActivityClsName = SwipeCardBaseUtil.getTopActivityClassName(BaseCommonContext.getAppContext());
        if (TextUtils.equals(topActivityClsName, MEDICARE_ACTIVITY_CLASS_NAME)) {
            return true;
        }

        return false;
    }

    /**
     * get the lasted medicare card activity instance
     *
     * @return medicare card activity instance | null
     */
    public MedicareCardActivity getMedicareActivity() {
        // Returns the first MedicareCardActivity in WalletActivityManager's iteration order that
        // is neither finishing nor destroyed, or null if none is.
        for (Activity activity : WalletActivityManager.getActivities()) {
            if ((activity instanceof MedicareCardActivity) && !activity.isFinishing() && !activity.isDestroyed()) {
                return (MedicareCardActivity) activity;
            }
        }
        return null;
    }

    /**
     * The flag value is a millisecond timestamp; 0 means cleared or never set.
     */
    public boolean isMedicareFlagValid(String flag) {
        long recordTime = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                .getLong(flag, 0);
        if (recordTime == 0) {
            MedicareCardLog.logDebug(TAG, "isMedicareFlagValid false, key:" + flag);
            // A missing flag also cancels the swipe screen's progress dialog, posted to the UI
            // thread because callers may be on any thread.
            UIThread.runOnUiThread(this::cancelLoadingProgress);
            return false;
        }

        // Example: flag set at T and checked at T + 61 minutes gives 3,660,000 > 3,600,000, so the
        // key is reset to 0 and false is returned. Exactly one hour still counts as valid.
        if ((System.currentTimeMillis() - recordTime) > FLAG_TIMEOUT_MS) {
            MedicareCardLog.logDebug(TAG, "isMedicareFlagValid false, timeout key:" + flag);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                    .putLong(flag, 0);
            return false;
        }

        LogC.info(TAG, "isMedicareFlagValid true, key:" + flag);
        return true;
    }

    public final void cancelLoadingProgress() {
        // Cancels the progress dialog only if a live swipe screen is showing one.
        BaseReportFragmentActivity swipeActivity = this.getSwipeActivity();
        if (swipeActivity != null && swipeActivity.isShowingProgress()) {
            swipeActivity.cancelProgress();
        }
    }

    public boolean isInputPasswordSuccess() {
        SwipeActivity swipeActivity = this.getSwipeActivity();
        if (swipeActivity == null) {
            return false;
        }
        // A finished transaction on the swipe screen counts as a successful password entry. With
        // no swipe screen, the result is false.
        return swipeActivity.hasTransactionFinished();
    }

    /**
     * Takes the first SwipeActivity found and returns it only if it is neither finishing nor
     * destroyed. The search does not go on to a later instance.
     */
    public SwipeActivity getSwipeActivity() {
        Activity swipeActivity = null;
        for (Activity activity : WalletActivityManager.getActivities()) {
            if (activity instanceof SwipeActivity) {
                swipeActivity = activity;
                break;
            }
        }

        if (swipeActivity != null && !swipeActivity.isFinishing() && !swipeActivity.isDestroyed()) {
            return (SwipeActivity) swipeActivity;
        }
        MedicareCardLog.logDebug(TAG, "getSwipeActivity fail");
        return null;
    }

    /**
     * Writes 0, which isMedicareFlagValid treats as absent.
     */
    public final void clearMedicareFlag(String flag) {
        UserCenterCommonBasePreferences
                .getInstance(BaseCommonContext.getAppContext())
                .putLong(flag, 0L);
    }

    public boolean isTokenOutOfDate() {
        long time = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                .getLong(TOKEN_TIMESTAMP_KEY, 0);
        // Example: token stored at T and checked at exactly T + 25 minutes gives 1,500,000 >=
        // 1,500,000, so it is out of date. A missing timestamp of 0 is always out of date.
        if ((System.currentTimeMillis() - time) >= TOKEN_VALID_MS) {
            MedicareCardLog.logDebug(TAG, "isTokenOutOfDate, token is out of date");
            return true;
        }

        LogC.info(TAG, "isTokenOutOfDate, token is in time");
        return false;
    }

    public boolean isNeedStartQuickApp(int code) {
        MedicareCardLog.logInfo(TAG, "isNeedStartQuickApp, code:" + code);
        // Accepts exactly 10017, 10004 and 20000. Every other code, including 10028, returns
        // false.
        if (code == ERROR_CODE_NEED_LOGIN || code == ERROR_CODE_LOGIN_FAILED || code == ERROR_CODE_LOGIN_REQUIRED) {
            return true;
        }
        return false;
    }

    public boolean isStartWithLoadingData() {
        // Example: activityStartTime 2 s ago gives 2000 ≤ 3000, so true. After
        // resetActivityStartTime, the elapsed time is the full epoch time, so false.
        if ((System.currentTimeMillis() - activityStartTime) > LOADING_VALID_MS) {
            LogC.info(TAG, "isStartWithLoadingData false");
            return false;
        }

        LogC.info(TAG, "isStartWithLoadingData true");
        return true;
    }

    public static boolean checkNetworkAndNotify() {
        // check network
        SwipeActivity activity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (activity == null) {
            MedicareCardLog.logInfo(TAG, "checkAndShowNetworkNotify, activity is null");
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            MedicareCardLog.logInfo(TAG, "checkAndShowNetworkNotify, no network");
            // With no network, an error tip is shown on the swipe screen and false is returned.
            // Without a live swipe screen, false is returned and nothing is shown.
            SecureKeyboardUtil.showErrorTip(activity, R.string.nfc_bindcard_error_no_network_failed);
            return false;
        }
        return true;
    }

    public final boolean isTokenEmpty() {
        // Both a missing user record and an empty token string count as empty, which callers treat
        // as not yet authorized.
        MedicareCardUserInfo userInfo = MedicareCardStorageUtil.getUserInfo();
        if (userInfo == null) {
            MedicareCardLog.logInfo(TAG, "isTokenEmpty, user info is null");
            return true;
        }

        if (TextUtils.isEmpty(userInfo.getToken())) {
            MedicareCardLog.logInfo(TAG, "isTokenEmpty, token is empty!");
            return true;
        }

        return false;
    }

    public boolean isTouchInMedicareCardIcon(View view, float x, float y) {
        // Reset first so that any early return leaves the flag false instead of keeping an earlier
        // touch.
        this.isTouchedOnMedicareIcon = false;
        if (view == null || !(view instanceof CardServiceContainerView)) {
            return false;
        }

        MedicareCardView medicareView = ((CardServiceContainerView) view).getMedicareCardView();
        // Hit-testing runs only while the medicare card is the expanded card, and it covers just
        // the show-code and show-more views.
        if (medicareView != null && this.isExpandMedicareCard()) {
            this.isTouchedOnMedicareIcon = isTouchEventInView(medicareView.getShowCodeView(), x, y)
                    || isTouchEventInView(medicareView.getShowMoreView(), x, y);
            LogC.debug(TAG, "isTouchEventInMedicareCardViewIcon:" + this.isTouchedOnMedicareIcon);
            return this.isTouchedOnMedicareIcon;
        }

        return false;
    }

    public final boolean isTouchEventInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        // Uses screen coordinates, so x and y must also be screen coordinates, not coordinates
        // relative to the view.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // Edges are inclusive. Example: a view at (100, 200) measuring 50×40 spans 100–150 by
        // 200–240, so the point (150, 240) is inside.
        if (x >= left && x <= right && y >= top && y <= bottom) {
            LogC.debug(TAG, "isTouchEventInView true, x:" + x + ", y:" + ", left:" + left
                    + ", right:" + right + ", top:" + top + ", bottom:" + bottom);
            return true;
        }

        return false;
    }

    public boolean isTouchedOnMedicareIcon() {
        return isTouchedOnMedicareIcon;
    }

    public MedicareCardView createMedicareCardView(Activity activity, UniCardInfo cardInfo, int width, int cardMargin){
        MedicareCardView medicareCardView = new MedicareCardView(activity, cardInfo);
        // The cardMargin argument is used as the layout height, and the card is centered
        // horizontally in its RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, cardMargin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        medicareCardView.setLayoutParams(layoutParams);
        LogC.info(TAG, "getMedicareCardView, group:" + cardInfo.getCardGroup()
                + " ,width:" + width + ", height:" + cardMargin);
        return medicareCardView;
    }

    public boolean isExitSwipeActivityWhenBackground() {
        // While the quick-app flag is valid, the swipe screen is kept in the background instead of
        // exiting, so onResume can resume the flow when the user returns.
        boolean isOnMedicareQuickApp = isMedicareFlagValid("is_on_medicare_quick_app");
        LogC.info(TAG, "isExitSwipeActivityWhenBackground:" + isOnMedicareQuickApp);
        return !isOnMedicareQuickApp;
    }
}
