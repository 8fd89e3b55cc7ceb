package com.huawei.petalpayomni;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.UserServiceManager;

import java.util.LinkedHashMap;

/**
 * One maintenance event of the omni checkout's scenes, sent through the user service like the
 * checkout's ReportEvent2. isSceneEnd marks the event that ends its scene.
 */
public class CheckoutReportParams {
    public String sceneName;

    public String resultCode;

    public Boolean isSceneEnd;

    public String subCode;

    public String eventId;

    public String eventResult;

    public String eventDesc;

    public String remark;

    public String reserved;

    public String cacheKey;

    public LinkedHashMap<String, String> extras;

    public void send() {
        if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(eventId)) {
            LogUtil3.logError("CheckoutReportParams", "send, but sceneName or eventId is empty", false);
            return;
        }
        LinkedHashMap<String, String> params = extras == null ? new LinkedHashMap<>() : extras;
        putIfSet(params, "subCode", subCode);
        putIfSet(params, "remark", remark);
        putIfSet(params, "reserved", reserved);
        putIfSet(params, "cacheKey", cacheKey);
        UserServiceManager manager = UserServiceManager.InstanceHolder.instance;
        if (manager.userService == null) {
            manager.userService = manager.createUserService();
        }
        Context context = ContextHolder2.Holder.INSTANCE.context;
        manager.userService.reportDataVOC(context, sceneName, eventId, eventResult, eventDesc,
            resultCode == null ? "" : resultCode, Boolean.TRUE.equals(isSceneEnd), params);
    }

    private static void putIfSet(LinkedHashMap<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
