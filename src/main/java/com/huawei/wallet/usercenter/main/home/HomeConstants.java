/*
 * Collects the string keys, switch and status codes, route prefixes and delays shared by the home
 * page code; the class holds only compile-time constants and has no behavior.
 */
package com.huawei.wallet.usercenter.main.home;

/**
 * 首页常量
 */

public class HomeConstants {
    public static final String SWITCH_ON = "1";//开关：开
    public static final String SWITCH_OFF = "0";//开关：关

    public static final String STATUS_PENDING = "2";//状态
    public static final String STATUS_OPEN = "1";
    public static final String STATUS_CLOSED = "2";
    public static final String H5_PATH_PREFIX = "#h5/";
    public static final String WALLET_PATH_PREFIX = "#wallet/";

    public static final String HOME_GROUP_ID = "home_group";

    /**
     * Delays in milliseconds: 1500 for the longer wait and 1000 for the shorter one.
     */
    public static final long DELAY_LONG_MS = 1500;

    public static final long DELAY_SHORT_MS = 1000;

    public static final String EVENT_ID_KEY = "eventId";
    public static final String DEFAULT_STATUS = "0";//默认状态
    public static final String NEW_ICON_STATUS_KEY = "newIconStatus";//角标状态
    public static final String STATUS_DISPLAY = "display";//展示角标
    public static final String STATUS_DISAPPEAR = "disappear";//消失角标
    /**
     * Used only as a namespace; fields declared in an interface are implicitly public, static and
     * final.
     */
    public interface PetalLoanConstants {
        String ACTIVITY_ID = "20220314144701";
        String ACTION_LOGIN = "action_petalloan_account_login";
    }
    public static final String BYD_CARKEY_ID = "hwpass.carkey.byd.main.id";
    public static final String RESUME_REFRESH_FEATURE = "onResume_refresh_feature";
    public static final String RESUME_REFRESH_HOME_GRID = "onResume_refresh_home_grid";
    public static final String WALLET_TAB = "wallet";
    public static final String HOME_TAB = "homeTab";
    public static final String PRE_HOME_TAB = "preHomeTab";
    public static final String HOME_GRID_ITEM = "homeGridItem";
}
