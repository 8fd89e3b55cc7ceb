/*
 * Serves as the base for request objects: each instance stores a checkout level taken at
 * construction and can hold an enSessionKey string. excuteReqBefore turns the asynchronous
 * public-key fetch of PublicKeyManager2 into a blocking call. It saves any returned key and
 * returns whether the fetch succeeded.
 */
package com.huawei.petalpay.checkout.request.base;

import android.content.Context;

import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.PublicKeyManager2;
import com.huawei.petalpay.checkout.network.security.PublicKeyInfo;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.getpubkey.resp.GetPubKeyResponse;

import java.util.concurrent.CountDownLatch;

public class BaseReq {
    private static final String TAG = "BaseReq";
    /**
     * transient keeps this value out of Java serialization of the request.
     */
    private transient String enSessionKey;
    /**
     * Evaluated once per instance at construction; setCheckoutLevelN can replace it later.
     */
    public String checkoutLevelN = CommonUtil2.obtainCheckoutLevel();

    /** Fetches the public key synchronously, blocking until the request completes. */
    public boolean excuteReqBefore(Context context, String extra) {
        // A one-element array lets the callbacks, which can only capture effectively final locals,
        // write the result back.
        boolean[] success = {false};
        PetalPayLogger.logWithTag(TAG, "excuteReqBefore, start getPublicKey", false);
        if (context == null) {
            LogUtil3.logError(TAG, "context is null", false);
            return false;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        PublicKeyInfo publicKeyInfo = PublicKeyManager2.publicKeyInfo;
        PublicKeyManager2.SingletonHolder.INSTANCE.getPublicKey(context, new ResponseCallback<GetPubKeyResponse>() {
            @Override
            public void onSuccess(GetPubKeyResponse getPubKeyResponse) {
                PetalPayLogger.logWithTag(BaseReq.TAG, "onSuccess", false);
                if (getPubKeyResponse != null) {
                    PublicKeyInfo publicKeyInfo = PublicKeyManager2.publicKeyInfo;
                    PublicKeyManager2.SingletonHolder.INSTANCE.savePublicKey(context, getPubKeyResponse);
                }
                // Success is reported even when the response is null; only the saving of the key
                // depends on a non-null response.
                success[0] = true;
                countDownLatch.countDown();
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(BaseReq.TAG, "onFailed", false);
                success[0] = false;
                countDownLatch.countDown();
            }
        });
        try {
            // await has no timeout, so if neither callback runs, the call never returns. On
            // interrupt it stops waiting and returns the flag as it stands.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil3.logError(TAG, "countDownLatch InterruptedException ", false);
        }
        return success[0];
    }

    public String getCheckoutLevelN() {
        return this.checkoutLevelN;
    }

    public String getEnSessionKey() {
        return this.enSessionKey;
    }

    public void setCheckoutLevelN(String checkoutLevelN) {
        this.checkoutLevelN = checkoutLevelN;
    }

    public void setEnSessionKey(String enSessionKey) {
        this.enSessionKey = enSessionKey;
    }
}
