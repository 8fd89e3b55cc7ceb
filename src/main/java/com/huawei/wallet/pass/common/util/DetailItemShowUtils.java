/*
 * Helpers for pass detail rows: they show or hide a right-hand label for its content, and classify
 * an item's type and value as a nearby-locations, website, hotline or email entry, or as an https
 * URL.
 */
package com.huawei.wallet.pass.common.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;

public class DetailItemShowUtils {
    public static final String TAG = "OVS_TAG_DetailItemShowUtils";

    public static final String HTTPS_PREFIX = "https:";

    public static final String NEARBY_LOCATIONS_KEY = "nearbyLocations";

    public static final String WEBSITE_KEY = "website";

    public static final String HOTLINE_KEY = "hotline";

    public static final String EMAIL_KEY = "email";

    /**
     * Empty or null content hides the label with GONE, so it takes no layout space.
     */
    public static void setRightContentShowInfo(TextView rightLabelTxt, String content) {
        if (!TextUtils.isEmpty(content)) {
            rightLabelTxt.setVisibility(View.VISIBLE);
            rightLabelTxt.setText(content);
            return;
        }
        LogC.i(TAG, "setRightContentShowInfo : value is empty");
        rightLabelTxt.setVisibility(View.GONE);
    }

    /**
     * Only hotline and email types update the label; any other type leaves it as it was.
     */
    public static void setContentForType(TextView rightLabelTxt, String type, String content) {
        if (isHotline(type) || isEmail(type)) {
            setRightContentShowInfo(rightLabelTxt, content);
        }
    }

    public static boolean isHttpsUrl(String value) {
        // The prefix check is case-sensitive, so "HTTPS:" does not match.
        return !TextUtils.isEmpty(value) && value.startsWith(HTTPS_PREFIX);
    }

    public static boolean isNearbyLocations(String type, String value) {
        // Matches when either argument equals the key.
        return NEARBY_LOCATIONS_KEY.equals(type) || NEARBY_LOCATIONS_KEY.equals(value);
    }

    public static boolean isWebsite(String type, String value) {
        return WEBSITE_KEY.equals(type) || WEBSITE_KEY.equals(value);
    }

    public static boolean isHotline(String type) {
        return HOTLINE_KEY.equals(type);
    }

    public static boolean isEmail(String type) {
        // Unlike the other keys, email is matched ignoring case.
        return EMAIL_KEY.equalsIgnoreCase(type);
    }
}
