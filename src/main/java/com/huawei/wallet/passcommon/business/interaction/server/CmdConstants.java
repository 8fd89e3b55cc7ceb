/*
 * Relative endpoint paths that CmdServer joins to a resolved base address. The ones used with
 * buildServerUrl either replace a trailing /app/gateway or are appended, so each begins with a
 * slash.
 */
package com.huawei.wallet.passcommon.business.interaction.server;

public class CmdConstants {

    public static final String CREATE_LOCAL_TASK_PATH = "/api/v1/client/createlocaltask";
    public static final String QUERY_LOCAL_TASK_PATH = "/api/v1/client/querylocaltask";
    public static final String SET_LOCAL_TASK_PATH = "/api/v1/client/setlocaltask";
    public static final String CARD_SWIPING_RESULT_TEMP_PATH = "/api/v1/client/cardSwipingResultTemp";
    public static final String QUERY_NOTICE_TIPS_PATH = "/api/v1/client/queryNoticeTips";

    /**
     * The bluetooth and update calls in CmdServer write their paths under this prefix as literals
     * rather than using this constant.
     */
    public static final String AGENT_PASSES_PATH = "/api/agent/v1/passes";
    public static final String AGENT_PATH = "/api/agent";

    /**
     * Same value as CmdServer.APP_GATEWAY_PATH, which is the one CmdServer actually passes.
     */
    public static final String APP_GATEWAY_PATH = "/app/gateway";
    public static final String GET_REAL_NAME_STATES_PATH = "/api/v1/client/getRealNameStates";

    public static final String GET_REAL_NAME_DETAIL_PATH = "/api/v1/client/getRealNameDetail";

    /**
     * GET_SP_REQUEST_PATH and GET_DATA_INFO_PATH both go to GetSpTask, which receives the path
     * itself as well as the URL built from it.
     */
    public static final String GET_SP_REQUEST_PATH = "/api/v1/client/getSpResquest";

    public static final String GET_DATA_INFO_PATH = "/api/v1/client/getDataInfo";

    public static final String GET_ENCRYPT_DICT_PATH = "/api/v1/client/getEncryptDict";
    public static final String GET_WEIBO_HOT_WORDS_PATH = "/api/v1/client/getWeiBoHotWords";
    // 周边加油站查询
    public static final String QUERY_NEARBY_OIL_STATION_LIST_PATH = "/api/v1/client/queryNearbyOilStationList";

    // 单个加油站各个供应商油品查价
    public static final String QUERY_OIL_PRICE_AMONG_SUPPLIERS_PATH = "/api/v1/client/oil/price/among/suppliers/query";

    // 加油站详情查询
    public static final String QUERY_OIL_STATION_DETAIL_PATH = "/api/v1/client/queryOilStationDetail";

    // 计算加油订单
    public static final String COMPUTE_REFUEL_ORDER_PATH = "/api/v1/client/computeRefuelOrder";
    /**
     * Used by CmdServer.querySwipeResultDropAnimCfg with service VirtualCard.
     */
    public static final String CARD_SWIPING_D_CONFIG_PATH = "/api/v1/client/cardSwipingDConfig";

    // 提交实名信息
    public static final String APPLY_REAL_NAME_PATH = "/api/v1/client/applyRealName";

    // 实名信息确认
    public static final String CONFIRM_REAL_NAME_PATH = "/api/v1/client/confirmRealName";

}
