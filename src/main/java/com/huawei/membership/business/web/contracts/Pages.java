/*
 * String identifiers for three pages: the main page, the medal list and the hot page.
 */
package com.huawei.membership.business.web.contracts;

public final class Pages {
    /***
     * 我的页面
     */
    public static final String PAGE_MAIN = "mainpage";


    /***
     * 勋章列表
     */
    public static final String PAGE_MEDAL_LIST = "medallist";

    /***
     * Hot页面
     */
    public final static String PAGE_HOT = "hot";
}
