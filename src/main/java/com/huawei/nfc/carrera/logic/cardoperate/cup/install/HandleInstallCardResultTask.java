/*
 * Delivers an install result to a callback on the thread of the given Handler. postResult stores
 * the values in fields and posts this object, and run hands them to the callback. Every queued run
 * reads the same fields, so a run still waiting sees the values of the latest post.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;

import java.util.HashMap;
import java.util.Map;

public class HandleInstallCardResultTask implements Runnable {
    public InstallCardResultCallback callback;
    public ErrorInfo errorInfo;
    public Handler handler;
    public String productId;
    public String refId;
    public int resultCode;
    public Map resultMap;

    public HandleInstallCardResultTask(Handler handler, InstallCardResultCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(int resultCode, String productId, String refId, ErrorInfo errorInfo) {
        this.resultCode = resultCode;
        this.productId = productId;
        this.refId = refId;
        this.errorInfo = errorInfo;
        this.handler.post(this);
    }

    public void postResultWithMap(int resultCode, @NonNull Map reqMap, ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
        this.resultMap = reqMap;
        // resultMap is set before posting, so run passes the caller's map through unchanged. Its
        // productId and refId entries must be Strings or the casts throw.
        postResult(resultCode, (String) reqMap.get("productId"), (String) reqMap.get("refId"), errorInfo);
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no callback the result is silently dropped.
        if (this.callback != null) {
            // Without a caller map, run builds one from only refId and productId.
            if (this.resultMap == null) {
                this.resultMap = new HashMap();
                this.resultMap.put("refId", this.refId);
                this.resultMap.put("productId", this.productId);
            }
            this.callback.onInstallCardResult(this.resultCode, this.resultMap, this.errorInfo);
        }
    }
}
