/*
 * Declares string constants for event tags, record field keys, stage labels and a few message
 * texts, with nested interfaces grouping the RAM actions, API names, time stages and memory
 * stages. Every field in an interface is implicitly public static final, and each of these is a
 * compile-time constant, so other classes copy its text into their own compiled code; after
 * changing a value, those classes must be recompiled. Keys are plain case-sensitive strings, so
 * two constants with the same text can be used in place of each other, and a difference in case or
 * spacing makes a different key.
 */
package com.huawei.hms.trace;

public interface HmsProfilerConstants {
    String EVENT_NAME = "event_name";
    String TABLE_NAME = "table_name";
    String API_NAME = "api_name";
    /**
     * Holds the same text, "error_code", as ERROR_CODE declared further down, so either name
     * yields an identical key.
     */
    String API_ERROR_CODE = "error_code";
    String API_SUB_ERROR_CODE = "sub_error_code";
    String API_ERROR_REASON = "error_reason";
    String API_URI = "uri";
    String PROCESS_NAME_TO_BE_KILLED = "process_name_killed";
    String KIT_UPGRADE_TYPE = "kit_upgrade_type";
    String KIT_UPGRADE_ID = "kit_upgrade_id";
    String KIT_TYPE = "kit_type";
    String KIT_SDK_VERSION = "kit_sdk_version";
    String KIT_PACKAGE_NAME = "kit_package_name";
    String SAMPLE_STATE = "sample_state";
    String TOTAL_RAM = "total_ram";
    String TOTAL_ROM = "total_rom";
    String CLIENT_ID = "client_id";
    String SILENT_CHECK_INTIME = "silent_check_flag";
    String ERROR_SOURCE = "error_source";

    String KIT_CLASS_NAME = "kit_class_name";
    /**
     * A digit string, not a number; it is declared apart from the other digit-string constants
     * ("401" to "405" and "408") further down, and no constant here holds "407".
     */
    String HIGH_MEMORY_PERSIST_KIT = "406";
    String REBOOT_REASON = "reboot_reason";
    String CPU = "cpu";
    String KEY_HOST_LOG = "hostlog";
    String KEY_HOST_DIED = "host_died";
    String KEY_RMAS_INFO = "rmasinfo";
    String NE_STUB_INFO = "nestubinfo";
    String KEY_LOAD_SO = "load_so";
    String KEY_KIT_COMPONENT_INFO = "kit_component_name";
    String KEY_KIT_GETSTUB_ERRCODE = "stub_error_code";
    String KEY_EXPLICITSTUB_STATUS = "kit_explicitStub_status";
    String KEY_KIT_EXPORT = "kit_export";
    String KEY_KIT_THEME = "kit_theme";
    String KEY_KIT_LAUNCHMODE = "kit_launch_mode";

    String KIT_LIST = "kit_list";
    String KIT_SDK_NAME = "kit_sdk_name";
    String RAM_EVENT_TAG = "ram";
    String CPINFO_EVENT_TAG = "cpinfo";
    String LAST_TIME = "last_time";
    String ERROR_SOURCE_KIT = "kit";
    String THRESHOLD_RAM = "threshold_ram";
    String USED_RAM = "used_ram";
    String AUTO_UPGRADE = "auto_upgrade";
    String HMS_RMAS_RULE = "RMASRule";

    String KSTORE_VERSION_CODE = "kstore_version_code";
    String CUR_RUNTIME_ISA = "cur_runtime_isa";
    String KEY_ANDROID_INFO = "android";
    /**
     * These two values, like EVENT_IS_NULL and KEY_IS_UNDERLINE_CONSTANTS, are whole sentences
     * ending in a period, so they serve as message texts rather than as keys.
     */
    String MAP_IS_NULL_OR_EMPTY = "map is null or empty.";
    String KEY_IS_CONSTANTS = "key is constants.";
    String UUID_KEY = "uuid";
    String KIT_NAME = "kit_name";
    String HMS_EVENTLOG_DB = "eventLogDb";
    String REFLECT_RUNTIME_ISA = "reflect_runtime_isa";
    String HMS_TWIN_INFO = "hmstwininfo";

    String PRIVACY_BROADCAST_EVENT_TAG = "privacy_broadcast";

