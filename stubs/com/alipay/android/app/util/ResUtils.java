// Stand-in for com.alipay.android.app.util.ResUtils (the Alipay mobile cashier SDK, a payment app
// that is not rebuilt): looks resources up by name in the cashier's context; 0 when there is none.
package com.alipay.android.app.util;

import android.content.Context;

import com.alipay.android.app.sys.GlobalContext;

public final class ResUtils {
    private ResUtils() {
    }

    private static int id(String name, String type) {
        Context context = GlobalContext.getInstance().getContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return id(name, "id");
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public static int getStringId(String name) {
        return id(name, "string");
    }

    public static int getLayoutId(String name) {
        return id(name, "layout");
    }
}
