/*
 * Serves as the static front end for SDK and file downloads. getSdkInfo and getFileInfo decide
 * from the age of a cache file keyed by domain whether to query the server (through SdkUpdate or
 * FileCheckUpdateInfo) or answer from the cache, using the SdkInfo's interval in days as the
 * lifetime. download checks free space, then creates, recreates or resumes the HiSdkDownloadTask
 * singleton's task according to its current status. A statically stored BI listener is handed to
 * each query object and to the download task when one is set.
 */
package com.huawei.hvi.ability.sdkdown.api;

import android.content.Context;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.component.init.LogConfig;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadBIListener;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadEventListener;
import com.huawei.hvi.ability.sdkdown.interfaces.IQueryConfigInfoListener;
import com.huawei.hvi.ability.sdkdown.interfaces.IQueryFileConfigListener;
import com.huawei.hvi.ability.sdkdown.util.SdkContext;
import com.huawei.hvi.ability.sdkdown.util.UnLimitedCacheFactory;
import com.huawei.hvi.ability.util.StorageUtils;

import java.io.File;
import java.util.Map;

/**
 * SDK下载通用方法类, 对外接口类
 *
 */
public final class HiSdkDownloadUtil {
    /**
     * Applied to query objects and the download task only when non-null, so setting null later
     * does not clear a listener already given to HiSdkDownloadTask.
     */
    private static DownloadBIListener biListener;

    /**
     * Hands headers from the six-argument getSdkInfo to the five-argument one, which clears it
     * after every call.
     */
    private static Map<String, String> headMap;

    private HiSdkDownloadUtil() {

    }

    /**
     * 初始化日志上下文等
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // 初始化下载sdk
        SdkContext.init(context);

        // Loads the singleton, whose constructor builds the DownloadManager from SdkContext, so
        // this call must follow SdkContext.init.
        HiSdkDownloadTask.getInstance();
    }

    /**
     * 初始化日志
     *
     * @param tag 日志的TAG
     */
    public static void initLogger(String tag) {
        LogConfig logConfig = LogConfig.build();
        logConfig.setLogTag(tag);
        // Logger takes its settings from a default LogConfig, with only the tag replaced.
        Logger.initialize(logConfig.getProcessIndex(), logConfig.isEnable(), logConfig.getLogLevel(),
            logConfig.getlogPath(), logConfig.getLogTag());
    }

    /**
     * 获取下载的SDK配置信息，非强制拉取且本地缓存未过期时不请求服务端
     *
     * @param context       上下文
     * @param domain        域名
     * @param params        需要拼接的参数
     * @param headers       请求header
     * @param isForce       是否强制从后台拉取
     * @param configListner IQueryConfigInfoListener 回调监听器
     */
    public static void getSdkInfo(Context context, String domain,
        Map<String, String> params, Map<String, String> headers, boolean isForce,
        final IQueryConfigInfoListener configListner) {
        // The headers reach the query only through headMap, which the called overload clears once
        // it finishes.
        headMap = headers;
        getSdkInfo(context, domain, params, isForce, configListner);
    }

