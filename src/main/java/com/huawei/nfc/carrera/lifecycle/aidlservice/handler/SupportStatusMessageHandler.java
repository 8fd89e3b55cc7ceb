/*
 * Answers a support-status query (message 18) from a UnionPay TSM caller by running each key of
 * the request's queryList and collecting every answer into one shared result bundle. Each known
 * key maps to one bit in a flag that is given to MultiCondition together with a lambda that sends
 * the reply. Every branch that finishes normally calls completeTask with its own bit. Some do so
 * at once, others later from pool threads or from the auth query callback. All writers and the
 * final reply synchronize on the result bundle, so late completions wait until the dispatch loop
 * has let it go.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.request.ApplyUnionPaySignRequest;
import com.huawei.nfc.response.ApplyUnionPaySignResponse;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.pay.util.ArrayUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;

import java.util.ArrayList;

public class SupportStatusMessageHandler extends BaseMessageHandler {

    public static final String TAG = "CUPAidlService_" + SupportStatusMessageHandler.class.getSimpleName();

    /**
     * The FLAG constants are distinct powers of two, so any set of requested keys can be OR-ed
     * into one task mask.
     */
    public static final int FLAG_GO_WALLET = 1;

    public static final int FLAG_UNION_PAY_STATUS = 2;

    public static final int FLAG_VENDOR_PAY_STATUS = 4;

    public static final int FLAG_UNION_PAY_INFO = 8;

    /**
     * 主要执行方法
     *
     * @param service CUPAidlService 对象
     * @param msg     message
     * @return true is handler has use, else is not use
     */
    @Override
    public boolean handMessage(CUPAidlService service, Message msg) {
        // Only message 18 is consumed here; any other what returns false so that another handler
        // can take it.
        super.handMessage(service, msg);
        // 查询支持状态的命令
        if (msg.what == 18) {
            handleGetSupportStatus(msg);
            return true;
        }
        return false;
    }

    /**
     * Takes the callback from msg.obj and the request data, then moves the whole query onto the
     * thread pool. The handler returns at once, and the answer reaches the caller later through
     * the callback.
     */
    public final void handleGetSupportStatus(Message msg) {
        IVendorTsmCallback callBack = (IVendorTsmCallback) msg.obj;
        SafeBundle bundle = new SafeBundle(msg.getData());
        Runnable run = () -> queryStatus(bundle, callBack);
        ThreadPoolFactory.executeByType(10010,
                TAG, "getSupportStatus", run);
    }

    public final void queryStatus(SafeBundle bundle, IVendorTsmCallback callBack) {
        // One scene records the whole request, tagged with the caller's randomNumber as request
        // id, and travels with the final success or failure reply. Each sub-key also reports its
        // own scene through reportScene.
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_150_24", "Wallet_150_2405", 20);
        hianalyticsSceneInfo.setCallerType("UP_APK");
        hianalyticsSceneInfo.setRequestId(bundle.i0("randomNumber"));
        // 所有所有子任务
        ArrayList paramKeyList = bundle.l0("queryList");
        // A list that fails this check ends the request with code 0020, and no sub-task runs.
        if (ArrayUtil.containsNullOrEmpty(paramKeyList)) {
            reportFailureCallback(callBack, "0020", "param key is null", hianalyticsSceneInfo);
            return;
        }
        CupUtil.reportProcess("getSupportStatus, paramKeys:" + paramKeyList.toString());
        // 最终返回
        SafeBundle resultBundle = new SafeBundle();
        // 创建条件集合
        int flag = 0;
        if (paramKeyList.contains("goWallet")) {
            flag |= FLAG_GO_WALLET;
        }
        if (paramKeyList.contains("unionPayStatus")) {
            flag |= FLAG_UNION_PAY_STATUS;
        }
        if (paramKeyList.contains("vendorPayStatus")) {
            flag |= FLAG_VENDOR_PAY_STATUS;
        }
        if (paramKeyList.contains("unionPayInfo")) {
            flag |= FLAG_UNION_PAY_INFO;
        }
        // The lambda passes the same bundle, callback and key list to onAllConditionsComplete, so
        // the reply carries whatever each branch stored.
        MultiCondition multiCondition = new MultiCondition(flag, () ->
                onAllConditionsComplete(resultBundle, callBack, paramKeyList, hianalyticsSceneInfo));
        // Holding the bundle lock for the whole loop makes completions from pool threads wait
        // until every key has been dispatched. Those completions lock the same bundle, so they
        // cannot write into it while it is still being filled here.
        synchronized (resultBundle) {
            for (Object paramKey: paramKeyList) {
                String key = (String) paramKey;
                dealWithKey(key, bundle, resultBundle, multiCondition);
            }
        }
    }

    /**
     * Handles one key while queryStatus holds the result bundle's lock. goWallet and
     * vendorPayStatus finish synchronously. unionPayStatus may finish later through the auth
     * query. unionPayInfo finishes later after the sign request, unless one of its early checks
     * ends it first.
     */
    public final void dealWithKey(String key, @NonNull SafeBundle bundle,
                             @NonNull SafeBundle resultBundle, MultiCondition multiCondition) {
        LogC.info(TAG, "dealWithKey key:" + key, false);
        CupUtil.reportProcess("getSupportStatus," + key + " start");
        switch (key) {
            case "goWallet":
                // goWallet has no condition: it names the wallet package and completes its bit
                // immediately.
                resultBundle.W0("isSupportGoWallet", "true");
                resultBundle.W0("walletPackage", "com.huawei.wallet");
                multiCondition.completeTask(FLAG_GO_WALLET);
                reportScene(TextUtils.equals(resultBundle.i0("isSupportGoWallet"),
                        "true"), "Wallet_150_2401", "support", "0000");
                CupUtil.reportProcess("getSupportStatus, goWallet end");
                break;
            case "unionPayStatus":
                // queryPayStatus must run first, because handleUnionPayStatus derives the union
                // status from the vendorPayStatus code that it leaves in the bundle.
                queryPayStatus(resultBundle);
                handleUnionPayStatus(resultBundle, multiCondition);
                break;
            case "vendorPayStatus":
                CupUtil.addNfcSceneInfo(resultBundle);
                CupUtil.firstCheck();
                if (this.activityRef == null) {
                    return;
                }
                CupUtil.submitUpdateSign(this.activityRef.getCallerPackageName(),
                        this.activityRef.getCallerSign(), this.activityRef.getCallerList());
                queryPayStatus(resultBundle);
                // The scene counts as success only for vendorPayStatus 0000. Otherwise the
                // description and code left by isPayStatusReady are reported.
                reportScene(TextUtils.equals(resultBundle.i0("vendorPayStatus"), "0000"),
                        "Wallet_150_2403", resultBundle.i0("vendorPayStatusDesc"),
                        resultBundle.i0("vendorPayStatus"));
                CupUtil.reportProcess("getSupportStatus, unionPayStatus end success, vendorPayStatus:" +
                        resultBundle.c("vendorPayStatus"));
                multiCondition.completeTask(FLAG_VENDOR_PAY_STATUS);
                break;
            case "unionPayInfo":
                String randomParam = bundle.i0("randomNumber");
                // A blank nonce cannot be signed. The bit completes immediately with scene code
                // 0004, and no sign fields are added.
                if (StringUtil.isEmpty(randomParam, true)) {
                    LogC.error(TAG, "randomParam is null", false);
                    multiCondition.completeTask(FLAG_UNION_PAY_INFO);
                    reportScene(false, "Wallet_150_2404", "random param is empty", "0004");
                    CupUtil.reportProcess("getSupportStatus, unionPayInfo end, fail");
                    return;
                }
                // Only auth status 1 or -1 goes on to the sign request. Any other value completes
                // the bit at once with scene code 0022 and makes no network call.
                if (!TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "1") && !TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "-1")) {
                    LogC.error(TAG, "sp has value,not need query", false);
                    multiCondition.completeTask(FLAG_UNION_PAY_INFO);
                    reportScene(false, "Wallet_150_2404", "sp has value,not auth ", "0022");
                    CupUtil.reportProcess("getSupportStatus, unionPayInfo end, sp has value, not auth");
                    return;
                }
                queryUnionPayInfo(randomParam, resultBundle, multiCondition);
                break;
            // Unknown keys have no flag bit, so skipping them does not hold back the reply.
            default:
                LogC.error(TAG, "key is error", false);
                break;
        }
    }

    /**
     * Invoked through the lambda that queryStatus hands to MultiCondition. resultCode 0000 marks
     * the call as answered, while each key's own status code carries its outcome, so a request
     * whose sub-tasks failed still replies with 0000.
     */
    public final void onAllConditionsComplete(SafeBundle resultBundle, IVendorTsmCallback callBack,
                                         ArrayList paramKeyList, HianalyticsSceneInfo hianalyticsSceneInfo) {
        // The bundle lock ensures the reply is built only while no branch is writing to the
        // bundle.
        synchronized (resultBundle) {
            resultBundle.W0("resultCode", "0000");
            reportSuccessCallback(callBack, resultBundle.i(), " key:" + paramKeyList.toString() + " success;", hianalyticsSceneInfo);
        }
    }

    /**
     * Fills the vendor fields only when isPayStatusReady passes. Otherwise the bundle keeps the
     * failure code and description that the check left, and no card fields are added.
     */
    public final void queryPayStatus(@NonNull SafeBundle resultBundle) {
        LogC.info(TAG, "queryPayStatus start", false);
        boolean isPayReady = isPayStatusReady(resultBundle);
        LogC.info(TAG, "queryPayAndUnionStatusBefore isPayReady:" + isPayReady, false);
        int cardNum = 0;
        if (isPayReady) {
            // eSE devices read the available card count stored under the database preference key,
            // and other devices read the TA count. Both default to 0 when the key is absent.
            if (CommonUtil.isEseDevice()) {
                cardNum = NFCPreferences.getInstance(context).getInt("combination_available_bank_card_num_in_db", 0);
            } else {
                cardNum = NFCPreferences.getInstance(context).getInt("bank_card_num_in_ta", 0);
            }
            resultBundle.W0("vendorPayStatus", "0000");
            LogC.info(TAG, "queryPayAndUnionStatusBefore localCardNum:" + cardNum, false);
            // The card count decides maxCardNumReached through CupUtil.isCardLimitReached.
            // isCreateSSD is the SSD check's boolean turned into the text true or false.
            boolean isReached = CupUtil.isCardLimitReached(cardNum);
            resultBundle.I0("cardNumber", cardNum);
            resultBundle.u0("maxCardNumReached", isReached);
            resultBundle.W0("isCreateSSD", CupServiceInitChecker.isCupSsdCreated(context) + "");
        }
    }

    /**
     * 判断pay的状态
     *
     * @return ture：支付ready，false支付 not ready
     */
    public final boolean isPayStatusReady(@NonNull SafeBundle resultBundle) {
        // Checks run in order and the first failure wins: the agreement is checked first, then the
        // CupUtil status. Code 0002 covers agreement not accepted, not logged in, account mismatch
        // and missing pay password. Code 0003 covers an unsupported device and an account outside
        // China.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "CUPAidlService isPayStatusReady , is not isAcceptAgreement , return fail", false);
            resultBundle.W0("vendorPayStatus", "0002");
            resultBundle.W0("vendorPayStatusDesc", "not isAcceptAgreement");
            return false;
        }

        // Any status other than -1 to -5 counts as ready. Example: status -4 yields
        // vendorPayStatus 0003 with the description user account is not in china, and the method
        // returns false.
        int status = CupUtil.getStatus();
        if (status == -1) {
            LogC.error(TAG, "CUPAidlService getStatus , is not SupportHuaweiPay , return fail", false);
            resultBundle.W0("vendorPayStatus", "0003");
            resultBundle.W0("vendorPayStatusDesc", "not SupportHuaweiPay");
            return false;
        } else if (status == -2) {
            LogC.error(TAG, "getStatus ,user is not login, return fail", false);
            resultBundle.W0("vendorPayStatus", "0002");
            resultBundle.W0("vendorPayStatusDesc", "not login");
            return false;
        } else if (status == -3) {
            LogC.error(TAG, "getStatus ,user account is not match , return fail", false);
            resultBundle.W0("vendorPayStatus", "0002");
            resultBundle.W0("vendorPayStatusDesc", "user account is not match");
            return false;
        } else if (status == -4) {
            LogC.error(TAG, "CUPAidlService getStatus , account's service is not in china, return fail", false);
            resultBundle.W0("vendorPayStatus", "0003");
            resultBundle.W0("vendorPayStatusDesc", "user account is not in china");
            return false;
        } else if (status == -5) {
            LogC.error(TAG, "getStatus , is not SetPayPassWord , return fail", false);
            resultBundle.W0("vendorPayStatus", "0002");
            resultBundle.W0("vendorPayStatusDesc", "user account is not SetPayPassWord");
            return false;
        }
        return true;
    }

    public final void handleUnionPayStatus(@NonNull SafeBundle resultBundle, MultiCondition multiCondition) {
        // A vendorPayStatus other than 0000, or a missing one, counts as not ready, since
        // TextUtils.equals returns false against null.
        boolean isVendorPayReady = TextUtils.equals(resultBundle.i0("vendorPayStatus"), "0000");
        // A true return means the union status was settled and its bit completed right here. Only
        // an auth status of -1 without YSF authorization falls through to the auth query on a pool
        // thread.
        if (handleUnionStatusReady(resultBundle, multiCondition, isVendorPayReady)) {
            return;
        }
        Runnable run = () -> queryUnionPayStatus(resultBundle, multiCondition, isVendorPayReady);
        ThreadPoolFactory.executeByType(10010, TAG,
                "getUnionPayQuickPassCardList", run);
    }

    public final void queryUnionPayStatus(SafeBundle resultBundle, MultiCondition multiCondition, boolean isVendorPayReady) {
        // The auth info query answers through the lambda, so onCloudFlashPayInfo may run on
        // another thread after dealWithKey has returned.
        UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo((resultCode, response) ->
                onCloudFlashPayInfo(resultBundle, multiCondition, isVendorPayReady, resultCode, response));
    }

    public final void onCloudFlashPayInfo(SafeBundle resultBundle, MultiCondition multiCondition,
                                     boolean isVendorPayReady, Integer resultCode, GetCloudFlashPayOpenInfoResponse response) {
        // Takes the bundle lock because this can run at the same time as the dispatch loop or as
        // other completions.
        synchronized (resultBundle) {
            // On result code 0 the auth state is evaluated again through handleUnionStatusReady.
            // Any other code gives unionPayStatus 0004, puts the code in the description and
            // completes the bit.
            if (resultCode == 0) {
                handleUnionStatusReady(resultBundle, multiCondition, isVendorPayReady);
            } else {
                resultBundle.W0("unionPayStatus", "0004");
                resultBundle.W0("unionPayStatusDesc", "error ,resultCode:" + resultCode);
                reportScene(false, "Wallet_150_2402", resultBundle.i0("unionPayStatusDesc"), "0004");
                CupUtil.reportProcess("getSupportStatus, unionPayStatus fail,resultCode" + resultCode);
                multiCondition.completeTask(FLAG_UNION_PAY_STATUS);
            }
        }
    }

    /**
     * Returns true after setting the union status and completing its bit. It returns false,
     * changing nothing, only when YSF is not authorized and the auth status is -1. When
     * authorized: vendor ready gives 0000, vendorPayStatus 0002 gives 0002, and 0003 gives 0021.
     * When not authorized and the auth status is anything but -1, the result is 0022 device not
     * auth.
     */
    public final boolean handleUnionStatusReady(@NonNull SafeBundle resultBundle, MultiCondition multiCondition,
                                           boolean isVendorPayReady) {
        if (UnionPayQuickPassAuthUtil.isYsfAuthorized()) {
            int localCardNum = 0;
            if (CommonUtil.isEseDevice()) {
                localCardNum = NFCPreferences.getInstance(context).getInt("combination_available_bank_card_num_in_db", 0);
            } else {
                localCardNum = NFCPreferences.getInstance(context).getInt("bank_card_num_in_ta", 0);
            }
            // The union card count is stored only when authorized, using the same preference key
            // choice as queryPayStatus.
            resultBundle.I0("unionPayCardNumber", localCardNum);
            LogC.info(TAG, "isUnionStatusReadyForSp localCardNum:" + localCardNum, false);
            if (isVendorPayReady) {
                resultBundle.W0("unionPayStatus", "0000");
                reportScene(true, "Wallet_150_2402", "success", "0000");
            } else {
                if (TextUtils.equals(resultBundle.i0("vendorPayStatus"), "0002")) {
                    resultBundle.W0("unionPayStatus", "0002");
                    resultBundle.W0("unionPayStatusDesc", "pay not ready");
                }
                if (TextUtils.equals(resultBundle.i0("vendorPayStatus"), "0003")) {
                    resultBundle.W0("unionPayStatus", "0021");
                    resultBundle.W0("unionPayStatusDesc", "pay not support");
                }
                reportScene(false, "Wallet_150_2402", resultBundle.i0("unionPayStatusDesc"),
                        resultBundle.i0("unionPayStatus"));
            }
            multiCondition.completeTask(FLAG_UNION_PAY_STATUS);
            CupUtil.reportProcess("getSupportStatus, unionPayStatus success, unionPayStatus:" + resultBundle.c("unionPayStatus"));
            return true;
        }
        if (TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "-1")) {
            return false;
        }
        resultBundle.W0("unionPayStatus", "0022");
        resultBundle.W0("unionPayStatusDesc", "device not auth");
        reportScene(false, "Wallet_150_2402", resultBundle.i0("unionPayStatusDesc"), "0022");
        multiCondition.completeTask(FLAG_UNION_PAY_STATUS);
        CupUtil.reportProcess("getSupportStatus, unionPayStatus success, unionPayStatus:0022");
        return true;
    }

    /**
     * 报表使用
     */
    public final void reportScene(boolean isSuccess, String scene, String msg, String code) {
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_150_24", scene, 20);
        if (isSuccess) {
            hianalyticsSceneInfo.setStatusCode("0");
            hianalyticsSceneInfo.setResult("0");
            hianalyticsSceneInfo.setErrorType(0);
            hianalyticsSceneInfo.setErrorCode("0");
            hianalyticsSceneInfo.setErrorDesc("success");
        } else {
            hianalyticsSceneInfo.setResult("-1");
            hianalyticsSceneInfo.setErrorDesc(msg);
            hianalyticsSceneInfo.setErrorCode(code);
        }
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }

    /**
     * 获取cup 的 auth 信息
     */
    public final void queryUnionPayInfo(final String randomParam, @NonNull final SafeBundle resultBundle, MultiCondition multiCondition) {
        // The sign request makes a server call, so it runs on the thread pool, and the
        // unionPayInfo bit completes from there.
        final Runnable queryGetUnionPayInfoThread = () -> requestUnionPaySign(randomParam, resultBundle, multiCondition);
        ThreadPoolFactory.executeByType(10010, TAG, "queryUnionInfo", queryGetUnionPayInfoThread);
    }

    public final void requestUnionPaySign(final String randomParam, @NonNull final SafeBundle resultBundle,
                                     MultiCondition multiCondition) {
        ApplyUnionPaySignRequest applyUnionPaySignRequest = new ApplyUnionPaySignRequest();
        // eSE devices identify themselves by the CPLC read from the secure element; other devices
        // send their device id and device type instead. The caller's random number is sent as the
        // nonce.
        if (CommonUtil.isEseDevice()) {
            applyUnionPaySignRequest.setCplc(ESEApiFactory.createEseApi(context).queryCplc());
        } else {
            applyUnionPaySignRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            applyUnionPaySignRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
        }
        applyUnionPaySignRequest.setNonce(randomParam);
        BankCardServer bankCardServer = new BankCardServer(context);
        ApplyUnionPaySignResponse response = bankCardServer.sendCardRequest("unionpay.ysf.sign.apply", applyUnionPaySignRequest, ApplyUnionPaySignResponse.class);
        // A null response becomes return code -99, so the code below can read returnCode and
        // reports the call as a failure.
        if (response == null) {
            response = new ApplyUnionPaySignResponse();
            response.returnCode = -99;
        }
        // The four sign fields are added only on return code 0. On any other code the bit still
        // completes below, so the reply goes out without them.
        if (response.returnCode == 0) {
            synchronized (resultBundle) {
                resultBundle.W0("seID", response.getSeId());
                resultBundle.W0("UID", response.getCoopInsUid());
                resultBundle.W0("sign", response.getSignature());
                resultBundle.W0("secretKey", response.getUnionPayIndex());
            }
        }
        CupUtil.reportProcess("getSupportStatus, unionPayInfo end, returnCode=" + response.returnCode);
        reportScene(response.returnCode == 0, "Wallet_150_2404", "resultCode:" + response.returnCode, "" + response.returnCode);
        // Every bit completes under the bundle's lock, which the reply also takes, so the two locks
        // are always taken in the same order.
        synchronized (resultBundle) {
            multiCondition.completeTask(FLAG_UNION_PAY_INFO);
        }
    }

    public final void reportFailureCallback(IVendorTsmCallback callback, String errorCode, String errorDesc, HianalyticsSceneInfo hianalyticsSceneInfo) {
        // The process trace ends even without activityRef, but the error reaches the caller only
        // when activityRef is set.
        WalletProcessAnalysisUtil.endProcess("Wallet_116", "CUPAidlService getSupportStatus, fail callback", "", null);
        if (this.activityRef != null) {
            reportError(callback, errorCode, errorDesc, hianalyticsSceneInfo, this.activityRef.getCreateTime());
        }
    }

    private void reportSuccessCallback(IVendorTsmCallback callback, Bundle bundle, String logPrefix, HianalyticsSceneInfo hianalyticsSceneInfo) {
        if (bundle != null) {
            String isSupportVendorPay = bundle.getString("isSupportGoWallet");
            String unionPayStatus = bundle.getString("unionPayStatus");
            String unionPayStatusDesc = bundle.getString("unionPayStatusDesc");
            String vendorPayStatus = bundle.getString("vendorPayStatus");
            String vendorPayStatusDesc = bundle.getString("vendorPayStatusDesc");
            // Only the length of seID goes into the log line, 0 when it is empty, never the value
            // itself.
            String seid = bundle.getString("seID");
            logPrefix = "CUPAidlService getSupportStatus, " + logPrefix
                    + "goWalletStatus:" + isSupportVendorPay + "; "
                    + "unionStatus:" + unionPayStatus + ","
                    + "unionStatusDesc:" + unionPayStatusDesc + ";"
                    + " vendorStatus:" + vendorPayStatus + ","
                    + "vendorStatusDesc: " + vendorPayStatusDesc + ";"
                    + " seid:" + (TextUtils.isEmpty(seid) ? 0 : seid.length());
        }
        // As with failures, the reply is sent only when activityRef is set, after the process
        // trace ends.
        WalletProcessAnalysisUtil.endProcess("Wallet_116", "CUPAidlService getSupportStatus, success callback", "", null);
        if (this.activityRef != null) {
            reportSuccess(callback, bundle, logPrefix, hianalyticsSceneInfo, this.activityRef.getCreateTime());
        }
    }

}
