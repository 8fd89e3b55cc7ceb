/*
 * Runs the overseas fingerprint list query and announces its outcome with an in-app broadcast.
 * queryOverseaFingerList first requires service-token auth for "wallet.payfinger.query". It then
 * resolves the server address, fills the request with the device ID and the current biometric
 * nonce, and runs an OverseaFingerListQueryTask through processTask.
 * sendFingerPrintUpdateBroadcast takes such a response and broadcasts its fingerprint ID together
 * with a flag. The flag is the built sign result or, for a cleared fingerprint, a fixed marker.
 */
package com.huawei.nfc.carrera.logic.oversea;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.logic.oversea.model.QueryOverseaFingerListRequest;
import com.huawei.nfc.carrera.logic.oversea.model.QueryOverseaFingerListResponse;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.common.biometric.finger.OverSeaPayFingerCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONObject;

public class OverseaFingerQueryManger {
    public static final String TAG = OverseaFingerQueryManger.class.getSimpleName();

    public static QueryOverseaFingerListResponse queryOverseaFingerList(Context context) {
        LogC.info(TAG, "queryOverseaFingerList start", false);
        // Used only as a gate: a missing or empty token returns null, which callers must tell
        // apart from a response carrying an error returnCode.
        JSONObject serviceTokenAuth = JSONHelper.getServiceTokenAuth("wallet.payfinger.query");
        if (serviceTokenAuth == null || TextUtils.isEmpty(serviceTokenAuth.toString())) {
            LogC.error(TAG, "queryOverseaFingerList serviceTokenAuth == null", false);
            return null;
        }
        // The same service-type key that names the request also selects its server address.
        String queryFingerListUrl = AddressNameMgr.getInstance()
                .getAddressWithAccount("wallet.payfinger.query", "VirtualCard", null, context);
        QueryOverseaFingerListRequest request = new QueryOverseaFingerListRequest();
        request.setDeviceId(OverSeaPayFingerCommonUtil.getDeviceId2());
        // The nonce sent here comes back in the response, where sendFingerPrintUpdateBroadcast
        // requires it for a normal update.
        request.setNonce(BiometricSecurityEnhanceManager.getInstance().getNonce());
        request.setIsNeedServiceTokenAuth(true);
        OverseaFingerListQueryTask fingerListQueryTask = new OverseaFingerListQueryTask(context, queryFingerListUrl);

        // processTask returns the response directly, so this method finishes only after the task
        // does.
        QueryOverseaFingerListResponse result = fingerListQueryTask.processTask(request);
        LogC.info(TAG, "queryOverseaFingerList end , response.returnCode = " + result.returnCode, false);
        return result;
    }

    public static void sendFingerPrintUpdateBroadcast(QueryOverseaFingerListResponse quyPayFpListResp) {
        if (quyPayFpListResp == null) {
            LogC.error(TAG, "sendFingerPrintUpdateBroadcast response == null", false);
            return;
        }
        LogC.debug(TAG, "sendFingerPrintUpdateBroadcast", false);
        // Default flag is the signed result built by the response; it is replaced below only in
        // the cleared case.
        String intentFlag = quyPayFpListResp.buildSignResult();

        // A fingerprint ID of "-1" switches to the "server clear sign" flag and skips the nonce
        // and sign check. Any other ID needs both, or nothing is sent.
        if ("-1".equals(quyPayFpListResp.resolveFingerprintId())) {
            intentFlag = "server clear sign";
        } else if (TextUtils.isEmpty(quyPayFpListResp.getNonce()) || TextUtils
                .isEmpty(quyPayFpListResp.getSignResult())) {
            LogC.error(TAG, "sendFingerPrintUpdateBroadcast getNonce is null || getSignResult is null", false);
            return;
        }
        Intent broadcastIntent = new Intent();
        try {
            // Setting the package keeps the intent inside this app. An IllegalArgumentException
            // while filling it aborts the send.
            broadcastIntent.setPackage(BaseCommonContext.getInstance().getContext().getPackageName());
            broadcastIntent.setAction("com.huawei.wallet.nfc.action.FP_MANAGER");
            broadcastIntent.putExtra("com.huawei.wallet.nfc.extra.FID", quyPayFpListResp.resolveFingerprintId());
            broadcastIntent.putExtra("BIOMETRIC_INTENT_FLAG", intentFlag);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "sendFingerPrintUpdateBroadcast with IllegalArgumentException", false);
            return;
        }
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(PayCommonContext.getInstance().getContext());
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(broadcastIntent);
        } else {
            LogC.error(TAG, "localBroadcastManager is null ", false);
        }
    }
}