    /**
     * 获取下载的文件配置信息，非强制拉取且本地缓存未过期时直接返回本地缓存
     *
     * @param context       上下文
     * @param domain        域名
     * @param params        需要拼接的参数
     * @param headers       请求header
     * @param isForce       是否强制从后台拉取
     * @param checkSpace    检测空间
     * @param configListner IQueryFileConfigListener 回调监听器
     */
    public static void getFileInfo(Context context, String domain,
        Map<String, String> params, Map<String, String> headers, boolean isForce, boolean checkSpace,
        final IQueryFileConfigListener configListner) {
        // Forced queries skip the cache check entirely.
        if (isForce) {
            queryFileConfig(context, domain, params, headers, checkSpace, configListner);
        } else {
            // 本地缓存
            File fileCache = UnLimitedCacheFactory.getInstance().getFileCache().get(domain);
            if (fileCache != null && fileCache.exists()) {
                SdkInfo sdk = SdkInfoCacheUtil.getInstance().getSdkInfoCache(domain);
                // If the cache file exists but yields no SdkInfo, the config is queried from the
                // server.
                if (sdk == null) {
                    Logger.w("APLG_HiSdkDownloadUtil", "file sdkInfo cache is null");
                    queryFileConfig(context, domain, params, headers, checkSpace, configListner);
                    return;
                }
                // interval 以天为单位
                long localTime = sdk.getInterval() * 86400000L;
                if (System.currentTimeMillis() - fileCache.lastModified() > localTime) {
                    Logger.i("APLG_HiSdkDownloadUtil", "file start check");
                    queryFileConfig(context, domain, params, headers, checkSpace, configListner);
                } else {
                    if (configListner != null) {
                        SdkInfo sdkCache = SdkInfoCacheUtil.getInstance().getSdkInfoCache(domain);
                        // The cache is read a second time here, and the listener receives the
                        // cached SdkInfo with the flag false.
                        configListner.querySuccess(sdkCache, false);
                    }
                    Logger.i("APLG_HiSdkDownloadUtil", "The file cache does not expire");
                }
            } else { // 缓存不存在
                queryFileConfig(context, domain, params, headers, checkSpace, configListner);
            }
        }
    }

    /**
     * 文件逻辑下载
     *
     * @param context       上下文
     * @param domain        域名
     * @param params        需要拼接的参数
     * @param headers       请求header
     * @param checkSpace    检测空间
     * @param configListner IQueryFileConfigListener 回调监听器
     */
    private static void queryFileConfig(Context context, String domain, Map<String, String> params,
        Map<String, String> headers, boolean checkSpace, IQueryFileConfigListener configListner) {
        FileCheckUpdateInfo query =
            new FileCheckUpdateInfo(context, domain, params, headers, checkSpace, configListner);
        if (biListener != null) {
            // Each query object receives the listener current at call time.
            query.setBIListener(biListener);
        }
        query.queryConfigInformation();
    }

    /**
     * 获取下载的SDK配置信息，非强制拉取且本地缓存未过期时不请求服务端
     *
     * @param context       上下文
     * @param domain        域名
     * @param params        需要拼接的参数
     * @param isForce       是否强制从后台拉取
     * @param configListner IQueryConfigInfoListener 回调监听器
     */
    public static void getSdkInfo(Context context, String domain,
        Map<String, String> params, boolean isForce, final IQueryConfigInfoListener configListner) {
        if (isForce) {
            // Forced queries use headMap as it stands, which holds headers only when the
            // six-argument overload called this one.
            querySdkConfig(context, domain, params, headMap, configListner);
        } else {
            // 本地缓存
            File sdkFileCache = UnLimitedCacheFactory.getInstance().getFileCache().get(domain);
            if (sdkFileCache != null && sdkFileCache.exists()) {
                SdkInfo sdk = SdkInfoCacheUtil.getInstance().getSdkInfoCache(domain);
                if (sdk == null) {
                    Logger.w("APLG_HiSdkDownloadUtil", "The sdk cache is null");
                    querySdkConfig(context, domain, params, headMap, configListner);
                    return;
                }
                // interval 以天为单位
                long localTime = sdk.getInterval() * 86400000L;
                if (System.currentTimeMillis() - sdkFileCache.lastModified() > localTime) {
                    querySdkConfig(context, domain, params, headMap, configListner);
                } else {
                    if (configListner != null) {
                        // On a fresh cache the listener gets null rather than the cached SdkInfo,
                        // so callers load it themselves through SdkInfoCacheUtil.
                        configListner.querySuccess(null);
                    }
                    Logger.i("APLG_HiSdkDownloadUtil", "The cache does not expire");
                }
            } else { // 缓存不存在
                querySdkConfig(context, domain, params, headMap, configListner);
            }
        }
        // Clearing after every path means that calling this overload directly normally sends null
        // headers.
        headMap = null;
    }

