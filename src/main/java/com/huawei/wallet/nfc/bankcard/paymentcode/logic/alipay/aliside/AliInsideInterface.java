package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.account.AccountLogoutModel;
import com.alipay.android.phone.inside.api.model.account.CheckAccountUniformityModel;
import com.alipay.android.phone.inside.api.model.request.AuthRequestModel;
import com.alipay.android.phone.inside.api.model.request.CreateCodeRequestModel;
import com.alipay.android.phone.inside.api.model.request.PreCheckModel;
import com.alipay.android.phone.inside.api.model.request.PushRequestModel;
import com.alipay.android.phone.inside.api.model.request.QueryPayModel;
import com.alipay.android.phone.inside.api.model.request.SwitchChannelModel;
import com.alipay.android.phone.inside.api.model.wallet.JumpAlipaySchemeModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.GenerateCodeCode;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.service.TransparentActivityService;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AliInsideInterface
 * 
 */
public class AliInsideInterface extends BaseAliInsideInterface {

    // app id
    public static final String AUTH_APPID = "";

    // pid
    public static final String AUTH_PID = "";

    // app name
    public static final String APP_NAME = "inside";

    // sign type
    public static final String SIGNTYPE = "RSA256";

    private WeakReference<Handler> mHandler = null;

    private Context mContext;

    private String mSelectPolicy = null;

    /**
     * AliInsideInterface
     *
     * @param context the context
     * @param handler the handler
     */
    public AliInsideInterface(Context context, Handler handler) {
        mContext = context;
        mHandler = new WeakReference<Handler>(handler);
    }

    public Map<String, String> prepareOriginAuthBizDataMap() {
        Map<String, String> originMap = new HashMap<String, String>();
        originMap.put("app_id", AUTH_APPID);
        originMap.put("pid", AUTH_PID);
        originMap.put("apiname", "com.alipay.account.auth");
        originMap.put("app_name", "inside");
        originMap.put("", "openservice");
        originMap.put("product_id", "APP_FAST_LOGIN");
        originMap.put("scope", "auth_inside");
        originMap.put("method", "alipay.open.auth.sdk.code.get");
        originMap.put("target_id", PhoneDeviceUtil.getDeviceNumber(mContext) + System.currentTimeMillis());
        originMap.put("auth_type", "ALIPAYINSIDE");
        originMap.put("sign_type", "RSA2");
        return originMap;
    }

    protected void setBaseModelInfo(BaseModel operationModel) {
        operationModel.setTrojan(false);
        operationModel.setPrisonBreak(false);
        operationModel.setAppKey("");
        operationModel.setThirdPartyApp(false);
    }

