/*
 * Posts fingerprint changes to the trade server's setConsumer endpoint. excuteBiz goes to
 * postSetFingers, which builds the body in buildRequestJson. That body holds common account fields
 * read from the current account record, plus a "data" object whose fields depend on the command
 * string. The "setupFP" and "uploadCer" commands attach a payment certificate and a signature over
 * user ID, package name, flash ID, nonce and finger list. "closeFP" and "updIdList" send the pay
 * password as the warrant instead, and an unrecognised command sends an empty data object.
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.TerminalInfo;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFingersBiz extends HttpsBaseBiz {
    private static final String TAG;
    private Context appContext;
    private String command;
    /**
     * Cloned in the constructor so later changes to the caller's array do not alter the request;
     * buildFpArray reads it for every command, so it must be non-null by the time buildRequestJson
     * runs.
     */
    private int[] fingerIds;
    private InitParams params;

    static {
        TAG = AllFingersBiz.class.getSimpleName();
    }

    public AllFingersBiz(Context context, String command, InitParams params, int[] fingerIds) {
        this.appContext = null;
        this.params = null;
        this.command = null;
        this.fingerIds = null;
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        this.params = params;
        this.command = command;
        if (fingerIds != null) {
            this.fingerIds = fingerIds.clone();
        }
    }

    /**
     * Produces a JSON array of strings prefixed "fp: ", for example {3, 7} gives ["fp: 3","fp:
     * 7"]; this exact text is both sent as fpList and concatenated into the signed source.
     */
    private static String buildFpArray(int[] array) {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < array.length; i++) {
            jArray.put("fp: " + array[i]);
        }
        return jArray.toString();
    }

    @Override
    public String excuteBiz() throws JSONException, IOException, TimeoutException {
        return postSetFingers();
    }

    private String postSetFingers() throws JSONException, IOException {
        String setFpUrl = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE") + "/client/auth/setConsumer.action";
        HttpPost post = new HttpPost(setFpUrl);
        String body = buildRequestJson();
        post.setEntity(new StringEntity(body, "UTF-8"));
        return executeWithDefaultTimeout(post, this.appContext);
    }

    private String buildRequestJson() throws JSONException {
        JSONObject consumerParams = new JSONObject();
        // The current account's user ID selects the stored pay account, which must exist, because
        // its user ID, service token, site ID and device ID are read below without a null check.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        AccountInfo account = PayAccountManager.queryAccountInfo(userId);
        consumerParams.put("userID", Configurations.getWalletMerchantId());
        consumerParams.put("clientID", account.getUserId());
        consumerParams.put("time", System.currentTimeMillis());
        consumerParams.put("requestId", Util.generateRequestID());
        Context context = PayCommonContext.getInstance().getApplicationContext();
        consumerParams.put("sdkVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        consumerParams.put("commander", "setFP");
        consumerParams.put("st", account.getServiceToken());
        String siteId = "" + account.getSiteId();
        if (!TextUtils.isEmpty(siteId)) {
            consumerParams.put("stSite", siteId);
        } else {
            consumerParams.put("stSite", "-1");
        }
        consumerParams.put("deviceID", account.getDeviceId());
        String packageName = context.getPackageName();
        consumerParams.put("walletAppId", packageName);
        JSONObject data = new JSONObject();
        String flashid = TerminalInfo.getEMMCID();
        // The nonce is the current time in milliseconds as text; the same value is sent in data
        // and included in the signed source, so both must use this one variable.
        String nonce = String.valueOf(System.currentTimeMillis());
        String fpList = buildFpArray(this.fingerIds);
        if ("setupFP".equals(this.command)) {
            consumerParams.put("orderNo", "setupFP");
            data.put("appID", packageName);
            data.put("flashid", flashid);
            PayHccmResponse hccmResponse = PayHccmRequestManager.getInstance().queryPayCertificate(this.params.getAccountId());
            // The signed source is a plain concatenation with no separators: user "u1", package
            // "p", flash ID "f", nonce "100" and fingers {3} sign the text u1pf100["fp: 3"].
            String signSource = userId + packageName + flashid + nonce + fpList;
            PayHccmResponse signResponse = PayHccmRequestManager.getInstance().signData(signSource);
            data.put("pubKeyCert", hccmResponse.getReturnStr());
            data.put("signature", signResponse.getReturnStr());
            data.put("nonce", nonce);
            data.put("warrant", this.params.payPassword);
            data.put("fpList", fpList);
        } else if ("closeFP".equals(this.command)) {
            consumerParams.put("orderNo", "closeFP");
            data.put("appID", packageName);
            data.put("flashid", TerminalInfo.getEMMCID());
            data.put("warrant", this.params.payPassword);
            data.put("fpList", fpList);
        } else if ("uploadCer".equals(this.command)) {
            consumerParams.put("orderNo", "uploadCer");
            data.put("appID", packageName);
            data.put("flashid", TerminalInfo.getEMMCID());
            data.put("pubKeyCert", PayHccmRequestManager.getInstance().queryPayCertificate(this.params.getAccountId()).getReturnStr());
            data.put("nonce", nonce);
            // uploadCer sends fpID -1 and no fpList in data, although fpList still enters the
            // signed source.
            data.put("fpID", -1);
            String signData = userId + packageName + flashid + nonce + fpList;
            data.put("signature", PayHccmRequestManager.getInstance().signData(signData).getReturnStr());
        } else if ("updIdList".equals(this.command)) {
            LogC.i(TAG, "Begin updateFpList....at AllFingersBiz", false);
            consumerParams.put("orderNo", "updIdList");
            data.put("flashid", TerminalInfo.getEMMCID());
            data.put("warrant", this.params.payPassword);
            // updIdList takes its IDs from buildUpdatedFpList rather than from the fingerIds given
            // to the constructor, and sends a nonce from params only when one is set.
            data.put("fpList", buildUpdatedFpList());
            if (!TextUtils.isEmpty(this.params.getNonce())) {
                data.put("nonce", this.params.getNonce());
            }
        }
        consumerParams.put("packageName", packageName);
        // data is stored as a JSON string, not a nested object, so the server receives it as
        // escaped text inside the outer body.
        consumerParams.put("data", data.toString());
        // The noise stamp is added last, under the key "noiseStamp"; the other requests here use
        // "noisetamp".
        String noisetantp = BaseWalletPayRequest.generateNoiseTamp();
        consumerParams.put("noiseStamp", noisetantp);
        LogC.w(TAG, "noiseStamp", false);
        return consumerParams.toString();
    }

    /**
     * Local updates (the SMS-checked path) read the IDs stored for this context; otherwise the changed IDs are used. A
     * null result from either throws on length.
     */
    private String buildUpdatedFpList() {
        String[] fpList;
        if (this.params.isNeedSms()) {
            fpList = AddChangeFingerController.getLocalUploadFpIds(this.appContext);
        } else {
            fpList = AddChangeFingerController.getChangedFpIds();
        }
        JSONArray jArray = new JSONArray();
        int length = fpList.length;
        for (int i = 0; i < length; i++) {
            jArray.put(fpList[i]);
        }
        return jArray.toString();
    }
}
