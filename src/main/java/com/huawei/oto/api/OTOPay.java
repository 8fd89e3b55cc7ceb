package com.huawei.oto.api;

import android.app.Activity;

import java.util.Map;

/**
 * The pay ability of a life-service partner.
 */
public interface OTOPay {
    void pay(String orderInfo);

    void pay(Activity activity, Map<String, String> map);
}
