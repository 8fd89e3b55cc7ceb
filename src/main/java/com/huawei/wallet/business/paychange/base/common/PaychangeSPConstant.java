/*
 * Defines the key strings under which the pay change module stores and reads cached values: sign
 * statuses, balances, rates, support switches, chosen payment methods, display flags and
 * per-business maintenance notices. Top-level keys cover shared state, and nested interfaces group
 * the keys for deposit, loan, fund, zero purchase, account info and quota. Nearly all values are
 * compile-time constants; two keys are built at class load by appending a suffix from PackageUtil
 * for the app context. Every field is a String key, so the type and default of each stored value
 * are set by the code that reads and writes it.
 */
package com.huawei.wallet.business.paychange.base.common;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Constants initialized from a string literal are constant variables, so other classes compile
 * their values in and reading them does not initialize this class. LAST_CACHE_TIME_MILLIONS_KEY
 * and SINGLE_BANK_FLAG_INFO_KEY are not constant expressions, so the first read of either, or any
 * other step that initializes the class, calls BaseCommonContext.getAppContext() and
 * PackageUtil.getKeySuffix at that moment; the app context must be reachable by then, and both
 * keys keep that first suffix for the life of the class. Key strings are case-sensitive and mix
 * the payChange_ and paychange_ prefixes, some with neither, so copy the literal rather than
 * rebuilding it from a prefix.
 */
public final class PaychangeSPConstant {

    /**
     * 签约状态
     */
    public static final String DEPOSIT_SIGN_STATUS_SP = "paychange_deposit_sign_status_sp";

    /**
     * 收益
     */
    public static final String DEPOSIT_INCOME_SP = "paychange_deposit_income_sp";

    /**
     * 天数
     */
    public static final String DEPOSIT_PAYMENT_DAYS = "paychange_deposit_payment_days";

    /**
     * 利率
     */
    public static final String DEPOSIT_INTEREST_RATE = "paychange_deposit_interest_rate";

    /**
     * 余额
     */
    public static final String DEPOSIT_BALANCE = "paychange_deposit_balance";

    /**
     * 组合产品近一年收益率
     */
    public static final String DEPOSIT_LAST_RATE_SP = "payChange_deposit_last_rate_sp";

    /**
     * 结算规则
     */
    public static final String DEPOSIT_SETTLEMENT_RULE = "paychange_deposit_settlement_rule";
    /**
     * 零钱余额支持条件
     */
    public static final String SUPPORT_CONDITION_BALANCE = "support_condition_paychange_balance";

    /**
     * 是否支持零钱功能
     */
    public static final String IS_SUPPORT_PAYCHANGE_SP = "is_support_paychange_sp";

    /**
     * 是否开通支付
     */
    public static final String IS_OPEN_PETAL_PAY_SP = "is_open_petal_pay_sp";

    /**
     * emui版本号
     */
    public static final String EMUI_VERSION = "emui_version";

    /**
     * 新版 合并充提的绑卡的银行列表
     */
    public static final String MERGE_MULTI_BANK_LIST = "Merge_Multi_Bank_List";

    /**
     * 绑卡的银行列表
     */
    public static final String BIND_CARD_LIST = "Paychange_BindCard_List";

    /**
     * 中心设备获取绑卡列表
     */
    public static final String CENTER_BIND_CARD_LIST = "Paychange_Cenetr_BindCard_List";

    /**
     * 银行服务信息
     */
    public static final String BANK_SERVER_INFO = "paychange_bank_server_info";
    /**
     * 是否有支付功能
     */
    public static final String IS_SUPPORT_PAYMENT_SP = "is_support_payment_sp";
    /**
     * 卡lite开通状态
     */
    public static final String OPEN_LITE_STATUS = "paychange_open_lite_status";

    /**
     * 用户选择了开通卡lite
     */
    public static final String USER_SELECT_OPEN_LITE = "paychange_user_select_open_lite";

    /**
     * 是否是初次进入钱包零钱模块
     */
    public static final String FIRST_ENTER = "paychange_first_enter";

    /**
     * benefit_sp
     */
    public static final String BENEFIT_URL_SP = "paychange_benefit_url";

    /**
     * 新增红包领券权益功能sp
     */
    public static final String MERGE_PACKAGE_CONSUME = "payChange_merge_package_consume";

    /**
     * INVALID_DATE and MERGE_PACKAGE use the payChange_ prefix with a capital C, unlike the
     * lower-case paychange_ keys above.
     */
    public static final String INVALID_DATE = "payChange_invalidDate";

    public static final String MERGE_PACKAGE = "payChange_merge_package";