    /**
     * precheckImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     * @param pushToken token
     */
    public void precheckImpl(AliInsideResponse response, int msgwhat, String pushToken) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface precheckImpl: start", false);
        try {
            PreCheckModel precheckModel = new PreCheckModel();
            setBaseModelInfo(precheckModel);
            precheckModel.setPushDeviceId(pushToken);
            OperationResult localOperationResult = InsideOperationService.getInstance().startAction(mContext,
                    precheckModel);
            setOperationResult(response, localOperationResult);
            sendResultMessage(response, msgwhat);
        } catch (InsideOperationService.RunInMainThreadException e) {
            LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                    " AliInsideInterface RunInMainThreadException ", false);
        }
        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface precheckImpl: end ", false);
    }

    private void setOperationResult(AliInsideResponse response, OperationResult localOperationResult) {
        if (localOperationResult == null) {
            response.setDefaultResult();
        } else {
            response.setResult(localOperationResult);
        }
    }

    /**
     * doAuthImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     * @param bizData the bizData
     * @param pushToken the pushToken
     */
    public void doAuthImpl(AliInsideResponse response, int msgwhat, String bizData, String pushToken) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface doAuthImpl: start", false);
        AuthRequestModel authRequestModel = new AuthRequestModel();
        setBaseModelInfo(authRequestModel);
        authRequestModel.setPushDeviceId(pushToken);
        authRequestModel.setAuthBizData(bizData);

        try {
            mContext.startService(new Intent(mContext, TransparentActivityService.class));

            OperationResult localOperationResult =
                    InsideOperationService.getInstance().startAction(mContext, authRequestModel);
            setOperationResult(response, localOperationResult);
            sendResultMessage(response, msgwhat);
        } catch (InsideOperationService.RunInMainThreadException e) {
            LogC.e("AliInsideInterface", getSubProcessPrefix() +
                    "AliInsideInterface doAuth exception", false);
        }

        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface doAuthImpl: end ", false);
    }

    /**
     * generatePayCodeImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     * @param pushToken the pushToken
     */
    public void generatePayCodeImpl(AliInsideResponse response, int msgwhat, String pushToken) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface generatePayCodeImpl: start", false);
        OperationResult localOperationResult;
        try {
            AliInsideResponseCheckUniformity response_u = new AliInsideResponseCheckUniformity();
            CheckAccountUniformityModel checkAccountUniformityModel =
                    new CheckAccountUniformityModel();
            setBaseModelInfo(checkAccountUniformityModel);
            localOperationResult =
                    InsideOperationService.getInstance().startAction(mContext,
                            checkAccountUniformityModel);
            response_u.setResult(localOperationResult);
            if (response_u.isSuccess()) {
                CreateCodeRequestModel reqModel = new CreateCodeRequestModel();
                setBaseModelInfo(reqModel);
                reqModel.setPushDeviceId(pushToken);
                String policy = resolvePolicy();
                reqModel.setPolicy(policy);
                localOperationResult =
                        InsideOperationService.getInstance().startAction(mContext,
                                reqModel);
            } else {
                localOperationResult =
                        new OperationResult<>(GenerateCodeCode.FAILED, "");
            }
        } catch (InsideOperationService.RunInMainThreadException e) {
            localOperationResult =
                    new OperationResult<>(GenerateCodeCode.FAILED, "");
            LogC.e("AliInsideInterface", getSubProcessPrefix() +
                    "AliInsideInterface generatePayCode exception", false);
        }

        if (localOperationResult == null) {
            localOperationResult = new OperationResult<>(GenerateCodeCode.FAILED, "");
        }

        response.setResult(localOperationResult);
        sendResultMessage(response, msgwhat);

        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface generatePayCodeImpl: end ", false);
    }

    /**
     * queryPayResultImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     * @param payCode the payCode
     */
    public void queryPayResultImpl(AliInsideResponse response, int msgwhat, String payCode) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface queryPayResultImpl: start", false);
        try {
            QueryPayModel queryPayModel = new QueryPayModel();
            setBaseModelInfo(queryPayModel);
            queryPayModel.setPayCode(payCode);
            queryPayModel.setAppName(APP_NAME);

            OperationResult localOperationResult =
                    InsideOperationService.getInstance().startAction(mContext, queryPayModel);

            setOperationResult(response, localOperationResult);
            sendResultMessage(response, msgwhat);
        } catch (InsideOperationService.RunInMainThreadException e) {
            LogC.e("AliInsideInterface", getSubProcessPrefix() +
                    "AliInsideInterface querypay exception", false);
        }

        LogC.i("AliInsideInterface", getSubProcessPrefix() +
                "AliInsideInterface queryPayResultImpl: start ", false);
    }

    /**
     * doPushImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     * @param data the push data
     * @param dynamicIds the ids list.
     */
    public void doPushImpl(AliInsideResponse response, int msgwhat, String data, List<String> dynamicIds) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                " AliInsideInterface doPushImpl start", false);
        try {
            JSONObject pushObject = new JSONObject(data);
            if (!"".equals(JSONHelper.getStringValue(pushObject, "action"))) {
                LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                        " AliInsideInterface doPushImpl action not alipay inside:",
                        false);
                return;
            }

            String pushData = JSONHelper.getStringValue(pushObject, "data");
            PushRequestModel pushRequestModel = new PushRequestModel();
            setBaseModelInfo(pushRequestModel);
            pushRequestModel.setAppName(APP_NAME);
            pushRequestModel.setPushContext(pushData);
            pushRequestModel.setDynamicIds(dynamicIds);
            OperationResult localOperationResult =
                    InsideOperationService.getInstance().startAction(mContext, pushRequestModel);
            response.setResult(localOperationResult);

            LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                    " AliInsideInterface doPushImpl mResponse", false);
            sendResultMessage(response, msgwhat);
        } catch (JSONException e) {
            LogC.e("AliInsideInterface", getSubProcessPrefix() +
                    "AliInsideInterface doPush JSONException", false);
        } catch (InsideOperationService.RunInMainThreadException e) {
            LogC.e("AliInsideInterface", getSubProcessPrefix() +
                    "AliInsideInterface doPush RunInMainThreadException", false);
        }

        LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                " AliInsideInterface doPushImpl end", false);
    }

    /**
     * accountLoginOutImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     */
    public void accountLoginOutImpl(AliInsideResponse response, int msgwhat) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                " AliInsideInterface loginOutImpl start", false);

        try {
            AccountLogoutModel model = new AccountLogoutModel();
            setBaseModelInfo(model);
            OperationResult localOperationResult =
                    InsideOperationService.getInstance().startAction(mContext, model);
            response.setResult(localOperationResult);
            sendResultMessage(response, msgwhat);

            clearSelectPolicy();
        } catch (InsideOperationService.RunInMainThreadException e) {
            LogC.e("AliInsideInterface", getSubProcessPrefix() +
                    "AliInsideInterface loginOutImpl exception", false);
        }

        LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                " AliInsideInterface loginOutImpl end", false);
    }

    /**
     * jumpByGuidActionImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     * @param scheme the scheme
     * @param enforceAlipayClientVersion enforceAlipayClientVersion
     */
    public void jumpByGuidActionImpl(AliInsideResponse response, int msgwhat, String scheme,
            String enforceAlipayClientVersion) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                " AliInsideInterface jumpByGuidActionImpl start", false);

        try {
            JumpAlipaySchemeModel jumpGrantModel = new JumpAlipaySchemeModel();
            if (enforceAlipayClientVersion == null) {
                jumpGrantModel.setMinVersionCode(1);
            } else {
                jumpGrantModel.setMinVersionCode(Integer.parseInt(enforceAlipayClientVersion));
            }

            jumpGrantModel.setAlipayScheme(scheme);
            OperationResult operationResult =
                    InsideOperationService.getInstance().startAction(mContext, jumpGrantModel);
            response.setResult(operationResult);
            sendResultMessage(response, msgwhat);
        } catch (InsideOperationService.RunInMainThreadException e) {
            LogC.e("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                    " AliInsideInterface jumpByGuidActionImpl exception" +
                    " happen RunInMainThreadException", false);
        }
    }

    /**
     * switchPayChannelImpl
     *
     * @param response the response
     * @param msgwhat the msgwhat
     */
    public void switchPayChannelImpl(AliInsideResponse response, int msgwhat) {
        LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                " AliInsideInterface switchPayChannelImpl  start", false);
        try {
            SwitchChannelModel model = new SwitchChannelModel();
            setBaseModelInfo(model);
            OperationResult localOperationResult =
                    InsideOperationService.getInstance().startAction(mContext, model);
            response.setResult(localOperationResult);
            sendResultMessage(response, msgwhat);
        } catch (InsideOperationService.RunInMainThreadException e) {
            LogC.e("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                    " AliInsideInterface switchPayChannelImpl RunInMainThreadException", false);
        }

        LogC.i("AliInsideInterface", getSubProcessPrefix() + " _paymentcode_" +
                " AliInsideInterface switchPayChannelImpl end", false);
    }

    private void sendResultMessage(AliInsideResponse response, int msgwhat) {
        Handler localHandler = mHandler.get();
        if (response != null) {
            Message message = localHandler.obtainMessage(msgwhat);
            message.obj = response;
            message.sendToTarget();
        }
    }

    private String resolvePolicy() {
        if (mSelectPolicy == null) {
            mSelectPolicy = "default";
        } else {
            mSelectPolicy = "lastSelect";
        }
        return mSelectPolicy;
    }

    private void clearSelectPolicy() {
        mSelectPolicy = null;
    }
}
