/*
 * Parameter keys for operation event reports, covering the scene, the event within it, its result
 * and description, an external error code, issue details, a trace id, an entrance and a result.
 * The key sceneResult_flag mixes camel case with an underscore and must be matched exactly.
 */
package com.huawei.wallet.business.fund.bi;

public class FundOperationConstant {
    public static final String SCENE_ID = "scene_id";
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_RESULT = "event_result";
    public static final String EVENT_RESULT_DES = "event_result_des";
    public static final String EXTERNAL_ERRCODE = "external_errcode";
    public static final String ISSUE_ID = "issue_id";
    public static final String ISSUE_NAME = "issue_name";
    public static final String SCENE_RESULT_FLAG = "sceneResult_flag";
    public static final String TRACE_ID = "trace_id";
    public static final String ENTRANCE = "entrance";
    public static final String RESULT = "result";
}
