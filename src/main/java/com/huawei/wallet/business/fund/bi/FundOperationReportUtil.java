/*
 * Builds and sends fund analytics events. Each reportFund method fixes a scene id, event id,
 * result code and scene-result flag through FundOperationReportModel.Builder, and some derive the
 * result from a response or an integer code; the model then goes to sendReport. sendReport
 * flattens the model into an ordered LinkedHashMap and fills the organ id and name from cached
 * preferences when the model has none. It appends entrance, trace and result type only when they
 * are non-empty, then passes the map to WalletReportUtil.reportEvent under the event id. Two
 * methods also read the page and sub-channel from BusinessBiManager to form the entrance.
 */
package com.huawei.wallet.business.fund.bi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.support.api.location.common.CollectionsUtil;
import com.huawei.wallet.business.fund.base.http.response.FundBaseResponse;
import com.huawei.wallet.business.fund.base.http.response.FundOrganUrlResponse;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class FundOperationReportUtil {
    /**
     * Optional keys are added only when their value is non-empty, so a model with no entrance
     * produces a map without that key rather than an empty value.
     */
    public static void addEntrance(LinkedHashMap<String, String> param, FundOperationReportModel report) {
        if (!TextUtils.isEmpty(report.getEntrance())) {
            param.put("entrance", report.getEntrance());
        }
    }

    public static void addTraceAndResult(LinkedHashMap<String, String> param, FundOperationReportModel report) {
        if (!TextUtils.isEmpty(report.getTraceId())) {
            param.put("trace_id", report.getTraceId());
        }
        if (!TextUtils.isEmpty(report.getResult())) {
            param.put("result", report.getResult());
        }
    }

    /**
     * A null response decides the result first, so buildResultDes(null, false) returns "resp null"
     * even though the flag says success. Otherwise the flag picks between "fail" and "success".
     */
    @NonNull
    public static String buildResultDes(FundBaseResponse response, boolean param) {
        return response == null ? "resp null" : (param ? "fail" : "success");
    }

    public static void reportFund001001() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_001")
                .setEventId("Fund_001001")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();

        BusinessBiInfo info = BusinessBiManager.getInstance().getInfo();
        // Entrance is pageId + "_" + subChannel, so page "home" and sub-channel "push" give
        // "home_push". With no BI info it is empty, and addEntrance later leaves it out.
        String entrance = info != null ? info.getPageId() + "_" + info.getSubChannel() : "";
        report.setEntrance(entrance);

        sendReport(report);
    }

    public static void reportFund001003() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_001")
                .setEventId("Fund_001003")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    public static void reportFund001004() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_001")
                .setEventId("Fund_001004")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    public static void reportFund001005() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_001")
                .setEventId("Fund_001005")
                .setEventResult("-2")
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    public static void reportFund001006() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_001")
                .setEventId("Fund_001006")
                .setEventResult("0")
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    /**
     * 判断响应是否为空或返回码非0
     */
    public static boolean isResponseFailed(FundBaseResponse response) {
        // Null is checked first, so getReturnCode is never called on null. Any non-zero return
        // code, negative ones included, counts as failure.
        return response == null || response.getReturnCode() != 0;
    }

    public static void reportFund002003() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_002")
                .setEventId("Fund_002003")
                .setEventResult("0")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    public static void reportFund003001() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_003")
                .setEventId("Fund_003001")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    public static void reportFund003002() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_003")
                .setEventId("Fund_003002")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    public static void reportFund003003(int code) {
        // Maps the code to an event result: 1 gives "0", 0 gives "-2", and any other value, such
        // as 5 or -1, gives "1". The raw code is also sent as the external error code.
        String eventResult = 1 == code
                ? "0"
                : (code == 0
                ? "-2"
                : "1");
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_003")
                .setEventId("Fund_003003")
                .setEventResult(eventResult)
                .setExternalErrcode(String.valueOf(code))
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    public static void reportFund004001() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_004")
                .setEventId("Fund_004001")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    public static void reportTokenResult(FundOrganUrlResponse response) {
        // Short-circuiting prevents getToken() from being called on a null response. A response
        // with return code 0 but an empty token still counts as failed.
        boolean isFailed = isResponseFailed(response) || TextUtils.isEmpty(response.getToken());
        // The token is checked before the return code, so a failing response with an empty token
        // is described as "token is empty", not "fail".
        String desc = response == null ? "resp null"
                : (TextUtils.isEmpty(response.getToken()) ? "token is empty"
                : (response.getReturnCode() != 0 ? "fail" : "success"));
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_004")
                .setEventId("Fund_004002")
                .setEventResult(isFailed ? "1" : "0")
                .setExternalErrcode(response == null ? "" : String.valueOf(response.getReturnCode()))
                .setEventResultDes(desc)
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    public static void reportFund005001() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_005")
                .setEventId("Fund_005001")
                .setEventResult("0")
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    public static void reportFund006001(PromotionInfo promotionInfo) {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_006")
                .setEventId("Fund_006001")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .setIssueId(promotionInfo.getTitle())
                .build();

        BusinessBiInfo info = BusinessBiManager.getInstance().getInfo();
        String entrance = info != null ? info.getPageId() + "_" + info.getSubChannel() : "";
        report.setEntrance(entrance);

        // Trace fields are set after build() because the Builder has no setters for them.
        // promotionInfo must be non-null here and in the title read above.
        fillPromotionTrace(report, promotionInfo);
        sendReport(report);
    }

    /**
     * 按字段是否有值依次填充统计标识和结果类型
     */
    public static void fillPromotionTrace(FundOperationReportModel report, PromotionInfo promotionInfo) {
        // The first non-empty field wins: description is preferred over url, and url over icon. If
        // all three are empty, trace id and result stay unset and are left out of the report.
        if (!TextUtils.isEmpty(promotionInfo.getDescription())) {
            report.setTraceId(promotionInfo.getDescription());
            report.setResult(com.huawei.wallet.business.fund.constants.FundConstants.OperationReportValue.activityValue);
        } else if (!TextUtils.isEmpty(promotionInfo.getUrl())) {
            report.setTraceId(promotionInfo.getUrl());
            report.setResult(com.huawei.wallet.business.fund.constants.FundConstants.OperationReportValue.detailValue);
        } else if (!TextUtils.isEmpty(promotionInfo.getIcon())) {
            report.setTraceId(promotionInfo.getIcon());
            report.setResult(com.huawei.wallet.business.fund.constants.FundConstants.OperationReportValue.otherValue);
        }
    }

    public static void reportFund007001() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_007")
                .setEventId("Fund_007001")
                .setEventResult("0")
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    public static void reportFund008001() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_008")
                .setEventId("Fund_008001")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    public static void reportFund008003(int code) {
        // Only code 1 counts as success ("0"). Every other code, including 0, is reported as "1",
        // whereas reportFund003003 gives 0 its own value "-2".
        String result = 1 == code ? "0" : "1";
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_008")
                .setEventId("Fund_008003")
                .setEventResult(result)
                .setExternalErrcode(String.valueOf(code))
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    public static void reportFund008002() {
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId("Fund_008")
                .setEventId("Fund_008002")
                .setEventResult("00")
                .setSceneResultFlag("0")
                .build();
        sendReport(report);
    }

    /**
     * 按场景和事件id上报
     */
    public static void reportEvent(String scene, String event) {
        // The result is always "0" and the flag always "1". Callers supply only the scene and
        // event ids.
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId(scene)
                .setEventId(event)
                .setEventResult("0")
                .setSceneResultFlag("1")
                .build();
        sendReport(report);
    }

    public static String getOrganNameById(String organId) {
        // A null or empty id and a missing cached list both return "" rather than null.
        if (TextUtils.isEmpty(organId)) {
            return "";
        }
        List<FundOrganEntity> fundOrganEntityList = FundOrganSpUtil.getOrganList();
        if (fundOrganEntityList == null) {
            return "";
        }

        // Linear scan that returns the name of the first entry whose id matches, compared
        // case-sensitively. Later duplicates are ignored, and no match gives "".
        for (FundOrganEntity obj : fundOrganEntityList) {
            if (TextUtils.equals(obj.getOrganId(), organId)) {
                return obj.getOrganName();
            }
        }
        return "";
    }

    /**
     * 获取支持机构列表回调结果上报
     */
    public static void reportSupportOrgan(String sceneId, String eventId, FundSupportOrganResponse response) {
        // A zero return code with a null or empty organ list still counts as a failure.
        boolean isFailed = isResponseFailed(response) || CollectionsUtil.isEmpty(response.getMfundOrganInfos());
        // The flag is "1" only for a failure in scene Fund_001. Failures in other scenes, and all
        // successes, send "0".
        String flag = isFailed ? ("Fund_001".equals(sceneId) ? "1" : "0") : "0";

        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId(sceneId)
                .setEventId(eventId)
                .setEventResult(isFailed ? "1" : "00")
                .setExternalErrcode(response == null ? "" : String.valueOf(response.getReturnCode()))
                .setEventResultDes(buildResultDes(response, isFailed))
                .setSceneResultFlag(flag)
                .build();
        sendReport(report);
    }

    /**
     * 获取机构url回调结果上报
     */
    public static void reportOrganUrl(FundOrganUrlResponse response, String sceneId, String eventId) {
        // Unlike reportTokenResult, an empty token does not count as failure here; only a null
        // response or a non-zero return code does. The scene flag follows that same result.
        boolean isFailed = isResponseFailed(response);
        FundOperationReportModel report = new FundOperationReportModel.Builder()
                .setSceneId(sceneId)
                .setEventId(eventId)
                .setEventResult(isFailed ? "1" : "00")
                .setExternalErrcode(response == null ? "" : String.valueOf(response.getReturnCode()))
                .setEventResultDes(buildResultDes(response, isFailed))
                .setSceneResultFlag(isFailed ? "1" : "0")
                .build();
        sendReport(report);
    }

    public static void sendReport(FundOperationReportModel report) {
        // LinkedHashMap keeps insertion order, so keys reach reportEvent in the order they are put
        // here. Null values, such as an unset description, are still added as entries.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("scene_id", report.getSceneId());
        param.put("event_id", report.getEventId());
        param.put("event_result", report.getEventResult());
        param.put("event_result_des", report.getEventResultDes());
        param.put("external_errcode", report.getExternalErrcode());
        param.put("sceneResult_flag", report.getSceneResultFlag());
        String organId = report.getIssueId();
        // When the model carries no issue id, the organ id cached by FundOrganSpUtil is used for
        // both issue_id and the name lookup.
        if (TextUtils.isEmpty(organId)) {
            organId = FundOrganSpUtil.getCachedOrganId();
        }
        param.put("issue_id", organId);
        param.put("issue_name", getOrganNameById(organId));

        // Optional keys are appended after the fixed ones, so they come last in the ordered map.
        addEntrance(param, report);
        addTraceAndResult(param, report);
        // The event id is passed both as the event name and inside the parameter map.
        WalletReportUtil.reportEvent(report.getEventId(), param);
    }
}
