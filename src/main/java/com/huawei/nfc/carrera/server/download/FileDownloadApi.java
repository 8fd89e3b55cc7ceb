package com.huawei.nfc.carrera.server.download;

import com.huawei.nfc.carrera.logic.filedownload.DownLoadListener;

import java.io.File;

/**
 * Contract for fetching a remote file to a local path. Every call returns RESULT_SUCCESS or one of
 * the negative ERROR_ codes below, so callers can test for success with a single check.
 */
public interface FileDownloadApi
{
    public static final int ERROR_DIR_UNAVAILABLE = -4;

    public static final int ERROR_DOWNLOAD_FAILED = -3;

    public static final int ERROR_ILLEGAL_PATH = -2;

    public static final int ERROR_NO_NETWORK = -1;

    public static final int ERROR_SERVER_FAILED = -6;

    public static final int ERROR_STORAGE_FAILED = -7;

    public static final int ERROR_TASK_FAILED = -5;

    public static final int ERROR_UNKNOWN = -99;

    public static final int RESULT_SUCCESS = 0;

    /**
     * 异步下载接口
     * @param paramString String 远程URL
     * @param paramFile File 本地文件
     * @param paramDownLoadListener DownLoadListener 下载监听
     * @return int 结果码
     */
    public abstract int download(String paramString, File paramFile,
            DownLoadListener paramDownLoadListener);
    
    /**
     * 不带监听的下载接口
     * @param paramString String 远程URL
     * @param paramFile File 本地文件
     * @return int 结果码
     */
    public abstract int downloadWithoutListener(String paramString,
            File paramFile);
}
