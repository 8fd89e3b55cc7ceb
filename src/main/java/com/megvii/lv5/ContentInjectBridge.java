package com.megvii.lv5;

import android.content.Context;

/**
 * Where the detection screens take their media (pictures, sounds) from: the folder the host
 * gives, or the SDK's own resources when it gives none.
 */
public class ContentInjectBridge {
    public final Context context;
    public final String mediaResourcePath;

    private ContentInjectBridge(Context context, String mediaResourcePath) {
        this.context = context;
        this.mediaResourcePath = mediaResourcePath;
    }

    public static ContentInjectBridge create(Context context, String mediaResourcePath) {
        return new ContentInjectBridge(context, mediaResourcePath);
    }

    public boolean hasInjectedMedia() {
        return mediaResourcePath != null && !mediaResourcePath.isEmpty();
    }
}
