/*
 * Caches downloaded bitmaps as PNG files under the app's files directory and decodes them back,
 * scaled to a target view size. A URL is hashed with SHA-256 into a hex file name, so
 * getCacheFilePath, getCacheKey and saveBitmapToPath all resolve the same string to the same file.
 * While saveBitmapToPath writes a file, it registers a lock object for that path in pendingLocks,
 * and getResizeBitmapByPath synchronizes on that lock whenever it finds one. Decoding first reads
 * only the image bounds, then picks a power-of-two sample size, then decodes the pixels; each
 * outcome is logged and reported to analytics.
 */
package com.huawei.wallet.customview.competence.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片加载通用类，包含本地磁盘缓存等工具方法
 *
 */
public class WalletImageUtil
{
    /**
     * Evaluates to "WalletImageLoader_WalletImageUtil" through buildLogTag.
     */
    public static final String logTag = buildLogTag(WalletImageUtil.class.getSimpleName());
    /**
     * Subdirectory of Context.getFilesDir() that holds the cached images; getCacheFilePath and
     * ensureBitmapCacheDir both build their paths on it.
     */
    public static final String bitmapCacheDir = "bitmap_local_cache";
    /**
     * Joins the URL and the sampled width and height in getCacheKey, e.g. url|1000|750.
     */
    public static final String keySeparator = "|";

    // 正在写入的缓存文件路径与对应的锁，防止同时读写同一文件
    public static ConcurrentHashMap<String, Object> pendingLocks = new ConcurrentHashMap<>();

