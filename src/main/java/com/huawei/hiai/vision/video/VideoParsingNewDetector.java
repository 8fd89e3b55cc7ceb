/*
 * Runs video parsing as blocking calls on the vision service and returns each outcome as a
 * JSONObject instead of using callbacks. detect and detectContinue go through detectAndContinue,
 * which validates the video, prepares the service, configures and prepares the VideoAnalyzer with
 * process mode 0, then sends a Bundle built by getBundle. detectStop and detectDecrease go through
 * detectStopDecrease, which validates the video and sends a stop Bundle without any prepare step.
 * A failure returns the object built by assemblerResultCode; a parsed service reply that lacks
 * resultCode gets 0 added. The stored configuration is read back only by getConfiguration, and
 * videoType only by the log line in getAPIID.
 */
package com.huawei.hiai.vision.video;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.common.EngineInfo;
import com.huawei.hiai.vision.visionkit.common.Video;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.video.VideoAnalysisConfiguration;
import com.huawei.hiai.vision.visionkit.video.VideoParsing;
import com.huawei.hiai.vision.visionkit.video.VideoParsingConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VideoParsingNewDetector
 */
public class VideoParsingNewDetector extends VisionBase {
    private static final String TAG = "VideoParsingNewDetector";

    private static final int MAX_DETECT_TIME = 10 * 60 * 1000;

    /**
     * 60 * 60 * 1000 = 3,600,000, passed as the upper limit to checkVideoValid, with
     * VIDEO_LENGTH_LIMIT_MIN (0) as the lower one.
     */
    private static final int VIDEO_LENGTH_LIMIT_MAX = 60 * 60 * 1000;

    private static final int VIDEO_LENGTH_LIMIT_MIN = 0;

    /**
     * Copied from the configuration in setVideoParsingConfig; only getAPIID's log message reads
     * it.
     */
    private int videoType = 0;

    private VideoParsingConfiguration visionConfiguration;

    private VideoAnalyzer videoAnalyzer;

    /**
     * VideoParsingNewDetector构造函数
     *
     * @param context context
     */
    public VideoParsingNewDetector(Context context) {
        super(context);
        mPrivatePluginServiceFlag = true;

        videoAnalyzer = new VideoAnalyzer(context);
    }

    /**
     * Shared body of detect and detectContinue. Each check stops at the first failure and returns
     * its code as JSON: 200 for an invalid video, then the prepare code, the analyzer's prepare
     * status, and 101 for an empty or unparseable reply.
     */
    private JSONObject detectAndContinue(Video video, VideoParsing videoParsing, boolean isContinue)
            throws IOException {
        JSONObject result;
        ArrayList<Integer> detectTypeList = new ArrayList<>();
        detectTypeList.add(2);
        // checkVideoValid reports 210 for a usable video
        if (video == null
                || video.checkVideoValid(getContext(), VIDEO_LENGTH_LIMIT_MAX, VIDEO_LENGTH_LIMIT_MIN)
                != 210) {
            HiAILog.e(TAG, "VideoParsingNewDetector continueOld input error!");
            result = assemblerResultCode(200);
            return result;
        }
        // The service is prepared before the analyzer. This class's prepare returns 521 if
        // initVisionService fails.
        int ret = prepare();
        if (0 != ret) {
            HiAILog.e(TAG, "VideoParsingNewDetector continueOld service error");
            result = assemblerResultCode(ret);
            return result;
        } else {
            HiAILog.e(TAG, "VideoParsingNewDetector status " + ret);
        }
        // Mode 0 is fixed here and does not depend on visionConfiguration, so
        // setVideoParsingConfig has no effect on this path.
        VideoAnalysisConfiguration configuration = (new VideoAnalysisConfiguration.Builder()
                .setProcessMode(0))
                .setDetectTypeList(detectTypeList)
                .build();
        videoAnalyzer.setVideoConfiguration(configuration);
        // The analyzer is prepared only after its configuration is set; a non-zero status is
        // returned as the result code.
        int analyzerStatus = videoAnalyzer.prepare();
        if (0 != analyzerStatus) {
            HiAILog.e(TAG, "VideoParsingNewDetector analyzerPrepare error");
            return assemblerResultCode(analyzerStatus);
        }
        try {
            // videoParsing is read only when isContinue is true, which is why detect can pass null
            // with false.
            Bundle configBundle = getBundle(video, videoParsing, isContinue, detectTypeList);
            AnnotateResult annotateResult =
                    service.visionDetectVideoAnalysisContinue(video.getPath(), configBundle, null);
            if (annotateResult == null || annotateResult.getResult() == null) {
                HiAILog.e(TAG, "VideoParsingNewDetector result == null");
                return assemblerResultCode(101);
            } else {
                HiAILog.e(TAG, "VideoParsingNewDetector result-" + annotateResult.getResult());
                JSONObject jsonObject = new JSONObject(annotateResult.getResult());
                // A reply without resultCode is treated as success 0, so callers can always read
                // that key from a parsed reply.
                if (!jsonObject.has("resultCode")) {
                    HiAILog.e(TAG, "VideoParsingNewDetector result code = 0");
                    jsonObject.put("resultCode", 0);
                }
                return jsonObject;
            }
        } catch (RemoteException e) {
            HiAILog.e(TAG, "VideoParsingNewDetector error: " + e.getMessage());
        } catch (JSONException e) {
            HiAILog.e(TAG, "convert json error: " + e.getMessage());
        }
        // Reached after a RemoteException or JSONException; both end as 101.
        return assemblerResultCode(101);
    }