    String UPGRADE_IDLE_CALL_NUM = "upgradeidlecallnum";
    String IDLE_CALL_NUM = "idle_call_num";
    String ENTER_JOB_CALL_NUM = "enter_job";
    String SCREEN_OFF_CALL_NUM = "screen_off";
    String RAM_ABNORMAL_EVENT = "ramabnormal";
    String SILENT_TASK_CALL_NUM = "silenttaskcallnum";

    String STUBS_IN_PROCESS = "stubs_in_process";
    String INCREASE_RAM = "increase_ram";
    String PROCESS_IN_FRONT = "process_in_front";
    String IS_PRIV_APP = "is_priv_app";
    String IS_SYSTEM_APP = "is_system_app ";
    String BUILD_BRAND = "build_brand";
    String BUILD_SDK = "build_sdk";

    String ALLOW_PERIOD_CALL_NUM = "allow_period";

    String MAX_USED_NUM = "max_used_num";
    String UPGRADE_MODULE_NAME = "upgrade_module_name";
    String UPGRADE_TIP = "upgrade_tip";
    String DIRECTION = "direction";

    /**
     * The camelCase "simCountry" and the later COUNTRY value "country" are distinct keys, since
     * matching is case-sensitive.
     */
    String KEY_SIM_COUNTRY = "simCountry";


    String KEY_SEC_LOG = "seclog";
    String PROCESS_NAME = "process_name";
    String CP_PACKAGE_NAME = "cp_package_name";
    String CP_VERSION = "cp_version";

    String IMG_DEX2OAT_ENABLED = "img_dex2oat_enabled";
    String POWER_CONTROL = "powcontrol";
    String KIT_POWER = "power";
    String KEY_ENDIAN_REPORT = "endian_report";
    String CALLER_PACKAGENAME = "kpms_key_caller_packagename";
    String SLIENT_INSTALLED = "slientInstalled";
    /**
     * The values below mix the snake_case style of the outer keys with camelCase texts such as
     * "updatePkgName"; each must be matched exactly as written.
     */
    String SILENT_INSTALLED_UPDATE_PKG = "silent_install_update_pkg";
    String SILENT_INSTALLED_UPDATE_PKG_NAME = "updatePkgName";
    String SILENT_INSTALLED_UPDATE_PKG_VER = "updatePkgVer";
    String SILENT_INSTALLED_VERIFY_CERT_FAIL = "verifyCertFail";
    String SILENT_INSTALLED_VERIFY_SIGN_FAIL = "verifySignFail";
    String SILENT_INSTALLED_CHECK_RESULT = "checkResult";

    String SILENT_INSTALLED_CALLER_PKG = "silent_install_caller_pkg";
    String SILENT_INSTALLED_CALLER_PKG_NAME = "callerName";
    String SILENT_INSTALLED_CALLER_PKG_VER = "callerVer";

    String SILENT_INSTALLED_INSTALL_TIME = "installTime";
    String MEMORY_TRACKER_INFO = "memory_tracker_info";

    /**
     * These codes are compared as text, so "401" equals FREQUENT_EXCEPTION_KIT while the int 401
     * or " 401" does not.
     */
    String FREQUENT_EXCEPTION_KIT = "401";
    String FREQUENT_RESTART_WITH_EXCEPTION = "402";
    String HIGH_MEMORY_KIT = "403";
    String HIGH_MEMORY_API = "404";
    String HIGH_MEMORY_ACT = "405";
    String POWER_CONTROL_SLEEPMODE = "408";

    String COUNTRY = "country";

    String KEY_SECONTAINER_ERROR_MSG = "secontainer_error_msg";
    String KEY_SECONTAINER_REPORT = "secontainer_report";

    String EXCEPTION_MESSAGE = "exception_message";
    String EXCEPTION_EXTRA = "exception_extra";
    String EXCEPTION__KITINFO = "exception_kitinfo";
    String EXCEPTION_LOG = "exception_log";
    String EXCEPTION_TYPE = "exception_type";
    String EXCEPTION_STACK = "exception_stack";
    String EXCEPTION_NAME = "exception_name";
    String CONSTANTS = "constants";
    /**
     * Equals "_" + CONSTANTS, that is, "constants" with a leading underscore.
     */
    String UNDERLINE_CONSTANTS = "_constants";
    String KEY_IS_UNDERLINE_CONSTANTS = "key is _constants.";

    String COST_TIME = "cost_time";

