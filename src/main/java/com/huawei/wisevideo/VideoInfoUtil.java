/*
 * Reads video properties and preview frames through a native media library, trying a MediaStore
 * thumbnail first for previews. A caller builds the object, which hands native code a weak
 * reference to itself when the library has loaded. The caller then passes a source to init,
 * queries the codec, audio, size, bitrate, frame-rate and duration getters, and finally calls
 * release. All of these share the nativeContext handle and the stopped flag. Once release has run,
 * every getter and frame capture returns its fallback value without calling native code.
 */
package com.huawei.wisevideo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;

import com.huawei.wisevideo.util.common.CloseUtils;
import com.huawei.wisevideo.util.common.FfmpegLibLoader;
import com.huawei.wisevideo.util.common.StringTool;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoInfoUtil {
    private static final String TAG = "VideoInfoUtil";

    /**
     * Marks a set-up instance. postEventFromNative only handles events for objects whose state
     * equals this value.
     */
    private static final int STATE_INITIALIZED = 2;

    /**
     * Set to true by release. From then on isAvailable is false, so no native call is made on the
     * finalized context.
     */
    private boolean stopped = false;

    /**
     * Stays 0 unless the constructor saw the library loaded.
     */
    private int state;

    /**
     * Java code never assigns this handle. It is only passed back as the first argument of each
     * native call.
     */
    private long nativeContext; // accessed by native methods

    private static native void native_init(String className);

    private native void native_setup(int state, Object weakThis);

    private native void native_stop(long nativeContext) throws IllegalStateException;

    private native void native_setDataSource(long nativeContext, String path)
            throws java.io.IOException, IllegalArgumentException, IllegalStateException;

    private native String native_getVideoCodec(long nativeContext)
            throws IllegalStateException;

    private native String native_getAudioCodec(long nativeContext, int index)
            throws IllegalStateException;

    private native int native_getAudioChannels(long nativeContext, int index)
            throws IllegalStateException;

    private native int native_getAudioSampleRateInHertz(long nativeContext, int index)
            throws IllegalStateException;

    private native int native_getVideoWidth(long nativeContext) throws IllegalStateException;

    private native int native_getVideoHeight(long nativeContext) throws IllegalStateException;

    private native long native_getDuration(long nativeContext) throws IllegalStateException;

    private native int native_getBitRate(long nativeContext) throws IllegalStateException;

    private native int native_getVideoStreamFPS(long nativeContext) throws IllegalStateException;

    private native int native_getFrameAtTime(long nativeContext, Bitmap outputBitmap, long timeUs,
            boolean fast) throws IllegalStateException;

    private native void native_finalize(long nativeContext) throws IllegalStateException;

    private Context context;

    static {
        // If loading failed, native_init is skipped, so the class can still be loaded. Every later
        // path then checks the same flag.
        if (FfmpegLibLoader.getIsLibLoadSuccess()) {
            native_init("com/huawei/wisevideo/VideoInfoUtil");
        } else {
            Logger.w(TAG, "static/isLibHttpError(),library has not been loaded");
        }
    }

    public VideoInfoUtil(Context context) {
        this.context = context;
        if (FfmpegLibLoader.getIsLibLoadSuccess()) {
            state = STATE_INITIALIZED;
            // The weak reference lets native code point back at this object without keeping it
            // alive. postEventFromNative resolves it later.
            native_setup(STATE_INITIALIZED, new WeakReference<VideoInfoUtil>(this));
        } else {
            Logger.w(TAG, "library has not been loaded");
        }
    }

    private boolean isLibLoaded() {
        return FfmpegLibLoader.getIsLibLoadSuccess();
    }

    private boolean isAvailable() {
        return isLibLoaded() && !stopped;
    }

    /**
     * Unlike the getters, this checks only that the library loaded, not the stopped flag. It
     * throws instead of returning a fallback. The getters then describe whatever source was last
     * set here.
     */
    public void init(String path)
            throws IOException, IllegalArgumentException, IllegalStateException {
        if (!isLibLoaded()) {
            Logger.w(TAG, "init/library has not been loaded");
            throw new IllegalStateException("library has not been loaded");
        }
        native_setDataSource(nativeContext, path);
        Logger.d(TAG, "native_setDataSource:" + path);
    }


    /**
     * Synchronized with the getters, so a query cannot run while the context is being stopped and
     * finalized.
     */
    public synchronized void release() throws IllegalStateException {
        Logger.i(TAG, "release");
        if (isAvailable()) {
            // The flag is set before the native calls. A second release, or any later getter, sees
            // isAvailable false and only logs.
            stopped = true;
            native_stop(nativeContext);
            Logger.w(TAG, "release()/native_stop end.");
            // Finalize runs only after native_stop has returned.
            native_finalize(nativeContext);
            Logger.w(TAG, "release()/native_finalize end.");
        } else {
            Logger.w(TAG, "release()/library has not been loaded");
        }
    }

    /**
     * <br> 功能详细描述:获取定点拍摄用于显示的图片
     * @param path 视频路径
     * @return Bitmap
     */
    public Bitmap getPreviewImg(String path) {
        // The MediaStore is tried first. The native frame below is a fallback.
        Bitmap bit = getMediaStoreThumbnail(path);
        if (bit == null) {
            Logger.i(TAG, "getPreviewImg from ffmpeg");
            // The fallback frame comes from the source passed to init, not from path. The bitmap
            // is returned whether or not the capture succeeds.
            bit = Bitmap.createBitmap(512, 384, Bitmap.Config.ARGB_8888);
            // A request for 1000 ms is reset to 0 by captureFrame if the video is shorter. For
            // example, a duration of 800 gives 0.
            int thumbnailResult = captureFrame(bit, 1000L, true);
            if (thumbnailResult == 0) {
                Logger.i(TAG, "tryLoadFromFfmpeg " + "CAPTURE_FRAME OK");
            } else {
                Logger.e(TAG, "tryLoadFromFfmpeg failed");
            }
        }
        return bit;
    }

    private Bitmap getMediaStoreThumbnail(String filePath) {
        if (context == null) {
            return null;
        }
        // android6.0需要动态申请sdcard读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否已经赋予系统权限
            int check1 = context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (PackageManager.PERMISSION_GRANTED != check1) {
                Logger.e(TAG, "No external storage permission,please check");
                return null;
            }
        }
        String[] querystring = new String[1];
        querystring[0] = filePath;
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        String[] columns = new String[3];
        columns[0] = MediaStore.Video.Media._ID; // Video Index
        columns[1] = MediaStore.Video.Media.DATA; // 视频全路径，谨慎对象
        columns[2] = MediaStore.Video.Media.DURATION; // 视频时长

        Bitmap bitInfo = null;
        Cursor cur = null;
        try {
            // 从媒体库查询
            cur = resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, MediaStore.Video.Media.DATA + " = ?", querystring, null);
            if (cur == null || cur.getCount() == 0 || !cur.moveToFirst()) {
                Logger.d(TAG, "cursor = null or no count in MediaStore or moveToFirst failed!");
                return null;
            }
            long duration = 0;
            int id = 0;
            // Every matching row is visited. id and duration keep the values of the last row, and
            // the thumbnail is taken for that row.
            do {
                id = cur.getInt(cur.getColumnIndex(MediaStore.Video.Media._ID));
                String path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                duration = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
                Logger.d(TAG, "videoId" + "：" + id + ", " + "duration" + "：" + duration
                        + ", " + "videoData" + "：" + path);
                // A zero duration in the MediaStore is refilled from the file's own metadata. If
                // that value is empty or not a number, parseInt throws, the error is logged, and
                // duration stays 0.
                if (duration == 0) {
                    try {
                        String dur = extractMetadata2(filePath,
                                MediaMetadataRetriever.METADATA_KEY_DURATION);
                        duration = Integer.parseInt(dur);
                    } catch (Exception e) {
                        Logger.e(TAG, "parseInt:" + e.getMessage());
                    }
                }
                // The thumbnail is fetched only after the last row, and only if a nonzero duration
                // was found. Otherwise null is returned.
                if (!cur.moveToNext()) {
                    if (duration != 0) {
                        Logger.i(TAG, "get getPreviewImg from media store");
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inDither = false;
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // A MINI_KIND thumbnail is decoded in ARGB_8888 without dithering.
                        return MediaStore.Video.Thumbnails.getThumbnail(
                                resolver, id,
                                MediaStore.Video.Thumbnails.MINI_KIND,
                                opts);
                    } else {
                        return null;
                    }
                }
            } while (true);
        } catch (SQLException e) {
            Logger.e(TAG, "getMediaStoreThumbnail SQLException:" + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "getMediaStoreThumbnail Exception:" + e.getMessage());
        } finally {
            CloseUtils.close(cur);
        }
        return bitInfo;
    }

    private String extractMetadata2(String url, int metadata_key) {
        // An empty url skips the retriever and returns "". The caller's parseInt then fails, and
        // that failure is caught.
        if (StringTool.isEmpty(url)) {
            return "";
        }
        String metadata = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            // The result is whatever the retriever reports for the key, and may be null if the key
            // is absent. On any exception, "" is kept.
            metadata = retriever.extractMetadata(metadata_key);
            Logger.d(TAG, "extractMetadata " + "metadataKey-" + metadata_key + " = " + metadata);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "extractMetadata() IllegalArgumentException:" + e.getMessage());
        } catch (IllegalStateException e) {
            Logger.e(TAG, "extractMetadata() IllegalArgumentException:" + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "extractMetadata Exception:" + e.getMessage());
        } finally {
            // The retriever is released in every case. A release failure is only logged.
            try {
                retriever.release();
            } catch (IOException e) {
                Logger.e(TAG, "extractMetadata release IOException:" + e.getMessage());
            }
        }
        return metadata;
    }

    /**
     * Returns the native result (0 means the frame was drawn into bm) or -1 when the library is
     * missing, after release(), or when the native side throws.
     */
    private int captureFrame(Bitmap bm, long timeMs, boolean fast) {
        // The duration is treated as milliseconds here. It is 0 when the object is unavailable,
        // which forces timeMs to 0.
        long videoDuration = getDuration();
        // Times that are negative or at or past the end map to the first frame. For example, with
        // a duration of 10000, a request of 12000 gives 0.
        if (timeMs < 0 || timeMs >= videoDuration) {
            timeMs = 0L;
        } else if (timeMs >= videoDuration * 0.95) {
            if (timeMs < videoDuration) {
                timeMs = (long)(videoDuration * 0.95);
            } else {
                timeMs = 0L;
            }
        }

        if (isAvailable()) {
            try {
                // The native side takes microseconds, so milliseconds are multiplied by 1000. For
                // example, 9500 becomes 9500000.
                return native_getFrameAtTime(nativeContext, bm, timeMs * 1000, fast);
            } catch (IllegalStateException e) {
                Logger.e(TAG, "IllegalStateException", e);
                return -1;
            }
        } else {
            return -1;
        }
    }


    public synchronized String getVideoCodecName() {
        if (isAvailable()) {
            // Returns null when unavailable. Native exceptions are not caught here and reach the
            // caller.
            return native_getVideoCodec(nativeContext);
        } else {
            Logger.w(TAG, "getVideoCodeType()/library has not been loaded");
            return null;
        }
    }

    public synchronized String getAudioCodecName(int stramIdx) {
        if (isAvailable()) {
            return native_getAudioCodec(nativeContext, stramIdx);
        } else {
            Logger.w(TAG, "getAudioCodecName()/library has not been loaded");
            return null;
        }
    }

    /**
     * Returns -1 when unavailable. Native exceptions propagate.
     */
    public synchronized int getAudioChannels(int stramIdx) {
        if (isAvailable()) {
            return native_getAudioChannels(nativeContext, stramIdx);
        } else {
            Logger.w(TAG, "getAudioChannels()/library has not been loaded");
            return -1;
        }
    }

    /**
     * Returns -1 when unavailable. Native exceptions propagate.
     */
    public synchronized int getAudioSampleRateInHertz(int stramIdx) {
        if (isAvailable()) {
            return native_getAudioSampleRateInHertz(nativeContext, stramIdx);
        } else {
            Logger.w(TAG, "getAudioSampleRateInHertz()/library has not been loaded");
            return -1;
        }
    }

    /**
     * Returns 0 when unavailable, so callers cannot tell "unknown" apart from a zero height.
     */
    public synchronized int getVideoSourceHeight() {
        int curVideoSourceHeight = 0;
        if (isAvailable()) {
            curVideoSourceHeight = native_getVideoHeight(nativeContext);
            Logger.d(TAG, "getVideoSourceHeight: " + curVideoSourceHeight);
        } else {
            Logger.w(TAG, "getVideoSourceHeight()/library has not been loaded");
        }
        return curVideoSourceHeight;
    }

    /**
     * Returns 0 when unavailable, as the height getter does.
     */
    public synchronized int getVideoSourceWidth() {
        int curVideoSourceWidth = 0;
        if (isAvailable()) {
            curVideoSourceWidth = native_getVideoWidth(nativeContext);
            Logger.d(TAG, "getVideoSourceWidth: " + curVideoSourceWidth);
        } else {
            Logger.w(TAG, "getVideoSourceWidth()/library has not been loaded");
        }
        return curVideoSourceWidth;
    }

    /**
     * Returns 0 when unavailable. Native exceptions propagate, as the throws clause declares.
     */
    public synchronized int getBitrate() throws IllegalStateException {
        if (isAvailable()) {
            return native_getBitRate(nativeContext);
        } else {
            Logger.w(TAG, "getDuration()/library has not been loaded");
            return 0;
        }
    }

    /**
     * Unlike most getters, any native exception is caught here. Both failure paths return -1.
     */
    public synchronized int getVideoStreamFPS() {
        if (isAvailable()) {
            try {
                return native_getVideoStreamFPS(nativeContext);
            } catch (Exception e) {
                Logger.e(TAG, "getVideoStreamFPS", e);
                return -1;
            }
        } else {
            Logger.w(TAG, "getStreamFPS()/library has not been loaded");
            return -1;
        }
    }

    /**
     * Any native exception is caught and mapped to 0. captureFrame relies on this when it clamps
     * the requested time.
     */
    public synchronized long getDuration() {
        if (isAvailable()) {
            try {
                return native_getDuration(nativeContext);
            } catch (Exception e) {
                Logger.e(TAG, "getDuration", e);
                return 0;
            }
        } else {
            Logger.w(TAG, "getDuration()/library has not been loaded" + " or mIsStoped=" + stopped);
            return 0;
        }
    }

    /**
     * Called with the weak reference given to native_setup.
     */
    public static void postEventFromNative(Object videoPlayerServerRef,
                                           int event, int ext1, int ext2) {
        Logger.i(TAG, "postEventFromNative()..." + event + ", " + ext1 + ", " + ext2);
        Logger.e(TAG, "postEventFromNative()" + "...tPlayerServerRef = " + videoPlayerServerRef);
        // get yields null once the object has been collected. In that case the event is dropped.
        VideoInfoUtil tplayer = ((WeakReference<VideoInfoUtil>) videoPlayerServerRef).get();
        Logger.i(TAG, "postEventFromNative()...tplayer = " + tplayer);
        if (tplayer != null && tplayer.state == STATE_INITIALIZED) {
            // There are no event cases, so every event that reaches this point is only logged.
            switch (event) {
                default:
                    break;
            }
        }
        return;
    }
}
