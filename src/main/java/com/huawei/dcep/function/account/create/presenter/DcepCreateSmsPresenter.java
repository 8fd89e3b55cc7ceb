package com.huawei.dcep.function.account.create.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.huawei.dcep.R;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.IssuerInfo;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepIssuerQueryRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.server.response.DcepIssuerQueryResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.create.view.DcepCreateSmsViewInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通钱包短信验证界面 presenter: nonce, issuer list, SMS code and its check
 *
 */
public class DcepCreateSmsPresenter {
    private static final String TAG = DcepCreateSmsPresenter.class.getSimpleName();

    /**
     * wallet SDK request sending the SMS code for a new wallet
     */
    private static final String REQUEST_SEND_SMS = "1001";

    /**
     * wallet SDK request checking the SMS code for a new wallet
     */
    private static final String REQUEST_VERIFY_SMS = "1025";

    private final Context context;

    private final DcepCreateSmsViewInterface viewInterface;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DcepServer server;

    private String nonce;

    /**
     * contextNo of the last SMS code sent; the check of that code sends it back
     */
    private String contextNo = "";

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param viewInterface 界面回调
     */
    public DcepCreateSmsPresenter(Context context, DcepCreateSmsViewInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
        nonce = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        server = new DcepServer(context);
    }

    /**
     * 重新获取机构的 nonce，保存在 "nonceValue"
     *
     * @param issuerId 机构号
     */
    public void resetNonce(String issuerId) {
        ThreadPoolManager.getInstance().execute(() -> resetNonceInBackground(issuerId));
    }

    private void resetNonceInBackground(String issuerId) {
        DcepAccountQueryRequest request = new DcepAccountQueryRequest();
        request.setIssuerId(issuerId);
        request.setQueryType("1");
        DcepAccountQueryResponse response = server.dcepAccountQuery(request);
        if (response == null || response.returnCode != 0 || TextUtils.isEmpty(response.getNonce())) {
            LogC.e(TAG, "resetNonce failed");
            mainHandler.post(viewInterface::getNonceFail);
            return;
        }
        nonce = response.getNonce();
        DcepSpUtil.getInstance(context).putString("nonceValue", nonce);
        LogC.i(TAG, "resetNonce success");
        mainHandler.post(viewInterface::getNonceSuccess);
    }

    /**
     * 查询运营机构列表
     */
    public void queryIssuerList() {
        ThreadPoolManager.getInstance().execute(this::queryIssuerListInBackground);
    }

    private void queryIssuerListInBackground() {
        DcepIssuerQueryResponse response = server.dcepAgencyQuery(new DcepIssuerQueryRequest());
        if (response == null || response.returnCode != 0 || response.getIssuerInfoList() == null) {
            LogC.e(TAG, "queryIssuerList failed");
            mainHandler.post(viewInterface::getIssuerListFail);
            return;
        }
        // the view edits the list in place
        List<IssuerInfo> issuerInfoList = new ArrayList<>(response.getIssuerInfoList());
        mainHandler.post(() -> viewInterface.getIssuerListSuccess(issuerInfoList));
    }

    /**
     * 发送开通钱包短信验证码
     *
     * @param mobileNo 手机号
     * @param walletInsNo 机构号
     */
    public void querySoftwalletIsExist(String mobileNo, String walletInsNo) {
        ThreadPoolManager.getInstance().execute(() -> sendSmsInBackground(mobileNo, walletInsNo));
    }

    private void sendSmsInBackground(String mobileNo, String walletInsNo) {
        LogC.i(TAG, "start get sendSms sign");
        List<String> signList = new ArrayList<>();
        signList.add("requestId=" + REQUEST_SEND_SMS);
        signList.add("nonce=" + nonce);
        signList.add("mobileNo=" + mobileNo);
        signList.add("walletInsNo=" + walletInsNo);
        String signStr = DcepSignManger.getInstance().getSign(context, signList);
        if (TextUtils.isEmpty(signStr)) {
            smsFail(context.getString(R.string.dcep_get_sms_fail_tip));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", REQUEST_SEND_SMS);
        request.addProperty("userId", nonce);
        request.addProperty("mobileNo", mobileNo);
        request.addProperty("walletInsNo", walletInsNo);
        request.addProperty("sign", signStr);
        DcepAidlManager.getInstance().request(context, request.toString(), this::handleSendSmsResponse);
    }

    private void handleSendSmsResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "sendSms response is empty");
            smsFail(context.getString(R.string.dcep_get_sms_fail_tip));
            return;
        }
        try {
            JSONObject responseJson = JSON.parseObject(response);
            if (responseJson.getIntValue("status") == 0) {
                contextNo = responseJson.getString("contextNo");
                mainHandler.post(viewInterface::getSmsSuccess);
            } else {
                LogC.e(TAG, "sendSms error, error code is " + responseJson.getString("errorCode"));
                smsFail(responseJson.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "sendSms JSONException");
            smsFail(context.getString(R.string.dcep_get_sms_fail_tip));
        }
    }

    /**
     * 校验短信验证码
     *
     * @param mobileNo 手机号
     * @param walletInsNo 机构号
     * @param verifyCode 短信验证码
     */
    public void verifySms(String mobileNo, String walletInsNo, String verifyCode) {
        ThreadPoolManager.getInstance().execute(() -> verifySmsInBackground(mobileNo, walletInsNo, verifyCode));
    }

    private void verifySmsInBackground(String mobileNo, String walletInsNo, String verifyCode) {
        LogC.i(TAG, "start get verifySms sign");
        List<String> signList = new ArrayList<>();
        signList.add("requestId=" + REQUEST_VERIFY_SMS);
        signList.add("nonce=" + nonce);
        signList.add("mobileNo=" + mobileNo);
        signList.add("walletInsNo=" + walletInsNo);
        signList.add("contextNo=" + contextNo);
        signList.add("verifyCode=" + verifyCode);
        String signStr = DcepSignManger.getInstance().getSign(context, signList);
        if (TextUtils.isEmpty(signStr)) {
            verifyFail(context.getString(R.string.dcep_system_error));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", REQUEST_VERIFY_SMS);
        request.addProperty("userId", nonce);
        request.addProperty("mobileNo", mobileNo);
        request.addProperty("walletInsNo", walletInsNo);
        request.addProperty("contextNo", contextNo);
        request.addProperty("verifyCode", verifyCode);
        request.addProperty("sign", signStr);
        DcepAidlManager.getInstance().request(context, request.toString(), this::handleVerifySmsResponse);
    }

    private void handleVerifySmsResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "verifySms response is empty");
            verifyFail(context.getString(R.string.dcep_system_error));
            return;
        }
        try {
            JSONObject responseJson = JSON.parseObject(response);
            if (responseJson.getIntValue("status") == 0) {
                String seDeviceType = responseJson.getString("seDeviceType");
                String smsContextNo = responseJson.getString("contextNo");
                String softWalletId = responseJson.getString("walletId");
                mainHandler.post(() -> viewInterface.verifySmsSuccess(seDeviceType, smsContextNo, softWalletId));
            } else {
                LogC.e(TAG, "verifySms error, error code is " + responseJson.getString("errorCode"));
                verifyFail(responseJson.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "verifySms JSONException");
            verifyFail(context.getString(R.string.dcep_sms_code_failed_tiops));
        }
    }

    private void smsFail(String message) {
        mainHandler.post(() -> viewInterface.getSmsFail(message));
    }

    private void verifyFail(String message) {
        mainHandler.post(() -> viewInterface.verifySmsFail(message));
    }
}
