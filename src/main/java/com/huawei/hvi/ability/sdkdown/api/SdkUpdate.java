/*
 * Runs a two-step update check for a downloadable player SDK. queryConfigInformation posts a
 * config query on a thread pool, and its callback stores the descriptor entry, the SDK entry and
 * the remote version in fields. If the remote version is newer than the cached SdkInfo, it
 * downloads a JSON descriptor file. The instance is its own DownloadEventListener, so onCompleted
 * reads that file, merges it with the SDK entry and hands the result to the query listener.
 * Failures reach queryFailure with 2 for null data, 3 for a missing entry or URL, the query's HTTP
 * code, or the downloader's error code.
 */
package com.huawei.hvi.ability.sdkdown.api;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.sdkdown.bean.CheckConfigInfo;
import com.huawei.hvi.ability.sdkdown.bean.DownloadSdkBIInfo;
import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;
import com.huawei.hvi.ability.sdkdown.interfaces.CheckConfigListener;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadBIListener;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadEventListener;
import com.huawei.hvi.ability.sdkdown.interfaces.IQueryConfigInfoListener;
import com.huawei.hvi.ability.sdkdown.util.DownloadFileUtil;
import com.huawei.hvi.ability.sdkdown.util.DownloadUtils;
import com.huawei.hvi.ability.sdkdown.util.SdkContext;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.util.Map;

public class SdkUpdate implements DownloadEventListener {
    private static final String TAG = "APLG_SdkUpdate";
    private Context mContext;
    private IQueryConfigInfoListener queryConfigInfoListener;
    private CheckConfigInfo playerDescInfo;
    private CheckConfigInfo playerSdkInfo;
    private int remoteVersion;
    private DownloadBIListener mBIListener;
    private DownloadSdkBIInfo biinfo;
    private String configId;
    private Map<String, String> requestHeaders;
    private Map<String, String> requestParams;
    private String jsonFileName;

    /**
     * Only stores the arguments; nothing is sent until queryConfigInformation. configId serves
     * both as the URL parsed for the BI record and as the key for the local SdkInfo cache.
     */
    public SdkUpdate(Context context, String configId, Map<String, String> requestHeaders,
                     Map<String, String> requestParams, IQueryConfigInfoListener configInfoListener) {
        mContext = context;
        this.configId = configId;
        queryConfigInfoListener = configInfoListener;
        this.requestHeaders = requestHeaders;
        this.requestParams = requestParams;
    }

    /**
     * 查询配置文件
     */
    public void queryConfigInformation() {
        // A fresh record per call, so a second query replaces the one a still-pending callback
        // will fill in.
        biinfo = new DownloadSdkBIInfo();
        long startTime = System.currentTimeMillis();
        biinfo.setStartTime(String.valueOf(startTime));
        biinfo.setMethodType("post");
        // With a null configId the BI URL fields stay empty, but the query below is still
        // submitted.
        if (null != configId) {
            Uri uri = Uri.parse(configId);
            biinfo.setDomain(UrlUtils.gethostname(configId));
            String path = uri.getPath();
            if (null != path) {
                // Splits the path at its last slash: "/a/b/cfg1" gives interfaces "/a/b/" and
                // configureId "cfg1"; a path with no slash gives "" and the whole path.
                biinfo.setInterfaces(path.substring(0, path.lastIndexOf("/") + 1));
                biinfo.setConfigureId(path.substring(path.lastIndexOf("/") + 1));
            }
        }

        // 查询播放器配置信息
        CheckConfigInfoThread thObj = new CheckConfigInfoThread(DownloadUtils.getSelfUuid(), configId,
                new CheckConfigListener() {
            // Reports HTTP 200 and result code "0" before any check, so the BI record is sent even
            // when the listener is missing or the payload is unusable.
            @Override
            public void success(Object result) {
                Logger.i(TAG, "queryConfigInformation is success");
                reportConfigResult("200", null, "0");
                if (queryConfigInfoListener == null) {
                    Logger.e(TAG, "queryConfigInfoListener is null");
                    return;
                }

                if (result == null) {
                    Logger.w(TAG, "config info is null");
                    queryConfigInfoListener.queryFailure(2);
                    return;
                }

                // Expects a map whose "player_desc" and "player_sdk" values are CheckConfigInfo
                // instances.
                if (result instanceof Map<?,?>) {
                    Map<?, ?> map = (Map<?, ?>) result;
                    playerDescInfo = (CheckConfigInfo) map.get("player_desc");
                    playerSdkInfo = (CheckConfigInfo) map.get("player_sdk");
                    if (playerDescInfo == null || playerSdkInfo == null) {
                        Logger.w(TAG, "config info is error");
                        queryConfigInfoListener.queryFailure(3);
                        return;
                    }
                    // Uses 0 as the fallback argument, so an unparsable ver yields 0 and never
                    // exceeds a non-negative cached version.
                    remoteVersion = MathUtils.parseInt(playerSdkInfo.getVer(), 0);
                    SdkInfo sdkInfo = SdkInfoCacheUtil.getInstance().getSdkInfoCache(configId);
                    if (sdkInfo != null) {
                        int localVersion = sdkInfo.getVersion();
                        // Updates only when remote is strictly greater: cached 5 with remote "5"
                        // gives querySuccess(null), meaning nothing to fetch; remote "6" goes on
                        // to the download. With no cache entry the download always starts.
                        if (remoteVersion <= localVersion) {
                            queryConfigInfoListener.querySuccess(null);
                            return;
                        }
                    }
                    // 下载播放器描述文件
                    startDownload();
                }
            }

            // Records result code "100004" and the HTTP code as given, then passes that code to
            // the listener converted to int.
            @Override
            public void failure(String httpCode, String errorMsg) {
                Logger.e(TAG, "queryConfigInformation is failure, errorMsg == " + errorMsg);
                reportConfigResult(httpCode, errorMsg, "100004");
                if (queryConfigInfoListener != null) {
                    queryConfigInfoListener.queryFailure(CastUtils.castToInt(httpCode));
                }
            }
        }, requestHeaders, requestParams);
        ThreadPoolUtil.submit(thObj);
    }

