/*
 * Turns camera captures of driving documents into wallet pass requests and reports recognition
 * outcomes. analyzeWithStrategy hands a bitmap to a LicenseAnalyzedStrategy. detectDriverLicense
 * runs a caller-supplied CardDetector and packs its code and result into JSON. buildDriverPassData
 * and buildDrivingPassData copy recognized fields and photos into an OCRPassDataInfo whose field
 * list keeps a fixed key order. All members are static and share no state, so they can be called
 * in any order; each trailing alias only forwards to one of them.
 */
package com.huawei.wallet.licenseanalyzed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.google.gson.GsonBuilder;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.DriverLicense;
import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hiai.vision.visionkit.text.config.VisionCardConfiguration;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.util.report.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡证拍照检测工具类，证件
 */
public class LicenseAnalyzer {

    public static final String TAG = "IDCard:LicenseAnalyzer";

    //驾驶证照片文件大小，单位为字节Byte
    public static final int MAX_PHOTO_SIZE = 250000;

    //行驶证照片文件大小，单位为字节Byte
    public static final int MAX_DRIVING_PHOTO_SIZE = 250000;

    /**
     * 使用指定策略检测图片.
     *
     * @param cardType 检测策略
     * @param bitmap   原始图片
     * @return 策略的检测结果.
     */
    public static Pair analyzeWithStrategy(LicenseAnalyzedStrategy cardType, Bitmap bitmap) {
        // The caller's context plays no part: the strategy always receives the context held by
        // BaseCommonContext, and its Pair comes back untyped; for PassportAnalyzedStrategy it
        // holds the Passport, which is null when every rotation failed, and the analyzed bitmap.
        return cardType.analyze(BaseCommonContext.getContext(), bitmap);
    }

    /**
     * 从驾驶证识别实体中提取数据填入OcrData
     *
     * @param context              上下文
     * @param detectorDriver       证件主页识别实体
     * @param detectorDriverMinor  证件副页识别实体
     * @param ocrPictureMain       证件主页图片
     * @param ocrPictureMinor      证件副页图片
     * @param hiAreWatermarkEnable 是否支持水印
     * @return ocrData
     */
    public static OCRPassDataInfo buildDriverPassData(Context context, DriverLicense detectorDriver, DriverLicense detectorDriverMinor,
                                                      Bitmap ocrPictureMain, Bitmap ocrPictureMinor, boolean hiAreWatermarkEnable) {

        LogC.info(TAG, "getDriverData");

        // detectorDriver must be non-null because its id is read at once; that id serves both as
        // the organization pass id and as the "id" field.
        OCRPassDataInfo driverLicenseInfo = new OCRPassDataInfo();
        OCRPassDataField commonField = new OCRPassDataField();

        List<OCRPassDataFieldInfo> ocrFieldInfos = new ArrayList<>();

        driverLicenseInfo.setFormatVersion("1");
        driverLicenseInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driver");
        driverLicenseInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driver");
        driverLicenseInfo.setOrganizationName("");
        driverLicenseInfo.setOrganizationPassId(detectorDriver.getId());

        // Fields are appended in a fixed order (title, id, name, sex, birth date, car class, start
        // and valid dates, file id, the two photos, update time and photo add type), so the common
        // list always has 13 entries.
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("title", context.getString(R.string.id_driver)));

