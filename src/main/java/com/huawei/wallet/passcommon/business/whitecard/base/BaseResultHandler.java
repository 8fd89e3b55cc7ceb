package com.huawei.wallet.passcommon.business.whitecard.base;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;

/**
 * Hands the result of a white card operation to its callbacks on the given (main) handler.
 */
public class BaseResultHandler {
    private final Handler handler;
    private final BaseCallback callback;
    private WhiteCardAidCallback aidCallback;
    private ResultCallBack resultCallBack;
    private String resultId;

    public BaseResultHandler(Handler handler, BaseCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public BaseResultHandler(Handler handler, BaseCallback callback, WhiteCardAidCallback aidCallback) {
        this(handler, callback);
        this.aidCallback = aidCallback;
    }

    public BaseResultHandler(Handler handler, BaseCallback callback, ResultCallBack resultCallBack) {
        this(handler, callback);
        this.resultCallBack = resultCallBack;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void onCardAdded(String aid) {
        if (aidCallback != null) {
            handler.post(() -> aidCallback.returnAid(aid));
        }
    }

    public void onResult(int resultCode, Object data) {
        handleResult(resultCode, data);
    }

    public void handleResult(int resultCode, Object data) {
        handler.post(() -> dispatch(resultCode, data));
    }

    private void dispatch(int resultCode, Object data) {
        if (resultCallBack != null) {
            resultCallBack.onResult(resultCode, data);
        }
        if (resultCode == BaseCallback.RESULT_OK && resultId != null && aidCallback != null) {
            aidCallback.returnAid(resultId);
        }
        if (callback == null) {
            return;
        }
        ErrorInfo errorInfo = data instanceof ResultInfo ? ((ResultInfo) data).getErrorInfo()
                : data instanceof ErrorInfo ? (ErrorInfo) data : null;
        if (resultCode < 0 || (resultCode != BaseCallback.RESULT_OK && errorInfo != null)) {
            callback.onError(resultCode, errorInfo);
        } else {
            callback.onStateChanged(resultCode);
        }
    }
}
