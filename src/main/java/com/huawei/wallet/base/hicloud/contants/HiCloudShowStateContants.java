/*
 * Int codes for HiCloud display states, used as plain values. The values run 0, 1, then 4 through
 * 16; 2 and 3 are not defined here, so callers should not assume a contiguous range.
 */
package com.huawei.wallet.base.hicloud.contants;

/**
 * HiCloud show state definitions
 */

public class HiCloudShowStateContants {
    public static final int HICLOUD_SHOW_OPEN_SYNC_CHECK = 0;

    public static final int HICLOUD_SHOW_START_SYNC = 1;

    public static final int HICLOUD_SHOW_DELAY_TEN_SECOND = 4;

    public static final int HICLOUD_SHOW_STORAGE_NOT = 5;

    public static final int HICLOUD_SHOW_TIP_OPEN_SYNC_CHECK = 6;

    public static final int HICLOUD_SHOW_UPDATE_SYNC_APP = 7;

    public static final int HICLOUD_SHOW_EID_AGREE = 8;

    public static final int HICLOUD_SHOW_PWD_AGREE = 9;

    public static final int HICLOUD_SHOW_DEFAULT_AGREE = 10;

    public static final int HICLOUD_SHOW_ADD_EID_TIP = 11;

    public static final int HICLOUD_SHOW_OPEN_EID_BY_CHANGE_MOBILE = 12;

    public static final int HICLOUD_SHOW_OPEN_EID = 13;

    public static final int HICLOUD_DELETE_CARD_TIP = 14;

    public static final int HICLOUD_DELETE_LOCAL_OR_HICLOUD = 15;

    public static final int HICLOUD_CLEAR_OTHER_ACCOUNT_WHITE_CARD = 16;
}
