/*
 * Holds the intent actions, permission names and request codes shared by the NFC entry activities.
 * The action strings are literals, while the permission and broadcast names are read from
 * PlatformPermissionUtil when the interface is first initialized.
 */
package com.huawei.nfc;

import com.huawei.wallet.platform.PlatformPermissionUtil;

public interface NFCEntranceActivityConstant {
    public static final String ADD_CARD_ACTION = "com.huawei.nfc.intent.action.NFC_ADD_CARD";
    public static final String AUTH_NFC_SETTING_ACTION = "com.huawei.nfc.intent.action.AUTH_NFC_SETTING";
    public static final String ENTER_BUS_CARD_BIND_RECHARGE_ACTION = "com.huawei.nfc.intent.action.NFC_ENTER_BUS_CARD_BIND_RECHARGE";
    public static final String ENTER_BUS_CARD_RECHARGE_ACTION = "com.huawei.nfc.intent.action.NFC_ENTER_BUS_CARD_RECHARGE";
    /**
     * TouristNfcManager matches this value and WALLET_MAIN_ACTION as string literals rather than
     * through these fields, so changing either value here does not change its traffic-action
     * check.
     */
    public static final String ENTER_CARD_DETAIL_ACTION = "com.huawei.nfc.intent.action.NFC_ENTER_CARD_DETAIL";
    public static final String NON_PAY_ADD_CARD_ACTION = "com.huawei.nfc.intent.action.NON_PAY_ADD_CARD";
    public static final String OPEN_NFC_SETTING_ACTION = "com.huawei.nfc.intent.action.OPEN_NFC_SETTING";
    public static final String PAYMENT_CODE_ACTION = "com.huawei.nfc.intent.action.NFC_PAYMENT_CODE";
    /**
     * These are set by method calls, so they are not compile-time constants: they cannot label
     * switch cases, and their values exist only at run time.
     */
    public static final String ACCESS_PERMISSION = PlatformPermissionUtil.getAccessPermission();
    public static final String LAUNCH_PERMISSION = PlatformPermissionUtil.getLaunchPermission();
    public static final String CALL_PERMISSION = PlatformPermissionUtil.getCallPermission();
    /** Action of the broadcast that tells the card emulation (SE) switch result. */
    public static final String PLATFORM_PERMISSION_C = PlatformPermissionUtil.getSwitchCeStateAction();
    /** Permission its sender holds. */
    public static final String PLATFORM_PERMISSION_D = PlatformPermissionUtil.getSwitchCeSwitchPermission();
    /** Intent extra of that broadcast holding the switch result, 0 for success. */
    public static final String EXTRA_SELECT_SE_RESULT = PlatformPermissionUtil.getCeSelectedStateAction();
    /**
     * The request codes are distinct ints; a new code must not reuse any of these values.
     */
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1002 = 1002;
    public static final int REQUEST_CODE_1003 = 1003;
    public static final int REQUEST_CODE_1004 = 1004;
    public static final int REQUEST_CODE_1005 = 1005;
    public static final int REQUEST_CODE_1101 = 1101;
    public static final String SWIPE_ACTION = "com.huawei.nfc.intent.action.NFC_SWIPE";
    public static final String WALLET_MAIN_ACTION = "com.huawei.wallet.trans.MAIN";
}
