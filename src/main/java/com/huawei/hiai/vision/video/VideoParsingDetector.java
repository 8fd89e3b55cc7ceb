/*
 * Runs video parsing through a VideoAnalyzer and either hands each VideoParsing result to a
 * VisionCallback (async) or copies it into a VideoParsing the caller supplies (sync, when the
 * callback is null). detect, videoSemanticDetect and videoMultiDetect all go through videoDetect
 * with a type of 0, 1 or 2, which is stored and later picks the value getAPIID returns.
 * detectContinue, stopDetect and decreaseDetect run their own checks. A configuration must be set
 * through setVideoParsingConfig first, because every detection method gives 101 while it is null.
 * setVideoConfig rebuilds the analyzer configuration from the current process mode on each call.
 */
package com.huawei.hiai.vision.video;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.visionkit.common.EngineInfo;
import com.huawei.hiai.vision.visionkit.common.Video;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.video.VideoAnalysisConfiguration;
import com.huawei.hiai.vision.visionkit.video.VideoAnalyzeResult;
import com.huawei.hiai.vision.visionkit.video.VideoParsing;
import com.huawei.hiai.vision.visionkit.video.VideoParsingConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * VideoParsingDetector
 */
public class VideoParsingDetector extends VisionBase {
    private static final String TAG = "VideoParsingDetector";

    private static final int MAX_DETECT_TIME = 10 * 60 * 1000;

    /**
     * Holds the type from the last videoDetect call or from the last setVideoParsingConfig,
     * whichever ran later; getAPIID reads it, and detectContinue and stopDetect leave it
     * unchanged.
     */
    private int videoType = 0;

    /**
     * Null until setVideoParsingConfig runs; each detection method checks it before calling
     * setVideoConfig, which reads it without a null check.
     */
    private VideoParsingConfiguration visionConfiguration;

    private VideoAnalyzer videoAnalyzer;

    /**
     * VideoParsingDetector构造函数
     *
     * @param context context
     */
    public VideoParsingDetector(Context context) {
        super(context);
        // A single analyzer serves every call on this detector; setVideoConfig overwrites its
        // configuration before each use.
        videoAnalyzer = new VideoAnalyzer(context);
    }

    /**
     * Builds the callback used by the detection paths and by stopDetect. When isContinue is true,
     * the callback is seeded with videoParsing.toBundle() so analysis resumes from earlier data;
     * otherwise it gets an empty Bundle. In sync mode (cb null) results are copied field by field
     * into videoParsing, so that object must be non-null; videoDetect returns 200 before reaching
     * here if it is not.
     */
    private AnalyzerCallback<VideoParsing> getAnalyzerCallback(final VideoParsing videoParsing,
                                                               final VisionCallback<VideoParsing> cb, final boolean isContinue, final int[] resultCode, int videoType) {
        final boolean isAsync = cb != null;
        AnalyzerCallback<VideoParsing> analyzerCallback =
                new AnalyzerCallback<VideoParsing>(isContinue, isContinue ? videoParsing.toBundle() : new Bundle(),
                        resultCode, cb, videoType) {
            @Override
            public void onResult(VideoAnalyzeResult result) {
                HiAILog.i(TAG, "onResult-");
                if (result == null) {
                    onError(101);
                    HiAILog.i(TAG, "onResult == null");
                    return;
                }
                // Slot 2 matches the only detect type setVideoConfig registers; if the slot holds
                // anything other than a VideoParsing, it is reported through onError(101).
                Object object = result.getSingleResult(2).get();
                if (object instanceof VideoParsing) {
                    VideoParsing videoParsingData = (VideoParsing) object;
                    if (isAsync) {
                        cb.onResult(videoParsingData);
                    } else {
                        // Sync callers receive nothing from a return value except a code, so the
                        // data is copied into the object they passed in.
                        videoParsing.setVideoLabels(videoParsingData.getVideoLabels());
                        videoParsing.setInterval(videoParsingData.getInterval());
                        videoParsing.setTimeStamp(videoParsingData.getTimeStamp());
                        videoParsing.setMidResult(videoParsingData.getMidResult());
                        videoParsing.setMidScore(videoParsingData.getMidScore());
                        videoParsing.setFeatureMap(videoParsingData.getFeatureMap());
                        videoParsing.setMidFaceFeatures(videoParsingData.getMidFaceFeatures());
                        videoParsing.setMidFaceInfos(videoParsingData.getMidFaceInfos());
                        videoParsing.setFaceCluster(videoParsingData.getFaceCluster());
                        videoParsing.setFaces(videoParsingData.getFaces());
                        videoParsing.setFaceFeatures(videoParsingData.getFaceFeatures());
                    }
                    // Written through the array shared with runVideoAnylyzer, which reads it back
                    // as its return value.
                    resultCode[0] = 0;
                } else {
                    onError(101);
                    HiAILog.i(TAG, "onError-object instanceof VideoParsing");
                }
            }
        };
        return analyzerCallback;
    }

