/*
 * Loads an image for a request and hands it to the request's handler for display. LoadTask first
 * tries a local source named by merchantId: a previously downloaded file under payTask.cacheKey,
 * an asset or a drawable. When none yields a bitmap, it downloads over OkHttp, writes the bytes to
 * disk and puts the bitmap in BitmapCache2, and otherwise falls back to the stub resource. It then
 * posts a DisplayTask, which applies the bitmap through imageScaleType only if the view still
 * belongs to the request. LOCK serializes directory creation, cache-file deletion and the notify
 * step, and PENDING_KEYS maps a view id to the request key expected for it.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Load bitmap from net, assets or drawable.
 */
public final class BitmapLoader {
    /**
     * Size in bytes of both the read buffer and the BufferedOutputStream buffer in readStream;
     * each read asks for at most this many bytes.
     */
    private static final int REGION_SIZE = 0xFFFF;

    private static final String MODULE_NAME = "ImageLoader";

    /**
     * Strict decode limit of 1024 * 1024 = 1048576 bytes: a cached file or download of 1048575
     * bytes is decoded, one of 1048576 bytes is not, and an oversized cache file is deleted.
     */
    private static final long MAX_DECODE_SIZE = 1024 * 1024;

    /**
     * Public monitor shared by createCacheDir, deleteCacheFile and the final notify step of
     * LoadTask, so directory creation, cache-file deletion and posting of display work never
     * interleave between threads.
     */
    public static final Object LOCK = new Object();

    /**
     * Maps a view id from ImageHolder.getViewId to the orderId of the request allowed to draw into
     * that view; DisplayTask draws only on a match and removes the entry afterwards.
     */
    public static final ConcurrentHashMap<Integer, String> PENDING_KEYS =
            new ConcurrentHashMap<>();

    /**
     * Entries are keyed by orderId; the listener branch of DisplayTask removes the request's entry
     * after calling the result listener.
     */
    public static final ConcurrentHashMap<String, String> MEMORY_CACHE =
            new ConcurrentHashMap<>();