    /**
     * Shared by detectStop and detectDecrease, which differ only in isDecrease. Unlike
     * detectAndContinue, it calls neither prepare nor the analyzer and goes straight to the
     * service.
     */
    private JSONObject detectStopDecrease(Video video, boolean isDecrease) throws IOException {
        ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(2);
        if (video == null
                || video.checkVideoValid(getContext(), VIDEO_LENGTH_LIMIT_MAX, VIDEO_LENGTH_LIMIT_MIN) != 210) {
            HiAILog.e(TAG, "VideoParsingNewDetector input error!");
            return assemblerResultCode(200);
        }
        try {
            Bundle configBundle = new Bundle();
            configBundle.putIntegerArrayList("video_analysis_type_list", typeList);
            configBundle.putString("video_input", video.getPath());
            configBundle.putInt("stop_type", 1);
            // Two separate flags: video_decrease comes from the caller (true only for
            // detectDecrease), while video_decrease_type comes from the Video itself.
            configBundle.putBoolean("video_decrease", isDecrease);
            configBundle.putBoolean("video_decrease_type", video.isDecrease());
            AnnotateResult result =
                    service.visionDetectVideoAnalysisStop(video.getPath(), configBundle, null);
            // Serialized with Gson before the null check, so a null result is logged as the text
            // null.
            HiAILog.e(TAG, "VideoParsingNewDetector onResult" + new Gson().toJson(result));
            if (result == null || result.getResult() == null) {
                HiAILog.e(TAG, "VideoParsingNewDetector get null result from service");
                return assemblerResultCode(101);
            } else {
                JSONObject jsonObject = new JSONObject(result.getResult());
                if (!jsonObject.has("resultCode")) {
                    HiAILog.e(TAG, "VideoParsingNewDetector result code = 0");
                    jsonObject.put("resultCode", 0);
                }
                return jsonObject;
            }
        } catch (RemoteException e) {
            HiAILog.e(TAG, "VideoParsingNewDetector error: " + e.getMessage());
        } catch (JSONException e) {
            HiAILog.e(TAG, "VideoParsingNewDetector convert json error: " + e.getMessage());
        }
        return assemblerResultCode(101);
    }

    /**
     * video_analyze is added only when isContinue is true, so videoParsing may be null otherwise;
     * video_parsing_type is always 0.
     */
    private Bundle getBundle(Video video, VideoParsing videoParsing, boolean isContinue,
                             ArrayList<Integer> detectTypeList) {
        Bundle configBundle = new Bundle();
        configBundle.putIntegerArrayList("video_analysis_type_list", detectTypeList);
        configBundle.putBoolean("video_decrease_type", video.isDecrease());
        if (isContinue) {
            configBundle.putBundle("video_analyze", videoParsing.toBundle());
        }
        configBundle.putBoolean("video_continue_type", isContinue);
        configBundle.putString("video_input", video.getPath());
        configBundle.putInt("video_parsing_type", 0);
        return configBundle;
    }

