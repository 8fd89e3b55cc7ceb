package com.huawei.wallet.df.idcard.icrplugin;

import android.graphics.Bitmap;

/**
 * What was read from one side of an ID card. sideType is 1 for the front and 2 for the back;
 * retCode is 0 when the side was read in full.
 */
public class IcrCaptureResult {
    public String name;

    public String sex;

    public String idNum;

    public String validDate;

    public int sideType;

    public int retCode = -1;

    public Bitmap cardBitmap;
}