    /**
     * 下载sdk配置逻辑
     *
     * @param context       上下文
     * @param domain        域名
     * @param params        需要拼接的参数
     * @param headers       请求header
     * @param configListner IQueryConfigInfoListener 回调监听器
     */
    private static void querySdkConfig(Context context, String domain, Map<String, String> params,
        Map<String, String> headers, IQueryConfigInfoListener configListner) {
        SdkUpdate query = new SdkUpdate(context, domain, params, headers, configListner);
        if (biListener != null) {
            query.setBIListener(biListener);
        }
        query.queryConfigInformation();
    }

    /**
     * 下载sdk
     *
     * @param destFilePath  下载文件保存路径
     * @param sdkInfo       从服务端接口获取到的sdk信息
     * @param eventListener 事件监听器
     * @param context       上下文
     */
    public static void download(String destFilePath, SdkInfo sdkInfo, DownloadEventListener eventListener,
        Context context) {
        File path = new File(destFilePath);
        if (!path.exists()) {
            // The mkdirs result is only logged; if it fails, the space check and download still
            // proceed.
            boolean mkdirs = path.mkdirs();
            Logger.i("APLG_HiSdkDownloadUtil", "make dir result is " + mkdirs);
        }
        long usableSpace = StorageUtils.getDataAvailableSizeUp(destFilePath);
        // 至少需要50MB可用空间
        if (usableSpace > 52428800L) {
            if (biListener != null) {
                HiSdkDownloadTask.getInstance().setBIListener(biListener);
            }

            // Looks up the singleton's last task id, which is 0 before any task has been created.
            DownloadTaskBean downloadTaskBean =
                HiSdkDownloadTask.getInstance().getDownloadManager().getTask(
                    HiSdkDownloadTask.getInstance().getDownloadTaskId());
            if (downloadTaskBean == null) { // 未创建下载任务文件
                HiSdkDownloadTask.getInstance()
                    .createDownloadTask(destFilePath, sdkInfo, eventListener, context);
            } else {
                Logger.i("APLG_HiSdkDownloadUtil",
                    "sdk status = " + sdkDownloadStatus());
                // Status 0 or 1 cancels the running task and starts a new one with the arguments
                // of this call.
                if (1 == sdkDownloadStatus()
                    || 0 == sdkDownloadStatus()) {
                    Logger.w("APLG_HiSdkDownloadUtil", "sdk is downloading, cancel previous task");
                    HiSdkDownloadTask.getInstance().cancelTask();
                    HiSdkDownloadTask.getInstance()
                        .createDownloadTask(destFilePath, sdkInfo, eventListener, context);
                } else if (2 == sdkDownloadStatus()) {
                    // Resuming reuses the existing bean; the sdkInfo and eventListener passed here
                    // are not stored, so callbacks still use those from the original
                    // createDownloadTask.
                    HiSdkDownloadTask.getInstance().resumeTask(downloadTaskBean);
                } else {
                    // Any other status, including 3 after cancel, starts a new task.
                    HiSdkDownloadTask.getInstance()
                        .createDownloadTask(destFilePath, sdkInfo, eventListener, context);
                }
            }

        } else {
            // Without a listener, lack of space is neither logged nor reported.
            if (eventListener != null) {
                Logger.w("APLG_HiSdkDownloadUtil", "no enough space to download sdk");
                eventListener.onError(2001);
            }
        }
    }

    /**
     * 判断sdk文件是否存在
     *
     * @param sdkInfo sdk配置信息
     * @return true: 存在 false: 不存在
     */
    public static boolean sdkIsExists(SdkInfo sdkInfo) {
        if (sdkInfo == null) {
            return false;
        }
        File sdkFile = new File(sdkInfo.getFilePath());
        return sdkFile.exists();
    }

    /**
     * 下载任务取消
     *
     * @return 取消结果
     */
    public static int cancel() {
        return HiSdkDownloadTask.getInstance().cancelTask();
    }

    /**
     * sdk当前下载状态
     *
     * @return 下载状态
     */
    public static int sdkDownloadStatus() {
        return HiSdkDownloadTask.getInstance().getDownloadStatus();
    }

    /**
     * 设置bi回调接口
     *
     * @param biCallback 回调接口
     */
    public static void setBICallback(DownloadBIListener biCallback) {
        biListener = biCallback;
    }
}
