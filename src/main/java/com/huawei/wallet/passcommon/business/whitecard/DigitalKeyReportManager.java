/*
 * Sends digital key analytics over two paths. Scene records are created through HianalyticsManage,
 * stamped with a start time and scene type, filled with event fields, then reported through its
 * report method. A pipe-joined issue-process string goes out through WalletHiAnalytics.
 * reportErrorInfo instead fills a scene info the caller already holds with result, error codes,
 * stage, CPLC and end time before reporting it. The report, reportLog and reportProcessLog
 * shortcuts all forward to reportKeyEvent, and the lazily created singleton holds no state of its
 * own.
 */
package com.huawei.wallet.passcommon.business.whitecard;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class DigitalKeyReportManager {
    public static final String TAG = "DigitalKeyReportManager";
    public static final String ISSUE_ID_DEFAULT = "digital_key_issue_id";
    public static final String USER_ID_DEFAULT = "digital_key_user_id";
    public static final String ISSUE_PROCESS_EVENT = "digital_key_issue_process";
    /**
     * volatile makes the write of the new instance visible to threads that pass the unlocked null
     * check in getInstance.
     */
    public static volatile DigitalKeyReportManager instance = null;
    public static final Object LOCK = new Object();

    /**
     * Get instance
     *
     * @return DigitalKeyReportManager
     */
    public static DigitalKeyReportManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check under LOCK stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DigitalKeyReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callers below treat a null result as a reason to skip the report or to substitute a
     * placeholder.
     */
    public static HianalyticsSceneInfo createSceneInfo(String eventId, String issueId, int channelId) {
        return HianalyticsManage.getInstance().createSceneInfo(eventId, issueId, channelId);
    }

    /**
     * 通用sceneInfo初始化上报信息构建
     *
     * @param issueId       issueId
     * @param eventLevel    eventLevel
     * @return sceneInfo
     */
    public HianalyticsSceneInfo buildSceneInfo(String issueId, String eventLevel) {
        HianalyticsSceneInfo sceneInfo = createSceneInfo(issueId, eventLevel,
                DigitalKeyHianalyticsConstant.EntranceChannel.ENTRANCE_CHANNEL_ID);
        // A created scene info gets the current time as its start, eventLevel as its event
        // parameter and the fixed scene type key_ccccar.
        if (sceneInfo != null) {
            sceneInfo.setStartTime(System.currentTimeMillis());
            sceneInfo.setEventParam(eventLevel);
            sceneInfo.setSceneType("key_ccccar");
            return sceneInfo;
        }
        // When creation yields null, a placeholder with default ids and channel 0 is returned, so
        // this method never returns null; the placeholder gets no start time or scene type.
        return new HianalyticsSceneInfo("default_scene_id", "default_ event_id",
                "default_ issueId", 0);
    }

    /**
     * 上报卡片发行流程处理过程
     *
     * @param context    上下文
     * @param issueId    卡片唯一标识
     * @param cplc       cplc
     * @param ccc        ccc
     * @param step       异常流程
     * @param errCode    错误码
     * @param reportTime 上报时间
     */
    public void reportCardIssueProcess(Context context, String issueId, String cplc,
                                       String ccc, String step, String errCode, String reportTime) {
        if (context == null) {
            LogC.info(TAG, "onReportForCardIssueProcess: context is null.");
            return;
        }
        // Fields are joined with |: the current time twice (read by two separate calls, so the
        // values can differ), issueId, cplc, ccc, step, reportTime or ISSUE_ID_DEFAULT when it is
        // empty, and the device model. Null arguments are appended as the text null.
        StringBuilder builder = new StringBuilder(Long.toString(System.currentTimeMillis())).append("|")
                .append(System.currentTimeMillis()).append("|").append(issueId).append("|").append(cplc)
                .append("|").append(ccc).append("|").append(step)
                .append("|").append(TextUtils.isEmpty(reportTime) ? ISSUE_ID_DEFAULT : reportTime)
                .append("|").append(Build.MODEL);

        String uid = AccountManager.getInstance().getUserId(context);
        // An empty user id is replaced by USER_ID_DEFAULT so the field is never blank.
        builder.append("|").append(TextUtils.isEmpty(uid) ? USER_ID_DEFAULT : uid);

        String startSource = ExpandReportUtil.getInstance().getStartSource();
        builder.append("|").append(startSource);

        String did = ExpandReportUtil.getInstance().getDeviceId();
        builder.append("|").append(did);

        LogC.infoWithFlag(TAG, "onReportForCardIssueProcess success.", false);
        // Gson serializes the joined String as a JSON string literal, so the payload arrives
        // wrapped in quotes with special characters escaped.
        WalletHiAnalytics.reportEvent(0, ISSUE_PROCESS_EVENT, new Gson().toJson(builder.toString()));
    }


    /**
     * 上报钥匙事件
     *
     * @param value 事件参数
     * @param name  事件结果描述
     */
    public void reportKeyEvent(String value, String name) {
        // Every key event is created under EVENT_261002 with key_ccccar as the issue id argument;
        // if no scene info is created, the event is dropped silently.
        HianalyticsSceneInfo ctx = createSceneInfo(DigitalKeyHianalyticsConstant.EventID.EVENT_261002,
                "key_ccccar", DigitalKeyHianalyticsConstant.EntranceChannel.ENTRANCE_CHANNEL_ID);
        if (ctx == null) {
            return;
        }
        ctx.setStartTime(System.currentTimeMillis());
        ctx.setEventParam(value);
        ctx.setSceneType("key_ccccar");
        ctx.setEventResultDesc(name);
        HianalyticsManage.getInstance().report(ctx);
    }

    /**
     * Reports one digital key action (a page view or a point event) of a pass and its applet aid.
     * eventContext goes out as the event parameter and eventName as the result description.
     */
    public void reportAction(Context context, String eventId, String eventName, String passTypeId,
                             String aid, String eventContext, String sceneType) {
        if (context == null) {
            LogC.info(TAG, "reportAction: context is null.");
            return;
        }
        // sceneType serves both as createSceneInfo's issue id argument and as the scene type set
        // below.
        HianalyticsSceneInfo sceneInfo = createSceneInfo(eventId, sceneType,
                DigitalKeyHianalyticsConstant.EntranceChannel.ENTRANCE_CHANNEL_ID);
        if (sceneInfo == null) {
            return;
        }
        sceneInfo.setStartTime(System.currentTimeMillis());
        sceneInfo.setSceneType(sceneType);
        sceneInfo.setSrcPassTypeId(passTypeId);
        sceneInfo.setTargetAid(aid);
        sceneInfo.setEventParam(eventContext);
        sceneInfo.setEventResultDesc(eventName);
        HianalyticsManage.getInstance().report(sceneInfo);
    }

    /**
     * 上报错误信息
     *
     * @param ctx             context
     * @param eventResult     eventResult
     * @param internalErrcode internalErrcode
     * @param externalErrcode externalErrcode
     * @param eventResultDes  eventResultDes
     * @param stageID         stageID
     * @param cardCplc        cardCplc
     */
    public void reportErrorInfo(HianalyticsSceneInfo ctx, String eventResult,
                                String internalErrcode, String externalErrcode,
                                String eventResultDes, String stageID, String cardCplc) {
        // A null ctx makes the whole call do nothing.
        if (ctx != null) {
            ctx.setEventResult(eventResult);
            try {
                // Every F is removed before parsing, so F3110001 becomes 3110001. A code left with
                // other letters, such as F300120A becoming 300120A, throws NumberFormatException;
                // it is caught, so the remaining fields are still set and reported without an
                // internal code.
                if (internalErrcode.contains("F")) {
                    ctx.setInternalErrcode(Integer.parseInt(internalErrcode.replaceAll("F", "")));
                } else {
                    ctx.setInternalErrcode(Integer.parseInt(internalErrcode));
                }
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(TAG, "setInternalErrcode  NumberFormatException", false);
            }
            // The external code stays a string, so F300120A is reported as 300120A without any
            // parsing.
            if (externalErrcode.contains("F")) {
                ctx.setExternalErrcode(externalErrcode.replaceAll("F", ""));
            } else {
                ctx.setExternalErrcode(externalErrcode);
            }
            ctx.setEventResultDesc(eventResultDes);
            ctx.setStageId(stageID);
            ctx.setCplc(cardCplc);
            ctx.setEndTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().report(ctx);
        }
    }

    /**
     * All three shortcuts pass message as the event parameter and passTypeId as the result
     * description of reportKeyEvent.
     */
    public void report(String passTypeId, String message) { reportKeyEvent(message, passTypeId); }
    public void reportLog(String passTypeId, String message) { reportKeyEvent(message, passTypeId); }
    public void reportProcessLog(String passTypeId, String message) { reportKeyEvent(message, passTypeId); }
}
