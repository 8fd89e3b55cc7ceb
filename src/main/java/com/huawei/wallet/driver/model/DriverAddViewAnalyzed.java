/*
 * Reads images of driver licences and vehicle driving permits with on-device vision detectors and
 * turns recognised fields into OCRPassDataInfo pass objects. Card recognition runs a CardDetector,
 * stores its return code under "resultCode" and the Gson form of the filled card under
 * "common_text", and getDriverResult reads that JSON back. It returns the text only for code 0 and
 * shows a toast for known failure codes. The two emptiness checks let a caller reject a scan in
 * which no field was read before building a pass. Plain text OCR plus DRIVING_TEXT_DATA lets a
 * caller test whether an image looks like a permit.
 */
package com.huawei.wallet.driver.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.google.gson.GsonBuilder;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.text.TextDetector;
import com.huawei.hiai.vision.visionkit.text.Card;
import com.huawei.hiai.vision.visionkit.text.DriverLicense;
import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.VisionCardConfiguration;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverAddViewAnalyzed {
    /**
     * Labels printed on a vehicle driving permit; textContainDrivingText counts OCR text
     * containing any single one of them as a match, so adding a label widens what matches.
     */
    public static final String[] DRIVING_TEXT_DATA = {"号牌号码", "档案编号", "核定载人数", "总质量", "整备质量", "核定载质量", "外廓尺寸", "准牵引总质量"};
    private static final int MAX_BACK_DRIVER_SIZE = 250000;
    private static final int MAX_FRONT_DRIVER_SIZE = 250000;
    private static final String TAG = "IDCard:DriverAddViewAnalyzed";

    /**
     * Runs general text OCR on the whole bitmap and returns the recognised text, or an empty
     * string for a null bitmap. A new detector is built and released on each call, so every call
     * pays the setup cost.
     */
    public static String bitmapTextAnalyzed(Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return "";
        }
        Text textResult = new Text();
        TextDetector detector = new TextDetector(BaseCommonContext.a());
        VisionImage image = VisionImage.fromBitmap(sourceBitmap);
        detector.setVisionConfiguration(new VisionTextConfiguration.Builder().setAppType(1).setProcessMode(0).setDetectType(196611).setLanguage(1).build());
        detector.detect(image, textResult, null);
        // Releasing before reading is fine because detect wrote its result into textResult, which
        // is separate from the detector.
        detector.release();
        return textResult.getValue();
    }

    /**
     * Builds a driver-licence pass from two recognised sides: the main licence supplies id, name,
     * sex, dates and car class, and the minor licence supplies only the file id. Both licences are
     * dereferenced, so neither may be null. Fields appear in commonFields in the order they are
     * added here.
     */
    public static OCRPassDataInfo getDriverData(Context context, DriverLicense mainDriverLicense, DriverLicense minorDriverLicense, Bitmap firstResource, Bitmap secondResource, boolean isNeedAddSourceImage) {
        LogC.k(TAG, "getDriverData");
        OCRPassDataInfo ocrPassDataInfo = new OCRPassDataInfo();
        OCRPassDataField ocrPassDataFields = new OCRPassDataField();
        List<OCRPassDataFieldInfo> commonFields = new ArrayList();
        ocrPassDataInfo.setFormatVersion("1");
        ocrPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driver");
        ocrPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driver");
        ocrPassDataInfo.setOrganizationName("");
        // The licence id is used both as the organization pass id and as the "id" field.
        ocrPassDataInfo.setOrganizationPassId(mainDriverLicense.getId());
        commonFields.add(DealPassUtil.createFieldInfo("title", context.getString(R.string.id_driver)));
        commonFields.add(DealPassUtil.createFieldInfo("id", mainDriverLicense.getId()));
        commonFields.add(DealPassUtil.createFieldInfo("name", mainDriverLicense.getName()));
        commonFields.add(DealPassUtil.createFieldInfo("sex", mainDriverLicense.getSex()));
        commonFields.add(DealPassUtil.createFieldInfo("birthDate", mainDriverLicense.getBirthDate()));
        commonFields.add(DealPassUtil.createFieldInfo("carClass", mainDriverLicense.getCarClass()));
        commonFields.add(DealPassUtil.createFieldInfo("startDate", mainDriverLicense.getStartDate()));
        commonFields.add(DealPassUtil.createFieldInfo("validDate", mainDriverLicense.getValidDate()));
        commonFields.add(DealPassUtil.createFieldInfo("file_id", minorDriverLicense.getFileId()));
        // Each photo goes through BitmapUtils with the value 250000, the same as
        // MAX_FRONT_DRIVER_SIZE; isNeedAddSourceImage is forwarded unchanged, so the caller
        // decides whether the source image is added.
        commonFields.add(BitmapUtils.setOcrPictureFull(context, "driverMainPhoto", firstResource, isNeedAddSourceImage, 250000));
        commonFields.add(BitmapUtils.setOcrPictureFull(context, "driverMinorPhoto", secondResource, isNeedAddSourceImage, 250000));
        Long currentTimeStamp = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        // A new SimpleDateFormat per call avoids sharing that class, which is not thread-safe. The
        // date uses the device's default time zone, and format accepts the boxed Long because
        // DateFormat.format(Object) treats any Number as milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        commonFields.add(DealPassUtil.createFieldInfo("updateTime", sdf.format(currentTimeStamp)));
        // photoAddType is set to "camera" whatever the source of the bitmaps.
        commonFields.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));
        ocrPassDataFields.setCommonFields(commonFields);
        ocrPassDataInfo.setFields(ocrPassDataFields);
        return ocrPassDataInfo;
    }

    /**
     * Runs card recognition with a caller-supplied detector and packs the outcome into JSON. The
     * detector is not released on any path here, so the caller owns its lifetime. If prepare
     * fails, an empty object is returned; passing it to getDriverResult makes getInt throw, which
     * yields null.
     */
    public static JSONObject getDriverInfoWithBitmap(Bitmap bitmap, CardDetector detector) {
        detector.setVisionConfiguration(new VisionCardConfiguration.Builder().setAppType(1).setProcessMode(1).setCardType(2).build());
        JSONObject jsonObject = new JSONObject();
        if (detector.prepare() != 0) {
            LogC.j(TAG, "detector prepare fail ", false);
            return jsonObject;
        }
        VisionImage image = VisionImage.fromBitmap(bitmap);
        DriverLicense driverLicense = new DriverLicense();
        int resultCode = detector.detect(image, driverLicense, null);
        try {
            jsonObject.put("resultCode", resultCode);
            // HTML escaping is off so characters such as < or = stay literal in the stored JSON
            // text instead of becoming unicode escapes.
            jsonObject.put("common_text", new GsonBuilder().disableHtmlEscaping().create().toJson(driverLicense));
        } catch (JSONException e) {
            LogC.j(TAG, "JSONException ", false);
        }
        return jsonObject;
    }

    /**
     * Same layout as getDriverData, for a vehicle driving permit: only the main permit supplies
     * text, its plate number is the organization pass id, and both bitmaps are added as photos.
     * Unlike getDriverData, BitmapUtils receives the application context.
     */
    public static OCRPassDataInfo getDrivingData(Context context, DrivingPermit mainDrivingPermit, Bitmap firstResource, Bitmap secondResource, boolean isNeedAddSourceImage) {
        LogC.k(TAG, "getDrivingData");
        OCRPassDataInfo ocrPassDataInfo = new OCRPassDataInfo();
        OCRPassDataField ocrPassDataFields = new OCRPassDataField();
        List<OCRPassDataFieldInfo> commonFields = new ArrayList();
        ocrPassDataInfo.setFormatVersion("1");
        ocrPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driving");
        ocrPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driving");
        ocrPassDataInfo.setOrganizationName("");
        ocrPassDataInfo.setOrganizationPassId(mainDrivingPermit.getPlateNO());
        commonFields.add(DealPassUtil.createFieldInfo("title", context.getString(R.string.id_driving)));
        commonFields.add(DealPassUtil.createFieldInfo("plateNO", mainDrivingPermit.getPlateNO()));
        commonFields.add(DealPassUtil.createFieldInfo("type", mainDrivingPermit.getType()));
        commonFields.add(DealPassUtil.createFieldInfo("owner", mainDrivingPermit.getOwner()));
        commonFields.add(DealPassUtil.createFieldInfo("character", mainDrivingPermit.getCharacter()));
        commonFields.add(DealPassUtil.createFieldInfo("model", mainDrivingPermit.getModel()));
        commonFields.add(DealPassUtil.createFieldInfo("VIN", mainDrivingPermit.getVIN()));
        commonFields.add(DealPassUtil.createFieldInfo("engineNO", mainDrivingPermit.getEngineNO()));
        commonFields.add(DealPassUtil.createFieldInfo("registerDate", mainDrivingPermit.getRegisterDate()));
        commonFields.add(DealPassUtil.createFieldInfo("issueDate", mainDrivingPermit.getIssueDate()));
        commonFields.add(BitmapUtils.setOcrPictureFull(context.getApplicationContext(), "drivingMainPhoto", firstResource, isNeedAddSourceImage, 250000));
        commonFields.add(BitmapUtils.setOcrPictureFull(context.getApplicationContext(), "drivingMinorPhoto", secondResource, isNeedAddSourceImage, 250000));
        Long currentTimeStamp = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        commonFields.add(DealPassUtil.createFieldInfo("updateTime", sdf.format(currentTimeStamp)));
        commonFields.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));
        ocrPassDataFields.setCommonFields(commonFields);
        ocrPassDataInfo.setFields(ocrPassDataFields);
        return ocrPassDataInfo;
    }

    /**
     * Returns true for a null permit. Otherwise it returns true only when StringUtil.isEmpty(..., true)
     * holds for all eight fields: owner, plate, type, model, VIN, engine number, register date and
     * issue date. One field failing the test gives false.
     */
    public static boolean isIdentifyDrivingWrong(DrivingPermit mainDrivingPermit) {
        boolean isBasicInfoEmpty;
        boolean isVehicleInfoEmpty = true;
        if (mainDrivingPermit == null) {
            LogC.j(TAG, "isIdentifyDrivingWrong mMainDrivingPermit is null", false);
            return true;
        }
        // The first group covers owner, plate, type and model, and the second covers VIN, engine
        // number and register date; each is true only when every field in it is empty.
        boolean isPlateNumberEmpty = StringUtil.isEmpty(mainDrivingPermit.getOwner(), true) && StringUtil.isEmpty(mainDrivingPermit.getPlateNO(), true) && StringUtil.isEmpty(mainDrivingPermit.getType(), true) && StringUtil.isEmpty(mainDrivingPermit.getModel(), true);
        boolean isAdvancementStatus = StringUtil.isEmpty(mainDrivingPermit.getVIN(), true) && StringUtil.isEmpty(mainDrivingPermit.getEngineNO(), true) && StringUtil.isEmpty(mainDrivingPermit.getRegisterDate(), true);
        if (isPlateNumberEmpty) {
            isBasicInfoEmpty = true;
        } else {
            isBasicInfoEmpty = false;
        }
        if (!isAdvancementStatus) {
            isVehicleInfoEmpty = false;
        }
        // The single & evaluates both sides. A non-empty issue date alone is enough to return
        // false even when every other field is empty.
        if (!(isBasicInfoEmpty & isVehicleInfoEmpty) || !StringUtil.isEmpty(mainDrivingPermit.getIssueDate(), true)) {
            LogC.k(TAG, "isIdentifyDrivingWrong,return false");
            return false;
        }
        LogC.k(TAG, "isIdentifyDrivingWrong,return true");
        return true;
    }

    /**
     * Returns true for a null licence. Otherwise it returns true only when StringUtil.isEmpty(..., true)
     * holds for car class, id, name, sex, birth date, start date and issue date. validDate and
     * fileId are not checked.
     */
    public static boolean judgeDriverIdentifyIsWrong(DriverLicense mainDriverLicense) {
        LogC.k(TAG, "judgeDriverIdentifyIsWrong");
        if (mainDriverLicense == null) {
            LogC.j(TAG, "judgeDriverIdentifyIsWrong mainDriverLicense is null", false);
            return true;
        }
        boolean isDriverEmpty = true;
        // Any one non-empty field among these four forces false; the next check adds birth date,
        // start date and issue date.
        if (!StringUtil.isEmpty(mainDriverLicense.getCarClass(), true) || !StringUtil.isEmpty(mainDriverLicense.getId(), true) || !StringUtil.isEmpty(mainDriverLicense.getName(), true) || !StringUtil.isEmpty(mainDriverLicense.getSex(), true)) {
            isDriverEmpty = false;
        }
        if (!isDriverEmpty || !StringUtil.isEmpty(mainDriverLicense.getBirthDate(), true) || !StringUtil.isEmpty(mainDriverLicense.getStartDate(), true) || !StringUtil.isEmpty(mainDriverLicense.getIssueDate(), true)) {
            LogC.k(TAG, "judgeDriverIdentifyIsWrong,return false");
            return false;
        }
        LogC.k(TAG, "judgeDriverIdentifyIsWrong,return true");
        return true;
    }

    /**
     * Returns true at the first label of DRIVING_TEXT_DATA found as a substring; null or empty
     * text returns false without scanning. Example: text containing 档案编号 anywhere matches on the
     * second label.
     */
    public static boolean textContainDrivingText(String drivingCardText) {
        if (TextUtils.isEmpty(drivingCardText)) {
            LogC.e(TAG, "textContainDrivingText.Text is empty");
            return false;
        }
        String[] drivingTexts = DRIVING_TEXT_DATA;
        int i = 0;
        int length = drivingTexts.length;
        while (i < length) {
            String val = drivingTexts[i];
            if (drivingCardText.contains(val)) {
                LogC.k(TAG, "textContainDrivingText." + "Text is match " + val);
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Maps detector failure codes to toasts: -1, 500, 521, 522, 1001, -3 and -10 show the P521
     * message, while 101, 210 and 602 show the P602 message. The sets do not overlap, so at most
     * one toast appears, and any other code, including 0, shows nothing.
     */
    public void driverRecognitionError(Context context, int resultCode) {
        if ((resultCode == -1 || resultCode == 500 || resultCode == 521) || resultCode == 522 || resultCode == 1001) {
            LogC.j(TAG, "getDriverResult resultCode is " + resultCode, false);
            showToast(context, R.string.passport_HiAi_err_P521);
        }
        if (resultCode == -3 || resultCode == -10) {
            LogC.j(TAG, "getDriverResult resultCode is " + resultCode, false);
            showToast(context, R.string.passport_HiAi_err_P521);
        }
        if (resultCode == 101 || resultCode == 210 || resultCode == 602) {
            LogC.j(TAG, "getDriverResult unknown error " + resultCode, false);
            showToast(context, R.string.passport_HiAi_err_P602);
        }
    }

    /**
     * Reads JSON built by getDrivingDataJson or getDriverInfoWithBitmap and returns the
     * common_text string only when resultCode is 0; all other cases return null. Codes -2, 600 and
     * 601 show the caller's recognitionId message, 200 and 201 the P602 message, and
     * driverRecognitionError covers the rest. Example: resultCode 521 gives null plus the P521
     * toast.
     */
    public String getDriverResult(Context context, JSONObject jsonObject, int recognitionId) {
        if (jsonObject == null) {
            LogC.j(TAG, "getDriverResult jsonObject is null", false);
            return null;
        }
        try {
            // getInt throws JSONException when the key is absent, and the catch turns that into
            // null without a toast.
            int resultCode = jsonObject.getInt("resultCode");
            String driverResult = null;
            if (resultCode == 0) {
                LogC.m(TAG, "getDriverResult HiAi driverResult success", false);
                driverResult = jsonObject.getString("common_text");
            }
            if (resultCode == -2 || resultCode == 600 || resultCode == 601) {
                LogC.j(TAG, "getDriverResult resultCode is " + resultCode, false);
                showToast(context, recognitionId);
            }
            if (resultCode == 200 || resultCode == 201) {
                LogC.j(TAG, "getDriverResult resultCode is " + resultCode, false);
                showToast(context, R.string.passport_HiAi_err_P602);
            }
            // Called for every code, including 0. None of its codes overlap the checks above, so
            // no code gets two toasts.
            driverRecognitionError(context, resultCode);
            return driverResult;
        } catch (JSONException e) {
            LogC.j(TAG, "getDriverResult JSONException", false);
            return null;
        }
    }

    /**
     * Recognises a driving permit from one bitmap with its own CardDetector, which is released on
     * every return path. Returns null after a failed prepare, after a non-zero result code, or
     * when the converted card is of another type. The last two cases also show the
     * recognition-failed toast; a failed prepare shows none.
     */
    public DrivingPermit getDrivingDataJson(Context context, Bitmap bitmap) {
        CardDetector detector = new CardDetector(context.getApplicationContext());
        // The card type is 3 here against 2 in getDriverInfoWithBitmap, and the result holder is a
        // DrivingPermit rather than a DriverLicense.
        detector.setVisionConfiguration(new VisionCardConfiguration.Builder().setAppType(1).setProcessMode(1).setCardType(3).build());
        JSONObject jsonObject = new JSONObject();
        if (detector.prepare() != 0) {
            LogC.j(TAG, "detector prepare fail ", false);
            detector.release();
            return null;
        }
        VisionImage image = VisionImage.fromBitmap(bitmap);
        DrivingPermit drivingPermit = new DrivingPermit();
        int resultCode = detector.detect(image, drivingPermit, null);
        try {
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("common_text", new GsonBuilder().disableHtmlEscaping().create().toJson(drivingPermit));
        } catch (JSONException e) {
            LogC.j(TAG, "JSONException ", false);
        }
        // Passing the driving-specific message id makes codes -2, 600 and 601 show it instead of a
        // shared one.
        String driverResult = getDriverResult(context, jsonObject, R.string.id_driving_HiAi_err_P2);
        if (driverResult != null) {
            // The card is rebuilt from the JSON instead of using drivingPermit directly, and
            // release comes after the conversion so the detector is still live while converting.
            Card drivingCard = detector.convertResult(jsonObject);
            detector.release();
            if (drivingCard instanceof DrivingPermit) {
                return (DrivingPermit) drivingCard;
            }
            showToast(context, R.string.id_license_album_recognition_failed_tip);
            LogC.j(TAG, "GetMainDrivingRunnable: drivingCard is not instanceof DrivingPermit", false);
        } else {
            detector.release();
            showToast(context, R.string.id_license_album_recognition_failed_tip);
            LogC.j(TAG, "GetMainDrivingRunnable driving main pic recognition result is null", false);
        }
        return null;
    }

    /**
     * Forwards all three arguments unchanged to the manager returned by
     * Router.getVelteFenManager(); this class does nothing else with the bitmap.
     */
    public static void bitmapObjectAnalyzed(Bitmap bitmap, Function<Bitmap, Boolean> function, Consumer<Bitmap> consumer) {
        Router.getVelteFenManager().bitmapObjectAnalyzed(bitmap, function, consumer);
    }

    /**
     * Every toast in this class goes through here, with the duration argument fixed at 1.
     */
    public void showToast(Context context, int errorMessageId) {
        ToastManager.showToastWithDuration(context, errorMessageId, 1);
    }
}
