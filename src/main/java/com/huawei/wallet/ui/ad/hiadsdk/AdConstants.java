/*
 * Ad type codes; AdItem draws TYPE_PIC as a picture and any other value as text.
 */
package com.huawei.wallet.ui.ad.hiadsdk;

public class AdConstants {

    public static final int TYPE_PIC = 1;

    public static final int TYPE_TEXT = 2;

    public static final int TYPE_OTHER = 3;
}
