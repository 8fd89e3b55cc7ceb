/*
 * Drives the cashier's fetch of supported payment methods: it makes sure there is a Huawei account
 * session, that the wallet supports Petal Pay and that a Petal Pay token is valid, then queries
 * the payment list for the order in the input bundle. start takes a shortcut when the license is
 * accepted, the account is logged in, the region is China and a refresh token exists. In that case
 * it queries at once, refreshing the token first if needed. Otherwise it runs loginIfNeeded,
 * queryWalletSupport, onWalletSupport, checkAuth and dealAuthResult in turn. A re-login error from
 * the query restarts that chain from loginIfNeeded one time, and opsReport records the cost or
 * failure of each stage.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.LoginHwAccountCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.grs.PetalPayGrsUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryBalanceCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBalanceCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.QueryBalanceCardListTask;
import com.huawei.petalpay.userapp.function.cashier.util.CashierGetPayListOpsReport;
import com.huawei.petalpay.usercommon.base.http.bean.DeviceInfo;
import com.huawei.petalpay.usercommon.base.manager.DeviceInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.response.RefreshATResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CashierPayMentModel {
    private static final String TAG = "CashierPayMentModel";
    private Context context;
    private Bundle bundle;
    /**
     * Set on the first re-login error from the payment-list query, so the login chain is retried
     * at most once per instance; a second such error goes to the caller as failure code 2.
     */
    private boolean reLoginRetried = false;
    private ResultCallBack callBack;
    private CashierGetPayListOpsReport opsReport;

    /**
     * mercOrderPrepare and paramTerminal travel in their own request fields, so they and busiType
     * and eventType are kept out of the free-form parameter map.
     */
    private static final String[] EXCLUDED_KEYS = {"mercOrderPrepare", "paramTerminal", "busiType", "eventType"};

    /**
     * 收银台的model层
     *
     * @param context  context
     * @param bundle   bundle
     * @param callBack callBack
     */
    public CashierPayMentModel(Context context, Bundle bundle, ResultCallBack callBack) {
        this.context = context;
        this.bundle = bundle;
        this.callBack = callBack;
        opsReport = new CashierGetPayListOpsReport();
    }

    /**
     * 开始流程
     */
    public void start() {
        // All three conditions must hold for the cached-token shortcut; if any fails,
        // loginIfNeeded rebuilds the session from the account login onward.
        if (WalletLicenseWrapper.isAcceptWalletLicense() && HwAccountManagerWrapper.hasLoginHWAccount(context) && HwAccountManagerWrapper.isChina()) {
            PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(context);
            String accessToken = accountManager.getValidPetalPayAccountAT();
            //有刷新令牌时：AT为空先刷新，否则直接查询
            if (!TextUtils.isEmpty(accountManager.getRefreshAccessToken())) {
                if (TextUtils.isEmpty(accessToken)) {
                    VerifyAccountServiceModel.getInstance().executeRefreshAT(context, refreshATResp -> onRefreshAT(refreshATResp));
                } else {
                    getPayList();
                }
            } else {
                // Without a refresh token the cached AT is not used even if one is present, and
                // the full login chain runs.
                LogPetalPay.info(TAG, "no cache");
                loginIfNeeded();
            }
        } else {
            loginIfNeeded();
        }
    }

    private void loginIfNeeded() {
        // An empty account ID means there is no Huawei account session, so the login that skips
        // the agreement is used; an existing account goes straight on to the support check.
        if (TextUtils.isEmpty(HwAccountManagerWrapper.getAccountId())) {
            LogPetalPay.info(TAG, "Not Accept Wallet License ", false);
            HwAccountManagerWrapper.loginHWAccountWithoutAgreement(context, new LoginHwAccountCallback() {
                @Override
                public void onLoginSuccess() {
                    LogPetalPay.info(TAG, "onLoginSuccess", false);
                    PetalPayGrsUtil.initPaymentGrs();
                    opsReport.reportLoginHwAccountCost();
                    queryWalletSupport();
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogPetalPay.info(TAG, "onLoginError " + errorCode, false);
                    // The login error code is reported and returned in the error bundle, while the
                    // caller receives the general code 2.
                    opsReport.reportTotalFail(String.valueOf(2), "loginHwAccount error : " + errorCode);
                    Bundle bundle = PetalPayCardManager.buildErrorBundle(String.valueOf(errorCode), "login HwAccount error:" + errorCode);
                    deliverResult(2, bundle);
                }
            });
        } else {
            queryWalletSupport();
        }
    }

    private void queryWalletSupport() {
        boolean isAcceptWalletLicense = WalletLicenseWrapper.isAcceptWalletLicense();
        // The license state is read at this moment and passed along; the answer arrives in
        // onWalletSupport.
        PayChangeUtil.queryWalletSupportPetalPay(context, support -> onWalletSupport(support), isAcceptWalletLicense);
    }

    /**
     * 查询支持的支付方式
     */
    private void getPayList() {
        String mercOrderPrepare = "";
        String paramTerminal = "";
        // Both values default to empty, but paramTerminal can still be null when the bundle lacks
        // it, and it is passed on as is.
        if (bundle != null) {
            mercOrderPrepare = bundle.getString("mercOrderPrepare");
            paramTerminal = bundle.getString("paramTerminal");
        }
        if (TextUtils.isEmpty(mercOrderPrepare)) {
            mercOrderPrepare = "";
        }

        Map<String, Object> mercOrderPrepareMap = new HashMap<>();
        // Malformed order JSON keeps the empty map created above, so the query still runs without
        // order data rather than failing here.
        try {
            mercOrderPrepareMap = new Gson().fromJson(mercOrderPrepare, Map.class);
        } catch (JsonSyntaxException | JsonIOException exception) {
            LogPetalPay.info("getPayList Exception", false);
        }
        requestPaymentList(mercOrderPrepareMap, paramTerminal, toParamMap(bundle));
    }

    /**
     * Turns the remaining bundle entries into request parameters. A value that parses as a JSON
     * object is stored as a map, and any other text is stored raw: extra={"a":1} becomes a map
     * with key a, while channel=APP stays the string APP.
     */
    private Map<String, Object> toParamMap(Bundle bundle) {
        Map<String, Object> paramMap = new HashMap<>();
        if (bundle == null) {
            LogPetalPay.info(TAG, "bundle is null", false);
            return paramMap;
        }
        for (String key : bundle.keySet()) {
            // Empty keys and excluded keys are skipped; Bundle.getString returns null for values
            // that are not strings, so those entries are dropped by the empty check below.
            if (TextUtils.isEmpty(key) || Arrays.asList(EXCLUDED_KEYS).contains(key)) {
                continue;
            }
            String tempValue = bundle.getString(key);
            if (TextUtils.isEmpty(tempValue)) {
                LogPetalPay.info(TAG, "tempValue is empty. key is " + key, false);
                continue;
            }
            try {
                Object jsonValue = new Gson().fromJson(tempValue, Map.class);
                paramMap.put(key, jsonValue);
            } catch (JsonSyntaxException | JsonIOException exception) {
                paramMap.put(key, tempValue);
                LogPetalPay.info("getReverseJson Exception", false);
            }
        }
        // The default is added only when no entry named channel survived the filtering above, so a
        // channel passed with an empty value also gets IAP_CASHIER.
        if (!paramMap.containsKey("channel")) {
            // 未传渠道时使用默认渠道
            paramMap.put("channel", "IAP_CASHIER");
        }
        return paramMap;
    }

    private void requestPaymentList(Map<String, Object> mercOrderPrepare, String paramTerminal, Map<String, Object> paramMap) {
        QueryBalanceCardRequest queryBalanceCardRequest = new QueryBalanceCardRequest();
        //查询支付方式需要订单参数
        queryBalanceCardRequest.setMercOrderPrepare(mercOrderPrepare);
        queryBalanceCardRequest.setTerminal(paramTerminal);
        // Before the wallet license is accepted, device info carrying a device number obtained
        // without the agreement is attached to the request; otherwise no device info is set here.
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            DeviceInfo deviceInfo = DeviceInfoManager.obtainDeviceInfo(context);
            deviceInfo.setDeviceId(PetalPayPhoneDeviceUtil.getDeviceNumberWithoutAcceptAgreement(context));
            queryBalanceCardRequest.setDeviceInfo(deviceInfo);
        }
        // The query runs on the thread pool; a failed transaction-key step ends in
        // onTransKeyFailed and a server answer in onPaymentListResult.
        ThreadPoolManagerUtils.execute(TAG, "queryPaymentList", new QueryBalanceCardListTask(context,
                queryBalanceCardRequest, transKeyResp -> onTransKeyFailed(transKeyResp), queryBalanceCardResponse -> onPaymentListResult(queryBalanceCardResponse), paramMap));
    }

    private void onTransKeyFailed(GenTransKeyResp resp) {
        // A key failure counts against both the payment-list stage and the total, and the caller
        // gets code 2 with no detail bundle.
        opsReport.reportGetPayListFail(resp.getResultCode(), resp.getResultDesc());
        opsReport.reportTotalFail(resp.getResultCode(), resp.getResultDesc());
        deliverResult(2, null);
    }

    private void onPaymentListResult(QueryBalanceCardResponse queryBalanceCardResponse) {
        LogPetalPay.info(TAG, "getPaymentList onResult.", false);
        returnPaymentResult(queryBalanceCardResponse);
    }

    /**
     * Refreshes the wallet support state in the background with no callback once the payment
     * result has been handled; the license state is read before the task is queued.
     */
    private void querySupportPetalPay() {
        LogPetalPay.info(TAG, "querySupportPetalPay", false);
        boolean isAcceptWalletLicense = WalletLicenseWrapper.isAcceptWalletLicense();
        ThreadPoolManagerUtils.execute(TAG, "sysSupportPetalPay",
                () -> checkWalletSupport(isAcceptWalletLicense));
    }


    private void checkAuth() {
        LogPetalPay.info(TAG, "checkAuth start.", false);
        // A non-empty, unexpired Petal Pay AT counts as authorised and goes straight to the query;
        // otherwise the environment inspector decides the auth result.
        if (!StringUtil.isEmpty(PetalPayAccountManager.getInstance(context).getPetalPayAccountAT(), true)) {
            if (!PetalPayAccountManager.getInstance(context).judgeIsAccessTokenExpired()) {
                LogPetalPay.info(TAG, "exist AT and Valid", false);
                dealAuthResult(1, "", "");
                return;
            }

        }
        LogPetalPay.info(TAG, "not exist valid AT", false);
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(56, 0);
        inspector.start(context, (resultCode, paramInt1, desc, paramInt2) ->
                onEnvInspected(resultCode, paramInt1, desc, paramInt2));
    }

    /**
     * The inspector's third argument becomes errorCode and its fourth errorDesc, while its second
     * is dropped.
     */
    private void onEnvInspected(int code, int param1, String errorCode, String errorDesc) {
        dealAuthResult(code, errorCode, errorDesc);
    }

    /**
     * Results are dropped silently when no callback was given.
     */
    private void deliverResult(int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    private void onWalletSupport(Integer resultCode) {
        // The callback's result code is not used; support is decided by isWalletSupportPetalPay
        // instead, and a negative answer ends the flow with code -1.
        if (PayChangeUtil.isWalletSupportPetalPay(context)) {
            checkAuth();
        } else {
            LogPetalPay.info(TAG, "Not support petal pay", false);
            opsReport.reportTotalFail(String.valueOf(-1), "Not Support");
            deliverResult(-1, null);
        }
    }

    /**
     * Maps the auth result to the next step: 1 continues to the query, 2 fails with code 2, 3
     * returns code 3 with the Huawei account token under hwAT, and anything else becomes -1.
     */
    private void dealAuthResult(int resultCode, String errorCode, String errorDesc) {
        LogPetalPay.info(TAG, "dealAuthResult, resultCode: " + resultCode);
        if (resultCode == 1) {
            opsReport.reportCheckAuthCost();
            getPayList();
        } else if (resultCode == 2) {
            LogPetalPay.error(TAG, "auth error : " + errorCode);
            //授权失败及总耗时失败
            opsReport.reportCheckAuthFail(errorCode, errorDesc);
            opsReport.reportTotalFail(errorCode, "auth error: " + errorDesc);
            deliverResult(2, null);
        } else if (resultCode == 3) {
            opsReport.reportCheckAuthCost();
            opsReport.reportTotalFail(String.valueOf(3), "Not Open Account");
            Bundle bundle = new Bundle();
            // This synchronous token query runs on whichever thread delivered the auth result.
            String hwAT = HwAccountManagerWrapper.syncQueryAccountAT(context);
            bundle.putString("hwAT", hwAT);
            deliverResult(3, bundle);
        } else {
            opsReport.reportCheckAuthCost();
            opsReport.reportTotalFail(String.valueOf(-1), "Not Support");
            deliverResult(-1, null);
        }
    }

    private void returnPaymentResult(QueryBalanceCardResponse queryBalanceCardResponse) {
        LogPetalPay.info(TAG, "returnPaymentResult " + queryBalanceCardResponse.getResultCode(), false);
        // Only the result code 000000 counts as success; any other code, including null, goes to
        // the failure branch.
        boolean isQueryBizOk = TextUtils.equals(queryBalanceCardResponse.getResultCode(), "000000");
        if (isQueryBizOk) {
            Bundle bundle = new Bundle();
            String payTypeList = "";
            try {
                // If the payment types cannot be serialised, paymentList is sent as an empty
                // string and the result still reports success.
                payTypeList = new Gson().toJson(queryBalanceCardResponse.getSupportPaymentType());
            } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException exception) {
                LogPetalPay.info(TAG, "supportPaymentType Exception", false);
            }
            bundle.putString("paymentList", payTypeList);
            bundle.putString("checkoutAppendInfo", queryBalanceCardResponse.getCheckoutAppendInfo());
            String reserve = queryBalanceCardResponse.getReserve();
            if (!TextUtils.isEmpty(reserve)) {
                bundle.putString("reserve", reserve);
            }
            opsReport.reportGetPayListCost();
            //总耗时成功，结束
            opsReport.reportTotalCost("");
            deliverResult(1, bundle);
        } else {
            // A re-login code or -97 triggers one retry through loginIfNeeded. The return skips
            // querySupportPetalPay for this round; it runs when the retried query comes back here.
            if ((ServerResultCode.isReLoginVerify(queryBalanceCardResponse.getResultCode())
                    || "-97".equals(queryBalanceCardResponse.getResultCode())) && !reLoginRetried) {
                LogPetalPay.info(TAG, "retry getPaymentList for reLogin scene");
                reLoginRetried = true;
                loginIfNeeded();
                return;
            }
            opsReport.reportGetPayListFail(queryBalanceCardResponse.getResultCode(), queryBalanceCardResponse.getResultDesc());
            //查询支付方式及总耗时失败
            opsReport.reportTotalFail(queryBalanceCardResponse.getResultCode(), queryBalanceCardResponse.getResultDesc());
            //查询支付方式失败，将错误信息回传给调用方
            Bundle bundleError = PetalPayCardManager.buildErrorBundle(queryBalanceCardResponse.getResultCode(), queryBalanceCardResponse.getResultDesc());
            deliverResult(2, bundleError);
        }
        // Runs after both success and failure, once the caller already has its result.
        querySupportPetalPay();
    }

    private void checkWalletSupport(boolean isAcceptWalletLicense) {
        PayChangeUtil.queryWalletSupportPetalPay(context, null, isAcceptWalletLicense);
    }

    /**
     * A failed token refresh falls back to the full login chain instead of failing the caller.
     */
    private void onRefreshAT(RefreshATResponse refreshATResp) {
        if (TextUtils.equals(refreshATResp.getResultCode(), "000000")) {
            getPayList();
        } else {
            loginIfNeeded();
        }
    }
}
