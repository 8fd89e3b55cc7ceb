/*
 * Packs an app download request into a JSON object and hands it to the asynchronous remote caller
 * under one of two API names: one starts a download and one reserves it. Both public methods
 * follow the same order. buildContentJson creates the object holding the raw "content" string, and
 * fillDownloadParams adds server parameters, monitors, the serialized record and the unique id.
 * The JSON text then goes to AsyncRemoteCaller with the listener and result class. If building the
 * JSON throws, no remote call is made and the listener gets an error response under the same API
 * name.
 */
package com.huawei.openalliance.ad.ppskit.download.app;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.ApiResponse;
import com.huawei.openalliance.ad.ppskit.AsyncRemoteCaller;
import com.huawei.openalliance.ad.ppskit.EventListener;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.LogMasker;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppDownloadTask 任务api
 *
 */
public class AppDownloadApi {
    private static final String TAG = "ApReDnApi";

    private static final String RESERVE_DOWNLOAD_APP = "reserveDownloadApp";

    private static final String START_FAT_DOWNLOAD_APP = "startFatDownloadApp";

    /**
     * The returned object has the single key "content"; the unmasked content string is logged only
     * when debug logging is on.
     */
    private static JSONObject buildContentJson(final String content)
            throws JSONException {
        JSONObject result = new JSONObject();
        if (AdLogger.isDebugEnable()) {
            AdLogger.debug(TAG, "appDownloadTask: %s", content);
        }
        result.put("content", content);
        return result;
    }

    private static void fillDownloadParams(Context context, ContentRecord contentRecord,
                                           String uniqueId, JSONObject content) throws JSONException {
        // A null record leaves only "content" in the object, so the remote call still goes out but
        // without paramFromServer, monitor, contentRecord or unique_id.
        if (contentRecord == null) {
            return;
        }
        String pfs = contentRecord.getParamFromServer(context);
        content.put("paramFromServer", pfs);
        // Monitors are serialized to JSON text and stored as a string value, not as a nested
        // object.
        String monitorStr = JsonUtils2.toJson(contentRecord.getMonitors(context));
        content.put("monitor", monitorStr);
        if (AdLogger.isDebugEnable()) {
            AdLogger.debug(TAG, "pfs: %s", LogMasker.mask(pfs));
            AdLogger.debug(TAG, "monitors: %s", LogMasker.mask(monitorStr));
        }
        String contentRecordStr = JsonUtils2.toJson(contentRecord);
        content.put("contentRecord", contentRecordStr);
        content.put("unique_id", uniqueId);
        // This info-level log always runs for a non-null record, so the record text is masked here
        // even outside debug mode.
        AdLogger.info(TAG, "content: %s", LogMasker.mask(contentRecordStr));
    }

    /**
     * Logs the message as a warning and, when a listener is given, delivers an ApiResponse with
     * code -1 and that message under the API name; with a null listener the failure is only
     * logged.
     */
    private static <T> void reportDownloadError(EventListener<T> listener, String message, String api) {
        AdLogger.warn(TAG, message);
        if (listener != null) {
            ApiResponse<T> err = new ApiResponse<>();
            err.setCode(-1);
            err.setMessage(message);
            listener.onResult(api, err);
        }
    }

    /**
     * 启动下载应用。
     *
     * @param context 上下文
     * @param source  下载任务内容
     * @param listener 结果回调
     * @param clz 结果类型
     * @param <T> 结果类型
     */
    public static <T> void startFatDownload(Context context, String source, ContentRecord contentRecord,
                                            String uniqueId, EventListener<T> listener, Class<T> clz) {
        try {
            JSONObject params = buildContentJson(source);
            fillDownloadParams(context, contentRecord, uniqueId, params);
            AsyncRemoteCaller.getInstance(context).call(START_FAT_DOWNLOAD_APP,
                    params.toString(), listener, clz);
        } catch (JSONException e) {
            // Reached only when building the parameters throws JSONException, so the remote call
            // is skipped and the listener learns of it from the error response.
            reportDownloadError(listener, "startDownload JSONException", START_FAT_DOWNLOAD_APP);
        }
    }

    /**
     * 预约下载应用。
     *
     * @param context 上下文
     * @param contentId 下载任务内容
     * @param listener 结果监听器
     * @param clz 结果类型
     * @param <T> 结果类型
     */
    public static <T> void reserveDownload(Context context, String contentId, ContentRecord contentRecord,
                                           String uniqueId, EventListener<T> listener, Class<T> clz) {
        try {
            // Here the content id, rather than a task description, fills the "content" key.
            JSONObject params = buildContentJson(contentId);
            fillDownloadParams(context, contentRecord, uniqueId, params);
            AsyncRemoteCaller.getInstance(context).call(RESERVE_DOWNLOAD_APP,
                    params.toString(), listener, clz);
        } catch (JSONException e) {
            reportDownloadError(listener, "reserveDownloadApp JSONException", RESERVE_DOWNLOAD_APP);
        }
    }
}
