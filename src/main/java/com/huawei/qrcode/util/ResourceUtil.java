package com.huawei.qrcode.util;

import android.content.Context;

/**
 * Looks the scanner's resources up by name in the host app's package; 0 when there is none.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getDimensId(Context context, String name) {
        return get(context, name, "dimen");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }
}