    /**
     * 是否展示活动奖励提醒
     */
    public static final String SHOW_ACTIVITY_AWARD_REMIND = "payChange_isShowActivityAwardRemind";

    /**
     * 是否隐藏余额开关
     */
    public static final String WHETHER_HIDE_BALANCE = "paychange_whether_hide_balance";

    /**
     * 是否展示遮罩
     */
    public static final String SHOW_MASK = "paychange_isShowMask";

    /**
     * 兑换是否隐藏余额
     */
    public static final String EXCHANGE_WHETHER_HIDE_BALANCE = "paychange_exchange_whether_hide_balance";

    /**
     * 优惠券数量
     */
    public static final String COUPON_SIZE = "paychange_couponSize";

    /**
     * 存款是否隐藏余额
     */
    public static final String WHETHER_HIDE_BALANCE_DEPOSIT = "paychange_whether_hide_balance_deposit";

    /**
     * 红包数量
     */
    public static final String RED_PACKET_SIZE = "paychange_redPacketSize";

    /**
     * 最大充值金额
     */
    public static final String MAX_RECHARGE_AMOUNT = "max_recharge_amount";

    /**
     * 地址链接
     */
    public static final String CGB_ADDRESS_URL = "paychange_cgb_address_url";

    /**
     * 最小充值金额
     */
    public static final String MIN_RECHARGE_AMOUNT = "min_recharge_amount";

    /**
     * 提额提示
     */
    public static final String CGB_INCREASE_QUOTA_TIP = "paychange_cgb_increase_quota_tip";

    /**
     * 联系地址
     */
    public static final String CGB_CONTACT_ADDRESS = "paychange_cgb_contact_address";

    /**
     * 银行图标
     */
    public static final String BANK_ICON_URL = "paychange_bank_icon_url";

    /**
     * 是否开通卡lite
     */
    public static final String IS_OPEN_HUAWEICARD_LITE_SP = "is_open_huaweicard_lite_sp";

    /**
     * 是否查询过 绑定的银行卡列表
     */
    public static final String HAVE_QUERY_BINDCARDS = "hava_query_bindcards";

    /**
     * 卡lite卡状态
     */
    public static final String HUAWEICARD_LITE_CARD_STATUS = "huaweicard_lite_card_status";

    /**
     * 充值选择的方式
     */
    public static final String CHOOSE_METHOD_RECHARGE = "choose_method_recharge";

    /**
     * 提现选择的方式
     */
    public static final String CHOOSE_METHOD_WITHDRAW = "choose_method_withdraw";

    /**
     * 转账选择的方式
     */
    public static final String CHOOSE_METHOD_TRANSFER = "choose_method_transfer";

    /**
     * 申购选择的方式
     */
    public static final String CHOOSE_METHOD_SUBS = "choose_method_subs";

    /**
     * 赎回选择的方式
     */
    public static final String CHOOSE_METHOD_UNSUBS = "choose_method_unsubs";

    /**
     * 是否支持绑卡
     */
    public static final String IS_SUPPORT_BIND_CARD_SP = "is_support_bind_card_sp";

    /**
     * 不满足绑卡的提示语
     */
    public static final String UNSATISFIED_BIND_CARD_TIPS = "un_satisfied_bind_card_tips";

    /**
     * 零钱余额
     */
    public static final String BALANCE_SP = "payChange_balance_sp";

    /**
     * 是否展示引导页
     */
    public static final String SHOW_GUIDE_VIEW = "show_guide_view";

    /**
     * 废弃，请不要再使用
     */
    @Deprecated
    public static final String IS_SUPPORT_PAYCHANGE = "is_support_paychange";
    /**
     * 是否支持基金
     */
    public static final String SUPPORT_FUND = "payChange_support_fund";
    /**
     * 是否支持存款
     */
    public static final String SUPPORT_DEPOSIT = "payChange_support_deposit";
    /**
     * 是否支持红包
     */
    public static final String SUPPORT_PACKAGE = "payChange_support_package";
    /**
     * 是否支持现金红包
     */
    public static final String SUPPORT_CASH_BONUS = "payChange_support_cash_bonus";

    /**
     * 基金是否已申购
     */
    public static final String FUND_IS_SUBSCRIBE = "payChange_fund_is_subscribe";

    /**
     * 是否支持转账，作用于方法选择界面的转账菜单
     */
    public static final String IS_SUPPORT_TRANSFER = "is_support_transfer";

    /**
     * 是否支持手机
     */
    public static final String IS_SUPPORT_MOBILE = "is_support_mobile";

    /**
     * 是否支持修改地址，作用于方法选择界面
     */
    public static final String IS_SUPPORT_UPDATE_ADDRESS = "is_support_update_address";

