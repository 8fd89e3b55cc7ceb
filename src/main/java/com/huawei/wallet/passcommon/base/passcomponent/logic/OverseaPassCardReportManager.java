/*
 * Sends analytics events for pass card operations through one shared instance holding the
 * application context. Each report packs five strings into a map under a fixed event name.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

public class OverseaPassCardReportManager {

    public static final String EVENT_NAME = "oversea_wallet_pass_card_operate_event";

    public static final String OPERATE_ADD = "ADD";

    public static final String OPERATE_DELETE = "DELETE";

    public static final String OPERATE_EDIT = "EDIT";

    public static final String OPERATE_MENU_CLICK = "MENU_CLICK";

    public static final String RESULT_SUCCESS = "SUCCESS";

    public static final String RESULT_FAIL = "FAIL";

    public static final String logTag = "OverseaPassCardReportManager";

    /**
     * A zero-length array used only as the lock for creating the instance.
     */
    public static final byte[] lock = new byte[0];

    public static volatile OverseaPassCardReportManager instance;

    public Context context;

    public OverseaPassCardReportManager(Context context1) {
        // Keeps the application context, not the caller's. Only the first caller's context is
        // used, because later arguments to getInstance are ignored once the instance exists.
        this.context = context1.getApplicationContext();
    }

    public static OverseaPassCardReportManager getInstance(Context context1) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OverseaPassCardReportManager(context1);
                }
            }
        }
        return instance;
    }

    public void reportOperateEvent(String currentActivity, String passType, String operateType,
        String opreateResult, String channelSource) {
        if (context == null) {
            LogC.errorWithFlagRaw(logTag, "context is null.", false);
            return;
        }
        // LinkedHashMap keeps the fields in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("currentActivity", currentActivity);
        map.put("passType", passType);
        map.put("operateType", operateType);
        map.put("opreateResult", opreateResult);
        map.put("channelSource", channelSource);

        WalletReportUtil.reportBIEvent(EVENT_NAME, map);
        LogC.errorWithFlagRaw(logTag, "already report OverseaPassCard Bi.", false);
    }
}