    /**
     * Reached only from the success callback after the listener and both entries were checked
     * non-null. It fetches the descriptor JSON, not the SDK itself, and passes this object as
     * listener so onCompleted or onError continues the flow.
     */
    private void startDownload() {
        if (StringUtils.isEmpty(playerDescInfo.getDownloadUrl())) {
            Logger.w(TAG, "desc download url is null");
            queryConfigInfoListener.queryFailure(3);
            return;
        }
        // Keeps the text after the last slash: ".../x/desc.json" gives "desc.json". onCompleted
        // later reads the file by this name.
        jsonFileName = playerDescInfo.getDownloadUrl()
                .substring(playerDescInfo.getDownloadUrl().lastIndexOf("/") + 1);
        SdkInfo downloadFile = new SdkInfo();
        downloadFile.setSdkDownloadUrl(playerDescInfo.getDownloadUrl());
        downloadFile.setSignature(playerDescInfo.getSignature());
        downloadFile.setVersion(MathUtils.parseInt(playerDescInfo.getVer(), 0));
        downloadFile.setFileName(jsonFileName);
        downloadFile.setDownloadJson(true);
        HiSdkDownloadUtil.download(SdkContext.getFilePath(), downloadFile, this, mContext);
    }

    /**
     * Completes the record started in queryConfigInformation with end time and outcome. The BI
     * listener is only notified if setBIListener ran before the callback fired.
     */
    private void reportConfigResult(String httpCode, String errorMsg, String resultCode) {
        if (biinfo != null) {
            long endTime = System.currentTimeMillis();
            biinfo.setEndTime(String.valueOf(endTime));
            biinfo.setHttpCode(httpCode);
            biinfo.setErrorMsg(errorMsg);
            biinfo.setResultCode(resultCode);
        }
        if (mBIListener != null) {
            mBIListener.onGetConfig(biinfo);
        }
    }

    /**
     * Only logs; the start and end of the download are also logged at info level.
     */
    @Override
    public void onProgressUpdate(int progress) {
        Logger.d(TAG, "onProgressUpdate = " + progress);
        if (progress == 0 || progress == 100) {
            Logger.i(TAG, "onProgressUpdate = " + progress);
        }
    }

    /**
     * Parses the downloaded descriptor with fastjson into SdkInfo. It then overwrites the URL,
     * file name, version, signature and downloadJson with values from the config's SDK entry, so
     * the returned object points at the SDK package while fields such as description or
     * forceUpdate come from the descriptor.
     */
    @Override
    public void onCompleted(SdkInfo info) {
        Logger.i(TAG, "onCompleted");
        if (queryConfigInfoListener == null) {
            Logger.e(TAG, "queryConfigInfoListener is null");
            return;
        }

        SdkInfo downloadedSdkInfo = JSON
                .parseObject(DownloadFileUtil.getJsonFromFile(jsonFileName), SdkInfo.class);
        if (playerSdkInfo == null || downloadedSdkInfo == null) {
            Logger.w(TAG, "config info or sdk info is null");
            queryConfigInfoListener.queryFailure(2);
            return;
        }
        downloadedSdkInfo.setConfigId(configId);
        String downloadFileURl = playerSdkInfo.getDownloadUrl();
        if (StringUtils.isEmpty(downloadFileURl)) {
            Logger.w(TAG, "sdk download url is null");
            queryConfigInfoListener.queryFailure(3);
            return;
        }
        downloadedSdkInfo.setSdkDownloadUrl(downloadFileURl);
        downloadedSdkInfo
                .setFileName(downloadFileURl.substring(downloadFileURl.lastIndexOf("/") + 1));
        // Uses the version from the config query, not any version inside the descriptor JSON.
        downloadedSdkInfo.setVersion(remoteVersion);
        downloadedSdkInfo.setSignature(playerSdkInfo.getSignature());
        downloadedSdkInfo.setDownloadJson(false);
        queryConfigInfoListener.querySuccess(downloadedSdkInfo);
    }

    /**
     * Passes the downloader's error code through unchanged.
     */
    @Override
    public void onError(int err) {
        Logger.e(TAG, "errorCode = " + err);
        if (queryConfigInfoListener != null) {
            queryConfigInfoListener.queryFailure(err);
        }
    }

    /**
     * Must be set before the config callback fires for the query's BI record to be delivered.
     */
    public void setBIListener(DownloadBIListener listener) {
        mBIListener = listener;
    }
}
