/*
 * Stand-in for the ID card capture plugin's recognized card.
 */
package com.huawei.hms.mlplugin.card.icr.cn;

import android.graphics.Bitmap;

public class MLCnIcrCaptureResult {
    public String name;
    public String sex;
    public String nation;
    public String birthday;
    public String address;
    public String idNum;
    public String authority;
    public String validDate;
    public int sideType;
    public Bitmap cardBitmap;
}
