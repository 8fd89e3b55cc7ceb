/*
 * Reports identity-document and electronic-card actions to the wallet analytics service. There are
 * three payload forms: a pipe-separated text line, a JSON copy of an ElectronicCardBIData object,
 * or a ReportUtil builder call. The text-line methods read the device model from Build.MODEL and
 * the device id from ExpandReportUtil, then hand the line to WalletHiAnalytics.reportBaseEvent.
 * Every method is static and keeps no state, so calls can come in any order. The methods that take
 * a Context return early, with only a log line, when it is null.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class ElectronicCardHiAnalyticsUtil {
    /**
     * Event names that callers pass in as eventName or as the event id inside
     * ElectronicCardBIData. They are compile-time constants, so Java copies each value into the
     * calling classes. Changing a value therefore takes effect only after those callers are
     * recompiled, and it changes the event name that gets recorded.
     */
    public static final String OCR_DRIVING_DELETE = "OCR_driving_delete";
    public static final String TAX_DEDUCTION_ADD = "Tax_deduction_add";
    public static final String TAX_DEDUCTION_DELETE = "Tax_deduction_delete";
    public static final String TAX_DEDUCTION_CHECK = "Tax_deduction_check";
    public static final String TAX_DEDUCTION_EDIT = "Tax_deduction_edit";
    public static final String TAX_DEDUCTION_MORE_DELETE = "Tax_deduction_more_delete";
    public static final String OTHER_LICENSE_OPEN = "Other_license_open";
    public static final String OTHER_LICENSE_DELETE = "Other_license_delete";
    public static final String OTHER_SEE_DETAILS = "Other_see_details";
    public static final String OTHER_ENTITY_OPEN = "Other_entity_open";
    public static final String OTHER_ENTITY_DELETE = "Other_entity_delete";
    public static final String OTHER_ENTITY_ACTIVITY_FINISH = "Other_entity_activity_finish";
    public static final String OTHER_ENTITY_SUBMIT = "Other_entity_submit";
    public static final String OTHER_ENTITY_SHOW_CLICK = "Other_entity_show_click";
    public static final String CUSTOM_WATERMARK_ACTIVITY_FINISH = "Custom_watermark_activity_finish";
    public static final String CUSTOM_WATERMARK_SUBMIT = "Custom_watermark_submit";
    public static final String OCR_HKANDMACAO_OPEN = "OCR_hkandmacao_open";
    public static final String OCR_HKANDMACAO_EDIT = "OCR_hkandmacao_edit";
    public static final String OCR_HKANDMACAO_SEE_DETAILS = "OCR_hkandmacao_see_details";
    public static final String OCR_HKANDMACAO_DELETE = "OCR_hkandmacao_delete";
    public static final String OCR_IDCARD_OPEN = "OCR_idcard_open";
    public static final String OCR_IDCARD_OPEN_BY_HITOUCH = "OCR_idcard_open_by_hitouch";
    public static final String OCR_IDCARD_SUBMIT_MINOR_MISS = "OCR_idcard_submit_minor_miss";
    public static final String OCR_IDCARD_EDIT = "OCR_idcard_edit";
    public static final String OCR_IDCARD_GET = "OCR_idcard_get";
    public static final String OCR_IDCARD_SAVE = "OCR_idcard_save";
    public static final String OCR_PASSPORT_OPEN = "OCR_passport_open";
    public static final String OCR_IDCARD_SEE_DETAILS = "OCR_idcard_see_details";
    public static final String OCR_PASSPORT_OPEN_BY_HITOUCH = "OCR_passport_open_by_hitouch";
    public static final String OCR_IDCARD_DELETE = "OCR_idcard_delete";
    public static final String OCR_PASSPORT_OPEN_BY_ALBUM = "OCR_passport_open_by_album";
    public static final String OCR_IDCARD_SHOW_CLICK = "OCR_idcard_show_click";
    public static final String OCR_PASSPORT_OPEN_BY_CAMERA_PHOTO = "OCR_passport_open_by_camera_photo";
    public static final String OCR_IDCARD_ENTER_DETAIL = "OCR_idcard_enter_detail";
    public static final String OCR_PASSPORT_ANALYZE_PIC_RESULT = "OCR_passport_analyze_pic_result";
    public static final String OCR_IDCARD_FACE_DETAIL = "OCR_idcard_face_detail";
    public static final String OCR_PASSPORT_EDIT = "OCR_passport_edit";
    public static final String OCR_IDCARD_DETAIL_MENU_CLICK = "OCR_idcard_detail_menu_click";
    public static final String OCR_PASSPORT_SEE_DETAILS = "OCR_passport_see_details";
    public static final String OCR_IDCARD_OPEN_BY_ALBUM = "OCR_idcard_open_by_album";
    public static final String OCR_PASSPORT_DELETE = "OCR_passport_delete";
    public static final String OCR_IDCARD_ANALYZE_PIC_RESULT = "OCR_idcard_analyze_pic_result";
    public static final String OCR_DRIVER_OPEN = "OCR_driver_open";
    public static final String OCR_IDCARD_OPEN_BY_CAMERA_PHOTO = "OCR_idcard_open_by_camera_photo";
    public static final String OCR_DRIVER_OPEN_BY_ALBUM = "OCR_driver_open_by_album";
    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "IDCard:ElectronicCardHiAnalyticsUtil";
    public static final String OCR_DRIVER_OPEN_BY_HITOUCH = "OCR_driver_open_by_hitouch";
    public static final String OCR_DRIVER_OPEN_BY_CAMERA_PHOTO = "OCR_driver_open_by_camera_photo";
    public static final String OCR_DRIVER_ANALYZE_PIC_RESULT = "OCR_driver_analyze_pic_result";
    public static final String OCR_DRIVER_SUBMIT_MINOR_MISS = "OCR_driver_submit_minor_miss";
    public static final String OCR_DRIVER_EDIT = "OCR_driver_edit";
    public static final String OCR_DRIVER_SEE_DETAILS = "OCR_driver_see_details";
    public static final String OCR_DRIVER_DELETE = "OCR_driver_delete";
    public static final String OCR_DRIVING_OPEN = "OCR_driving_open";
    public static final String OCR_DRIVING_OPEN_BY_ALBUM = "OCR_driving_open_by_album";
    public static final String OCR_DRIVING_OPEN_BY_HITOUCH = "OCR_driving_open_by_hitouch";
    public static final String OCR_DRIVING_OPEN_BY_CAMERA_PHOTO = "OCR_driving_open_by_camera_photo";
    public static final String OCR_DRIVING_ANALYZE_PIC_RESULT = "OCR_driving_analyze_pic_result";
    public static final String OCR_DRIVING_SUBMIT_MINOR_MISS = "OCR_driving_submit_minor_miss";
    public static final String WALLET_PARKING_ASSISTANT_002005 = "wallet_paking_assistant_002005";
    public static final String OCR_DRIVING_EDIT = "OCR_driving_edit";
    public static final String OCR_DRIVING_SEE_DETAILS = "OCR_driving_see_details";

    /**
     * Builds the line timestamp|result|model|code|type|deviceId. For example, timestamp 1000,
     * result 0, model M, code 200, type 1 and device id D give "1000|0|M|200|1|D". The context is
     * only checked for null. biData is used without a check, so a null biData throws
     * NullPointerException.
     */
    public static void reportPassportRequestSimple(Context context, ElectronicCardBIData biData) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportPassportRequestEvent context is null.", false);
            return;
        }
        // A null object field is written by StringBuilder as the text null, so the line keeps its
        // six slots even when biData is partly empty.
        StringBuilder sb = new StringBuilder("");
        sb.append(biData.getTimestamp()).append("|");
        sb.append(biData.getResult()).append("|");
        sb.append(Build.MODEL).append("|");
        sb.append(biData.getCode()).append("|");
        sb.append(biData.getType()).append("|");
        String likeUniqueNumNfc = ExpandReportUtil.getInstance().getDeviceId();
        sb.append(likeUniqueNumNfc);
        LogC.infoWithFlag(TAG, "onReportPassportRequestEvent = " + sb.toString(), true);
        WalletHiAnalytics.reportBaseEvent(0, biData.getEventId(), sb.toString());
        LogC.infoWithFlag(TAG, "onReportPassportRequestEvent success.", false);
    }

    /**
     * Puts the fields in a different order from reportPassportRequestSimple: type comes before
     * deviceId, and code moves after it, followed by the extra field. With the same example values
     * plus extra x, the line is "1000|0|M|1|D|200|x". Anything parsing these lines must know which
     * method produced them.
     */
    public static void reportPassportRequest(Context context, ElectronicCardBIData biData) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportPassportRequestEvent context is null.", false);
            return;
        }
        // The line has seven slots. Only the last one, the extra field, has no trailing separator.
        StringBuilder sb = new StringBuilder("");
        sb.append(biData.getTimestamp()).append("|");
        sb.append(biData.getResult()).append("|");
        sb.append(Build.MODEL).append("|");
        sb.append(biData.getType()).append("|");
        String likeUniqueNumNfc = ExpandReportUtil.getInstance().getDeviceId();
        sb.append(likeUniqueNumNfc).append("|");
        sb.append(biData.getCode()).append("|");
        sb.append(biData.getExtra());
        LogC.infoWithFlag(TAG, "onReportPassportRequestEvent = " + sb.toString(), true);
        WalletHiAnalytics.reportBaseEvent(0, biData.getEventId(), sb.toString());
        LogC.infoWithFlag(TAG, "onReportPassportRequestEvent success.", false);
    }

    /**
     * Sends JSON instead of a pipe-separated line. Gson serializes the fields of biData, and by
     * default leaves out fields that are null.
     */
    public static void reportPassportRequestWithAccount(Context context, ElectronicCardBIData biData) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportPassportRequestEvent context is null.", false);
            return;
        }
        // These setters change the caller's own biData object, so after the call it still holds
        // the account name, the device model and the fixed card-status text.
        biData.setAccountId(NFCAccountManager.getAccountName2());
        biData.setDeviceModel(Build.MODEL);
        biData.setCardStatus("idcard report ");
        WalletHiAnalytics.reportBaseEvent(0, biData.getEventId(), new Gson().toJson(biData));
        LogC.infoWithFlag(TAG, "onReportPassportRequestEvent success.", false);
    }

    /**
     * Reports the same event twice through two separate ReportUtil builders: once with the source
     * in the event-info slots, then again as a source parameter. The method has no null check on
     * either argument.
     */
    public static void reportHitouchJump(String eventName, String source) {
        LogC.debug(TAG, "reportHitouchJump");
        ReportUtil.newBuilder(eventName).setEventInfo(eventName, source, source, null, null, null).send();
        ReportUtil.newBuilder(eventName).addParam("source", source).report();
    }

    /**
     * Unlike the passport-request methods, this one stamps the time itself with
     * System.currentTimeMillis() and reads nothing from a data object.
     */
    public static void reportDeletePassport(Context context, String eventName) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportDeletePassport context is null.", false);
            return;
        }
        // The line is time|model|deviceId, for example "1000|M|D".
        StringBuilder sb = new StringBuilder("");
        sb.append(System.currentTimeMillis()).append("|");
        sb.append(Build.MODEL).append("|");
        String likeUniqueNum = ExpandReportUtil.getInstance().getDeviceId();
        sb.append(likeUniqueNum);
        LogC.infoWithFlag(TAG, "onReportPassportEvent = " + sb.toString(), true);
        WalletHiAnalytics.reportBaseEvent(0, eventName, sb.toString());
        LogC.infoWithFlag(TAG, "onReportPassportEvent success.", false);
        // After the base event, it sends a second BI report with the same event name. That report
        // uses the context from BaseCommonContext, not the context argument.
        ReportUtil.newBuilder(eventName).reportBi().setContext(BaseCommonContext.getContext()).send();
    }
}
