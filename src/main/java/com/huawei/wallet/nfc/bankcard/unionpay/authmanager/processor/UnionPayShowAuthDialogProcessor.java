/*
 * Opens the UnionPay auth chain: it decides whether the user must be asked to authorize and, if
 * so, gathers what the auth dialog needs before showing it. startProcess walks a fixed order of
 * checks. Tourist and child accounts get a tip dialog and stop. An unknown auth status is
 * refreshed in the background and startProcess reruns. An already allowed state finishes, an
 * auto-authorizable one shows the trust-device dialog, and otherwise Petal agreements are loaded
 * or defaulted. startPrefetch then starts the user-info query and the Petal Pay open-status query,
 * joined by multiCondition, whose completion callback opens the guided auth dialog. Accepting
 * either dialog copies data into authInfo and continues, and processNext hands authInfo to the
 * Petal auth processor or the state query processor.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.business.financialcommon.api.model.PetalUnionBankAgreement;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionPayAuthTrustDeviceDialog;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nonpay.task.callback.GetUserInfoCallBack;
import com.huawei.wallet.nonpay.task.runabletask.GetUserInfoRunnaleTask;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionPayShowAuthDialogProcessor extends UnionPayAuthBaseProcessor {
    public static final String LOG_TAG = "UnionPayShowAuthDialogProcessor";
    public static final int STATUS_ONE = 1;
    /**
     * Task id that the Petal Pay open-status query completes on multiCondition; the user-info
     * query uses the literal 1.
     */
    public static final int STATUS_TWO = 2;
    /**
     * 引导开卡信息
     */
    public GuideBindCardInfo guideBindCardInfo;
    /**
     * 多场景加载控制
     */
    public MultiCondition multiCondition;

    public UnionPayShowAuthDialogProcessor(Activity activity, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callBack) {
        super(activity, callBack);
    }

    /**
     * Shown for tourist accounts in startProcess; on dismiss the case is reported and the flow
     * finishes with result 1 and no ErrorInfo.
     */
    public final void onYoungAccountDialogEvent(SecureKeyboardUtil.DialogEvent dialogEvent) {
        if (dialogEvent == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorDesc("young account not support. fromType = " + this.authInfo.getFromType());
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "Young account not support.", "1010010002", "0", 1);
            finishWithResult(1, null);
        }
    }

    public final void showYoungAccountDialog() {
        SecureKeyboardUtil.showTipDialog(this.activityRef.get(), ResourceUtil.getString17("wallet_young_account_not_support"), dialogEvent -> UnionPayShowAuthDialogProcessor.this.onYoungAccountDialogEvent(dialogEvent));
    }

    public final void onChildAccountDialogEvent(SecureKeyboardUtil.DialogEvent dialogEvent) {
        if (dialogEvent == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorDesc("child account not support. fromType = " + this.authInfo.getFromType());
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "Child account not support.", "1010010001", "0", 1);
            finishWithResult(1, null);
        }
    }

    public final void showChildAccountDialog() {
        SecureKeyboardUtil.showTipDialog(this.activityRef.get(), ResourceUtil.getString17("wallet_child_account_not_support"), dialogEvent -> UnionPayShowAuthDialogProcessor.this.onChildAccountDialogEvent(dialogEvent));
    }

    @Override
    public void startProcess(UnionPayAuthInfo unionPayAuthInfo) {
        super.startProcess(unionPayAuthInfo);
        // Account-type checks come first, so restricted accounts never reach the auth-status query
        // or any dialog other than the tip.
        if (AccountComonUtil.isTouristAccount()) {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    UnionPayShowAuthDialogProcessor.this.showYoungAccountDialog();
                }
            });
        } else if (AccountComonUtil.isChildAccount()) {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    UnionPayShowAuthDialogProcessor.this.showChildAccountDialog();
                }
            });
        } else if (TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "-1")) {
            ConvergenceUtil.showProgressOnUiThread(this.activityRef.get(), this.activityRef.get().getString(R.string.loading), 500L);
            queryAuthStatusInBackground();
        } else if (UnionPayQuickPassAuthUtil.isAuthAllowed(this.authInfo)) {
            logAndReport("no processing required.");
            this.authInfo.setAuthProcess(false);
            finishWithResult(0, null);
        } else if (UnionPayQuickPassAuthUtil.shouldAutoAuthorize(this.authInfo)) {
            showTrustDeviceDialog();
        } else if (isPetalAgreementNeeded()) {
            buildAgreementMap();
            startPrefetch();
        } else {
            ConvergenceUtil.showProgressOnUiThread(this.activityRef.get(), this.activityRef.get().getString(R.string.loading), 500L);
            UnionPayQuickPassAuthUtil.getPetalAgreement(this.authInfo, (resultCode, list, map) -> UnionPayShowAuthDialogProcessor.this.onPetalAgreementResult(resultCode, list, map));
        }
    }

    @Override
    public void processNext() {
        super.processNext();
        // Where YSF is already authorized, the Petal auth processor runs next; otherwise the state
        // query processor first checks the phone's QuickPass state.
        if (UnionPayQuickPassAuthUtil.isYsfAuthorized()) {
            this.nextProcessor = new UnionPayPetalAuthProcessor(this.activityRef.get(), this.callback);
        } else {
            this.nextProcessor = new UnionPayQueryStateProcessor(this.activityRef.get(), this.callback);
        }
        this.nextProcessor.startProcess(this.authInfo);
    }

    public final void onPetalAgreementResult(int resultCode, List agreementNameList, Map agreementMap) {
        logAndReport("queryPetalPayData, resultCode = " + resultCode);
        ConvergenceUtil.cancelProgressOnUiThread(this.activityRef.get());
        // Here success is resultCode 1, unlike the 0 that the other callbacks in this chain use.
        if (resultCode == 1) {
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "GetPetalAgreement success.", "1010010100", String.valueOf(resultCode), 3);
            this.authInfo.setAgreementNameList(agreementNameList);
            this.authInfo.setAgreementMap(agreementMap);
            startPrefetch();
        } else if (UnionPayQuickPassAuthUtil.isYsfAuthorized()) {
            finishWithResult(0, null);
        } else {
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "GetPetalAgreement failed, resultCode = " + resultCode, "1010010100", String.valueOf(resultCode), 3);
            buildAgreementMap();
            this.authInfo.setPetalAuthScene(0);
            startPrefetch();
        }
    }

    /**
     * Runs on a pool thread; the refresh is called with a null callback, and the status is read
     * back right after it returns.
     */
    public final void queryAuthStatus() {
        UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo(null);
        // Still "-1" after the refresh: failure is reported, the spinner dropped, an error toast
        // shown and result 1 sent straight to the callback without rerunning startProcess, so the
        // flow cannot loop on an unknown status.
        if (TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "-1")) {
            reportAuthResult(1, null);
            ConvergenceUtil.cancelProgressOnUiThread(this.activityRef.get());
            ToastManager.showToast(this.activityRef.get(), R.string.bankcard_umps_retrun_error_17_message);
            if (this.callback != null) {
                this.callback.onResult3(1, this.authInfo, null);
            }
            return;
        }
        if (!this.authInfo.isNeedKeepProgress()) {
            ConvergenceUtil.cancelProgressOnUiThread(this.activityRef.get());
        }
        // With a known status, startProcess is rerun and now takes a later branch.
        startProcess(this.authInfo);
    }

    /**
     * Result 0 copies the name, ID card and phone entered in the dialog into authInfo and clears
     * any earlier real-name conflict before continuing. Result 1 is a cancel and finishes with 2,
     * passing the dialog's ErrorInfo if it gave one. Other codes are ignored.
     */
    public final void onShowAuthDialogResult(int resultCode, Object authInfo, Object callbackResult) {
        ErrorInfo errorInfo = null;
        if (resultCode == 0) {
            UnionPayAuthInfo unionPayAuthInfo = (UnionPayAuthInfo) authInfo;
            this.authInfo.setName(unionPayAuthInfo.getName());
            this.authInfo.setIdCard(unionPayAuthInfo.getIdCard());
            this.authInfo.setAuthPhoneNo(unionPayAuthInfo.getAuthPhoneNo());
            this.authInfo.setIsRealNameConflict(false);
            processOrFail();
        } else if (resultCode == 1) {
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "ShowAuthDialog cancel.", "1010010302", "", 2);
            if (callbackResult instanceof ErrorInfo) {
                errorInfo = (ErrorInfo) callbackResult;
            }
            finishWithResult(2, errorInfo);
        }
    }

    public final void showAuthDialogWithGuide() {
        UnionAccountInfoUtil.openUpAccountDialogWithGuide(this.activityRef.get(), this.authInfo, this.guideBindCardInfo, new RealNameParams(), (resultCode, authInfo, callbackResult) -> UnionPayShowAuthDialogProcessor.this.onShowAuthDialogResult(resultCode, authInfo, callbackResult));
    }

    /**
     * The trust-device path takes the phone number from UnionPayQuickPassAuthUtil rather than from
     * user input; a cancel (1) finishes with result 2, as the auth dialog does.
     */
    public final void onTrustDeviceDialogResult(Integer resultCode) {
        if (resultCode.intValue() == 0) {
            this.authInfo.setAuthPhoneNo(UnionPayQuickPassAuthUtil.getAuthPhone());
            this.authInfo.setIsRealNameConflict(false);
            processOrFail();
        } else if (resultCode.intValue() == 1) {
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "showAuthTrustDeviceFlag cancel.", "1010010302", "", 2);
            finishWithResult(2, null);
        }
    }

    public void setGuideBindCardInfo(GuideBindCardInfo guideBindCardInfo) {
        this.guideBindCardInfo = guideBindCardInfo;
    }

    /**
     * Builds a one-entry agreement list and map from createDefaultAgreement, keyed by the
     * agreement name, replacing whatever authInfo held.
     */
    public final void buildAgreementMap() {
        PetalUnionBankAgreement petalUnionBankAgreement = UnionPayQuickPassAuthUtil.createDefaultAgreement();
        List<String> agreementNameList = new ArrayList<>();
        agreementNameList.add(petalUnionBankAgreement.getAgreementName());
        this.authInfo.setAgreementNameList(agreementNameList);
        Map<String, PetalUnionBankAgreement> agreementMap = new HashMap<>();
        agreementMap.put(petalUnionBankAgreement.getAgreementName(), petalUnionBankAgreement);
        this.authInfo.setAgreementMap(agreementMap);
    }

    public void startPrefetch() {
        // The MultiCondition is created before the two queries start because their callbacks call
        // completeTask on it; the user-info query completes task 1 and the open-status query
        // completes task STATUS_TWO.
        this.multiCondition = new MultiCondition(3, () -> UnionPayShowAuthDialogProcessor.this.onAllConditionsMet());
        queryUserInfo();
        queryPetalPayOpenStatus();
    }

    public final void proceedAfterConditions() {
        // The spinner is cancelled here too, covering the path where startProcess showed it before
        // fetching agreements.
        ConvergenceUtil.cancelProgressOnUiThread(this.activityRef.get());
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                UnionPayShowAuthDialogProcessor.this.showAuthDialogWithGuide();
            }
        });
    }

    public final void showTrustDeviceDialog() {
        ConvergenceUtil.cancelProgressOnUiThread(this.activityRef.get());
        new UnionPayAuthTrustDeviceDialog().showAuthDialog(this.activityRef.get(), this.authInfo, result -> UnionPayShowAuthDialogProcessor.this.onTrustDeviceDialogResult(result));
    }

    public final void queryPetalPayOpenStatus() {
        Router.getRouterPetalPayManager(this.activityRef.get()).queryOpenStatus(this.activityRef.get(), new PetalPayOpenStatusListener() {
            @Override
            public void error(String s, String s1) {
                LogC.infoWithFlag(UnionPayShowAuthDialogProcessor.LOG_TAG, "queryOpenStatus fail, code: " + s, false);
                UnionPayShowAuthDialogProcessor.this.authInfo.setPetalpayOpenStatus(false);
                UnionPayShowAuthDialogProcessor.this.multiCondition.completeTask(STATUS_TWO);
            }

            @Override
            public void openStatus(boolean b) {
                UnionPayShowAuthDialogProcessor.this.authInfo.setPetalpayOpenStatus(b);
                UnionPayShowAuthDialogProcessor.this.multiCondition.completeTask(STATUS_TWO);
            }
        });
    }

    /**
     * 获取实名信息
     */
    public final void queryUserInfo() {
        ThreadPoolFactory.executeByType(10010, "UnionPayShowAuthDialogProcessor", "GetUserInfoRunnaleTask", new GetUserInfoRunnaleTask(this.activityRef.get(), new GetUserInfoCallBack() {
            @Override
            public void onResponse(int resultCode, GetUserInfoResponse response) {
                LogC.infoWithFlag(UnionPayShowAuthDialogProcessor.LOG_TAG, "getUserInfo result code " + resultCode, false);
                // response is read only when resultCode is 0; name and email are copied into
                // authInfo's name and ID-card fields only when both are non-empty, otherwise the
                // existing values stay.
                if (resultCode == 0 && !TextUtils.isEmpty(response.getName()) && !TextUtils.isEmpty(response.getEmail())) {
                    UnionPayShowAuthDialogProcessor.this.authInfo.setName(response.getName());
                    UnionPayShowAuthDialogProcessor.this.authInfo.setIdCard(response.getEmail());
                }
                // Completed whatever the result, so a failed lookup still reports to
                // multiCondition.
                UnionPayShowAuthDialogProcessor.this.multiCondition.completeTask(1);
            }
        }));
    }

    public final void queryAuthStatusInBackground() {
        // Runs queryAuthStatus on a pool thread of type 10010, the same type the user-info query
        // uses.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryAuthStatusFromService", (WalletRunnable) () -> UnionPayShowAuthDialogProcessor.this.queryAuthStatus());
    }

    /**
     * Uses the default agreement when the petal auth status is "2" or the petal auth scene is 0.
     */
    public final boolean isPetalAgreementNeeded() {
        return TextUtils.equals(UnionPayQuickPassAuthUtil.getPetalAuthStatus(), "2") || this.authInfo.getPetalAuthScene() == 0;
    }

    /**
     * The join callback posts proceedAfterConditions to the UI thread, since the last task to
     * complete can come from either query's callback.
     */
    public final void onAllConditionsMet() {
        LogC.info(LOG_TAG, "prepare all condition callback");
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                UnionPayShowAuthDialogProcessor.this.proceedAfterConditions();
            }
        });
    }
}
