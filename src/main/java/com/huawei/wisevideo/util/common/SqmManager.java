/*
 * Collects playback quality metrics for a player session and sends them through HiAnalyticsHelper
 * as four kinds of events: a start event, a play-summary event, a quality event and an error
 * event. Callers feed it timestamps, counters and identifiers through the setters while playback
 * runs. sqmReport then sends the start event before the end events, because the start step can
 * settle startResult, and the play-summary event depends on it. Per-event flags keep each event to
 * one send until resetSQM or setIsSqmReportedForOP clears them. The play-mode event list and the
 * error-reported flag are static, so they are shared by every instance. A background executor
 * refreshes the server IP from the volatile playUrl field.
 */
package com.huawei.wisevideo.util.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import com.huawei.wisevideo.util.hianalytics.HiAnalyticsData;
import com.huawei.wisevideo.util.hianalytics.HiAnalyticsHelper;
import com.huawei.wisevideo.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SqmManager {
    /**
     * Static, so once any instance sends the error event, no instance sends another until
     * setIsSqmReportedForErrorMessage(false) is called.
     */
    private static AtomicBoolean sqmErrorReported = new AtomicBoolean(false);
    /**
     * Static list shared by all instances; getPlayModeSwitchTrack drains it when the quality event
     * is built.
     */
    private static List<String> playModeEvents = new ArrayList<>();
    ScheduledExecutorService serverIpExecutor;
    private String cpsSpVolumeId = "";
    private String contentCode = "";
    private String spId = "";
    private String appId = "";
    /**
     * Volatile because the scheduled server-IP task reads it on the executor thread.
     */
    private volatile String playUrl = "";
    /**
     * -1 means the start outcome is not decided yet, 0 means the start succeeded, and any other
     * value is a failure code copied from playResultCode.
     */
    private int startResult = -1;
    private long playoutTime = 0;
    private String playResult = "";
    private int playResultCode = -1;
    private long playTime = 0;
    private long contentDuration = 0;
    private long playDuration = 0;
    private String playStartTime = "";
    private String playEndTime = "";
    private long startTime = 0;
    private int stallingCount = 0;
    private long stallingDuration = 0;
    private long stallingStartTime = 0;
    /**
     * Written by the executor thread and read when events are built, hence volatile.
     */
    private volatile String serverIP = "";
    private String dmpVersion = "";
    private String sdkVersion = "";
    private ArrayList<String> cdnInfos = new ArrayList<>();
    private boolean opReported = false;
    private boolean startReported = false;
    private boolean omReported = false;
    HiAnalyticsHelper analyticsHelper = HiAnalyticsHelper.getInstance();
    /**
     * Guards against scheduling the refresh task more than once; stopSetServerIp clears it.
     */
    private boolean serverIpScheduled = false;
    private int errorType = 0;
    private String errorMessage = "";
    private int errorScene = 0;
    private Context context;

    public SqmManager(Context context) {
        this.context = context;
    }

    /**
     * Clears the per-play metrics, the identifiers taken from the media ID, the CDN list and the
     * shared play-mode list. It leaves appId, playResultCode, serverIP and the version strings as
     * they are.
     */
    public void resetSQM() {
        this.startReported = false;
        this.opReported = false;
        this.omReported = false;
        this.playoutTime = 0;
        this.stallingStartTime = 0;
        this.stallingDuration = 0;
        this.stallingCount = 0;
        this.startTime = 0;
        this.playResult = null;
        this.playDuration = 0;
        this.playTime = 0;
        this.playUrl = "";
        this.playStartTime = "";
        this.playEndTime = "";
        this.startResult = -1;
        this.contentDuration = 0;
        this.cpsSpVolumeId = "";
        this.contentCode = "";
        this.spId = "";
        playModeEvents.clear();
        this.cdnInfos.clear();
        this.errorType = 0;
        this.errorScene = 0;
        this.errorMessage = "";
    }

    public void setErrorScene(int scene) {
        this.errorScene = scene;
    }

    public void setErrorType(int type) {
        this.errorType = type;
    }

    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    /**
     * Negative durations are stored as 0.
     */
    public void setContentDuration(long time) {
        if (time < 0) {
            this.contentDuration = 0;
        } else {
            this.contentDuration = time;
        }
    }

    public void setStartTime() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Adds the time since setStallingStartTime to the running total and stops the timer. For
     * example, a total of 200 with a start at 5000 and now at 5600 gives 800. Calling it again
     * before a new start changes nothing, because the start time is 0.
     */
    public void setStallingDuration() {
        if (this.stallingStartTime != 0) {
            this.stallingDuration = (this.stallingDuration + SystemClock.elapsedRealtime()) - this.stallingStartTime;
            this.stallingStartTime = 0;
        }
    }

    public String getAppName() {
        return Utils.getAppName(this.context);
    }

    public void setSdkVersion(String version) {
        this.sdkVersion = version;
    }

    /**
     * Gives "1.0|2.0" for sdk 1.0 and dmp 2.0, or just the sdk version when the dmp version is
     * empty.
     */
    private String getSdkInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.sdkVersion);
        sb.append("|");
        sb.append(this.dmpVersion);
        return this.dmpVersion.isEmpty() ? this.sdkVersion : sb.toString();
    }

    public void setDmpVersion(String version) {
        this.dmpVersion = version;
    }

    private String getEmuiVersion() {
        return String.valueOf(Utils.getEmuiVersion());
    }

    private String getAndroidVersion() {
        return SdkToolUtils.getAndroidVersion();
    }

    private String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Plain media IDs such as "contentCode=7&spId=3" are wrapped by StringTool.getUri into an http
     * URI so that their query parameters can be read. A parameter that is absent leaves the field
     * at its previous value.
     */
    public void setMediaID(String mediaId) {
        Logger.d("SqmManager", "setMediaID ");
        Uri uri = StringTool.getUri(mediaId);
        try {
            if (uri.getQueryParameter("spVolumeId") != null) {
                this.cpsSpVolumeId = uri.getQueryParameter("spVolumeId");
            }
            if (uri.getQueryParameter("contentCode") != null) {
                this.contentCode = uri.getQueryParameter("contentCode");
            }
            if (uri.getQueryParameter("spId") != null) {
                this.spId = uri.getQueryParameter("spId");
            }
            if (uri.getQueryParameter("appId") != null) {
                this.appId = uri.getQueryParameter("appId");
            }
        } catch (UnsupportedOperationException e) {
            Logger.e("SqmManager", "UnsupportedOperationException:" + e.getMessage());
        }
    }

    public void setPlayUrl(String playUrl) {
        if (playUrl == null || !playUrl.contains("?")) {
            this.playUrl = playUrl;
        } else {
            this.playUrl = playUrl.substring(0, playUrl.indexOf("?"));
        }
    }

    /**
     * Accumulates play time the same way setStallingDuration accumulates stalls. The start-time
     * baseline is zeroed, so each setStartTime call is counted once.
     */
    public void setPlayTime() {
        if (this.startTime != 0) {
            this.playTime = (this.playTime + SystemClock.elapsedRealtime()) - this.startTime;
            this.startTime = 0;
        }
    }

    public void setStartResult() {
        this.startResult = 0;
    }

    /**
     * Records only the first start time of a play; sqmReportForEnd clears it after the summary
     * event so the next play can set it again.
     */
    public void setPlayStartTime() {
        if (StringTool.isEmpty(this.playStartTime)) {
            this.playStartTime = Utils.getCurrentTime();
        }
    }

    /**
     * An end time is taken only while a start time exists.
     */
    public void setPlayEndTime() {
        if (!StringTool.isEmpty(this.playStartTime)) {
            this.playEndTime = Utils.getCurrentTime();
        }
    }

    /**
     * A positive duration counts as proof that the start succeeded, but only while the start
     * result is still undecided.
     */
    public void setPlayDuration(long playDuration) {
        if (playDuration > 0 && this.startResult == -1) {
            this.startResult = 0;
        }
        this.playDuration = playDuration;
    }

    /**
     * Stored as "playResult|reasonCode", for example "2|1001"; the reason code alone is kept for
     * sqmReportForStart.
     */
    public void setPlayResult(int playResult, int reasonCode) {
        this.playResultCode = reasonCode;
        this.playResult = playResult + "|" + reasonCode;
    }

    public void setPlayoutTime(long playoutTime) {
        this.playoutTime = playoutTime;
    }

    public void setStallingStartTime() {
        this.stallingStartTime = SystemClock.elapsedRealtime();
    }

    public void setStallingCount() {
        this.stallingCount += 1;
    }

    private String getDnsIp() {
        return Utils.getDnsIP(this.context);
    }

    /**
     * Keeps at most ten entries; when ten are held, the oldest is dropped before the new one is
     * added.
     */
    public void setCDNInfo(String cdnInfo) {
        if (this.cdnInfos != null) {
            if (this.cdnInfos.size() >= 10) {
                this.cdnInfos.remove(0);
            }
            this.cdnInfos.add(cdnInfo);
        }
    }

    /**
     * Each entry is followed by a comma, so ["a","b"] yields "a,b,".
     */
    private String getCdnTrack() {
        StringBuilder trackInfo = new StringBuilder();
        if (this.cdnInfos != null) {
            for (String info : this.cdnInfos) {
                trackInfo.append(info + ",");
            }
        }
        return trackInfo.toString();
    }

    /**
     * Shutting down and nulling the executor lets a later setServerIP create a fresh one and
     * schedule again.
     */
    public void stopSetServerIp() {
        ScheduledExecutorService scheduledThreadPool = this.serverIpExecutor;
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            Logger.d("SqmManager", "scheduledThreadPool shutdown");
            this.serverIpScheduled = false;
            this.serverIpExecutor.shutdown();
            this.serverIpExecutor = null;
        }
    }

    /**
     * The first run happens immediately, and runs are then spaced 5 seconds after each one
     * finishes. A blank playUrl skips the lookup and keeps the last server IP.
     */
    public void setServerIP() {
        if (!this.serverIpScheduled) {
            Logger.d("SqmManager", "setServerIP");
            this.serverIpScheduled = true;
            if (this.serverIpExecutor == null) {
                this.serverIpExecutor = Executors.newSingleThreadScheduledExecutor();
            }
            // Re-resolves the server IP of the current play URL every 5 seconds.
            this.serverIpExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    String url = SqmManager.this.playUrl;
                    if (!StringTool.isEmpty(url)) {
                        SqmManager.this.serverIP = Utils.getServerIP(url);
                        Logger.d("SqmManager", "serverIP:" + SqmManager.this.serverIP);
                    }
                }
            }, 0, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Locale.ENGLISH keeps "." as the decimal separator; 2.5 becomes "2.500".
     */
    public static String formatTime(double playTime) {
        return String.format(Locale.ENGLISH, "%.3f", new Object[] {
                Double.valueOf(playTime)
        });
    }

    /**
     * Records seconds since setStartTime, or 0 when no timer is running or the clock has not moved
     * past it. With start 1000 and now 3500, mode 3 is logged as "playMode,2.500,3".
     */
    public void setPlayModeEventLog(int playMode) {
        long currentTime = SystemClock.elapsedRealtime();
        double timeFromStart;
        if (currentTime <= this.startTime || this.startTime == 0) {
            timeFromStart = 0.0d;
        } else {
            timeFromStart = ((double) (currentTime - this.startTime)) / 1000;
        }
        Logger.d("SqmManager", " timeFromStart: " + SqmManager.formatTime(timeFromStart) + " playMode: " + playMode);
        playModeEvents.add("playMode," + SqmManager.formatTime(timeFromStart) + "," + playMode);
    }

    /**
     * Joins the events with ";" and drops the final separator, then empties the shared list, so
     * each event is sent only once.
     */
    private static String getPlayModeSwitchTrack() {
        List<String> eventList = SqmManager.playModeEvents;
        String returnRet = "";
        StringBuilder trackInfo = new StringBuilder();
        for (String info : eventList) {
            trackInfo.append(info + ";");
        }
        if (trackInfo.length() > 1) {
            returnRet = trackInfo.substring(0, trackInfo.length() - 1);
        }
        Logger.d("SqmManager", " getPlayModeSwitchTrack: " + returnRet);
        SqmManager.playModeEvents.clear();
        return returnRet;
    }

    private String getAccessType() {
        return Utils.getAccessType(this.context);
    }

    /**
     * Sets all three report flags to the same value and clears the per-play timing and result
     * fields. Unlike resetSQM, it keeps the URL, the content identifiers, the CDN list,
     * playoutTime and the error fields.
     */
    public void setIsSqmReportedForOP(boolean isReported) {
        this.startReported = isReported;
        this.opReported = isReported;
        this.omReported = isReported;
        this.startResult = -1;
        this.playResult = "";
        this.playTime = 0;
        this.playStartTime = "";
        this.playEndTime = "";
        this.contentDuration = 0;
        this.stallingCount = 0;
        this.stallingDuration = 0;
        this.stallingStartTime = 0;
        this.playDuration = 0;
        this.startTime = 0;
    }

    public void setIsSqmReportedForErrorMessage(boolean isReported) {
        SqmManager.sqmErrorReported.set(isReported);
    }

    /**
     * When reporting is disabled, both steps are skipped, and the flags and metrics stay
     * unchanged.
     */
    public void sqmReport() {
        if (HiAnalyticsHelper.getInstance().isEnableReport()) {
            sqmReportForStart();
            this.sqmReportForEnd();
        }
    }

    public void sqmReportAbnormal() {
        if (HiAnalyticsHelper.getInstance().isEnableReport()) {
            this.reportErrorMessage();
        } else {
            Logger.d("SqmManager", "WisePlayer enableDataReport is off ");
        }
    }

    /**
     * While startResult is undecided, it is derived from playResultCode. Code 1 with a recorded
     * start time means success (0); code 1 without a start time marks the event as reported
     * without sending it. Any other code is sent as the start result, so playResultCode 5 gives
     * startResult 5.
     */
    public void sqmReportForStart() {
        if (!this.startReported) {
            if (this.startResult == -1) {
                if (this.playResultCode == 1) {
                    if (StringTool.isEmpty(this.playStartTime)) {
                        Logger.d("SqmManager", "sqmReportForStart return");
                        this.startReported = true;
                        return;
                    }
                    this.startResult = 0;
                } else {
                    this.startResult = this.playResultCode;
                }
            }
            if (this.analyticsHelper == null) {
                this.analyticsHelper = HiAnalyticsHelper.getInstance();
            }
            HiAnalyticsData enData = new HiAnalyticsData();
            enData.put("timeStamp", Utils.getCurrentTime());
            enData.put("appName", this.getAppName());
            enData.put("appID", this.appId);
            enData.put("playUrl", this.playUrl);
            enData.put("contentCode", this.contentCode);
            enData.put("spVolumeID", this.cpsSpVolumeId);
            enData.put("spId", this.spId);
            enData.put("sdkVersion", this.getSdkInfo());
            enData.put("emuiVerison", this.getEmuiVersion());
            enData.put("androidVersion", this.getAndroidVersion());
            enData.put("model", this.getDeviceModel());
            enData.put("deviceId", this.analyticsHelper.getDeviceId());
            enData.put("deviceIdType", this.analyticsHelper.getDeviceIdType());
            enData.put("dnsIP", this.getDnsIp());
            enData.put("serverIP", this.serverIP);
            enData.put("netType", this.getAccessType());
            enData.put("startResult", this.startResult);
            this.analyticsHelper.onEvent(1, "WiseVideoOM105", enData);
            this.startReported = true;
        }
    }

    /**
     * The summary event is sent only after a successful start. The quality event is sent
     * regardless of the start outcome and consumes the shared play-mode list.
     */
    public void sqmReportForEnd() {
        HiAnalyticsData enData;
        if (this.analyticsHelper == null) {
            this.analyticsHelper = HiAnalyticsHelper.getInstance();
        }
        if (!this.opReported && this.startResult == 0) {
            enData = new HiAnalyticsData();
            enData.put("timeStamp", Utils.getCurrentTime());
            enData.put("appName", this.getAppName());
            enData.put("appID", this.appId);
            enData.put("playUrl", this.playUrl);
            enData.put("contentCode", this.contentCode);
            enData.put("spVolumeID", this.cpsSpVolumeId);
            enData.put("spId", this.spId);
            enData.put("sdkVersion", this.getSdkInfo());
            enData.put("emuiVerison", this.getEmuiVersion());
            enData.put("androidVersion", this.getAndroidVersion());
            enData.put("model", this.getDeviceModel());
            enData.put("playStartTime", this.playStartTime);
            enData.put("playEndTime", this.playEndTime);
            enData.put("playTime", this.playTime);
            enData.put("contentDuration", this.contentDuration);
            this.analyticsHelper.onEvent(0, "WiseVideoOP001", enData);
            this.opReported = true;
            // Clearing the start time stops setPlayEndTime from updating and lets setPlayStartTime
            // record the next play.
            this.playStartTime = "";
        }

        if (!this.omReported) {
            enData = new HiAnalyticsData();
            enData.put("timeStamp", Utils.getCurrentTime());
            enData.put("appName", this.getAppName());
            enData.put("appID", this.appId);
            enData.put("playUrl", this.playUrl);
            enData.put("contentCode", this.contentCode);
            enData.put("spVolumeID", this.cpsSpVolumeId);
            enData.put("spId", this.spId);
            enData.put("sdkVersion", this.getSdkInfo());
            enData.put("emuiVerison", this.getEmuiVersion());
            enData.put("androidVersion", this.getAndroidVersion());
            enData.put("model", this.getDeviceModel());
            enData.put("deviceId", this.analyticsHelper.getDeviceId());
            enData.put("deviceIdType", this.analyticsHelper.getDeviceIdType());
            enData.put("dnsIP", this.getDnsIp());
            enData.put("serverIP", this.serverIP);
            enData.put("netType", this.getAccessType());
            enData.put("playoutTime", this.playoutTime);
            enData.put("stallingCount", this.stallingCount);
            enData.put("stallingDuration", this.stallingDuration);
            enData.put("playDuration", this.playDuration);
            enData.put("cdntrack", this.getCdnTrack());
            enData.put("eventlog", SqmManager.getPlayModeSwitchTrack());
            enData.put("errorMessage", this.errorMessage);
            enData.put("playResult", this.playResult);
            this.analyticsHelper.onEvent(1, "WiseVideoOM103", enData);
            this.omReported = true;
        }
    }

    /**
     * Sends the error event at most once across all instances; the shared flag is set after
     * sending.
     */
    private void reportErrorMessage() {
        if (this.analyticsHelper == null) {
            this.analyticsHelper = HiAnalyticsHelper.getInstance();
        }
        if (!SqmManager.sqmErrorReported.get()) {
            HiAnalyticsData enData = new HiAnalyticsData();
            enData.put("timeStamp", Utils.getCurrentTime());
            enData.put("appName", this.getAppName());
            enData.put("appID", this.appId);
            enData.put("playUrl", this.playUrl);
            enData.put("contentCode", this.contentCode);
            enData.put("spVolumeID", this.cpsSpVolumeId);
            enData.put("spId", this.spId);
            enData.put("sdkVersion", this.getSdkInfo());
            enData.put("emuiVerison", this.getEmuiVersion());
            enData.put("androidVersion", this.getAndroidVersion());
            enData.put("model", this.getDeviceModel());
            enData.put("deviceId", this.analyticsHelper.getDeviceId());
            enData.put("deviceIdType", this.analyticsHelper.getDeviceIdType());
            enData.put("errorScene", this.errorScene);
            enData.put("errorType", this.errorType);
            enData.put("errorMessage", this.errorMessage);
            this.analyticsHelper.onEvent(1, "WiseVideoOM106", enData);
            SqmManager.sqmErrorReported.set(true);
        }
    }
}
