/*
 * Recognizes the front page of a driver license from a bitmap with a CardDetector, retrying on
 * rotated images until a usable license comes back. analyze calls getValidLicense, which runs
 * getDriverLicense for detection and the page check in isDriverIdentifyWrong. It then requires a
 * name and an ID of at least two characters before recording the anonymized name and formatted ID
 * through CollectedPersonalUtil. The orientation that ended the loop is handed to
 * bitmapObjectAnalyzed, whose per-candidate check isLicenseRecognized runs detection only and
 * records nothing.
 */
package com.huawei.wallet.licenseanalyzed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.Card;
import com.huawei.hiai.vision.visionkit.text.DriverLicense;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONObject;

public class DriverMainAnalyzedStrategy implements LicenseAnalyzedStrategy {
    public static final String TAG = "DriverMainAnalyzedStrategy";

    public static final String PAGE_FRONT = "1";

    public static final String PAGE_BACK = "2";

    /**
     * Returns true when the result cannot serve as a front page: null, a page equal to "2" (the
     * same value as PAGE_BACK), or a non-empty file ID. Otherwise it is wrong only when all seven
     * front-page fields are blank as StringUtil.isEmpty(..., true) judges them, so a single
     * non-blank field such as the name is enough to accept it.
     */
    public static boolean isDriverIdentifyWrong(DriverLicense mainDriverLicense) {
        LogC.info(TAG, "judgeDriverIdentifyIsWrong");
        if (mainDriverLicense == null) {
            LogC.error(TAG, "judgeDriverIdentifyIsWrong mainDriverLicense is null", false);
            return true;
        }
        if (!TextUtils.equals(mainDriverLicense.getPage(), "2") && TextUtils.isEmpty(mainDriverLicense.getFileId())) {
            if (StringUtil.isEmpty(mainDriverLicense.getCarClass(), true)
                && StringUtil.isEmpty(mainDriverLicense.getId(), true)
                && StringUtil.isEmpty(mainDriverLicense.getName(), true)
                && StringUtil.isEmpty(mainDriverLicense.getSex(), true)
                && StringUtil.isEmpty(mainDriverLicense.getBirthDate(), true)
                && StringUtil.isEmpty(mainDriverLicense.getStartDate(), true)
                && StringUtil.isEmpty(mainDriverLicense.getIssueDate(), true)) {
                LogC.info(TAG, "judgeDriverIdentifyIsWrong,return true");
                return true;
            }
            LogC.info(TAG, "judgeDriverIdentifyIsWrong,return false");
            return false;
        }
        LogC.e(TAG, "judgeDriverIdentifyIsWrong");
        return true;
    }

    @Override
    public Pair<DriverLicense, Bitmap> analyze(Context context, Bitmap bitmap) {
        DriverLicense validLicense = null;
        int index = 0;
        // Retry recognition on rotated copies until a license is found or all angles are tried
        while (true) {
            // At most four attempts run: the original, then one after each of the three
            // ROTATION_ANGLES. Each rotation is applied to the bitmap already rotated, so the net
            // turns are -90, then 90 (-90+180), then 180 (90+90).
            DriverLicense licenseObj = getValidLicense(context, bitmap);
            validLicense = licenseObj;
            if (validLicense != null) {
                break;
            }
            int[] iArr = ROTATION_ANGLES;
            if (index >= iArr.length) {
                break;
            }
            bitmap = PictureProcessUtil.rotateBitmap(iArr[index], bitmap);
            index++;
        }
        // This also runs when no license was found, on the last orientation tried; the pair then
        // holds a null license beside the analyzed bitmap.
        Bitmap analyzedBitmap = getAnalyzedBitmap(context, bitmap);
        Pair<DriverLicense, Bitmap> analyzedObject = new Pair<>(validLicense, analyzedBitmap);
        return analyzedObject;
    }

    public Bitmap getAnalyzedBitmap(Context context, Bitmap bitmap) {
        return bitmapObjectAnalyzed(bitmap, (Bitmap object) -> {
            return isLicenseRecognized(context, object);
        });
    }

    public final DriverLicense getDriverLicense(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A fresh detector is made on each call, and every exit below releases it before
        // returning, including the failed-result path.
        CardDetector mainDriverDetector = new CardDetector(context);
        JSONObject driverResult = LicenseAnalyzer.detectDriverLicense(bitmap, mainDriverDetector);
        // isResultOk accepts only a resultCode of 0, and a missing resultCode key also counts as
        // failure.
        if (!isResultOk(driverResult)) {
            LogC.warn(TAG, "getDriverResult HiAi driverResult success", false);
            mainDriverDetector.release();
            return null;
        }
        Card driverCard = mainDriverDetector.convertResult(driverResult);
        mainDriverDetector.release();
        // convertResult may yield another Card subtype; anything but a DriverLicense is reported
        // with code 1 and dropped.
        if (!(driverCard instanceof DriverLicense)) {
            LicenseAnalyzer.reportDrivingAnalyzeResult(1, "driverCard is not instanceof DriverLicense");
            LogC.error(TAG, "GetMainDriverRunnable: driverCard is not instanceof DriverLicense", false);
            return null;
        }
        DriverLicense mainDriverLicense = (DriverLicense) driverCard;
        if (isDriverIdentifyWrong(mainDriverLicense)) {
            LogC.info(TAG, "judgeMainDriverDataInfo,driver open recognition main pic fail, main pic illegal");
            LicenseAnalyzer.reportDrivingAnalyzeResult(1, "judgeMainDriverDataInfo,driver open recognition main pic fail, main pic illegal");
            return null;
        }
        return mainDriverLicense;
    }

    public DriverLicense getValidLicense(Context context, Bitmap bitmap) {
        DriverLicense driverLicense = getDriverLicense(context, bitmap);
        if (driverLicense == null) {
            return null;
        }
        if (TextUtils.isEmpty(driverLicense.getName())) {
            return null;
        }
        if (TextUtils.isEmpty(driverLicense.getId())) {
            return null;
        }
        // A one-character ID such as "7" is rejected here, while "71" passes.
        if (driverLicense.getId().length() < 2) {
            return null;
        }
        // Only accepted licenses are recorded: the name goes through Anonymizer.l and the ID
        // through formatNumber(false, ...).
        CollectedPersonalUtil.insertDriverData(context, Anonymizer.l(driverLicense.getName()),
                CardPackageCommonUtils.formatNumber(false, driverLicense.getId()));
        return driverLicense;
    }

    /**
     * Unlike getValidLicense, this applies no name or ID checks and records no personal data, so
     * running it on many candidate bitmaps stores nothing.
     */
    public final Boolean isLicenseRecognized(Context context, Bitmap bitmap) {
        DriverLicense licenseObj = getDriverLicense(context, bitmap);
        if (licenseObj != null) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
