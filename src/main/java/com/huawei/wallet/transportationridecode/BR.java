package com.huawei.wallet.transportationridecode;

/**
 * Ids of the data-binding variables and bindable properties that this module's code names,
 * as the data-binding compiler would generate them: _all (every property) is 0, and a name has
 * the same id in every module's BR, but rideCodeInfoItem, which shares item's id.
 */
public class BR {
    public static final int amountText = 3;
    public static final int infoText = 31;
    public static final int item = 35;
    public static final int primaryText = 56;
    /** The city rows' item, which the city list and the city search bind as item. */
    public static final int rideCodeInfoItem = item;
    public static final int statusText = 69;
    public static final int timeText = 72;
}