    /**
     * Makes sure something exists at path, creating parent directories as needed. Returns false
     * for a null path, a failed mkdirs or a SecurityException, and returns true when the path
     * already exists; LoadTask stops on false.
     */
    public static boolean createCacheDir(String path) {
        synchronized (LOCK) {
            boolean isSuccess = true;
            if (path == null) {
                isSuccess = false;
            } else {
                try {
                    File dir = new File(path);
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            isSuccess = false;
                            PetalPayLogger.info("make cache dir failed");
                        }
                    }
                } catch (SecurityException e) {
                    isSuccess = false;
                    LogUtil3.logError("petalpay_checkout",
                            "exception create dir fail", false);
                }
            }
            return isSuccess;
        }
    }

    /**
     * Returns the result of File.delete and turns a SecurityException into false, so callers never
     * see it thrown.
     */
    public static boolean deleteFile(File file) {
        boolean isSuccess;
        try {
            isSuccess = file.delete();
        } catch (SecurityException e) {
            isSuccess = false;
            PetalPayLogger.logDebug(
                    "checkAndDeleteFile IllegalArgumentException");
        }
        return isSuccess;
    }

    /**
     * Deletes path only when it names an existing regular file, so a missing path or a directory
     * is left alone; holding LOCK keeps this from overlapping directory creation on another
     * thread.
     */
    public static void deleteCacheFile(String path) {
        synchronized (LOCK) {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                deleteFile(file);
                Pattern pattern = LogUtil3.PATTERN;
            }
        }
    }

    /**
     * Copies the whole stream into a byte array, reading in chunks of REGION_SIZE through a
     * buffered pair. Any exception is logged and makes the result null, so callers test for null
     * instead of catching. Both wrappers are closed on every path, and closing the input wrapper
     * also closes the given stream.
     */
    public static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bitmapBuffer;
        BufferedInputStream bufferInputStream =
                new BufferedInputStream(inputStream);
        BufferedOutputStream bufferOutputStream = null;
        try {
            byte[] tempBytes = new byte[REGION_SIZE];
            int readSize = 0;
            byteArrayOutputStream = new ByteArrayOutputStream();
            bufferOutputStream =
                    new BufferedOutputStream(byteArrayOutputStream, REGION_SIZE);
            // read returns -1 only at end of stream; a short read writes just readSize bytes, so
            // no stale tail of tempBytes is copied.
            while ((readSize = bufferInputStream.read(tempBytes, 0, REGION_SIZE)) != -1) {
                bufferOutputStream.write(tempBytes, 0, readSize);
            }
            // flush moves the last buffered bytes into the ByteArrayOutputStream; without it,
            // toByteArray could miss up to REGION_SIZE bytes.
            bufferOutputStream.flush();
            bitmapBuffer = byteArrayOutputStream.toByteArray();
        } catch (RuntimeException e) {
            bitmapBuffer = null;
            PetalPayLogger.log("Fail to parse  bitmap stream RuntimeException",
                    false);
        } catch (IOException e) {
            bitmapBuffer = null;
            PetalPayLogger.log("Fail to parse  bitmap stream IOException",
                    false);
        } catch (Exception e) {
            bitmapBuffer = null;
            PetalPayLogger.log("Fail to parse bitmap stream.", false);
        } finally {
            IOUtils.closeQuietly(bufferInputStream);
            IOUtils.closeQuietly(bufferOutputStream);
        }
        return bitmapBuffer;
    }

    /**
     * Writes entityByte to cacheFile only when no file is there yet, so an existing cache entry is
     * never overwritten.
     */
    public static void writeFile(String cacheFile, byte[] entityByte) {
        File file = new File(cacheFile);
        if (file.exists()) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(entityByte);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            PetalPayLogger.logDebug(
                    "writeBtimapToNativeFile FileNotFoundException");
        } catch (IllegalArgumentException e) {
            // A failed write after the file was opened may leave a partial file; deleting it keeps
            // the next LoadTask from treating a truncated image as a cache hit.
            deleteCacheFile(cacheFile);
            PetalPayLogger.logDebug(
                    "writeBtimapToNativeFile IllegalArgumentException");
        } catch (SecurityException e) {
            deleteCacheFile(cacheFile);
            PetalPayLogger.logDebug(
                    "writeBtimapToNativeFile SecurityException");
        } catch (IOException e) {
            deleteCacheFile(cacheFile);
            PetalPayLogger.logDebug("writeBtimapToNativeFile IOException");
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * task runnable.
     */
    public static final class LoadTask implements Runnable {
        /**
         * Request being loaded: merchantId is the source URI, orderId the cache key, payTask the
         * options with context, cache directory, stub and scale type, and payState with handler
         * the view holder and its UI handler.
         */
        public CheckoutParams request;

        /**
         * Does blocking file and network I/O, then passes display work to imageEntity.handler
         * rather than touching the view here.
         */
        @Override
        public final void run() {
            CheckoutParams imageEntity = request;
            if (imageEntity == null || imageEntity.payTask == null) {
                PetalPayLogger.logWithTag(MODULE_NAME, "imageEntity is null",
                        false);
                return;
            }
            // cacheKey is used as the cache directory path; if it cannot be created, the task
            // stops before any source is tried.
            if (!createCacheDir(imageEntity.payTask.cacheKey)) {
                PetalPayLogger.logWithTag(MODULE_NAME, "make cache dir failed",
                        false);
                return;
            }
            Bitmap fileEntityBitmap = null;
            Bitmap fileBitmap;
            // An empty merchantId skips every local source and leaves fileBitmap null, which leads
            // to the network step, where an empty URL makes no request, and then to the stub.
            if (!TextUtils.isEmpty(imageEntity.merchantId)) {
                String sourceUrl = imageEntity.merchantId;
                Context context = imageEntity.payTask.context;
                int schemeOrdinal = ImageScheme.ofUri(sourceUrl).ordinal();
                // The scheme ordinal picks the local source: 0 reads a previously downloaded file,
                // 1 an asset and 2 a drawable; any other value gives no local bitmap.
                if (schemeOrdinal == 0) {
                    // resolve the cached file path of a downloaded image
                    String imageKey = imageEntity.orderId;
                    DisplayImageOptions options = imageEntity.payTask;
                    String filePath = sourceUrl;
                    int pathOrdinal = ImageScheme.ofUri(sourceUrl).ordinal();
                    // For ordinal 0 the file path is cacheKey plus separator plus orderId; for
                    // example, cacheKey "img" and orderId "42" give "img/42". An empty orderId
                    // gives an empty path, and no file is read.
                    if (pathOrdinal == 0) {
                        if (!TextUtils.isEmpty(imageKey) && options != null) {
                            filePath = options.cacheKey + File.separator + imageKey;
                        } else {
                            PetalPayLogger.info("getFilePath imageKey is empty or options is null ");
                            filePath = "";
                        }
                    } else if (pathOrdinal == 1) {
                        if (TextUtils.isEmpty(sourceUrl)) {
                            PetalPayLogger.info("AssetsBitmap, getFilePath sourceUrl is empty ");
                            filePath = "";
                        }
                    } else if (pathOrdinal == 2) {
                        if (TextUtils.isEmpty(sourceUrl)) {
                            PetalPayLogger.info("getFilePath sourceUrl is empty ");
                            filePath = "";
                        }
                    } else {
                        filePath = "";
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            File file = new File(filePath);
                            if (file.exists()) {
                                // A cache file at or above MAX_DECODE_SIZE is deleted instead of
                                // decoded, so this load moves on to the network.
                                if (file.length() < MAX_DECODE_SIZE) {
                                    fileBitmap = BitmapFactory.decodeFile(filePath);
                                } else {
                                    deleteCacheFile(filePath);
                                    fileBitmap = null;
                                }
                            } else {
                                Pattern pattern = LogUtil3.PATTERN;
                                fileBitmap = null;
                            }
                        } catch (OutOfMemoryError e) {
                            // A decode that runs out of memory or throws also deletes the cache
                            // file, so a damaged file is not decoded again on later loads.
                            PetalPayLogger.info(
                                    "DownloadFileBitmap  generateBitmap() transfer is  OutOfMemoryError");
                            deleteCacheFile(filePath);
                            fileBitmap = null;
                        } catch (Exception e) {
                            deleteCacheFile(filePath);
                            LogUtil3.logError("petalpay_checkout",
                                    "DownloadFileBitmap, DownloadFileBitmap  generateBitmap() transfer is  Exception",
                                    false);
                            fileBitmap = null;
                        }
                    } else {
                        fileBitmap = null;
                    }
                } else if (schemeOrdinal == 1) {
                    PetalPayLogger.logWithTag("AssetsBitmap", "generateBitmap", false);
                    // The asset path is merchantId with the ASSETS prefix stripped; if the open
                    // fails, the stream stays null and is still handed to decodeBitmap in finally.
                    if (!TextUtils.isEmpty(sourceUrl)) {
                        InputStream assetStream = null;
                        try {
                            assetStream = context.getApplicationContext().getResources()
                                    .getAssets().open(ImageScheme.ASSETS.stripPrefix(sourceUrl));
                        } catch (IOException e) {
                            PetalPayLogger.info("AssetsBitmap, getAssetsBitmap transfer is IOException");
                        } finally {
                            fileBitmap = BitmapDecoder.decodeBitmap(assetStream);
                        }
                    } else {
                        fileBitmap = null;
                    }
                } else if (schemeOrdinal == 2) {
                    PetalPayLogger.logWithTag("DrawableBitmap", "generateBitmap", false);
                    InputStream drawableStream = null;
                    try {
                        // The name after the DRAWABLE prefix is resolved to a resource id; a
                        // NotFoundException leaves the stream null, and that null still goes to
                        // decodeBitmap in finally.
                        int resId = DrawableIdResolver.resolve(ImageScheme.DRAWABLE.stripPrefix(sourceUrl));
                        drawableStream = context.getApplicationContext().getResources()
                                .openRawResource(resId);
                    } catch (Resources.NotFoundException e) {
                        PetalPayLogger.info("DrawableBitmap, generateBitmap NotFoundException");
                    } finally {
                        fileBitmap = BitmapDecoder.decodeBitmap(drawableStream);
                    }
                } else {
                    fileBitmap = null;
                }
            } else {
                fileBitmap = fileEntityBitmap;
            }
            // No local bitmap: try a download, and if that gives nothing, fall back to the stub.
            if (fileBitmap == null) {
                Bitmap netBitmap = null;
                // Without a network the download is skipped and logged with orderId, and control
                // goes straight to the stub fallback.
                if (NetworkUtil2.isNetworkAvailable(
                        imageEntity.payTask.context)) {
                    InputStream inputStream = null;
                    try {
                        OkHttpClient client = OkHttpClientHolder.getClient();
                        String url = imageEntity.merchantId;
                        if (!TextUtils.isEmpty(url)) {
                            // With an empty URL no request is made and inputStream stays null, so
                            // readStream fails, returns null and nothing is decoded.
                            inputStream = client.newCall(new Request.Builder().url(url).build())
                                    .execute().body().byteStream();
                        }
                        byte[] entityBytes = readStream(inputStream);
                        // A download of MAX_DECODE_SIZE bytes or more is not decoded, which leaves
                        // netBitmap null and skips the disk write.
                        if (entityBytes != null && entityBytes.length < MAX_DECODE_SIZE) {
                            netBitmap = BitmapFactory.decodeByteArray(entityBytes, 0, entityBytes.length);
                        }
                        if (netBitmap == null) {
                            LogUtil3.logError("petalpay_checkout",
                                    "bitmap decode failed , do not write to SD", false);
                        } else {
                            // resolve the cache file path to store the downloaded image
                            String imageKey = imageEntity.orderId;
                            DisplayImageOptions options = imageEntity.payTask;
                            String sourceUrl = imageEntity.merchantId;
                            // The cache path is resolved as in the local branch: ordinal 0 gives
                            // cacheKey/orderId, where the next load's ordinal-0 branch looks;
                            // ordinals 1 and 2 keep the source string; other values give an empty
                            // path.
                            String cachePath = sourceUrl;
                            int pathOrdinal = ImageScheme.ofUri(sourceUrl).ordinal();
                            if (pathOrdinal == 0) {
                                if (!TextUtils.isEmpty(imageKey) && options != null) {
                                    cachePath = options.cacheKey + File.separator + imageKey;
                                } else {
                                    PetalPayLogger.info("getFilePath imageKey is empty or options is null ");
                                    cachePath = "";
                                }
                            } else if (pathOrdinal == 1) {
                                if (TextUtils.isEmpty(sourceUrl)) {
                                    PetalPayLogger.info("AssetsBitmap, getFilePath sourceUrl is empty ");
                                    cachePath = "";
                                }
                            } else if (pathOrdinal == 2) {
                                if (TextUtils.isEmpty(sourceUrl)) {
                                    PetalPayLogger.info("getFilePath sourceUrl is empty ");
                                    cachePath = "";
                                }
                            } else {
                                cachePath = "";
                            }
                            // The raw downloaded bytes go to disk rather than the decoded bitmap,
                            // and writeFile leaves an existing file unchanged.
                            writeFile(cachePath, entityBytes);
                            // Keyed by orderId, the same key that a local hit uses for the
                            // lruCache below.
                            BitmapCache2.putBitmap(imageEntity.orderId, netBitmap);
                        }
                    } catch (IOException e) {
                        // Every failure in the download, including OutOfMemoryError, is only
                        // logged, so the stub fallback below still runs whenever netBitmap is
                        // still null.
                        LogUtil3.logError("petalpay_checkout",
                                "download image fail ,but is IOException ", false);
                    } catch (OutOfMemoryError e) {
                        LogUtil3.logError("petalpay_checkout",
                                "download image fail ,but is OutOfMemoryError ", false);
                    } catch (RuntimeException e) {
                        LogUtil3.logError("petalpay_checkout",
                                "download image fail ,but is RuntimeException ", false);
                    } catch (Exception e) {
                        LogUtil3.logError("petalpay_checkout",
                                "download image fail ,but is Exception ", false);
                    } finally {
                        IOUtils.closeQuietly(inputStream);
                    }
                } else {
                    LogUtil3.logError("petalpay_checkout",
                            "net work not connected:" + imageEntity.orderId,
                            true);
                }
                if (netBitmap == null) {
                    DisplayImageOptions options = imageEntity.payTask;
                    Context context = options.context;
                    if (context != null) {
                        Resources resources = context.getResources();
                        int stubResourceId = options.stubResourceId;
                        // A stubResourceId of 0 means no stub and leaves fileEntityBitmap null; an
                        // OutOfMemoryError while decoding the stub is logged and also leaves it
                        // null.
                        if (stubResourceId != 0) {
                            try {
                                fileEntityBitmap = BitmapFactory.decodeResource(resources, stubResourceId);
                            } catch (OutOfMemoryError e) {
                                PetalPayLogger.info("DisplayImageOptions, decodeResource transfer is OutOfMemoryError");
                            }
                        }
                    }
                } else {
                    fileEntityBitmap = netBitmap;
                }
                // At this point fileBitmap is the download, the stub or null.
                fileBitmap = fileEntityBitmap;
            } else {
                // A local hit goes into BitmapCache2.lruCache under the map's own monitor, while
                // a download goes through BitmapCache2.putBitmap.
                Pattern pattern = LogUtil3.PATTERN;
                HashMap bitmapMap = BitmapCache2.lruCache;
                synchronized (bitmapMap) {
                    bitmapMap.put(imageEntity.orderId, fileBitmap);
                }
            }
            synchronized (LOCK) {
                // A null result is only logged; no DisplayTask is posted, so the view keeps what
                // it already shows.
                if (fileBitmap == null) {
                    LogUtil3.logError("petalpay_checkout",
                            "notifyUI , load file entity bitmap null", false);
                } else {
                    if (imageEntity.handler != null && imageEntity.payState != null) {
                        View displayView = imageEntity.payState.getView();
                        // This reads as: the view exists, and either its tag equals merchantId or
                        // its tag is null. A reused view whose tag is now another URL, such as tag
                        // "b" for merchantId "a", is skipped.
                        if (displayView != null
                                && (!TextUtils.isEmpty(imageEntity.merchantId)
                                && imageEntity.merchantId.equals(displayView.getTag())
                                || displayView.getTag() == null)) {
                            imageEntity.handler.post(new DisplayTask(imageEntity, fileBitmap));
                        }
                    }
                }
            }
        }
    }

    public interface Callback2 {
        void call();
    }

    /**
     * display task runnable.
     */
    public static final class DisplayTask implements Runnable {
        /**
         * Request whose bitmap this task displays; payState supplies the view and its id, and
         * payTask supplies the scale type that applies the bitmap.
         */
        public final CheckoutParams request;

        public final Bitmap bitmap;

        public DisplayTask(CheckoutParams request, Bitmap bitmap) {
            this.request = request;
            this.bitmap = bitmap;
        }

        /**
         * Returns without effect when the holder, options, scale type or orderId is missing.
         */
        @Override
        public final void run() {
            CheckoutParams requestParams = request;
            if (requestParams == null || requestParams.payState == null) {
                return;
            }
            ImageHolder payState = requestParams.payState;
            if (requestParams.payTask == null
                    || requestParams.payTask.imageScaleType == null) {
                return;
            }
            if (requestParams.orderId == null) {
                return;
            }
            // With a result listener the bitmap is not set here: when the view is an ImageView,
            // the listener is called and the request's MEMORY_CACHE entry is removed; otherwise
            // only a debug line is logged.
            if (requestParams.resultListener != null) {
                View wrappedView = payState.getView();
                if (wrappedView instanceof ImageView) {
                    ImageView iv = (ImageView) wrappedView;
                    request.resultListener.call();
                    String memoryCacheKey = request.orderId;
                    if (!TextUtils.isEmpty(memoryCacheKey)) {
                        MEMORY_CACHE.remove(memoryCacheKey);
                    } else {
                        PetalPayLogger.logDebug(
                                "cancelLoadingTask memoryCacheKey is empty");
                    }
                } else {
                    PetalPayLogger.logDebug(
                            "wrappedView is null  or  conversion exception");
                }
            } else {
                // Draws only if this request is still the one registered for the view id; a later
                // request for the same view replaces the key and makes this task return. A missing
                // entry also returns, because equals(null) is false.
                if (!requestParams.orderId.equals(PENDING_KEYS.get(payState.getViewId()))) {
                    return;
                }
                View displayView = request.payState.getView();
                if (displayView == null) {
                    return;
                }
                // The tag is checked again because it may have changed between posting and
                // running: a non-null tag must equal a non-empty merchantId.
                if ((TextUtils.isEmpty(request.merchantId)
                        || !request.merchantId.equals(displayView.getTag()))
                        && displayView.getTag() != null) {
                    return;
                }
                request.payTask.imageScaleType.setBitmap(bitmap, request.payState);
                // Removing the key after the set means a second DisplayTask for the same orderId
                // and view fails the check above and does not draw again.
                PENDING_KEYS.remove(request.payState.getViewId());
            }
        }
    }
}
