/*
 * Answers the CMD_3 status request. handleGetStatusMessage opens an analytics scene, parses the
 * input bundle, initializes CupUtil with the caller's identity, and then runs the status check. A
 * negative check result becomes a failure code with a reason text. Any other result yields a
 * bundle with the local card count, a limit flag and the SSD flag. Both outcomes add the service's
 * timing data to the scene and log a process step before going through the base report helpers.
 * These steps read activityRef directly, so it must still be set and must not be cleared before
 * then.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.lifecycle.aidlservice.constant.CupAidlServiceConstant;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;

public class GetStatusMessageHandler extends BaseMessageHandler {

    public static final String TAG = "CUPAidlService_" + GetStatusMessageHandler.class.getSimpleName();


    /**
     * Maps the check result as follows: -1 and -4 give "0003", and -2, -3 and -5 give "0002". Any
     * other value, including 0 or a positive one, takes the success branch. For example, -3
     * reports "0002" with "ACCOUNT_NOT_MATCH" followed by extraSceneInfo. extraSceneInfo defaults
     * to "", so a missing key adds nothing to the reason text.
     */
    public final void handleGetStatus(IVendorTsmCallback cb, @NonNull SafeBundle inputBundle, HianalyticsSceneInfo analyticsSceneInfo) {
        int checkResult = CupUtil.getStatusWithReport();
        String extraSceneInfo = inputBundle.getString("extraSceneInfo", "");
        if (-1 == checkResult) {
            reportFailure(cb, "0003", "DEVICES_NOT_SUPPORT" + extraSceneInfo, analyticsSceneInfo);
        } else if (-2 == checkResult) {
            reportFailure(cb, "0002", "ACCOUNT_NOT_LOGIN" + extraSceneInfo, analyticsSceneInfo);
        } else if (-3 == checkResult) {
            reportFailure(cb, "0002", "ACCOUNT_NOT_MATCH" + extraSceneInfo, analyticsSceneInfo);
        } else if (-4 == checkResult) {
            reportFailure(cb, "0003", "ACCOUNT'S SERVICE IS NOT IN CHINA" + extraSceneInfo, analyticsSceneInfo);
        } else if (-5 == checkResult) {
            reportFailure(cb, "0002", "WITHOUT_PAY_PASSWORD" + extraSceneInfo, analyticsSceneInfo);
        } else {
            LogC.log(TAG, "checkFpwIsExsit CMD_GET_STATUS", false);
            // The card count comes from the stored preference and is 0 when the key was never
            // written.
            int localCardNum = NFCPreferences.getInstance(this.context).getInt("bank_card_num_in_ta", 0);
            CupUtil.reportProcess("checkCardLimit start");
            // The limit check is bracketed by start and end process markers, so its duration shows
            // in the process report.
            boolean isReachLimit = CupUtil.isCardLimitReached(localCardNum);
            CupUtil.reportProcess("checkCardLimit end");
            Bundle bundle = new Bundle();
            bundle.putString("resultCode", "0000");
            bundle.putInt("cardNumber", localCardNum);
            bundle.putBoolean("maxCardNumReached", isReachLimit);
            // Concatenating with "" stores the boolean as the text "true" or "false".
            String isCreateSSD = "" + CupServiceInitChecker.isCupSsdCreated(this.context);
            bundle.putString("isCreateSSD", isCreateSSD);
            LogC.logWithCode(TAG,
                    "CUPAidlService getStatus end,localCardNum:" + localCardNum + ", isReachLimit:" + isReachLimit, null, 907126605, null, false, false);
            reportStatusSuccess(cb, bundle,
                    "localCardNum:" + localCardNum + ",isReachLimit: " + isReachLimit + extraSceneInfo, analyticsSceneInfo);
        }
    }

    /**
     * A null cb only changes the log text, and reportError is still called with that null
     * callback. The message that is passed on starts with the local card count read again from
     * preferences. The start time is read as an argument before reportError clears activityRef.
     */
    public final void reportFailure(IVendorTsmCallback cb, String resultCode, String logInfo, HianalyticsSceneInfo analyticsSceneInfo) {
        String cbResult = "";
        if (null == cb) {
            cbResult = "callback is  null. errorCode is :" + resultCode;
            LogC.log(TAG, cbResult, false);
        } else {
            cbResult = "callBackResult  error. errorCode is :" + resultCode;
            LogC.log(TAG, cbResult, false);
        }
        String accountHashCode =
                "CUPAidlService CMD_GET_STATUS, Local bank card number is :" +
                        NFCPreferences.getInstance(this.context).getInt("bank_card_num_in_ta", 0) + ",";
        // The scene is filled only when present, but activityRef is dereferenced on every path, so
        // a missing service reference throws here or on the following lines.
        if (null != analyticsSceneInfo) {
            analyticsSceneInfo.setSource("UP_APK");
            analyticsSceneInfo.setAccessCardKey("" + this.activityRef.getCplcCostTime());
            analyticsSceneInfo.setCardSonSceneType("" + this.activityRef.getCardSonSceneType());
        }
        HwBankOpenServiceUtils.fillLaunchInfo(analyticsSceneInfo, this.activityRef.getStartTime());
        WalletProcessAnalysisUtil.reportProcess("Wallet_116", "CUPAidlService fail callback", "", null);
        reportError(cb, resultCode, accountHashCode + cbResult + ";" + logInfo, analyticsSceneInfo,
                this.activityRef.getStartTime());
    }


    /**
     * Mirrors reportFailure on the success side: it logs whether cb is null, fills the scene with
     * the cost and sub-scene type, adds the launch info, and then reportSuccess delivers the
     * bundle and clears activityRef.
     */
    public final void reportStatusSuccess(IVendorTsmCallback cb, Bundle bundle, String logInfo, HianalyticsSceneInfo analyticsSceneInfo) {
        String cbResult = "";
        if (null == cb) {
            cbResult = "callBackResult  but callback is null ";
            LogC.log(TAG, cbResult, false);
        } else {
            cbResult = "callBackResult  successfully. ";
            LogC.log(TAG, cbResult, false);
        }
        if (null != analyticsSceneInfo) {
            analyticsSceneInfo.setSource("UP_APK");
            analyticsSceneInfo.setAccessCardKey("" + this.activityRef.getCplcCostTime());
            analyticsSceneInfo.setCardSonSceneType("" + this.activityRef.getCardSonSceneType());
        }
        HwBankOpenServiceUtils.fillLaunchInfo(analyticsSceneInfo, this.activityRef.getStartTime());
        WalletProcessAnalysisUtil.reportProcess("Wallet_116", "CUPAidlService success callback", "", null);
        reportSuccess(cb, bundle, "Wallet_150_01,CUPAidlService CMD_GET_STATUS, " +
                        cbResult + " returnDesc: " + logInfo, analyticsSceneInfo,
                this.activityRef.getStartTime());
    }

    public boolean handMessage(CUPAidlService service, Message msg) {
        super.handMessage(service, msg);
        // Only CMD_3 is taken, and any other code returns false.
        switch (msg.what) {
            case CupAidlServiceConstant.CMD.CMD_3:
                handleGetStatusMessage(msg);
                return true;
            default:
                break;
        }
        return false;
    }

    public final void handleGetStatusMessage(Message msg) {
        // The scene starts before any checks, so every failure and success report below closes a
        // scene that has already begun.
        HianalyticsSceneInfo analyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_150_01", null, 20);
        BankHianalyticsUtil.reportSceneStart(analyticsSceneInfo);
        // The cast is unchecked: a non-callback obj throws ClassCastException, while a null obj
        // passes and reaches the report helpers as a null callback.
        IVendorTsmCallback cb = (IVendorTsmCallback) msg.obj;
        SafeBundle inputBundle = new SafeBundle(msg.getData());
        CupUtil.parseBundleInfo(inputBundle);
        CupUtil.init();
        // The caller details come from the service recorded by super.handMessage, so this must run
        // after that call.
        CupUtil.setCallerInfo(this.activityRef.getCallingPackage(), this.activityRef.getCallingSignature(),
                this.activityRef.getCallingVersion());
        handleGetStatus(cb, inputBundle, analyticsSceneInfo);
    }

}
