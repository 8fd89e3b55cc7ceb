/*
 * String constants naming the code types used by scanning screens.
 */
package com.huawei.wallet.customview.commonview;

/**
 * 扫码常量
 */
public class QrCodeConstant {

    public static final String QR_CODE = "qrCode";

    public static final String QR_IMG_CODE = "qrImgCode";

    public static final String CODABAR = "codabar";

}
