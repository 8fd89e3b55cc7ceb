/*
 * Static checks that decide whether face verification is available for the current account.
 * queryControlFaceWay validates its inputs, the account region, the child-account status and a
 * remote control flag. It then either sends MSG_CONTROL_FAIL with a reason string to the caller's
 * handler, or starts an asynchronous wallet-info query that answers on the same handler with
 * MSG_HCOIN_SUCCESS or MSG_HCOIN_FAIL. isHCoinSupported then reads the wallet's HCoin status.
 * queryFaceWayByRealName fetches real-name data and passes a yes/no from isRealNameFaceWayValid to
 * the callback, together with the name and certificate code.
 */
package com.huawei.pay.ui.setting.security;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.setting.realname.AccountServerUtil;
import com.huawei.pay.ui.setting.realname.callback.OnRealNameCallback;
import com.huawei.pay.ui.setting.realname.response.RealNameResponse;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.utils.AccountComonUtil;

public class FacialRecognitionHelper {
    /**
     * Control-flag values that allow the query to continue: an unset flag (-2) is treated the same
     * as open (0).
     */
    public static final int FLAG_CONTROL_OPEN = 0;
    public static final int FLAG_CONTROL_UNSET = -2;
    /**
     * Handler message codes; 74 carries a reason string as obj, while 75 and 76 are the fail and
     * success codes handed to queryWalletInfo.
     */
    public static final int MSG_CONTROL_FAIL = 74;
    public static final int MSG_HCOIN_FAIL = 75;
    public static final int MSG_HCOIN_SUCCESS = 76;
    public static final String logTag = "FacialRecognitionHelper";

    public static java.lang.String getLogTag() {
        return logTag;
    }

