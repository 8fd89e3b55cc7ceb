/*
 * Runs HMS payments and withholding sign-ups for the app through one lazily created singleton.
 * startPay or startSign store the InitParams and the request kind, connect the HMS client on the
 * foreground activity when needed, and onConnected resumes the stored request. Each send path
 * builds a PayReq, an InternalPayRequest or a WithholdRequest from payParams. On status 0 it
 * clears payParams and starts the returned resolution with REQUEST_CODE_PAY or REQUEST_CODE_SIGN.
 * handleActivityResult then decodes the outcome, optionally checks its RSA signature, and reports
 * it to the current activity when that activity implements PayResultCallback.
 */
package com.huawei.pay.logic.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.InternalPayRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.pay.R;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.hms.MobileServiceBase;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 *@Desc: 华为支付逻辑类
 */
public final class HwPayService extends MobileServiceBase implements WalletProcessTraceBase {

    public static final String TAG = "HwPayService";

    // 支付请求返回码
    public static final int REQUEST_CODE_PAY = 4001;

    // 签约请求返回码
    public static final int REQUEST_CODE_SIGN = 4002;

    // 获取支付后返回值失败的 code
    public static final int RESULT_INFO_MISSING_CODE = -10086;
    //return_code "907135002":信息缺失或无效
    public static final int ERROR_ARGUMENTS_INVALID = 907135002;

    // 获取支付后返回值失败的 message
    public static final String NO_RESULT_INFO_MESSAGE = "获取支付结果信息失败";
    /**
     * Must be non-null whenever a build method runs, since every builder reads it directly. A
     * status-0 result sets it to null, and that is what stops onConnected from resending a request
     * that was already accepted.
     */
    public InitParams payParams;

    /**
     * Chooses startWalletPay over startToPay for pay requests. Sign requests never consult it.
     */
    public boolean isOldPay;

    /**
     * startPay sets it to false and startSign to true, so onConnected knows which stored request
     * to resume.
     */
    private boolean isSignRequest;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads. The result handlers also write payParams through this field.
     */
    public static volatile HwPayService instance;

    /**
     * Set when a start call has to connect first. onConnected does not clear it; only a start call
     * on a connected client or a connection failure sets it false.
     */
    public boolean waitingForConnect = false;

    // 业务标识
    public String processPrefix = "";

    // 打印日志前缀
    public String logPrefix = "";

