/*
 * Named integer OCR card type codes, each constant named after its own value: a single 3 and the
 * consecutive run 606 to 613.
 */
package com.huawei.wallet.customview.cardpackage.constant;

public class OCRCardTypeConst {
    public static final int OCR_TYPE_3 = 3;

    public static final int OCR_TYPE_606 = 606;

    public static final int OCR_TYPE_607 = 607;

    public static final int OCR_TYPE_608 = 608;

    public static final int OCR_TYPE_609 = 609;

    public static final int OCR_TYPE_610 = 610;

    public static final int OCR_TYPE_611 = 611;

    public static final int OCR_TYPE_612 = 612;

    public static final int OCR_TYPE_613 = 613;
}
