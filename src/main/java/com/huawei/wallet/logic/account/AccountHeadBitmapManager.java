/*
 * Loads the account avatar bitmap for a URL and merges requests that overlap. The first call to
 * loadHeadBitmap sets isDownloading and starts a BitmapDownloaderTask. Calls made while that task
 * runs are parked in pendingCallbacks instead. The task decodes a cached file named from the URL
 * hash and the user ID, and downloads to that same path if the file is missing or cannot be
 * decoded. onPostExecute clears the flag and gives the starting callback and every parked callback
 * the same bitmap or the same failure.
 */
package com.huawei.wallet.logic.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.PayStorageUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * account head bitmap manager
 *
 */
public class AccountHeadBitmapManager {
    public static final String TAG = "AccountHeadBitmapManager";

    /**
     * Callbacks that arrived while a download was running. onPostExecute answers all of them and
     * then removes them from the list.
     */
    public static ArrayList<AccountGetHeadBitmapCallback> pendingCallbacks = new ArrayList();

    /**
     * The constructor ignores its context, so the first getInstance call only creates the object.
     */
    public static volatile AccountHeadBitmapManager INSTANCE = null;

    /**
     * Set true when a task is started and false in onPostExecute.
     */
    public static volatile boolean isDownloading = false;

    public AccountHeadBitmapManager( Context context) {

    }

    /**
     * Returns its argument so the call can be used inside an expression.
     */
    public static boolean setDownloading(boolean downloading) {
        isDownloading = downloading;
        return downloading;
    }

    public static ArrayList getPendingCallbacks() {
        return pendingCallbacks;
    }

