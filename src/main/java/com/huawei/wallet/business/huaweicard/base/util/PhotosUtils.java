/*
 * Saves bitmaps to storage in two flows, both queued on ThreadPoolFactory. downloadImageAsync
 * fetches a network image through Glide and writes it to a given path, such as one built by
 * getIconPath, under LOCK. saveBitmapWithPrefix checks the write permission, builds a timestamped
 * file name and has saveToPhotoAlbum write the PNG into the picture directory. saveToPhotoAlbum
 * then registers the file with MediaStore and the media scanner, and calls the listener on the UI
 * thread once the scan completes. saveBitmapFile is the shared PNG writer, and it deletes partial
 * output on failure.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * PhotosUtils
 */
public class PhotosUtils {
    public static final String TAG = "PhotosUtils";
    public static final String HUAWEICARD_DIR = "huaweicard/";
    public static final String ICON_SUFFIX = "_icon.png";

    /**
     * SavaPhotosListener
     */
    public interface SavaPhotosListener {
        /**
         * onSaved
         */
        void onSaved();
    }

    /**
     * Checks whether the write permission is missing.
     *
     * @param activity activity
     * @return true if the permission is not granted
     */
    public static boolean lacksWritePermission(Context activity) {
        // Only the legacy external-storage write permission is checked; the result gates
        // saveBitmapWithPrefix before any work is queued.
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        return !PermissionsUtil.isGranted(activity, permission);
    }

    /**
     * Get iconPath.
     *
     * @param context       context
     * @param HuaweiCardIds index
     * @return path
     */
    public static String getIconPath(Context context, String HuaweiCardIds) {
        // Null context or empty id gives "" rather than a partial path.
        if (context == null || TextUtils.isEmpty(HuaweiCardIds)) {
            return "";
        }
        // Example: an id of "abc" yields the storage directory followed by
        // "huaweicard/abc_icon.png".
        return NfcStorageUtil.getStorageDir(context) + HUAWEICARD_DIR + HuaweiCardIds + ICON_SUFFIX;
    }

    /**
     * Serializes file creation and writing in downloadAndSaveBitmap across pool threads;
     * saveToPhotoAlbum does not take it.
     */
    public static final Object LOCK = new Object();

    /**
     * Save the Bitmap file to local.
     *
     * @param context context
     * @param uriPath uriPath
     * @param outPath outPath
     */
    public static void downloadAndSaveBitmap(Context context, String uriPath, String outPath) {
        Bitmap bitmap = null;
        try {
            // submit().get() blocks until Glide finishes loading, so this must run off the main
            // thread, as downloadImageAsync arranges.
            bitmap = Glide.with(context).asBitmap().load(uriPath).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            LogHuaweiCard.error(TAG, "get bitmap is ExecutionException or InterruptedException", false);
            return;
        }
        if (bitmap == null) {
            LogHuaweiCard.errorNoThrowable(TAG, "activity or bitmap or path is null", false);
            return;
        }
        try {
            synchronized (LOCK) {
                File outFile = new File(outPath);
                // When mkdirs returns false, the bitmap is written straight away and
                // FileOutputStream creates the file; otherwise the file is created first and
                // written only if creation succeeds.
                if (!outFile.exists()) {
                    File parent = outFile.getParentFile();
                    boolean mkdir = parent.mkdirs();
                    if (!mkdir || outFile.createNewFile()) {
                        saveBitmapFile(bitmap, outFile);
                    }
                } else {
                    saveBitmapFile(bitmap, outFile);
                }
            }
        } catch (IOException e) {
            LogHuaweiCard.error(TAG, "saveBitmapFile is IOException", false);
        }
    }

    /**
     * Hops to the UI thread so the listener can touch views; with no listener, the scan result is
     * ignored.
     */
    public static void onScanCompleted(SavaPhotosListener listener, Activity activity, String path, Uri uri) {
        if (null != listener) {
            activity.runOnUiThread(() -> listener.onSaved());
        }
    }

