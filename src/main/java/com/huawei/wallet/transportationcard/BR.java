package com.huawei.wallet.transportationcard;

/**
 * Ids of the data-binding variables and bindable properties that this module's code names,
 * as the data-binding compiler would generate them: _all (every property) is 0, and a name has
 * the same id in every module's BR.
 */
public class BR {
    public static final int _all = 0;
    public static final int ItemBean = 1;
    public static final int bean = 7;
    public static final int benefitsBean = 8;
    public static final int busCode = 10;
    public static final int card = 12;
    public static final int checked = 14;
    public static final int cityItemPresent = 15;
    public static final int cityPresent = 16;
    public static final int citydata = 17;
    public static final int commonItemPresent = 18;
    public static final int commonPresent = 19;
    public static final int data = 22;
    public static final int defaultItemPresent = 23;
    public static final int empty2 = 28;
    public static final int isApplied = 32;
    public static final int isEmpty = 33;
    public static final int isSupport = 34;
    public static final int item = 35;
    public static final int itemAdapter = 36;
    public static final int itemPresent = 38;
    public static final int keywordPresent = 42;
    public static final int list = 44;
    public static final int liveData = 45;
    public static final int moreData = 47;
    public static final int moreItemPresent = 48;
    public static final int morePresent = 49;
    public static final int moreState = 50;
    public static final int position = 52;
    public static final int present = 53;
    public static final int privilege = 57;
    public static final int privilegeItem = 58;
    public static final int productName = 59;
    public static final int searchItem = 63;
    public static final int selectItem = 65;
    public static final int status = 68;
    public static final int text = 71;
    public static final int title = 73;
    public static final int titleClick = 74;
    public static final int titleState = 76;
    public static final int trafficCardItem = 77;
    public static final int trafficCoverItem = 78;
    public static final int userProductId = 79;
    public static final int userProductName = 80;
    public static final int viewData = 81;
}
