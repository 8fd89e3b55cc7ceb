package com.huawei.pay.util;

import android.graphics.Bitmap;

public class ImageUtil {

    /**
     * 已废弃，转换为圆形图片
     *
     * @param origin origin
     * @return Bitmap
     */
    @Deprecated
    public static Bitmap compressBitmap(Bitmap origin) {
        // No compression is done here. This only delegates to toCircleBitmap.
        return com.huawei.wallet.customview.util.ImageUtil.toCircleBitmap(origin);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return Util.toCircleBitmap(bitmap);
    }

    /** The account icon: the picture cut to a circle. */
    public static Bitmap createIcon(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    public static Bitmap convertBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }
}