    /**
     * 字节数组转十六进制字符串
     *
     * @param bytes 字节数组
     * @return 十六进制字符串，入参为null时返回null
     */
    public static String bytesToHex(byte[] bytes){
        // Null or empty input returns null, not an empty string.
        if(bytes == null || bytes.length == 0){
            return null;
        }

        StringBuffer sb = new StringBuffer(bytes.length);
        for(int i = 0; i < bytes.length; i++){
            // Masking with 0xFF turns the signed byte into 0..255, so a byte of -1 becomes "ff"
            // instead of a sign-extended "ffffffff".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // Single-digit values get a leading zero so each byte takes exactly two characters;
            // 0x0A becomes "0a", and a 32-byte SHA-256 digest becomes 64 lowercase hex characters.
            if(hex.length() < 2){
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 缓存文件夹不存在就新建
     *
     * @param context context
     * @return 文件夹创建是否成功
     */
    public static boolean ensureBitmapCacheDir(Context context) {
        // FileOutputStream in saveBitmapToFile does not create parent folders, so this folder has
        // to exist before a save; the method returns true both when the folder already exists and
        // when mkdirs succeeds.
        File bitmapCachePath = new File(context.getFilesDir(), bitmapCacheDir);
        if (!bitmapCachePath.exists()) {
            LogC.info(logTag, "checkOrMakeBitmapCachePath, no bitmap cache path, mkdir");
            if (!bitmapCachePath.mkdirs()) {
                LogC.error(logTag, "checkOrMakeBitmapCachePath, mkdir fail");
                return false;
            }

            LogC.info(logTag, "checkOrMakeBitmapCachePath, mkdir success");
        }

        return true;
    }

    /**
     * 文件路径是否合法，判空且文件是否存在
     *
     * @param filePath 文件路径
     * @return 文件路径是否合法
     */
    public static boolean isValidFilePath(String filePath) {
        // Fails on null or empty paths and on paths that do not exist; an existing directory still
        // passes.
        if (TextUtils.isEmpty(filePath)) {
            LogC.errorDefault(logTag, "checkPath, path is null");
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            LogC.errorDefault(logTag, "checkPath, path not exist");
            return false;
        }

        return true;
    }

    /**
     * 计算采样率
     *
     * @param options options
     * @param viewWidth viewWidth
     * @param viewHeight viewHeight
     * @return 采样率
     */
    public static int computeSampleSize(BitmapFactory.Options options, int viewWidth,
        int viewHeight)
    {
        LogC.debug(logTag, "computeSampleSize, viewWidth:" + viewWidth + ", viewHeight:" + viewHeight);

        // These sizes come from a bounds-only decode, so the caller must decode with
        // inJustDecodeBounds set before calling.
        final int bmpWidth = options.outWidth;
        final int bmpHeight = options.outHeight;
        // Starts at 1, meaning no subsampling; a zero width or height returns it unchanged, which
        // is how loadBitmapByPath and the hash check in saveBitmapToPath decode at full size.
        int sampleSize = 1;
        // 未指定控件宽高时不需要采样
        if (viewWidth == 0 || viewHeight == 0) {
            return sampleSize;
        }

        // 图片宽高减半后依然不小于控件宽高，继续缩小
        while ((bmpWidth / (2 * sampleSize)) >= viewWidth && (bmpHeight / (2 * sampleSize))
            >= viewHeight)
        {
            // Doubling while both halved sides still cover the view keeps the result a power of
            // two; e.g. a 4000x3000 image for a 1000x700 view goes from 1 to 2 to 4 and stops,
            // because 4000/8 = 500 is below 1000, giving 4 and a 1000x750 bitmap.
            sampleSize = 2 * sampleSize;
        }

        LogC.info(logTag, "computeSampleSize, bmpWidth:" + bmpWidth + ", bmpHeight:" + bmpHeight
            + ", viewWidth:" + viewWidth + ", viewHeight:" + viewHeight + ", sampleSize:"
            + sampleSize);

        return sampleSize;
    }

    /**
     * bitmap数据转drawable
     *
     * @param context context
     * @param bitmap bitmap
     * @return BitmapDrawable
     */
    public static BitmapDrawable toBitmapDrawable(@NonNull Context context, Bitmap bitmap)
    {
        // Passing the resources lets the drawable scale for the screen density; anti-aliasing and
        // filtering smooth the scaled result.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setAntiAlias(true);
        bitmapDrawable.setFilterBitmap(true);

        return bitmapDrawable;
    }

    /**
     * 从本地路径加载 bitmap
     *
     * @param filePath 文件路径
     * @param viewWidth 指定宽度
     * @param viewHeight 指定高度
     * @return bitmap
     */
    public static Bitmap decodeBitmapFromPath(String filePath, int viewWidth, int viewHeight)
    {
        // Start time for the decode cost reported on success.
        long before = System.currentTimeMillis();
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        // 取图片宽高
        BitmapFactory.decodeFile(filePath, options);
        // 图片比例压缩
        options.inSampleSize = computeSampleSize(options, viewWidth, viewHeight);
        // 解码真正图片
        options.inJustDecodeBounds = false;

        try {
            // A decode failure or out-of-memory error is logged and leads to a null return; a
            // missing or undecodable file also yields null.
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (IllegalArgumentException e) {
            LogC.errorDefault(logTag, "getBitmap exception");
        } catch (OutOfMemoryError e) {
            LogC.errorDefault(logTag, "getBitmap error");
        }

        long cost = System.currentTimeMillis() - before;
        if (bitmap == null) {
            LogC.errorDefault(logTag, "getBitmap fail");
        } else {
            // The pixel hash goes into the analytics event together with the decode time, file
            // size and path.
            int hash = computeBitmapHash(bitmap);
            LogC.info(logTag, "getBitmap success, hash:" + hash);
            reportImageEvent("getBitmap success, used:" + cost + "ms, size:" + getFileSize(filePath)
                + ", path:" + filePath + ", hash:" + hash);
        }

        return bitmap;
    }

    /**
     * 计算 bitmap 像素数据的 hash
     *
     * @param bitmap 图片
     * @return hash
     */
    public static int computeBitmapHash(Bitmap bitmap)
    {
        // A null bitmap, such as the result of a failed decode of a saved file, hashes to -1.
        if (bitmap == null) {
            return -1;
        }

        // Copies every pixel into a heap buffer of getByteCount bytes, so the hash covers the full
        // pixel content; for a large image this allocates as much memory again as the bitmap
        // itself.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return Arrays.hashCode(buffer.array());
    }

    /**
     * 获取缓存key
     *
     * @param url url
     * @param viewWidth 指定宽度
     * @param viewHeight 指定高度
     * @return 缓存key，失败 null
     */
    public static String getCacheKey(String url, int viewWidth, int viewHeight)
    {
        long before = System.currentTimeMillis();
        // A key exists only for images already in the disk cache; a missing cache file returns
        // null.
        String filePath = getCacheFilePath(url);
        boolean isValid = isValidFilePath(filePath);
        if (!isValid) {
            LogC.debug(logTag, "getCacheKey fail");
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Uses the same bounds-only decode and sample size as decodeBitmapFromPath, so the size in
        // the key matches the bitmap that a load with the same width and height would produce.
        options.inJustDecodeBounds = true;
        // 取图片宽高
        BitmapFactory.decodeFile(filePath, options);
        // 采样后大小
        int sampleSize = computeSampleSize(options, viewWidth, viewHeight);
        // Sizes are the full image dimensions divided by the sample size, e.g. 4000x3000 with
        // sample 4 gives url|1000|750.
        StringBuffer sb = new StringBuffer(url).append(keySeparator)
            .append(options.outWidth / sampleSize).append(keySeparator)
            .append(options.outHeight / sampleSize);

        long cost = System.currentTimeMillis() - before;
        LogC.debug(logTag, "getCacheKey done, used:" + cost + "ms");
        // 针对同一个图片，不同指定宽高区分开
        return sb.toString();
    }

    /**
     * 获取文件实际路径
     *
     * @param url url
     * @return 文件路径，失败 null
     */
    public static String getCacheFilePath(String url)
    {
        // The file name is the SHA-256 hex of the URL: 64 characters with no path separators, so
        // any URL maps to a flat file name inside the cache folder.
        String fileSign = sha256Hex(url);
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        File fileDir = new File(context.getFilesDir(), WalletImageUtil.bitmapCacheDir);
        File file = new File(fileDir, fileSign);
        String filePath = null;
        try {
            // The canonical form gives one string per file, which matters because pendingLocks is
            // keyed by this path; an IOException leaves the result null.
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            LogC.info(logTag, "getFileByUrl IOException");
        }

        return filePath;
    }

    /**
     * 获取文件大小
     *
     * @param filePath 文件路径
     * @return 文件大小，byte
     */
    public static long getFileSize(@NonNull String filePath)
    {
        File file = new File(filePath);
        // Returns 0 for a missing file and for a directory.
        return (file.exists() && file.isFile()) ? file.length() : 0;
    }

    /**
     * 根据路径加载bitmap
     *
     * @param filePath filePath
     * @return bitmap
     */
    public static Bitmap loadBitmapByPath(String filePath)
    {
        // A width and height of 0 make computeSampleSize return 1, so the image decodes at full
        // size.
        return getResizeBitmapByPath(filePath, 0, 0);
    }

    /**
     * 读取图片资源并按控件长宽指定最终图片大小
     *
     * @param filePath 图片资源路径
     * @return Bitmap
     */
    public static Bitmap getResizeBitmapByPath(String filePath, int resizeWidth, int resizeHeight) {
        // 校验文件路径合法性
        boolean isValid = isValidFilePath(filePath);
        if (!isValid) {
            return null;
        }

        // A lock is present only while saveBitmapToPath is writing this path, and the path must be
        // in the canonical form that getCacheFilePath returns for this lookup to find it.
        Object lock = pendingLocks.get(filePath);
        // 没有读写锁，直接读取返回
        if (lock == null) {
            return decodeBitmapFromPath(filePath, resizeWidth, resizeHeight);
        }

        LogC.errorDefault(logTag, "concurrent read and write bitmap");
        // Blocks until the writer holding this lock leaves its synchronized block; the decode then
        // sees either the finished file or, if the file was deleted as dirty, nothing, and returns
        // null.
        synchronized (lock) {
            reportImageEvent("getResizeBitmapByPath need lock, path:" + filePath + ", id:" + Thread.currentThread().getId());
            return decodeBitmapFromPath(filePath, resizeWidth, resizeHeight);
        }
    }

    /**
     * 创建图片标签数据信息
     *
     * @param url 图片url
     * @param tag 图片标签
     * @param size 图片大小
     * @return WalletImageTagInfo
     */
    public static WalletImageTagInfo createTagInfo(String url, String tag, int size)
    {
        WalletImageTagInfo walletImageTagInfo = new WalletImageTagInfo();
        walletImageTagInfo.setUrl(url);
        walletImageTagInfo.setTag(tag);
        walletImageTagInfo.setSize(size);
        return walletImageTagInfo;
    }

    /**
     * 日志标识
     *
     * @param className 业务名
     * @return 业务唯一标识
     */
    public static String buildLogTag(String className)
    {
        // e.g. "WalletImageUtil" becomes "WalletImageLoader_WalletImageUtil".
        return "WalletImageLoader_" + className;
    }

    /**
     * 是否主线程
     *
     * @return ture false
     */
    public static boolean isMainThread() {
        // On a thread with no Looper, myLooper() returns null, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 是否是本地图片
     *
     * @param filePath 图片资源地址
     * @return ture false
     */
    public static boolean isLocalFilePath(String filePath)
    {
        // Same existence check as isValidFilePath, but it logs only on success; an existing
        // directory also counts.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File imgeFile = new File(filePath);
        boolean isExist = imgeFile.exists();
        if (isExist) {
            LogC.info(logTag, "isLocalFilePath, true");
        }

        return isExist;
    }

    /**
     * 检查是否设置 RequestOptions 错误加载占位图
     *
     * @param options 图片属性
     * @return ture 已设置加载占位图 false 没设置加载占位图
     */
    public static boolean hasErrorPlaceholder(RequestOptions options)
    {
        if (options == null) {
            return false;
        }
        // Either an error resource id or an error drawable counts, covering both ways Glide's
        // RequestOptions can hold an error placeholder.
        return options.getErrorId() != 0 || options.getErrorPlaceholder() != null;
    }

    /**
     * 检查是否设置 RequestOptions 发生未捕获异常时加载占位图
     *
     * @param options 图片属性
     * @return ture 已设置加载占位图 false 没设置加载占位图
     */
    public static boolean hasFallbackPlaceholder(RequestOptions options)
    {
        if (options == null) {
            return false;
        }
        // A fallback counts whether it was set as a resource id or as a drawable.
        return options.getFallbackId() != 0 || options.getFallbackDrawable() != null;
    }


    /**
     * bitmap 写到 view 里
     *
     * @param context context
     * @param imageView imageView
     * @param filePath filePath
     * @param imaegViewWidth imaegViewWidth
     * @param imageViewHeight imageViewHeight
     * @return 图片数据在 view 里加载结果
     */
    public static boolean loadImageIntoView(@NonNull Context context, @NonNull ImageView imageView,
        String filePath, int imaegViewWidth, int imageViewHeight)
    {
        LogC.info(logTag, "loadImageByPath");
        // Decoding runs on the calling thread, and the result is set on the view in the same call.
        Bitmap bitmap = getResizeBitmapByPath(filePath, imaegViewWidth, imageViewHeight);
        if (bitmap == null) {
            LogC.errorDefault(logTag, "loadImageByPath fail");
            return false;
        }
        BitmapDrawable bitmapDrawable = toBitmapDrawable(context, bitmap);
        imageView.setImageDrawable(bitmapDrawable);
        return true;
    }

    /**
     * 埋点公共部分
     *
     * @param desc 描述
     */
    public static void reportImageEvent(String desc)
    {
        // Every event carries a single entry, desc, under the event name WalletImageLoader.
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("desc", desc);
        WalletHiAnalytics.reportOperationEvent(0, "WalletImageLoader", reportData);
    }

    /**
     * 图片保存到文件
     *
     * @param file 图片文件
     * @param bitmap 图片
     * @return true false
     */
    public static boolean saveBitmapToFile(File file, Bitmap bitmap)
    {
        LogC.info(logTag, "saveBitmap now");
        reportImageEvent("saveBitmap now, path:" + file + ", threadId:" + Thread.currentThread().getId());
        boolean result = false;

        // try-with-resources closes the stream on every path, including after an exception.
        try (FileOutputStream fos = new FileOutputStream(file);)
        {
            // PNG is lossless and Android ignores the quality value for it, which is what lets
            // saveBitmapToPath compare pixel hashes after re-decoding the file.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            LogC.info(logTag, "saveBitmap result:" + result);
            reportImageEvent("saveBitmap result:" + result);
            fos.flush();
        } catch (Exception e) {
            LogC.errorDefault(logTag, "saveBitmap exception");
            reportImageEvent("saveBitmap exception:" + e.getMessage());
        }

        return result;
    }

    /**
     * 图片保存到路径，本方法已加锁，则不要嵌套调用
     *
     * @param bitmap 图片位图数据
     * @param sourceFilePath 原始文件路径
     * @return true 存储到文件成功
     */
    public static synchronized boolean saveBitmapToPath(@NonNull Bitmap bitmap,
        String sourceFilePath)
    {
        // The method-level lock on WalletImageUtil.class serializes all saves, so two threads
        // saving the same URL cannot both pass the exists check; the per-path lock below only
        // makes readers wait.
        LogC.info(logTag, "saveBitmapToPath");
        // Recycled bitmaps cannot be compressed, so they are rejected along with an empty source
        // string.
        if (TextUtils.isEmpty(sourceFilePath) || bitmap.isRecycled()) {
            LogC.info(logTag, "saveBitmapToPath, invalid param");
            return false;
        }

        // sourceFilePath is hashed like a URL, so the file lands where getCacheFilePath and
        // getCacheKey look for that same string.
        String targetFilePath = getCacheFilePath(sourceFilePath);
        if (targetFilePath == null) {
            LogC.info(logTag, "saveBitmapToPath, generate path fail");
            return false;
        }

        // 已经缓存，表示已经下载了，不需要再保存
        File file = new File(targetFilePath);
        if (file.exists()) {
            LogC.info(logTag, "saveBitmapToPath, cache file exist");
            return true;
        }

        // 多次收到相同下载请求，文件保存阶段加锁
        Object lock = new Object();
        // getResizeBitmapByPath looks up this lock and synchronizes on it for as long as it stays
        // registered.
        pendingLocks.put(targetFilePath, lock);
        // Every return inside this block first removes the path from pendingLocks.
        synchronized (lock) {
            LogC.info(logTag, "saveBitmapToPath, file not exist and saveBitmap");
            boolean saveRet = saveBitmapToFile(file, bitmap);

            // If opening the stream failed, no file exists, so only the lock is removed.
            if (!file.exists()) {
                pendingLocks.remove(targetFilePath);
                return false;
            }

            // saveBitmap 失败表示写文件发生异常,删除文件，并且下次进来会重新去下载
            if (!saveRet) {
                boolean delRet = file.delete();
                LogC.info(logTag, "saveBitmapToPath fail, delete dirty file, result:" + delRet);
                reportImageEvent("saveBitmapToPath fail, delete dirty file, result:" + delRet);
                pendingLocks.remove(targetFilePath);
                return false;
            }

            int needHash = computeBitmapHash(bitmap);
            // Re-decodes the saved PNG at full size and compares pixel hashes, catching a file
            // that was written but does not hold the same pixels; a failed decode hashes to -1.
            int diskHash = computeBitmapHash(decodeBitmapFromPath(targetFilePath, 0, 0));
            if (diskHash != needHash) {
                // A mismatched file is deleted, so the next request finds no cache file and saves
                // again.
                boolean delRet = file.delete();
                LogC.info(logTag, "saveBitmapToPath fail, disk hash:" + diskHash + ", need hash:" + needHash
                    + ", delete dirty file:" + delRet);
                reportImageEvent("saveBitmapToPath fail, disk hash:" + diskHash + ", need hash:" + needHash
                    + ", delete dirty file:" + delRet);
                pendingLocks.remove(targetFilePath);
                return false;
            }

            LogC.info(logTag, "saveBitmapToPath success, hash:" + needHash);
            reportImageEvent("saveBitmapToPath success, url:" + sourceFilePath + ", path:" + targetFilePath
                + ", threadId:" + Thread.currentThread().getId() + ", hash:" + needHash
                + ", size:" + getFileSize(targetFilePath));
            // 保存完毕，则移除锁
            pendingLocks.remove(targetFilePath);
        }

        // Reached after a verified write; an already cached file returns true earlier.
        return true;
    }

    /**
     * 字符串 Sha256 摘要工具
     *
     * @param strParam 待摘要字符串
     * @return 摘要值
     */
    public static String sha256Hex(String strParam)
    {
        // Null or empty input returns null without hashing.
        if (TextUtils.isEmpty(strParam)) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // UTF-8 bytes keep the digest the same on every device, whatever the default charset.
            byte[] bt = messageDigest.digest(strParam.getBytes(Charset.forName("UTF-8")));
            return bytesToHex(bt);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this branch is not expected;
            // it leads to a null return.
            LogC.error(logTag, "sha256 NoSuchAlgorithmException");
        }

        return null;
    }
}
