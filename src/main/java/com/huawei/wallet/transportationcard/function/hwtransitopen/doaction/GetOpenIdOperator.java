/*
 * Gives a verified caller app the wallet account's open ID for one issuer, plus a site flag.
 * runAction requires issuerID, a passing signature check, a matching app ID and the issuer among
 * the caller's authorized issuers. It also needs an account with a service country code.
 * requestOpenId then posts fetchOpenId to the handler and blocks until resultCode changes.
 * fetchOpenId asks the server and stores the reply in walletAccountId, and buildResponse combines
 * that with serviceCountryCode into the data object.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetOpenIdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetOpenIdResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenIdOperator extends TransitActionBaseOperator {
    public static final String METHOD_GET_WALLET_ACCOUNT_ID = "getWalletAccountId";
    public static final String TAG = GetOpenIdOperator.class.getSimpleName();
    /**
     * Returned when there is no account info or its service country code is empty.
     */
    public static final int ERROR_NO_ACCOUNT = 12002;
    /**
     * Returned for any nonzero return code in the server's open-ID reply.
     */
    public static final int ERROR_OPEN_ID = 12001;
    /**
     * Static monitor, shared by all instances; it pairs fetchOpenId with the thread waiting in
     * requestOpenId.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Site reported for service country "CN"; SITE_GLOBAL is reported for every other country.
     */
    public static final int SITE_CN = 1;
    public static final int SITE_GLOBAL = 2;

    public String walletAccountId = "";
    public String serviceCountryCode;

    public GetOpenIdOperator(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public String runAction(String callerPkg, Map<String, String> params) {
        String issuerID = params.get("issuerID");
        if (TextUtils.isEmpty(issuerID)) {
            LogC.e(TAG, "doAction issuerID is null");
            return buildResultJson(10001).toString();
        }

        // A failed signature check returns its own code unchanged; the remaining failures return
        // 10001.
        int signCheckResult = CheckHwNFCOpenApiUtil.getInstance(this.context).checkPkgSign(callerPkg);
        if (signCheckResult != 0) {
            LogC.e(TAG, "doCardSession checkPkgSign failed");
            return buildResultJson(signCheckResult).toString();
        }

        CheckHwNFCOpenApiUtil hwNFCOpenApiUtil = CheckHwNFCOpenApiUtil.getInstance(this.context);
        if (!hwNFCOpenApiUtil.isAppIdMatched(callerPkg, params)) {
            LogC.e(TAG, "doCardSession appId is not match with the caller's packageName");
            return buildResultJson(10001).toString();

        }

        List<String> authIssuers = CheckHwNFCOpenApiUtil.getInstance(this.context).getAuthIssuers(callerPkg);
        if (!authIssuers.contains(issuerID)) {
            LogC.e(TAG, "doAction transfered issuerId " + issuerID + " is not config.");
            return buildResultJson(10001).toString();
        }

        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getServiceCountryCode())) {
            return buildResultJson(ERROR_NO_ACCOUNT).toString();
        }

        // Kept for buildResponse, which picks the site from it.
        serviceCountryCode = accountInfo.getServiceCountryCode();
        requestOpenId(issuerID);
        return buildResponse();
    }

    /**
     * A nonzero resultCode returns the bare result. On success, e.g. with country "CN", data holds
     * walletAccountId and site 1; with "FR" it holds site 2.
     */
    private String buildResponse() {
        JSONObject jsonObj = buildResultJson(resultCode);
        if (resultCode != 0) {
            return jsonObj.toString();
        }
        try {
            JSONObject data = new JSONObject();
            data.put("walletAccountId", walletAccountId);
            if (TextUtils.equals(serviceCountryCode, "CN")) {
                data.put("site", SITE_CN);
            } else {
                data.put("site", SITE_GLOBAL);
            }
            jsonObj.put("data", data);
        } catch (JSONException e) {
            LogC.e(TAG, "parseResponse JSONException");
        }
        return jsonObj.toString();
    }

    public final void requestOpenId(String issuerId) {
        // Reset before posting, so the loop below waits for this request and not an earlier one.
        resultCode = -1;
        handler.post(() -> fetchOpenId(issuerId));

        // Wait until the posted task has fetched the open id.
        synchronized (LOCK) {
            try {
                // The flag is checked before each wait, so a result set before this block is
                // entered is seen; each wait lasts at most 12 seconds, then the flag is checked
                // again.
                while (resultCode == -1) {
                    LOCK.wait(12000L);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "loadIssuerInfo interupted");
            }
        }
    }

    public final void fetchOpenId(String issuerId) {
        // The server call runs while holding LOCK; the waiting thread has released the monitor
        // inside wait.
        synchronized (LOCK) {
            GetOpenIdRequest openIdRequest = new GetOpenIdRequest(issuerId);
            TransportCommonCardServer accessServer = new TransportCommonCardServer(context);

            GetOpenIdResponse openIdResponse = accessServer.getOpenId(openIdRequest);
            // The open ID is stored even on failure, but buildResponse reports it only when
            // resultCode is 0.
            walletAccountId = openIdResponse.getOpenId();
            if (openIdResponse.returnCode == 0) {
                resultCode = openIdResponse.returnCode;
            } else {
                resultCode = ERROR_OPEN_ID;
            }
            LOCK.notifyAll();
        }
    }
}
