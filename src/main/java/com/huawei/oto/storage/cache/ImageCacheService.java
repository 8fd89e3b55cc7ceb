/*
 * Loads bitmaps for image URLs through three tiers: a strongly held access-ordered map of at most
 * 16 bitmaps, a soft-reference overflow map, and files in a cache folder, with an HTTP download
 * when none of them has the image. getBitmap returns a memory hit at once, or returns null and
 * queues the request. Concurrent requests for one key share a single LoadImageTask through
 * loadingMap, which is guarded by loadingLock. The task reads the cache file on a pool thread, or
 * else starts a download whose bytes are decoded, delivered and written to the folder. A
 * successful load fills the memory tier and posts every waiting ImageCallback on its Handler,
 * while a failed load clears the pending key without calling back.
 */
package com.huawei.oto.storage.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.StringUtil;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.failure.Failure;
import com.huawei.oto.util.protocol.http.util.HttpDownloadHelper;
import com.huawei.oto.util.protocol.http.helper.HttpHelper;
import com.huawei.oto.util.protocol.wraper.DownloadWrapper;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.path.OTOStorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCacheService {
    /**
     * Holds bitmaps pushed out of lruCache. The GC may clear them, and getCachedBitmap then
     * removes the dead entry.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap(8);

    /**
     * Access order (the true flag) keeps the least recently used entry eldest. After each put that
     * takes the size past 16, that entry moves into softCache and is removed, so at most 16
     * bitmaps stay strongly held. Callers synchronize on this map.
     */
    private static final HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(8, 0.75F, true) {
        private static final long serialVersionUID = -57738079457331894L;

        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > 16) {
                ImageCacheService.softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
                return true;
            }
            return false;
        }
    };
    private static final String logTag = ImageCacheService.class.getSimpleName();
    private static volatile ImageCacheService instance;
    private static volatile Context appContext;
    /**
     * Stays null until a LoadImageTask runs createCacheDir. Until then, getImagePath returns null.
     */
    private String cacheDirPath = null;
    /**
     * Maps an image key to every request waiting for it. A present key means a load is in flight.
     * Read and written only under loadingLock.
     */
    private Map<String, List<ImageEntity>> loadingMap = new HashMap();
    private Object loadingLock = new Object();

    private BitmapDownloadCallback downloadCallback = new BitmapDownloadCallback();

    private ImageCacheService() {
    }

    /**
     * Keeps the application context from the first non-null context passed in. Later contexts are
     * ignored.
     */
    public static ImageCacheService getInstance(Context context) {
       if (appContext==null&&null!=context){
           appContext = context.getApplicationContext();
       }
        if (instance == null) {
            instance = new ImageCacheService();

        }
        return instance;
    }


    /**
     * Acts only while cacheDirPath is null. The path is recorded before mkdirs, so a failed mkdirs
     * is only logged, while an exception from getImagePath leaves it null so the next task tries
     * again.
     */
    private void createCacheDir() {
        if (cacheDirPath == null) {
            try {
                String path = OTOStorageUtil.getImagePath(appContext);
                File file = new File(path);
                cacheDirPath = path;
                if (!file.exists()) {
                    boolean result = file.mkdirs();
                    if (!result) {
                        LogC.e(logTag, "make cache dir failed");
                    }
                }
            } catch (Exception e) {
                LogC.w(logTag, "exception create dir:", e, true);
            }
        }
    }

    /**
     * Returns a memory-cached bitmap synchronously. Otherwise it returns null, and the bitmap
     * arrives later through imageCallback on handler together with extra. An empty URL or key
     * returns null without queuing a load.
     */
    public Bitmap getBitmap(String imageUrl, Object extra, Handler handler,
                            ImageCallback imageCallback) {
        if (TextUtils.isEmpty(imageUrl)) {
            LogC.d(logTag, "getBitmap---sourceUrl is null.");
            return null;
        }
        String imageKey;
        imageKey = buildImageKey(imageUrl);
        if (StringUtil.isEmpty(imageKey, true)) {
            LogC.w(logTag, "get imageKey failed.");
            return null;
        }

        Bitmap image = (Bitmap) getCachedBitmap(imageKey);
        if (image != null) {
            return image;
        } else {
            enqueueLoad(imageKey, imageCallback, extra, handler,imageUrl);
            return image;
        }
    }

    /** The cache file an image URL is (or will be) stored under; null without a key or cache folder. */
    public String getImagePath(String imageUrl) {
        String imageKey = TextUtils.isEmpty(imageUrl) ? null : buildImageKey(imageUrl);
        if (imageKey == null || cacheDirPath == null) {
            return null;
        }
        return cacheDirPath + File.separator + imageKey;
    }

    /**
     * The key is the URL's UTF-8 bytes in Base64 without line breaks and with '/' replaced by '_',
     * e.g. "ab" becomes "YWI=". It
     * is also used as the cache file name.
     */
    private String buildImageKey(String imageUrl) {

        String encodeString = null;
        try {
            encodeString = Base64.encodeToString(imageUrl.getBytes("UTF-8"
            ), Base64.NO_WRAP).replace('/', '_');
        } catch (UnsupportedEncodingException e) {
            //Never Happen
            LogC.e(logTag, "createFilePath UnsupportedEncodingException.");
        }
        // Null when encoding fails, and getBitmap then returns null.
        return encodeString;
    }

    /**
     * Null when the file is missing, decoding fails or memory runs out. LoadImageTask then falls
     * back to a download.
     */
    private Bitmap readBitmapFromSd(String imageKey) {
        Bitmap bitmap = null;
        try {
            String flieName = cacheDirPath + File.separator + imageKey;
            File file = new File(flieName);
            if (file.exists()) {
                bitmap = UiUtil.decodeBitmapSafe(appContext, cacheDirPath + File.separator + imageKey);
            } else {
                LogC.d(logTag, "image file do not exits:" + imageKey);
            }

        } catch (OutOfMemoryError e) {
            LogC.e(logTag, "readBitmapFromSD---OutOfMemoryError", e, true);
        } catch (Exception e) {
            LogC.w(logTag, "readBitmapFromSD---Exception", e, true);
        }
        return bitmap;
    }



    private void putLruCache(String key, Object value) {
        synchronized (lruCache) {
            lruCache.put(key, ((Bitmap) value));
        }
    }

    /**
     * A lruCache hit is re-put so it sits at the most recently used end. A softCache hit is
     * returned without being moved back into lruCache.
     */
    private Object getCachedBitmap(String key) {
        synchronized (lruCache) {
            Bitmap bitmap = lruCache.get(key);
            if (bitmap != null) {
                lruCache.remove(key);
                lruCache.put(key, bitmap);
                return bitmap;
            }
        }

        SoftReference<Bitmap> mSoftRef = softCache.get(key);
        if (mSoftRef != null) {
            Bitmap bitmap = mSoftRef.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                softCache.remove(key);
            }
        }
        return null;
    }

    /**
     * Bytes reach downloadCallback (BitmapDownloadCallback), and the file is named by imageKey
     * under entity.filePath. The wrapper's own callback reports failures with a null bitmap.
     */
    private void startDownload(final ImageEntity entity) {
        HttpDownloadHelper helper = new HttpDownloadHelper();
        DownloadWrapper downloadWrap = new DownloadWrapper();
        downloadWrap.setSavePath(entity.filePath);
        downloadWrap.setFileName(entity.imageKey);
        downloadWrap.setUrl(entity.url);
        downloadWrap.setCacheKey(HttpHelper.METHOD_GET);
        downloadWrap.setHelperClass(HttpDownloadHelper.class);
        downloadWrap.setCallback(new AbstractCallback() {
            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                handleBitmapData(result);
            }

            public void handleBitmapData(String result) {
            }

            public void handleFailure(Failure failure) {
                notifyImageLoaded(entity.imageKey, null);
            }
        });
        helper.downloadAndNotify(downloadWrap, downloadCallback);

    }

    /**
     * Removes the key whether or not a bitmap arrived, so a later getBitmap for the same URL
     * starts a fresh load.
     */
    private void notifyImageLoaded(String key, Bitmap bitmap) {
        synchronized (loadingLock) {
            List<ImageEntity> listEntity = loadingMap.get(key);
            if (listEntity != null) {
                if (bitmap == null) {
                    LogC.w(logTag, "notifyUI , load file entity bitmap null , imageKey:" + key);
                } else {
                    // The bitmap is stored before posting, so a getBitmap made inside a callback
                    // finds it in memory. Requests with a null handler get no callback.
                    putLruCache(key, bitmap);
                    for (ImageEntity entity : listEntity) {
                        if (entity.handler != null) {
                            entity.handler.post(new ImageCallBackRunnable(entity, bitmap));
                        }
                    }

                }
                loadingMap.remove(key);
                LogC.d(logTag, "notifyUI , read file finish , remove loadImageMap key:" + key);
            } else {
                LogC.w(logTag, "notifyUI , load file entity list do not exist:" + key);
            }
        }

    }


    /**
     * Only the first request for a key creates the list and submits a task. For example, two views
     * that ask for one URL before it loads give a list of two entities, one task, and two posted
     * callbacks.
     */
    private void enqueueLoad(String imageKey, ImageCallback imageCallback,
                             Object extra, Handler handler,String url) {
        synchronized (loadingLock) {
            ImageEntity entity = new ImageEntity();
            entity.imageKey = imageKey;
            entity.callback = imageCallback;
            entity.extra = extra;
            entity.handler = handler;
            entity.url = url;
            // This path may be built while cacheDirPath is still null. The task rebuilds it after
            // createCacheDir.
            entity.filePath = cacheDirPath + File.separator + imageKey;

            List<ImageEntity> list = loadingMap.get(entity.imageKey);
            if (list == null) {
                list = new ArrayList<>();
                list.add(entity);
                loadingMap.put(entity.imageKey, list);
                LogC.d(logTag, "put key to loadImageMap:" + entity.imageKey + " ;size:" + loadingMap.size());
                LoadImageTask task = new LoadImageTask();
                task.entity = entity;
                ThreadPoolManager.getInstance().execute(task);
            } else {
                LogC.d(logTag, "load file task exist , imageKey:" + entity.imageKey + " ;size:" + loadingMap.size());
                list.add(entity);
            }
        }
    }

    /**
     * Returns false without an active network or without a cache folder. The caller then drops the
     * pending key, so queued callbacks never fire and a later request retries.
     */
    private boolean tryDownload(ImageEntity entity){
        boolean isNetConnected = NetWorkUtil.isActiveNetworkConnected(OTOContext.getInstance()
                .getApplicationContext());

        if (isNetConnected) {
            if (cacheDirPath != null) {
                startDownload(entity);
                return true;
            } else {
                LogC.w(logTag, "mDirPath null:" + entity.filePath);
            }

        } else {
            LogC.w(logTag, "net work not connected:" + entity.imageKey);
        }

        return false;
    }

    class BitmapDownloadCallback implements HttpDownloadHelper.DownloadFinishCallback {
        private BitmapDownloadCallback() {
        }

        @Override
        public void onSuccess(String imageKey, byte[] bytes, String localFilePath) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options;
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sampleSize = UiUtil.getCompressSize(appContext, options);
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (OutOfMemoryError e) {
                LogC.w(logTag, "OutOfMemoryError bitmap decode");
            } catch (Exception e) {
                LogC.w(logTag, "bitmap decode Exception");
            }
            notifyImageLoaded(imageKey, bitmap);
            if (bitmap == null) {
                LogC.w(logTag, "bitmap decode failed , do not write to SD:" + localFilePath, true);
            } else {
                writeBitmapToSd(localFilePath, bytes);
            }
        }
        @Override
        public void onFailure(String imageKey) {
            LogC.w(logTag, "download failed: " + imageKey);
            notifyImageLoaded(imageKey, null);
        }
    }


    /**
     * An existing file is left as it is. The stream is closed in finally even when writing fails.
     */
    private void writeBitmapToSd(String pathName, byte[] bytes) {
        File pathFile = new File(pathName);
        if (pathFile.exists()) {
            LogC.w(logTag, "writeBtimapToSD file exits :" + pathName, true);
            return;
        }

        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(pathFile);
            fileStream.write(bytes);
            fileStream.flush();
        } catch (FileNotFoundException e) {
            LogC.w(logTag, "writeBtimapToSD FileNotFoundException");
        } catch (Exception e) {
            LogC.w(logTag, "writeBtimapToSD Exception");
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    LogC.w(logTag, "closeOutputStream Exception");
                }
            }
        }
    }

    /**
     * Called on the Handler's thread with the extra that was given to getBitmap.
     */
    public interface ImageCallback {
        void imageChange(Object extra, Bitmap bitmap);
    }

    /**
     * One pending getBitmap request: the source URL, cache key, target file, and where and how to
     * call back.
     */
    static class ImageEntity {
        private String url = null;
        private String imageKey = null;
        private Object extra = null;
        private String filePath = null;
        private Handler handler = null;
        private ImageCallback callback = null;
    }

    /**
     * Submitted to ThreadPoolManager once per key by enqueueLoad.
     */
    class LoadImageTask implements Runnable {
        public ImageEntity entity;

        private LoadImageTask() {
        }

        @Override
        public void run() {
            // Must run before the path is built, because cacheDirPath may still be null.
            createCacheDir();
            String filePath = cacheDirPath + File.separator + entity.imageKey;
            entity.filePath = filePath;
            try {
                Bitmap bitmap = readBitmapFromSd(entity.imageKey);
                if (bitmap == null) {
                    LogC.d(logTag, "local file not exist,to download file from network.");
                    boolean isTryDownload;
                    isTryDownload = tryDownload(entity);
                    if (!isTryDownload){
                        synchronized (loadingLock) {
                            loadingMap.remove(entity.imageKey);
                        }
                    }
                } else {
                    LogC.d(logTag, "read file success");
                    // A file hit goes through notifyImageLoaded, which also puts it into lruCache.
                    notifyImageLoaded(entity.imageKey, bitmap);
                }
            } catch (OutOfMemoryError e) {
                LogC.e(logTag, "readBitmap---OutOfMemoryError", e, true);
            } catch (Exception e) {
                LogC.w(logTag, "readBitmap---Exception", e, true);
            }
        }
    }

    /**
     * Runs on the request's Handler and does nothing when no callback was given.
     */
    static class ImageCallBackRunnable implements Runnable {
        final ImageEntity entity;
        final Bitmap bitmap;


        public ImageCallBackRunnable(ImageEntity entity, Bitmap bitmap) {
            this.entity = entity;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (entity.callback != null) {
                entity.callback.imageChange(entity.extra, bitmap);
            }
        }
    }
}
