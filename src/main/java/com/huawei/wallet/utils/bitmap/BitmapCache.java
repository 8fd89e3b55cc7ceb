/*
 * Keeps decoded bitmaps in an LRU cache sized by byte count and recycles each one as it leaves. It
 * also keeps downloaded images on disk under filesDir/bitmap_local_cache, named by the SHA-256 hex
 * of their URL. A download goes through Glide's downloadOnly request; when the file is ready,
 * cacheFile copies it into that directory, and getLocalCachePathForUrl and hasLocalCache rebuild
 * the same name with hashKey to find it. The load methods decode a file path, show it on an
 * ImageView through showDrawable, and store the bitmap in the shared BitmapLruCacheForLocal under
 * that path.
 */
package com.huawei.wallet.utils.bitmap;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An LruCache whose size unit is bytes, so maxSize is a byte budget and eviction starts once the
 * summed getByteCount of all entries would pass it.
 */
public class BitmapCache extends LruCache<String, Bitmap> {
    public static final String TAG = "BitmapCache";

    /**
     * Weighs each entry by its pixel memory, e.g. a 984x608 ARGB_8888 bitmap counts 984*608*4 =
     * 2,393,088 bytes; this must not change while the bitmap is cached, or LruCache throws
     * IllegalStateException.
     */
    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Deprecated
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    /**
     * LruCache calls this on eviction, remove, replacement by put and evictAll, and it recycles
     * the outgoing bitmap. Any bitmap handed out by this cache may therefore be recycled later, so
     * readers check isRecycled; the guard here stops a double recycle.
     */
    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap bitmap, Bitmap needBitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Deprecated
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    /**
     * Each bitmap goes through entryRemoved and is recycled.
     */
    @Deprecated
    public void clearCache() {
        super.evictAll();
    }

