/*
 * Holds the commonField keys a hotel membership pass uses: four benefit label keys, each paired
 * with an image-URL key ending in Img, plus the book-now key. MembershipHotelDetailView compares
 * field keys to these same strings with equals, so spelling and case must match exactly.
 */
package com.huawei.wallet.pass.membership.hotel.contants;

public class PassHotelBtnContants
{
    public static final String ROOM_UPGRADE = "roomUpgrade";

    public static final String ROOM_UPGRADE_IMG = "roomUpgradeImg";

    public static final String LATE_CHECK_OUTS = "lateCheckOuts";

    public static final String LATE_CHECK_OUT_IMG = "lateCheckOutImg";

    public static final String EXCLUSIVE_DRINK = "exclusiveDrink";

    public static final String EXCLUSIVE_DRINK_IMG = "exclusiveDrinkImg";

    public static final String EXTRA_BREAKFAST = "extraBreakfast";

    public static final String EXTRA_BREAKFAST_IMG = "extraBreakfastImg";

    public static final String BOOK_NOW = "bookNow";
}
