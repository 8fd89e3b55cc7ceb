/*
 * Resolves a channel identifier, preferring the ext_channel system property and falling back to a
 * string resource. It keeps the value only if it is 1 to 16 ASCII letters or digits. getChannel
 * validates once, caches the result and maps an invalid or empty value to null.
 */
package com.huawei.appgallery.base.os.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.devicekit.R;
import com.huawei.appgallery.base.os.HwSystemProperties;

import java.util.regex.Pattern;

public final class ChannelUtil {

    /**
     * Default passed to the property read; getting it back means the property is absent.
     */
    public static final String UNSUPPORTED_VALUE = "__PROPERTIES_UNSUPPORT__";

    public static final String EXT_CHANNEL_PROPERTY = "ro.build.2b2c.partner.ext_channel";

    public static final Pattern CHANNEL_PATTERN = Pattern.compile("^[0-9A-Za-z]{1,16}$");

    public static String cachedChannel = null;

    public static final String channelPropertyValue = HwSystemProperties.getString(
            EXT_CHANNEL_PROPERTY, UNSUPPORTED_VALUE);
    /**
     * Must stay below channelPropertyValue, because static fields initialize in textual order.
     */
    public static final boolean hasChannelProperty = !UNSUPPORTED_VALUE.equals(channelPropertyValue);

    @Nullable
    public static String getChannel(@NonNull Context context) {
        if (cachedChannel == null) {
            // An invalid channel is cached as "", so validation runs only once and later calls
            // still return null.
            cachedChannel = validateChannel(getRawChannel(context));
        }
        return emptyToNull(cachedChannel);
    }

    public static String getRawChannel(Context context) {
        if (hasChannelProperty) {
            return channelPropertyValue;
        }
        return context.getString(R.string.devicekit_cust_deviceinfo);
    }

    public static String emptyToNull(String channel) {
        return TextUtils.isEmpty(channel) ? null : channel;
    }

    public static String validateChannel(String channel) {
        if (channel == null) {
            return "";
        }
        return CHANNEL_PATTERN.matcher(channel).matches() ? channel : "";
    }

}
