package com.huawei.petalpaysdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.aidl.PetalPayReq;
import com.huawei.petalpayprepaysdk.api.ResultCallback;
import com.huawei.petalpaysdk.Logger2;
import com.huawei.petalpaysdk.entity.pay.PayEnvStatus;
import com.huawei.petalpaysdk.entity.pay.PayResult;
import com.huawei.petalpaysdk.pay.PayManager;
import com.huawei.petalpaysdk.pay.PayResultListener;
import com.huawei.petalpaysdk.pay.PetalPayService;
import com.huawei.petalpaysdk.pay.PayTaskActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/**
 * Starts the pay page for an order and waits, parked, until the page hands its result to the
 * listener registered under the order's observer key (at most 30 minutes). The pay types that the
 * wallet supports come from its pay service.
 */
public class PayApiImpl implements PayApi {
    private static final String TAG = "PayApiImpl";

    private static final long MAX_WAIT_NANOS = 30L * 60 * 1000 * 1000 * 1000;

    private final Context context;

    private final SecureRandom random = new SecureRandom();

    public PayApiImpl(Context context) {
        this.context = context;
        PetalPayService.getInstance().init(context);
    }

    @Override
    public boolean isSupportPay() {
        return PayManager.PackageStates.SUCCESS.equals(PayManager.getInstance().checkPayAvailability(context, 1));
    }

    @Override
    public void checkPayEnv(String payType, PayEnvStatusCallback callback) {
        if (callback == null || TextUtils.isEmpty(payType)) {
            Logger2.error(TAG, "checkPayEnv but payType or callback is empty", false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("thirdPayType", payType);
        PetalPayReq req = new PetalPayReq();
        req.setBundle(bundle);
        PetalPayService.getInstance().requestAsync("checkThirdPayList", req, new ResultCallback() {
            @Override
            public void onError(String errorMsg) {
                callback.onResult(toStatusMap(payType, null));
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
                callback.onResult(toStatusMap(payType, resultData == null ? null : resultData.getString("thirdPayList")));
            }
        });
    }

    private static Map<String, PayEnvStatus> toStatusMap(String payType, String supportedJson) {
        List<String> supported = null;
        try {
            supported = new Gson().fromJson(supportedJson, new TypeToken<List<String>>() { }.getType());
        } catch (JsonSyntaxException e) {
            Logger2.error(TAG, "checkPayEnv, bad thirdPayList", false);
        }
        Map<String, PayEnvStatus> map = new HashMap<>();
        for (String type : payType.split("\\|")) {
            if (!TextUtils.isEmpty(type)) {
                PayEnvStatus status = new PayEnvStatus();
                status.setPayType(type);
                status.setSupport(supported != null && supported.contains(type));
                map.put(type, status);
            }
        }
        return map;
    }

    @Override
    public PayResult pay(String orderInfo) {
        return startPay(orderInfo, null);
    }

    @Override
    public PayResult thirdPay(String orderInfo, String thirdPayType) {
        return startPay(orderInfo, thirdPayType);
    }

    private PayResult startPay(String orderInfo, String thirdPayType) {
        String observerKey = System.currentTimeMillis() + "&" + random.nextLong();
        PayResultListener listener = new PayResultListener(Thread.currentThread());
        PayManager.getInstance().addResultListener(observerKey, listener);
        Intent intent = new Intent(context, PayTaskActivity.class);
        intent.putExtra("order", orderInfo);
        intent.putExtra("observerKey", observerKey);
        intent.putExtra("sceneType", thirdPayType == null ? "COLLECTION" : "THIRD_PAY_COLLECTION");
        if (thirdPayType != null) {
            intent.putExtra("thirdPayType", thirdPayType);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        long deadline = System.nanoTime() + MAX_WAIT_NANOS;
        while (!(listener.result instanceof PayResult) && System.nanoTime() < deadline) {
            LockSupport.parkNanos(this, deadline - System.nanoTime());
        }
        PayManager.getInstance().removeResultListener(observerKey);
        if (listener.result instanceof PayResult) {
            return (PayResult) listener.result;
        }
        PayResult timeout = new PayResult();
        timeout.setReturnCode("-1");
        return timeout;
    }
}
