/*
 * Holds only compile-time constants: string IDs, price modes 1 to 4, page and tag keys, view
 * types, an image size prefix and environment keys.
 */
package com.huawei.wallet.vmall;

public class VmallConstant {
    /**
     * These IDs are Strings, not ints, so compare them with equals.
     */
    public static final String ID_FIRST = "136868";
    public static final String ID_SECOND = "136867";
    public static final String ID_THIRD = "136869";
    /**
     * Static final ints are inlined into callers at compile time, so changing one needs those
     * callers recompiled.
     */
    public static final int PRICEMODE_1 = 1;
    public static final int PRICEMODE_2 = 2;
    public static final int PRICEMODE_3 = 3;
    public static final int PRICEMODE_4 = 4;
    public static final String PRODUCT_KEY = "product";
    public static final String PRODUCT_VIEW_NEW_PAGE = "vmall_product_view_new";
    public static final String RECOMMEND_VIEW_PAGE = "vmall_recommend_view";
    public static final String TAG_PRODUCT = "tag_prod";
    public static final String TAG_RECOMMEND = "tag_recommend";
    public static final String TAG_SEC_KILL = "tag_secKill";
    public static final String TAG_ZERO_COST = "tag_zeroCost";
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    /**
     * Ends with an underscore so it joins directly to a name, e.g. "428_428_" + "a.jpg" gives
     * "428_428_a.jpg".
     */
    public static final String IMAGE_SIZE_PREFIX = "428_428_";
    public static final String PIC_SIT_ENV = "pic_sit";
    public static final String WAP_SIT_ENV = "wap_sit";
}
