/*
 * Determines a region code by trying two system properties and then the default Locale, returning
 * "" when all of them are empty.
 */
package com.huawei.appgallery.base.region;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Locale;

@Deprecated
public abstract class RegionUtils {

    @NonNull
    public static String getCountryFromLocale() {
        String country = "";
        Locale locale = Locale.getDefault();
        if (locale != null) {
            country = locale.getCountry();
            // Guards against a null country so that the method always returns a non-null string.
            country = country != null ? country : "";
        }
        return country;
    }

    @Deprecated
    @NonNull
    public static String getRegion() {
        String zone = HwSystemProperties.getString("ro.product.locale.region", "");
        if (!TextUtils.isEmpty(zone)) {
            return zone;
        }

        String prop = HwSystemProperties.getString("ro.product.locale", "");
        if (!TextUtils.isEmpty(prop)) {
            // The region is the text after the last hyphen, so "zh-CN" gives "CN". A trailing
            // hyphen returns "" without trying the Locale.
            int index = prop.lastIndexOf("-");
            if (index != -1) {
                zone = SafeString.substring(prop, index + 1);
                return zone;
            }
        }

        zone = getCountryFromLocale();
        if (!TextUtils.isEmpty(zone)) {
            return zone;
        }

        return "";
    }

    @Deprecated
    public static boolean isChinaRegion() {
        final String cn = "CN";
        // The match ignores case, so "cn" also counts.
        return cn.equalsIgnoreCase(getRegion());
    }
}
