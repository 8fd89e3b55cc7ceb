/*
 * Runs one SDK or JSON file download at a time through a process-wide singleton that wraps a
 * DownloadManager and receives that manager's callbacks itself. createDownloadTask stores the
 * SdkInfo, listener, target directory and file name in fields, and the callbacks read them later,
 * so creating a new task replaces the state the earlier task's callbacks would see. When a
 * download completes, the code records BI timing and compares a SHA-256-based hash of the file
 * with the server signature. On a match it caches the SdkInfo as JSON and removes the superseded
 * file; otherwise it deletes the download and reports error 2003. The status field follows the
 * manager's task status as callbacks arrive, and is also set to 1 after creation and 3 after
 * cancel.
 */
package com.huawei.hvi.ability.sdkdown.api;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadManagerBuilder;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;
import com.huawei.hms.framework.network.download.Result;
import com.huawei.hvi.ability.component.encrypt.HexEncoder;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.sdkdown.bean.DownloadSdkBIInfo;
import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadBIListener;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadEventListener;
import com.huawei.hvi.ability.sdkdown.util.SdkContext;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.FileUtils;
import com.huawei.hvi.ability.util.UrlUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * sdk下载实现类
 *
 */
public final class HiSdkDownloadTask implements DownloadTaskHandler {

    /**
     * Created eagerly when the class loads, so the constructor reads SdkContext.getContext() at
     * that moment; SdkContext has to be initialised before anything first touches this class.
     */
    private static final HiSdkDownloadTask instance = new HiSdkDownloadTask();

    /**
     * Bean of the most recently created task; the verification-failure branch of onCompleted
     * deletes the file at this bean's path.
     */
    private DownloadTaskBean taskBean;

    private DownloadEventListener eventListener;

    private SdkInfo sdkInfo;

    private String downloadDir;

    private String fileName;

    private DownloadManager downloadManager;

    private DownloadManagerBuilder builder;

    /**
     * Id of the last task the manager accepted, 0 before any. If createTask throws, it keeps its
     * previous value, and createDownloadTask returns that value.
     */
    private long taskId;

    /**
     * HiSdkDownloadUtil.download reads this value: 0 or 1 means cancel and recreate, 2 means
     * resume, and anything else means create a new task.
     */
    private int status;

    /**
     * BI record for the download phase; initBiInfo creates it only for non-JSON downloads, so it
     * can be null or left over from an earlier task.
     */
    private DownloadSdkBIInfo downloadBiInfo;

    private DownloadBIListener biListener;

    /**
     * BI record for the verification phase; each checkSignature call replaces it.
     */
    private DownloadSdkBIInfo sdkBiInfo;

    private HiSdkDownloadTask() {
        initDownloadManager(SdkContext.getContext());
    }

    /**
     * 返回HiSdkDownloadTask单实例
     *
     * @return HiSdkDownloadTask单实例
     */
    public static HiSdkDownloadTask getInstance() {
        return instance;
    }

    /**
     * 获取底层下载器的DownloadManager
     *
     * @return DownloadManager对象
     */
    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * 获取下载任务ID
     *
     * @return 返回ID
     */
    public long getDownloadTaskId() {
        return taskId;
    }

    /**
     * 初始化下载器配置
     *
     * @param context 上下文
     */
    private void initDownloadManager(Context context) {
        builder = new DownloadManagerBuilder();
        // Builds the manager with room for five concurrent tasks, although this class tracks only
        // one task id at a time.
        builder.context(context).taskNum(5).name("VideoSdkDownloadTask");
        downloadManager = builder.build();
    }

