/*
 * String constants for a tab-jump key, a page-type key and three page-type choices; all are
 * implicitly public static final interface fields.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.constant;

public interface MyTrafficCardManagerKey {
    public static final String jumpTabKey = "key_jump_tab";//跳转Tab页
    public static final String pageAllKey = "key_page_all";//展示所有卡
    public static final String pageOnlyRideCodeKey = "key_page_only_ride_code";//只展示乘车码
    public static final String pageOnlyTrafficKey = "key_page_only_traffic";//只展示交通卡
    public static final String pageTypeKey = "key_page_type";//页面类型

}
