/*
 * A response callback for a public key refresh request. On success it stores the returned key
 * through the PublicKeyManager2 singleton, using the context given at construction; on failure it
 * only logs.
 */
package com.huawei.petalpay;

import android.content.Context;

import com.huawei.petalpay.checkout.network.security.PublicKeyInfo;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.getpubkey.resp.GetPubKeyResponse;

public final class PublicKeyRefreshCallback implements ResponseCallback {
    public final Context appContext;

    public PublicKeyRefreshCallback(Context context) {
        // Kept as given; savePublicKey receives exactly this context.
        this.appContext = context;
    }

    @Override
    public void onSuccess(Object result) {
        GetPubKeyResponse rsp = (GetPubKeyResponse) result;
        PublicKeyInfo info = PublicKeyManager2.publicKeyInfo;
        PetalPayLogger.logWithTag("s4", "refresh public key success", false);
        // A null response is still logged as a success but saves nothing.
        if (rsp != null) {
            // 保存返回的公钥信息
            PublicKeyManager2.SingletonHolder.INSTANCE.savePublicKey(appContext, rsp);
        }
    }

    @Override
    public void onFailed(ErrorMessage error) {
        PublicKeyInfo info = PublicKeyManager2.publicKeyInfo;
        LogUtil3.logError("s4",
            "refresh public key fail", false);
    }
}
