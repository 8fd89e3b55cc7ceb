/*
 * Loads advertisement images by URL for callers, answering at once from an in-memory bitmap cache
 * when the file-path key is present and otherwise starting a download. Callbacks waiting on the
 * same URL are grouped in a map under a lock, so concurrent requests share one download. The
 * download callback reads the saved file back through the bitmap cache and posts the outcome as a
 * message to a handler. The handler then removes the URL's waiting list and tells each listener.
 * Every path asked for is recorded as active, and cache release later frees bitmaps and prunes
 * cache-directory files that are not in that set.
 */
package com.huawei.wallet.ui.ad.hiadsdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.PaymentCodeStorageUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.ImageDownloadUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 缓存管理类
 */
public class AdOverseaImageCache {
    private final static String TAG = "AdOverseaImageCache";

    /**
     * 实例锁对象
     */
    private final static byte[] instanceLock = new byte[0];

    /**
     * 图片下载监听接口
     */
    public interface OnImageDownloadListener {
        /**
         * 图片下载通知回调
         *
         * @param url       图片地址
         * @param bSuccess  下载是否成功
         * @param imagerBmp 图片
         */
        public void onImageDownload(String url, boolean bSuccess, Bitmap imagerBmp);
    }

    /**
     * 单例对象
     */
    private volatile static AdOverseaImageCache instance = null;
    /**
     * 监听队列锁对象
     */
    private final byte[] mapLock = new byte[0];
    /**
     * 图片下载等待请求队列 key :URL value 请求的监听队列
     */
    private HashMap<String, ArrayList<OnImageDownloadListener>> pendingListeners = new HashMap<String, ArrayList<OnImageDownloadListener>>();
    /**
     * 通知图片状态的handler，保证异步队列的处理线程
     */
    private LocalOverseaHandler handler = null;
    /**
     * 缓存文件路径
     */
    private HashSet<String> activeFilePaths = new HashSet<String>();
    /**
     * 当前上下文对象
     */
    private Context appContext = null;
    /**
     * 缓存路径
     */
    private String imageDirPath = null;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    private AdOverseaImageCache(Context context) {
        appContext = context;
        // The handler is built with the no-argument constructor, so it is tied to the Looper of
        // the thread that first calls getInstance. Every download result, and every listener
        // callback after a cache miss, runs on that thread, and that thread must have a Looper or
        // construction throws.
        handler = new LocalOverseaHandler(this);
        imageDirPath = PaymentCodeStorageUtil.getAdOverseaPath(appContext);
        ImageDownloadUtil.setContext(appContext);
    }

