/*
 * Builds a set-biometric-feature request for the current wallet account and routes the server
 * reply back to a caller's Handler. createParams fills SetBiometricFeatureParams from account,
 * package and device data and, for the setup or close action, a JSON data payload whose fpList
 * comes from buildFpList. sendSetBiometricFeature builds those params, picks the domestic or
 * overseas implementation by account type and passes a BiometricIRequestCallback. That callback
 * copies request context from the same params object into the response and posts either the
 * success or the failure message.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.face.SetBiometricFeatureOverSeaImpl;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.pay.server.payapi.impl.biometricfeature.SetBiometricFeatureImpl;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.TerminalInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * set biometric feature helper.
 */
public class SetBiometricFeatureHelper {

    /**
     * string TAG.
     */
    public static final String TAG = SetBiometricFeatureHelper.class.getSimpleName();

    /**
     * ACTION to set fingerprint.
     */
    public static final String ACTION_SET_FP = "setFP";

    /**
     * ACTION to setup fingerprint.
     */
    public static final String ACTION_SETUP_FP = "setupFP";

    /**
     * ACTION to close fingerprint.
     */
    public static final String ACTION_CLOSE_FP = "closeFP";

    /**
     * get tag.
     *
     * @return log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * create set biometric feature params for send.
     *
     * @param initParams
     *            init param about biometric feature
     * @param action
     *            Action about set biometric feature
     * @return return the param to set biometric feature that can be handle.
     */
    public static SetBiometricFeatureParams createParams(InitParams initParams,
            String action) {
        // The signed-in account's user id is the lookup key for the stored pay account, and it is
        // also reused as cardNo in the signed data below.
        String cardNo = AccountManager.getInstance().getAccountInfo().getUserId();
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(cardNo);

        SetBiometricFeatureParams params = new SetBiometricFeatureParams();
        // The request userId is a configured default, while the card number carries the account's
        // own user id.
        params.setUserId(Configurations.getDefaultUserId());
        params.setCardNo(accountInfo.getUserId());
        // The timestamp here and the nonce below are read from the clock separately, so they can
        // differ by a few milliseconds.
        params.setTimestamp(String.valueOf(System.currentTimeMillis()));
        params.setRequestId(Util.generateRequestID());

        PayCommonContext instance = PayCommonContext.getInstance();
        Context context = instance.getContext();
        params.setVersionCode(String.valueOf(PackageUtil.getVersionCode(context)));
        // The method is setFP for every action; only the operation field set below tells setup and
        // close apart.
        params.setMethod(ACTION_SET_FP);
        params.setSt(accountInfo.getServiceToken());
        String siteId = accountInfo.getSiteId() + "";
        if (!TextUtils.isEmpty(siteId)) {
            params.setStSite(siteId);
        } else {
            params.setStSite("-1");
        }
        // extendInfo is left unset when extraData is null or empty, rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(initParams.extraData)) {
            params.setExtendInfo(initParams.extraData);
        }
        params.setDeviceId(accountInfo.getDeviceId());
        String packageName = context.getPackageName();
        params.setPackageName(packageName);

        // For any action other than setupFP or closeFP this object stays empty, so the data field
        // becomes "{}".
        JSONObject object = new JSONObject();
        String flashId = TerminalInfo.getFlashId();
        // The nonce is the current time in milliseconds as text, e.g. 1700000000000 becomes
        // "1700000000000".
        String nonce = String.valueOf(System.currentTimeMillis());
        if (ACTION_SETUP_FP.equals(action)) {
            params.setOperation(ACTION_SETUP_FP);
            try {
                object.put("appID", packageName);
                object.put("flashid", flashId);

                // Only domestic accounts add the certificate and signature; overseas setup
                // requests carry just appID, flashid, nonce, warrant and fpList.
                if (AccountComonUtil.isDomesticAccount()) {
                    PayHccmResponse getCertResponse = PayHccmRequestManager.getInstance().queryPayCertificate(cardNo);
                    String fpList = buildFpList(initParams);
                    // The signed text joins the parts with no separators. For example, cardNo
                    // "u1", package "p", flashId "f", nonce "5" and bindId "7" give
                    // u1pf5["face:7"]. The same nonce and fpList values are put into the payload
                    // below.
                    String data = cardNo + packageName + flashId + nonce + fpList;
                    PayHccmResponse scRequestResponse = PayHccmRequestManager.getInstance().signData(data);

                    object.put("pubKeyCert", getCertResponse.getReturnStr());
                    object.put("signature", scRequestResponse.getReturnStr());
                }

                object.put("nonce", nonce);
                object.put("warrant", initParams.secretData);
                object.put("fpList", buildFpList(initParams));
            } catch (JSONException e) {
                LogC.error(getTag(), "createSetBiometricFeatureParams JSONException", false);
            }
        } else if (ACTION_CLOSE_FP.equals(action)) {
            // Close requests send no nonce, certificate or signature, only the app, device,
            // warrant and fpList fields.
            params.setOperation(ACTION_CLOSE_FP);

            try {
                object.put("appID", packageName);
                object.put("flashid", TerminalInfo.getFlashId());
                object.put("warrant", initParams.secretData);
                object.put("fpList", buildFpList(initParams));
            } catch (JSONException e) {
                LogC.error(getTag(), "createSetBiometricFeatureParams JSONException", false);
            }
        }

