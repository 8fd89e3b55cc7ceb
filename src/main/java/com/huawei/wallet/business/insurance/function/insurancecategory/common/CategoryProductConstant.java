package com.huawei.wallet.business.insurance.function.insurancecategory.common;

/**
 * 意外产品分类展示常量类
 *
 */
public class CategoryProductConstant {
    /**
     * 当前产品分类列表类型字段
     */
    public static final String CATEGORY_LIST_TYPE_KEY = "category_list_type";

    /**
     * 当前产品分类列表类型字段
     */
    public static final String TYPE_KEY = "type";

    /**
     * 首页进入保险频道
     */
    public static final String ENTRANCE_TYPE_HOME = "entrance_type_home";

    /**
     * 一级分类列表进去保险频道
     */
    public static final String ENTRANCE_TYPE_ALL_LIST = "entrance_type_all_list";

    /**
     * 普通分类列表
     */
    public static final String CATEGORY_LIST_TYPE_NORMAL = "1";

    /**
     * 推荐分类列表
     */
    public static final String CATEGORY_LIST_TYPE_RECOMMEND = "2";

    /**
     * 分类信息字段
     */
    public static final String SELECTED_CATEGORY_KEY = "selected_category";

    /**
     * 子分类编号字段
     */
    public static final String PRODUCT_CATEGORY_NO_KEY = "product_category_no";

    /**
     * 普通子分类字段
     */
    public static final String SELECTED_NORMAL_CATEGORY_KEY = "selected_normal_category";

    /**
     * 推荐子分类字段
     */
    public static final String SELECTED_RECOMMEND_CATEGORY_KEY = "selected_recommend_category";
}
