/*
 * Downloads a remote URL to a local file through HmsDownloadTask and maps the outcome to the
 * FileDownloadApi result codes. download checks the network, then the URL, then the target's
 * parent directory, and returns the first failing code. If all three pass, it gives
 * HmsDownloadTask an inner FileDownLoadListener proxy. The proxy forwards file size and progress
 * to the caller's DownLoadListener, if there is one, and writes each callback's task id into this
 * instance's taskId. cancelDownload reads that field, so it can cancel only after at least one
 * callback has arrived; with several downloads on one instance, the latest callback's id wins.
 */
package com.huawei.nfc.carrera.server.download.impl;

import android.content.Context;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.nfc.carrera.logic.filedownload.DownLoadListener;
import com.huawei.nfc.carrera.server.download.FileDownloadApi;
import com.huawei.server.download.hianalytics.HmsDownloadHiAnalytical;
import com.huawei.server.uniwallet.download.FileSizeDownloadTaskHandler;
import com.huawei.server.uniwallet.download.HmsBaseDownLoadManager;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;

/**
 * 文件下载实现类
 *
 */
@Deprecated
public class FileDownloadImpl implements FileDownloadApi
{
    public static final String LOG_TAG = "FileDownloadImpl";
    
    /**
     * Shared by all instances, so the exists check and mkdirs in ensureDirectory run as one step;
     * an empty array is enough because only its monitor is used.
     */
    public final static byte[] LOCK = new byte[0];

    public final Context context;
    
    /**
     * Means no callback has supplied a task id yet; while taskId equals it, cancelDownload only
     * logs.
     */
    public static final long NO_TASK_ID = 0;

    /**
     * Written by the listener proxy through setTaskId on every updateTaskBean and onProgress
     * callback, and read by cancelDownload.
     */
    public long taskId = NO_TASK_ID;
    
    /**
     * default construction
     *
     * @param paramContext Context
     */
    public FileDownloadImpl(Context paramContext)
    {
        context = paramContext;
    }
    
    /**
     * 下载文件监听类
     *
     */
    public class FileDownLoadListener extends FileSizeDownloadTaskHandler
    {
        /**
         * The caller's listener; it is null when downloadWithoutListener is used, so every use
         * checks it first.
         */
        public DownLoadListener listener;
        
        public FileDownLoadListener(DownLoadListener listener)
        {
            super();
            this.listener = listener;
        }
        
        @Override
        public void onCompleted(DownloadTaskBean paramDownloadTaskBean)
        {
            LogC.info(getLogTag(), "onCompleted", false);
        }
        
        @Override
        public void updateTaskBean(DownloadTaskBean paramDownloadTaskBean)
        {
            LogC.info(getLogTag(), "updateTaskBean", false);
            // 回调文件总长度
            setTaskId(FileDownloadImpl.this, paramDownloadTaskBean.getId());
            reportFileSize(paramDownloadTaskBean);
        }
        
        @Override
        public void onProgress(DownloadTaskBean paramDownloadTaskBean)
        {
            // 下载进度回调
            setTaskId(FileDownloadImpl.this, paramDownloadTaskBean.getId());
            if (null != listener)
            {
                // When the bean reports a file size of 0, the percentage comes from the inherited
                // getProgress instead of the bean's own progress value.
                int progress = 0L == paramDownloadTaskBean.getFileSize() ? getProgress(paramDownloadTaskBean)
                        : paramDownloadTaskBean.getProgress();
                // The size is reported again on every progress callback, before the progress
                // itself, so the listener receives a size even if no updateTaskBean came first.
                reportFileSize(paramDownloadTaskBean);
                // Passes the percentage, the bytes downloaded so far and the local file path to
                // the listener's onComplete.
                listener.onComplete(progress, paramDownloadTaskBean.getAlreadyDownloadSize(),
                        paramDownloadTaskBean.getFilePath());
            }
            LogC.info(getLogTag(),
                    "updateTaskBean onProgress" + paramDownloadTaskBean.getProgress(),
                    false);
        }
        
        /**
         * Sends the bean's file size to the listener's onProgress, falling back to the inherited
         * getTotalSize when the bean's size is 0; does nothing without a listener.
         */
        public final void reportFileSize(DownloadTaskBean paramDownloadTaskBean)
        {
            if (null != listener)
            {
                long fileSize = paramDownloadTaskBean.getFileSize();
                if (0L == fileSize)
                {
                    fileSize = getTotalSize(paramDownloadTaskBean);
                }
                listener.onProgress(fileSize);
            }
        }
        