        ocrFieldInfos.add(DealPassUtil.createFieldInfo("id", detectorDriver.getId()));
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("name", detectorDriver.getName()));
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("sex", detectorDriver.getSex()));
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("birthDate", detectorDriver.getBirthDate()));
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("carClass", detectorDriver.getCarClass()));
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("startDate", detectorDriver.getStartDate()));
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("validDate", detectorDriver.getValidDate()));

        // The minor page is optional: without it file_id is still written as an empty string, so
        // the key is present either way.
        if (detectorDriverMinor != null) {
            ocrFieldInfos.add(DealPassUtil.createFieldInfo("file_id", detectorDriverMinor.getFileId()));
        } else {
            ocrFieldInfos.add(DealPassUtil.createFieldInfo("file_id", ""));
        }

        // Both photos are added whether or not they are null, each with the MAX_PHOTO_SIZE cap and
        // the caller's watermark flag; this method uses the caller's context, while
        // buildDrivingPassData passes the application context.
        ocrFieldInfos.add(BitmapUtils.setOcrPictureFull(context, "driverMainPhoto", ocrPictureMain,
                hiAreWatermarkEnable, MAX_PHOTO_SIZE));
        ocrFieldInfos.add(BitmapUtils.setOcrPictureFull(context, "driverMinorPhoto", ocrPictureMinor,
                hiAreWatermarkEnable, MAX_PHOTO_SIZE));
        // A local SimpleDateFormat is never shared between threads, which matters because the
        // class is not thread-safe; the pattern gives a four-digit year, two-digit month and
        // two-digit day separated by slashes, from the device clock and default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("updateTime",
                simpleDateFormat.format(Calendar.getInstance().getTimeInMillis())));

        // photoAddType is always the literal camera, whatever the bitmaps' origin.
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));

        // The list is attached only once it is complete; the pass carries it as its common fields.
        commonField.setCommonFields(ocrFieldInfos);
        driverLicenseInfo.setFields(commonField);

        return driverLicenseInfo;
    }


    /**
     * 调用华为的视觉库识别接口识别驾驶证
     *
     * @param detector 证件识别类
     * @return jsonObject需要解析
     */
    public static JSONObject detectDriverLicense(Bitmap bitmap, CardDetector detector) {
        // The caller owns this detector: it is configured here but never released, unlike
        // detectPassport, which creates and releases its own.
        VisionCardConfiguration visionCardConfiguration = new VisionCardConfiguration.Builder()
                .setAppType(1).setProcessMode(1).setCardType(2).build();
        detector.setVisionConfiguration(visionCardConfiguration);
        JSONObject jsonObject = new JSONObject();

        // A non-zero prepare result returns an empty object with no resultCode key, so a reader
        // such as PassportAnalyzedStrategy.parseDetectResult gets a JSONException from getInt and
        // returns null.
        int preResult = detector.prepare();
        if (preResult != 0) {
            LogC.error(TAG, "detector prepare fail ", false);
            return jsonObject;
        }

        VisionImage visionImage = VisionImage.fromBitmap(bitmap);
        int resultCode;
        DriverLicense driverLicense = new DriverLicense();
        // detect fills the DriverLicense in place; its return code is stored even when non-zero,
        // so readers must check resultCode before trusting common_text.
        resultCode = detector.detect(visionImage, driverLicense, null);
        try {
            jsonObject.put("resultCode", resultCode);
            // HTML escaping is disabled so characters such as <, > and & in recognized text stay
            // literal in the JSON string instead of becoming unicode escapes.
            jsonObject.put("common_text", new GsonBuilder().disableHtmlEscaping().create().toJson(driverLicense));

        } catch (JSONException e) {
            // If a put fails, the object may hold resultCode without common_text; the error is
            // only logged and the partial object is still returned.
            LogC.error(TAG, "JSONException ", false);
        }
        return jsonObject;
    }


    /**
     * 从识别实体中提取数据，填入请求对象
     *
     * @param context         上下文
     * @param ocrPictureField 行驶证识别实体
     * @return OcrData 用于申证的请求对象
     */
    public static OCRPassDataInfo buildDrivingPassData(Context context, DrivingPermit ocrPictureField,
                                                       Bitmap mainPicture, Bitmap minorPicture, boolean hiAreWatermarkEnable) {

        LogC.info(TAG, "getDrivingData");

        // Same pass shape as the driver licence but keyed to the vehicle: the plate number is the
        // organization pass id, so ocrPictureField must be non-null.
        OCRPassDataInfo ocrData = new OCRPassDataInfo();
        OCRPassDataField commonField = new OCRPassDataField();

        List<OCRPassDataFieldInfo> ocrFieldInfos = new ArrayList<>();
        ocrData.setFormatVersion("1");
        ocrData.setPassTypeIdentifier("hwpass.com.huawei.pass.driving");
        ocrData.setPassStyleIdentifier("hwpass.com.huawei.pass.driving");
        ocrData.setOrganizationName("");
        ocrData.setOrganizationPassId(ocrPictureField.getPlateNO());

        // Recognized values go through createKeyValueFieldInfo; only hasOcrChange uses
        // createFieldInfo, with the string false.
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("title", context.getString(R.string.id_driving)));

        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("plateNO", ocrPictureField.getPlateNO()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("type", ocrPictureField.getType()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("owner", ocrPictureField.getOwner()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("character", ocrPictureField.getCharacter()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("model", ocrPictureField.getModel()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("VIN", ocrPictureField.getVIN()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("engineNO", ocrPictureField.getEngineNO()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("registerDate", ocrPictureField.getRegisterDate()));
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("issueDate", ocrPictureField.getIssueDate()));
        ocrFieldInfos.add(DealPassUtil.createFieldInfo("hasOcrChange", "false"));

        // A null main picture leaves out the drivingMainPhoto key entirely, whereas a null minor
        // picture still writes drivingMinorPhoto with an empty value; with both null the list ends
        // hasOcrChange, empty minor entry, updateTime, photoAddType.
        if (mainPicture != null) {
            // Photos go through the application context rather than the given one and are capped
            // at MAX_DRIVING_PHOTO_SIZE.
            ocrFieldInfos.add(BitmapUtils.setOcrPictureFull(context.getApplicationContext(), "drivingMainPhoto",
                    mainPicture, hiAreWatermarkEnable, MAX_DRIVING_PHOTO_SIZE));
        }

        if (minorPicture != null) {
            ocrFieldInfos.add(BitmapUtils.setOcrPictureFull(context.getApplicationContext(), "drivingMinorPhoto",
                    minorPicture, hiAreWatermarkEnable, MAX_DRIVING_PHOTO_SIZE));
        } else {
            ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("drivingMinorPhoto", ""));
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("updateTime",
                simpleDateFormat.format(Calendar.getInstance().getTimeInMillis())));

        ocrFieldInfos.add(DealPassUtil.createKeyValueFieldInfo("photoAddType", "camera"));

        commonField.setCommonFields(ocrFieldInfos);
        ocrData.setFields(commonField);
        return ocrData;
    }

    /**
     * 行驶证识别结果上报
     *
     * @param resultCodeBi 识别结果
     * @param msg          行驶证检测结果
     */
    public static void reportDrivingAnalyzeResult(int resultCodeBi, String msg) {
        // The same tag names the event in both reports: as the card type of the HiAnalytics record
        // and as the ReportUtil event name.
        String LOGTAG = "OCR_driving_analyze_pic_result";
        //HiAnalytics上报
        ElectronicCardBIData data;
        // The record is stamped with the time of reporting in milliseconds, not the time of
        // recognition.
        data = new ElectronicCardBIData(System.currentTimeMillis());
        data.setCardType(LOGTAG);
        data.setResultCode(resultCodeBi);
        data.setCardStatus(msg);
        ElectronicCardHiAnalyticsUtil.reportPassportRequest(BaseCommonContext.getContext(), data);
        //ReportUtil上报
        ReportUtil.newBuilder(LOGTAG).reportBi().reportLog("resultCode = " + resultCodeBi + ", msg：" + msg)
                .setContext(BaseCommonContext.getContext()).report();
    }

    // Other names under which callers analyse, build and report.
    public static Pair analyze(LicenseAnalyzedStrategy cardType, Bitmap bitmap) { return analyzeWithStrategy(cardType, bitmap); }
    /**
     * Forwards to buildDrivingPassData, so despite the generic name it always builds a
     * driving-permit pass from a DrivingPermit.
     */
    public static OCRPassDataInfo buildDataInfo(Context context, DrivingPermit permit, Bitmap mainPicture, Bitmap minorPicture, boolean hiAreWatermarkEnable) { return buildDrivingPassData(context, permit, mainPicture, minorPicture, hiAreWatermarkEnable); }
    /**
     * Forwards to reportDrivingAnalyzeResult; for example reportResult(0, "ok") logs "resultCode =
     * 0, msg：ok" (with a full-width colon) under OCR_driving_analyze_pic_result.
     */
    public static void reportResult(int resultCodeBi, String msg) { reportDrivingAnalyzeResult(resultCodeBi, msg); }
}
