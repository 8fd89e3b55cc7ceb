/*
 * Holds the string keys for the parameter maps that the analytics reporters build.
 * FaceOperationAnlytics uses them as the column names of its face-operation record.
 * PayOperationAnlytics writes the same names as literals instead.
 */
package com.huawei.pay.logic.bi;

/**
 * Hianalytics keys
 */
public class HianalyticsKeys {
    /**
     * The log time.
     */
    public static final String logTime = "log_time";

    public static final String deviceType = "device_type";

    public static final String romVersion = "rom_version";

    public static final String flashId = "flash_id";

    /**
     * FaceOperationAnlytics fills this with the variant that getFaceProgram derives from the
     * parity of the serial number's last character.
     */
    public static final String faceProgram = "face_program";

    /**
     * Set to "closeFP" when the 088 scene reports a closed fingerprint, otherwise null.
     */
    public static final String closeFp = "close_fp";

    public static final String sceneId = "scene_id";

    public static final String eventId = "event_id";

    public static final String eventResult = "event_result";

    public static final String internalErrcode = "internal_errcode";

    public static final String externalErrcode = "external_errcode";

    public static final String eventResultDes = "event_result_des";

    public static final String sceneResult = "scene_result";

    public static final String sceneResultFlag = " sceneResult_flag";

    /**
     * PayOperationAnlytics writes its request id under this same literal name, but only when the
     * id is non-empty.
     */
    public static final String orderNumber = "order_number";

    public static final String uid = "uid";

    public static final String cplc = "cplc";

    public static final String issueId = "issue_id";

    public static final String issueName = "issue_name";

    public static final String issueType = "issue_type";

    public static final String issueProvider = "issue_provider";

    public static final String entrance = "entrance";

    public static final String eventTime = "eventtime";

    public static final String shiftReason = "shift_reason";

    public static final String shiftReasonDes = "shift_reason_des";

    public static final String duration = "duration";

    public static final String serialNumber = "serial_number";
}
