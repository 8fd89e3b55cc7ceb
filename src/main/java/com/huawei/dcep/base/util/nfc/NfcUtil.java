/*
 * Maps the eSE manufacturer code from the product config to a CPLC type name.
 */
package com.huawei.dcep.base.util.nfc;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;

public class NfcUtil {

    private static final String TAG = "NfcUtil";

    public static String getCplcType() {
        LogC.i(TAG,"getCplcType");
        String eseManufacturer = ProductConfigUtil.geteSEManufacturer();
        // A null or empty manufacturer code gives null.
        if (TextUtils.isEmpty(eseManufacturer)) {
            return null;
        } else {
            switch (eseManufacturer) {
                case "01":
                    return "NXP";
                case "02":
                    return "HiSee";
                // Any code other than "01" or "02" falls back to "ST".
                default:
                    return "ST";
            }
        }
    }

}
