package com.huawei.wallet.pass.oversea.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Detail Item Show Util.
 */
public class DetailItemShowUtils {

    /**
     * Check if the item is Locations type.
     *
     * @param type  field type
     * @param field field key
     * @return is Locations or not
     */
    public static boolean isLocationsFlag(String type, String field) {
        // True when either the type or the field key matches. Null arguments give false.
        return "nearbyLocations".equals(type) || "nearbyLocations".equals(field);
    }

    /**
     * Check h5 url type.
     *
     * @param url url
     * @return is h5 url type
     */
    public static boolean isH5UrlType(String url) {
        // The prefix test is case-sensitive, so "http:" and "HTTPS:" return false. Null or empty
        // also return false.
        return !TextUtils.isEmpty(url) && url.startsWith("https:");
    }

    /**
     * Check if the item is hotline type.
     *
     * @param field type
     * @return is hotline type
     */
    public static boolean isHotLineFlag(String field) {
        return "hotline".equals(field);
    }

    /**
     * Check if the item is website type.
     *
     * @param type  field type
     * @param field field key
     * @return is website type
     */
    public static boolean isWebsiteFlag(String type, String field) {
        return "website".equals(type) || "website".equals(field);
    }

    /**
     * Set the hotline info to the view.
     *
     * @param infoTv view
     * @param field  field
     * @param value  value
     */
    public static void setRightInfoForHotline(TextView infoTv, String field, String value) {
        // Only hotline or email fields touch the view. For any other field its visibility and text
        // are left as they were.
        if (isHotLineFlag(field) || isEmailFlag(field)) {
            showRightContentInfo(infoTv, value);
        }
    }

    /**
     * Show the right side content info.
     *
     * @param infoTv view
     * @param value  value
     */
    private static void showRightContentInfo(TextView infoTv, String value) {
        // A null or empty value hides the view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(value)) {
            infoTv.setVisibility(View.VISIBLE);
            infoTv.setText(value);
        } else {
            LogC.i("OVS_TAG_DetailItemShowUtils", "setRightContentShowInfo : value is empty");
            infoTv.setVisibility(View.GONE);
        }
    }

    /**
     * Check if the item is email type.
     *
     * @param field type
     * @return is email type
     */
    public static boolean isEmailFlag(String field) {
        // Unlike the other checks, this one ignores case.
        return "email".equalsIgnoreCase(field);
    }
}
