/*
 * Collects the integer result codes of the package framework, grouped into the hundred-wide bands
 * named in the comments: common, install, dependency and auditor, parsing, preset and database,
 * upgrade, and KPMS reporting. As interface fields they are implicitly public static final
 * compile-time constants, so callers get the values inlined and must be rebuilt when a number
 * changes. No value is assigned twice, but declaration order does not follow numeric order, so
 * search the whole interface before taking a new number.
 */
package com.huawei.hms.fwkcom.errorcode;

/**
 * KpmsErrorInfo
 */
public interface KpmsErrorInfo {
    /**
     * 00~199 入参错误和公共错误码
     */
    int SUCCESS = 0;

    /**
     * 初始值，没有被修改
     */
    int INVALID = -1;

    /**
     * 失败
     */
    int FAILED = 1;

    /**
     * At 1000, TOTAL is larger than every other code in this interface.
     */
    int TOTAL = 1000;

    /**
     * 200~299 安装错误，安装错误码
     */
    int KITAPK_INVALID = 201;

    /**
     * 包名错误
     */
    int PKGNAME_INVALID = 202;

    /**
     * kitInfo参数错误
     */
    int KITINFO_INVALID = 203;

    /**
     * APK支持的最低SDK版本错误
     */
    int MIN_SDKVERSION_INVALID = 204;

    /**
     * 安装包为老版本,不执行
     */
    int OLDER_VERSION = 205;

    /**
     * 拷贝文件失败
     */
    int COPY_FILE_FAILED = 206;

    /**
     * 安装包解压失败
     */
    int UNPACK_FILE_FAILED = 207;

    /**
     * 移动文件失败
     */
    int RENAME_FILE_FAILED = 208;

    /**
     * 删除文件失败
     */
    int DELETE_FILE_FAILED = 209;

    /**
     * 磁盘空间不足
     */
    int INSUFFICIENT_FREE_SPACE = 210;

    /**
     * 创建最后修改时间记录失败
     */
    int CREATE_LAST_MODIFIED_FAILED = 211;

    /**
     * 插入数据失败
     */
    int INSERT_DATA_FAILED = 212;

    /**
     * 删除数据失败
     */
    int DELETE_DATA_FAILED = 213;

    /**
     * 更新数据失败
     */
    int UPDATE_DATA_FAILED = 214;

    /**
     * 数据库查询失败
     */
    int QUERY_DATA_FAILED = 215;

    /**
     * 包信息无效
     */
    int PACKAGE_INVALID = 216;

    /**
     * kit不存在
     */
    int KIT_NOT_EXIST = 217;

    // kit安装成功，模块失败
    int KIT_SUCCESS_MODULE_FAIL = 218;

    /**
     * 源路径和目标路径都存在文件
     */
    int SRC_AND_DEST_EXIST = 219;

    /**
     * 源路径和目标路径都不存在
     */
    int SRC_AND_DEST_NOT_FOUND = 220;

    /**
     * 路径重命名失败
     */
    int RENAME_PATH_FAILED = 221;

    /**
     * 版本已生效
     */
    int ALREADY_IN_EFFECT = 222;

    /**
     * 重命名分片失败
     */
    int RENAME_PARTIAL_FAIL = 223;

    /**
     * 传入的依赖链为空
     */
    int DEPEND_CHAIN_EMPTY = 224;

    /**
     * 安装模块失败
     */
    int INSTALL_MODULE_FAILED = 225;

    /**
     * 安装模块异常
     */
    int INSTALL_MODULE_INNER_ERROR = 226;

    /**
     * 存在未完成的事务
     */
    int UNFINISHED_TRANSACTION_EXIST = 227;

    /**
     * 事务部分失败
     */
    int TRANSACTION_PARTIAL_FAILED = 228;

    /**
     * 事务表错误
     */
    int TRANSACTION_TABLE_ERROR = 229;

    /**
     * 创建隔离目录失败
     */
    int CREATE_ISOLATED_PATH_FAILED = 230;

    /**
     * 删除隔离目录失败
     */
    int DELETE_ISOLATED_PATH_FAILED = 231;

    /**
     * 全部安装失败
     */
    int ALL_INSTALL_FAILED = 258;

    /**
     * 部分安装失败
     */
    int PARTIAL_INSTALL_FAILED = 259;

    /**
     * 部分生效失败
     */
    int PARTIAL_VALID_FAILED = 260;