    /**
     * 视频解析
     *
     * @param video video
     * @return jsonObject
     * @throws IOException IOException
     */
    public JSONObject detect(Video video) throws IOException {
        HiAILog.e(TAG, "VideoParsingNewDetector detectNew deprecated");
        return detectAndContinue(video, null, false);
    }

    /**
     * 视频继续解析
     *
     * @param video video
     * @param videoParsing videoParsing
     * @return jsonObject
     * @throws IOException IOException
     */
    public JSONObject detectContinue(Video video, VideoParsing videoParsing) throws IOException {
        HiAILog.e(TAG, "VideoParsingNewDetector continueNew deprecated");
        // Checked here because getBundle calls toBundle on it when continuing.
        if (videoParsing == null) {
            HiAILog.e(TAG, "VideoParsingNewDetector videoParsing == null!");
            return assemblerResultCode(200);
        }
        return detectAndContinue(video, videoParsing, true);
    }

    /**
     * 视频减量
     *
     * @param video video
     * @return jsonObject
     * @throws IOException IOException
     */
    public JSONObject detectDecrease(Video video) throws IOException {
        HiAILog.e(TAG, "VideoParsingNewDetector detectDecrease");
        return detectStopDecrease(video, true);
    }

    /**
     * 视频停止
     *
     * @param video video
     * @return jsonObject
     * @throws IOException IOException
     */
    public JSONObject detectStop(Video video) throws IOException {
        HiAILog.e(TAG, "VideoParsingNewDetector detectStop");
        return detectStopDecrease(video, false);
    }

    /**
     * getAPIID
     *
     * @return int
     */
    @Override
    public int getAPIID() {
        HiAILog.d(TAG, "VideoParsingNewDetector getAPIID-" + videoType);
        // Always 662534 whatever videoType holds, unlike VideoParsingDetector, which varies the id
        // by type.
        return 662534;
    }

    /**
     * VideoParsingConfiguration
     *
     * @return VisionConfiguration
     */
    @Override
    public VisionConfiguration getConfiguration() {
        HiAILog.d(TAG, "VideoParsingNewDetector getConfiguration");
        return visionConfiguration;
    }

    /**
     * get engine type
     *
     * @return engine type
     */
    @Override
    public int getEngineType() {
        HiAILog.d(TAG, "VideoParsingNewDetector getEngineType");
        return 131087;
    }

    /**
     * get plugin request
     *
     * @return plugin request list
     */
    @Override
    public List<PluginRequest> getPluginRequest() {
        HiAILog.d(TAG, "VideoParsingNewDetector getPluginRequest");
        List<PluginRequest> plugins = new ArrayList<>(1);
        PluginRequest request = new PluginRequest(662534);
        plugins.add(request);
        return plugins;
    }

    /**
     * get version
     *
     * @return version
     */
    public int getVersion() {
        EngineInfo engineInfo = getEngineInfo();
        if (engineInfo != null) {
            HiAILog.d(TAG, "VideoParsingNewDetector getVersion");
            return engineInfo.getVersion();
        }
        return 101;
    }

    /**
     * prepare
     *
     * @return int
     */
    @Override
    public int prepare() {
        HiAILog.i(TAG, "VideoParsingNewDetector prepare");
        // The service must initialize first; 521 is returned on failure, and only then is the base
        // prepare run.
        if (!initVisionService(getContext())) {
            return 521;
        }
        return super.prepare();
    }

    /**
     * 配置参数更新
     *
     * @param configuration configuration
     */
    public void setVideoParsingConfig(VideoParsingConfiguration configuration) {
        // A null argument falls back to builder defaults, so the field is never null afterwards.
        if (configuration == null) {
            HiAILog.d(TAG, "VideoParsingNewDetector configuration is null ");
            visionConfiguration = new VideoParsingConfiguration.Builder().build();
        } else {
            visionConfiguration = configuration;
        }
        videoType = visionConfiguration.getVideoType();
    }
}