    String API_EVENT_TAG = "apiinvoke";
    String TIME_DELAY_EVENT_TAG = "apitime";
    String SERVICE = "service";
    String KIT_INFO_EVENT_TAG = "kitInfo";
    String ERROR_SOURCE_HMS = "hms";
    String EVENT_CRASH = "crash";

    /**
     * A nested interface is implicitly public and static, so its members are reached as
     * HmsProfilerConstants.EventAction.RAM_START without any instance.
     */
    interface EventAction {
        String RAM_START = "start";
        String RAM_RESIDENT = "resident";
        String RAM_DYNAMIC = "dynamic";
    }

    /**
     * Most values are lowercase, but GET_MAIN_ENTRY_INFO and FIND_REQUEST keep camelCase
     * ("getMainEntryInfo", "findRequest"), so lowercasing a name before lookup would miss them.
     */
    interface ApiName {
        String BINDERSERVICE = "binderservice";
        String ONUNBIND = "onunbind";
        String GETINTENT = "getintent";
        String GETINTENTSYNC = "getintentsync";
        String START_SERVICE = "startservice";
        String HMS_CORE_STARTUP = "hmscorestartup";
        String START_ACTIVITY = "startactivity";
        String GET_MAIN_ENTRY_INFO = "getMainEntryInfo";
        String GET_KITACTIVITY_INFO = "getkitactivityinfo";
        String CALL_JSON = "calljson";
        String FIND_REQUEST = "findRequest";
        String GETAPIBUNDLE = "getapibundle";

    }

    /**
     * Holds two pairs of stage labels: plain BEGIN/END and the API_-prefixed pair
     * API_BEGIN/API_END.
     */
    interface TimeEventStage {
        String BEGIN = "begin";
        String END = "end";
        String API_BEGIN = "api_begin";
        String API_END = "api_end";
    }


    interface MemoryEventStage {
        String MEM_T1 = "mem_t1";
        String MEM_T2 = "mem_t2";
        String MEM_T3 = "mem_t3";
        String MEM_T4 = "mem_t4";
        String MEM_T5 = "mem_t5";
        String MEM_T6 = "mem_t6";
        String MEM_KIT_API_1 = "mem_kit_api_1";
        String MEM_KIT_API_2 = "mem_kit_api_2";
        String MEM_KIT_ACT_1 = "mem_kit_act_1";
        String MEM_KIT_ACT_2 = "mem_kit_act_2";
        String MEM_P = "mem_p";
        String MEM_KIT_T3_1 = "mem_kit_t3_1";
        String MEM_KIT_T3_2 = "mem_kit_t3_2";
        String MEM_KIT_T5_1 = "mem_kit_t5_1";
        String MEM_KIT_T5_2 = "mem_kit_t5_2";
        /**
         * A prefix: "mem_t" + "3" gives "mem_t3", equal to MEM_T3; it begins MEM_T1 to MEM_T6 but
         * none of the "mem_kit_" values or "mem_p".
         */
        String PRE_MEM_T = "mem_t";
    }

    /**
     * 日志收集
     */
    String EKR_EVENT = "ekrevent";
    /**
     * The value "kitloadinfo" does not follow the constant's name, so search by the value when
     * matching records.
     */
    String KIT_DAU_TAG = "kitloadinfo";
    String KAMS_EVENT = "kamsevent";
    String KMDS_EVENT = "kmdsevent";
    String HMS_DEV_INFO = "hmsdeviceinfo";
    String PHONE_TYPE = "phone_type";
    String BRAND = "device_brand";
    String MANUFACTURER = "device_manufacturer";
    String NETWORK_TYPE = "network_type";
    /**
     * OS is the uppercase "OS" and DEVICE_TYPE is camelCase, unlike the snake_case keys around
     * them.
     */
    String OS = "OS";
    String DEVICE_TYPE = "deviceType";
    String MESSAGE = "message";

