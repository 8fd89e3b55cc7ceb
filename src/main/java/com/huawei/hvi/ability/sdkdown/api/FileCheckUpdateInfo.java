/*
 * Runs a two-stage update check for a downloadable SDK and reports the outcome through
 * IQueryFileConfigListener. queryConfigInformation starts BI timing and submits a
 * CheckConfigInfoThread to the thread pool. Its success callback stores the desc and sdk config
 * entries and the configured version in fields, then compares that version with the local one.
 * When the config is newer, it downloads the desc JSON file with this object as the
 * DownloadEventListener. onCompleted then reads that file into an SdkInfo, overlays the sdk
 * entry's URL, version and signature, and reports querySuccess(sdk, true). Later callbacks read
 * the fields set by earlier steps, so they must run in that order.
 */
package com.huawei.hvi.ability.sdkdown.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.sdkdown.bean.CheckConfigInfo;
import com.huawei.hvi.ability.sdkdown.bean.DownloadSdkBIInfo;
import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;
import com.huawei.hvi.ability.sdkdown.interfaces.CheckConfigListener;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadBIListener;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadEventListener;
import com.huawei.hvi.ability.sdkdown.interfaces.IQueryFileConfigListener;
import com.huawei.hvi.ability.sdkdown.util.DownloadFileUtil;
import com.huawei.hvi.ability.sdkdown.util.DownloadUtils;
import com.huawei.hvi.ability.sdkdown.util.SdkContext;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.PackageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.util.Map;

/**
 * 查询文件更新信息
 */
public class FileCheckUpdateInfo implements DownloadEventListener {
    /**
     * The package whose installed versionCode serves as the local version when useTencentApp is
     * set.
     */
    public static final String TENCENT_MINIAPP_NAME = "com.tencent.qqlivehuawei";

    /**
     * 引入 sdk 包更新的参数，config id，请求头和参数。
     */
    private Map<String, String> params;

    private Map<String, String> headers;

    private String configId;

    private IQueryFileConfigListener queryListener;

    private Context context;

    private CheckConfigInfo descConfig;

    private CheckConfigInfo sdkConfig;

    private DownloadSdkBIInfo biInfo;

    private String fileName;

    private DownloadBIListener biListener;

    /** 是否以腾讯视频应用的版本作为本地版本 */
    private final boolean useTencentApp;

    /** 配置下发的sdk版本号 */
    private int version;

    public FileCheckUpdateInfo(Context mContext, String configId, Map<String, String> params,
                               Map<String, String> headers, boolean useTencentApp,
                               IQueryFileConfigListener queryConfigInfoListener) {
        this.context = mContext;
        this.configId = configId;
        this.queryListener = queryConfigInfoListener;
        this.params = params;
        this.headers = headers;
        this.useTencentApp = useTencentApp;
    }

    public void queryConfigInformation() {
        biInfo = new DownloadSdkBIInfo();
        long startTime = System.currentTimeMillis();
        biInfo.setStartTime(String.valueOf(startTime));
        biInfo.setMethodType("post");
        if (null != configId) {
            Uri uri = Uri.parse(configId);
            biInfo.setDomain(UrlUtils.gethostname(configId));
            String path = uri.getPath();
            if (path != null) {
                biInfo.setInterfaces(path.substring(0, (path.lastIndexOf("/") + 1)));
                biInfo.setConfigureId(path.substring(path.lastIndexOf("/") + 1));
            }
        }
        CheckConfigListener listener = new CheckConfigListener() {
            @Override
            public void success(Object obj) {
                Logger.i("APLG_FileCheckUpdateInfo", "file, queryConfigInformation is success");
                // Reported as HTTP 200 with result "0" before the payload is checked, so a null or
                // incomplete config still counts as a successful request in BI.
                reportBIInfo("200", null, "0");
                if (null == queryListener) {
                    Logger.e("APLG_FileCheckUpdateInfo", "file, queryConfigInfoListener is null");
                    return;
                }
                if (obj == null) {
                    Logger.w("APLG_FileCheckUpdateInfo", "file, config info is null");
                    queryListener.queryFailure(ErrorCode.CONFIG_INFO_NOT_EXIST);
                    return;
                }
                if (obj instanceof Map) {
                    Map<String, CheckConfigInfo> data = (Map<String, CheckConfigInfo>) obj;
                    descConfig = data.get("player_desc");
                    sdkConfig = data.get("player_sdk");
                    if (null == descConfig || null == sdkConfig) {
                        Logger.w("APLG_FileCheckUpdateInfo", "config info is error");
                        queryListener.queryFailure(ErrorCode.CONFIG_INFO_LACK);
                        return;
                    }
                    // A non-numeric version parses to 0, which never exceeds a local version of 0
                    // or more, so no download starts.
                    version = MathUtils.parseInt(sdkConfig.getVer(), 0);
                    // 检查sdk本地版本是否需要更新
                    checkLocalVersion(useTencentApp);
                }
            }

            @Override
            public void failure(String errorCode, String errorMsg) {
                Logger.e("APLG_FileCheckUpdateInfo",
                    "file, queryConfigInformation is failure, errorMsg == " + errorMsg);
                // The code string from the thread, such as "1404" for HTTP 404 or "9999", is
                // converted to an int with CastUtils.castToInt.
                reportBIInfo(errorCode, errorMsg, "100004");
                if (null != queryListener) {
                    queryListener.queryFailure(CastUtils.castToInt(errorCode));
                }
            }
        };
        ThreadPoolUtil.submit(new CheckConfigInfoThread(DownloadUtils.getSelfUuid(), configId, listener, params,
            headers));
    }

