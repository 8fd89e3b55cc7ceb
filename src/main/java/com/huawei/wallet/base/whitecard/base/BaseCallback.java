package com.huawei.wallet.base.whitecard.base;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * 这里是所有callback的基类
 */

public interface BaseCallback {
    /**
     * RESULT_OK is 0, and the failure codes here are all negative, including RESULT_CODE_UNKNOWN.
     */
    int RESULT_OK = 0;
    int RESULT_FAILED = -1;
    int RESULT_CODE_UNKNOWN = -999;
    int STATE_CODE_2 = 2;

    //统一结果码值错误码
    int RESULT_CODE_MINUS_3 = -3;
    int RESULT_CODE_MINUS_4 = -4;
    int RESULT_CODE_MINUS_5 = -5;

    int RESULT_CODE_MINUS_401 = -401;
    int RESULT_CODE_MINUS_408 = -408;

    /**
     * State codes are positive, so they never collide with the result codes above.
     */
    int STATE_CODE_8 = 8;
    int STATE_CODE_9 = 9;
    int STATE_CODE_10 = 10;
    int STATE_CODE_11 = 11;
    int STATE_CODE_12 = 12;
    int STATE_CODE_13 = 13;
    int STATE_CODE_14 = 14;

    /**
     * The callback whose default result or state method is running on this thread.
     */
    ThreadLocal<BaseCallback> ERROR_DEFAULT_CALLER = new ThreadLocal<>();
    ThreadLocal<BaseCallback> STATE_DEFAULT_CALLER = new ThreadLocal<>();

    /**
     * 结果回调
     */
    default void onError(int resultCode, ErrorInfo errorInfo) {
        BaseCallback previous = ERROR_DEFAULT_CALLER.get();
        if (previous == this) {
            return;
        }
        ERROR_DEFAULT_CALLER.set(this);
        try {
            onFail(resultCode, errorInfo);
        } finally {
            ERROR_DEFAULT_CALLER.set(previous);
        }
    }

    /**
     * 进度条回调
     */
    default void onStateChanged(int stateCode) {
        BaseCallback previous = STATE_DEFAULT_CALLER.get();
        if (previous == this) {
            return;
        }
        STATE_DEFAULT_CALLER.set(this);
        try {
            onSuccess(stateCode);
        } finally {
            STATE_DEFAULT_CALLER.set(previous);
        }
    }

    /**
     * The same two callbacks under the names some callers implement or call; an implementation
     * overrides one name of each pair.
     */
    default void onFail(int resultCode, ErrorInfo errorInfo) {
        onError(resultCode, errorInfo);
    }

    default void onSuccess(int stateCode) {
        onStateChanged(stateCode);
    }
}
