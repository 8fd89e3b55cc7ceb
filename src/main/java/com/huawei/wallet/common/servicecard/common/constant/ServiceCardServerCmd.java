package com.huawei.wallet.common.servicecard.common.constant;

/**
 * 服务器的cmd指令
 */
public class ServiceCardServerCmd {

    /**
     * 排行榜cmd指令
     */
    public static final String RANKING_LIST_CMD = "get.ranking.list";

    /**
     * customer排行榜cmd指令
     */
    public static final String CUSTOMER_RANKING_LIST_CMD = "customer.get.ranking.list";

    /**
     * abtest策略
     */
    public static final String ABTEST_STRATEGY_CMD = "get.abtest.strategy";

    /**
     * abtest获取项目id
     */
    public static final String ABTEST_PROJECT_IDS_CMD = "get.abtest.projectIds";

    /**
     * 项目id的路径
     */
    public static final String ITEM_PROJECT_IDS_PATH = "api/v1/client/getItemProjectIds";

}
