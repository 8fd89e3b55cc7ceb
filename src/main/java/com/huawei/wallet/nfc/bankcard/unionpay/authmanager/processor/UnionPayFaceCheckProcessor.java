/*
 * Checks a face liveness result before QuickPass auth continues. When authInfo's face-check state
 * is "0", it launches UPRealNameEditActivity and waits for one EventUPRealNameQueryResult over
 * EventBus. Otherwise it goes straight to refreshing auth info and the card list. A successful
 * check stores the alive data and tokens from it and then refreshes the card list, whose result
 * advances the chain through processOrFail. processNext picks UnionPayAuthExceptionProcessor for a
 * real-name conflict, else UnionPayPetalAuthProcessor. Other outcomes are reported and may cancel
 * the device auth; their result comes through finishWithResult.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bindcard.model.AliveData;
import com.huawei.nfc.response.CancelAuthUpAccountResponse;
import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.uprealname.event.EventUPRealNameQueryResult;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Face check Processor
 *
 */
public class UnionPayFaceCheckProcessor extends UnionPayAuthBaseProcessor {

    public UnionPayFaceCheckProcessor(Activity activity,
        CommonCallBack<UnionPayAuthInfo, ErrorInfo> callback) {
        super(activity, callback);
    }

    @Override
    public void startProcess(UnionPayAuthInfo authInfo) {
        super.startProcess(authInfo);
        // Only the exact string "0" starts a face check; null or any other value skips to the card
        // list query.
        if (TextUtils.equals(authInfo.getFaceCheckState(), "0")) {
            processing = true;
            // Raised before the face screen opens; processNext clears it again.
            jumpToFaceAuth();
        } else {
            queryCardList();
        }
    }

    @Override
    public void processNext() {
        super.processNext();
        // onEvent may have set the conflict flag when the face check reported a real-name
        // conflict, which routes the chain to the exception step.
        if (authInfo.isRealNameConflict()) {
            nextProcessor =
                    new UnionPayAuthExceptionProcessor(activityRef.get(), callback);
        } else {
            nextProcessor = new UnionPayPetalAuthProcessor(activityRef.get(), callback);
        }
        nextProcessor.startProcess(authInfo);
    }

    /**
     * Cancellations get flag 2 and failures get flag 1. The cancellations are scene 0 with code
     * 1002 and scene 1 with code 9999. Scene 0 with another code, scene 2 and unknown scenes keep
     * the face-check-failed event id; only scenes 2 and 1 give a description. Example: scene 1
     * with code 5 reports the live-detect-failed id, its description and flag 1.
     */
    public final void reportFaceCheckResult(int resultCode, int scene) {
        final String REAL_NAME_CANCEL_EVENT_ID = "1010030101";
        final String REAL_NAME_CANCEL_DESCRIPTION = "Real name cancel.";
        final String FACE_LIVE_DETECT_CANCEL_EVENT_ID = "1010030202";
        final String FACE_LIVE_DETECT_CANCEL_DESCRIPTION = "Face live detect cancel.";
        final String FACE_LIVE_DETECT_FAILED_EVENT_ID = "1010030201";
        final String FACE_LIVE_DETECT_FAILED_DESCRIPTION = "Face live detect failed.";
        final String FACE_CHECK_FAILED_EVENT_ID = "1010030301";
        final String FACE_CHECK_FAILED_DESCRIPTION = "Face check failed.";

        int flag = 2;
        String eventId = FACE_CHECK_FAILED_EVENT_ID;
        String message;
        switch (scene) {
            case 0:
                if (resultCode == 1002) {
                    eventId = REAL_NAME_CANCEL_EVENT_ID;
                    message = REAL_NAME_CANCEL_DESCRIPTION;
                } else {
                    message = "";
                    flag = 1;
                }
                break;
            case 1:
                if (String.valueOf(resultCode).equals("9999")) {
                    eventId = FACE_LIVE_DETECT_CANCEL_EVENT_ID;
                    message = FACE_LIVE_DETECT_CANCEL_DESCRIPTION;
                } else {
                    eventId = FACE_LIVE_DETECT_FAILED_EVENT_ID;
                    message = FACE_LIVE_DETECT_FAILED_DESCRIPTION;
                    flag = 1;
                }
                break;
            case 2:
                message = FACE_CHECK_FAILED_DESCRIPTION;
                flag = 1;
                break;
            default:
                message = "";
                flag = 1;
                break;
        }
        UnionPayQuickPassAuthUtil.reportFaceCheckEvent(authInfo, message, eventId, String.valueOf(resultCode), flag);
    }

