/*
 * Groups constants for the fund feature into nested interfaces by purpose. These cover intent and
 * deep-link keys, report result types, result and open-account codes, error messages, dictionary
 * keys, jump parameters, action values, BI values and organ ids. Fields declared in an interface
 * are implicitly public static final. Because each value is a literal compile-time constant, it is
 * inlined into callers, so changing one takes effect in a caller only after that caller is
 * recompiled.
 */
package com.huawei.wallet.business.fund.constants;

public class FundConstants {
    /**
     * Intent参数key
     */
    public interface IntentKeys {
        // 机构id
        public static final String organIdKey = "organId";
        // 活动id
        public static final String activityIdKey = "activityId";
        // 产品id
        public static final String productIdKey = "productId";
        // 页面id
        public static final String pageIdKey = "pageId";
    }

    /**
     * 运营位上报结果类型
     */
    public interface OperationReportValue {
        // 活动
        public static final String activityValue = "activity";
        // 详情
        public static final String detailValue = "detail";
        // 其他
        public static final String otherValue = "other";
    }

    /**
     * DeepLink参数
     */
    public interface DeepLink {
        /**
         * Key strings for deep-link parameters. activityId, productId and pageId are the same
         * strings as the IntentKeys entries with matching names.
         */
        public static final String typeKey = "type";
        public static final String homeValue = "home";
        public static final String h5Value = "h5";
        public static final String bankIdKey = "bankId";
        public static final String activityIdKey = "activityId";
        public static final String productIdKey = "productId";
        public static final String pageIdKey = "pageId";
    }

    /**
     * 结果码
     */
    public interface ResultCode {
        /**
         * Codes run from 0 to 4 with 0 meaning success, whereas CoinResultCode uses 1 for success.
         */
        public static final int resultSuccess = 0;
        public static final int resultFailure = 1;
        public static final int resultCancel = 2;
        public static final int resultTimeout = 3;
        public static final int resultUnknown = 4;
    }

    /**
     * 错误提示信息
     */
    public interface ErrorMsg {
        // 参数错误提示信息
        public static final String paramsErrorMsg = "params error, please check";
        // 网络无连接提示信息
        public static final String networkErrorMsg = "network is not connect";
    }

    /**
     * 数据字典类型-泡泡语
     */
    public interface DictType {
        /**
         * Type value for the bubble-text dictionary; DictKey holds the matching entry key.
         */
        public static final String bubbleConfigType = "BubbleConfig";
    }

    /**
     * 数据字典key-泡泡语
     */
    public interface DictKey {
        // 切换机构弹窗内容
        public static final String bubbleSwitchOrganKey = "BubbleConfigFundSwitchOrgan";
    }

    /**
     * 跳转开通页面参数
     */
    public interface JumpToCoinParams {
        /**
         * Parameter names used when jumping to the open-account page. The two request codes 9898
         * and 9899 differ, so Android activity results for each request can be told apart.
         */
        public static final String paramsParam = "params";
        public static final String sourceParam = "source";
        public static final String bankIdParam = "bankId";
        public static final String actionParam = "action";
        // 卡号
        public static final String cardNoParam = "cardNo";
        // 请求码
        public static final int requestCodePrimary = 9898;
        // 请求码
        public static final int requestCodeSecondary = 9899;
    }

    /**
     * 开通结果回传值
     */
    public interface CoinResultCode {
        /**
         * Open-account result values: 1 for success, -1 for failure and 0 for neutral.
         * reportFund003003 and reportFund008003 also treat code 1 as success.
         */
        public static final int coinSuccessCode = 1;
        public static final int coinFailureCode = -1;
        public static final int coinNeutralCode = 0;
    }

    /**
     * 开户操作action值
     */
    public interface CoinAction {
        // 开通
        public static final String openAction = "open";
        // 签约
        public static final String signAction = "sign";
        // 升级
        public static final String upgradeAction = "upgrade";
    }

    public interface ReferralTraffic {
        public static final String referralTraffic1 = "";
        public static final String referralTraffic2 = "";
        public static final String referralTraffic3 = "";
        public static final String referralTraffic4 = "";
    }

    /**
     * 统计结果字段
     */
    public interface BiReportValue {
        public static final String popupValue = "popup";
        public static final String switchPopupValue = "switchPopup";
        public static final String jsBridgeOpenFundMainViewValue = "jsBridge_openFundMainView";
    }

    /**
     * 机构id
     */
    public interface OrganId {
        /**
         * getOrganNameById compares ids with TextUtils.equals, which is case-sensitive, so these
         * ids resolve to a name only if their case matches exactly.
         */
        public static final String cgbOrganId = "CGB";
        public static final String cmbcOrganId = "CMBC";
    }
}
