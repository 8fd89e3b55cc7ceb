/*
 * Trims the administrative prefix from a stored address so that only the street-level part
 * remains, by peeling the province, city and district names off the front in that order.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.card.Address;

@RequiresApi(api = Build.VERSION_CODES.N)
public class HcardLiteAddressUtil {
    public static final String TAG = "HcardLiteAddressUtil";

    public static final String COUNTY_NAME = "中国";

    /**
     * Removes the leading country, province, city and district names from the address.
     */
    public static String stripAddressPrefix(Address address) {
        String origin = address.getAddress();
        String strippedAddress;

        // The country name is stripped only together with the province, as COUNTY_NAME followed by
        // the province; with an empty province, nothing is removed at this step. Each later step
        // strips only when its name is non-empty and leads what remains. With province P, city C
        // and district D, both "COUNTY_NAME+P+C+D+rest" and "P+C+D+rest" give "rest", while
        // "C+P+rest" only loses C and gives "P+rest".
        if (!TextUtils.isEmpty(address.getProvinceName())) {
            String provincePrefix = COUNTY_NAME + address.getProvinceName();
            if (origin.startsWith(provincePrefix)) {
                strippedAddress = origin.substring(provincePrefix.length());
            } else if (origin.startsWith(address.getProvinceName())) {
                strippedAddress = origin.substring(address.getProvinceName().length());
            } else {
                strippedAddress = origin;
            }
        } else {
            strippedAddress = origin;
        }

        if (!TextUtils.isEmpty(address.getCityName()) && strippedAddress.startsWith(address.getCityName())) {
            strippedAddress = strippedAddress.substring(address.getCityName().length());
        }

        if (!TextUtils.isEmpty(address.getAdName()) && strippedAddress.startsWith(address.getAdName())) {
            strippedAddress = strippedAddress.substring(address.getAdName().length());
        }

        return strippedAddress;
    }
}
