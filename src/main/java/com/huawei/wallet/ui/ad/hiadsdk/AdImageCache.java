/*
 * Keeps ad images as local files and turns them into bitmaps for listeners, with one download per
 * URL no matter how many callers ask. loadImage first tries the local file through
 * BitmapLruCacheForLocal. On a miss it registers the listener in listenerMap and, for the first
 * request of a URL, starts an ImageDownloadUtil task. That task's ImageDownloadComplete callback
 * renames the finished ".cache" file, decodes it and posts the outcome to LocalHandler, whose
 * handleResult hands it to every waiting listener on the account looper. Separately, syncCache
 * records which URLs each ad id uses, deletes files of dropped URLs and persists that map to
 * preferences, which the constructor reloads.
 */
package com.huawei.wallet.ui.ad.hiadsdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.storage.path.PaymentCodeStorageUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.ImageDownloadUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdImageCache {
    public static final String TAG = "AdImageCache";
    public static final String CACHE_SUFFIX = ".cache";

    public static final String KEY_AD_ID = "adid";

    public static final String KEY_PIC = "pic";

    public static final String KEY_URL = "url";

    public static final String KEY_BMP = "bmp";

    public static final String KEY_ERR = "err";

    public static final int WHAT_LOAD_SUCCESS = 100;

    public static final int WHAT_LOAD_FAIL = 101;

    /**
     * Singleton created lazily by getInstance; volatile so the unsynchronized first read there
     * never sees a half-built object.
     */
    public static volatile AdImageCache instance;

    /**
     * These three zero-length arrays serve as monitors: INSTANCE_LOCK guards creation, CACHE_LOCK
     * guards adUrlMap and its preference copy, LISTENER_LOCK guards listenerMap.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];

    public static final byte[] CACHE_LOCK = new byte[0];

    public static final byte[] LISTENER_LOCK = new byte[0];

    public Context context = null;

    /**
     * Directory holding finished image files named by buildFileName; loadImage reads from it, and
     * deleteCacheFiles and clearCacheDir remove from it.
     */
    public String cacheDir = null;

    /**
     * Ad id to the image URLs last synced for it, mirrored as JSON in the "native_ad_imagecache"
     * preference.
     */
    public HashMap<String, ArrayList<String>> adUrlMap = new HashMap<>();

    /**
     * URL to the listeners waiting on its download; an entry exists from the first cache miss
     * until notifyListeners removes it, so its presence means a request is already under way.
     */
    public HashMap<String, ArrayList<OnImageDownloadListener>> listenerMap = new HashMap<>();

    public LocalHandler handler = null;

    /**
     * Keys of the form path|width|height added by every loadImage call, replayed by preloadBitmaps
     * and handed over by persistPendingSizes; being a set, repeated requests collapse into one
     * key.
     */
    public HashSet<String> pendingKeys = new HashSet<>();

    public AdImageCache(Context context) {
        this.context = context;
        // Built before anything else so every ImageDownloadComplete created by loadImage posts to
        // this cache's handler.
        handler = new LocalHandler(this);
        // cacheDir has to be set before loadCacheFromPrefs, because corrupt preference data makes
        // that method call clearCacheDir on this directory.
        cacheDir = PaymentCodeStorageUtil.getAdPath(this.context);
        ImageDownloadUtil.init(this.context);
        loadCacheFromPrefs();
    }

    /**
     * Delivers download results on the account looper; it holds the cache weakly, so a queued
     * message does not keep it alive, and drops the message if the cache is gone.
     */
    public static class LocalHandler extends Handler {

        public WeakReference<AdImageCache> cacheRef;

        public LocalHandler(AdImageCache cache) {
            super(WalletHandlerManager.getInstance().getAccountLooper());
            cacheRef = new WeakReference<>(cache);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdImageCache cache = cacheRef.get();
            if (cache == null) {
                LogC.errorWithFlagRaw(getTag(), "AdImageCache handle  is null", false);
                return;
            }
            AdImageCache.dispatchMessage(cache, msg);
        }
    }

    /**
     * Download callback for one URL: remembers the decode size the caller asked for and posts the
     * result to the handler, which it holds weakly.
     */
    public static class ImageDownloadComplete implements ImageDownloadUtil.CallBack {
        public WeakReference<Handler> handlerRef;

        public String url;

        public int width;

        public int height;

        public ImageDownloadComplete(String url1, int width1, int height1, Handler handler1) {
            url = url1;
            width = width1;
            height = height1;
            handlerRef = new WeakReference<>(handler1);
        }

        @Override
        public void onDownloadSuccess(String saveFilePath) {
            // The task was given the URL's hash plus ".cache" as file name, so a saved path with
            // any other ending counts as failure; for URL "abc" the path must end with
            // "96354.cache".
            String pureFileName = buildFileName(url, null);
            if (TextUtils.isEmpty(saveFilePath) || !saveFilePath.endsWith(pureFileName + AdImageCache.CACHE_SUFFIX)) {
                LogC.infoWithFlag(getTag(), "ImageDownloadComplete onDownloadSuccess saveFilePath is error:", false);
                sendResult(url, null, "");
                return;
            }
            File file = new File(saveFilePath);
            if (file.exists() && file.isFile()) {
                // Stripping the suffix gives the plain name that loadImage looks up, e.g.
                // ".../96354.cache" becomes ".../96354".
                String orfFilePath = saveFilePath.substring(0, saveFilePath.length() - AdImageCache.CACHE_SUFFIX.length());
                File orfFile = new File(orfFilePath);
                if (!file.renameTo(orfFile)) {
                    LogC.infoWithFlag(getTag(), "ImageDownloadComplete onDownloadSuccess renameTo is error:", false);
                    sendResult(url, null, "");
                    return;
                }
                // Decodes at the size the caller of loadImage asked for, through the same
                // getCommonBitmap call that loadImage uses for local files.
                Bitmap bmp = BitmapLruCacheForLocal.getInstance().getCommonBitmap(orfFilePath, width, height);
                if (bmp != null) {
                    LogC.infoWithFlag(getTag(), "ImageDownloadComplete onDownloadSuccess: bmp load success", false);
                    sendResult(url, bmp, "");
                    return;
                }
            }
            // Reached when the file is missing or decoding returned null; both are reported as
            // failure with an empty error.
            LogC.infoWithFlag(getTag(), "ImageDownloadComplete onDownloadSuccess: bmp file not exit or decodefile fail", false);
            sendResult(url, null, "");
        }

        @Override
        public void onDownloadFail(String error) {
            LogC.infoWithFlag(getTag(), "ImageDownloadComplete onDownloadFail failed: " + error, false);
            sendResult(url, null, error);
        }

        /**
         * Packs the URL and either the bitmap under WHAT_LOAD_SUCCESS or the error text under
         * WHAT_LOAD_FAIL into a Bundle on msg.obj, the layout handleResult expects; with the
         * handler collected the result is dropped and no listener hears of it.
         */
        public final void sendResult(String url1, Bitmap bmp, String error) {
            Handler handler1 = handlerRef.get();
            if (handler1 == null) {
                LogC.infoWithFlag(getTag(), "ImageDownloadComplete downComplete handler == null: ", false);
                return;
            }
            Bundle data = new Bundle();
            data.putString(AdImageCache.KEY_URL, url1);
            Message msg;
            if (bmp != null) {
                msg = handler1.obtainMessage(WHAT_LOAD_SUCCESS);
                data.putParcelable(KEY_BMP, bmp);
            } else {
                msg = handler1.obtainMessage(WHAT_LOAD_FAIL);
                data.putString(KEY_ERR, error);
            }
            msg.obj = data;
            msg.sendToTarget();
        }
    }

    public static String getTag() {
        return TAG;
    }

    public interface OnImageDownloadListener {
        void onImageLoaded(String url, boolean isSuccess, Bitmap bmp);
    }

    /**
     * Names a file after String.hashCode of the URL plus an optional suffix, e.g. "abc" gives
     * "96354" or "96354.cache"; a null or empty URL gives "".
     */
    public static String buildFileName(String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = "" + url.hashCode();
        return !TextUtils.isEmpty(suffix) ? fileName + suffix : fileName;
    }

    public static void dispatchMessage(AdImageCache cache, Message msg) {
        cache.handleResult(msg);
    }

    /**
     * Double-checked lazy creation; the application context is kept, so the singleton does not
     * hold the caller's activity, and contexts passed on later calls are not used.
     */
    public static AdImageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new AdImageCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 清除广告缓存
     */
    public final void clearCacheDir() {
        // Removes the whole directory recursively with every ad's files; adUrlMap and the
        // preference are left as they are.
        IOUtils.deleteRecursively(new File(cacheDir));
    }

    /**
     * 删除单个广告资源文件
     * <p>
     * 删除单个资源文件地址的最终图片文件
     * 删除单个资源文件地址的缓存图片文件
     */
    public final void deleteCacheFiles(String url) {
        // 删除单个资源文件地址的最终图片文件
        // 删除单个资源文件地址的缓存图片文件
        IOUtils.deleteQuietly(
                cacheDir + File.separator + buildFileName(url, null));
        // The ".cache" name is removed as well, so a downloaded file not yet renamed goes too.
        IOUtils.deleteQuietly(
                cacheDir + File.separator + buildFileName(url, CACHE_SUFFIX));
    }

    /**
     * Runs on the handler's looper; unpacks the Bundle built by sendResult and notifies listeners,
     * with a null bitmap on failure, while any other what value or a message without a Bundle is
     * ignored.
     */
    public final void handleResult(Message msg) {
        switch (msg.what) {
            case WHAT_LOAD_SUCCESS:
                if (msg.obj instanceof Bundle) {
                    SafeBundle data = new SafeBundle((Bundle) (msg.obj));
                    String url = data.getString(KEY_URL);
                    Bitmap bmp = (Bitmap) data.getParcelable(KEY_BMP);
                    notifyListeners(url, bmp, "");
                }
                break;
            case WHAT_LOAD_FAIL:
                if (msg.obj instanceof Bundle) {
                    SafeBundle data = new SafeBundle((Bundle) (msg.obj));
                    String url = data.getString(KEY_URL);
                    String error = data.getString(KEY_ERR);
                    notifyListeners(url, null, error);
                }
                break;
        }
    }

    /**
     * Rebuilds adUrlMap from the preference JSON, an array of {"adid": id, "pic": [urls]}. Entries
     * with an empty id or no URLs are skipped. Any parse error, including a missing key, clears
     * the map, deletes the cache directory and blanks the preference, so no cached file outlives
     * the lost map.
     */
    public final void loadCacheFromPrefs() {
        synchronized (CACHE_LOCK) {
            String adCache = PaymentCodePreferences.getInstance(context).getString("native_ad_imagecache", "");
            if (!TextUtils.isEmpty(adCache)) {
                try {
                    JSONArray array = new JSONArray(adCache);
                    for (int adPos = 0; adPos < array.length(); adPos++) {
                        String adId;
                        JSONArray picArray;
                        JSONObject adObj = array.getJSONObject(adPos);
                        adId = adObj.getString(KEY_AD_ID);
                        picArray = adObj.getJSONArray(KEY_PIC);
                        if (!TextUtils.isEmpty(adId) && picArray.length() > 0) {
                            ArrayList<String> urlList = new ArrayList<>();
                            for (int picPos = 0; picPos < picArray.length(); picPos++) {
                                String pic = picArray.getString(picPos);
                                urlList.add(pic);
                            }
                            adUrlMap.put(adId, urlList);
                        }
                    }
                } catch (JSONException e) {
                    LogC.infoWithFlag(TAG, "AdImageCache init JSONException: JSONException", true);
                    // 缓存数据异常时清除缓存
                    adUrlMap.clear();
                    clearCacheDir();
                    PaymentCodePreferences.getInstance(context).putString("native_ad_imagecache", "");
                }
            }
        }
    }

    /**
     * 加载广告图片
     */
    @TargetApi(3)
    public void loadImage(String url, OnImageDownloadListener listener, int width, int height) {
        // Without a URL or a listener nobody could be told the result, so the call does nothing.
        if (TextUtils.isEmpty(url) || listener == null) {
            LogC.infoWithFlag(TAG, "AdImageCache loadImage: url is empty || listener == null", false);
            return;
        }
        // 从本地获取图片
        String file = cacheDir + File.separator + buildFileName(url, null);
        // On a local hit the listener is called at once on the caller's thread, whereas download
        // results arrive later on the account looper.
        Bitmap bmp = BitmapLruCacheForLocal.getInstance().getCommonBitmap(file, width, height);
        // Recorded before the hit check, so the size is remembered whether the image comes from
        // disk or from the server, e.g. "/ads/96354|400|200".
        pendingKeys.add(file + "|" + width + "|" + height);
        if (bmp != null) {
            LogC.infoWithFlag(TAG, "AdImageCache loadImage: url local file exist", false);
            listener.onImageLoaded(url, true, bmp);
            return;
        }
        // Lookup and insert happen under one lock, so two callers asking for the same URL start a
        // single download and the second simply joins the list notifyListeners will call.
        synchronized (LISTENER_LOCK) {
            ArrayList<OnImageDownloadListener> listeners = listenerMap.get(url);
            if (listeners != null) {
                LogC.infoWithFlag(TAG, "AdImageCache loadImage: url request exist", false);
                listeners.add(listener);
                return;
            }
            listeners = new ArrayList<>();
            listeners.add(listener);
            listenerMap.put(url, listeners);
        }
        // 从服务器获取图片
        LogC.infoWithFlag(TAG, "AdImageCache loadImage from server", false);
        // The task gets the URL and the ".cache" name that onDownloadSuccess later checks the
        // saved path against.
        String[] params = new String[]{url, buildFileName(url, CACHE_SUFFIX)};
        new ImageDownloadUtil(4, new ImageDownloadComplete(url, width, height, handler)).execute(params);
    }

    /**
     * Removes the URL's list before calling back, so a later loadImage for that URL starts a new
     * request; listeners run while LISTENER_LOCK is held, and failure reaches them only as false
     * with a null bitmap, without the error text.
     */
    public final void notifyListeners(String url, Bitmap bmp, String error) {
        LogC.infoWithFlag(TAG, "ImageDownloadComplete loadImageComplete start:", false);
        synchronized (LISTENER_LOCK) {
            ArrayList<OnImageDownloadListener> listeners = listenerMap.remove(url);
            if (listeners != null) {
                for (OnImageDownloadListener listener : listeners) {
                    if (bmp != null) {
                        listener.onImageLoaded(url, true, bmp);
                    } else {
                        listener.onImageLoaded(url, false, null);
                    }
                }
            }
        }
    }

    /**
     * Passes every key recorded by loadImage to BitmapLruCacheForLocal.releaseBitmaps.
     */
    public void persistPendingSizes() {
        BitmapLruCacheForLocal.getInstance().releaseBitmaps(pendingKeys);
    }

    /**
     * Decodes each recorded key again through BitmapLruCacheForLocal at its recorded size; a key
     * whose size parts are not numbers is logged and skipped.
     */
    public void preloadBitmaps() {
        if (pendingKeys == null || pendingKeys.isEmpty()) {
            return;
        }
        for (String fileKey : pendingKeys) {
            if (TextUtils.isEmpty(fileKey)) {
                continue;
            }
            String[] keys = fileKey.split("\\|");
            int width = 0;
            int height = 0;
            String bitmapPath = "";
            try {
                // A key with fewer than three parts still reaches getCommonBitmap, with an empty
                // path and a 0×0 size.
                if (keys.length > 2) {
                    bitmapPath = keys[0];
                    width = Integer.parseInt(keys[1]);
                    height = Integer.parseInt(keys[2]);
                }
                BitmapLruCacheForLocal.getInstance().getCommonBitmap(bitmapPath, width, height);
            } catch (NumberFormatException notNumber) {
                LogC.debugWithFlag(TAG, "getBitmapPathFromImageSize error  path : " + bitmapPath, false);
            }
        }
    }

    /**
     * Writes adUrlMap in the JSON shape loadCacheFromPrefs reads; an empty map writes "[]". Called
     * from syncCache it re-enters CACHE_LOCK, which Java monitors allow. After a JSONException
     * nothing is written and the old preference stays.
     */
    public final void saveToPrefs() {
        String adCache = null;
        synchronized (CACHE_LOCK) {
            try {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, ArrayList<String>> entry : adUrlMap.entrySet()) {
                    String adId = entry.getKey();
                    ArrayList<String> urlList = entry.getValue();
                    JSONObject adObj = new JSONObject();
                    adObj.put(KEY_AD_ID, adId);
                    JSONArray picArray = new JSONArray();
                    for (String pic : urlList) {
                        picArray.put(pic);
                    }
                    adObj.put(KEY_PIC, picArray);
                    array.put(adObj);
                }
                adCache = array.toString();
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "AdImageCache init save: JSONException", true);
            }
            if (!TextUtils.isEmpty(adCache)) {
                PaymentCodePreferences.getInstance(context).putString("native_ad_imagecache", adCache);
            }
        }
    }

    /**
     * Collects the URLs an ad id now uses: each item's icon URL, then every non-empty image URL,
     * in item order.
     */
    public void syncCache(String adId, List<AdItem> adItems) {
        if (TextUtils.isEmpty(adId) || adItems == null || adItems.isEmpty()) {
            LogC.infoWithFlag(TAG, "AdImageCache syncCache: adlist is empty", false);
            return;
        }
        boolean needSave = false;
        ArrayList<String> newUrlList = new ArrayList<>();
        for (AdItem adItem : adItems) {
            INativeAd adNative = adItem.getNativeAd();
            if (adNative.getIcon() != null && !TextUtils.isEmpty(adNative.getIcon().getUrl())) {
                newUrlList.add(adNative.getIcon().getUrl());
            }
            List<ImageInfo> picList = adNative.getImageInfos();
            if (picList != null) {
                for (ImageInfo imageInfo : picList) {
                    String url = imageInfo.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    newUrlList.add(url);
                }
            }
        }
        // For a known id, files of URLs no longer listed are deleted, and the list is replaced and
        // saved if any URL was dropped or the counts differ. E.g. old [a, b], new [a, c]: b's
        // files go and the list is saved; old [a, b], new [b, a]: nothing is written.
        synchronized (CACHE_LOCK) {
            ArrayList<String> oldUrlList = adUrlMap.get(adId);
            // The first sync of an id stores its list and saves without deleting anything.
            if (oldUrlList == null) {
                adUrlMap.put(adId, newUrlList);
                needSave = true;
            } else {
                for (String oldUrl : oldUrlList) {
                    if (!newUrlList.contains(oldUrl)) {
                        deleteCacheFiles(oldUrl);
                        needSave = true;
                    }
                }
                if (needSave || oldUrlList.size() != newUrlList.size()) {
                    adUrlMap.put(adId, newUrlList);
                    needSave = true;
                } else {
                    needSave = false;
                }
            }
            if (needSave) {
                saveToPrefs();
            }
        }
    }
}
