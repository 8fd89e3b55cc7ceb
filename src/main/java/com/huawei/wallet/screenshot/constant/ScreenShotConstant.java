package com.huawei.wallet.screenshot.constant;

public class ScreenShotConstant {
    /**
     * Held as the string "0", so compare it with equals, not as an int.
     */
    public static final String SCREEN_SHOT_DIC_VALUE = "0";

    //screen shot switch item name
    public static final String SCREEN_SHOT_ITEM_NAME = "ScreenShotItemName";

    //screen shot switch dictionary name
    public static final String SCREEN_SHOT_DIC_NAME = "ScreenShotDicName";
}
