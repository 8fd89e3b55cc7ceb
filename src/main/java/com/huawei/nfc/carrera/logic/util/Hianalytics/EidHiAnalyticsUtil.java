/*
 * Builds and sends analytics records for the electronic ID and ID-card flows, in two styles. The
 * Context-taking report methods join fields into one pipe-separated string and pass it, with an
 * event name, to WalletHiAnalytics.reportBaseEvent; several of them first run the string through
 * buildCtidReportValue to add a shared tail of transaction, version and report-version fields. The
 * scene methods get a HianalyticsSceneInfo from HianalyticsManage, stamp its start time, and let
 * reportEventInfo derive the result fields, stamp the end time and send it asynchronously. Many
 * public methods are thin aliases for one of these two paths.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.eidcard.model.EidBIDataForSign;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.model.CtidBIDataForCheck;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.LinkedHashMap;

/**
 * Holds only constants and static methods with no mutable fields, so each record is built at call
 * time from the arguments, the stored account user id and the ExpandReportUtil singleton.
 */
public class EidHiAnalyticsUtil {
    public static final String TAG = "IDCard:EidHiAnalyticsUtil";

    /**
     * Event names handed to reportBaseEvent or reportBiEvent; the methods that take an event
     * string from the caller can be given one of these.
     */
    public static final String succGetEidCode = "eID_geteidcode";

    public static final String succEidSignature = "eID_signature";

    public static final String succEidActive = "eID_active";

    public static final String succEidInstall = "eID_install";

    public static final String succEidCancel = "eID_cancel";

    public static final String succEidRemoteDelete = "eID_remote_delete";

    public static final String succEidAddElectronicCard = "eID_add_electronicCard";

    public static final String succEidCheckIsOpened = "eID_check_is_opened";

    public static final String succEidContinueOpenCancel = "eID_continue_open_cancel";

    public static final String succEidContinueOpenConfirm = "eID_continue_open_confirm";

    public static final String succEidDownload = "eID_download";

    public static final String succEidAuthenticationSign = "eID_authentication_sign";

    public static final String succEidOpenByRealName = "eID_open_by_real_name";

    public static final String succEidOpenDetail = "eID_open_detail";

    public static final String succEidOpen = "eID_open";

    public static final String succEidQueryIsOpen = "eID_query_is_open";

    public static final String succEidOnlineAuthentication = "eID_online_authentication";

    public static final String succEidViewInfo = "eID_view_info";

    public static final String succEidClickAgreeProtocol = "eID_click_agree_protocol";

    public static final String succEidReadIdCard = "eID_read_id_card";

    public static final String succEidFaceLiveDetection = "eID_face_live_detection";

    public static final String succEidClickSubmitFaceInfo = "eID_click_submit_face_info";

    public static final String succEidVerifyFaceInfo = "eID_verify_face_info";

    public static final String succEidClickSubmitOpenSuccess = "eID_click_submit_open_success";

    public static final String succOpenAppendEidAfterEid = "Open_append_eid_after_eid";

    public static final String succOpenAppendEidInDetailAct = "Open_append_eid_in_detail_act";

    public static final String succDeleteAppendEidInDetailAct = "Delete_append_eid_in_detail_act";

    public static final String succDeleteAppendEidAfterDeleteEid = "Delete_append_eid_after_delete_eid";

    public static final String succSwipeAppendEid = "Swipe_append_eid";

