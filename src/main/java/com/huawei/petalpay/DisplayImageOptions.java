/*
 * Holds image display settings copied from a mutable Builder and decodes the configured drawable.
 * The constructor reads each Builder field through Builder's static getters, so later changes to
 * the Builder do not reach an instance that was already built. decodeResource uses only
 * resourceId, together with the Resources the caller passes in.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * display image options.
 *
 */
public final class DisplayImageOptions {
    public final int resourceId;
    public final int stubResourceId;
    public final String cacheKey;
    public final ImageViewUpdater imageScaleType;
    public final Context context;

    public DisplayImageOptions(Builder builder) {
        this.resourceId = Builder.getResourceId(builder);
        this.stubResourceId = Builder.getStubResourceId(builder);
        this.cacheKey = Builder.getCacheKey(builder);
        this.imageScaleType = Builder.getImageScaleType(builder);
        this.context = Builder.getContext(builder);
    }

    /**
     * decode resource
     *
     * @param resource resource
     * @return bitmap
     */
    public Bitmap decodeResource(Resources resource) {
        Bitmap bitmap = null;
        // A resourceId of 0 is the Builder default and yields null; an OutOfMemoryError while
        // decoding is logged and also yields null.
        if (this.resourceId != 0) {
            try {
                bitmap = BitmapFactory.decodeResource(resource, this.resourceId);
            } catch (OutOfMemoryError e) {
                PetalPayLogger.info("DisplayImageOptions, decodeResource transfer is OutOfMemoryError");
            }
        }
        return bitmap;
    }

    /**
     * display image options builder.
     *
     */
    public static final class Builder {
        /**
         * Unset Builder fields keep these defaults: ids of 0, an empty cache key, and a null
         * updater and context.
         */
        public int resourceId = 0;
        public int stubResourceId = 0;
        public String cacheKey = "";
        public ImageViewUpdater imageScaleType;
        public Context context;

        public static int getResourceId(Builder builder) {
            return builder.resourceId;
        }

        public static int getStubResourceId(Builder builder) {
            return builder.stubResourceId;
        }

        public static String getCacheKey(Builder builder) {
            return builder.cacheKey;
        }

        public static ImageViewUpdater getImageScaleType(Builder builder) {
            return builder.imageScaleType;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

    }
}