    /**
     * Returns resultCode[0] as it stands when detect returns; it starts at 0 and the success
     * branch of the callback also writes 0.
     */
    private int runVideoAnylyzer(Video video, VideoParsing videoParsing, VisionCallback<VideoParsing> cb,
                                 final boolean isContinue, int videoType) throws IOException {
        final int[] resultCode = {0};
        videoAnalyzer.detect(video, getAnalyzerCallback(videoParsing, cb, isContinue, resultCode, videoType));
        return resultCode[0];
    }

    private void setVideoConfig() {
        HiAILog.d(TAG, "setVideoConfig");
        ArrayList<Integer> detectTypeList = new ArrayList<>();
        // Only type 2 is requested, the same key the callback reads with getSingleResult(2).
        detectTypeList.add(2);
        // The process mode comes from the current configuration; stopDetect and decreaseDetect
        // reject mode 0 before reaching this.
        VideoAnalysisConfiguration configuration = (new VideoAnalysisConfiguration.Builder()
                .setProcessMode(visionConfiguration.getProcessMode()))
                .setDetectTypeList(detectTypeList)
                .build();
        videoAnalyzer.setVideoConfiguration(configuration);
    }

    private int videoDetect(Video video, VideoParsing videoParsing, VisionCallback<VideoParsing> cb, int videoType)
            throws IOException {
        // Stored before any check, so getAPIID reflects the requested type even when this call
        // then fails.
        this.videoType = videoType;
        // Must come before setVideoConfig, which dereferences the configuration.
        if (visionConfiguration == null) {
            if (cb != null) {
                cb.onError(101);
            }
            HiAILog.e(TAG, "VideoParsingDetector configuration is null");
            return 101;
        }
        setVideoConfig();
        boolean isAsync = cb != null;
        // A sync call needs a target object for the results; with no callback to notify, 200 is
        // only returned.
        if (!isAsync && videoParsing == null) {
            return 200;
        }
        int ret = prepare();
        // A prepare failure reaches cb only in async mode, but its code is returned in both modes.
        if (0 != ret) {
            if (isAsync) {
                HiAILog.e(TAG, "VideoParsingDetector prepare error");
                cb.onError(ret);
            }
            return ret;
        }
        HiAILog.d(TAG, "VideoParsingDetector run analyzer");
        // isContinue is false, so the callback starts from an empty Bundle rather than earlier
        // results.
        return runVideoAnylyzer(video, videoParsing, cb, false, videoType);
    }

    /**
     * 视频减量
     *
     * @param video video
     * @param cb    cb
     * @throws IOException IOException
     */
    public void decreaseDetect(Video video, final VisionCallback<VideoParsing> cb) throws IOException {
        HiAILog.i(TAG, "VideoParsingDetector decreaseDetect begin!!!");
        // Both arguments are required. A missing video with a callback present is reported as
        // onError(200); a missing callback is only logged.
        if ((cb == null) || (video == null)) {
            if (cb != null) {
                cb.onError(200);
            }
            HiAILog.i(TAG, "VideoParsingDetector decreaseDetect error");
            return;
        }
        // Process mode 0 is rejected with 101 here, the same rule stopDetect applies.
        if (visionConfiguration == null
                || visionConfiguration.getProcessMode() == 0) {
            cb.onError(101);
            HiAILog.i(TAG, "VideoParsingDetector stopDetect decreaseDetect error");
            return;
        }
        setVideoConfig();
        // Starts at -1, and the onResult below never writes it; this method returns nothing, so
        // the value is not read here.
        int[] resultCode = {-1};
        videoAnalyzer.decreaseDetect(video, new AnalyzerCallback<VideoParsing>(false, null, resultCode, cb) {
            @Override
            public void onResult(VideoAnalyzeResult result) {
                HiAILog.i(TAG, "decreaseDetect onResult");
                // Passes null whatever the result holds, so the caller learns only that the
                // decrease finished.
                cb.onResult(null);
            }
        });
    }

    /**
     * 视频解析
     *
     * @param video       video
     * @param videoParsing videoParsing
     * @param cb          cb
     * @return int int
     * @throws IOException IOException
     */
    public int detect(Video video, VideoParsing videoParsing, VisionCallback<VideoParsing> cb) throws IOException {
        HiAILog.d(TAG, "run detect");
        // Type 0 selects the default branch of getAPIID, which returns 662534.
        return videoDetect(video, videoParsing, cb, 0);
    }