    public static void saveToPhotoAlbum(Activity activity, Bitmap bitmap, String fileName,
                                        SavaPhotosListener savaPhotosListener) {
        // Returns without calling the listener, so callers waiting on onSaved get no signal on
        // these early exits.
        if (activity == null || bitmap == null) {
            LogHuaweiCard.errorNoThrowable(TAG, "activity or bitmap or path is null", false);
            return;
        }
        File imageFile = new File(com.huawei.pay.util.FileUtil.getPictureDir(activity), fileName);
        // If the PNG write fails, nothing is registered with the gallery and the listener is never
        // called.
        if (!saveBitmapFile(bitmap, imageFile)) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            // These are the MediaStore DATA and MIME_TYPE columns, pointing the inserted row at
            // the file just written.
            contentValues.put("_data", imageFile.getAbsolutePath());
            contentValues.put("mime_type", "image/png");
            ContentResolver resolver = activity.getContentResolver();
            if (resolver == null) {
                LogHuaweiCard.error(TAG, "Get content resolver error", false);
            } else {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            // The scan runs with the application context, and its completion, not the insert,
            // triggers onSaved.
            MediaScannerConnection.scanFile(BaseCommonContext.getContext(), new String[] {
                imageFile.toString()
            }, new String[] {
                "image/png"
            }, (path, uri) -> PhotosUtils.onScanCompleted(savaPhotosListener, activity, path, uri));
        } catch (SecurityException e) {
            LogHuaweiCard.error(TAG, "save SecurityException", false);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "jump IllegalArgumentException", false);
        }

    }

    /**
     * Returns false only on IOException, after trying to remove the partly written file, so no
     * truncated image is left at that path.
     */
    public static boolean saveBitmapFile(Bitmap bitmap, File absoluteFile) {
        boolean isSuccess = true;
        try {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(absoluteFile));
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws; a
                // close failure is caught by the outer IOException handler.
                if (bos != null) {
                    bos.close();
                }
            }
        } catch (IOException e) {
            LogHuaweiCard.info(TAG, "saveBitmapFile error", false);
            isSuccess = false;
            if (absoluteFile.exists()) {
                boolean isDelete = absoluteFile.delete();
                if (!isDelete) {
                    LogHuaweiCard.error(TAG, "saveBitmapFile delete error", false);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Download the image and save it to the SD card.
     *
     * @param context  Context
     * @param imageUrl Image URI
     * @param path     save path
     */
    public static void downloadImageAsync(final Context context, final String imageUrl, final String path) {
        // Non-network URLs are rejected silently, while an empty path is logged below.
        if (context == null || !URLUtil.isNetworkUrl(imageUrl)) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogHuaweiCard.error(TAG, "filepath is null", false);
            return;
        }

        // The download and write happen on the pool thread because Glide's get() call blocks.
        WalletRunnable saveImageRun = new WalletRunnable() {
            @Override
            public void run() {
                downloadAndSaveBitmap(context, imageUrl, path);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "hCard_save_Image",
                saveImageRun);
    }

    /**
     * Save image to photo album.
     *
     * @param activity activity
     * @param bitmap   Bitmap
     * @param listener SavaPhotosListener
     */
    public static void saveBitmapToAlbum(final Activity activity, final Bitmap bitmap,
                                         SavaPhotosListener listener) {
        // Passing "" makes saveBitmapWithPrefix use the default "HuaweiCardShare" prefix.
        saveBitmapWithPrefix(activity, bitmap, "", listener);
    }

    /**
     * Save the Bitmap file to the photo album of your phone.
     *
     * @param activity   Activity
     * @param bitmap     Bitmap
     * @param filePrefix filename prefix, if the value is null or empty, a default prefix is used
     * @param listener   SavaPhotosListener
     */
    public static void saveBitmapWithPrefix(final Activity activity, final Bitmap bitmap, final String filePrefix,
                                            final SavaPhotosListener listener) {
        // Without the permission, a toast explains the need and nothing is saved or queued, so the
        // listener is not called.
        if (PhotosUtils.lacksWritePermission(activity)) {
            String storageTitle = activity.getString(R.string.wb_permission_storage_global_new);
            ToastManager.showToastOnUiThread(activity,
                    activity.getString(R.string.wb_permission_rationale_tip_global, storageTitle), Toast.LENGTH_LONG);
            LogC.log(TAG, "setShareShowOrSave has no storage permission", false);
            return;
        }

        final String fileName;
        if (TextUtils.isEmpty(filePrefix)) {
            // The name is the prefix, a 14-digit yyyyMMddHHmmss timestamp and ".PNG"; a prefix of
            // "card_" gives "card_" + timestamp + ".PNG". Two saves within the same second get the
            // same name.
            fileName = "HuaweiCardShare" + HuaweiCardDateUtil.formatCurrentTime("yyyyMMddHHmmss") + ".PNG";
        } else {
            fileName = filePrefix + HuaweiCardDateUtil.formatCurrentTime("yyyyMMddHHmmss") + ".PNG";
        }
        WalletRunnable saveRunnable = new WalletRunnable() {
            @Override
            public void run() {
                saveToPhotoAlbum(activity, bitmap, fileName, listener);
            }
        };
        // The file write, insert and scan all run on the pool thread; only onSaved returns to the
        // UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "save Photos To PhotoAlbum",
                saveRunnable);
    }
}
