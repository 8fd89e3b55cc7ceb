/*
 * Holds the string names used with the common-parameter service. A few type names sit at the top
 * level; the rest are grouped in nested interfaces for bind-card keys, feature switches, parameter
 * keys and parameter types. Fields declared in an interface are implicitly public static final, so
 * callers use them directly, for example CommonParamInfoConstant.ParamType.PARAM_TYPE_CARD_SAMPLE.
 * BankCardSampleManager wraps that value in a ParamRequestBody for a QueryCommonParamsRequest and
 * also passes it to CommonParamInfoManager.sysParamWithType. Each value is the exact string that
 * goes into such requests and lookups, so editing a value changes what is asked for, while
 * renaming a field only changes source references.
 */
package com.huawei.petalpay.usercommon.base.manager;

/**
 * The class holds no state, only constants. A value does not always repeat its field name:
 * ParamKey.REDPACKET_FAQ holds "COUPON_FAQ". Some values are also shared:
 * ParamType.COMM_PARAM_TYPE_PAGE and ParamType.CUST_PAGE_LINK both hold "CUST_PAGE_LINK", so code
 * that compares values cannot tell the two apart.
 */
public class CommonParamInfoConstant {
    /** 通用参数FAQ key**/
    public static final String COMM_PARAM_TYPE_FAQ = "FAQ";

    /**
     * This top-level type name holds "CERT", next to the "FAQ" type above. Unlike the nested
     * groups, both are reached directly on CommonParamInfoConstant.
     */
    public static final String COMM_PARAM_TYPE_NAME_SYSTEM = "CERT";

    /** 不支持的银行 **/
    public static final String CUST_NOT_SUPPORT_BANK = "CUST_NOT_SUPPORT_BANK";

    /**
     * Bank card parameter key
     */
    public interface BindCardParamKey {
        /**
         * 支持银行列表URL
         */
        String PARAM_KEY_BINDCARD_SUPPORT_BANK_LIST = "support_bank_list_url";

        /**
         * 最大绑卡数提示文案
         */
        String PARAM_MSG_MAX_CARD_COUNT = "BOUND_CARD_MAX_NUM";

        /**
         * 最大绑卡数
         */
        String PARAM_KEY_BINDCARD_MAX_CARD_COUNT = "bankcard_max_count";
    }

    /**
     * Switch function parameter id
     */
    public interface FeatureSwitch {
        /**
         * union pay feature switch
         */
        String PARAM_KEY_IS_SUPPORT_UNION_PAY = "isSupportUnionPay";

        /**
         * assign union pay feature switch
         */
        String PARAM_KEY_ASSIGN_UNION_PAY = "isSupportAssignUnionPay";

        /**
         * bind union pay feature switch
         */
        String PARAM_KEY_BIND_UNION_PAY = "isSupportBindUnionPay";

    }

    /**
     * Common parameter key
     */
    public interface ParamKey {
        /**
         * 出金费率规则URL
         */
        String PARAM_KEY_WITHDRAW_RATE_RULE_URL = "rate_rule_url";

        /**
         * 出金费率
         */
        String PARAM_KEY_WITHDRAW_FEE_RATE = "fee_rate";

        /**
         * 出金最低手续费
         */
        String PARAM_KEY_WITHDRAW_MIN_FEE = "min_fee";

        /**
         * 免手续费额度
         */
        String PARAM_KEY_WITHDRAW_FREE_AMOUNT = "free_amount";

        /**
         * 冻结原因-诈骗
         */
        String PARAM_KEY_FREEZE_FRAUD_FAQ = "FREEZE_FRAUD_FAQ";

        /**
         * 冻结原因-司法
         */
        String PARAM_KEY_FREEZE_JUDICIAL_FAQ = "FREEZE_JUDICIAL_FAQ";

        /**
         * 银联提现用H5
         */
        String PARAM_KEY_UNION_PAY_BANK_H5 = "UNION_PAY_BANK_H5";

        /**
         * 银联绑卡用H5
         */
        String PARAM_KEY_UNION_BIND_BANK_H5 = "UNION_BIND_BANK_H5";

        /**
         * 找回卡号
         */
        String FIND_CARD_NO_FAQ = "FIND_CARD_NO_FAQ";

        /**
         * 是否强制上传身份证照片
         */
        String IDCARD_UPLOAD_SWITCH = "IDCARD_UPLOAD_SWITCH";

        /**
         * 首页绑卡icon
         */
        String MAIN_PAGE_BANK_ICON = "MAIN_PAGE_SHOW_BIND_CARD_ICON";

        /**
         * 首页红包icon
         */
        String MAIN_PAGE_RED_PACKET_ICON = "MAIN_PAGE_SHOW_RED_PACKET_ICON";

        /** 首页浮窗 **/
        String HOME_PAGE_FLOAT_KEY = "MAIN_PAGE_FLOATING_WINDOW";

        /** 首页广告栏banner**/
        String HOME_PAGE_BANNER_KEY = "MAIN_PAGE_BANNER";

        /** 首页广告栏new banner**/
        String HOME_PAGE_NEW_BANNER_KEY = "MAIN_PAGE_BANNER_BIG";

        /** 关于 我们**/
        String HOME_PAGE_ABOUT_US = "ABOUT_US";

        /** 功能控制标志**/
        String PARAM_KEY_FUNCTION_CONTROL = "CUST_BUS_FLAG";

        /** 手机认证开关**/
        String MOBILE_VERIFY_SWITCH = "MOBILE_VERIFY_SWITCH";

        /** LAUNCH TYPE**/
        String LAUNCH_TYPE  = "LAUNCH_TYPE";

