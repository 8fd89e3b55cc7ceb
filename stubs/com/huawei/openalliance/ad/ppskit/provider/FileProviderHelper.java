/*
 * Stand-in for the ad SDK's file provider helper.
 */
package com.huawei.openalliance.ad.ppskit.provider;

import android.content.Context;

public class FileProviderHelper {
    /** Resolves a cached file to a local path. */
    public static class PathResolver {
        /** The ad SDK's cache stores are not rebuilt: no local path, so callers keep the remote address. */
        public static String resolve(Context context, String info, String cacheType) {
            return null;
        }
    }
}