    /**
     * 是否在方法选择界面支持还款，作用于方法选择界面
     */
    public static final String IS_SUPPORT_REPAYMENT = "is_support_repayment";

    /**
     * 是否支持应用内支付
     */
    public static final String IS_SUPPORT_IAP = "is_support_iap";

    /**
     * checkTrans是否校验地址
     */
    public static final String IS_SUPPORT_ADDRESS_CHECK = "is_support_address_check";

    /**
     * 基金年化收益率
     */
    public static final String FUND_ANNUALIZED_YIELD_SP = "payChange_fund_annualized_yield_sp";

    /**
     * 上一天存款收益
     */
    public static final String DEPOSIT_LAST_INCOME_SP = "payChange_deposit_last_income_sp";

    /**
     * 本地缓存时间
     */
    public static final String LAST_CACHE_TIME_MILLIONS_KEY =
            "paychange_last_cache_time_millions_" + PackageUtil.getKeySuffix(BaseCommonContext.getAppContext());

    /**
     * 单银行标记信息
     */
    public static final String SINGLE_BANK_FLAG_INFO_KEY =
            "single_bank_flag_info_" + PackageUtil.getKeySuffix(BaseCommonContext.getAppContext());

    /**
     * Deposit keys: a show switch, a joined-promotion flag without any prefix, and two status and
     * notice pairs for network maintenance and the unavailable period, all lower case after the
     * prefix.
     */
    public interface Deposit {
        /**
         * 是否支持存款业务，作用于零钱包界面
         */
        String SHOW_DEPOSIT = "paychange_show_deposit";
        /**
         * 是否参与存款活动，作用于存款详情页参与或查看活动
         */
        String HAVE_JOINED_PROMOTION = "HaveJoinedPromotion";
        /**
         * 存款业务网络维护状态
         */
        String DEPOSIT_IS_OFFLINE = "paychange_deposit_isoffline";
        /**
         * 存款业务网络维护公告
         */
        String DEPOSIT_OFFLINE_ANNOUNCE = "paychange_deposit_offlineannounce";
        /**
         * 存款业务暂时不可用状态
         */
        String DEPOSIT_IS_TRANS_PERIOD = "paychange_deposit_istransperiod";
        /**
         * 存款业务暂时不可用公告
         */
        String DEPOSIT_TRANS_PERIOD_ANNO = "paychange_deposit_transperiodanno";
    }

    /**
     * Loan keys mix casings: LOAN_SIGN_STATUS and LOAN_SIGN_STATUS_SP are two different keys,
     * NEXT_REPAY_AMOUNT is "Next_Repay_Amount" while NEXT_REPAY_DATE is "Next_repay_date", and the
     * maintenance keys are camel-cased (offlineAnnounce, isTransPeriod) unlike those in Deposit
     * and Fund.
     */
    public interface Loan {
        /**
         * 是否支持贷款业务，作用于零钱包界面
         */
        String SHOW_LOAN = "payChange_show_loan";
        /**
         * 是否支持贷款业务
         */
        String SUPPORT_LOAN = "payChange_support_loan";
        /**
         * 签约状态
         */
        String LOAN_SIGN_STATUS = "payChange_sign_status";
        /**
         * 拒绝状态
         */
        String LOAN_REFUSE_STATUS = "payChange_refuse_status";
        /**
         * 用于存储签约状态
         */
        String LOAN_SIGN_STATUS_SP = "paychange_loan_sign_status_sp";

        /**
         * 贷款可借
         */
        String LOAN_REMAIN_AMOUNT = "loan_remain_amount";
        /**
         * 下一次还款金额
         */
        String NEXT_REPAY_AMOUNT = "Next_Repay_Amount";

        /**
         * 下一次还款日期
         */
        String NEXT_REPAY_DATE = "Next_repay_date";
        /**
         * 授信额度 key
         */
        String LOAN_KYED = "paychange_loan_kyed";
        /**
         * 总共已经还款的金额 key
         */
        String LOAN_ZED = "paychange_loan_zed";
        String LOAN_RLV = "paychange_loan_rlv";
        String LOAN_NLV = "paychange_loan_nlv";
        /**
         * 还款状态 key
         */
        String LOAN_REPAY_STATUS = "paychange_loan_repaystatus";
        /**
         * 借款链接 key
         */
        String LOAN_BORROW_URL = "paychange_loan_borrowurl";
        /**
         * 银行id
         */
        String LOAN_CODE_ID = "paychange_loan_codeid";

        /**
         * Same string as LOAN_CODE_ID, so reading or writing through either name reaches one
         * stored entry.
         */
        String LOAN_CODE_ID_ALT = "paychange_loan_codeid";