    /**
     * A given errorInfo is returned unchanged; only null is replaced by one holding the code, the
     * message and a display message derived from both.
     */
    public final ErrorInfo buildErrorInfo(ErrorInfo errorInfo, int resultCode, String message) {
        if (null == errorInfo) {
            errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(String.valueOf(resultCode));
            errorInfo.setErrorMessage(message);
            errorInfo.setDisplayMessage(
                Token2ErrorUtils.getErrorMessage(activityRef.get(), errorInfo));
        }
        return errorInfo;
    }

    /**
     * Returns false for scene 0 with code 1002, and for scene 1 with face type "YIDAO_BOSHI" or
     * code 9999. The 9999 test compares strings but matches exactly resultCode 9999.
     */
    public final boolean shouldShowError(int resultCode, EventUPRealNameQueryResult event) {
        if (event.getResultScene() == 0
                && resultCode == 1002) {
            return false;
        }
        if (event.getResultScene() == 1
                && (TextUtils.equals(event.getFaceType(), "YIDAO_BOSHI")
                || TextUtils.equals(String.valueOf(resultCode), "9999"))) {
            return false;
        }
        return true;
    }

    public final void jumpToFaceAuth() {
        logInfo("need check face, jumpToAuthFace.");
        // The params are encrypted into one JSON extra. Only fromType
        // "auth_input_cardnumber_entrance" turns off the EventBus flag in the params, and the
        // subscription below is registered regardless.
        SafeIntent intent = new SafeIntent(new Intent());
        RealNameParams params = new RealNameParams();
        params.setRealName(false).setAuth(true);
        params.setType(102);
        params.setFaceType(authInfo.getFaceLiveType());
        params.setThirdInvokeChannel(authInfo.getCardBiInfo().getThirdInvokeChannel());
        params.setName(authInfo.getName());
        params.setIdNo(authInfo.getIdCard());
        if (TextUtils.equals(authInfo.getFromType(), "auth_input_cardnumber_entrance")) {
            params.setNeedEventBus(false);
        }
        intent.putExtra("real_name_params",
            RealNameParams.encryptParams2Json(params));
        intent.putExtra("key_bi_info", authInfo.getCardBiInfo());
        intent.setClass(activityRef.get(), UPRealNameEditActivity.class);
        intent.putExtra("source", authInfo.getFromType());
        intent.putExtra("faceScene", "YSF");
        SafeStartActivityUtil.startActivity(activityRef.get(), intent);
        // Registration happens after the launch. The isRegistered check stops a second jump from
        // registering this object twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The old pay code seeds are cleared (a failure is only logged), then the seed is refreshed.
     */
    public final void refreshSecureState() {
        // A TA system error while clearing the seed is only logged; the async seed update still
        // runs.
        Context context = BaseCommonContext.getInstance().getContext();
        try {
            WalletTaManager.getInstance(context).clearOffPayCodeSeed("", "");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            logInfo("update seed failed");
        }
        LocalOfflinePayCodeManager.getInstance(context).checkAndUpdateSeedAsync(context, "upAuthUpgrade");
    }

    /**
     * The response is stored only when the code is 0 and the data has the expected type, but a
     * failed refresh still advances the chain. processOrFail runs before the seed refresh, so the
     * next step starts first. If the activity has died, processOrFail already finished with 1, and
     * the edit screen is closed here unless progress must be kept.
     */
    public final void onCardListResult(int resultCode, Object data, Object errorInfo) {
        if (resultCode == 0
                && data instanceof GetUnionPayQuickPassCardListResponse) {
            authInfo.setCardListResponse((GetUnionPayQuickPassCardListResponse) data);
        }
        processOrFail();
        refreshSecureState();
        if (!isActivityAlive() && !authInfo.isNeedKeepProgress()) {
            WalletActivityManager.finishActivity(UPRealNameEditActivity.class.getName());
        }
    }

    public final void fetchCardList() {
        UnionPayQuickPassAuthUtil.refreshAuthInfoAndCardList(
            (returnCode, data, errorInfo) -> onCardListResult(returnCode, data, errorInfo));
    }

    /**
     * The refresh runs on a pool thread, since onEvent calls this from the main thread.
     */
    public final void queryCardList() {
        ThreadPoolFactory
            .execute(10010, className, "getUnionPayQuickPassCardList",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        fetchCardList();
                    }
                });
    }

    /**
     * Reached 100 ms after onEvent records a real-name conflict. Closing the edit screen comes
     * first, then processNext routes the chain to the exception step.
     */
    public final void finishRealNameEdit() {
        WalletActivityManager.finishActivity(UPRealNameEditActivity.class.getName());
        processOrFail();
    }

    /**
     * Only a dismiss finishes the chain, with 1; the event's errorInfo is used when present.
     */
    public final void onFaceFailedDialogEvent(ErrorInfo errorInfo, int resultCode,
            SecureKeyboardUtil.DialogEvent event) {
        if (event == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            finishWithResult(1, buildErrorInfo(errorInfo, resultCode, "Face check failed."));
        }
    }

    /**
     * Hides the loading view that onEvent showed on the top activity, the last one in the list.
     * The cancel result code is only logged and does not change the outcome.
     */
    public final void onCancelDeviceAuthDone(int resultCode, EventUPRealNameQueryResult event,
            ErrorInfo errorInfo, Integer cancelResultCode, CancelAuthUpAccountResponse response) {
        logAndReport("cancelDeviceAuth, cancelResultCode = " + cancelResultCode);
        if (WalletActivityManager.getActivityList().size() > 0) {
            ConvergenceUtil.dismissLoading(WalletActivityManager.getActivityList()
                    .get(WalletActivityManager.getActivityList().size() - 1));
        }
        WalletActivityManager.finishActivity(UPRealNameEditActivity.class.getName());
        // Without an error dialog the process is finished here; otherwise on dialog dismiss.
        if (!shouldShowError(resultCode, event)) {
            finishWithResult(1,
                    buildErrorInfo(errorInfo, resultCode, "Face check failed cancelDeviceAuth"));
        }
    }

    public final void showFaceFailedDialog(String faceFailedDialogMessage, ErrorInfo errorInfo, int resultCode) {
        SecureKeyboardUtil.showErrorDialog(activityRef.get(), faceFailedDialogMessage,
                event -> onFaceFailedDialogEvent(errorInfo, resultCode, event));
    }

    /**
     * Unregistering first means only the first result is handled per jump. Success needs scene 2,
     * code 1000 and non-empty alive data. A JSON parse error is only logged, and the card list is
     * still queried with the tokens unset. Any other result is reported. A scene-2 real-name
     * conflict then records the error details and continues. Other failures show the loading view
     * and cancel the device auth, and show an error dialog only when shouldShowError allows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventUPRealNameQueryResult event) {
        EventBus.getDefault().unregister(this);
        final int resultCode = event.getResultCode();
        logAndReport("receive EventUPRealNameQueryResult, resultCode = " + resultCode
                + ", resultScene = " + event.getResultScene() + ", faceType = " + event.getFaceType());
        final String aliveData = event.getAliveData();
        final ErrorInfo errorInfo = event.getErrorInfo();
        if (event.getResultScene() == 2
                && resultCode == 1000) {
            if (!TextUtils.isEmpty(aliveData)) {
                UnionPayQuickPassAuthUtil.reportFaceCheckEvent(authInfo, "Face check success.", "1010030300",
                        String.valueOf(resultCode), 3);
                authInfo.setAliveData(aliveData);
                try {
                    AliveData data = new Gson().fromJson(aliveData, AliveData.class);
                    authInfo.setEncryptBindToken(data.getEncryptBindToken());
                    authInfo.setEncryptMobileToken(data.getEncryptPhoneNoData());
                } catch (JsonSyntaxException e) {
                    logInfo("getEncryptBindToken json error");
                }
                queryCardList();
            } else {
                logInfo("alive data is null.");
                final String faceAliveDataNullMessage = "Face check alive data is null.";
                UnionPayQuickPassAuthUtil.reportFaceCheckEvent(authInfo, faceAliveDataNullMessage, "1010030301",
                        String.valueOf(resultCode), 1);
                finishWithResult(1, buildErrorInfo(null, resultCode, faceAliveDataNullMessage));
            }
        } else {
            reportFaceCheckResult(resultCode, event.getResultScene());
            if (event.getResultScene() == 2 && UnionPayQuickPassAuthUtil.isRealNameConflict(errorInfo)) {
                authInfo.setIsRealNameConflict(true);
                authInfo.setErrorSuggestion(errorInfo.getSuggestion());
                authInfo.setErrorJumpUrl(event.getErrorJumpUrl());
                authInfo.setUnbindToken(event.getUnbindToken());
                UIUtil.runOnUiThreadDelayed(() -> finishRealNameEdit(), 100L);
            } else {
                if (shouldShowError(resultCode, event)) {
                    String message = Token2ErrorUtils.getErrorMessage(activityRef.get(), errorInfo);
                    UIUtil.runOnUiThread(() -> showFaceFailedDialog(message, errorInfo, resultCode));
                }
                // The loading view goes on the top activity with a 500 ms delay argument, and
                // onCancelDeviceAuthDone dismisses it.
                if (WalletActivityManager.getActivityList().size() > 0) {
                    ConvergenceUtil.showLoading(WalletActivityManager.getActivityList().get(
                            WalletActivityManager.getActivityList().size() - 1),
                            activityRef.get().getString(R.string.loading), 500L);
                }
                UnionPayQuickPassAuthUtil.cancelDeviceAuth(authInfo.getFromType(),
                        authInfo.getUnbindToken(),
                        (cancelResultCode, response) -> onCancelDeviceAuthDone(resultCode,
                                event, errorInfo, cancelResultCode, response));
            }
        }
    }
}