        /**
         * 金融卡 普通户产品介绍页H5
         */
        String UN_COMM_OPEN_ACCOUNT_CONFIG_DESCRIPTION = "UN_COMM_OPEN_ACCOUNT_CONFIG_DESCRIPTION";

        /**
         * 银行卡推广信息：公共参数二
         */
        String BIND_CARD_PROMOTION_CONFIG = "BIND_CARD_PROMOTION_CONFIG";

        /** 注册及密码重置提示 **/
        String REGISTER_AND_PWD_RESET_TIP = "REGISTER_AND_PWD_RESET_TIP";

        /** 红包常见问题 **/
        String REDPACKET_FAQ = "COUPON_FAQ";

        /** 数据复制下载地址 **/
        String DATA_COPY_DOWNLOAD_ADDRESS = "DATA_COPY_DOWNLOAD_ADDRESS";

        /**
         业务本身的活动配置 key：公共参数一
         */
        String PROMOTION_BIND_CARD_ACTIVITY_KEY = "PROMOTION_CARD_BIND";

        /** 首页推广 **/
        String PROMOTION_MAIN_PAGE = "PROMOTION_MAIN_PAGE";

        /** 卡管理页推广 **/
        String PROMOTION_CARD_MANAGER = "PROMOTION_CARD_MANAGER";

        /** 推广不推荐文案 **/
        String PROMOTION_BIND_CARD_NO_PROMO = "CARD_NO_PROMO";

        /** 标签和年龄转换 **/
        String OCCUPATION_CODE_TO_AGE_RANGE = "OCCUPATION_CODE_TO_AGE_RANGE";

        /**
         * 调用FaceId次数
         */
        String PARAM_KEY_FACE_VERIFY_TIMES = "FACE_VERIFY_TIMES";

        /**
         * 退回URL列表
         */
        String BACK_URL_LIST = "BACK_URL_LIST";

        /**
         * 绑银行卡用其他银行的证件列表
         */
        String OTHER_CERT_SUPPORT_BANK_LIST = "OTHER_CERT_SUPPORT_BANK_LIST";

        /**
         * 其他银行的证件列表URL
         */
        String OTHER_CERT_SUPPORT_BANK_LIST_URL = "OTHER_CERT_SUPPORT_BANK_LIST_URL";

        /**
         * 职业码值
         */
        String CUST_OCCUPATION = "CUST_OCCUPATION";

        /** 证件有效期**/
        String CUST_INFO_VALIDITY = "CUST_INFO_VALIDITY";

        /**
         * 外部指纹证件种类
         */
        String OUTSIDE_FINGER_CATEGORY = "OUTSIDE_FINGER_CATEGORY";
    }

    /**
     * Query param type
     */
    public interface ParamType {
        /**
         * 公共参数类型 CUST_MSG:提示信息等
         */
        String COMM_PARAM_TYPE_MSG = "CUST_MSG";

        /**
         * 公共参数类型 CUST_PAGE_LINK:跳转链接
         */
        String COMM_PARAM_TYPE_PAGE = "CUST_PAGE_LINK";

        /**
         * 公共参数类型 CUST_BUS:业务参数
         */
        String COMM_PARAM_TYPE_BUS = "CUST_BUS";

        /**
         * 绑卡弹窗参数类型
         */
        String PARAM_TYPE_BINDCARD = "type_bindcard";

        /**
         * 功能配置开关
         */
        String PARAM_TYPE_FEATURE_SWITCH = "type_function_feature_switch";

        /**
         * 业务参数类型提现
         */
        String PARAM_TYPE_WITHDRAW = "type_withdraw";

        /**
         * 银行卡样式查询
         */
        String PARAM_TYPE_CARD_SAMPLE = "CARD_BANNER_LOGO";

        /**
         * 冻结原因
         */
        String FROZEN_REASON = "FROZEN_REASON";

        /**
         * Cert auth support
         */
        String CERT_AUTH_SUPPORT_TYPE = "CERT_AUTH_SUPPORT_TYPE";

        /**
         * 公共参数一：注册配置参数
         */
        String CUST_REGISTER_CONFIG = "CUST_REGISTER_CONFIG";

        /**
         * 公共参数二：过滤配置参数
         */
        String CUST_FILTER_CONFIG = "CUST_FILTER_CONFIG";

        /**
         * 公共参数三：选项配置参数
         */
        String CUST_OPTION_CONFIG = "CUST_OPTION_CONFIG";

        /**
         * 公共参数四：页面跳转
         */
        String CUST_PAGE_LINK = "CUST_PAGE_LINK";

        /**
         * 红包常见问题
         */
        String PARAM_TYPE_REDUNT_FAQ = "RED_PACKAGE_FAQ";

        /**
         * UserHelp
         */
        String PARAM_TYPE_USER_HELP_FAQ = "USER_HELP_FAQ";


        /**
         * 不常用字faq
         */
        String PARAM_TYPE_RARE_CHARACTER_FAQ = "RARE_CHARACTER_FAQ";

        /**
         * 账户注销faq
         */
        String PARAM_TYPE_CANCEL_ACCOUNT_FAQ = "CANCEL_ACCOUNT_FAQ";

        /**
         * 账单下载faq
         */
        String PARAM_TYPE_BILL_DOWNLOAD_FAQ = "BILL_DOWNLOAD_FAQ";

        /**
         * 金融卡 普通户配置
         */
        String UN_COMM_OPEN_ACCOUNT_CONFIG = "UN_COMMON_OPEN_ACCOUNT_CONFIG";

        /**
         * 跳转配置
         */
        String JUMP_CONFIG = "JUMP_CONFIG";

        /**
         * nucc绑卡配置
         */
        String NUCC_BINDCARD_CONFIG = "NUCC_BINDCARD_CONFIG";
    }
}