        /**
         * LOAN_REPAY_AMOUNT, LOAN_HAVE_REPAY_AMOUNT and LOAN_ZED are three separate keys; storing
         * under one does not update the others.
         */
        String LOAN_REPAY_AMOUNT = "paychange_loan_repayamount";

        String LOAN_HAVE_REPAY_AMOUNT = "paychange_loan_have_repayamount";

        String LOAN_HAVE_VALID_PROD = "paychange_loan_have_valid_prod";

        String LOAN_IS_FIRST = "paychange_loan_isfirst";

        String LOAN_NEXT_SIGN_DATE = "paychange_loan_nextsigndate";
        /**
         * 网络维护状态
         */
        String LOAN_IS_OFFLINE = "paychange_loan_isoffline";
        /**
         * 网络维护公告
         */
        String LOAN_OFFLINE_ANNOUNCE = "paychange_loan_offlineAnnounce";
        /**
         * 贷款业务暂时不可用状态
         */
        String LOAN_IS_TRANS_PERIOD = "paychange_loan_isTransPeriod";
        /**
         * 贷款业务暂时不可用公告
         */
        String LOAN_TRANS_PERIOD_ANNO = "paychange_loan_transPeriodAnno";
    }

    /**
     * Fund keys follow the Deposit pattern in lower case: a show switch plus maintenance and
     * unavailable-period status and notice keys.
     */
    public interface Fund {
        /**
         * 是否支持基金业务，作用于零钱包界面
         */
        String SHOW_FUND = "paychange_show_fund";
        /**
         * 基金业务网络维护状态
         */
        String FUND_IS_OFFLINE = "paychange_fund_isoffline";
        /**
         * 网络维护公告
         */
        String FUND_OFFLINE_ANNOUNCE = "paychange_fund_offlineannounce";
        /**
         * 基金业务暂时不可用状态
         */
        String FUND_IS_TRANS_PERIOD = "paychange_fund_istransperiod";
        /**
         * 基金业务暂时不可用公告
         */
        String FUND_TRANS_PERIOD_ANNO = "paychange_fund_transperiodanno";
    }

    /**
     * The three precharge support keys are stored independently and carry no prefix; nothing here
     * derives one from another.
     */
    public interface ZeroBuy {
        /**
         * zerobuy_bond
         */
        String ZERO_BUY_BOND = "payChange_zerobuy_bond";
        /**
         * 银行是否支持零购功能，作用于卡列表和绑卡界面预充值功能
         */
        String BANK_IS_SUPPORT_PRECHARGE = "bankIsSupportPrecharge";

        /**
         * 版本是否支持零购功能，作用于零钱包界面预充值功能
         */
        String VERSION_IS_SUPPORT_PRECHARGE = "versionIsSupportPrecharge";

        /**
         * 是否支持零购功能，作用于零钱包界面预充值功能
         */
        String IS_SUPPORT_PRECHARGE = "isSupportPrecharge";
        /**
         * 用于存储签约状态
         */
        String ZERO_BUY_SIGN_STATUS_SP = "paychange_zerobuy_sign_status_sp";
        /**
         * 是否支持预充值业务，作用于零钱包界面
         */
        String SHOW_ZERO_BUY = "payChange_show_zerobuy";
        /**
         * 零购业务网络维护状态
         */
        String ZERO_BUY_IS_OFFLINE = "paychange_zerobuy_isoffline";
        /**
         * 零购业务网络维护公告
         */
        String ZERO_BUY_OFFLINE_ANNOUNCE = "paychange_zerobuy_offlineAnnounce";
        /**
         * 零购业务暂时不可用状态
         */
        String ZERO_BUY_IS_TRANS_PERIOD = "paychange_zerobuy_isTransPeriod";
        /**
         * 零购业务暂时不可用公告
         */
        String ZERO_BUY_TRANS_PERIOD_ANNO = "paychange_zerobuy_transPeriodAnno";
    }

    public interface AccountInfo {
        String ACCOUNT_STATUS_KEY = "paychange_account_status";
        String ACCOUNT_TYPE_KEY = "paychange_account_type";
    }

    /**
     * ZERO_QUOTA_BALANCE is a separate key from the top-level BALANCE_SP, so the two balances are
     * stored apart.
     */
    public interface ZeroQuota {
        /**
         * 用于存储签约状态
         */
        String ZERO_QUOTA_SIGN_STATUS_SP = "paychange_zeroquota_sign_status_sp";

        /**
         * 是否支持提额功能，作用于卡列表界面的提额功能显示
         */
        String SHOW_ZERO_QUOTA = "payChange_show_zeroquota";
        /**
         * 零钱余额
         */
        String ZERO_QUOTA_BALANCE = "payChange_zeroquota_balance";
    }
}
