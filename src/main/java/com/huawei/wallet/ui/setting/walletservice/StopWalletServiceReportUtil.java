/*
 * Maps view ids on the stop-wallet-service screens to analytics event names and sends them. The
 * static block fills a SparseArray at class load, linking four view ids to BiContants names.
 * reportEvent and reportEventWithParams look up the name and send a BI-typed event, skipping ids
 * that have no name. OpContants and the other BiContants names are not put in the map here.
 */
package com.huawei.wallet.ui.setting.walletservice;

import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class StopWalletServiceReportUtil {
    public static class OpContants {
        public static final String BUSI_SUPPORT = "event_stop_wallet_busi_support";
        public static final String VERIFY_ACCOUNT = "event_stop_wallet_verify_account";
        public static final String RECEIVE_PUSH = "event_stop_wallet_receive_push";
        public static final String DELETE_EXTERNAL_DATA = "event_stop_wallet_delete_external_data";
        public static final String DELETE_TA_USER_DATA = "event_stop_wallet_delete_ta_user_data";
    }

    public static class BiContants {
        public static final String SWITCH = "event_stop_wallet_switch";
        public static final String BTN_STOP = "event_stop_wallet_btn_stop";
        public static final String BTN_STOP_AND_CLEAR = "event_stop_wallet_btn_stop_and_clear";
        public static final String BTN_CANCEL_STOP = "event_stop_wallet_btn_cancel_stop";
        public static final String BTN_DO_CLEAR = "event_stop_wallet_btn_do_clear";
        public static final String BTN_CANCEL_CLEAR = "event_stop_wallet_btn_cancel_clear";
        public static final String CLEAR_SERVER_DATA_SUCCESS =
                "event_stop_wallet_clear_server_data_success";
        public static final String CLEAR_SERVER_DATA_FAIL =
                "event_stop_wallet_clear_server_data_fail";
    }

    public static final String TAG = StopWalletServiceReportUtil.class.getSimpleName();


    /**
     * Every event name in both constant classes starts with this prefix.
     */
    public static final String EVENT_PREFIX = "event_stop_wallet_";


    /**
     * Keyed by view resource id; only ids stored here produce a report.
     */
    public static final SparseArray<String> EVENT_NAMES = new SparseArray<>();

    static {
        EVENT_NAMES.put(R.id.stop_service_switch, BiContants.SWITCH);
        EVENT_NAMES.put(R.id.stop_service, BiContants.BTN_STOP);
        EVENT_NAMES.put(R.id.stop_service_and_clear_data, BiContants.BTN_STOP_AND_CLEAR);
        EVENT_NAMES.put(R.id.cancel_stop_service, BiContants.BTN_CANCEL_STOP);
    }

    public static String getEventName(int resId) {
        // An unknown id gives an empty string, not null, which is what the emptiness checks below
        // test.
        return EVENT_NAMES.get(resId, "");
    }

    public static void reportEvent(int resId) {
        String event = getEventName(resId);
        // This is logged before the check, so an unmapped id still logs "report bi: " with an
        // empty name.
        LogC.infoWithFlag(TAG, "report bi: " + event, false);
        if (!TextUtils.isEmpty(event)) {
            // Example: R.id.stop_service resolves to "event_stop_wallet_btn_stop" and is sent with
            // the BI type and no parameters.
            ReportUtil.newBuilder(event).setBiType().report();
        }
    }

    /**
     * Uses the same lookup as reportEvent. paramsMap is a LinkedHashMap, so its entries iterate in
     * the order they were inserted.
     */
    public static void reportEventWithParams(int resId, LinkedHashMap<String, String> paramsMap) {
        String event = getEventName(resId);
        LogC.infoWithFlag(TAG, "report bi: " + event, false);
        if (!TextUtils.isEmpty(event)) {
            ReportUtil.newBuilder(event).setBiType().addParams(paramsMap).report();
        }
    }
}
