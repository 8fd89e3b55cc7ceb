/*
 * Shrinks images that a user picks before a web page uploads them, and offers small helpers for
 * file extensions, query strings and media scanning. Each image is decoded with a sample size that
 * brings its longer side down toward 1000 pixels. It is then re-encoded until it fits a kilobyte
 * limit and written as a new file in the wallet storage directory, whose file URI replaces the
 * original. compressSingleImage and compressClipData run that work on pool threads and block the
 * caller on a CountDownLatch for up to one minute. Anything that is not a jpg, jpeg, png or webp
 * image, or that fails to compress, keeps its original URI.
 */
package com.huawei.wallet.base.module.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FileUploaderUtils {
    public static final String JPG = "jpg";

    public static final String JPEG = "jpeg";

    public static final String WEBP = "webp";

    public static final String PNG = "png";

    public static final String SIZE = "size";

    public static final String COMPRESS = "compress";

    public static final String TAG = FileUploaderUtils.class.getSimpleName();

    /**
     * options is the size limit in kilobytes that zoomImage hands to compressBitmap, and fileExt
     * picks both the first encoding and the output file suffix.
     */
    public static Uri compressImage(Activity activity, Uri uri, int options, String fileExt) {
        return zoomImage(activity, uri, options, fileExt);
    }

    /**
     * compress single image Input activty,input image path,output compressed image path.
     */
    public static Uri compressSingleImage(Activity activity, String inputPath, int options) {
        // Compresses one image on a pool thread and waits for it, returning the new file URI or
        // the original one.
        LogC.info(TAG, "compressImages: start");
        final Uri uri = Uri.parse(inputPath);
        // A one-element array because the anonymous runnable can only capture effectively final
        // locals; the worker writes its result into slot 0.
        final Uri[] results = new Uri[1];
        // The extension comes from the path text and the check is case-sensitive, so "photo.PNG"
        // yields "PNG", matches no constant, and the URI is returned untouched.
        final String fileExt = getFileExtension(inputPath);
        if (!JPEG.equals(fileExt) && !JPG.equals(fileExt) && !PNG.equals(fileExt) && !WEBP.equals(fileExt)) {
            return uri;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolFactory.execute(10010, new WalletRunnable() {
            @Override
            public void run() {
                results[0] = FileUploaderUtils.compressImage(activity, uri, options, fileExt);
                // A failed compression falls back to the original URI, so slot 0 stays null only
                // if the wait below ends before the worker writes it.
                if (results[0] == null) {
                    results[0] = uri;
                }
                latch.countDown();
            }
        });
        try {
            // Waits at most one minute; on timeout or interrupt the method returns whatever slot 0
            // holds at that moment.
            boolean ret = latch.await(1, TimeUnit.MINUTES);
            LogC.info(TAG, "compressImages: ret = " + ret);
        } catch (InterruptedException e) {
            LogC.info(TAG, "getResultFromFile: InterruptedException");
        }
        LogC.info(TAG, "compressImages: end");
        return results[0];
    }

    /**
     * compress multiple images.
     */
    public static List<Uri> compressClipData(Activity activity, ClipData clipData, int options) {
        // Compresses each image item of a multi-selection in parallel and returns one URI per
        // item, compressed or original. A null activity or resolver gives an empty list.
        LogC.info(TAG, "compressImages: start");
        // filled from several worker threads
        final List<Uri> uris = Collections.synchronizedList(new ArrayList<>());
        if (activity == null) {
            LogC.error(TAG, "compressImages with null activity");
            return uris;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        if (contentResolver == null) {
            LogC.error(TAG, "compressImages with null Content Resolver");
            return uris;
        }
        // The latch counts one per item, and every branch below, including compressItem on its
        // worker thread, counts down exactly once, so the await can end before the timeout.
        final CountDownLatch latch = new CountDownLatch(clipData.getItemCount());
        for (int index = 0; index < clipData.getItemCount(); index++) {
            ClipData.Item item = clipData.getItemAt(index);
            String type = contentResolver.getType(item.getUri());
            if (!TextUtils.isEmpty(type) && !type.startsWith("image")) {
                uris.add(item.getUri());
                latch.countDown();
                continue;
            }
            String fileExt = getFileExtension(type);
            if (JPEG.equals(fileExt) || JPG.equals(fileExt) || PNG.equals(fileExt) || WEBP.equals(fileExt)) {
                // Compressed items are appended as their workers finish, so the returned list need
                // not follow the clip's item order.
                ThreadPoolFactory.executeByType(10010, TAG, "compressImages",
                        () -> compressItem(activity, item, options, fileExt, uris, latch));
            } else {
                uris.add(item.getUri());
                latch.countDown();
            }
        }
        try {
            boolean ret = latch.await(1, TimeUnit.MINUTES);
            LogC.info(TAG, "compressImages: ret = " + ret);
        } catch (InterruptedException e) {
            LogC.info(TAG, "compressImages: InterruptedException");
        }
        LogC.info(TAG, "compressImages: end");
        return uris;
    }

    /**
     * Encodes the bitmap into memory and, while the result exceeds size kilobytes, re-encodes at a
     * quality 10 points lower. Example: with size 300, quality steps 100, 90, 80 and so on until
     * the bytes fit or quality would go under 10. Integer division means 308000 bytes counts as
     * 300 KB and is accepted.
     */
    @NonNull
    public static ByteArrayOutputStream compressBitmap(int size, String format, Bitmap bitmap) {
        LogC.info(TAG, ("compressOptions: start"));

        int options = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Bitmap.CompressFormat compressFormat;
        // png and webp keep their own format for the first pass; any other extension, including
        // jpg and jpeg, is encoded as JPEG.
        if (PNG.equals(format)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (WEBP.equals(format)) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        bitmap.compress(compressFormat, options, baos);
        while (baos.toByteArray().length / 1024 > size) {
            // The buffer is cleared before each retry so compress writes a fresh encoding instead
            // of appending to the previous one.
            baos.reset();
            if (options < 10) {
                break;
            }
            options -= 10;
            LogC.debug(TAG, "imageZoom: options = " + options);
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        LogC.info(TAG, ("compressOptions: end"));
        return baos;
    }

    /**
     * Decodes twice from two fresh streams: first bounds only, to read width and height without
     * allocating pixels, then the real decode with a sample size. Returns null when there is no
     * resolver or the bounds pass cannot read dimensions.
     */
    @Nullable
    public static Bitmap getSampledBitmap(Activity activity, Uri uri) throws IOException {
        LogC.info(TAG, ("getBitmapWithCompressSampling: getSize start"));
        ContentResolver contentResolver = activity.getContentResolver();
        if (contentResolver == null) {
            LogC.error(TAG, ("Content Resolver is null"));
            return null;
        }
        int inSampleSize = 1;
        int widthTmp;
        int heightTmp;
        Bitmap bitmap;
        try (InputStream getSize = contentResolver.openInputStream(uri)) {
            BitmapFactory.Options getSizeOpts = new BitmapFactory.Options();
            getSizeOpts.inJustDecodeBounds = true;
            getSizeOpts.inDither = true;
            BitmapFactory.decodeStream(getSize, null, getSizeOpts);
            widthTmp = getSizeOpts.outWidth;
            heightTmp = getSizeOpts.outHeight;
            // BitmapFactory reports -1 for outWidth and outHeight when the stream cannot be
            // decoded as an image.
            if (widthTmp == -1 || heightTmp == -1) {
                return null;
            }
            LogC.info(TAG, ("getBitmapWithCompressSampling: getSize End"));
            try (InputStream getBitmap = contentResolver.openInputStream(uri)) {
                BitmapFactory.Options getBitmapOpts = new BitmapFactory.Options();
                // Only images over 1000 pixels on a side are subsampled, by the larger side
                // divided by 1000 and truncated. Example: 4000 by 3000 gives 4, so about 1000 by
                // 750 is decoded; 1800 by 1200 truncates to 1 and decodes at full size.
                if (widthTmp > 1000 || heightTmp > 1000) {
                    int scale;
                    float compress = 1000.0f;
                    if (widthTmp > heightTmp && widthTmp > 1000) {
                        scale = (int) (widthTmp / compress);
                    } else if (heightTmp > 1000) {
                        scale = (int) (heightTmp / compress);
                    } else {
                        scale = 1;
                    }
                    if (scale <= 0) {
                        scale = 1;
                    }
                    inSampleSize = scale;
                }
                getBitmapOpts.inSampleSize = inSampleSize;
                getBitmapOpts.inPurgeable = true;
                bitmap = BitmapFactory.decodeStream(getBitmap, null, getBitmapOpts);
                LogC.info(TAG, ("getBitmapWithCompressSampling: end"));
            }
        }
        return bitmap;
    }

    /**
     * get the file extention.
     */
    public static String getFileExtension(String filePath) {
        // Returns the text after the last dot, else after the first slash, else an empty string.
        // Examples: "a/b.jpg" gives "jpg", the MIME type "image/webp" gives "webp", and "photo"
        // gives "".
        int lastIndexOfPoint = filePath.lastIndexOf(".");
        if (lastIndexOfPoint != -1) {
            return filePath.substring(lastIndexOfPoint + 1);
        }
        lastIndexOfPoint = filePath.indexOf("/");
        if (lastIndexOfPoint != -1) {
            return filePath.substring(lastIndexOfPoint + 1);
        }
        return "";
    }

    /**
     * get the parm by the param name.
     */
    public static String getQueryParameter(String url, String param) {
        // Takes everything after the first "?" (the whole string when there is none), splits on
        // "&", and returns the first pair containing param with "param=" removed. Example:
        // "p?a=1&b=2" with "b" gives "2"; no match gives "".
        String refrer = url.substring(url.indexOf("?") + 1);
        String[] queries = refrer.split("&");
        for (String query : queries) {
            if (query.contains(param)) {
                return query.replace(param + "=", "");
            }
        }
        return "";
    }

    /**
     * Full pipeline for one image: sampled decode, size-limited encode, then a write to a new file
     * named by the current time in milliseconds. Returns that file's URI, or null for a null
     * input, an undecodable image or an I/O failure; the bitmap is recycled in every case.
     */
    public static Uri zoomImage(Activity activity, Uri bitmapUri,
                                int options, String fileExt) {
        if (null == bitmapUri) {
            return null;
        }
        LogC.info(TAG, "imageZoom: start");
        Uri imagePath = null;
        Bitmap bitmap = null;
        int compressSize = options;
        String outputPath = NfcStorageUtil.getStorageDir(activity) + System.currentTimeMillis() + "." + fileExt;
        OutputStream output = null;
        ByteArrayOutputStream baos = null;
        try {
            LogC.info(TAG, "getBitmapWithCompressSampling: start");
            bitmap = getSampledBitmap(activity, bitmapUri);
            LogC.info(TAG, "getBitmapWithCompressSampling: end");
            if (bitmap == null) {
                LogC.info(TAG, "imageZoom: getBitmapWithCompressSampling bitmap null");
                return null;
            }
            LogC.info(TAG, "compressOptions: start");
            baos = compressBitmap(compressSize, fileExt, bitmap);
            LogC.info(TAG, "compressOptions: end");
            String fileDir = NfcStorageUtil.getStorageDir(activity);
            File file = new File(fileDir);
            // The storage directory is created on demand before the FileOutputStream opens,
            // because opening a file in a missing directory throws FileNotFoundException.
            if (!file.exists()) {
                FileUtil.makeDir(fileDir);
            }
            output = new FileOutputStream(outputPath);
            output.write(baos.toByteArray());
            output.flush();
            output.close();
            LogC.info(TAG, "imageZoom: end");
            imagePath = Uri.fromFile(new File(outputPath));
        } catch (FileNotFoundException fileNotFoundException) {
            LogC.info(TAG, "imageZoom: FileNotFoundException");
        } catch (IOException ioException) {
            LogC.info(TAG, "imageZoom: IOException");
        } finally {
            IoUtils.closeSecure(baos);
            IoUtils.closeSecure(output);
            // Recycling frees the decoded pixels at once; the bitmap is never returned, so no
            // caller can still be using it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return imagePath;
    }

    /**
     * Worker body for compressClipData: adds the compressed URI, or the original when zoomImage
     * returns null, then counts the shared latch down once.
     */
    public static void compressItem(Activity activity,
                                    ClipData.Item item, int options,
                                    String fileExt, List<Uri> uris, CountDownLatch latch) {
        Uri uri = zoomImage(activity, item.getUri(), options, fileExt);
        if (uri == null) {
            uris.add(item.getUri());
        } else {
            uris.add(uri);
        }
        latch.countDown();
    }

    /**
     * update the file name or path in the media store.
     */
    public static void updateAlbum(Context context, Uri uri) {
        // Asks the media scanner to index the given URI; the broadcast carries a permission
        // string, so only receivers holding it get the intent.
        LogC.info(TAG, "updateAlbum");
        if (context == null) {
            LogC.error(TAG, "updateAlbum, context is null");
            return;
        }
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        context.sendBroadcast(intent,
                "com.android.providers.media.permission.SCAN_FOLDER");
    }
}
