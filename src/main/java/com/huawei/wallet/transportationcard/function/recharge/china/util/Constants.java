/*
 * Gathers the shared names and codes of the china recharge flow as nested interfaces, whose fields
 * are implicitly public static final constants. Params holds key strings, for example the Intent
 * extras that RentEntrustUtils.startRechargeEntrust sets. EntrustType and EntrustStatus hold
 * string codes, CardType and FailType hold int codes, and Dics names a dictionary group and an
 * entry.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.util;

public class Constants {

    /**
     * Each key's value equals its field name, so code that writes the literal string instead of
     * the constant still reads and writes the same entry.
     */
    public interface Params {

        /**
         * 订单号
         */
        String orderNum = "orderNum";

        /**
         * 发卡行id
         */
        String issuerId = "issuerId";

        /**
         * 开关是否开启
         */
        String isOpen = "isOpen";

        /**
         * 指定支付渠道
         */
        String payChannel = "payChannel";

        String activityPriorityForPositiveOrder = "activityPriorityForPositiveOrder";

        String needParticipate = "needParticipate";

        /**
         * 预期的支付渠道
         */
        String preferredPayChannel = "preferredPayChannel";

        /**
         * 活动金额
         */
        String activityAmount = "activityAmount";

        /**
         * 生效内容的详细门槛金额
         */
        String activityThresholdAmt = "activityThresholdAmt";

        /**
         * 需要进行支付渠道变更时的提示内容(全文)
         */
        String changePayChannelToast = "changePayChannelToast";

        /**
         * 充值金额
         */
        String rechargeAmount = "rechargeAmount";

        /**
         * 最小充值金额
         */
        String minAmount = "minAmount";

        /**
         * 手机号
         */
        String phoneNo = "phoneNo";

        /**
         * 是否手机号校验错误
         */
        String phoneError = "phoneError";

        /**
         * 委托类型
         */
        String entrustType = "entrustType";

        /**
         * 卡片类型
         */
        String cardType = "cardType";

        /**
         * 逻辑卡号
         */
        String logicCardNos = "logicCardNos";

        String logicCardNo = "logicCardNo";

        /**
         * 本地可用卡数据
         */
        String localAvailableCardData = "localAvailableCardData";

        /**
         * 是否成功
         */
        String isSuccess = "isSuccess";

        /**
         * 本地卡余额
         */
        String localBalance = "localBalance";

        /**
         * 本金
         */
        String balanceDeposit = "balanceDeposit";

        /**
         * 返回码
         */
        String resultCode = "resultCode";

        /**
         * 云端卡数据
         */
        String cloudCardData = "cloudCardData";

        /**
         * 其他设备卡
         */
        String otherDeviceCardData = "otherDeviceCardData";

        /**
         * 失败类型
         */
        String failType = "failType";

        String orderDesc = "orderDesc";

    }

    /**
     * These codes are strings, so they must be compared with equals and sent as String extras;
     * RentEntrustUtils sends entrustTypeFour when it opens the entrust detail screen.
     */
    public interface EntrustType {

        String entrustTypeNegativeOne = "-1";

        String entrustTypeOne = "1";

        String entrustTypeTwo = "2";

        String entrustTypeThree = "3";

        String entrustTypeFour = "4";
    }

    public interface EntrustStatus {

        String entrustStatusNegativeOne = "-1";

        String entrustStatusZero = "0";

        String entrustStatusOne = "1";

        String entrustStatusTwo = "2";

        String entrustStatusTwelve = "12";

        String entrustStatusThirteen = "13";
    }

    /**
     * The group and entry names are looked up together; EntrustRechargeUtils.loadServiceTips
     * passes transportCardGeneralConfig as the group.
     */
    public interface Dics {

        /**
         * 交通卡一般配置
         */
        String transportCardGeneralConfig = "transport_card_general_config";

        /**
         * 刷卡充值说明地址
         */
        String swipeRechargeIntroductionUrl = "swipeRecharge_introduction_url";
    }

    /**
     * These codes are ints, so an Intent extra carrying one, like cardTypeThree in
     * startRechargeEntrust, has to be read back with an int getter rather than a string one.
     */
    public interface CardType {

        int cardTypeOne = 1;

        int cardTypeTwo = 2;

        int cardTypeThree = 3;
    }

    public interface FailType {

        int failTypeZero = 0;

        int failTypeOne = 1;

        int failTypeTwo = 2;

    }
}
