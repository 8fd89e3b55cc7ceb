/*
 * Exposes cashier queries that answer asynchronously through ResultCallBack with an int status and
 * an optional Bundle. The status is 1 for success, 2 for failure, -1 when the feature or device is
 * not supported, and 3 or 4 for specific user-info errors. The union bank list and user status
 * queries first ask PetalFeaturesSwitchManager for a feature switch and continue only when it is
 * on. The card BIN lookup runs a blocking service call on the thread pool, and the CFCA check
 * delegates to CFCAModel. Outcomes are reported through CashierCommonOpsReport under the
 * operation's name before the callback is invoked.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.callback.PetalPayInfoCallBack;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryCardBinRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cashier.util.CashierCommonOpsReport;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.base.control.FeatureSupportListener;
import com.huawei.petalpay.usercommon.base.control.PetalFeaturesSwitchManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.cfca.model.CFCAModel;

import java.util.List;

public class InnerApiModel {

    private static final String LOG_TAG = "InnerApiModel";

    /**
     * Checks the isSupportBindUnionPay switch; when it is on, refreshes union pay parameters and
     * returns the supported banks as JSON, otherwise answers -1 with no bundle. A null callback
     * ends the call after the API-called report, with no result report.
     */
    public void queryUnionSupportBankList(Context context, Bundle bundle, ResultCallBack resultCallBack) {
        LogPetalPay.info(LOG_TAG, "queryUnionSupportBankList start", false);
        CashierCommonOpsReport.reportApiCalled("queryUnionSupportBankList");
        if (resultCallBack == null) {
            LogPetalPay.error(LOG_TAG, "resultCallBack is null", false);
            return;
        }

        PetalFeaturesSwitchManager manager = PetalFeaturesSwitchManager.getInstance(context);
        FeatureSupportListener unionSupportListener = new FeatureSupportListener() {
            @Override
            public void onSupport(boolean isSupport) {
                LogPetalPay.info(LOG_TAG, "isSupportBindUnionPay " + isSupport);
                // Only a supported switch goes on to the parameter refresh; the callback then
                // fires later from loadUnionPayParamInfo, not from this listener.
                if (isSupport) {
                    loadUnionPayParamInfo(context, resultCallBack);
                } else {
                    CashierCommonOpsReport.reportEventCallBack(-1,
                        "queryUnionPaySupport_BIND");
                    resultCallBack.onResult(-1, null);
                }
            }

            @Override
            public void queryError() {
                LogPetalPay.error(LOG_TAG, "queryError");
                CashierCommonOpsReport.reportEventCallBack(2,
                    "queryUnionPaySupport_BIND");
                // A failed switch query answers 2 and hands back the caller's own bundle as it was
                // passed in, which may be null.
                resultCallBack.onResult(2, bundle);
            }
        };
        manager.queryFeaturesByName("isSupportBindUnionPay", unionSupportListener);
    }

    /**
     * Checks the isSupportAssignUnionPay switch and, when it is on, queries the user's info and
     * returns its union pay flag; the work continues in UnionSupportListener and then
     * PetalUserInfoCallBack.
     */
    public void queryUserStatusInfo(Context context, Bundle bundle, ResultCallBack resultCallBack) {
        LogPetalPay.info(LOG_TAG, "queryUserStatusInfo start", false);
        CashierCommonOpsReport.reportApiCalled("queryUserStatusInfo");

        if (resultCallBack == null) {
            LogPetalPay.error(LOG_TAG, "resultCallBack is null", false);
            return;
        }
        // A missing bundle is replaced because UnionSupportListener writes a guide flag into it
        // and would otherwise dereference null.
        if (bundle == null) {
            bundle = new Bundle();
        }

        PetalFeaturesSwitchManager manager = PetalFeaturesSwitchManager.getInstance(context);
        FeatureSupportListener featureSupportListener =
            new UnionSupportListener(context, bundle, resultCallBack);
        manager.queryFeaturesByName("isSupportAssignUnionPay", featureSupportListener);
    }

    /**
     * Feature-switch listener for the assign path: it keeps the context, the bundle handed to
     * PetalPayUserInfoManager and the caller's callback, which it wraps in PetalUserInfoCallBack
     * so user-info results become status codes.
     */
    public static class UnionSupportListener implements FeatureSupportListener {

        private Context context;
        private Bundle bundle;
        private ResultCallBack callback;

        public UnionSupportListener(Context context, Bundle bundle, ResultCallBack callback) {
            this.context = context;
            this.bundle = bundle;
            this.callback = callback;
        }

        @Override
        public void onSupport(boolean isSupport) {
            LogPetalPay.info(LOG_TAG, "isSupportAssignUnion " + isSupport);
            if (isSupport) {
                // The guide flag is put into the bundle before the bundle is handed to
                // PetalPayUserInfoManager.
                bundle.putInt("flag_is_need_guide", 35);
                PetalPayUserInfoManager userInfoManager =
                    new PetalPayUserInfoManager(context, bundle, new PetalUserInfoCallBack(callback));
                userInfoManager.queryUserInfo();
            } else {
                CashierCommonOpsReport.reportEventCallBack(-1,
                    "queryUnionPaySupport_ASSIGN");
                callback.onResult(-1, null);
            }
        }

        @Override
        public void queryError() {
            LogPetalPay.error(LOG_TAG, "queryError");
            CashierCommonOpsReport.reportEventCallBack(2,
                "queryUnionPaySupport_ASSIGN");
            // Unlike the bank-list path, a failed switch query here answers 2 with no bundle.
            callback.onResult(2, null);
        }
    }

    /**
     * 用户信息查询回调
     *
     */
    public static class PetalUserInfoCallBack implements PetalPayInfoCallBack {

        private ResultCallBack callBack;

        public PetalUserInfoCallBack(ResultCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void queryInfoFail(String errorCode, String errorMsg) {
            LogPetalPay.info(LOG_TAG, "queryInfoFail code is " + errorCode, false);
            // Maps the error code to a status: "10300" gives 3, "10100" gives -1, "10401" gives 4,
            // and any other value, null included, gives 2. For example, "10401" reports 4 and
            // returns a bundle built from that code and the message.
            int code;
            if (TextUtils.equals("10300", errorCode)) {
                code = 3;
            } else if (TextUtils.equals("10100", errorCode)) {
                code = -1;
            } else if (TextUtils.equals("10401", errorCode)) {
                code = 4;
            } else {
                code = 2;
            }
            // The report is sent even when callBack is null; only the delivery is skipped.
            CashierCommonOpsReport.reportEventCallBack(code, "queryUserStatusInfo");
            Bundle bundle = PetalPayCardManager.buildErrorBundle(errorCode, errorMsg);
            if (callBack != null) {
                callBack.onResult(code, bundle);
            }
        }

        @Override
        public void queryInfoSuccess(PetalPayUserInfo userInfo) {
            LogPetalPay.info(LOG_TAG, "queryInfoSuccess", false);
            CashierCommonOpsReport.reportEventCallBack(1,
                "queryUserStatusInfo");
            // userInfo is dereferenced without a check, so this expects a non-null result; the
            // flag is passed on as-is under "unionPayFlag" and may be null.
            String unionPayFlag = userInfo.getUnionPayFlag();
            Bundle bundle = new Bundle();
            bundle.putString("unionPayFlag", unionPayFlag);

            if (callBack != null) {
                callBack.onResult(1, bundle);
            }
        }
    }

    /**
     * Serializes the bank list to a JSON string under "supportBankList". A null list yields an
     * empty bundle without that key, while an empty list still goes through toJsonList.
     */
    private Bundle toSupportBankBundle(List<PetalUnionPaySupportBank> supportBankList) {
        Bundle bundle = new Bundle();
        if (supportBankList == null) {
            LogPetalPay.info(LOG_TAG, "supportBankList is null", false);
            return bundle;
        }

        String supportBankListStr = PetalUnionPaySupportBank.toJsonList(supportBankList);
        bundle.putString("supportBankList", supportBankListStr);
        return bundle;
    }

    /**
     * Looks up card BIN information for an account number, optionally narrowed by bank code and
     * card type, and answers 1 with card details or 2 with an error bundle.
     */
    public void queryCardBinInfo(Context context, Bundle bundle, ResultCallBack resultCallBack) {
        LogPetalPay.info(LOG_TAG, "queryCardBinInfo start", false);
        CashierCommonOpsReport.reportApiCalled("queryCardBinInfo");

        if (resultCallBack == null) {
            LogPetalPay.error(LOG_TAG, "resultCallBack is null", false);
            return;
        }
        // Third-party devices are rejected with -1 before the bundle is examined, so a null bundle
        // on such a device still yields -1, not 2.
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            LogPetalPay.error(LOG_TAG, "isThirdPartyPhone", false);
            CashierCommonOpsReport.reportEventCallBack(-1,
                "queryCardBinInfo");
            resultCallBack.onResult(-1, null);
            return;
        }

        if (bundle == null) {
            LogPetalPay.error(LOG_TAG, "bundle is null", false);
            CashierCommonOpsReport.reportEventCallBack(2,
                "queryCardBinInfo");
            resultCallBack.onResult(2, null);
            return;
        }

        // The values are read on the calling thread; the lookup then runs on a pool thread, so the
        // callback is invoked from that thread.
        String accountNo = bundle.getString("accountNo");
        String bankCode = bundle.getString("bankCode");
        String cardType = bundle.getString("cardType");
        ThreadPoolManagerUtils.execute(LOG_TAG, "queryCardBinInfo",
            () -> queryCardBin(accountNo, bankCode, cardType,
                context, resultCallBack));
    }

    /**
     * Reads the supported banks back from the UnionCommonParaManager singleton only after
     * refreshUnionParams reports completion; an error answers 2 with the code and message wrapped
     * by buildErrorBundle.
     */
    private void loadUnionPayParamInfo(Context context, ResultCallBack resultCallBack) {
        UnionCommonParaManager.getInstance().refreshUnionParams(context, new CommonUnionCallback() {
            @Override
            public void onComplete() {
                LogPetalPay.info(LOG_TAG, "loadUnionPayParamInfo onSuccess.", false);
                CashierCommonOpsReport.reportEventCallBack(1,
                    "queryUnionSupportBankList");
                List<PetalUnionPaySupportBank> supportBankList =
                    UnionCommonParaManager.getInstance().getSupportBanks();
                Bundle bundle = toSupportBankBundle(supportBankList);
                resultCallBack.onResult(1, bundle);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogPetalPay.info(LOG_TAG, "loadUnionPayParamInfo onFailed."
                    + "errorCode:" + errorCode, false);

                CashierCommonOpsReport.reportEventCallBack(2,
                    "queryUnionSupportBankList");
                Bundle bundle = PetalPayCardManager.buildErrorBundle(errorCode, errorMsg);
                resultCallBack.onResult(2, bundle);
            }
        });
    }

    /**
     * Calls the card service synchronously on the pool thread, and the response decides the
     * status. A null response gives 2 with no bundle, result code "000000" gives 1, and any other
     * code gives 2 with an error bundle.
     */
    private static void queryCardBin(String accountNo, String bankCode, String cardType,
        Context context, ResultCallBack resultCallBack) {

        QueryCardBinRequest request = new QueryCardBinRequest();
        request.setAccountNo(accountNo);
        // Bank code and card type are sent only as a pair. With bankCode "X" and an empty
        // cardType, neither is set and the request carries the account number alone.
        if (!TextUtils.isEmpty(bankCode) && !TextUtils.isEmpty(cardType)) {
            request.setBankCode(bankCode);
            request.setCardType(cardType);
        }

        CardManagerServiceImp cardBindService = new CardManagerServiceImp(context);
        QueryCardBinResponse result = cardBindService.queryCardBin(request);
        if (result == null) {
            LogPetalPay.info(LOG_TAG, "queryCardInfo failed. result is null ", false);
            CashierCommonOpsReport.reportEventCallBack(2,
                "queryCardBinInfo");
            resultCallBack.onResult(2, null);
            return;
        }

        if (TextUtils.equals(result.getResultCode(), "000000")) {
            CashierCommonOpsReport.reportEventCallBack(1,
                "queryCardBinInfo");
            resultCallBack.onResult(1, buildCardBinBundle(result));
            LogPetalPay.info(LOG_TAG, "queryCardInfo success ", false);
        } else {
            LogPetalPay.info(LOG_TAG, "queryCardInfo failed. result code is "
                + result.getResultCode(), false);
            CashierCommonOpsReport.reportEventCallBack(2,
                "queryCardBinInfo");
            resultCallBack.onResult(2, buildCardBinBundle(result));
        }
    }

    /**
     * Expects a non-null response. On "000000" it copies bankCode, bankName, cardType and
     * isSupport; otherwise it replaces the bundle with one built from the result code and
     * description, matching the status chosen in queryCardBin.
     */
    public static Bundle buildCardBinBundle(QueryCardBinResponse response) {
        Bundle bundle = new Bundle();
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            bundle.putString("bankCode", response.getBankCode());
            bundle.putString("bankName", response.getBankName());
            bundle.putString("cardType", response.getCardType());
            bundle.putBoolean("isSupport", response.isSupport());
        } else {
            bundle = PetalPayCardManager.buildErrorBundle(response.getResultCode(),
                response.getResultDesc());
        }

        return bundle;
    }

    /**
     * Reports success for the CFCA check whenever a callback is present, whether or not a
     * certificate is needed. The accessToken key is added only when isNeedCfca is true, so its
     * absence means no certificate is needed.
     */
    private static void notifyCfcaNeed(ResultCallBack resultCallBack, Context context, boolean isNeedCfca) {
        LogPetalPay.info(LOG_TAG, "isNeedCfca is " + isNeedCfca, false);
        if (resultCallBack != null) {
            CashierCommonOpsReport.reportEventCallBack(1,
                "checkCFCA");
            Bundle bundle = new Bundle();
            if (isNeedCfca) {
                String accessToken = PetalPayAccountManager.getInstance(context).getPetalPayAccountAT();
                bundle.putString("accessToken", accessToken);
            }
            resultCallBack.onResult(1, bundle);
        }
    }

    /**
     * Asks CFCAModel whether a certificate is needed for the bundle's transaction type and amount;
     * a missing orderAmount reads as 0 and a missing transType as null.
     */
    public void checkCfca(Context context, Bundle bundle, ResultCallBack resultCallBack) {
        LogPetalPay.info(LOG_TAG, "startCheckCFCA start", false);
        CashierCommonOpsReport.reportApiCalled("checkCFCA");

        if (bundle == null) {
            LogPetalPay.error(LOG_TAG, "params is null", false);
            CashierCommonOpsReport.reportEventCallBack(2,
                "checkCFCA");
            resultCallBack.onResult(2, null);
            return;
        }

        String transType = bundle.getString("transType");
        long orderAmount = bundle.getLong("orderAmount");

        CFCAModel cfcaModel = new CFCAModel(context);
        // The answer arrives through this lambda and is passed to notifyCfcaNeed, which builds the
        // result bundle.
        cfcaModel.checkNeedCFCACert(transType, orderAmount, isNeedCfca -> {
            notifyCfcaNeed(resultCallBack, context, isNeedCfca);
        });
    }
}
