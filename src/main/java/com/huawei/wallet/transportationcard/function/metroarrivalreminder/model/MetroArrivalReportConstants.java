/*
 * Collects the event names, result strings and numeric error codes used to report metro arrival
 * reminder outcomes, plus a map from three of those codes to string resource ids for user
 * messages.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.model;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.HashMap;

public class MetroArrivalReportConstants {
    public static final String EVENT_REMIND_OPEN = "Wallet_Metro_Arrival_Remind_Open";
    public static final String EVENT_REMIND_CLOSE = "Wallet_Metro_Arrival_Remind_Close";
    public static final String EVENT_REMIND_OVERTIME_CLOSE = "Wallet_Metro_Arrival_Remind_OverTime_Close";
    public static final String EVENT_REMIND_RESULT = "Wallet_Metro_Arrival_Remind_Result";
    public static final String EVENT_ENTER = "Wallet_Metro_Arrival_Enter";
    public static final String EVENT_METRO_RESULT = "Wallet_Metro_Arrival_Metro_Result";

    /**
     * Result values are strings, not ints, and reporting calls such as MetroArrivalManager.report
     * receive them unchanged.
     */
    public static final String RESULT_SUCCESS = "0";
    public static final String RESULT_FAILURE = "1";

    // 10000 服务器异常
    public static final int ERROR_SERVER = 10000;
    public static final int ERROR_CODE_10100 = 10100;
    public static final int ERROR_CODE_10101 = 10101;
    public static final int ERROR_CODE_10102 = 10102;
    // 10105 定位服务未开启
    public static final int ERROR_LOCATION_OFF = 10105;
    // 10501 无sim卡
    public static final int ERROR_NO_SIM = 10501;
    public static final int ERROR_CODE_10801 = 10801;
    public static final int ERROR_CODE_10803 = 10803;

    /**
     * The Constant ERROR_MESSAGES.
     */
    public static final HashMap<Integer, Integer> ERROR_MESSAGES = new HashMap<>();

    static {
        // This block runs once, when the class is first loaded. The server error id is looked up
        // by name through BaseCommonContext.getContext(), so that context must be set before this
        // class is first used. Codes with no entry here, such as 10100, return null from get.
        ERROR_MESSAGES.put(
                MetroArrivalReportConstants.ERROR_SERVER,
                ResourceUtil.getStringId(BaseCommonContext.getContext(), "bankcard_pos_server_error"));
        ERROR_MESSAGES.put(
                MetroArrivalReportConstants.ERROR_LOCATION_OFF,
                R.string.transportation_arrival_remind_failed_toast_location_switch_close);
        ERROR_MESSAGES.put(
                MetroArrivalReportConstants.ERROR_NO_SIM,
                R.string.transportation_arrival_remind_failed_toast_no_sim_card);
    }
}
