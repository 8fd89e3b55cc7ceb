/*
 * Confirms real-name information with the server using hybrid encryption. run checks its inputs,
 * fetches the server's RSA public key from the dictionary, encrypts the request's parameter with a
 * fresh AES key and RSA-encrypts that key. It then sends the request and reports the server's
 * response. Every path in run ends in exactly one notifyResult call, with null when a local check
 * fails.
 */
package com.huawei.wallet.transportationcard.function.gtrain.server;

import android.content.Context;
import android.util.Base64;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.security.AesUtils;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RealNameConfirmRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RealNameConfirmResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.gtrain.RailwayConstant;
import com.huawei.wallet.transportationcard.function.gtrain.utils.RailwayEncryptUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 实名信息确认
 */
public class RealNameConfirmRunnable implements Runnable {
    public static final String TAG = "RealNameConfirmRunnable";

    public final Context context;

    public final WalletResultCallBack<RealNameConfirmResponse> callback;

    public final RealNameConfirmRequest request;

    public RealNameConfirmRunnable(Context context, RealNameConfirmRequest request,
        WalletResultCallBack<RealNameConfirmResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Skips delivery when no callback was given, so callers may pass null.
     */
    public final void notifyResult(RealNameConfirmResponse response) {
        if (callback != null) {
            callback.onResult(response);
        }
    }

    @Override
    public void run() {
        if (context == null || request == null) {
            notifyResult(null);
            return;
        }
        // Dictionary lookup done inside run; a missing or blank key stops here with a null result.
        String publicKey = GetDicUtil.getDicDataSync(RailwayConstant.PUBLIC_KEY_NAME,
            RailwayConstant.SERVER_PUBLIC_KEY_NAME);
        if (StringUtil.isEmpty(publicKey, true)) {
            LogC.e(TAG, "get public key failed.");
            notifyResult(null);
            return;
        }

        if (StringUtil.isEmpty(request.getParam(), true)) {
            notifyResult(null);
            return;
        }

        // A new 16-byte AES key for each run; it leaves only as its Base64 text encrypted with the
        // server's RSA key.
        byte[] aesKey = AesUtils.generateSecureRandom(16);
        String encryptParam = RailwayEncryptUtil.encryptDataByAesGcm(request.getParam(), aesKey);
        String encryptKey = RailwayEncryptUtil.encryptWithRsaPublicKey(publicKey, Base64.encodeToString(aesKey,
            Base64.NO_WRAP));
        // The request is changed in place, so running this object twice would encrypt the already
        // encrypted parameter.
        request.setParam(encryptParam);
        request.setEncryptedKey(encryptKey);
        TransportCommonCardServer server = new TransportCommonCardServer(context, "TransportationCard");
        notifyResult(server.realNameConfirm(request));
    }
}
