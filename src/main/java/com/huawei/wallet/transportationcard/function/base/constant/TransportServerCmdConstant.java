/*
 * Collects the identifiers used to address server requests. These are dot-separated command words
 * such as metro.retention.remind, and slash paths under /app/v1. All are public static final
 * strings on a class and are read by qualified name. A caller must choose the kind its request
 * channel expects, because a command word is not a path and cannot stand in for one.
 */
package com.huawei.wallet.transportationcard.function.base.constant;

/** 服务请求命令字 */
public class TransportServerCmdConstant {

    // 支付宝授权信息
    public static final String alipayAuthInfoCmd = "alipay.oauth.authInfo";

    // 刷卡记录上送
    public static final String submitSwipeRecordCmd = "submit.swipe.record";
    /**
     * This is a dot-separated command word, like the two above it, and not a slash path.
     */
    public static final String metroRetentionRemindCmd = "metro.retention.remind";
    public static final String lifecycleDeletionAsyncCmd = "lifecycle.deletion.async";
    /**
     * This slash path sits among command words; its Path suffix, not its position, shows which
     * kind it is.
     */
    public static final String sendImPath = "/app/v1/sendIm";

    // 查询支付方式
    public static final String queryHwPayPaymentTypeCmd = "query.hwPayPaymentType";

    // 异常删卡申请接口
    public static final String abnormalDeletionApplyTokenPath = "/app/v1/lifecycle/deletion/abnormal/getApplyToken";

    // 异常删除交通卡接口
    public static final String abnormalDeleteCardPath = "/app/v1/lifecycle/deletion/abnormal/deleteCard";

    // 无需支付事件上送
    public static final String noPrepayEventPostPath = "/app/v1/noPrepay/event/post";

    // 查询代扣
    public static final String getWithholdPath = "/app/v1/orders/getWithhold";

    // 更新代扣
    public static final String updateWithholdPath = "/app/v1/entrust/updateWithhold";

    // 更新退款渠道
    public static final String updateB2cChannelPath = "/app/v1/refund/updateB2CChannel";

    // 无需支付类服务
    public static final String noPrepayCardManageApplyPath = "/app/v1/noPrepay/cardManage/apply";

    /**
     * From here on the values are paths under the /app/v1 prefix; the noPrepay ones sit under
     * /app/v1/noPrepay.
     */
    public static final String noPrepayServiceQueryPath = "/app/v1/noPrepay/serviceManage/query";

    public static final String noPrepayServiceOperatePath = "/app/v1/noPrepay/serviceManage/operate";

    public static final String querySwipeRecordPath = "/app/v1/query/swipe/record";

    public static final String repaySwipeRecordPath = "/app/v1/repay/swipe/record";

    public static final String noPrepayCardUnlockPath = "/app/v1/noPrepay/cardManage/unlock";
}
