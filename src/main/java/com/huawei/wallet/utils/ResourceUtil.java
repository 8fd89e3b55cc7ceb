/*
 * Resolves Android resources by name and reads strings and plurals, returning 0, an empty string
 * or a caller default instead of throwing when something is missing. Name lookups go through
 * Resources.getIdentifier in the context's package. The id-based readers then fetch text through
 * the application context from BaseCommonContext and catch Resources.NotFoundException. The
 * one-line methods at the end forward to these few readers under other names.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ResourceUtil {

    public final static String LOG_TAG = "ResourceUtil";

    public static Context getAppContext() {
        return BaseCommonContext.getAppContext();
    }

    /**
     * A null name returns 0, and getIdentifier also returns 0 when no layout of that name exists,
     * so 0 is the only not-found value; the context is dereferenced and must be non-null.
     */
    public static int getLayoutId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * Same lookup as getLayoutId for the dimen type, with 0 for a null or unknown name.
     */
    public static int getDimenId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "dimen", context.getPackageName());
    }

    /**
     * Same lookup for the color type.
     */
    public static int getColorId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * Same lookup for the style type.
     */
    public static int getStyleId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * Looks up the id resource type, which holds view ids.
     */
    public static int getViewId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Same lookup for the array type.
     */
    public static int getArrayId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "array", context.getPackageName());
    }

    /**
     * 获取android string资源（wallet业务）
     *
     * @param id   资源ID
     * @param def  资源获取失败默认值
     * @param args 格式化参数
     */
    public static String getFormattedStringById(int id, String def, Object... args) {
        // Id 0 is what the name lookups return for not found, so it goes straight to the default
        // without touching resources. Only a missing resource is caught, not a formatting error
        // from mismatched args.
        if (id == 0) {
            return def;
        }
        try {
            return getAppContext().getResources().getString(id, args);
        } catch (Resources.NotFoundException ex) {
            LogC.info(LOG_TAG, "getString (" + id + ") Resources.NotFoundException");
            return def;
        }
    }


    /**
     * 按名称获取android string资源，取不到返空（wallet业务）
     */
    public static String getString17(String name) {
        // With an empty-string default, a missing name and a string resource whose text is empty
        // look the same to the caller.
        return getStringOrDefault(name, "");
    }

    /**
     * @deprecated 改用 {@link #getString17(String)}
     */
    @Deprecated
    public static String getStringByName(String name, Context context) {
        return getStringOrDefault(name, "");
    }

    public static String getStringOrDefault(String name, String def) {
        // Null or empty names fall back to the default before any lookup.
        if (TextUtils.isEmpty(name)) {
            return def;
        }
        int id = getStringId(getAppContext(), name);
        // An id of 0 means no string of that name exists in the application package.
        if (id == 0) {
            return def;
        }
        try {
            return getAppContext().getResources().getString(id);
        } catch (Resources.NotFoundException ex) {
            LogC.info(LOG_TAG, "getString (" + name + ") Resources.NotFoundException");
            return def;
        }
    }

    /**
     * Resolves the name and then lets getFormattedStringById handle both a 0 id and a missing
     * resource, so every failure ends in def.
     */
    public static String getFormattedStringOrDefault(String name, String def, Object... args) {
        if (TextUtils.isEmpty(name)) {
            return def;
        }
        int id = getStringId(getAppContext(), name);
        return getFormattedStringById(id, def, args);
    }


    public static int getStringId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Searches a fixed wallet package name instead of context.getPackageName(), so the result does
     * not depend on which package the context belongs to.
     */
    public static int getWalletStringId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "string", "com.huawei.wallet");
    }

    public static int getDrawableId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        Resources myResources = context.getResources();
        return myResources.getIdentifier(name, "drawable", context.getPackageName());
    }


    /**
     * 获取android的plurals（wallet业务）
     */
    public static String getPluralsById(int id, int quantity) {
        // Plurals fall back to an empty string, not a caller default; the quantity picks the
        // plural form according to the locale's rules.
        if (id == 0) {
            return "";
        }
        try {
            return getAppContext().getResources().getQuantityString(id, quantity);
        } catch (Resources.NotFoundException ex) {
            LogC.info(LOG_TAG, "getPlurals (" + id + ") Resources.NotFoundException");
            return "";
        }
    }

    /**
     * 获取android的plurals（wallet业务，带参数）
     */
    public static String getPluralsByIdWithArgs(int id, int quantity, Object... args) {
        // The quantity only picks the form; the number shown must still be passed in args, for
        // example quantity 3 with args 3.
        if (id == 0) {
            return "";
        }
        try {
            return getAppContext().getResources().getQuantityString(id, quantity, args);
        } catch (Resources.NotFoundException ex) {
            LogC.info(LOG_TAG, "getPlurals (" + id + ") Resources.NotFoundException");
            return "";
        }
    }



    /**
     * 按名称获取android plurals，取不到返空（wallet业务）
     */
    public static String getPluralsByName(String name, int quantity) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        Context ctx = ResourceUtil.getAppContext();
        // The plurals id is resolved inline, in the application context's package, rather than
        // through a get-id helper.
        int id = ctx.getResources().getIdentifier(name, "plurals", ctx.getPackageName());
        return ResourceUtil.getPluralsById(id, quantity);
    }

    /**
     * 按名称获取android plurals，带参数，取不到返空（wallet业务）
     */
    public static String getPluralsByNameWithArgs(String name, int quantity, Object... args) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        Context ctx = ResourceUtil.getAppContext();
        // Same inline resolution as getPluralsByName; the formatting args pass through unchanged.
        int id = ctx.getResources().getIdentifier(name, "plurals", ctx.getPackageName());
        return ResourceUtil.getPluralsByIdWithArgs(id, quantity, args);
    }



    // Other names under which callers read strings, ids and plurals.
    public static String getStringByName(String name) { return getString17(name); }
    /**
     * Each method from here on delegates unchanged, so its null, empty and not-found behaviour is
     * that of the method it calls.
     */
    public static String getString(String name) { return getString17(name); }
    public static String getResString(String name) { return getString17(name); }
    public static String getResString(String name, Context context) { return getString17(name); }
    /**
     * o, r and b read strings by name through getString17, just like their neighbours.
     */
    public static String o(String name, Context context) { return getString17(name); }
    public static String getStringWithContext(Context context, String name) { return getString17(name); }
    public static String getResourceString(Context context, String name) { return getString17(name); }
    public static String getStringResource(Context context, String name) { return getString17(name); }
    public static String r(Context context, String name) { return getString17(name); }
    public static String b(Context context, String name) { return getString17(name); }
    /**
     * This two-argument form keeps the caller's default instead of the empty string.
     */
    public static String getStringByKey(String name, String def) { return getStringOrDefault(name, def); }
    /**
     * The getStringByName overloads differ by arity: one argument uses the empty default, name
     * with Context is deprecated, and this one formats with args.
     */
    public static String getStringByName(String name, String def, Object... args) { return getFormattedStringOrDefault(name, def, args); }
    public static String formatString(String name, String def, Object... args) { return getFormattedStringOrDefault(name, def, args); }
    public static String getFormatString(String name, String def, Object... args) { return getFormattedStringOrDefault(name, def, args); }
    public static String getFormattedStringByName(String name, String def, Object... args) { return getFormattedStringOrDefault(name, def, args); }
    /**
     * Id-based getString overload; an id of 0 returns def.
     */
    public static String getString(int id, String def, Object... args) { return getFormattedStringById(id, def, args); }
    public static int getStringResId(Context context, String name) { return getStringId(context, name); }
    /**
     * Despite its general name it resolves only string-type resources.
     */
    public static int getResourceId(Context context, String name) { return getStringId(context, name); }
    public static int getDrawableResId(Context context, String name) { return getDrawableId(context, name); }
    public static int getColorResId(Context context, String name) { return getColorId(context, name); }
    /**
     * Quantity strings resolve by plurals name and return an empty string when missing.
     */
    public static String getQuantityString(String name, int quantity) { return getPluralsByName(name, quantity); }
    public static String getFormatQuantityString(String name, int quantity, Object... args) { return getPluralsByNameWithArgs(name, quantity, args); }
    public static String getQuantityStringByName(String name, int quantity, Object... args) { return getPluralsByNameWithArgs(name, quantity, args); }
}
