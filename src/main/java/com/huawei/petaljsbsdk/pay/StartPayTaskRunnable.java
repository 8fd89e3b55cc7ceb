package com.huawei.petaljsbsdk.pay;

import android.content.Intent;

public class StartPayTaskRunnable implements Runnable {
    public final PayApiImpl api;
    public final String payInfo;
    public final String observerKey;

    public StartPayTaskRunnable(PayApiImpl api, String payInfo, String observerKey) {
        this.api = api;
        this.payInfo = payInfo;
        this.observerKey = observerKey;
    }

    @Override
    public void run() {
        Intent intent = new Intent(PayApiImpl.getActivity(api), PayTaskActivity.class);
        intent.putExtra("payInfo", payInfo);
        intent.putExtra("observerKey", observerKey);
        PayApiImpl.getActivity(api).startActivity(intent);
    }
}
