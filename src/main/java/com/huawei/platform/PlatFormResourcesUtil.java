/*
 * Resolves resource identifiers and theme names, rewriting the name first when
 * RomVersionUtil.isNewHonorApi() returns true. In that case each "androidhwext" substring becomes
 * "androidhnext" and each "Emui" becomes "Magic". Callers can therefore pass one form of the name
 * on either platform; when the check is false, names pass through unchanged.
 */
package com.huawei.platform;

import android.content.Context;
import android.content.res.Resources;

public class PlatFormResourcesUtil {
    private static final String MAGIC = "Magic";

    private static final String EMUI = "Emui";

    private static final String ANDROIDHWEXT = "androidhwext";

    private static final String ANDROIDHNEXT = "androidhnext";

    /**
     * Resources.getSystem().getIdentifier(name, null, null)
     *
     * @param name import name
     * @return getIdentifier
     */
    public static int getIdentifier(String name) {
        // With null type and package, name must be fully qualified as package:type/entry.
        // getIdentifier returns 0 when nothing matches.
        if (!RomVersionUtil.isNewHonorApi()) {
            return Resources.getSystem().getIdentifier(name, null, null);
        } else {
            // The two substitutions do not overlap. For example, "androidhwext:style/Theme.Emui"
            // becomes "androidhnext:style/Theme.Magic" before the lookup.
            name = name.replace(ANDROIDHWEXT, ANDROIDHNEXT);
            name = name.replace(EMUI, MAGIC);
            return Resources.getSystem().getIdentifier(name, null, null);
        }
    }

    /**
     * context.getResources().getIdentifier(name, null, null)
     *
     * @param context context
     * @param name    name
     * @return getIdentifier
     */
    public static int getIdentifier(Context context, String name) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return context.getResources().getIdentifier(name, null, null);
        } else {
            name = name.replace(ANDROIDHWEXT, ANDROIDHNEXT);
            name = name.replace(EMUI, MAGIC);
            return context.getResources().getIdentifier(name, null, null);
        }
    }

    /**
     * @param name them name
     * @return a new name
     */
    public static String getThemeName(String name) {
        // Applies the same two substitutions as getIdentifier but returns the rewritten string
        // instead of resolving it.
        if (!RomVersionUtil.isNewHonorApi()) {
            return name;
        } else {
            name = name.replace(ANDROIDHWEXT, ANDROIDHNEXT);
            name = name.replace(EMUI, MAGIC);
            return name;
        }
    }


}
