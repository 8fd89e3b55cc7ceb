/*
 * Builds the signed JSON body for fingerprint payment operations. The type string given to the
 * constructor chooses the operation: setting up, closing, uploading a certificate or updating the
 * fingerprint id list. setRequestJson first writes the shared envelope fields through
 * setBaseCommon, then fills a separate data object for the chosen type. It nests that object as a
 * string under data and signs the whole envelope last. Setup and certificate upload fetch a
 * payment certificate and a signature from PayHccmRequestManager.
 */
package com.huawei.pay.server.payapi.wallet.setallfinger;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.device.TerminalInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class SetAllFingerRequest extends BaseWalletPayRequest<InitParams> {
    private static final String CLOSE_FINGER = "closeFP";
    private static final String SETUP_CERTIFICATE = "uploadCer";
    private static final String SETUP_FINGER = "setupFP";
    private static final String SET_FINGER = "setFP";
    private static final String TAG = "SetAllFingerRequest";
    private static final String UPD_ID_LIST = "updIdList";
    /**
     * Fingerprint ids given at construction. They make up the fp list for setup and close and part
     * of the signed text, while the id-list update reads its ids from AddChangeFingerController
     * instead.
     */
    private int[] fpList;
    private String type;

    public SetAllFingerRequest(int[] fpList, String type) {
        this.type = type;
        this.fpList = fpList;
    }

    @Override
    public void setRequestJson(InitParams fingerRequestParams, Context context) throws JSONException {
        JSONObject dataJson = new JSONObject();
        JSONObject requestJson = new JSONObject();
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        String appPackage = PayCommonContext.getInstance().getContext().getPackageName();
        setBaseCommon(requestJson, userId, appPackage);
        String flashId = TerminalInfo.getFlashId();
        // The millisecond nonce is both sent and included in the signed text, so the same value
        // has to appear in both places.
        String nonce = String.valueOf(System.currentTimeMillis());
        String uploadFingerIds1 = getFpList(this.fpList);
        if (SETUP_FINGER.equals(this.type)) {
            requestJson.put("orderNo", SETUP_FINGER);
            dataJson.put("appID", appPackage);
            dataJson.put("flashid", flashId);
            PayHccmResponse certificate = PayHccmRequestManager.getInstance().queryPayCertificate(fingerRequestParams.getAccountId());
            // The signed text is the plain concatenation of userId, package, flash id, nonce and
            // the fp list JSON; for example, fpList {3} appends the text ["fp: 3"] at the end.
            PayHccmResponse signdata = PayHccmRequestManager.getInstance().signData(userId + appPackage + flashId + nonce + uploadFingerIds1);
            dataJson.put("pubKeyCert", certificate.getReturnStr());
            dataJson.put("signature", signdata.getReturnStr());
            dataJson.put("nonce", nonce);
            dataJson.put("warrant", fingerRequestParams.secretData);
            dataJson.put("fpList", uploadFingerIds1);
        } else if (CLOSE_FINGER.equals(this.type)) {
            requestJson.put("orderNo", CLOSE_FINGER);
            dataJson.put("appID", appPackage);
            dataJson.put("flashid", TerminalInfo.getFlashId());
            dataJson.put("warrant", fingerRequestParams.secretData);
            dataJson.put("fpList", uploadFingerIds1);
        } else if (SETUP_CERTIFICATE.equals(this.type)) {
            requestJson.put("orderNo", SETUP_CERTIFICATE);
            dataJson.put("appID", appPackage);
            dataJson.put("flashid", TerminalInfo.getFlashId());
            dataJson.put("pubKeyCert", PayHccmRequestManager.getInstance().queryPayCertificate(fingerRequestParams.getAccountId()).getReturnStr());
            dataJson.put("nonce", nonce);
            // Certificate upload sends fpID -1 and signs the same concatenation as setup, fp list
            // included, even though no fpList field is sent.
            dataJson.put("fpID", -1);
            dataJson.put("signature", PayHccmRequestManager.getInstance().signData(userId + appPackage + flashId + nonce + uploadFingerIds1).getReturnStr());
        } else if (UPD_ID_LIST.equals(this.type)) {
            updateList(requestJson, dataJson, fingerRequestParams, context);
        } else {
            LogC.info(TAG, "error");
        }
        // data is nested as a JSON string rather than an object, and it must be added before
        // signing so that the signature includes it.
        requestJson.put("data", dataJson.toString());
        requestJson.put("noSign", CryptoUtil.signJsonObject(requestJson));
        LogC.errorWithFlag(TAG, "noiseStamp", false);
        setRequestJson(requestJson.toString());
    }

    /**
     * Each id becomes a string with the prefix "fp: ", so {3, 7} gives ["fp: 3","fp: 7"] and an
     * empty array gives [].
     */
    private String getFpList(int[] fpArray) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < fpArray.length; i++) {
            array.put("fp: " + fpArray[i]);
        }
        return array.toString();
    }

    private String getUploadFpList(InitParams fingerRequestParams, Context context) {
        String[] idList;
        // When SMS is needed, the ids come from the locally stored upload list for this context;
        // otherwise they come from the changed ids tracked by AddChangeFingerController.
        if (fingerRequestParams.isNeedSms()) {
            idList = AddChangeFingerController.getLocalUploadFpIds(context);
        } else {
            idList = AddChangeFingerController.getChangedFpIds();
        }
        JSONArray array = new JSONArray();
        for (String str : idList) {
            array.put(str);
        }
        return array.toString();
    }

    /**
     * Fills the envelope fields shared by every type, taking the client id, token, site and device
     * from the account looked up by the given id.
     */
    private void setBaseCommon(JSONObject requestJson, String accountId, String appPackage) throws JSONException {
        String stSite;
        String deviceId;
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(accountId);
        requestJson.put("sourceID", "HWWallet");
        requestJson.put("userID", Configurations.getUserId());
        requestJson.put("walletAppId", appPackage);
        if (accountInfo != null) {
            requestJson.put("clientID", accountInfo.getUserId());
            requestJson.put("at", accountInfo.getAccessToken());
            // The site id is turned into text by string concatenation, so stSite is only empty
            // when no account was found.
            stSite = "" + accountInfo.getSiteId();
            deviceId = accountInfo.getDeviceId();
        } else {
            stSite = "";
            deviceId = "";
        }
        requestJson.put("time", System.currentTimeMillis());
        requestJson.put("requestId", Util.generateTimestampId());
        requestJson.put("sdkVersion", String.valueOf(PackageUtil.getVersionCode(PayCommonContext.getInstance().getContext())));
        requestJson.put("commander", SET_FINGER);
        // Missing site or device values are sent as "-1", so without an account both stSite and
        // deviceID are "-1".
        if (TextUtils.isEmpty(stSite)) {
            stSite = "-1";
        }
        requestJson.put("stSite", stSite);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "-1";
        }
        requestJson.put("deviceID", deviceId);
        requestJson.put("noiseStamp", BaseWalletPayRequest.generateNoiseTamp());
        requestJson.put("packageName", appPackage);
    }

    /**
     * Writes the id-list update payload. The nonce is added only when the params carry a non-empty
     * one, unlike setup, which always makes its own.
     */
    private void updateList(JSONObject requestJson, JSONObject data, InitParams fingerRequestParams, Context context) throws JSONException {
        LogC.infoWithFlag(TAG, "Begin updateFpList....at AllFingersBiz", false);
        requestJson.put("orderNo", UPD_ID_LIST);
        data.put("flashid", TerminalInfo.getFlashId());
        data.put("warrant", fingerRequestParams.secretData);
        data.put("fpList", getUploadFpList(fingerRequestParams, context));
        if (!TextUtils.isEmpty(fingerRequestParams.getNonce())) {
            data.put("nonce", fingerRequestParams.getNonce());
        }
    }
}