    /**
     * 创建下载任务
     *
     * @param destFilePath  下载文件保存路径
     * @param sdkInfo       从服务端接口获取到的sdk信息
     * @param eventListener 事件监听器
     * @param context       上下文
     * @return 下载任务id
     */
    public long createDownloadTask(String destFilePath, SdkInfo sdkInfo, DownloadEventListener eventListener,
        Context context) {
        // A null SdkInfo returns -1 before any field changes, so the previous task's listener,
        // paths and status stay in place.
        if (sdkInfo == null) {
            if (eventListener != null) {
                eventListener.onError(1);
            } else {
                Logger.w("APLG_HiSdkDownloadTask", "SDK info is null");
            }
            return -1;
        }
        this.fileName = sdkInfo.getFileName();
        taskBean = new DownloadTaskBean();
        taskBean.setCallback(this);
        downloadDir = destFilePath;
        this.sdkInfo = sdkInfo;
        this.eventListener = eventListener;

        taskBean.setName(fileName);

        List<String> listUrls = new ArrayList<>();
        // The single server URL serves as both the primary list and the failover list, so failover
        // retries the same address.
        listUrls.add(sdkInfo.getSdkDownloadUrl());

        taskBean.setUrls(listUrls);
        taskBean.setFailoverUrls(listUrls);

        // A size of 0 means the server gave no size, and the bean's file size is then left to the
        // manager.
        if (this.sdkInfo.getSdkFileSize() != 0) {
            taskBean.setFileSize(this.sdkInfo.getSdkFileSize());
        }

        // checkSignature rebuilds this same path from downloadDir and fileName, so both places
        // must keep the same "dir/name" form.
        taskBean.setFilePath(destFilePath + "/" + fileName);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Charset", "UTF-8");
        taskBean.setRequestHeaders(headers);

        HashMap<String, String> logTag = new HashMap<>();
        taskBean.setLogInfo(logTag);

        // Must run after this.sdkInfo is assigned, because initBiInfo reads the field and not the
        // parameter.
        initBiInfo();

        // If the manager rejects the task, status is left unchanged and the exception's error code
        // goes to the listener.
        try {
            taskId = downloadManager.createTask(taskBean);
            status = 1;
        } catch (DownloadException e) {
            Logger.e("APLG_HiSdkDownloadTask",
                "download create exception, error message is " + e.getErrorMessage() + ",error code = "
                    + e.getErrorCode());
            if (eventListener != null) {
                eventListener.onError(e.getErrorCode());
            }
        }
        return taskId;
    }

    /**
     * 取消下载任务
     *
     * @return 取消结果
     */
    public int cancelTask() {
        // Cancels only the stored taskId and sets status 3 whatever result code the manager
        // returns.
        Result result = downloadManager.cancelTask(taskId);
        status = 3;
        return result.getCode();
    }

    /**
     * 取消下载任务s
     *
     * @param taskIds 任务ID列表
     */
    public void cancelTasks(List<Long> taskIds) {
        // Cancels the given ids without touching taskId or status.
        downloadManager.cancelTasks(taskIds);
    }

    /**
     * 设置是否进行网络分析
     *
     * @param isAnalytic 是否分析
     */
    public void setAnalyticEnable(boolean isAnalytic) {
        downloadManager.setAnalyticEnable(isAnalytic);
    }

    /**
     * 暂停下载任务
     *
     * @param taskId 任务ID
     * @return 暂停结果
     */
    public Result pauseTask(long taskId) {
        // Status is not changed here; it changes when the manager next calls updateTaskBean,
        // onProgress or a terminal callback.
        return downloadManager.pauseTask(taskId);
    }

    /**
     * 恢复下载任务
     *
     * @param task 下载任务
     * @return 恢复结果
     */
    public Result resumeTask(DownloadTaskBean task) {
        Result result = downloadManager.resumeTask(task);
        Logger.i("APLG_HiSdkDownloadTask", "resumeTask, info = " + result.getInfo());
        return result;
    }