    /**
     * 检查本地sdk版本是否需要更新
     */
    private void checkLocalVersion(boolean useTencentApp) {
        int localVersion = 0;
        // 腾讯视频应用
        if (useTencentApp) {
            PackageInfo packageInfo = PackageUtils.getApkPackageInfo(TENCENT_MINIAPP_NAME);
            if (packageInfo == null) {
                Logger.i("APLG_FileCheckUpdateInfo", "tencent packageInfo is null");
            } else {
                localVersion = packageInfo.versionCode;
            }
            // An app that is not installed leaves localVersion at 0. For example, config 120
            // against installed 118 goes on to download, while 118 against 118 reports
            // querySuccess(null, false).
            if (version <= localVersion) {
                queryListener.querySuccess(null, false);
                return;
            }
        } else {
            // When no cached SdkInfo exists for this configId, the check falls through to a
            // download whatever the version.
            SdkInfo sdkInfo = SdkInfoCacheUtil.getInstance().getSdkInfoCache(configId);
            if (sdkInfo != null) {
                localVersion = sdkInfo.getVersion();
                if (version <= localVersion) {
                    queryListener.querySuccess(sdkInfo, false);
                    return;
                }
            }
        }
        // Reached only when the configured version is greater than the local one, or when there is
        // no cache entry in the non-app branch.
        downloadSdk();
    }

    /**
     * 下载sdk描述文件
     */
    private void downloadSdk() {
        if (StringUtils.isEmpty(descConfig.getDownloadUrl())) {
            Logger.w("APLG_FileCheckUpdateInfo", "desc download url is null");
            queryListener.queryFailure(ErrorCode.CONFIG_INFO_LACK);
            return;
        }
        // The last URL segment, such as "desc_v2.json" from ".../files/desc_v2.json". It is kept
        // in a field because onCompleted reads the downloaded file by this name.
        fileName = descConfig.getDownloadUrl().substring(descConfig.getDownloadUrl().lastIndexOf("/") + 1);
        SdkInfo sdkInfo = new SdkInfo();
        sdkInfo.setSdkDownloadUrl(descConfig.getDownloadUrl());
        sdkInfo.setSignature(descConfig.getSignature());
        sdkInfo.setVersion(MathUtils.parseInt(descConfig.getVer(), 0));
        sdkInfo.setFileName(fileName);
        // Marks this download as the desc JSON. onCompleted sets it to false on the resulting
        // SdkInfo for the package itself.
        sdkInfo.setDownloadJson(true);
        // Passes this object to receive the progress, completion and error callbacks below.
        HiSdkDownloadUtil.download(SdkContext.getFilePath(), sdkInfo, this, context);
    }

    /**
     * 上报biInfo
     *
     * @param code 请求状态码
     * @param msg 请求错误消息
     * @param resultCode 结果码
     */
    private void reportBIInfo(String code, String msg, String resultCode) {
        // biInfo is null only if a report happens before queryConfigInformation. With no
        // biListener set, the data is filled in but not sent.
        if (null != biInfo) {
            biInfo.setEndTime(String.valueOf(System.currentTimeMillis()));
            biInfo.setHttpCode(code);
            biInfo.setErrorMsg(msg);
            biInfo.setResultCode(resultCode);
        }
        if (null != biListener) {
            biListener.onGetConfig(biInfo);
        }
    }

    @Override
    public void onProgressUpdate(int percent) {
        // Logs only the start and the end of the download, to avoid a log line per percent.
        if (percent == 0 || percent == 100) {
            Logger.i("APLG_FileCheckUpdateInfo", "onProgressUpdate = " + percent);
        }
    }

    @Override
    public void onCompleted(SdkInfo sdkInfo) {
        Logger.i("APLG_FileCheckUpdateInfo", "onCompleted");
        if (queryListener == null) {
            Logger.e("APLG_FileCheckUpdateInfo", "queryConfigInfoListener is null");
            return;
        }
        // 从下载的缓存文件中获取SdkInfo
        String json = DownloadFileUtil.getJsonFromFile(fileName);
        // The desc file supplies the remaining SdkInfo fields. The download URL, file name,
        // version and signature are then overwritten from the sdk config entry.
        SdkInfo sdk = JSON.parseObject(json, SdkInfo.class);
        if (sdkConfig == null || sdk == null) {
            Logger.w("APLG_FileCheckUpdateInfo", "config info or sdk info is null");
            queryListener.queryFailure(ErrorCode.CONFIG_INFO_NOT_EXIST);
            return;
        }
        sdk.setConfigId(configId);
        String sdkDownloadUrl = sdkConfig.getDownloadUrl();
        if (StringUtils.isEmpty(sdkDownloadUrl)) {
            Logger.w("APLG_FileCheckUpdateInfo", "file download url is null");
            queryListener.queryFailure(ErrorCode.CONFIG_INFO_LACK);
            return;
        }
        sdk.setSdkDownloadUrl(sdkDownloadUrl);
        sdk.setFileName(sdkDownloadUrl.substring(sdkDownloadUrl.lastIndexOf("/") + 1));
        // Uses the version from the sdk config entry, parsed in the success callback, rather than
        // the one read from the desc file.
        sdk.setVersion(this.version);
        sdk.setSignature(sdkConfig.getSignature());
        sdk.setDownloadJson(false);
        // true tells the caller that an update is available.
        queryListener.querySuccess(sdk, true);
    }

    @Override
    public void onError(int errorCode) {
        Logger.e("APLG_FileCheckUpdateInfo", "file, errorCode = " + errorCode);
        if (null != queryListener) {
            // Download error codes are passed through unchanged.
            queryListener.queryFailure(errorCode);
        }
    }

    public void setBIListener(DownloadBIListener listener) {
        this.biListener = listener;
    }
}