    /**
     * Sends eight fields: timestamp, user id, channel, start source, card id, error code, result
     * and device id. A null context only logs and returns, but data is dereferenced without a
     * check, so it must not be null. A null getter value is written as the text null by
     * StringBuilder.append. For example, timestamp 100, no stored user id and channel c start the
     * record as "100|default|c|".
     */
    public static void reportCtidOrEidEvent(Context context, String event, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportForCtidOrEidEvent context is null.", true);
            return;
        }
        // Fields are positional, so inserting or reordering an append shifts every later column of
        // the string.
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        String uid = AccountManager.getInstance().getUserIdFromPreferences(context);
        // TextUtils.isEmpty is true for both null and "", so a missing user id still yields the
        // non-empty field default.
        builder.append("|").append(TextUtils.isEmpty(uid) ? "default" : uid);
        builder.append("|").append(data.getChannel());
        builder.append("|").append(ExpandReportUtil.getInstance().getStartSource());
        builder.append("|").append(data.getCardId());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        // The first argument 0 is passed unchanged by every reportBaseEvent and reportBiEvent call
        // in this class.
        WalletHiAnalytics.reportBaseEvent(0, event, builder.toString());
        LogC.infoWithFlag(TAG, "onReportForCtidOrEidEvent success.", false);
    }

    /**
     * Records only the current wall-clock time and the device id under succEidOpenDetail; no model
     * object is involved, so the timestamp comes from System.currentTimeMillis.
     */
    public static void reportOpenEidDetail(Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportOpenEidDetail context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidOpenDetail, builder.toString());
        LogC.infoWithFlag(TAG, "onReportOpenEidDetail success.", false);
    }

    /**
     * Six fields: timestamp, channel, install result, error code, result and device id. The event
     * name comes from the caller, so this one layout can be sent under different names such as
     * succEidInstall or succEidActive.
     */
    public static void reportInstallActiveEid(Context context, String event, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportInstallActiveEid context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        builder.append("|").append(data.getChannel());
        builder.append("|").append(data.getInstallResult());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, event, builder.toString());
        LogC.infoWithFlag(TAG, "onReportInstallActiveEid success.", false);
    }

    /**
     * The only report in this class that uses reportBiEvent with a key-value map instead of a pipe
     * string; the map holds a single result entry, and LinkedHashMap keeps entries in insertion
     * order if more keys are added.
     */
    public static void reportEidSignByRealName(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportEidSignByRealName context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("result", data.getResult());
        WalletHiAnalytics.reportBiEvent(0, succEidOpenByRealName, map);
        LogC.infoWithFlag(TAG, "onReportEidSignByRealName success.", false);
    }

    /**
     * Looks up the display label of the check's package through getAppLabel, then sends eight
     * fields: timestamp, package name, label, check type, result, app id, error code and device
     * id. When the package name is null, the label field is empty and the package field reads
     * null.
     */
    public static void reportEidOnlineAuthentication(Context context, CtidBIDataForCheck check) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportForOnlineEidCheck context is null.", false);
            return;
        }
        String targetAppName = "";
        // The lookup runs only when a package name is present; otherwise targetAppName keeps its
        // initial empty string.
        if (check.getPackageName() != null) {
            targetAppName = getAppLabel(context, check.getPackageName());
        }
        StringBuilder builder = new StringBuilder();
        builder.append(check.getTimestamp());
        builder.append("|").append(check.getPackageName());
        builder.append("|").append(targetAppName);
        builder.append("|").append(check.getCheckType());
        builder.append("|").append(check.getResult());
        builder.append("|").append(check.getAppId());
        builder.append("|").append(check.getErrorCode());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidOnlineAuthentication, builder.toString());
        LogC.infoWithFlag(TAG, "onReportForOnlineEidCheck success.", false);
    }

    /**
     * Sends one record under succEidOpen for a whole add flow: the overall result followed by the
     * read, GarraDor, verify and install results and the error code, so each step's outcome sits
     * in its own column.
     */
    public static void reportEidAdd(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportForEidAdd context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        builder.append("|").append(data.getResult());
        builder.append("|").append(data.getReadResult());
        builder.append("|").append(data.getGarraDorResult());
        builder.append("|").append(data.getVerifyResult());
        builder.append("|").append(data.getInstallResult());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidOpen, builder.toString());
        LogC.infoWithFlag(TAG, "onReportForEidAdd success.", false);
    }

    /**
     * Same two-field layout as reportOpenEidDetail, current time and device id, but sent as
     * succEidViewInfo.
     */
    public static void reportViewEidInfo(Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportViewEidInfo context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidViewInfo, builder.toString());
        LogC.infoWithFlag(TAG, "onReportViewEidInfo success.", false);
    }

    /**
     * Like reportCtidOrEidEvent, but Build.MODEL takes the place of channel and start source,
     * giving seven fields: timestamp, user id, model, card id, error code, result and device id.
     */
    public static void reportEidCancel(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportEidCancel context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        String uid = AccountManager.getInstance().getUserIdFromPreferences(context);
        builder.append("|").append(TextUtils.isEmpty(uid) ? "default" : uid);
        builder.append("|").append(Build.MODEL);
        builder.append("|").append(data.getCardId());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidCancel, builder.toString());
        LogC.infoWithFlag(TAG, "onReportEidCancel success.", false);
    }

    /**
     * The six base fields already contain channel in second place, so isStartSource true stops
     * buildCtidReportValue from appending channel again.
     */
    public static void reportReadIdCard(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportReadIDCard context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        builder.append("|").append(data.getChannel());
        builder.append("|").append(data.getReadResult());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidReadIdCard, buildCtidReportValue(context, builder.toString(), true, data));
        LogC.infoWithFlag(TAG, "onReportReadIDCard success.", false);
    }

    /**
     * Same layout as reportReadIdCard, with the GarraDor result in the third field in place of the
     * read result, and the same isStartSource true for the same reason.
     */
    public static void reportFaceLiveDetection(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportFaceLiveDetection context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        builder.append("|").append(data.getChannel());
        builder.append("|").append(data.getGarraDorResult());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidFaceLiveDetection, buildCtidReportValue(context, builder.toString(), true, data));
        LogC.infoWithFlag(TAG, "onReportFaceLiveDetection success.", false);
    }

    /**
     * The base string has no channel field, so isStartSource false makes buildCtidReportValue add
     * channel after the transaction id. The timestamp here is the current time, not
     * data.getTimestamp().
     */
    public static void reportSubmitFaceInfo(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportSubmitFaceInfo context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidClickSubmitFaceInfo, buildCtidReportValue(context, builder.toString(), false, data));
        LogC.infoWithFlag(TAG, "onReportSubmitFaceInfo success.", false);
    }

    /**
     * Six fields: timestamp, Build.MODEL, card id, error code, result and device id. No CTID tail
     * is added.
     */
    public static void reportEidAuthenticationSign(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportEidAuthenticationSign context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        builder.append("|").append(Build.MODEL);
        builder.append("|").append(data.getCardId());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidAuthenticationSign, builder.toString());
        LogC.infoWithFlag(TAG, "onReportEidAuthenticationSign success.", false);
    }

    /**
     * Same layout as reportReadIdCard, with the verify result in the third field.
     */
    public static void reportVerifyFaceInfo(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportVerifyFaceInfo context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        builder.append("|").append(data.getChannel());
        builder.append("|").append(data.getVerifyResult());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidVerifyFaceInfo, buildCtidReportValue(context, builder.toString(), true, data));
        LogC.infoWithFlag(TAG, "onReportVerifyFaceInfo success.", false);
    }

    /**
     * The device id comes second, right after the current time, whereas most reports here put it
     * last. The open result code and description are each appended only when non-null, so the base
     * holds four, five or six fields, and the CTID tail, which includes channel, starts at a
     * matching offset.
     */
    public static void reportSubmitOpenEidSuccess(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportSubmitOpenEidSuccess context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        if (data.getOpenResultCode() != null) {
            builder.append("|").append(data.getOpenResultCode());
        }
        if (data.getOpenResultDesc() != null) {
            builder.append("|").append(data.getOpenResultDesc());
        }
        WalletHiAnalytics.reportBaseEvent(0, succEidClickSubmitOpenSuccess, buildCtidReportValue(context, builder.toString(), false, data));
        LogC.infoWithFlag(TAG, "onReportSubmitOpenEidSuccess success.", false);
    }

    /**
     * Seven fields: timestamp, Build.MODEL, app id, card number, the sign model's own device id,
     * sign type, and the ExpandReportUtil device id as a second identifier. The event name comes
     * from the caller.
     */
    public static void reportEidPassSign(Context context, EidBIDataForSign data, String event) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportEidPassSign context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(data.getTimestamp());
        builder.append("|").append(Build.MODEL);
        builder.append("|").append(data.getAppId());
        builder.append("|").append(data.getCardNo());
        builder.append("|").append(data.getDeviceId());
        builder.append("|").append(data.getSignType());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, event, builder.toString());
        LogC.infoWithFlag(TAG, "onReportEidPassSign success.", false);
    }

    /**
     * Has no timestamp field: the record starts with Build.MODEL, then user id, the caller's
     * deviceId and the ExpandReportUtil device id. Both log lines use the event name as prefix.
     */
    public static void reportEidEvent(Context context, String event, String deviceId) {
        if (context == null) {
            LogC.infoWithFlag(TAG, event + " context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Build.MODEL);
        String uid = AccountManager.getInstance().getUserIdFromPreferences(context);
        builder.append("|").append(TextUtils.isEmpty(uid) ? "default" : uid);
        builder.append("|").append(deviceId);
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, event, builder.toString());
        LogC.infoWithFlag(TAG, event + " report success.", false);
    }

    /**
     * Resolves a package's user-visible label through PackageManager, and returns "" when the
     * package cannot be found or the lookup throws any RuntimeException. context is dereferenced
     * before the try, so it must not be null.
     */
    public static String getAppLabel(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        String applicationName = "";
        try {
            applicationName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // the label stays empty when the package cannot be resolved
        }
        return applicationName;
    }

    /**
     * Three fields: current time, the integer result and the ExpandReportUtil device id.
     */
    public static void reportQueryIsOpen(Context context, int result, String deviceId) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportQueryIsAddEid context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|").append(result);
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidQueryIsOpen, builder.toString());
        LogC.infoWithFlag(TAG, "onReportQueryIsAddEid success.", false);
    }

    /**
     * Four base fields (current time, error code, result, device id), then the CTID tail with
     * channel appended because isStartSource is false.
     */
    public static void reportAgreeProtocol(Context context, CtidBIDataForAdd data) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportQueryIsAddEid context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|").append(data.getErrorCode());
        builder.append("|").append(data.getResult());
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidClickAgreeProtocol, buildCtidReportValue(context, builder.toString(), false, data));
        LogC.infoWithFlag(TAG, "onReportAgreeProtocol success.", false);
    }

    /**
     * startTime and endTime are written as raw longs in the first and third fields, with the user
     * id between them. The method does not compare or check the two times, and cin is appended as
     * given.
     */
    public static void reportRemoteDeleteEid(Context context, String cin, long startTime, long endTime) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportRemoteDeleteEID context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(startTime);
        String uid = AccountManager.getInstance().getUserIdFromPreferences(context);
        builder.append("|").append(TextUtils.isEmpty(uid) ? "default" : uid);
        builder.append("|").append(endTime);
        builder.append("|").append(Build.MODEL);
        builder.append("|").append(cin);
        builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId());
        WalletHiAnalytics.reportBaseEvent(0, succEidRemoteDelete, builder.toString());
        LogC.infoWithFlag(TAG, "onReportRemoteDeleteEID success.", false);
    }

    /**
     * Appends a tail to commonValue: transaction id, channel only when isStartSource is false, the
     * app version code from PackageUtil, the SDK version, the fixed value 12 and
     * Constant.REPORT_VERSION. For example, a six-field base from reportReadIdCard gains five more
     * fields, making eleven, while a four-field base from reportAgreeProtocol gains six, making
     * ten.
     */
    public static String buildCtidReportValue(Context context, String commonValue, boolean isStartSource, CtidBIDataForAdd data) {
        StringBuilder builder = new StringBuilder(commonValue);
        builder.append("|").append(data.getTransactionId());
        // In this class, callers pass true only when their base string already holds channel, so
        // channel appears exactly once in every CTID record.
        if (!isStartSource) {
            builder.append("|").append(data.getChannel());
        }
        int appVersion = PackageUtil.getVersionCode(context);
        builder.append("|").append(appVersion);
        builder.append("|").append(data.getSdkVersion());
        // A fixed value, written at the same position in every CTID tail whatever the event.
        int resultCode = 12;
        builder.append("|").append(resultCode);
        builder.append("|").append(Constant.REPORT_VERSION);
        return builder.toString();
    }

    /**
     * Stores the label as the scene's transaction id; like the other set helpers, it ignores a
     * null scene.
     */
    public static void setSceneLabel(HianalyticsSceneInfo sceneInfo, String label) {
        if (sceneInfo != null) {
            sceneInfo.setTransactionId(label);
        }
    }

    /**
     * Stamps the scene's start time, and reportEventInfo later stamps the end time. In the
     * event-id report helpers below, both stamps fall within one call, so the span covers only
     * building the record.
     */
    public static void setSceneTime(HianalyticsSceneInfo sceneInfo) {
        if (sceneInfo != null) {
            sceneInfo.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Stores the apdu text as the scene's APDU error; a null scene is ignored.
     */
    public static void setSceneAttribute(HianalyticsSceneInfo sceneInfo, String apdu) {
        if (sceneInfo != null) {
            sceneInfo.setApduError(apdu);
        }
    }

    /**
     * Creates a scene with event type license_idcard and the normal entrance channel, stamps its
     * start and reports it at once. internalCode 0 gives result "0"; any other value gives eventId
     * plus "001". For example, eventId "IDCard_011001" with code 7 gives "IDCard_011001001", which
     * reportEventInfo maps to scene result "-1".
     */
    public static void reportSceneEvent(String eventId, int internalCode, String externalCode, String eventDescription) {
        HianalyticsSceneInfo sceneInfo = createSceneInfo(eventId, "license_idcard", EidHianalyticsConstant.EntranceChannel.channelNormal);
        setSceneTime(sceneInfo);

        String eventResult = EidHianalyticsConstant.ResultCode.resultOk;
        if (internalCode != 0) {
            eventResult = eventId + EidHianalyticsConstant.ResultCode.resultSeqOne;
        }
        reportEventInfo(sceneInfo, eventResult, internalCode, null, externalCode, eventDescription);
    }

    /**
     * Chooses IDCard_092001 when isContent is false and IDCard_091001 when it is true, then
     * applies the same internalCode rule as reportSceneEvent.
     */
    public static void reportIdCardEvent092(boolean isContent, int internalCode, String externalCode, String eventDescription) {
        String reportEventID;
        if (!isContent) {
            reportEventID = EidHianalyticsConstant.EventID.idCardEvent092001;
        } else {
            reportEventID = EidHianalyticsConstant.EventID.idCardEvent091001;
        }

        HianalyticsSceneInfo sceneInfo = createSceneInfo(reportEventID, "license_idcard", EidHianalyticsConstant.EntranceChannel.channelNormal);
        setSceneTime(sceneInfo);

        String eventResult = EidHianalyticsConstant.ResultCode.resultOk;
        if (internalCode != 0) {
            eventResult = reportEventID + EidHianalyticsConstant.ResultCode.resultSeqOne;
        }
        reportEventInfo(sceneInfo, eventResult, internalCode, null, externalCode, eventDescription);
    }

    /**
     * Same shape as reportIdCardEvent092, with IDCard_082001 for false and IDCard_081001 for true.
     */
    public static void reportIdCardLicense(boolean isContent, int internalCode, String externalCode, String eventDescription) {
        String reportEventID;
        if (!isContent) {
            reportEventID = EidHianalyticsConstant.EventID.idCardEvent082001;
        } else {
            reportEventID = EidHianalyticsConstant.EventID.idCardEvent081001;
        }

        HianalyticsSceneInfo sceneInfo = createSceneInfo(reportEventID, "license_idcard", EidHianalyticsConstant.EntranceChannel.channelNormal);
        setSceneTime(sceneInfo);

        String eventResult = EidHianalyticsConstant.ResultCode.resultOk;
        if (internalCode != 0) {
            eventResult = reportEventID + EidHianalyticsConstant.ResultCode.resultSeqOne;
        }
        reportEventInfo(sceneInfo, eventResult, internalCode, null, externalCode, eventDescription);
    }

    /**
     * Same shape with IDCard_065001 for false and IDCard_062001 for true. It also stores the
     * screen reader state from TalkBackUtils as the scene's accessibility mode before reporting.
     */
    public static void reportIdCardWithTalkBack(boolean isContent, int internalCode, String externalCode, String eventDescription) {
        String reportEventID;
        if (!isContent) {
            reportEventID = EidHianalyticsConstant.EventID.idCardEvent065001;
        } else {
            reportEventID = EidHianalyticsConstant.EventID.idCardEvent062001;
        }

        HianalyticsSceneInfo sceneInfo = createSceneInfo(reportEventID, "license_idcard", EidHianalyticsConstant.EntranceChannel.channelNormal);
        setSceneTime(sceneInfo);
        sceneInfo.setAccessibilityMode(TalkBackUtils.getScreenReaderState());

        String eventResult = EidHianalyticsConstant.ResultCode.resultOk;
        if (internalCode != 0) {
            eventResult = reportEventID + EidHianalyticsConstant.ResultCode.resultSeqOne;
        }
        reportEventInfo(sceneInfo, eventResult, internalCode, null, externalCode, eventDescription);
    }

    /**
     * ID card save outcome, reported as a scene under the event name the caller's own record uses
     * ("OCR_idcard_save"). isSuccess decides the result, as in reportIdCardResult.
     */
    public static void reportIdCardSave(boolean isSuccess, int internalCode, String externalCode, String eventDescription) {
        reportIdCardResult("OCR_idcard_save", isSuccess, internalCode, externalCode, eventDescription);
    }

    /** ID card read outcome, reported like reportIdCardSave under "OCR_idcard_get". */
    public static void reportIdCardGet(boolean isSuccess, int internalCode, String externalCode, String eventDescription) {
        reportIdCardResult("OCR_idcard_get", isSuccess, internalCode, externalCode, eventDescription);
    }

    /**
     * Unlike reportSceneEvent, success depends on isSuccess, not on internalCode. A call with
     * isSuccess true and internalCode 3 still reports result "0" with eventDescription as the
     * scene result, and internalCode is stored in both cases.
     */
    private static void reportIdCardResult(String eventId, boolean isSuccess, int internalCode, String externalCode,
            String eventDescription) {
        HianalyticsSceneInfo sceneInfo = createSceneInfo(eventId, "license_idcard", EidHianalyticsConstant.EntranceChannel.channelNormal);
        setSceneTime(sceneInfo);
        String eventResult = isSuccess ? EidHianalyticsConstant.ResultCode.resultOk
                : eventId + EidHianalyticsConstant.ResultCode.resultSeqOne;
        reportEventInfo(sceneInfo, eventResult, internalCode, null, externalCode, eventDescription);
    }

    /**
     * Delegates to the HianalyticsManage singleton; buildEvent and buildSceneInfo return exactly
     * this.
     */
    public static HianalyticsSceneInfo createSceneInfo(String eventId, String eventType, int entranceChannel) {
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo(eventId, eventType, entranceChannel);
        return sceneInfo;
    }

    /**
     * Finalises and sends a scene. A null eventResult counts as failure and becomes the scene's
     * eventId plus "001". subMerchantCode goes into the external error code and externalCode into
     * the result description. Result "0" overwrites the external error code with "0" and uses
     * eventDescription as the scene result; a result ending in "002" gives "-2"; any other result
     * gives "-1". The end time is then stamped and the send started, and a RuntimeException from
     * sendReportAsync is logged, not rethrown.
     */
    public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String eventResult, int internalCode, String subMerchantCode,
            String externalCode, String eventDescription) {
        if (sceneInfo != null) {
            LogC.infoWithFlag(TAG, "reportEventInfo " + eventResult, false);
            String failureEventResult = eventResult == null ? sceneInfo.getEventId() + EidHianalyticsConstant.ResultCode.resultSeqOne : eventResult;
            sceneInfo.setEventResult(failureEventResult);
            sceneInfo.setInternalErrcode(internalCode);
            sceneInfo.setExternalErrcode(subMerchantCode);
            sceneInfo.setEventResultDes(externalCode);
            // The check reads the value just stored, so a null eventResult is already replaced by
            // its failure form here. In this class, only results supplied by a caller, through
            // this method or the scene overload of reportSceneEvent, can end in "002"; the results
            // built here are "0" or end in "001".
            if (EidHianalyticsConstant.ResultCode.resultOk.equals(sceneInfo.getEventResult())) {
                // Success records always carry "0" as the external error code, whatever
                // subMerchantCode was.
                sceneInfo.setExternalErrcode(EidHianalyticsConstant.ResultCode.resultOk);
                sceneInfo.setSceneResult(eventDescription);
            } else if (sceneInfo.getEventResult().endsWith(EidHianalyticsConstant.ResultCode.resultSeqTwo)) {
                sceneInfo.setSceneResult(EidHianalyticsConstant.ResultCode.resultCodeMinusTwo);
            } else {
                sceneInfo.setSceneResult(EidHianalyticsConstant.ResultCode.resultCodeMinusOne);
            }

            sceneInfo.setEndTime(System.currentTimeMillis());
            try {
                HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
            } catch (RuntimeException e) {
                LogC.infoWithFlag(TAG, "reportEventInfo Exception ", false);
            }
            return;
        }
        // Reached only when sceneInfo is null, and nothing is sent.
        LogC.infoWithFlag(TAG, "reportEventInfo is null", false);

    }

    public static HianalyticsSceneInfo buildEvent(String eventId, String eventType, int entranceChannel) {
        return createSceneInfo(eventId, eventType, entranceChannel);
    }

    /**
     * startScene, startStamp, reportSceneStart, eidOpenByRealName, prepareScene and onSceneStart
     * all only stamp the start time via setSceneTime; none of them sends anything.
     */
    public static void startScene(HianalyticsSceneInfo sceneInfo) {
        setSceneTime(sceneInfo);
    }

    public static void startStamp(HianalyticsSceneInfo sceneInfo) {
        setSceneTime(sceneInfo);
    }

    public static void reportSceneStart(HianalyticsSceneInfo sceneInfo) {
        setSceneTime(sceneInfo);
    }

    /**
     * reportSceneResult and reportSceneEnd both pass all six values unchanged to
     * WhiteCardHianalyticsUtil.reportSceneBasic; the result mapping in reportEventInfo is not
     * applied on this path.
     */
    public static void reportSceneResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult) {
        WhiteCardHianalyticsUtil.reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
    }

    public static void reportSceneEnd(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult) {
        WhiteCardHianalyticsUtil.reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
    }

    public static HianalyticsSceneInfo buildSceneInfo(String eventId, String eventType, int entranceChannel) {
        return createSceneInfo(eventId, eventType, entranceChannel);
    }

    public static void eidOpenByRealName(HianalyticsSceneInfo sceneInfo) {
        setSceneTime(sceneInfo);
    }

    public static void prepareScene(HianalyticsSceneInfo sceneInfo) {
        setSceneTime(sceneInfo);
    }

    public static void onSceneStart(HianalyticsSceneInfo sceneInfo) {
        setSceneTime(sceneInfo);
    }

    /**
     * Only stamps the end time and does not send the scene. If reportEventInfo is called later it
     * overwrites this time, while report sends the scene with the time as stamped here.
     */
    public static void endScene(HianalyticsSceneInfo sceneInfo) {
        if (sceneInfo != null) {
            sceneInfo.setEndTime(System.currentTimeMillis());
        }
    }

    /**
     * The six-argument endScene and onSceneEnd both forward to reportSceneEnd.
     */
    public static void endScene(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult) {
        reportSceneEnd(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
    }

    public static void onSceneEnd(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult) {
        reportSceneEnd(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
    }

    /**
     * Passes a caller-built scene and a caller-chosen result straight to reportEventInfo, so here
     * a result ending in "002" can reach the "-2" branch.
     */
    public static void reportSceneEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int internalCode, String subMerchantCode, String externalCode, String eventDescription) {
        reportEventInfo(sceneInfo, eventResult, internalCode, subMerchantCode, externalCode, eventDescription);
    }

    public static void reportEvent(String eventId, int internalCode, String externalCode, String eventDescription) {
        reportSceneEvent(eventId, internalCode, externalCode, eventDescription);
    }

    /**
     * desc is forwarded as reportEidEvent's deviceId, so it lands in the third field of that
     * record.
     */
    public static void reportEvent(Context context, String event, String desc) {
        reportEidEvent(context, event, desc);
    }

    /**
     * reportCtidAddData, reportAddCardEvent, reportSignData and reportRemoteDeleteEvent forward
     * their arguments unchanged to reportEidAdd, reportCtidOrEidEvent, reportEidPassSign and
     * reportRemoteDeleteEid.
     */
    public static void reportCtidAddData(Context context, CtidBIDataForAdd data) {
        reportEidAdd(context, data);
    }

    public static void reportAddCardEvent(Context context, String event, CtidBIDataForAdd data) {
        reportCtidOrEidEvent(context, event, data);
    }

    public static void reportSignData(Context context, EidBIDataForSign data, String event) {
        reportEidPassSign(context, data, event);
    }

    public static void reportRemoteDeleteEvent(Context context, String cin, long startTime, long endTime) {
        reportRemoteDeleteEid(context, cin, startTime, endTime);
    }

    /** Sends a scene built with buildEvent; a null scene is ignored. */
    public static void report(HianalyticsSceneInfo sceneInfo) {
        // Unlike reportEventInfo, this sets no end time and derives no result fields, and it does
        // not catch a RuntimeException from sendReportAsync.
        if (sceneInfo != null) {
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
    }
}
