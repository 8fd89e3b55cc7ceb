package com.huawei.wallet.business.huaweicard.function.detail.common;

/**
 * 卡详情相关命令常量类
 */
public class DetailCmdConstant {
    // 卡详情查询
    public static final String cardDetailQuery = "hcard.card.detail.query";

    // 权益分类查询
    public static final String categoryQuery = "hcard.category.query";

    // 查询账单推送配置
    public static final String billPushConfigQuery = "hcard.bill.push.config.query";

    // 设置账单推送配置
    public static final String billPushConfigSet = "hcard.bill.push.config.set";

    // 设置账单通信地址
    public static final String billAddressSet = "hcard.bill.address.set";

    // h5动态获取url
    public static final String dynamicUrlFetch = "hcard.dynamic.url.fetch";

    // 闪开关设置上送的列表信息的获取
    public static final String secretFreeSettingQuery = "hcard.security.secretfreesetting.query";

    // 闪开关设置
    public static final String secretFreeSettingUpdate = "hcard.security.secretfreesetting.update";

    // 安全设置界面的闪开关和自定义金额的查询开关
    public static final String securityConfigQuery = "hcard.security.config.query";

    // 用于开关的设置
    public static final String securityConfigSet = "hcard.security.config.set";

    // 获取支付的绑定渠道信息
    public static final String payBindChannelQuery = "hcard.pay.bindchannel.query";

    // 查询优惠商户按钮信息
    public static final String discountMerchantList = "hcard.discount.merchant.list";

    // 查询券列表筛选按钮信息
    public static final String mealTicketFiltersQuery = "hcard.meal.ticket.filters.query";

    // 查询卡片详情banner信息
    public static final String bannerQuery = "hcard.banner.query";

    // 查询终端功能状态信息
    public static final String terminalFunctionSetQuery = "hcard.terminal.functionset.query";

    // 查询免密免签授权状态信息
    public static final String authorizationQuery = "hcard.authorization.query";

    // 修改免密免签授权信息
    public static final String authorizationSet = "hcard.authorization.set";

    // 检测卡详情页奖励图标是否有新的活动
    public static final String liteRewardIconCheck = "hcard.lite.rewardicon.check";

    // 检测卡详情是否展示停服消息
    public static final String bankStopServiceQuery = "hcard.bank.stop.service.query";
}
