package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;

/**
 * Loads ad images kept on the device. Images still on the network are fetched by the ad service,
 * which is not rebuilt here, so their callback is reset.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final String FILE_SCHEME = "file://";

    private ImageLoader() {
    }

    /** The size of the image in the file, or an empty rect when it can't be read. */
    public static Rect getImageSize(String file) {
        if (TextUtils.isEmpty(file)) {
            return new Rect();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        return new Rect(0, 0, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static void loadDrawable(final Context context, final SourceParam param, final DrawableCallback callback) {
        if (param == null || callback == null) {
            return;
        }
        TaskExecutor.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                String url = param.getUrl();
                String path = url != null && url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url;
                Bitmap bitmap = path != null && path.startsWith("/") ? BitmapFactory.decodeFile(path) : null;
                if (bitmap == null) {
                    AdLogger.debug(TAG, "image not on the device");
                    callback.onDrawableReset();
                    return;
                }
                callback.onDrawableLoaded(url, new BitmapDrawable(context.getResources(), bitmap));
            }
        });
    }
}
