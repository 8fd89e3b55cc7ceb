package com.huawei.openalliance.ad.ppskit.constant;

/**
 * OAID相关URI路径接口，继承BaseUriPaths接口
 */
public interface OaidUriPaths extends BaseUriPaths {

    /**
     * Content URI scheme 前缀：content://
     */
    String CONTENT_SCHEME = "content://";

    /**
     * HMS Provider 基础 Authority：com.huawei.hms.contentprovider
     */
    String HMS_PROVIDER_AUTHORITY = "com.huawei.hms.contentprovider";

    /**
     * OAID Authority：com.huawei.hwid.pps.oaid
     */
    String OAID_AUTHORITY = "com.huawei.hwid.pps.oaid";

    /**
     * OOBE OAID Authority：com.huawei.hwid.oobe.pps.oaid
     */
    String OOBE_OAID_AUTHORITY = "com.huawei.hwid.oobe.pps.oaid";

    /** Path：查询OAID */
    String PATH_OAID_QUERY = "/oaid/query";

    /** Path：同步OAID */
    String PATH_OAID_SYNC = "/oaid/sync";

    /** Path：更新同意结果 */
    String PATH_CONSENT_UPDATE = "/consent_result/update";

    /** Path：OAID显示状态 */
    String PATH_OAID_SHOW_STATE = "/oaid_show_state";

    /** Path：重置OAID */
    String PATH_OAID_RESET = "/oaid/reset";

    /** Path：限制追踪开关 */
    String PATH_TRACK_LIMIT_SWITCH = "/oaid_track_limit/switch";

    /** Path：禁用收集开关 */
    String PATH_DISABLE_COLLECTION_SWITCH =
            "/oaid_disable_collection/switch";

    /** Path：同意状态 */
    String PATH_CONSENT_STATE = "/oaid_consent_state";

    /** Path：公共存储获取 */
    String PATH_PUB_STORE_GET = "/oaid_pub_store/get";

    /**
     * Path：公共存储KS获取
     */
    String PATH_PUB_STORE_KS_GET = "/oaid_pub_store_ks/get";

    /** Path：开关查询 */
    String PATH_SWITCH_QUERY = "/switch/query";

    /** Path：站点国家关系 */
    String PATH_SITE_COUNTRY_RELATION = "/site_country_relation";

    /** Path：Brain开关显示状态 */
    String PATH_BRAIN_SWITCH_SHOW_STATE = "/brain_switch_show_state";

    /** Path：清除限制跟踪 */
    String PATH_CLEAR_LIMIT_TRACK = "/oaid/clear_limit_track";

    /** Path：SCP获取 */
    String PATH_SCP_GET = "/oaid_scp/get";

    /** Path：UI引擎检查 */
    String PATH_CHECK_UIENGINE = "/check_uiengine";

    /** Path：应用跟踪查询全部 */
    String PATH_APP_TRACK_QUERY_ALL = "/app_track_switch/query_all";

    /** Path：应用跟踪更新 */
    String PATH_APP_TRACK_UPDATE = "/app_track_switch/update";

    /** Path：应用跟踪更新全部 */
    String PATH_APP_TRACK_UPDATE_ALL = "/app_track_switch/update_all";

    /** Path：应用跟踪删除 */
    String PATH_APP_TRACK_DELETE = "/app_track_switch/delete";

    /** Path：SCP获取（别名） */
    String PATH_SCP_GET_ALT = "/oaid_scp/get";

    /** Path：OAID查询显示 */
    String PATH_OAID_QUERY_SHOW = "/oaid/query_show";
}
