// Stand-in for the UI kit's HwWidgetInstantiator: makes the device-type variant of a widget (the
// com.huawei.uikit.phone.* class on a phone) by reflection, falling back to the widget itself.
package com.huawei.uikit.hwresources.utils;

import android.content.Context;

public final class HwWidgetInstantiator {
    private static final int TYPE_PHONE = 1;
    private static final String PREFIX = "com.huawei.uikit.";

    private HwWidgetInstantiator() {
    }

    /** The device type for a widget type: a plain device is a phone unless defaultType says more. */
    public static int b(Context context, int widgetType, int defaultType) {
        return defaultType > 0 ? defaultType : TYPE_PHONE;
    }

    /** Name of the widget's class for the device type. */
    public static String e(Context context, Class<?> widgetClass, int deviceType) {
        String name = widgetClass.getName();
        if (deviceType == TYPE_PHONE && name.startsWith(PREFIX) && !name.startsWith(PREFIX + "phone.")) {
            return PREFIX + "phone." + name.substring(PREFIX.length());
        }
        return name;
    }

    /** An instance of className built with the context, or of widgetClass when that fails. */
    public static Object g(Context context, String className, Class<?> widgetClass) {
        try {
            Class<?> cls = Class.forName(className);
            if (widgetClass.isAssignableFrom(cls)) {
                return cls.getConstructor(Context.class).newInstance(context);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // falls back to the widget class below
        }
        try {
            return widgetClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