    /**
     * get AccountHeadBitmapManager instance
     *
     * @param context Context
     * @return AccountHeadBitmapManager instance
     */
    public static AccountHeadBitmapManager getInstance( Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AccountHeadBitmapManager(context);
        }
        return INSTANCE;
    }

    /**
     * load head Pic
     *
     * @param context  context
     * @param headUrl url
     * @param callback callback
     */
    public void loadHeadBitmap( Context context, String headUrl,  AccountGetHeadBitmapCallback callback) {
        // An empty URL fails at once and is never queued; callback is used without a null check
        // here and in onPostExecute.
        if (TextUtils.isEmpty(headUrl)) {
            LogC.noticeLog(TAG, "getHeadbitmap but url is empty, getHeadBitmapCallback error", false);
            callback.onHeadBitmapFailed();
            return;
        }

        // A parked callback receives whatever the running task produces, even if it passed a
        // different URL.
        if (isDownloading) {
            pendingCallbacks.add(callback);
            return;
        }
        AccountHeadBitmapManager.setDownloading(true);
        new BitmapDownloaderTask(context, callback).execute(headUrl);
    }

    public static class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

         public AccountGetHeadBitmapCallback callback = null;
         public String url = null;
        public String localPath = null;

         public Context context;

        public BitmapDownloaderTask(Context context,  AccountGetHeadBitmapCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
         public Bitmap doInBackground( String... params) {
            // The flag is already true from loadHeadBitmap; setting it again keeps it true for the
            // whole background phase.
            AccountHeadBitmapManager.setDownloading(true);
            if(params != null && params.length > 0) {
                url = params[0];
            }
            // Stored in the field so downloadBitmap writes to, and decodes from, the same file
            // that was just checked.
            localPath = getLocalFilePath(url);

            Bitmap bitmap = null;
            try {
                BitmapFactory.Options option = new BitmapFactory.Options();
                // A bounds-only decode reads the image size and returns no bitmap; no sample size
                // is set from it, so the second decode is at full size.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(getLocalFilePath(url), option);
                option.inJustDecodeBounds = false;

                // A missing or unreadable file gives null, and an OutOfMemoryError is caught; both
                // go on to the network download.
                bitmap = BitmapFactory.decodeFile(getLocalFilePath(url), option);
                if (bitmap != null) {
                    LogC.infoLog(TAG, "getHeadbitmap from localFile", false);
                    return bitmap;
                }
            }  catch (OutOfMemoryError e){
                LogC.infoLog(TAG, "doInBackground OutOfMemoryError", false);
            }

            LogC.infoLog(TAG, "getHeadbitmap download from net", false);
            return downloadBitmap(url);
        }

        public final Bitmap downloadBitmap( String curUrl) {
            if (StringUtil.isNullOrEmpty(curUrl, true)) {
                LogC.warnLog(TAG, "curUrl is null", false);
                return null;
            }

            // The bitmap is then decoded from localPath, so a status of 0 is taken to mean the
            // file is now on disk.
            AsyncDownloadResponse response =
                    new HmsDownloadTask().download(context, "", curUrl, localPath, null, null);

            Bitmap bitmap = null;
            // A nonzero status returns null, which onPostExecute turns into failure callbacks.
            if (response.getStatus() != 0) {
                LogC.infoLog(TAG, "Error " + response.getStatus() + " while retrieving bitmap from ", false);
            } else {
                LogC.info(TAG, "downloadBitmap success");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(localPath, options);
            }
            return bitmap;
        }

        /**
         * Copies in 1024-byte chunks and closes only the output stream; the input stream stays
         * with the caller, and a failure partway can leave a partial file.
         */
        public final void saveToFile( String filePath, InputStream is) {
            FileOutputStream fos = null;
            try {
                byte[] buffer = new byte[1024];
                fos = new FileOutputStream(filePath);
                int count = 0;
                while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                    fos.write(buffer, 0, count);
                }
            } catch (FileNotFoundException e) {
                LogC.warnLog(TAG, "saveToFile FileNotFoundException", false);
            } catch (IOException e) {
                LogC.warnLog(TAG, "saveToFile IOException", false);
            } finally {
                IOUtils.closeQuietly(fos);
            }
        }

        /**
         * Creates the avatar directory if it is missing, before building the path.
         */
        public final String getLocalFilePath(String curUrl) {
            String dir = PayStorageUtil.getHeadBitmapDir(context);
            File logDir = new File(dir);

            if (!logDir.exists()) {
                boolean flag = logDir.mkdirs();
                LogC.infoLog(TAG, "AccountHeadBitmapManager dir not exist, make it, created = " + flag, false);
            }

            // The file name is the decimal hash of the URL followed by the user ID; for example
            // hash -1234 and user "42" give "-123442", so each user keeps a separate cache file
            // for the same URL.
            String urlCode = String.valueOf(curUrl.hashCode());
            String localPath = new StringBuilder(dir).append(File.separator).append(urlCode)
                    .append(AccountManager.getInstance().getAccountInfo().getUserId()).toString();
            return localPath;
        }

        @Override
         public void onPostExecute(final Bitmap result) {
            Bitmap bitmap = result;
            // A cancelled task reports failure even if a bitmap was produced.
            if (isCancelled()) {
                LogC.warnLog(TAG, " onPostExecute isCancelled ", false);
                bitmap = null;
            }

            // Cleared before the callbacks run, so a callback that calls loadHeadBitmap starts a
            // new task instead of joining a list that is being answered.
            AccountHeadBitmapManager.setDownloading(false);
            // The loops use this copy, so callbacks that add to pendingCallbacks during
            // notification cause no concurrent-modification error.
            ArrayList<AccountGetHeadBitmapCallback> callbacks = new ArrayList<AccountGetHeadBitmapCallback>(AccountHeadBitmapManager.getPendingCallbacks());

            // 需要通知所有的等待的callback
            if (bitmap != null) {
                // The starting callback is answered first, then the parked ones in arrival order.
                callback.onHeadBitmapReceived(bitmap);
                for (AccountGetHeadBitmapCallback getHeadBitmapCallback : callbacks) {
                    if (getHeadBitmapCallback != null) {
                        getHeadBitmapCallback.onHeadBitmapReceived(result);
                    }
                }
            } else {
                // image load failed
                callback.onHeadBitmapFailed();
                for (AccountGetHeadBitmapCallback getHeadBitmapCallback : callbacks) {
                    if (getHeadBitmapCallback != null) {
                        getHeadBitmapCallback.onHeadBitmapFailed();
                    }
                }
            }
            // Removes only the entries that were answered: with 3 parked and 1 added during
            // notification, the first 3 go and the new one waits for the next task.
            AccountHeadBitmapManager.getPendingCallbacks().subList(0, callbacks.size()).clear();
        }
    }
}
