package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

/**
 * get identifier with context and key.
 */
public final class ResourceUtil2 {
    /**
     * get string res id.
     *
     * @param context context
     * @param key     key
     * @return string res id
     */
    public static int getStringResId(Context context, String key) {
        // 0 means no resource, both for null input and when getIdentifier finds nothing, so
        // callers test for 0.
        if (context == null || key == null) {
            return 0;
        }
        return context.getResources()
                .getIdentifier(key, "string", context.getPackageName());
    }

    /**
     * get id's res id.
     *
     * @param context context
     * @param key     key
     * @return id's res id
     */
    public static int getIdResId(Context context, String key) {
        // Unlike getStringResId, an empty key also returns 0 here without a lookup.
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        return context.getResources()
                .getIdentifier(key, "id", context.getPackageName());
    }
}