        params.setCallerPackageName(packageName);
        // The payload is serialized here, so later changes to object would not reach the request.
        params.setData(object.toString());
        return params;
    }

    /**
     * build api fp List.
     *
     * @param initParams
     *            init param data object
     * @return return the fp list by string format.
     * @throws JSONException
     *             occur in this method
     */
    public static String buildFpList(InitParams initParams)
            throws JSONException {
        // The result is always a JSON array string. An empty or null bindId gives "[]", and bindId
        // "12" gives ["face:12"].
        JSONArray jsonArray = new JSONArray();
        String fpId = initParams.bindId;
        if (!TextUtils.isEmpty(fpId)) {
            jsonArray.put("face:" + fpId);
        }
        return jsonArray.toString();
    }

    /**
     * send set biometric feature request.
     *
     * @param handler
     *            handler for callback
     * @param successWhat
     *            success message
     * @param failWhat
     *            fail message
     * @param initParams
     *            init param data object
     * @param action
     *            Action about set biometric feature
     */
    public static void sendSetBiometricFeature(Handler handler,
            int successWhat, int failWhat, InitParams initParams,
            String action) {
        // Params are built on the calling thread. For a domestic setup this includes the
        // certificate query and signing calls made through PayHccmRequestManager.
        SetBiometricFeatureParams params = createParams(initParams, action);

        PayCommonContext instance = PayCommonContext.getInstance();
        // The implementation is chosen with the same domestic-account check that createParams
        // used. The callback receives the params object so it can fill in the response later.
        Context context = instance.getContext();
        (AccountComonUtil.isDomesticAccount() ? new SetBiometricFeatureImpl() : new SetBiometricFeatureOverSeaImpl())
                .setFeature(context, params, new BiometricIRequestCallback(
                        handler, params, successWhat, failWhat));
    }

    /**
     * callback for set biometric feature request.
     */
    public static class BiometricIRequestCallback implements
            IRequestCallback<SecurityEnhanceRequestResponseBase> {

        /**
         * param data object.
         */
        public SetBiometricFeatureParams params;

        /**
         * success return flag.
         */
        public int successWhat;

        /**
         * fail return flag.
         */
        public int failWhat;

        /**
         * handler used to send msg.
         */
        public Handler handler;

        /**
         * init callback.
         *
         * @param handler
         *            handler for callback
         * @param params
         *            param data object
         * @param successWhat
         *            success message
         * @param failWhat
         *            fail message
         */
        public BiometricIRequestCallback(Handler handler, SetBiometricFeatureParams params, int successWhat,
            int failWhat) {
            // The fields are public and mutable, so onResult uses whatever values they hold when
            // the result arrives.
            this.params = params;
            this.handler = handler;
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        /**
         * on result.
         *
         * @param baseResult
         *            response from IRequestCallback
         */
        @Override
        public void onResult(SecurityEnhanceRequestResponseBase baseResult) {
            // With no handler the result is only logged; no message is sent for either outcome.
            if (handler == null)
                LogC.error(getTag(), "SetBiometricFeatureHelper error handler is null", false);
            else if (baseResult != null) {
                // Request context from the sent params is copied onto the response object. This
                // lets the message receiver read the nonce, card number and fingerprint data
                // derived from the params status along with the server result.
                baseResult.setNonce(params.getNonce());
                baseResult.setClientId(params.getCardNo());
                baseResult.setFpList(BiometricSecurityEnhanceManager.getInstance().getFpListFromSetParams(
                                params.getStatus()));
                baseResult.setFpId(BiometricSecurityEnhanceManager.getInstance().getFpIdFromSetParams(params.getStatus()));
                String returnCode = baseResult.getReturnCode();
                // Only the exact return code "0" counts as success; any other code, including
                // null, is logged and sent with failWhat.
                if ("0".equals(returnCode)) {
                    handler.sendMessage(handler.obtainMessage(
                            successWhat, baseResult));
                } else {
                    LogC.warn(getTag(), "fail to setBiometricFeature "
                            + returnCode, false);
                    handler.sendMessage(handler.obtainMessage(failWhat,
                            baseResult));
                }

            } else {
                LogC.error(getTag(),
                        "SetBiometricFeatureHelper callback, but result is error.",
                        false);
                // On a null result, failWhat is sent with a null obj, so receivers of the failure
                // message must handle a missing response.
                handler.sendMessage(handler.obtainMessage(failWhat, null));
            }
        }
    }
}