    /**
     * 视频继续解析
     *
     * @param video       video
     * @param videoParsing videoParsing
     * @param cb          cb
     * @return int int
     * @throws IOException IOException
     */
    public int detectContinue(Video video, VideoParsing videoParsing, VisionCallback<VideoParsing> cb)
            throws IOException {
        HiAILog.i(TAG, "continueDetect begin!!!");
        // A callback is mandatory here, so this path is always async and results go only to cb.
        if ((cb == null) || (videoParsing == null)) {
            if (cb != null) {
                cb.onError(200);
            }
            HiAILog.i(TAG, "detectContinue error");
            return 200;
        }
        if (visionConfiguration == null) {
            cb.onError(101);
            HiAILog.e(TAG, "detectContinue configuration is null");
            return 101;
        }
        // Unlike videoDetect, this does not update the videoType field, so getAPIID keeps
        // returning whatever the last call set.
        setVideoConfig();
        int ret = prepare();
        if (0 != ret) {
            cb.onError(ret);
            return ret;
        }
        // isContinue is true, so the callback is seeded with videoParsing's bundle; the type
        // passed is 0.
        return runVideoAnylyzer(video, videoParsing, cb, true, 0);
    }

    /**
     * getAPIID
     *
     * @return int
     */
    @Override
    public int getAPIID() {
        HiAILog.d(TAG, "getAPIID-" + videoType);
        // Example: after videoSemanticDetect videoType is 1, giving 662535; after videoMultiDetect
        // it is 2, giving 662536; 0 or any other value gives 662534.
        if (videoType == 1) {
            return 662535;
        } else if (videoType == 2) {
            return 662536;
        } else {
            return 662534;
        }
    }

    /**
     * VideoParsingConfiguration
     *
     * @return VisionConfiguration
     */
    @Override
    public VisionConfiguration getConfiguration() {
        HiAILog.d(TAG, "VideoParsingDetector getConfiguration");
        return visionConfiguration;
    }

    /**
     * get engine type
     *
     * @return engine type
     */
    @Override
    public int getEngineType() {
        HiAILog.d(TAG, "VideoParsingDetector getEngineType");
        return -2;
    }

    /**
     * get plugin request
     *
     * @return plugin request list
     */
    @Override
    public List<PluginRequest> getPluginRequest() {
        List<PluginRequest> plugins = new ArrayList<>(1);
        // One request with the same id that getAPIID returns for type 0, whatever videoType
        // currently is.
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
            HiAILog.d(TAG, "VideoParsing getVersion");
            return engineInfo.getVersion();
        }
        // Returns 101 when getEngineInfo yields null.
        return 101;
    }

    /**
     * 配置参数更新
     *
     * @param configuration configuration
     */
    public void setVideoParsingConfig(VideoParsingConfiguration configuration) {
        // A null argument falls back to the builder's defaults, so the field is never null after
        // this call.
        if (configuration == null) {
            HiAILog.d(TAG, "setVideoConfiguration configuration is null ");
            visionConfiguration = new VideoParsingConfiguration.Builder().build();
        } else {
            visionConfiguration = configuration;
        }
        // Takes the type from the configuration; a later videoDetect call overwrites it again.
        videoType = visionConfiguration.getVideoType();
    }

    /**
     * 视频停止
     *
     * @param video video
     * @param cb    cb
     * @throws IOException IOException
     */
    public void stopDetect(Video video, VisionCallback<VideoParsing> cb) throws IOException {
        HiAILog.i(TAG, "VideoParsingDetector stopDetect begin!!!");
        if ((cb == null) || (video == null)) {
            if (cb != null) {
                cb.onError(200);
            }
            HiAILog.i(TAG, "VideoParsingDetector stopDetect error");
            return;
        }
        if (visionConfiguration == null
                || visionConfiguration.getProcessMode() == 0) {
            cb.onError(101);
            HiAILog.i(TAG, "VideoParsingDetector stopDetect Configuration error");
            return;
        }
        setVideoConfig();
        boolean isContinue = false;
        int[] resultCode = {0};
        // videoParsing is passed as null, and cb is non-null at this point, so the callback always
        // takes the async branch and never touches that null.
        videoAnalyzer.stopDetect(video, getAnalyzerCallback(null, cb, isContinue, resultCode, 0));
    }

    /**
     * 视频多维度信息解析
     *
     * @param video       video
     * @param videoParsing videoParsing
     * @param cb          cb
     * @return int int
     * @throws IOException IOException
     */
    public int videoMultiDetect(Video video, VideoParsing videoParsing, VisionCallback<VideoParsing> cb)
            throws IOException {
        HiAILog.d(TAG, "run videoMultiDetect");
        // Type 2 makes getAPIID return 662536 afterwards.
        return videoDetect(video, videoParsing, cb, 2);
    }

    /**
     * 视频语义检测
     *
     * @param video       video
     * @param videoParsing videoParsing
     * @param cb          cb
     * @return int int
     * @throws IOException IOException
     */
    public int videoSemanticDetect(Video video, VideoParsing videoParsing, VisionCallback<VideoParsing> cb)
            throws IOException {
        HiAILog.d(TAG, "run videoSemanticDetect");
        // Type 1 makes getAPIID return 662535 afterwards.
        return videoDetect(video, videoParsing, cb, 1);
    }
}
