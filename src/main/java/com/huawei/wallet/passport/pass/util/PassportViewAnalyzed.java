/*
 * Runs on-device passport recognition on a bitmap and turns the recognised Passport into an
 * OCRPassDataInfo pass. recognizePassport prepares a CardDetector, runs detection, and wraps the
 * result code and the Gson-serialised Passport in JSON. extractCommonText then decides whether
 * that JSON counts as success. extractCommonText and logResultCode map failure codes to toasts
 * posted on the UI thread. buildPassDataInfoWithIndex copies the Passport fields into a fixed list
 * of keyed fields and, as a side effect, stores the encoded photo in PassportPassContant through
 * savePhoto.
 */
package com.huawei.wallet.passport.pass.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.GsonBuilder;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.Passport;
import com.huawei.hiai.vision.visionkit.text.config.VisionCardConfiguration;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * About passport AI
 *
 */
public class PassportViewAnalyzed {
    public static final String LOG_TAG = "IDCard:PassportViewAnalyzed";

    /**
     * 把识别出的护照信息转成OCRPassDataInfo
     *
     * @param context context
     * @param bitmap  bitmap
     * @param isFront isFront
     * @return OCRPassDataInfo
     */
    public static OCRPassDataInfo buildPassDataInfo(Context context, Passport passport,
                                                    Bitmap bitmap, boolean isFront) {
        // Index -1 is passed on to BitmapUtils.setOcrPictureWithLimit for callers that have no
        // index.
        return buildPassDataInfoWithIndex(context, passport, bitmap, isFront, -1);
    }

    /**
     * 把识别出的护照信息转成OCRPassDataInfo
     *
     * @param context context
     * @param bitmap  bitmap
     * @param isFront isFront
     * @return OCRPassDataInfo
     */
    public static OCRPassDataInfo buildPassDataInfoWithIndex(Context context, Passport passport,
                                                    Bitmap bitmap, boolean isFront, int index) {
        // Fields are appended in a fixed order: title, name, pinyin, id, birthDate, sex,
        // validDate, updateTime, photoAddType, then the photo. The passport id also becomes the
        // organization pass id. Passport values are copied without checks, and passport must be
        // non-null because getId is called first.
        OCRPassDataInfo passDataInfo = new OCRPassDataInfo();
        OCRPassDataField ocrPassDataField = new OCRPassDataField();
        List<OCRPassDataFieldInfo> commonFields = new ArrayList<>();

        passDataInfo.setFormatVersion("1");
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.passport");
        passDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.passport");
        passDataInfo.setOrganizationName("\u516c\u5b89\u90e8\u51fa\u5165\u5883\u7ba1\u7406\u5c40");
        passDataInfo.setOrganizationPassId(passport.getId());

        OCRPassDataFieldInfo titleInfo = new OCRPassDataFieldInfo();
        titleInfo.setKey("title");
        titleInfo.setValue(context.getString(R.string.id_electronic_card_passport));
        commonFields.add(titleInfo);

        OCRPassDataFieldInfo nameInfo = new OCRPassDataFieldInfo();
        nameInfo.setKey("name");
        nameInfo.setValue(passport.getName());
        commonFields.add(nameInfo);

        OCRPassDataFieldInfo pinyinInfo = new OCRPassDataFieldInfo();
        pinyinInfo.setKey("pinyin");
        pinyinInfo.setValue(passport.getPinyin());
        commonFields.add(pinyinInfo);

        OCRPassDataFieldInfo idInfo = new OCRPassDataFieldInfo();
        idInfo.setKey("id");
        idInfo.setValue(passport.getId());
        commonFields.add(idInfo);

        OCRPassDataFieldInfo birthDate = new OCRPassDataFieldInfo();
        birthDate.setKey("birthDate");
        birthDate.setValue(passport.getBirthDate());
        commonFields.add(birthDate);

        OCRPassDataFieldInfo sex = new OCRPassDataFieldInfo();
        sex.setKey("sex");
        sex.setValue(passport.getSex());
        commonFields.add(sex);

        OCRPassDataFieldInfo validDate = new OCRPassDataFieldInfo();
        validDate.setKey("validDate");
        validDate.setValue(passport.getValidDate());
        commonFields.add(validDate);

        OCRPassDataFieldInfo updateTime = new OCRPassDataFieldInfo();
        // updateTime is the current device date, formatted as year/month/day with slashes, taken
        // at the moment the pass is built.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        long time = cal.getTimeInMillis();
        String saveTime = dateFormat.format(time);
        updateTime.setKey("updateTime");
        updateTime.setValue(saveTime);
        commonFields.add(updateTime);

        OCRPassDataFieldInfo photoAddTypeInfo = new OCRPassDataFieldInfo();
        photoAddTypeInfo.setKey("photoAddType");
        // photoAddType is set to "camera" whatever the bitmap's source.
        photoAddTypeInfo.setValue("camera");
        commonFields.add(photoAddTypeInfo);

        OCRPassDataFieldInfo passportPhotoObj = BitmapUtils.setOcrPictureWithLimit(context,
                "passport photo", bitmap, index);
        commonFields.add(passportPhotoObj);

        // The photo is saved during the build, so building a pass also replaces the stored photo
        // string.
        savePhoto(context, bitmap, isFront);

        ocrPassDataField.setCommonFields(commonFields);
        passDataInfo.setFields(ocrPassDataField);

        return passDataInfo;
    }