    /**
     * 单例获取方法
     *
     * @param context 应用上下文
     * @return 单例对象
     */
    public static AdOverseaImageCache getInstance(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check stops two threads that both saw null from building two instances. Only
        // the first caller's context is used, and its application context is stored so a
        // shorter-lived context is not kept alive by the singleton.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AdOverseaImageCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片，如果缓存有，则立即返回，无则启动下载操作
     *
     * @param url      请求的链接
     * @param callback 加载图片后的回调
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void loadImage(String url, OnImageDownloadListener callback) {
        // A cache hit calls the callback synchronously on the calling thread before returning; a
        // miss returns at once and the callback fires later on the handler's thread. An empty URL
        // or a null callback is dropped with only a log, so that caller is never called back.
        if (TextUtils.isEmpty(url) || callback == null) {
            LogC.i(TAG, "loadImage: url is empty || listener == null", false);
            return;
        }
        // This path is the key for the bitmap cache lookup and for the active set; the download
        // below is given only the file name, built the same way.
        String filePath = imageDirPath + File.separator +
                AdImageCache.buildFileName(url, ".cache");
        Bitmap bmp = BitmapLruCacheForLocal.getInstance().getBitmap(filePath);
        // Recorded before the hit check, so both hits and misses protect this file from deletion
        // in releaseBitmapCaches.
        activeFilePaths.add(filePath);
        //缓存存在，立即返回图片
        if (bmp != null) {
            LogC.i(TAG, "loadImage: url local file exist", false);
            callback.onImageDownload(url, true, bmp);
            return;
        }

        ArrayList<OnImageDownloadListener> listeners = null;
        synchronized (mapLock) {
            listeners = pendingListeners.get(url);//将监听队列是否存在判断与添加锁定，防止多线程导致队列重复
            if (listeners != null) {
                LogC.i(TAG, "loadImage: url request exist", false);
                // An existing list means a download is already in flight, so this caller just
                // joins it. While the entry exists no new download starts for the URL, and only
                // notifyListeners removes it.
                listeners.add(callback);
                return;
            }

            //添加新的回调监听
            listeners = new ArrayList<OnImageDownloadListener>();
            listeners.add(callback);

            pendingListeners.put(url, listeners);
        }

        String saveFileName = AdImageCache.buildFileName(url, ".cache");
        //进行网络请求
        ImageDownloadUtil.CallBack downComplete = new ImageDownloadComplete(url, handler);
        ImageDownloadUtil downloadUtil = new ImageDownloadUtil(5, downComplete);
        // Started outside the lock; the callback object carries the URL so the result can be
        // matched to its waiting list.
        downloadUtil.execute(url, saveFileName);
    }

    /**
     * 通知各个请求对象
     *
     * @param url       请求的下载链接
     * @param bitmap    网络加载到的图片
     * @param errorInfo 网络加载图片发生的错误
     */
    private void notifyListeners(String url, Bitmap bitmap, String errorInfo) {
        // Removing the list under the lock ends the in-flight state for the URL, so a later
        // loadImage starts a fresh lookup or download. A URL with no list is ignored, and
        // listeners are called while the lock is held.
        synchronized (mapLock) {
            ArrayList<OnImageDownloadListener> listeners = pendingListeners.remove(url);
            if (listeners != null) {
                //通知到所有的监听队列
                for (OnImageDownloadListener listener : listeners) {
                    // Success or failure depends only on whether a bitmap arrived; every listener
                    // in the list receives the same bitmap object.
                    if (bitmap != null) {
                        listener.onImageDownload(url, true, bitmap);
                    } else {
                        LogC.i(TAG, "loadImage: url request error", false);
                        listener.onImageDownload(url, false, null);
                    }
                }
            }
        }
    }

    /**
     * 根据列表对缓存进行清理
     */
    public void releaseBitmapCaches() {
        // Hands the active path set to the bitmap cache, then prunes the cache directory, whose
        // path is resolved again from the context rather than taken from imageDirPath.
        BitmapLruCacheForLocal.getInstance().releaseBitmapList(activeFilePaths);
        String oadPath = PaymentCodeStorageUtil.getAdOverseaPath(appContext);
        if (!TextUtils.isEmpty(oadPath)) {
            deleteCacheFiles(new File(oadPath));
        }
    }

    /**
     * 根据列表清理缓存文件
     *
     * @param dir 缓存目录
     * @return true表示清理成功
     */
    private boolean deleteCacheFiles(File dir) {
        // Returns false only when deleting a plain file or an empty directory fails; failures on
        // individual children are only logged and still end in true.
        if (dir == null) {
            return true;
        }

        if (dir.isFile()) {
            return dir.delete();
        } else if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return dir.delete();
            }

            // With no active paths recorded nothing is deleted, so releasing before any loadImage
            // keeps every cached file.
            if (activeFilePaths == null || activeFilePaths.size() == 0) {
                return true;
            }

            for (int i = 0; i < files.length; i++) {
                try {
                    // A child is kept only when its canonical path string equals one of the
                    // recorded paths exactly; every other child is deleted.
                    if (!activeFilePaths.contains(files[i].getCanonicalPath())) {
                        IOUtils.deleteQuietly(files[i].getCanonicalPath());
                    }
                } catch (IOException e) {
                    LogC.e(TAG, "syncCache IOException", false);
                }
            }
        }

