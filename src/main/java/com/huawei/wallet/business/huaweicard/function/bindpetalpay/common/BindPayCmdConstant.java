/*
 * Holds the command strings that name four operations of the bind-payment feature: bind status
 * query, pay channel binding, promotion query and third-party service query.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.common;

public class BindPayCmdConstant {
    /**
     * 绑付状态查询
     */
    public static final String BIND_STATUS_QUERY = "hcard.pay.bindstatus.query";
    /**
     * 绑定支付通道
     */
    public static final String PAY_CHANNEL_BIND = "hcard.paychannel.bind";
    /**
     * 绑付活动促销查询
     */
    public static final String BIND_PROMOTION_QUERY = "hcard.pay.bindcard.promotion.query";
    /**
     * 绑付第三方服务查询
     */
    public static final String BIND_THIRD_PARTY_QUERY = "hcard.pay.bind.thirdparty.query";
}
