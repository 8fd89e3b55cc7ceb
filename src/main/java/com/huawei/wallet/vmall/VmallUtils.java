/*
 * Trims an all-zero fractional part from a price string.
 */
package com.huawei.wallet.vmall;

import com.huawei.wallet.commonbase.log.LogC;

public class VmallUtils {
    public static final String TAG = "VmallUtils";

    /**
     * Looks only at text after the first dot. "12.00" gives "12", while "12.50" and "12" come back
     * unchanged. "12." and "1.2.3" throw inside parseInt, so they are returned as given. A null
     * price throws at indexOf.
     */
    public static String cutFen(String price) {
        String priceResult = price;
        int indexDot = price.indexOf(".");
        if (indexDot < 0) {
            return priceResult;
        }
        String priceZeroBegin = price.substring(indexDot + 1);
        try {
            if (Integer.parseInt(priceZeroBegin) == 0) {
                priceResult = price.substring(0, indexDot);
            }
            return priceResult;
        } catch (NumberFormatException e) {
            LogC.info(TAG, "cutFen: NumberFormatException");
            return priceResult;
        }
    }
}