    String MODULE_RESULT = "module_result";
    String LOADER_RESULT = "loader_result";
    /**
     * TRIGGER_TYPE is the bare word "type", shorter than its name.
     */
    String TRIGGER_TYPE = "type";
    String KIT_UID = "kit_uid";
    String SYS_USER_TYPE = "sys_user_type";
    String TIME_DISTRIBUTION = "time_distribution";
    String UPGRADE_EVENT_TAG = "upgrade";
    String FWK_UUID = "fwuuid";
    String KIT_STATE = "kit_state";
    String KIT_DOWNLOAD_TIME = "kit_download_time";
    String KIT_FILESIZE = "kit_filesize";
    String KIT_VERSION = "kit_version";
    String KIT_BREAK = "kitbreak";
    String PROCESS_MEMORY = "process_memory";
    String KEY_SYSDB_INFO = "sysdb";
    String KEY_SYSDBWAL_INFO = "sysdbwal";
    String KEY_SYSDBSHM_INFO = "sysdbshm";
    String EXTRA_MESSAGE = "extra_message";
    String HMS_TWIN_PKG_NAME = "hms_twin_pkg_name";
    String POWER_USE = "power_use";
    String POWER_REASON = "power_reason";
    String INSTALL_ENDTIME = "install_endtime";
    String DOWNLOAD_BEGINTIME = "download_begintime";
    String CHECK_ENDTIME = "check_endtime";
    String CHECK_BEGINTIME = "check_begintime";
    String DOWNLOAD_ENDTIME = "download_endtime";
    String DOWNLOAD_TYPE = "kit_download_type";
    String DEPLOY_DEFAULT = "deploy_default";
    String MULTI_VERSION_DETECT_STATUS = "multi_version_detect_status";
    String DOWNLOAD_INCREASE_RATE = "download_increase_rate";
    String MULTI_VERSION_DETECT = "multi_version_detect";
    String SILENT_INSTALL_SUCCESS_NUM = "silent_kit_install_success_num";
    String SILENT_DOWNLOAD_SUCCESS_NUM = "silent_download_success_num";
    String SILENT_ALL_INSTALL_SUCCESS_NUM = "silent_all_install_success_num";
    String BASE_SDK_VERSION = "base_sdk_version";
    String MANAGER_VERSION_CODE = "manager_version_code";
    String UPGRADE_REPORT_CURRENT_STATE = "current_state";
    String UPGRADE_REPORT_CURRENT_STATE_CLASS = "current_state_class";
    String REFLECT_APPTHREAD_NUM = "reflect_appthread_num";
    String REFLECT_APPTHREAD_METHOD = "reflect_appthread_method";
    String REFLECT_ISA_SUCCESS = "reflect_isa_success";
    String SWITCH_STATUS = "switch_status";
    /**
     * Lowercase "on" and "off"; "ON" would not match either.
     */
    String SWITCH_ON = "on";
    String SWITCH_OFF = "off";
    String CURRENT_TIME = "current_time";
    String KEY_KERNEL_INFO = "kernel";
    String HMS_APK_FWK_AIDL_CALLED = "aidlcalled";

    String PROTOCOL_TYPE = "protocol_type";

    String UPGRADE_STATE_EVENT_TAG = "upgradestate";
    String HA_UPLOAD_RESULT = "hauploadresult";
    String TRANSACTION_ID = "trans_id";

    /**
     * Same text as API_ERROR_CODE.
     */
    String ERROR_CODE = "error_code";
    String EVIL_KIT = "kitevil";

    String USED_ROM = "used_rom";

    String CLICK_TYPE = "click_type";

    String EVENT_STAGE = "event_stage";
    String EVENT_IS_NULL = "event is null.";
    String VIEW_TIME = "viewtime";
    /**
     * A non-empty word, "none", rather than null or an empty string.
     */
    String DEFAULT_VOID = "none";

    String HMS_APP_TWIN = "hms_app_twin";

    String BUILD_MODEL = "build_model";
    String BUILD_RELEASE = "build_release";

    String SPNAME = "hianalytics_constant";
    /**
     * A string "1", so it must be compared with equals against text, not against an int.
     */
    String COMMERCIAL_PHONE = "1";

    String SWITCH_SETTING = "switchsetting";

    String BINDER_EXCHANGE = "binder_exchange";
    String APP_ID = "app_id";
    String INVOKER_NAME = "invoker_name";
    String INVOKER_NAME_TYPE = "invoker_name_type";
    String METHOD_NAME = "method_name";
    String PUSH_KIT = "push";
    String SANDBOX_UNACHIEVED_METHODS = "sandbox_unachieved_methods";
    String SESSION_EVENT_TAG = "session";
    String SWITCH_TYPE = "switch_type";
    String TRIGGER_TIME = "trigger_time";

}