    /**
     * 全部生效失败
     */
    int ALL_VALID_FAILED = 261;

    /**
     * 更新uses-library失败
     */
    int UPDATE_USES_LIB_FAILED = 262;

    /**
     * 未知错误
     */
    int UNKNOWN_ERROR = 263;

    /**
     * split name不在模块中
     */
    int SPLITNAME_INVALID = 264;

    /**
     * base包无效
     */
    int BASE_INVALID = 265;

    /**
     * 分片apk已被安装过
     */
    int ALREADY_INSTALLED_SPLIT = 266;

    /**
     * 分片配置失败
     */
    int SPLIT_CONFIG_FAILED = 267;

    /**
     * 迁移so失败
     */
    int MIGRATE_LIBRARY_FAILED = 268;

    /**
     * 更新so失败
     */
    int UPDATE_LIBRARY_FAILED = 269;

    /**
     * 设备不支持
     */
    int DEVICE_NOT_SUPPORT = 270;

    /**
     * 回退Kit信息
     */
    int ROLLBACK_KIT_INFO = 271;

    /**
     * 同Kit,安装包不能直接升级
     */
    int APK_NEED_REINSTALL = 751;

    /**
     * KMDS下载入口
     */
    int KMDS_DOWNLOAD_ENTRY = 901;

    /**
     * 下载包为空
     */
    int KMDS_DOWNLOAD_BUNDLE_EMPTY = 902;

    /**
     * 后台推送的升级包为空
     */
    int KMDS_INVALID_PKG_EMPTY = 903;

    // KMDS后台推送的升级数据为null
    int KMDS_INVALID_TASK = 904;

    /**
     * 升级
     */
    int KIMS_GETAPIBUNDLE_UPGRADE = 905;

    /**
     * 卸载
     */
    int KIMS_GETAPIBUNDLE_UNINSTALL = 906;

    /**
     * 500~599 依赖相关
     */
    int DEPENDENCY_CHAIN_BROKEN = 501;

    /**
     * 数据库操作失败（静态化操作）
     */
    int DEPENDENCY_DB_ERROR = 502;

    /**
     * 解析静态化信息失败
     */
    int DEPENDENCY_PARSE_STATIC_KIT_ERROR = 503;

    /**
     * 初始化依赖管理失败
     */
    int DEPENDENCY_INIT_ERROR = 504;

    /**
     * 从KITAPK管理查询的数据不完整
     */
    int DEPENDENCY_KITAPK_ERROR = 505;

    /**
     * 输入参数为null
     */
    int DEPENDENCY_IN_PARAM_ERROR = 506;

    /**
     * HMS Core做依赖检查的时候,发现所依赖静态化模块不满足依赖条件
     */
    int DEPENDENCY_CORE_DISSATISFIED = 507;

    /**
     * 600~699 解析相关返回码
     */
    int PARSE_APK_PATH_INVALID = 600;

    /**
     * 路径不存在或者不是文件夹
     */
    int PARSE_APK_NOT_EXIT = 601;

    /**
     * APK后缀与要求不符
     */
    int PARSE_APK_SUFFIX_INVALID = 602;

    /**
     * 解析包信息接口调用失败
     */
    int PARSE_PKG_INFO_FAILED = 610;

    // KitInfo解析失败
    int PARSE_KIT_INFO_FAILED = 611;

    /**
     * KitInfo全量表配置信息解析失败
     */
    int PARSE_KIT_INFO_CONFIG_ERROR = 612;

    /**
     * Dependency全量表配置信息解析失败
     */
    int PARSE_DEPENDENCY_CONFIG_ERROR = 613;

    /**
     * 解析包架构信息失败
     */
    int PARSE_PKG_ARCH_INFO_FAILED = 620;

    /**
     * 解析HMS Core Application失败
     */
    int PARSE_HMSCORE_APPLICATION_FAILED = 621;

    /**
     * 解析JSON失败
     */
    int PARSE_JSON_FAILED = 630;

    /**
     * 共享库解析错误
     */
    int PARSE_SHARED_LIBRARY_FAILED = 640;

    /**
     * 700~799 预置安装包类返回码
     */
    int PREPARE_ASSET_APK_COPY_FAIL = 702;

    // 创建软链接出错
    int PRESET_APK_LINK_CREATE_FAIL = 703;

    /**
     * 没有找到有效安装包路径，或者安装包错误
     */
    int REINSTALL_APK_NOT_FOUND = 721;