    /**
     * 获取单实例
     *
     * @return: HwPayService
     */
    public static HwPayService getInstance() {
        // The unlocked check avoids locking once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HwPayService.class) {
                if (instance == null) {
                    instance = new HwPayService();
                }
            }
        }
        return instance;
    }

    /**
     * Each notify method logs the outcome with logPrefix and forwards it to the current activity's
     * PayResultCallback. When there is no such activity, the outcome is only logged.
     */
    private void notifyPaySuccess() {
        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService paySuccessful", false);
        PayResultCallback payResultCallback = getPayResultCallback();
        if (payResultCallback != null) {
            payResultCallback.paySuccessful();
        }
    }

    private void notifyPaySuccessButCheckFailed(int code, String msg) {
        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService paySuccessfulButCheckFailed,resultCode:" + code, false);
        PayResultCallback payResultCallback = getPayResultCallback();
        if (payResultCallback != null) {
            payResultCallback.paySuccessfulButCheckFailed(code, msg);
        }
    }

    private void notifyPayFailed(int resultCode, String msg) {
        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService payFailed,resultCode:" + resultCode, false);
        PayResultCallback payResultCallback = getPayResultCallback();
        if (payResultCallback != null) {
            payResultCallback.payFailed(resultCode, msg);
        }
    }

    private void notifyPayCanceled(int resultCode, String msg) {
        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService payCanceled,resultCode:" + resultCode, false);
        PayResultCallback payResultCallback = getPayResultCallback();
        if (payResultCallback != null) {
            payResultCallback.payCanceled(resultCode, msg);
        }
    }

    /**
     * Used for failures before the pay screen opens: a non-zero status from the pay API, or a
     * SendIntentException while starting the resolution. The sign path reports through it as well.
     */
    private void notifyStartPayFailed(int resultCode, String msg) {
        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService startPayFailed,resultCode:" + resultCode, false);
        PayResultCallback payResultCallback = getPayResultCallback();
        if (payResultCallback != null) {
            payResultCallback.startPayFailed(resultCode, msg);
        }
    }

    /**
     * Builds a PayReq from payParams, so startPay or onConnected must have stored them, and sends
     * it. The result handler turns status 0 into the pay screen and every other status into
     * startPayFailed.
     */
    public final void startToPay() {
        LogC.infoWithFlag(TAG, logPrefix + "hwPay startToPay", false);
        PayReq req = buildPayReq();
        HuaweiPay.HuaweiPayApi.pay(client, req).setResultCallback(new ResultCallback<PayResult>() {
            @Override
            public void onResult(PayResult result) {
                Status status = result.getStatus();
                if (status.getStatusCode() == 0) {

                    // Cleared before the resolution starts, so a later reconnect cannot make
                    // onConnected send this payment again.
                    instance.payParams = null;
                    try {
                        // With no foreground activity, the resolution is skipped and no notify
                        // method is called.
                        if (getCurrentActivity() != null) {
                            // The user's outcome comes back through the activity's result with
                            // REQUEST_CODE_PAY, which handleActivityResult recognises.
                            status.startResolutionForResult(getCurrentActivity(), REQUEST_CODE_PAY);
                        }
                    } catch (IntentSender.SendIntentException exp) {
                        //输出状态码
                        notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                        LogC.errorWithFlagRaw(TAG, logPrefix
                                + "startToPay--payfail becauseof SendIntentException", false);
                    }

                } else {
                    // The invalid-arguments code reports the same startPayFailed as other codes
                    // and also shows the hwpay_update_hms_version string as a long toast on the
                    // current activity.
                    if (ERROR_ARGUMENTS_INVALID == status.getStatusCode()) {
                        notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                        LogC.errorWithFlagRaw(TAG, logPrefix + "startToPay--payfail:ERROR_ARGUMENTS_INVALID", false);
                        Context context = getCurrentActivity();
                        if (context != null) {
                            Toast.makeText(context,
                                    context.getString(R.string.hwpay_update_hms_version),Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //输出状态码
                        notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                        LogC.errorWithFlagRaw(TAG, logPrefix + "startToPay--payfail:"
                                + result.getStatus().getStatusCode(), false);
                    }
                }
            }
        });
    }


    /**
     * Same flow as startToPay for a withholding plan. It sends a WithholdRequest through
     * addWithholdingPlan and starts the resolution with REQUEST_CODE_SIGN. There is no toast case,
     * and every failure is reported through startPayFailed.
     */
    public final void startToSign() {
        LogC.infoWithFlag(TAG, logPrefix + "hwPay startToSign", false);
        WithholdRequest withholdRequest = buildWithholdRequest();
        HuaweiPay.HuaweiPayApi.addWithholdingPlan(client, withholdRequest).setResultCallback(new ResultCallback<PayResult>() {
            @Override
            public void onResult(PayResult result) {
                Status status = result.getStatus();
                if (status.getStatusCode() == 0) {

                    // Cleared for the same reason as in startToPay: onConnected resumes only while
                    // payParams is set.
                    instance.payParams = null;
                    try {
                        Activity activity = getCurrentActivity();
                        if (activity != null) {
                            status.startResolutionForResult(activity, REQUEST_CODE_SIGN);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                        LogC.errorWithFlagRaw(TAG, logPrefix
                                + "startToSign--fail becauseof SendIntentException", false);
                    }
                } else {
                    //输出状态码
                    notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                    LogC.errorWithFlagRaw(TAG, logPrefix + "startToSign--fail:"
                            + result.getStatus().getStatusCode(), false);
                }
            }
        });
    }

    /**
     * 获取支付返回码
     *
     * @param requestCode 请求码
     *
     * @param data 数据
     *
     * @param activity Activity
     *
     * @param verifyKey 校验 key
     */
    public void handleActivityResult(int requestCode, Intent data, Activity activity, String verifyKey) {
        // Both null checks return before onActivityResult is forwarded to the base, so no pay
        // outcome is reported and the base sees nothing.
        if (data == null) {
            LogC.error(TAG, " the intent is null.");
            return;
        }
        if (activity == null) {
            return;
        }
        // 判断requestcode是否是支付的请求码
        if ((REQUEST_CODE_PAY == requestCode) || (REQUEST_CODE_SIGN == requestCode)) {

            // A null result here means the intent carried no readable pay result, which is
            // reported as RESULT_INFO_MISSING_CODE with NO_RESULT_INFO_MESSAGE.
            PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);

            if (payResultInfo != null) {
                LogC.infoWithFlag(TAG,
                        logPrefix + "Hms Payment onActivityResult--result:" + payResultInfo.getReturnCode(), false);
                // Return code 0 is success, 30000 goes to payCanceled, and any other code goes to
                // payFailed. For example, 30001 arrives as payFailed(30001, errMsg).
                if (payResultInfo.getReturnCode() == 0) {
                    if (!TextUtils.isEmpty(verifyKey)) {
                        // 若校验 key 不为空，则将PayResultInfo的所有参数作为key，value 使用RSA验签名.
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The verified text is built from exactly these seven fields under these
                        // keys, so any change to a key or field changes the string that Rsa.verify
                        // checks.
                        map.put("returnCode", payResultInfo.getReturnCode());
                        map.put("userName", payResultInfo.getUserName());
                        map.put("orderID", payResultInfo.getOrderID());
                        map.put("amount", payResultInfo.getAmount());
                        map.put("errMsg", payResultInfo.getErrMsg());
                        map.put("time", payResultInfo.getTime());
                        map.put("requestId", payResultInfo.getRequestId());
                        String strMD5 = IdSignUtil.joinSortedObjectParams(map);
                        // Checks the joined text against the result's own sign using verifyKey.
                        boolean verifyResult = Rsa.verify(strMD5, payResultInfo.getSign(), verifyKey);
                        // HMS still reported code 0 here, so a failed check goes to
                        // paySuccessfulButCheckFailed rather than payFailed.
                        if (!verifyResult) {
                            // 验签失败
                            notifyPaySuccessButCheckFailed(payResultInfo.getReturnCode(), payResultInfo.getErrMsg());
                        } else {
                            // 支付成功
                            notifyPaySuccess();
                        }
                    } else {
                        // 未传入校验 key，即不需要验签的，认为支付成功
                        notifyPaySuccess();
                    }
                } else if (30000 == payResultInfo.getReturnCode()) {
                    notifyPayCanceled(payResultInfo.getReturnCode(), payResultInfo.getErrMsg());
                } else {
                    notifyPayFailed(payResultInfo.getReturnCode(), payResultInfo.getErrMsg());
                }
            } else {
                notifyPayFailed(RESULT_INFO_MISSING_CODE, NO_RESULT_INFO_MESSAGE);
            }
        }
        // Once data and activity are non-null, this is reached for every request code, including
        // codes that are not for payment.
        onActivityResult(requestCode, data, activity);
    }


    /**
     * Stores the request first, because onConnected reads these fields. When connected, the
     * request is sent at once. Otherwise the client connects and waitingForConnect is set so
     * onConnected can resume it. With no foreground activity, neither happens and no notify method
     * is called.
     */
    public void startPay(InitParams payParams, boolean isPayForOld) {
        this.payParams = payParams;
        this.isOldPay = isPayForOld;
        this.isSignRequest = false;
        LogC.info(TAG, "pay, isOld = " + isPayForOld);
        if (!client.isConnected()) {
            Activity activity = MyLifeCycleCallback.getInstance().getCurrentActivity();
            if (null != activity) {
                client.connect(activity);
                waitingForConnect = true;
                LogC.infoWithFlag(TAG, logPrefix + "try to connect when paying", false);
            }
        } else {
            // Cleared because this request is sent right now, so a later onConnected must not send
            // it again.
            waitingForConnect = false;
            if (isOldPay) {
                startWalletPay();
            } else {
                startToPay();
            }
        }
    }

    /**
     * Variant used when isOldPay is set. It sends an InternalPayRequest through internalPay with
     * the same status-0 resolution, toast case and failure reporting as startToPay.
     */
    public final void startWalletPay() {
        LogC.infoWithFlag(TAG, logPrefix + "hwPay startToWalletPay", false);
        InternalPayRequest internalPayRequest = buildInternalPayRequest();
        HuaweiPay.HuaweiPayApi.internalPay(client, internalPayRequest).setResultCallback(
                new ResultCallback<PayResult>() {
                    @Override
                    public void onResult(PayResult result) {
                        Status status = result.getStatus();
                        if (status.getStatusCode() == 0) {

                            instance.payParams = null;
                            try {
                                if (getCurrentActivity() != null) {
                                    status.startResolutionForResult(getCurrentActivity(), REQUEST_CODE_PAY);
                                }
                            } catch (IntentSender.SendIntentException exp) {
                                //输出状态码
                                notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                                LogC.errorWithFlagRaw(TAG, logPrefix
                                        + "startToWalletPay--payfail becauseof SendIntentException", false);
                            }

                        } else {
                            if (ERROR_ARGUMENTS_INVALID == status.getStatusCode()) {
                                notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                                LogC.errorWithFlagRaw(TAG, logPrefix
                                        + "startToWalletPay--payfail:ERROR_ARGUMENTS_INVALID", false);
                                Context context = getCurrentActivity();
                                if (context != null) {
                                    Toast.makeText(context,
                                            context.getString(R.string.hwpay_update_hms_version),Toast.LENGTH_LONG)
                                            .show();
                                }
                            } else {
                                //输出状态码
                                notifyStartPayFailed(status.getStatusCode(), status.getStatusMessage());
                                LogC.errorWithFlagRaw(TAG, logPrefix + "startToWalletPay--payfail:"
                                        + result.getStatus().getStatusCode(), false);
                            }
                        }
                    }
                });
    }

    /**
     * Copies payParams into an InternalPayRequest field by field. Unlike the other builders, it
     * never computes a sign and passes getSign() as it is. urlver and notifyUrl are set only when
     * non-empty.
     */
    public final InternalPayRequest buildInternalPayRequest() {
        InternalPayRequest req = new InternalPayRequest();

        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService getInternalPayReq start", false);

        // The merchant ID goes into userID and the merchant name into userName, per the
        // InternalPayRequest fields.
        req.userID = payParams.getMerchantId();
        req.applicationID = payParams.getApplicationId();
        req.amount = payParams.getAmount();
        req.productName = payParams.getProductName();
        req.productDesc = payParams.getProductDesc();
        req.requestId = payParams.getRequestId();
        // transactionId is sent as expireTime here, the same mapping buildPayReq uses when it is
        // non-empty.
        req.expireTime = payParams.transactionId;
        req.sdkChannel = payParams.getSdkChannel();

        if (!TextUtils.isEmpty(payParams.getUrlVer())) {
            req.urlver = payParams.getUrlVer();
        }

        if (!TextUtils.isEmpty(payParams.getNotifyUrl())) {
            req.notifyUrl = payParams.getNotifyUrl();
        }

        req.sign = payParams.getSign();
        req.userName = payParams.getMerchantName();
        req.serviceCatalog = payParams.getServiceCatalog();
        req.extReserved = payParams.getExtReserved();
        req.signType = payParams.getSignType();
        return req;
    }

    /**
     * Same connect-or-send logic as startPay, but it marks a sign request and leaves isOldPay
     * untouched, since the sign path never reads it.
     */
    public void startSign(InitParams payParams) {
        this.payParams = payParams;
        this.isSignRequest = true;
        if (!client.isConnected()) {
            Activity activity = MyLifeCycleCallback.getInstance().getCurrentActivity();
            if (null != activity) {
                client.connect(activity);
                waitingForConnect = true;
                LogC.infoWithFlag(TAG, logPrefix + "try to connect when paying", false);
            }
        } else {
            waitingForConnect = false;
            startToSign();
        }
    }

    @Override
    public void onConnected() {
        LogC.infoWithFlag(TAG, logPrefix + "hwPay onConnected", false);
        // Resumes only a request begun while disconnected and not yet accepted: payParams is
        // nulled on status 0. Sign requests always go to startToSign.
        if (waitingForConnect && payParams != null) {
            if (!isSignRequest) {
                if (isOldPay) {
                    startWalletPay();
                } else {
                    startToPay();
                }
            } else {
                startToSign();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogC.infoWithFlag(TAG, logPrefix + "hwPay onConnectionFailed", false);
        // Cleared so a later onConnected cannot resume the request that failed to connect.
        // payParams stays stored until the next start call.
        waitingForConnect = false;
        super.onConnectionFailed(connectionResult);
    }

    /**
     * Puts the required fields, plus each optional field that is non-empty, into reqMap and the
     * PayReq. When payParams carries no sign, it signs the text IdSignUtil.joinSortedObjectParams
     * makes from reqMap, so empty optional fields are left out of that signed text.
     */
    public final PayReq buildPayReq() {
        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService getPayReq start", false);

        Map<String, Object> reqMap = new HashMap<String, Object>();
        PayReq request = new PayReq();

        reqMap.put("merchantId", payParams.getMerchantId());
        reqMap.put("applicationID", payParams.getApplicationId());
        reqMap.put("amount", payParams.getAmount());
        reqMap.put("productName", payParams.getProductName());
        reqMap.put("productDesc", payParams.getProductDesc());
        reqMap.put("requestId", payParams.getRequestId());
        reqMap.put("sdkChannel", payParams.getSdkChannel());

        if (!TextUtils.isEmpty(payParams.transactionId)) {
            // transactionId is sent as expireTime and is included only when non-empty.
            reqMap.put("expireTime", payParams.transactionId);
            request.expireTime = (String) reqMap.get("expireTime");
        }

        if (!TextUtils.isEmpty(payParams.getUrlVer())) {
            reqMap.put("urlver", payParams.getUrlVer());
            request.urlVer = (String) reqMap.get("urlver");
        }

        if (!TextUtils.isEmpty(payParams.getNotifyUrl())) {
            reqMap.put("url", payParams.getNotifyUrl());
            request.url = (String) reqMap.get("url");
        }

        if (!TextUtils.isEmpty(payParams.getCountry())) {
            reqMap.put("country", payParams.getCountry());
            request.country = (String) reqMap.get("country");
        }

        if (!TextUtils.isEmpty(payParams.getCurrency())) {
            reqMap.put("currency", payParams.getCurrency());
            request.currency = (String) reqMap.get("currency");
        }

        if (!TextUtils.isEmpty(payParams.getPartnerIds())) {
            reqMap.put("partnerIDs", payParams.getPartnerIds());
            request.partnerIDs = (String) reqMap.get("partnerIDs");
        }

        if (!TextUtils.isEmpty(payParams.getReserved())) {
            reqMap.put("reservedInfor", payParams.getReserved());
            request.reservedInfor = (String) reqMap.get("reservedInfor");
        }

        String sign = payParams.getSign();
        // A sign supplied by the caller is used unchanged. Only a locally made sign may set
        // signatureAlgorithm, and only when RSASign.e() returns true.
        if (!StringUtil.isEmpty(sign)) {
            LogC.infoWithFlag(TAG, logPrefix + "getPayReq  sign is not null ", false);
        } else {
            String strMd5 = IdSignUtil.joinSortedObjectParams(reqMap);
            sign = SignUtil.sign("com.huawei.wallet", strMd5);
            if (RSASign.e()) {
                request.signatureAlgorithm = "SHA256WithRSA/PSS";
            }
        }

        // Required fields are copied back from the map after signing. The casts require getAmount
        // to give a String and getSdkChannel an Integer, or a ClassCastException is thrown.
        request.productName = (String) reqMap.get("productName");
        request.productDesc = (String) reqMap.get("productDesc");
        request.merchantId = (String) reqMap.get("merchantId");
        request.applicationID = (String) reqMap.get("applicationID");
        request.amount = (String) reqMap.get("amount");
        request.requestId = (String) reqMap.get("requestId");
        request.sdkChannel = (Integer) reqMap.get("sdkChannel");
        request.sign = sign;
        request.merchantName = payParams.getMerchantName();
        request.serviceCatalog = payParams.getServiceCatalog();
        request.extReserved = payParams.getExtReserved();
        return request;
    }

    /**
     * Like buildPayReq, but urlver and tradeType, taken from getReserved(), enter reqMap
     * unconditionally, even when empty, so any local sign covers them. url, country and currency
     * are added only when non-empty, and partnerIDs is not sent.
     */
    public final WithholdRequest buildWithholdRequest() {
        LogC.errorWithFlagRaw(TAG, logPrefix + "HwPayService getWithholdRequest start", false);

        Map<String, Object> reqMap = new HashMap<String, Object>();
        WithholdRequest request = new WithholdRequest();
        reqMap.put("merchantId", payParams.getMerchantId());
        reqMap.put("applicationID", payParams.getApplicationId());
        reqMap.put("amount", payParams.getAmount());
        reqMap.put("productName", payParams.getProductName());
        reqMap.put("productDesc", payParams.getProductDesc());
        reqMap.put("requestId", payParams.getRequestId());
        reqMap.put("sdkChannel", payParams.getSdkChannel());
        reqMap.put("urlver", payParams.getUrlVer());
        reqMap.put("tradeType", payParams.getReserved());

        request.productName = (String) reqMap.get("productName");
        request.productDesc = (String) reqMap.get("productDesc");
        request.merchantId = (String) reqMap.get("merchantId");
        request.applicationID = (String) reqMap.get("applicationID");
        // String.valueOf accepts any amount type. A null amount becomes the text "null" instead of
        // throwing, unlike the String cast in buildPayReq.
        request.amount = String.valueOf(reqMap.get("amount"));
        request.requestId = (String) reqMap.get("requestId");
        request.sdkChannel = (Integer) reqMap.get("sdkChannel");
        request.merchantName = payParams.getMerchantName();
        request.extReserved = payParams.getExtReserved();
        request.tradeType = (String) reqMap.get("tradeType");
        request.serviceCatalog = payParams.getServiceCatalog();

        // request.urlVer is set only here, when non-empty. The put repeats the value already
        // stored in reqMap.
        if (!TextUtils.isEmpty(payParams.getUrlVer())) {
            reqMap.put("urlver", payParams.getUrlVer());
            request.urlVer = (String) reqMap.get("urlver");
        }

        if (!TextUtils.isEmpty(payParams.getNotifyUrl())) {
            reqMap.put("url", payParams.getNotifyUrl());
            request.url = (String) reqMap.get("url");
        }

        if (!TextUtils.isEmpty(payParams.getCountry())) {
            reqMap.put("country", payParams.getCountry());
            request.country = (String) reqMap.get("country");
        }

        if (!TextUtils.isEmpty(payParams.getCurrency())) {
            reqMap.put("currency", payParams.getCurrency());
            request.currency = (String) reqMap.get("currency");
        }

        String sign;
        // The same rule as buildPayReq: the caller's sign wins, and signatureAlgorithm is set only
        // for a local sign when RSASign.e() returns true.
        if (!StringUtil.isEmpty(payParams.getSign())) {
            LogC.infoWithFlag(TAG, logPrefix + "getPayReq  sign is not null ", false);
            sign = payParams.getSign();
        } else {
            String strMd5 = IdSignUtil.joinSortedObjectParams(reqMap);
            sign = SignUtil.sign("com.huawei.wallet", strMd5);
            if (RSASign.e()) {
                request.signatureAlgorithm = "SHA256WithRSA/PSS";
            }
        }
        request.sign = sign;
        return request;
    }

    @Override
    public HuaweiApiClient createClient() {
        LogC.infoWithFlag(TAG, logPrefix + "hwPay initClient", false);
        // Adds only the pay API, without the wallet-info scope, and registers this instance for
        // both connection outcomes so onConnected can resume a stored request.
        return new HuaweiApiClient.Builder(BaseCommonContext.getInstance().getContext()).addApi(HuaweiPay.PAY_API)
                 .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    @Override
    public void resetProcessPrefix() {
        // Empties both prefixes so later log lines carry no business tag.
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String method) {
        // logPrefix is processPrefix followed by "HwPayService|", so "ORDER-" gives
        // "ORDER-HwPayService|". The method argument is not used here.
        this.processPrefix = processPrefix;
        this.logPrefix = processPrefix + "HwPayService|";
    }

    /**
     * The screen that gets the pay results, when it implements PayResultCallback, and that starts
     * their resolutions; set before startPay or startSign, which connect on demand.
     */
    public void setResultCallback(Activity activity) {
        // A WeakReference lets the activity be garbage collected once nothing else references it.
        this.activityRef = new java.lang.ref.WeakReference<>(activity);
    }

    /**
     * Returns null when there is no current activity or it does not implement PayResultCallback,
     * and every notify method then skips reporting.
     */
    public final PayResultCallback getPayResultCallback() {
        Activity activity = getCurrentActivity();

        if ((activity != null) && (activity instanceof PayResultCallback)) {
            return (PayResultCallback) activity;
        } else {
            return null;
        }
    }
}
