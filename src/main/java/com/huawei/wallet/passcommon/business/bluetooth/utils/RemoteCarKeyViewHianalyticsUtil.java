/*
 * Builds analytics reports for remote car key passes and sends them through
 * WhiteCardHianalyticsUtil. A report starts from the stored pass record, found by pass type id and
 * serial number. getBaseReportInfo fills a fresh ReportInfo from that record with a timestamp,
 * masked serial, organization name, device model and vehicle id. The ReportInfo is then serialized
 * to JSON with Gson. onReportLog sends the JSON as a plain BI event, and onReportForVoc sends it
 * as a scene result with a result code. onReportBoth does one lookup and sends both.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class RemoteCarKeyViewHianalyticsUtil {
    public static final String CARKEY_CARCTR_CLICKED_KEY = "Wallet_313";
    public static final String CARKEY_CARCTR_DELETE = "Wallet_314";
    public static final String CODE_REMOTE_CARKEY_APPLY_CERTIFICATE = "3101";
    public static final String CODE_REMOTE_CARKEY_CARCTR_USER_CLICK = "3103";
    public static final String CODE_REMOTE_CARKEY_QUERY_CAR_STATUS = "3102";
    public static final String DEFAULT_ORGANIZATION_NAME = "def_organization_name";
    public static final String DEFAULT_SERIALNUMBER = "def_serialnumber";
    public static final String DEFAULT_SRC_PASS_TYPE = "def_src_pass_type";
    public static final String DEFAULT_USER_ID = "default";
    public static final String REMOTE_CARKEY_APPLY_CERTIFICATE = "Wallet_311";
    public static final String REMOTE_CARKEY_QUERY_CAR_STATUS = "Wallet_312";
    private static final String TAG = "RemoteCarKeyHianalyticsUtil";

    /**
     * Takes serial number and organization name from the stored record. It gets the vehicle id by
     * parsing the record's pass-data JSON into PassDataInfo and handing that to CarKeyUtil, then
     * delegates to the four-argument overload.
     */
    private static void getBaseReportInfo(@NonNull PassDBInfo passDBInfo, @NonNull ReportInfo reportInfo) {
        getBaseReportInfo(passDBInfo.getSerialNumber(), passDBInfo.getOrganizationName(), reportInfo,
                CarKeyUtil.getVehicleId(PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class)));
    }

    /**
     * Fills reportInfo in place and overwrites any values already set. Only the masked form of a
     * non-empty serial is stored. An empty serial or organization name becomes the matching
     * DEFAULT_ constant, so those fields are never blank in the JSON.
     */
    private static void getBaseReportInfo(String serialNumber, String organizationName, ReportInfo reportInfo,
            String carInfo) {
        // Timestamp is epoch milliseconds as a decimal string, taken when the report is built, not
        // when it is sent.
        reportInfo.setTime(String.valueOf(System.currentTimeMillis()));
        reportInfo.setSerialNumber(
                TextUtils.isEmpty(serialNumber) ? DEFAULT_SERIALNUMBER : PassUtil.maskSerialNumber(serialNumber));
        if (TextUtils.isEmpty(organizationName)) {
            organizationName = DEFAULT_ORGANIZATION_NAME;
        }
        reportInfo.setOrganizationName(organizationName);
        reportInfo.setPhoneDevice(PhoneDeviceUtil.getDeviceModel());
        reportInfo.setVehicleId(carInfo);
    }

    /**
     * Returns null when the pass manager holds no DB info for this type id and serial pair.
     * Callers treat null as nothing to report.
     */
    public static PassDBInfo getPassDBInfo(String passTypeIdentifier, String serialNumber) {
        IPassData iPassData = new IPassManagerImpl().getPassData(passTypeIdentifier, serialNumber);
        if (iPassData.getPassDBInfo() == null) {
            LogC.info(TAG, "sendWriteCardResult iPassData.getPassDBInfo() is null");
            return null;
        }
        return iPassData.getPassDBInfo().getPassDBInfo();
    }

    private static HianalyticsSceneInfo getSceneInfo(String eventId, String passTypeId) {
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo(eventId, passTypeId, 20);
        // When createSceneInfo yields null, a placeholder scene with default ids and 0 is returned
        // instead, so reportSceneResult always gets a non-null scene.
        if (sceneInfo != null) {
            sceneInfo.setReportTime(System.currentTimeMillis());
            sceneInfo.setPassTypeId(passTypeId);
            sceneInfo.setCardType("key_stdcar");
            return sceneInfo;
        }
        return new HianalyticsSceneInfo("default_scene_id", "default_ event_id", "default_ issueId", 0);
    }

    /**
     * One lookup feeds both the BI event and the scene result. An unknown pass makes the call
     * return without sending either.
     */
    public static void onReportBoth(String passTypeIdentifier, String serialNumber, String eventId, String resultCode,
            String resultDescription, String usageRecord) {
        PassDBInfo passDBInfo = getPassDBInfo(passTypeIdentifier, serialNumber);
        if (passDBInfo == null) {
            return;
        }
        onReportLog(passDBInfo, eventId, usageRecord);
        onReportForVoc(passDBInfo, eventId, resultCode, resultDescription, usageRecord);
    }

    /**
     * Entry point for callers that already hold the record, which skips the lookup done by
     * onReportBoth.
     */
    public static void onReportForVoc(PassDBInfo passDBInfo, String eventId, String resultCode,
            String resultDescription, String usageRecord) {
        if (passDBInfo == null) {
            return;
        }
        ReportInfo reportInfo = new ReportInfo();
        HianalyticsSceneInfo sceneInfo = getSceneInfo(eventId, passDBInfo.getSrcPassTypeIdentifier());
        getBaseReportInfo(passDBInfo, reportInfo);
        // The usage record is attached only when non-empty. Otherwise the field stays null, and
        // Gson leaves null fields out of its JSON by default.
        if (!TextUtils.isEmpty(usageRecord)) {
            reportInfo.setUsageRecord(usageRecord);
        }
        // resultCode must be a decimal integer string such as "3101", because Integer.parseInt
        // throws NumberFormatException for null or non-numeric input. The same string is also
        // passed unparsed.
        WhiteCardHianalyticsUtil.reportSceneResult(sceneInfo, resultDescription, Integer.parseInt(resultCode),
                resultCode, new Gson().toJson(reportInfo), resultDescription);
    }

    /**
     * Builds the same payload as onReportForVoc but sends it under eventId as a BI event, with no
     * scene info or result code.
     */
    private static void onReportLog(PassDBInfo passDBInfo, String eventId, String usageRecord) {
        if (passDBInfo == null) {
            return;
        }
        ReportInfo reportInfo = new ReportInfo();
        getBaseReportInfo(passDBInfo, reportInfo);
        if (!TextUtils.isEmpty(usageRecord)) {
            reportInfo.setUsageRecord(usageRecord);
        }
        WhiteCardHianalyticsUtil.reportBiEvent(eventId, new Gson().toJson(reportInfo));
    }
}
