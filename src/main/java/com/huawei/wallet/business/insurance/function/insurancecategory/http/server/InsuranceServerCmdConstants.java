package com.huawei.wallet.business.insurance.function.insurancecategory.http.server;

/**
 * 意外险server调用服务命令字
 *
 */
public class InsuranceServerCmdConstants {
    /**
     * 保险分类查询接口
     */
    public static final String CATEGORY_QUERY_PATH = "/insurance/category/query";

    /**
     * 保险子分类下的产品
     */
    public static final String CATEGORY_DETAIL_PATH = "/insurance/category/detail";

    /**
     * 保险分类下产品查询接口
     */
    public static final String CLASSIFIED_PRODUCT_QUERY_PATH = "/insurance/classified/product/query";

    /**
     * 分类下的产品详情
     */
    public static final String CLASSIFIED_PRODUCT_DETAIL_PATH = "/insurance/classified/product/detail";
}
