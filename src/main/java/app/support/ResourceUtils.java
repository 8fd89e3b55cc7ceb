/*
 * Looks up resource ids by name and type through Resources.getIdentifier. While no package has
 * been set through setPackageName, the lookup uses the calling context's own package. Each getter
 * returns 0 when nothing matches, as getIdentifier does.
 */
package app.support;

import android.content.Context;

public class ResourceUtils {
    /**
     * This is shared by all getters, and null means the context's package is used.
     */
    public static String packageName;

    /**
     * Every getter follows this pattern and differs only in the resource type string passed to
     * getIdentifier.
     */
    public static int getIdId(Context context, String name) {
        if (packageName == null) {
            return context.getResources().getIdentifier(name, "id", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(name, "id", packageName);
        }
    }

    public static int getRawId(Context context, String name) {
        if (packageName == null) {
            return context.getResources().getIdentifier(name, "raw", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(name, "raw", packageName);
        }
    }

    public static int getLayoutId(Context context, String name) {
        if (packageName == null) {
            return context.getResources().getIdentifier(name, "layout", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(name, "layout", packageName);
        }
    }

    public static int getDrawableId(Context context, String name) {
        if (packageName == null) {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(name, "drawable", packageName);
        }
    }

    public static int getStringId(Context context, String name) {
        if (packageName == null) {
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(name, "string", packageName);
        }
    }

    public static int getColorId(Context context, String name) {
        if (packageName == null) {
            return context.getResources().getIdentifier(name, "color", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(name, "color", packageName);
        }
    }

    /**
     * Passing null restores the default of looking in the context's own package.
     */
    public static void setPackageName(String packageName) {
        ResourceUtils.packageName = packageName;
    }
}