    public static Passport recognizePassport(Context context, Bitmap bmp) {
        // Every return path releases the detector. Callers get null when prepare fails or when
        // extractCommonText finds no successful result.
        CardDetector cardDetector = new CardDetector(context);
        cardDetector.setVisionConfiguration(new VisionCardConfiguration.Builder()
                .setAppType(1)
                .setProcessMode(1)
                .setCardType(1)
                .build());

        JSONObject resultJson = new JSONObject();
        int status = cardDetector.prepare();
        // A non-zero prepare status aborts before detect runs.
        if (status != 0) {
            LogC.error(LOG_TAG, "detector prepare fail ", false);
            cardDetector.release();
            return null;
        }

        VisionImage frame = VisionImage.fromBitmap(bmp);
        Passport passport = new Passport();
        // detect fills passport in place; its code is recorded next to the serialised passport so
        // that extractCommonText can judge it.
        int resultCode = cardDetector.detect(frame, passport, null);

        try {
            resultJson.put("resultCode", resultCode);
            // HTML escaping is off so that characters such as < or = in the recognised text stay
            // literal in the JSON.
            resultJson.put("common_text", new GsonBuilder().disableHtmlEscaping().
                    create().toJson(passport));
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "JSONException ", false);
        }

        String commonText = extractCommonText(context, resultJson);
        if (commonText != null) {
            // The returned Passport is built by the detector's conversion of the JSON, not taken
            // from the object that detect filled.
            Passport resultObj = (Passport) cardDetector.convertResult(resultJson);
            cardDetector.release();
            return resultObj;
        }
        cardDetector.release();
        return null;
    }

    public static String extractCommonText(Context context, JSONObject jsonObject) {
        // Returns the common_text string only when resultCode is 0; any other code, a null object
        // or a missing key gives null.
        String passportInfo = null;
        try {
            if (jsonObject == null) {
                LogC.error(LOG_TAG, "jsonObject is null", false);
            } else {
                int resultCode = jsonObject.getInt("resultCode");
                if (resultCode == 0) {
                    LogC.info(LOG_TAG, "HiAi result success", false);
                    passportInfo = jsonObject.getString("common_text");
                }
                // Codes -2, 600 and 601 share one toast; the other failure groups are handled in
                // logResultCode. The groups do not overlap, so each code shows at most one toast.
                if (resultCode == -2 || resultCode == 600 || resultCode == 601) {
                    LogC.error(LOG_TAG, "resultCode is " + resultCode, false);
                    showToastOnUiThread(context, R.string.passport_HiAi_err_P2);
                }
                // Runs for every code, including 0, which matches no group and shows nothing.
                logResultCode(context, resultCode);
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "JSONException", false);
        }
        return passportInfo;
    }

    public static void showToastOnUiThread(Context context, int info) {
        // The toast is posted through the UI thread, so this method can be called from a worker
        // thread.
        UIUtil.runOnUiThread(() -> {
            showToast(context, info);
        });
    }

    public static void showToast(Context context, int info) {
        int toastDuration = 1;
        ToastManager.showToast(context, info, toastDuration);
    }

    /**
     * isFront is passed on to bitmapToStrForCard, and the result replaces any photo stored earlier.
     */
    public static void savePhoto(Context context, Bitmap imageBitmap, boolean isFront) {
        PassportPassContant.setPassId(BitmapUtils.bitmapToStrForCard(context, imageBitmap, isFront));
    }

    public static void  logResultCode(Context context, int resultCode) {
        // Codes 200 and 201 show the album recognition failure text.
        if (resultCode == 200 || resultCode == 201) {
            LogC.error(LOG_TAG, "resultCode is " + resultCode, false);
            showToastOnUiThread(context, R.string.id_license_album_recognition_failed_tip);
        }
        // These seven codes share the P521 message.
        if (resultCode == -1
                || resultCode == -3
                || resultCode == -10
                || resultCode == 500
                || resultCode == 521
                || resultCode == 522
                || resultCode == 1001) {
            LogC.error(LOG_TAG, "resultCode is " + resultCode, false);
            showToastOnUiThread(context, R.string.passport_HiAi_err_P521);
        }
        // Codes 101, 210 and 602 are logged as unknown errors with the P602 message; a code
        // missing from all groups shows no toast.
        if (resultCode == 101
                || resultCode == 210
                || resultCode == 602) {
            LogC.error(LOG_TAG, "unknown error " + resultCode, false);
            showToastOnUiThread(context, R.string.passport_HiAi_err_P602);
        }
    }
}