    /**
     * 数据库损坏，找不到包名
     */
    int DB_BROKEN_CANNOT_FIND_PKGNAME = 761;

    /**
     * The database-broken codes 761 to 763 and SPLIT_DYNAMIC_LOAD_ERROR at 764 form one run in the
     * 700~799 band, while the timeout codes that follow take 741 and 742.
     */
    int DB_BROKEN_TRY_RECOVER = 762;
    int DB_BROKEN_SERIALIZE_EXCEPTION = 763;

    /**
     * 动态加载执行失败
     */
    int SPLIT_DYNAMIC_LOAD_ERROR = 764;

    /**
     * 任务多次超时
     */
    int TASK_TIMEOUT_MORE = 742;

    /**
     * 执行任务超时
     */
    int EXECUTE_TASK_TIMEOUT = 741;

    /**
     * 800~899 HMS Core升级过程中错误
     */
    int UPGRADE_CHECK_VERSION = 800;
    /**
     * After 800 and 801, the upgrade-flow codes run without gaps from 811 to 835, so no new code
     * can take a number in that span; 802 to 810 are unused in this interface.
     */
    int UPGRADE_DOWNLOAD = 801;
    int UPGRADE_ENGINE_EXCEPTION = 811;
    int UPGRADE_DIALOG_INTENT_EXCEPTION = 812;
    int UPGRADE_SILENT_REPLACED = 813;
    int UPGRADE_DIALOG_CANCEL = 814;
    int UPGRADE_CHECK_NO_JOB_EXCEPTION = 815;
    int UPGRADE_CHECK_EXCEPTION = 816;
    int UPGRADE_CHECK_EXCEPTION_DIALOG_VALIDATE = 817;
    int UPGRADE_DOWNLOAD_SUCCESS_HAS_FAILED = 818;
    int UPGRADE_DOWNLOAD_FAILED = 819;
    int UPGRADE_DOWNLOAD_EXCEPTION = 820;
    int UPGRADE_INSTALL_HAS_FAILED = 821;
    int UPGRADE_INSTALL_FAILED = 822;
    int UPGRADE_INSTALL_HWID_FAILED = 823;
    int UPGRADE_VALIDATE_SUCCESS_HAS_FAILED = 824;
    int UPGRADE_VALIDATE_FAILED = 825;
    int UPGRADE_VALIDATE_EXCEPTION = 826;
    int UPGRADE_RETRY_INTERRUPT = 827;
    int UPGRADE_USER_CANCEL = 828;
    int UPGRADE_USER_LATER = 829;
    int UPGRADE_NEED_DOWNLOAD = 830;
    int UPGRADE_CLICK_NOW = 831;
    int UPGRADE_KITS_INSTALL_FINISH = 832;
    int UPGRADE_KITS_INSTALL_FINISH_WITHHWID = 833;
    int UPGRADE_INSTALL_COMPLETE_ALL = 834;
    int UPGRADE_INSTALL_COMPLETE_PART = 835;
    /**
     * 863 and 864 continue the upgrade band out of order: 851 to 856 and 857 to 862 are declared
     * further down, so the 851 to 864 numbers are spread over three places.
     */
    int UPGRADE_DEVICE_NOT_SUPPORT = 863;
    int UNINSTALL_PKG = 864;
    /**
     * The restore codes take 880 to 883; 870 and 871 belong to the single-kit install failures
     * declared below.
     */
    int UPGRADE_RESTORE_FAILED = 880;
    int UPGRADE_RESTORE_FAILED_OVER_TIMES = 881;
    int UPGRADE_RESTORE_CORE_START_FAILED = 882;
    /**
     * 883 is the highest upgrade-band value, and 836 to 850, 865 to 869 and 872 to 879 are unused
     * here, so new upgrade codes can go there without clashing.
     */
    int UPGRADE_RESTORE_CORE_START_SUCCESS = 883;

    /**
     * 升级空间不足
     */
    int UPGRADE_LOW_SPACE = 856;
    /**
     * These count down from 855 to 851 under UPGRADE_LOW_SPACE at 856, filling 851 to 856
     * completely.
     */
    int UPGRADE_MOVE_FILE_FAILED = 855;
    int UPGRADE_PARSE_FILE_FAILED = 854;
    int UPGRADE_SIGN_FAILED = 853;
    int UPGRADE_SILENT_VALID_INTERRUPT = 852;
    int UPGRADE_SILENT_VALID_TIMEOUT = 851;