        return true;
    }

    /**
     * 图片下载完成的回调类
     */
    static class ImageDownloadComplete implements ImageDownloadUtil.CallBack {

        private String url;

        /**
         * Held weakly so a pending download does not itself keep the handler reachable.
         */
        private WeakReference<Handler> handlerRef;

        ImageDownloadComplete(String url, Handler handler) {
            this.url = url;
            handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void onDownloadSuccess(String saveFilePath) {

            // An empty saved path is reported as a failure with empty error text.
            if (TextUtils.isEmpty(saveFilePath)) {
                LogC.i(TAG, "ImageDownloadComplete onDownloadSuccess saveFilePath is error:", false);
                postResult(url, null, "");
                return;
            }
            // The downloaded file is decoded through the shared bitmap cache, keyed by the saved
            // path; a null bitmap also counts as failure.
            Bitmap bmp = BitmapLruCacheForLocal.getInstance().getBitmap(saveFilePath);
            if (bmp != null) {
                LogC.i(TAG, "ImageDownloadComplete onDownloadSuccess: bmp load success", false);
                postResult(url, bmp, "");
            } else {
                postResult(url, null, "");
            }

        }

        /**
         * 图片下载请求失败回调
         */
        @Override
        public void onDownloadFail(String errorInfo) {
            LogC.i(TAG, "ImageDownloadComplete onDownloadFail failed: " + errorInfo, false);
            postResult(url, null, errorInfo);
        }

        /**
         * 将回调的结果传送到主线程中进行处理
         *
         * @param url       请求的图片地址
         * @param bitmap    图片数据
         * @param errorInfo 网络加载错误信息
         */
        private void postResult(String url, Bitmap bitmap, String errorInfo) {
            Handler handler = handlerRef.get();
            // With the handler gone nothing is posted, so the listeners waiting on this URL get no
            // callback from this download.
            if (handler == null) {
                LogC.i(TAG, "ImageDownloadComplete downComplete handler == null: ", false);

                return;
            }
            Bundle data = new Bundle();
            data.putString("url", url);
            Message msg;
            // Code 100 carries the bitmap under "bmp" and 101 the error text under "err"; both
            // carry the URL under "url", the keys dispatchMessage reads.
            if (bitmap != null) {
                msg = handler.obtainMessage(100);
                data.putParcelable("bmp", bitmap);
            } else {
                msg = handler.obtainMessage(101);
                data.putString("err", errorInfo);
            }
            msg.obj = data;
            // Delivery moves the result to the handler's thread, which is where notifyListeners
            // runs.
            msg.sendToTarget();
        }

    }

    /**
     * 内部消息处理器
     */
    static class LocalOverseaHandler extends Handler {

        /**
         * Weak reference so the handler does not keep the cache alive; messages arriving after it
         * is collected are logged and dropped.
         */
        private WeakReference<AdOverseaImageCache> cacheRef;

        public LocalOverseaHandler(AdOverseaImageCache cache) {
            cacheRef = new WeakReference<AdOverseaImageCache>(cache);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdOverseaImageCache cache = cacheRef.get();
            if (cache == null) {
                LogC.e(TAG, "AdImageCache handle  is null", false);
                return;
            }
            cache.dispatchMessage(msg);
        }
    }

    /**
     * 对消息进行分发处理
     *
     * @param msg 收到的消息
     */
    private void dispatchMessage(Message msg) {
        // Messages with any other code, or whose obj is not a Bundle, are ignored.
        switch (msg.what) {
            //加载成功
            case 100:
                if (msg.obj != null && (msg.obj instanceof Bundle)) {
                    Bundle data = (Bundle) msg.obj;
                    notifyListeners(data.getString("url"), (Bitmap) data.getParcelable("bmp"), "");
                }
                break;

            //加载失败
            case 101:
                if (msg.obj != null && (msg.obj instanceof Bundle)) {
                    Bundle data = (Bundle) msg.obj;
                    notifyListeners(data.getString("url"), null, data.getString("err"));
                }
                break;
            default:
                break;
        }
    }

}
