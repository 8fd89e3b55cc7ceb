package com.huawei.wallet.base.pass.view.contans;

/**
 * Conditions information
 *
 */
public class GeneralConditionsConstant {
    /**
     * WalletVersion
     */
    public static final String WALLET_VERSION_KEY = "walletVersion";

    /**
     * The version of the ROM.
     */
    public static final String ROM_VERSION_KEY = "romVersion";

    /**
     * deviceType
     */
    public static final String DEVICE_TYPE_KEY = "deviceType";
}
