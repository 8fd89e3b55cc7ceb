/*
 * Reports overseas pass card operations as a BI event through WalletReportUtil, using a singleton
 * created on first use. getInstance builds the instance once under instanceLock, so the Context
 * from the first call is kept and every later Context argument is ignored.
 */
package com.huawei.wallet.base.pass.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

public class OverseaPassCardReportManager {
    public static final String OPREATERESULT_FAIL = "FAIL";
    public static final String OPREATERESULT_SUCCESS = "SUCCESS";
    public static final String OPREATETYPE_ADD = "ADD";
    public static final String OPREATETYPE_DELETE = "DELETE";
    public static final String OPREATETYPE_EDIT = "EDIT";
    public static final String OPREATETYPE_MENU_CLICK = "MENU_CLICK";
    public static final String TAG = "OverseaPassCardReportManager";
    private static final byte[] instanceLock = new byte[0];
    /**
     * Volatile, so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile OverseaPassCardReportManager instance;
    private Context context;

    private OverseaPassCardReportManager(Context context) {
        this.context = context;
    }

    public static OverseaPassCardReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new OverseaPassCardReportManager(context);
                }
            }
        }
        return instance;
    }

    public void reportOverseaPassCardBi(String currentActivity, String passType, String operateType, String opreateResult, String channelSource) {
        // A null context kept from the first getInstance call turns every report into a logged
        // no-op.
        if (this.context == null) {
            LogC.e(TAG, "context is null.", false);
            return;
        }
        // The LinkedHashMap keeps the five keys in insertion order for the event. Null argument
        // values are put in as they are.
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("currentActivity", currentActivity);
        map.put("passType", passType);
        map.put("operateType", operateType);
        map.put("opreateResult", opreateResult);
        map.put("channelSource", channelSource);
        WalletReportUtil.onBIEvent("oversea_wallet_pass_card_operate_event", map);
        LogC.e(TAG, "already report OverseaPassCard Bi.", false);
    }
}