    /**
     * Downloads url into Glide's disk cache without showing it, then copies the file to the local
     * cache under hashKey(url). Nothing starts when context is null, when it is an Activity that
     * is finishing or destroyed, or when the URL yields no hash key. The copy runs in the
     * listener, after this method has returned.
     */
    @Deprecated
    public static void saveImageToLocalWithOptions(Context context, final String url, RequestOptions requestOptions) {
        if (context == null) {
            LogC.info(TAG, "saveImgToLocalWithOptions Picture loading failed,context == null");
        } else if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            LogC.infoWithFlag(TAG, "saveImgToLocalWithOptions Picture loading failed, activity is Destroyed", false);
        } else {
            final String hashKey = hashKey(url);
            if (!StringUtil.isEmpty(hashKey, true)) {
                RequestBuilder<File> builder = Glide.with(context).downloadOnly().load(url);
                if (requestOptions != null) {
                    builder.apply(requestOptions);
                }
                builder.listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<File> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; no local copy is made.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide deliver the file to its target as usual after
                        // the copy.
                        BitmapCache.cacheFile(context, file, hashKey);
                        return false;
                    }
                }).preload();
            }
        }
    }

    /**
     * Creates bitmap_local_cache on first use; if it neither exists nor can be made, nothing is
     * copied and no error is reported. An existing file with the same name is overwritten.
     */
    public static void copyToLocalCache(Context context, File file, String fileName) {
        File cacheDir = new File(context.getFilesDir(), "bitmap_local_cache");
        if (cacheDir.exists() || cacheDir.mkdirs()) {
            copyFile(file, new File(cacheDir, fileName));
        }
    }

    public static void cacheFile(Context context, File file, String fileName) {
        copyToLocalCache(context, file, fileName);
    }

    /**
     * SHA-256 gives 32 bytes and bytesToHex writes two characters per byte, so a name is 64
     * lowercase hex characters. Returns null for text StringUtil.isEmpty(text, true) treats as
     * empty and when SHA-256 is unavailable; callers treat null as no cache name.
     */
    @TargetApi(19)
    public static String hashKey(String text) {
        if (StringUtil.isEmpty(text, true)) {
            return null;
        }
        try {
            return bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "sha256 NoSuchAlgorithmException");
            return null;
        }
    }

    /**
     * Masking with 255 turns a signed byte into 0..255, so -1 prints as "ff"; values below 16 give
     * one digit and get a leading 0, so 10 gives "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString();
    }

    /**
     * Copies in 1 KB chunks and closes the output, then the input, in every case, attaching a
     * close failure as suppressed to the error already thrown. Any IOException, including a
     * missing source, is only logged and the target is deleted so no partial file stays; other
     * throwables reach the caller.
     */
    public static void copyFile(File source, File target) {
        try {
            FileInputStream fileInputStream = new FileInputStream(source);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = fileInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                } catch (Throwable writeError) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                    throw writeError;
                }
                fileOutputStream.close();
            } catch (Throwable copyError) {
                try {
                    fileInputStream.close();
                } catch (Throwable closeError) {
                    copyError.addSuppressed(closeError);
                }
                throw copyError;
            }
            fileInputStream.close();
        } catch (IOException e) {
            target.delete();
            LogC.infoWithFlag(TAG, "copy occur IOException when catch", false);
        }
    }

    /**
     * Returns the canonical path the file would have, whether or not it exists, creating the
     * directory if needed; null when the directory can't be made or the path can't be resolved.
     */
    @Deprecated
    public static String getLocalCachePath(Context context, String fileName) {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "bitmap_local_cache");
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        try {
            return new File(file, fileName).getCanonicalPath();
        } catch (IOException e) {
            LogC.infoWithFlag(TAG, "getLocalCachePath occur IOException", false);
            return null;
        }
    }

    /**
     * Uses the same SHA-256 name that saveImageToLocalWithOptions writes, so both sides agree on
     * the file.
     */
    @Deprecated
    public static String getLocalCachePathForUrl(Context context, String url) {
        String hashKey = hashKey(url);
        if (StringUtil.isEmpty(hashKey, true)) {
            return null;
        }
        return getLocalCachePath(context, hashKey);
    }

    /**
     * Also creates the directory as a side effect.
     */
    @Deprecated
    public static boolean isLocalCacheExists(Context context, String fileName) {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "bitmap_local_cache");
        if (!file.exists() && !file.mkdirs()) {
            return false;
        }
        if (new File(file, fileName).exists()) {
            return true;
        }
        return false;
    }

    @Deprecated
    public static boolean hasLocalCache(Context context, String url) {
        String hashKey = hashKey(url);
        if (StringUtil.isEmpty(hashKey, true)) {
            return false;
        }
        return isLocalCacheExists(context, hashKey);
    }

    /**
     * Decodes at full size with no sampling; returns null on OutOfMemoryError and when
     * BitmapFactory cannot decode the path.
     */
    @Deprecated
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        try {
            Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
            LogC.infoWithFlag(TAG, "getBitmapWithFlashCache", false);
            return decodeFile;
        } catch (OutOfMemoryError e) {
            LogC.error(TAG, "getBitmapWithFlashCache OutOfMemoryError");
            return null;
        }
    }

    /**
     * Filtering and anti-aliasing smooth the image when the view scales it; a null bitmap still
     * yields a drawable, which shows nothing.
     */
    @Deprecated
    public static BitmapDrawable createDrawable(Context context, Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setAntiAlias(true);
        bitmapDrawable.setFilterBitmap(true);
        return bitmapDrawable;
    }

    /**
     * Views may only be changed on the main thread, so off it the update is posted to the view's
     * queue and runs later. Does nothing if either argument is null.
     */
    public static void showDrawable(final ImageView imageView, final BitmapDrawable bitmapDrawable) {
        if (imageView != null && bitmapDrawable != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                imageView.setImageDrawable(bitmapDrawable);
            } else {
                imageView.post(new Runnable() {
                    @Override
                    public final void run() {
                        BitmapCache.setDrawable(imageView, bitmapDrawable);
                    }
                });
            }
        }
    }

    public static void setDrawable(ImageView imageView, BitmapDrawable bitmapDrawable) {
        imageView.setImageDrawable(bitmapDrawable);
    }

    /**
     * The path itself is the key, the same key BitmapLruCacheForLocal uses for default-size loads.
     * On a miss it decodes at full size, shows it and offers it to the cache; a failed decode
     * shows an empty drawable and caches nothing, since addCacheBitmap ignores null.
     */
    @Deprecated
    public static void loadImageWithCache(Context context, String path, ImageView imageView) {
        Bitmap bitmapFromCache = BitmapLruCacheForLocal.getInstance().getBitmapFromCache(path);
        if (bitmapFromCache == null || bitmapFromCache.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap decodeFile;
            try {
                decodeFile = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                LogC.error(TAG, "loadImageWithCache OutOfMemoryError");
                return;
            }
            showDrawable(imageView, createDrawable(context, decodeFile));
            BitmapLruCacheForLocal.getInstance().addCacheBitmap(decodeFile, path);
            LogC.infoWithFlag(TAG, "loadImageWithCache no lru cache", false);
        } else {
            showDrawable(imageView, createDrawable(context, bitmapFromCache));
            LogC.infoWithFlag(TAG, "loadImageWithCache with lru cache", false);
        }
    }

    /**
     * Always decodes, even for a cached path; if a live entry exists, addCacheBitmap keeps it and
     * the shown bitmap stays outside the cache.
     */
    @Deprecated
    public static void loadImageFromFile(Context context, String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        try {
            Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
            showDrawable(imageView, createDrawable(context, decodeFile));
            BitmapLruCacheForLocal.getInstance().addCacheBitmap(decodeFile, path);
            LogC.infoWithFlag(TAG, "loadImageWithFlashCache", false);
        } catch (OutOfMemoryError e) {
            LogC.error(TAG, "loadImageWithFlashCache OutOfMemoryError");
        }
    }

    @Deprecated
    public static void saveImageToLocal(Context context, String url) {
        saveImageToLocalWithOptions(context, url, null);
    }

    public static String getLocalPath(Context context, String url) { return getLocalCachePathForUrl(context, url); }
    public static void cacheImage(Context context, String url) { saveImageToLocal(context, url); }
}
