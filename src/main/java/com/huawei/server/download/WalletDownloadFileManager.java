/*
 * Downloads a file synchronously through HmsDownloadTask, either into a per-owner folder under the
 * app's external files directory or to a path the caller gives. downloadFile builds the path with
 * buildSavePath, which creates the folder and appends the last segment of the URL.
 * downloadFileToPath then runs the download and returns its status.
 */
package com.huawei.server.download;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.FileUtil;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.File;

public class WalletDownloadFileManager {
    public static final String TAG = WalletDownloadFileManager.class.getSimpleName();
    public String mOwnerIdentification;
    public Context mContext = BaseCommonContext.getInstance().getContext();

    public WalletDownloadFileManager(String ownerIdentification){
        this.mOwnerIdentification = ownerIdentification;
    }


    /**
     * With owner wallet and URL a/b/card.png the result is <externalFilesDir>/wallet/card.png. The
     * path is returned even if the folder could not be created.
     */
    public String buildSavePath(String fileUrl){
        String baseDir = FileUtil.getExternalFilesDirPath();

        File downloadDir = new File(baseDir + File.separator + mOwnerIdentification);

        boolean isCrate = false;
        if(!downloadDir.exists()){
            isCrate = downloadDir.mkdirs();
        }

        String fileName = extractFileName(fileUrl);

        String savePath = baseDir + File.separator + mOwnerIdentification + File.separator + fileName ;

        LogC.infoWithFlag(TAG, "download isCrate dirs :" + isCrate, false);
        return savePath;
    }


    /**
     * Takes the text after the last slash: a/b/c.zip gives c.zip, a URL without a slash is
     * returned whole, and a URL ending in a slash gives an empty name.
     */
    public static String extractFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     *
     * @param fileUrl 下载url
     * @return 0下载完成
     */
    public int downloadFile(String fileUrl) {
        return downloadFileToPath(fileUrl, "");
    }

    /**
     *
     * @param fileUrl 下载url
     * @param savePath 下载绝对路径
     * @return 0下载完成
     */
    public int downloadFileToPath(String fileUrl, String savePath) {
        String fileName;
        if (TextUtils.isEmpty(savePath)) {
            fileName = buildSavePath(fileUrl);
        } else {
            fileName = savePath;
        }
        HmsDownloadTask downloadTask = new HmsDownloadTask();
        // The task tag combines this class name with the owner, and status 0 means the download
        // completed.
        AsyncDownloadResponse response = downloadTask.download(mContext,
                WalletDownloadFileManager.class.getSimpleName() + "_" + mOwnerIdentification,
                fileUrl, fileName, null, null);

        LogC.info(TAG, "downloadFile response.getState() " + response.getStatus());

        if(response.getStatus() == 0){
            LogC.info(TAG, "downloadFile ON_COMPLETED");
        }
        return response.getStatus();
    }
}