    /**
     * 升级状态机上报超时
     */
    int UPGRADE_STATE_MACHINE_REPORT_TIME_OUT = 861;
    /**
     * This code takes 862, next to the 861 above, while the single-kit codes below fill 857 to 860
     * and then jump to 870 and 871.
     */
    int UPGRADE_VIRTUAL_PACKAGE_VERSION_INCOMPATIBLE = 862;
    int UPGRADE_SINGLE_KIT_DOWNLOAD_SUCCESS = 857;
    int UPGRADE_SINGLE_KIT_DOWNLOAD_FAILED = 858;
    int UPGRADE_SINGLE_KIT_INSTALL_SUCCESS = 859;
    int UPGRADE_SINGLE_KIT_INSTALL_FAILED = 860;
    /**
     * The AIDL and config variants of a failed single-kit install sit at 870 and 871, outside the
     * 857 to 860 single-kit run.
     */
    int UPGRADE_SINGLE_KIT_INSTALL_FAILED_AIDL = 870;
    int UPGRADE_SINGLE_KIT_INSTALL_FAILED_CONFIG = 871;
    /**
     * Although declared among the upgrade codes, 255 lies in the 200~299 install band, together
     * with 256 and 257 below and just before ALL_INSTALL_FAILED at 258. Values 232 to 254 are
     * unused here.
     */
    int INSTALL_APK_TIME_OUT = 255;

    /**
     * KIT签名校验失败
     */
    int INSTALL_FAIL_SIGN = 256;

    /**
     * 撤回安装失败
     */
    int ROLLBACK_KIT_FAILED = 257;

    /**
     * 910~959 KPMS模块其它错误
     */
    int KPMS_KIT_ROM_DETAIL_DATA = 922;

    /**
     * 查询HMS综合数据
     */
    int KPMS_HMS_ROM_DETAIL_DATA = 924;

    /**
     * 用户心跳上报数据
     */
    int KPMS_HMS_HEARTBEAT_DATA = 925;

    /**
     * 终端上报的KIT和ROM数据
     */
    int KPMS_KIT_ROM_SIMPLE_DATA = 926;

    /**
     * 被黑名单拦截
     */
    int KPMS_FEATURE_BLOCK_LIST = 927;

    /**
     * 被流控
     */
    int KPMS_FEATURE_FLOW_CONTROLLED = 928;

    /**
     * hwid版本大于要安装的静态化包版本
     */
    int HWID_HAS_UPGRADE = 930;

    /**
     * hms core api等级比要安装的静态化包api等级低
     */
    int API_LEVEL_LOW = 940;

    /**
     * 推荐升级Kit
     */
    int KIT_RECOMMEND_UPGRADE = 941;

    /**
     * 设备策略拦截
     */
    int DEVICE_POLICY_INTERCEPT = 531;

    /**
     * 有正在卸载的KIT
     */
    int HAS_PENDING_DELETE_KIT = 532;

    /**
     * 有正在卸载的包
     */
    int HAS_PENDING_DELETE_PKG = 533;

    /**
     * 最后修改时间过大
     */
    int AUDITOR_LAST_MODIFY_TOO_LARGE = 530;

    /**
     * 重装模块异常
     */
    int AUDITOR_REINSTALL_MODULE_ERROR = 525;

    /**
     * 重装文件损坏
     */
    int AUDITOR_REINSTALL_FILES_BROKEN = 526;

    /**
     * The signature-check codes 527 and 528 belong to the auditor run 521 to 528 in the 500~599
     * band, next to 530 to 533, which are declared above it; 529 is unused.
     */
    int AUDITOR_SIGNATURE_CHECK_ERROR = 527;

    int AUDITOR_SIGNATURE_CHECK_INVALID = 528;

    /**
     * 重装数据库记录异常
     */
    int AUDITOR_REINSTALL_DBRECORD_ERROR = 521;

    /**
     * 安装缺少对应文件
     */
    int AUDITOR_REINSTALL_FILES_MISSING = 522;

    /**
     * 重装路径异常
     */
    int AUDITOR_REINSTALL_PATH_ERROR = 523;

    /**
     * 524 fills the last gap, so the auditor codes cover 521 to 528 without holes.
     */
    int AUDITOR_REINSTALL_SOFT_LINK_ERROR = 524;
}
