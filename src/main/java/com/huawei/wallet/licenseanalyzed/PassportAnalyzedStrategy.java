/*
 * Recognizes passports in bitmaps and turns the result into a wallet pass request. analyze calls
 * recognizePassport and retries on rotated images until detection succeeds or the angles run out,
 * then runs analyzeObjectBitmap with isPassportValid as its check. Each detection goes through
 * detectPassport, which builds its own CardDetector and packs the result code and text into JSON;
 * parseDetectResult and handleHiAiResultCode then pick a toast for failure codes.
 * buildPassportPassData fills the pass fields and also hands a base64 copy of the photo to
 * PassportPassContant.setPassId.
 */
package com.huawei.wallet.licenseanalyzed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.Passport;
import com.huawei.hiai.vision.visionkit.text.config.VisionCardConfiguration;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportAnalyzedStrategy implements LicenseAnalyzedStrategy {
    public static final String TAG = "IDCard:PassportViewAnalyzed";

    public static final int PASSPORT_PHOTO_SIZE = 500000;

    /**
     * Delegates to bitmapObjectAnalyzed with a predicate that reruns full passport detection,
     * including its failure toasts, on whatever bitmap it is given.
     */
    public Bitmap analyzeObjectBitmap(Context context, Bitmap bitmap) {
        return bitmapObjectAnalyzed(bitmap, aBitmap -> isPassportValid(context, aBitmap));
    }

    /**
     * Returns null for a null bitmap or a failed detection; only a successful result is recorded
     * through CollectedPersonalUtil, with the id masked by CardPackageCommonUtils and the name
     * passed through Anonymizer.l.
     */
    public Passport recognizePassport(Context context, Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        Passport readyPassport = detectPassport(context, bitmap);
        if (null == readyPassport) {
            return null;
        }
        CollectedPersonalUtil.insertDriverData(context,
                Anonymizer.l(readyPassport.getName()), CardPackageCommonUtils.maskCardNumber(false, readyPassport.getId()));
        return readyPassport;
    }

    @Override
    public Pair<Passport, Bitmap> analyze(Context context, Bitmap bitmap) {
        Passport passport;
        // 识别失败时依次旋转图片重试，最后一次旋转后也再识别一次
        for (int index = 0; ; index++) {
            // With n angles this makes up to n + 1 attempts: with three angles, detection runs on
            // the original and after each rotation, and index 3 ends the loop even if that last
            // attempt failed.
            passport = recognizePassport(context, bitmap);
            if (null != passport || index >= ROTATION_ANGLES.length) {
                break;
            }
            // bitmap is replaced, so rotations accumulate: each angle turns the previous result,
            // not the original capture.
            bitmap = PictureProcessUtil.rotateBitmap(ROTATION_ANGLES[index], bitmap);
        }
        // Runs on the last bitmap tried, which is the rotated one even when recognition never
        // succeeded; in that case the pair carries a null passport.
        Bitmap analyzedBitmap = analyzeObjectBitmap(context, bitmap);
        return new Pair<>(passport, analyzedBitmap);
    }

    /**
     * 把扫描的护照的信息封装进OCRPassDataInfo
     *
     * @param passport 解析对象
     * @param bitmap   原始图片
     */
    public static OCRPassDataInfo buildPassportPassData(Context context, Passport passport, Bitmap bitmap,
                                                        boolean isSupportMark, int imageSize) {
        // passport must be non-null, since its id is read for the organization pass id; fields are
        // built by hand in the order title, name, pinyin, id, birth date, sex, valid date, update
        // time, photo add type and photo.
        OCRPassDataInfo ocrInformation = new OCRPassDataInfo();
        OCRPassDataField commonField = new OCRPassDataField();
        List<OCRPassDataFieldInfo> information = new ArrayList<>();
        ocrInformation.setFormatVersion("1");
        ocrInformation.setPassTypeIdentifier("hwpass.com.huawei.pass.passport");
        ocrInformation.setPassStyleIdentifier("hwpass.com.huawei.pass.passport");
        ocrInformation.setOrganizationName("公安部出入境管理局");
        ocrInformation.setOrganizationPassId(passport.getId());
        OCRPassDataFieldInfo titleInfo = new OCRPassDataFieldInfo();
        titleInfo.setKey("title");
        titleInfo.setValue(context.getString(R.string.id_electronic_card_passport));
        information.add(titleInfo);
        OCRPassDataFieldInfo nameInfo = new OCRPassDataFieldInfo();
        nameInfo.setKey("name");
        nameInfo.setValue(passport.getName());
        information.add(nameInfo);
        OCRPassDataFieldInfo pinyinInfo = new OCRPassDataFieldInfo();
        pinyinInfo.setKey("pinyin");
        pinyinInfo.setValue(passport.getPinyin());
        information.add(pinyinInfo);
        OCRPassDataFieldInfo idInfo = new OCRPassDataFieldInfo();
        idInfo.setKey("id");
        idInfo.setValue(passport.getId());
        information.add(idInfo);
        OCRPassDataFieldInfo birthDateInfo = new OCRPassDataFieldInfo();
        birthDateInfo.setKey("birthDate");
        birthDateInfo.setValue(passport.getBirthDate());
        information.add(birthDateInfo);
        OCRPassDataFieldInfo sexInfo = new OCRPassDataFieldInfo();
        sexInfo.setKey("sex");
        sexInfo.setValue(passport.getSex());
        information.add(sexInfo);
        OCRPassDataFieldInfo validDateInfo = new OCRPassDataFieldInfo();
        validDateInfo.setKey("validDate");
        validDateInfo.setValue(passport.getValidDate());
        information.add(validDateInfo);
        OCRPassDataFieldInfo updateInfo = new OCRPassDataFieldInfo();
        updateInfo.setKey("updateTime");
        // Year/month/day from the device clock, the same format LicenseAnalyzer writes for driver
        // and driving passes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        updateInfo.setValue(simpleDateFormat.format(Calendar.getInstance().getTimeInMillis()));
        information.add(updateInfo);
        OCRPassDataFieldInfo photoAddTypeInfo = new OCRPassDataFieldInfo();
        photoAddTypeInfo.setKey("photoAddType");
        photoAddTypeInfo.setValue("camera");
        information.add(photoAddTypeInfo);

        // The field photo is limited by the caller's imageSize and is not given the watermark
        // flag; isSupportMark reaches only savePassportPhoto.
        information.add(BitmapUtils.setOcrPictureWithLimit(context, "passport photo", bitmap,
                imageSize));
        // A side effect beyond the returned object: every call hands a base64 copy of the photo to
        // PassportPassContant.setPassId.
        savePassportPhoto(context, bitmap, isSupportMark);

        commonField.setCommonFields(information);
        ocrInformation.setFields(commonField);
        return ocrInformation;
    }

    public static Passport detectPassport(Context context, Bitmap bitmap) {
        // A fresh detector is created per call and released on both the prepare-failure path and
        // the normal path, so callers never manage its lifetime.
        CardDetector mCardDetector = new CardDetector(context);
        VisionCardConfiguration visionCardConfiguration = new VisionCardConfiguration.Builder()
                .setAppType(1)
                .setProcessMode(1)
                .setCardType(1).build();
        mCardDetector.setVisionConfiguration(visionCardConfiguration);

        JSONObject jsonObject = new JSONObject();
        // A non-zero prepare result returns null with no toast, because parseDetectResult is never
        // reached.
        int preResult = mCardDetector.prepare();
        if (preResult != 0) {
            LogC.error(TAG, "detector prepare fail ", false);
            mCardDetector.release();
            return null;
        }

        VisionImage visionImage = VisionImage.fromBitmap(bitmap);
        Passport passport = new Passport();
        // The result code is stored even on failure so that parseDetectResult can choose a toast
        // from it.
        int resultCode = mCardDetector.detect(visionImage, passport, null);
        try {
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("common_text", new GsonBuilder().disableHtmlEscaping().create().toJson(passport));
        } catch (JSONException e) {
            LogC.error(TAG, "JSONException ", false);
        }
        // A non-null string means the code was 0; only then does the detector convert the JSON
        // back into a Passport, otherwise null is returned.
        String commonTextResult = parseDetectResult(context, jsonObject);

        Passport detectedPassport = null;
        if (commonTextResult != null) {
            detectedPassport = (Passport) mCardDetector.convertResult(jsonObject);
        }
        mCardDetector.release();
        return detectedPassport;
    }

    /**
     * 保存护照照片
     *
     * @param context          上下文
     * @param passportBitmap   护照照片
     * @param shouldAddWatermark 是否需要添加水印
     */
    public static void savePassportPhoto(Context context, Bitmap passportBitmap, boolean shouldAddWatermark) {
        // Returns nothing; the only effect is the string handed to PassportPassContant.
        String base64Bitmap = BitmapUtils.bitmapToStrForCard(context, passportBitmap, shouldAddWatermark);
        PassportPassContant.setPassId(base64Bitmap);
    }

    public static String parseDetectResult(Context context, JSONObject jsonObject) {
        // Returns common_text only for resultCode 0; any other code, a null object or a missing
        // key gives null. For example, 601 shows the P2 toast and returns null, and 521 goes on to
        // handleHiAiResultCode and shows the P521 toast.
        String commonTextResult = null;
        if (jsonObject == null) {
            LogC.error(TAG, "jsonObject is null", false);
        } else {
            try {
                int resultCode = jsonObject.getInt("resultCode");
                if (resultCode == 0) {
                    LogC.debug(TAG, "HiAi result success", false);
                    commonTextResult = jsonObject.getString("common_text");
                }
                // These codes appear in none of handleHiAiResultCode's groups, so one result
                // raises at most one toast.
                if (resultCode == -2 || resultCode == 600 || resultCode == 601) {
                    LogC.error(TAG, "resultCode is " + resultCode, false);
                    showToastOnUiThread(context, R.string.passport_HiAi_err_P2);
                }
                // Called for every parsed code, including 0, which matches none of its groups.
                handleHiAiResultCode(context, resultCode);
            } catch (JSONException e) {
                // Also reached when resultCode is absent, as in the empty object
                // detectDriverLicense returns after a failed prepare; no toast is shown then.
                LogC.error(TAG, "JSONException", false);
            }
        }
        return commonTextResult;
    }

    /**
     * 根据识别结果判断是否需要出提示
     *
     * @param result 华为的识别结果
     */
    public static void handleHiAiResultCode(Context context, int result) {
        // Codes are matched in three separate groups, each with its own string; a code in no
        // group, such as 0 or 100, shows nothing.
        if (result == 200 || result == 201) {
            LogC.error(TAG, "resultCode is " + result, false);
            showToastOnUiThread(context, R.string.id_license_album_recognition_failed_tip);
        }
        if (result == -1 || result == -3 || result == -10 || result == 500 || result == 521 || result == 522 || result == 1001) {
            LogC.error(TAG, "resultCode is " + result, false);
            showToastOnUiThread(context, R.string.passport_HiAi_err_P521);
        }
        if (result == 101 || result == 210 || result == 602) {
            LogC.error(TAG, "unknown error " + result, false);
            showToastOnUiThread(context, R.string.passport_HiAi_err_P602);
        }
    }


    private static Boolean isPassportValid(Context context, Bitmap mBitmap) {
        // Valid means detection returned a passport whose id is non-empty; a failed detection and
        // a blank id both give FALSE, never null.
        Passport passport = detectPassport(context, mBitmap);
        if (passport == null || TextUtils.isEmpty(passport.getId())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * 在UI线程显示Toast
     *
     * @param toastResId Toast的资源ID
     */
    public static void showToastOnUiThread(Context context, int toastResId) {
        // Posting through UIUtil lets detection code on any thread raise a toast; the lambda holds
        // the context until it runs.
        UIUtil.runOnUiThread(() -> showToast(context, toastResId));
    }

    public static void showToast(Context context, int resId) {
        // Every message is shown with the long toast duration.
        ToastManager.showToastWithDuration(context, resId, Toast.LENGTH_LONG);
    }
}
