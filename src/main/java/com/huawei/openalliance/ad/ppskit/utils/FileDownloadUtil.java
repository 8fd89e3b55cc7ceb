/*
 * Downloads a URL into a file under the app's "pps" data directory and reports the outcome through
 * a ResultCallback. downloadFile rejects empty arguments and paths that escape that directory,
 * then builds a SourceParam with no digest check, overwriting, no cache and no progress. It
 * registers a listener under the param's key and then starts SourceFetcher2.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceFetcher2;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;

import java.io.File;

public class FileDownloadUtil {

    private static final String TAG = "KitDownloadUtil";

    /**
     * download file
     *
     * @param context     context
     * @param downloadUrl download url
     * @param filePath    file path to save, relative to the pps directory
     * @param callback    result callback
     */
    public static void downloadFile(Context context, String downloadUrl,
                                    String filePath, ResultCallback callback) {
        // Argument failures are reported synchronously with code -1 and a message; callback is
        // dereferenced without a check, so it must be non-null.
        if (StringUtils2.isEmpty(downloadUrl)
                || StringUtils2.isEmpty(filePath)) {
            callback.onResult(-1, "downloadUrl or filePath is empty");
            return;
        }
        if (!isValidFilePath(context, filePath)) {
            callback.onResult(-1, "filePath invalid");
            return;
        }
        AdLogger.debug(TAG, "download file from %s, dest path: %s",
                LogMasker.mask(downloadUrl), LogMasker.mask(filePath));
        SourceParam param = new SourceParam();
        param.setUrl(downloadUrl);
        param.setFilePath(filePath);
        param.setCheckDigest(false);
        param.setOverwriteExisting(true);
        param.setUseCache(false);
        param.setNotifyProgress(false);
        SourceFetcher2 fetcher = new SourceFetcher2(context, param);
        // A success maps to code 200 and a failure to -1, both with an empty message.
        SourceFetcher2.registerListener(param.getKey(), new SourceFetcher2.FetchListener() {
            @Override
            public void onSuccess(String localFilePath) {
                AdLogger.debug(TAG, "download success");
                callback.onResult(200, "");
            }

            @Override
            public void onFail() {
                AdLogger.debug(TAG, "download fail");
                callback.onResult(-1, "");
            }
        });
        fetcher.fetch();
    }

    private static boolean isValidFilePath(Context context, String filePath) {
        try {
            String safePath = DirUtils.getPath(
                    ContextUtils.getDataDir(context))
                    + File.separator + "pps" + File.separator;
            // Canonicalising resolves "..", so for example "a/b.apk" stays under ".../pps/" and
            // passes, while "../x" resolves outside it and fails.
            return isPathUnder(safePath, new File(safePath + filePath).getCanonicalPath());
        } catch (Throwable e) {
            AdLogger.warn(TAG, "check path valid error: %s", e.getClass().getSimpleName());
            return false;
        }
    }

    // true when innerPath lies inside outerPath
    private static boolean isPathUnder(String outerPath, String innerPath) {
        // The outer path ends with a separator, so a sibling directory such as "pps2" does not
        // match the prefix.
        return !StringUtils2.isEmpty(outerPath)
                && !StringUtils2.isEmpty(innerPath)
                && innerPath.startsWith(outerPath);
    }

    /**
     * Code is 200 on success and -1 for every failure.
     */
    public interface ResultCallback {
        void onResult(int code, String msg);
    }
}
