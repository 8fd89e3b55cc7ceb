/*
 * Bound service that returns the same binder for every bind and sets up logging on each bind. Its
 * four static maps, keyed by the caller's process id as text, hold the per-request lock, params,
 * process name and result used by requestPay.
 */
package com.huawei.wallet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.pay.util.PayLog;

import java.util.HashMap;
import java.util.Map;

public class HuaweiPayService extends Service {
    private final IHuaweiPayService$Stub binder = new HuaweiPayServiceImpl(this);
    public static final HashMap<String, Object> pendingLocks = new HashMap<String, Object>();
    public static final HashMap<String, Map<Object, Object>> pendingParams = new HashMap<String, Map<Object, Object>>();
    public static final HashMap<String, String> callingProcessNames = new HashMap<String, String>();
    public static final HashMap<String, String> pendingResults = new HashMap<String, String>();

    @Override
    public IBinder onBind(Intent intent) {
        PayLog.init(this);
        PayLog.debug("HwWallet", "HuaweiPayService onBind", false);
        return this.binder;
    }
}