    /**
     * 通过对比SHA256 Hash值校验下载下来的sdk包
     *
     * @return 校验结果
     */
    private boolean checkSignature() {
        // Start time is recorded before the null checks, so the BI record exists even when
        // verification returns false early.
        sdkBiInfo = new DownloadSdkBIInfo();
        sdkBiInfo.setStartTime(String.valueOf(System.currentTimeMillis()));

        if (sdkInfo == null || fileName == null) {
            Logger.w("APLG_HiSdkDownloadTask", "sdkInfo or destFileName is null");
            return false;
        }
        // The SDK version, written as a decimal string and encoded as UTF-8 bytes, is passed to
        // HashUtil.hash as the key argument for a SHA-256 digest of the downloaded file.
        byte[] keyBytes = String.valueOf(sdkInfo.getVersion()).getBytes(Charset.forName("UTF-8"));
        File downloadSdk = new File(downloadDir + "/" + fileName);
        String sdkHash = null;

        try {
            sdkHash =
                new String(new HexEncoder().encode(HashUtil.hash(downloadSdk, keyBytes, "SHA-256")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e("APLG_HiSdkDownloadTask", "UnsupportedEncodingException");
        }
        sdkBiInfo.setEndTime(String.valueOf(System.currentTimeMillis()));
        // Only the server signature is lower-cased before the comparison. If hex encoding failed,
        // sdkHash stays null and the result is false.
        return sdkInfo.getSignature().toLowerCase(Locale.ENGLISH).equals(sdkHash);
    }

    /**
     * 下载完成回调
     *
     * @param info 下载任务信息
     */
    @Override
    public void onCompleted(DownloadTaskBean info) {
        // BI reporting runs before the listener check, so the download record is sent even when no
        // listener is registered.
        reportDownloadBi(info);
        if (eventListener == null) {
            Logger.w("APLG_HiSdkDownloadTask", "onCompleted, DownloadEventListener is null");
            return;
        }
        if (info != null) {
            if (checkSignature()) {
                this.sdkBiInfo.setResultCode("4000");
                Logger.i("APLG_HiSdkDownloadTask", "onCompleted");
                // Copies the path and name reported by the manager into sdkInfo before caching, so
                // the cached JSON points at the file that was actually written.
                sdkInfo.setFilePath(info.getFilePath());
                sdkInfo.setFileName(info.getName());
                // JSON downloads skip old-file cleanup, caching and the install BI report, but
                // they still reach eventListener.onCompleted.
                if (!sdkInfo.isDownloadJson()) {
                    // Has to run before setSdkInfoCache: it compares against the previous cache
                    // entry for this configId, which the save would overwrite.
                    deleteOldFile();
                    String sdkInfoJson = JSON.toJSONString(sdkInfo);
                    boolean isCache = SdkInfoCacheUtil.getInstance().setSdkInfoCache(sdkInfo.getConfigId(), sdkInfoJson);
                    Logger.i("APLG_HiSdkDownloadTask", "save cache == " + isCache);
                    if (biListener != null) {
                        biListener.onInstalls(sdkBiInfo);
                    }
                }
                status = info.getStatus();
                eventListener.onCompleted(sdkInfo);
            } else { // 校验失败需删除该sdk包
                this.sdkBiInfo.setResultCode("4003");
                Logger.e("APLG_HiSdkDownloadTask", "checkSignature fail");
                // Deletes the file at the path of the last created task bean, not the path
                // reported in info.
                File file = new File(taskBean.getFilePath());
                if (FileUtils.isFileExists(taskBean.getFilePath())) {
                    FileUtils.deleteFile(file);
                }
                status = info.getStatus();
                eventListener.onError(2003);
                if (biListener != null) {
                    biListener.onInstalls(sdkBiInfo);
                }
            }
        } else {
            eventListener.onError(9999);
        }
    }

    /**
     * Deletes the previously cached SDK file for the same configId only when its path differs from
     * the new one, so a download that overwrote the same path keeps its file.
     */
    private void deleteOldFile() {
        SdkInfo oldSdkInfo = SdkInfoCacheUtil.getInstance().getSdkInfoCache(sdkInfo.getConfigId());
        if (oldSdkInfo != null && !oldSdkInfo.getFilePath().equals(sdkInfo.getFilePath())) {
            File file = new File(oldSdkInfo.getFilePath());
            if (file.exists()) {
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * 下载出现异常时，回调该方法
     *
     * @param info 任务信息
     * @param e    异常信息
     */
    @Override
    public void onException(DownloadTaskBean info, DownloadException e) {
        // Local copy is used for the null check and for the e == null branch; the other branches
        // call the field directly.
        DownloadEventListener listener = eventListener;
        if (listener == null) {
            Logger.w("APLG_HiSdkDownloadTask", "onException, DownloadEventListener is null");
            return;
        }
        if (e != null) {
            int errorCode = e.getErrorCode();
            Logger.e("APLG_HiSdkDownloadTask", "onException, error code = " + errorCode);
            // Error 101 is logged as a stopped task and returns early: no listener call, no status
            // update and no BI report.
            if (101 == errorCode) {
                Logger.w("APLG_HiSdkDownloadTask", "download task is stop");
                return;
            }

            if (info != null) {
                status = info.getStatus();
                eventListener.onError(errorCode);
            } else {
                eventListener.onError(9999);
            }
            // downloadBiInfo is null for JSON downloads and before any non-JSON task, so the
            // result code is only recorded when that record exists.
            if (downloadBiInfo != null) {
                downloadBiInfo.setResultCode(String.valueOf(errorCode));
            }
        } else {
            listener.onError(9999);
        }
        // For non-JSON downloads the download BI record is sent even when the exception was null.
        if (biListener != null && sdkInfo != null && !sdkInfo.isDownloadJson()) {
            biListener.onDownloads(downloadBiInfo);
        }
    }

    /**
     * 下载中进度回调
     *
     * @param info 下载任务信息
     */
    @Override
    public void onProgress(DownloadTaskBean info) {
        DownloadEventListener listener = eventListener;
        if (listener == null) {
            Logger.w("APLG_HiSdkDownloadTask", "onProgress, DownloadEventListener is null");
            return;
        }
        if (info != null) {
            // The manager's status is copied before the listener is notified, so getDownloadStatus
            // reflects this progress event.
            status = info.getStatus();
            Logger.i("APLG_HiSdkDownloadTask", "onProgress = " + info.getProgress());
            eventListener.onProgressUpdate(info.getProgress());
        } else {
            listener.onError(9999);
        }
    }

    /**
     * 任务更新时，更新bean
     *
     * @param info 任务信息
     */
    @Override
    public void updateTaskBean(DownloadTaskBean info) {
        Logger.i("APLG_HiSdkDownloadTask", "updateTaskBean");
        if (info != null) {
            // Only the status is taken from the updated bean; the stored taskBean is not replaced.
            status = info.getStatus();
        }
    }

    /**
     * 返回下载任务的状态
     *
     * @return 下载任务状态
     */
    public int getDownloadStatus() {
        return status;
    }

    /**
     * Reads the cache before the new SdkInfo is saved, so the local version recorded is the one
     * installed before this download.
     */
    private void initBiInfo() {
        if (!sdkInfo.isDownloadJson()) {
            downloadBiInfo = new DownloadSdkBIInfo();
            long timeMillis = System.currentTimeMillis();
            downloadBiInfo.setStartTime(String.valueOf(timeMillis));
            downloadBiInfo.setFileId("player_sdk");
            SdkInfo oldSdk = SdkInfoCacheUtil.getInstance().getSdkInfoCache(sdkInfo.getConfigId());
            downloadBiInfo.setNewVersion(String.valueOf(sdkInfo.getVersion()));
            if (oldSdk != null) {
                downloadBiInfo.setLocalVersion(String.valueOf(oldSdk.getVersion()));
            }
        }
    }

    /**
     * Fills the download BI record at completion with URLs, end time, result "0", CDN provider and
     * CDN IP, then sends it to biListener.
     */
    private void reportDownloadBi(DownloadTaskBean bean) {
        if (downloadBiInfo != null && sdkInfo != null && !sdkInfo.isDownloadJson()) {
            downloadBiInfo.setDownloadUrl(sdkInfo.getSdkDownloadUrl());
            downloadBiInfo.setActualUrl(sdkInfo.getSdkDownloadUrl());
            downloadBiInfo.setEndTime(String.valueOf(System.currentTimeMillis()));
            downloadBiInfo.setResultCode("0");
            // All values of the "dl-from" response header are joined with commas into the CDN
            // provider field.
            List<String> dlFroms = bean.getResponse().getHeaders().get("dl-from");
            downloadBiInfo.setCdnFacilitator(ArrayUtils.listToString(dlFroms, ","));

            List<String> downUrl = bean.getUrls();
            if (!ArrayUtils.isEmpty(downUrl)) {
                // If the first URL does not parse, the method returns here, and the download BI
                // record is not sent for this completion.
                if (Uri.parse(downUrl.get(0)) == null) {
                    Logger.w("APLG_HiSdkDownloadTask", "download url is null");
                    return;
                }
                String host = UrlUtils.gethostname(downUrl.get(0));
                InetAddress inetAddress = null;
                try {
                    // InetAddress.getByName performs a blocking lookup on the thread delivering
                    // onCompleted; if the host is unknown, the CDN IP is simply left unset.
                    inetAddress = InetAddress.getByName(host);
                } catch (UnknownHostException e) {
                    Logger.e("APLG_HiSdkDownloadTask", "host is unknown, host = " + host);
                }
                if (inetAddress != null) {
                    downloadBiInfo.setCdnIp(inetAddress.getHostAddress());
                }
            }
            if (biListener != null) {
                biListener.onDownloads(downloadBiInfo);
            }
        }
    }

    /**
     * 设置bi回调
     *
     * @param biListener bi监听器
     */
    public void setBIListener(DownloadBIListener biListener) {
        this.biListener = biListener;
    }
}
