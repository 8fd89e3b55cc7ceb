/*
 * Recognizes the second driver-license page with the same flow as the main-page strategy: analyze
 * retries recognition on stacked rotations, then passes the final orientation to
 * bitmapObjectAnalyzed with a detection-only check. Acceptance differs: a result is rejected only
 * when both the name and the file ID are blank. getValidLicense records whatever passes without
 * checking the name or the ID length.
 */
package com.huawei.wallet.licenseanalyzed;

import android.content.Context;
import android.graphics.Bitmap;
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

public class DriverMinorAnalyzedStrategy implements LicenseAnalyzedStrategy {
    public static final String TAG = "DriverMinorAnalyzedStrategy";

    @Override
    public Pair<DriverLicense, Bitmap> analyze(Context context, Bitmap bitmap) {
        DriverLicense validLicense = null;
        int index = 0;
        // Retry recognition on rotated copies until a license is found or all angles are tried
        while (true) {
            // Up to four attempts: the original, then rotations that stack to net turns of -90, 90
            // and 180.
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
        Bitmap analyzedBitmap = getAnalyzedBitmap(context, bitmap);
        Pair<DriverLicense, Bitmap> analyzedObject = new Pair<>(validLicense, analyzedBitmap);
        return analyzedObject;
    }

    public Bitmap getAnalyzedBitmap(Context context, Bitmap bitmap) {
        return bitmapObjectAnalyzed(bitmap, (Bitmap t) -> {
            return isLicenseRecognized(context, t);
        });
    }

    /**
     * Records the anonymized name and formatted ID for every detected license, even when one of
     * them is blank, because only the checks in getDriverLicense apply.
     */
    public DriverLicense getValidLicense(Context context, Bitmap bitmap) {
        DriverLicense minorDriverLicense = getDriverLicense(context, bitmap);
        if (minorDriverLicense != null) {
            CollectedPersonalUtil.insertDriverData(context, Anonymizer.l(minorDriverLicense.getName()),
                    CardPackageCommonUtils.formatNumber(false, minorDriverLicense.getId()));
        }
        return minorDriverLicense;
    }

    private DriverLicense getDriverLicense(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A new CardDetector is made on each call and released on each exit once detection has
        // run.
        CardDetector mainDriverDetector = new CardDetector(context);
        JSONObject driverResult = LicenseAnalyzer.detectDriverLicense(bitmap, mainDriverDetector);
        if (!isResultOk(driverResult)) {
            LogC.warn(TAG, "getDriverResult HiAi driverResult success", false);
            mainDriverDetector.release();
            return null;
        }
        Card driverCard = mainDriverDetector.convertResult(driverResult);
        mainDriverDetector.release();
        if (!(driverCard instanceof DriverLicense)) {
            LicenseAnalyzer.reportDrivingAnalyzeResult(1, "driverCard is not instanceof DriverLicense");
            LogC.error(TAG, "GetMinorDriverRunnable: driverCard is not instanceof DriverLicense", false);
            return null;
        }
        DriverLicense minorDriverLicense = (DriverLicense) driverCard;
        // A page is accepted when isDriverIdentifyWrong is false, that is, when a name or a file
        // ID is present.
        if (!isDriverIdentifyWrong(minorDriverLicense)) {
            return minorDriverLicense;
        }
        LogC.info(TAG, "judgeMinorDriverDataInfo,fail tip");
        LicenseAnalyzer.reportDrivingAnalyzeResult(1, "minor driver card msg illegal");
        return null;
    }

    /**
     * Wrong only when both name and file ID are blank; for example, a file ID with no name passes.
     * A null license returns false, but getDriverLicense never passes null here because the
     * instanceof check comes first.
     */
    public boolean isDriverIdentifyWrong(DriverLicense minorDriverLicense) {
        if (minorDriverLicense != null) {
            return StringUtil.isEmpty(minorDriverLicense.getName(), true)
                    && StringUtil.isEmpty(minorDriverLicense.getFileId(), true);
        }
        return false;
    }

    /**
     * Detection-only check for bitmapObjectAnalyzed; unlike getValidLicense, it records no
     * personal data.
     */
    private Boolean isLicenseRecognized(Context context, Bitmap bitmap) {
        DriverLicense licenseObj = getDriverLicense(context, bitmap);
        if (licenseObj != null) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
