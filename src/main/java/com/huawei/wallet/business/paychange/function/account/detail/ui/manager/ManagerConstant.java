/*
 * Names used as HomePageManager map keys; product list entries are found by substring of
 * PRODUCTLIST_MANAGER_NAME.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager;

public class ManagerConstant {
    public static final String MAININFO_MANAGER_NAME = "maininfoManagerName";
    public static final String MERGE_HEAD_MANAGER_NAME = "mergeHeadManagerName";
    public static final String PRODUCTLIST_MANAGER_NAME = "productlistManagerName";
}