        @Override
        public void onException(DownloadTaskBean paramDownloadTaskBean,
                DownloadException paramDownloadException)
        {
            LogC.error(getLogTag(), "updateTaskBean DownloadException", false);
        }
    }
    
    public static String getLogTag()
    {
        return LOG_TAG;
    }
    
    /**
     * Returns true when the directory already exists or mkdirs creates it, and false for null or
     * when creation fails; a bare file name has no parent, so download then gets false here.
     */
    public static boolean ensureDirectory(File paramFile)
    {
        if (paramFile == null)
        {
            return false;
        }
        
        synchronized (LOCK)
        {
            if (paramFile.exists())
            {
                return true;
            }
            
            if (paramFile.mkdirs())
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Lets the inner proxy write the outer instance's taskId; returns the id it stored.
     */
    public static long setTaskId(FileDownloadImpl impl, long paramLong)
    {
        impl.taskId = paramLong;
        return paramLong;
    }
    
    public FileDownloadImpl(Context paramContext,
            boolean paramBoolean)
    {
        context = paramContext;
    }
    
    /**
     * 异步下载接口
     *
     */
    @Override
    public int download(String paramString, File paramFile,
            DownLoadListener paramDownLoadListener)
    {
        // Because the checks run in this order, with no network the result is ERROR_NO_NETWORK
        // even for an empty URL.
        if (!NetworkUtil.isNetworkConnected(context))
        {
            LogC.warn(LOG_TAG, "download file, but no network.");
            return ERROR_NO_NETWORK;
        }
        if (StringUtil.isEmpty(paramString, true))
        {
            LogC.warn(LOG_TAG, "download, but remote path is illegal.");
            return ERROR_ILLEGAL_PATH;
        }
        
        // If the parent directory cannot be created, ERROR_DIR_UNAVAILABLE is returned before any
        // download task starts.
        if (!ensureDirectory(paramFile.getParentFile()))
        {
            return ERROR_DIR_UNAVAILABLE;
        }
        LogC.info(LOG_TAG, "startDownload", false);
        // A new proxy is made on each call; it holds the caller's listener and writes into this
        // instance's taskId.
        FileDownLoadListener listenerProxy = new FileDownLoadListener(
                paramDownLoadListener);
        AsyncDownloadResponse response = new HmsDownloadTask()
                .download(context, "", paramString, paramFile.getPath(), null,
                listenerProxy);
        
        LogC.info(LOG_TAG, "response.getState()" + response.getState(), false);
        
        // Maps the response state to a result code: 0 gives RESULT_SUCCESS, -2 gives
        // ERROR_SERVER_FAILED, and any other value gives ERROR_DOWNLOAD_FAILED, so a state of -1
        // returns -3.
        if (0 == response.getState())
        {
            return RESULT_SUCCESS;
        }
        else
        {
            // The exception may be absent; when present, its code and message are logged and sent
            // to the download analytics report, whatever the state.
            DownloadException e = response.getException();
            if (e != null)
            {
                LogC.error(LOG_TAG, "errorCode= " + e.getErrorCode(), false);
                HmsDownloadHiAnalytical.reportDownload(
                        "errorCode= " + e.getErrorCode() + "errorMessage"
                                + e.getErrorMessage());
            }
            if (response.getState() == -2)
            {
                return ERROR_SERVER_FAILED;
            }
            return ERROR_DOWNLOAD_FAILED;
        }
    }
    
    /**
     * 不带监听的下载接口
     *
     */
    @Override
    public int downloadWithoutListener(String paramString, File paramFile)
    {
        // Runs the same checks and returns the same codes as download; the proxy gets a null
        // listener, so no callbacks reach the caller, but task ids are still recorded for
        // cancelDownload.
        return download(paramString, paramFile, null);
    }
    
    /**
     * 取消下载
     */
    public void cancelDownload()
    {
        // Only an id seen in a callback can be cancelled; taskId is not reset afterwards, so a
        // later call targets the same id again.
        if (NO_TASK_ID != taskId)
        {
            HmsBaseDownLoadManager.getInstance(context).cancelTask(taskId);
        }
        else
        {
            LogC.info(LOG_TAG, "cancelDownLoad failed, taskId not init.", false);
        }
    }
}
