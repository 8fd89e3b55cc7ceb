package com.huawei.membership.sdk.callback;

import com.huawei.membership.sdk.contracts.CommonRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a Retrofit answer to a BaseCallback: a body with result code "0" is a success, any other
 * code or HTTP status a failure, and a transport error an error.
 */
public class CallbackWrapper<T extends CommonRes> implements Callback<T> {
    private static final String SUCCESS_CODE = "0";

    private final BaseCallback callback;

    public CallbackWrapper(BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (callback == null) {
            return;
        }
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onFailure(String.valueOf(response.code()), response.message());
        } else if (SUCCESS_CODE.equals(body.getResultCode())) {
            callback.onSuccess(body);
        } else {
            callback.onFailure(body.getResultCode(), null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (callback != null) {
            callback.onError("-1", t == null ? null : t.getMessage());
        }
    }
}
