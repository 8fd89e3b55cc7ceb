/*
 * Picks an integer image downscale factor from the raw width and height, after rounding odd sides
 * up to even. The factor depends on the long side and on the short-to-long ratio.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.util;

public class PetalPayComputeUtil {

    public static int computeSize(int rawWidth, int rawHeight) {
        int width = rawWidth;
        int height = rawHeight;

        // Rounding odd sides up to even turns, for example, 1663x935 into 1664x936, which then
        // falls into the factor-2 band.
        if (width % 2 != 0) {
            width++;
        }
        if (height % 2 != 0) {
            height++;
        }

        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);

        float scale = ((float) shortSide / longSide);

        // 宽高比在 9 / 16 到 1 之间
        if (scale <= 1 && scale > (9.0 / 16.0)) {
            if (longSide < 1664) {
                // 原图尺寸在(0x0 - 1664x936)之间，压缩比例为 1/1
                return 1;
            }
            if (longSide < 4990) {
                // 原图尺寸在(1664x936 - 4990x2808)之间，压缩比例为 1/2
                return 2;
            }
            if ((longSide > 4990) && (longSide < 1280 * 8)) {
                // 原图尺寸在(4990x2808 - 10240x5760)之间，压缩比例为 1/4
                return 4;
            }
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        }
        // With a ratio between 0.5 and 9/16, for example 3000x1600 (ratio about 0.533), the result
        // is 3000/1280 = 2.
        if (scale <= (9.0 / 16.0) && scale > 0.5) {
            return (longSide / 1280 == 0) ? 1 : longSide / 1280;
        }
        // This equals ceil(shortSide/1280). For example, 4000x1000 gives ceil(4000/5120) = 1.
        return (int) Math.ceil(longSide / (1280.0 / scale));
    }

}