    /**
     * Returns true only when every rule passes: state "1", a numeric level of at least 20, ctfType
     * "1", a non-empty RealNameDays dictionary value, and a positive day gap between creation and
     * current time that reaches that value.
     */
    public static boolean isRealNameFaceWayValid(RealNameResponse real) {
        LogC.info(logTag, "VerifyFace_ deal dealResponseFaceWayByRealName.", false);
        if (real == null) {
            return false;
        }
        java.lang.String state = real.getState();
        java.lang.String levelStr = real.getRealNameLevel();
        java.lang.String ctfType = real.getCtfType();
        java.lang.String createTime = real.getCreateTime();
        java.lang.String currentTime = real.getCurrentTime();
        // Any missing field rejects at once, before any parsing.
        if (android.text.TextUtils.isEmpty(state) || android.text.TextUtils.isEmpty(levelStr) || android.text.TextUtils.isEmpty(ctfType)) {
            LogC.info(logTag, "VerifyFace_ dealRealNameInfo error. params is null", false);
            return false;
        } else if (android.text.TextUtils.isEmpty(createTime) || android.text.TextUtils.isEmpty(currentTime)) {
            LogC.info(logTag, "VerifyFace_ dealRealNameInfo error. createTime or currentTime is null", false);
            return false;
        } else {
            try {
                int level = java.lang.Integer.parseInt(levelStr);
                // Minimum real-name level; for example, a level of "10" fails and "20" passes.
                int baseLevel = java.lang.Integer.parseInt("20");
                if (android.text.TextUtils.equals(state, "1")) {
                    if (level >= baseLevel) {
                        if (android.text.TextUtils.equals(ctfType, "1")) {
                            java.lang.String realNameDaysDic = GetDicUtil.getValue("RealName", "RealNameDays");
                            // Day gap from createTime to currentTime; a gap of zero or less is
                            // rejected below, even when the dictionary value is 0.
                            int dateDiffDays = DateUtil.getDateDiffDays(createTime, currentTime);
                            if (!android.text.TextUtils.isEmpty(realNameDaysDic)) {
                                if (dateDiffDays > 0) {
                                    LogC.detail(logTag, "current realNameDaysDic = " + realNameDaysDic + ",current dateDiffDays = " + dateDiffDays, false);
                                    // Worked example: with a dictionary value "90", a gap of 120
                                    // days returns true and a gap of 60 days falls through to
                                    // false.
                                    if (dateDiffDays >= java.lang.Integer.parseInt(realNameDaysDic)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (java.lang.NumberFormatException e) {
                LogC.detail(logTag, "realNameDaysDic error", false);
            }
            LogC.info(logTag, "VerifyFace_  error.", false);
            return false;
        }
    }

    public static boolean checkRealNameFaceWay(RealNameResponse real) {
        return isRealNameFaceWayValid(real);
    }

    /**
     * Only a status of 0 in the HCoin info for the account counts as supported; null params or an
     * empty account id give false.
     */
    public static boolean isHCoinSupported(InitParams initParams) {
        boolean result = false;
        if (initParams == null || android.text.TextUtils.isEmpty(initParams.getAccountId())) {
            LogC.info(logTag, "VerifyFace_ hCoinIsSupportHCoin mInitParams error", false);
        } else if (WalletInfoManager.getInstance().getHCoinInfo(initParams.getAccountId()).status == 0) {
            result = true;
        }
        return result;
    }

    public static void queryControlFaceWay(Context mContext, InitParams initParams, Handler handlerControl) {
        LogC.info(logTag, "VerifyFace_ start Step One. querySupportFaceWayByControl ", false);
        // With no handler, nothing is sent, so the caller receives no message at all.
        if (handlerControl == null) {
            LogC.info(logTag, "handler is null ", false);
        } else if (mContext == null || initParams == null || WalletRouter.getPassCommonRouteApi(mContext) == null) {
            handlerControl.sendMessage(handlerControl.obtainMessage(74, "VerifyFace_Control fail reason : " + "params is null"));
        } else if (!AccountComonUtil.isChina2() || AccountComonUtil.isChildAccount()) {
            handlerControl.sendMessage(handlerControl.obtainMessage(74, "VerifyFace_Control fail reason : " + "Account is incorrect"));
        } else {
            int controlFlag = WalletRouter.getPassCommonRouteApi(mContext).getControlFlag("controlRealNameFaceWay");
            if (controlFlag == 0 || controlFlag == -2) {
                if (android.text.TextUtils.isEmpty(initParams.getAccountId())) {
                    handlerControl.sendMessage(handlerControl.obtainMessage(74, "VerifyFace_Control fail reason : " + " queryHCoinInfo AccountId is null"));
                    return;
                }
                // The second argument is true when no wallet info is cached yet for the account;
                // the result is ORed with 2 before the query.
                int queryFlags = WalletInfoManager.buildQueryFlags(true, WalletInfoManager.getInstance().getWalletInfo(initParams.getAccountId()) == null) | 2;
                LogC.info(logTag, "VerifyFace_ start queryWalletInfo for HCoinInfo", false);
                // The answer arrives later on handlerControl as 76 on success or 75 on failure.
                WalletInfoManager.getInstance().queryWalletInfo(initParams.getAccountId(), queryFlags, handlerControl, 76, 75);
                return;
            }
            // Any other flag value rejects, and the flag is included in the reason string.
            handlerControl.sendMessage(handlerControl.obtainMessage(74, "VerifyFace_Control fail reason : " + "ControlOpen is False, controlFlag is" + controlFlag));
        }
    }

    public static void queryFaceWayByRealName(Context mContext, SupportFaceCallBack callBack) {
        LogC.info(logTag, "VerifyFace_ querySupportFaceWayByRealName start. ", false);
        AccountServerUtil.getRealNameInfo(mContext, new OnRealNameCallback() {
            @Override
            public void onResponse(RealNameResponse response) {
                LogC.info(FacialRecognitionHelper.getLogTag(), "VerifyFace_ querySupportFaceWayByRealName end. code is" + response.getReturnCode(), false);
                // Return code 0 means success; any other code yields false with empty name and
                // certificate strings.
                if (response.getReturnCode() == 0) {
                    java.lang.String realName = response.getRealName();
                    java.lang.String certificateNo = response.getCtfCode();
                    // The name and certificate code are passed on even when the face-way check
                    // returns false.
                    callBack.onFaceResult(FacialRecognitionHelper.checkRealNameFaceWay(response), realName, certificateNo);
                    return;
                }
                callBack.onFaceResult(false, "", "");
            }
        });
    }
}
