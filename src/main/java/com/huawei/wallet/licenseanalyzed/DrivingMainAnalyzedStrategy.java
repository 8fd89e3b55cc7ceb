/*
 * Recognizes the main page of a vehicle driving permit. analyze calls getValidPermit on the image
 * and on stacked rotations until one succeeds, then hands the final orientation to
 * bitmapObjectAnalyzed with isPermitRecognized as the per-candidate check. getDrivingPermit drives
 * a configured CardDetector through prepare and detect, then packs the outcome into the JSON form
 * that convertResult reads. isDrivingPermitWrong rejects permits with no readable field, and
 * accepted permits have the owner, engine number, plate and VIN recorded through
 * CollectedPersonalUtil.
 */
package com.huawei.wallet.licenseanalyzed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.google.gson.GsonBuilder;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.Card;
import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hiai.vision.visionkit.text.config.VisionCardConfiguration;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DrivingMainAnalyzedStrategy implements LicenseAnalyzedStrategy {
    public static final String TAG = "DrivingMainAnalyzedStrategy";

    @Override
    public Pair<DrivingPermit, Bitmap> analyze(Context context, Bitmap bitmap) {
        DrivingPermit validPermit = null;
        int index = 0;
        // Retry recognition on rotated copies until a permit is found or all angles are tried
        while (true) {
            // At most four attempts run: the original and three rotations applied on top of each
            // other, netting -90, 90 and 180.
            DrivingPermit permitObj = getValidPermit(context, bitmap);
            validPermit = permitObj;
            if (validPermit != null) {
                break;
            }
            int[] iArr = ROTATION_ANGLES;
            if (index >= iArr.length) {
                break;
            }
            bitmap = PictureProcessUtil.rotateBitmap(iArr[index], bitmap);
            index++;
        }
        // This runs even when every attempt failed; the pair then carries a null permit with the
        // bitmap analyzed from the last orientation.
        Bitmap analyzedBitmap = getAnalyzedBitmap(context, bitmap);
        Pair<DrivingPermit, Bitmap> analyzedObject = new Pair<>(validPermit, analyzedBitmap);
        return analyzedObject;
    }

    public Bitmap getAnalyzedBitmap(Context context, Bitmap bitmap) {
        return bitmapObjectAnalyzed(bitmap, (Bitmap t) -> {
            return isPermitRecognized(context, t);
        });
    }

    public final DrivingPermit getDrivingPermit(Context context, Bitmap bitmap) {
        // The detector is built from the application context. prepare must return 0 before detect
        // may run, and every exit after construction releases the detector.
        CardDetector mainDrivingDetector = new CardDetector(context.getApplicationContext());
        VisionCardConfiguration configuration = new VisionCardConfiguration.Builder().setAppType(1).setProcessMode(1).setCardType(3).build();
        mainDrivingDetector.setVisionConfiguration(configuration);
        JSONObject drivingResult = new JSONObject();
        int preResult = mainDrivingDetector.prepare();
        if (preResult != 0) {
            LogC.error(TAG, "detector prepare fail ", false);
            mainDrivingDetector.release();
            return null;
        }
        VisionImage image = VisionImage.fromBitmap(bitmap);
        DrivingPermit mainDrivingPermit = new DrivingPermit();
        // detect fills mainDrivingPermit in place and returns a status code, which is stored as
        // resultCode below.
        int resultCode = mainDrivingDetector.detect(image, mainDrivingPermit, null);
        try {
            drivingResult.put("resultCode", resultCode);
            // The permit is serialized with Gson so convertResult can rebuild it from common_text;
            // disableHtmlEscaping keeps characters such as < and = literal instead of escaping
            // them. If a put fails, resultCode may be missing, and isResultOk then rejects the
            // result.
            drivingResult.put("common_text", new GsonBuilder().disableHtmlEscaping().create().toJson(mainDrivingPermit));
        } catch (JSONException e) {
            LogC.error(TAG, "JSONException ", false);
        }
        // A non-zero code, or a Card that is not a DrivingPermit, falls through to the release and
        // the null return.
        if (isResultOk(drivingResult)) {
            Card drivingCard = mainDrivingDetector.convertResult(drivingResult);
            if (drivingCard instanceof DrivingPermit) {
                mainDrivingPermit = (DrivingPermit) drivingCard;
                mainDrivingDetector.release();
                return mainDrivingPermit;
            }
        }
        mainDrivingDetector.release();
        return null;
    }

    public DrivingPermit getValidPermit(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DrivingPermit drivingPermit = getDrivingPermit(context, bitmap);
        if (drivingPermit == null) {
            return null;
        }
        if (isDrivingPermitWrong(drivingPermit)) {
            return null;
        }
        // Each accepted permit writes three records: the anonymized owner with the engine number,
        // then the plate number and the VIN, each with an empty name.
        CollectedPersonalUtil.insertDriverData(context, Anonymizer.l(drivingPermit.getOwner()),
                CardPackageCommonUtils.formatNumber(false, drivingPermit.getEngineNO()));
        CollectedPersonalUtil.insertDriverData(context, "", CardPackageCommonUtils.formatNumber(false, drivingPermit.getPlateNO()));
        CollectedPersonalUtil.insertDriverData(context, "", CardPackageCommonUtils.formatNumber(false, drivingPermit.getVIN()));
        return drivingPermit;
    }

    /**
     * Returns true only when all eight fields are blank: owner, plate, type, model, VIN, engine
     * number, register date and issue date. Any one non-blank field accepts the permit.
     * hasBasicInfo and hasVehicleInfo each hold true when every field in their group is blank.
     * Every true result, null included, is reported with code 1.
     */
    public static boolean isDrivingPermitWrong(DrivingPermit permit) {
        if (permit == null) {
            LogC.error(TAG, "isIdentifyDrivingWrong mMainDrivingPermit is null", false);
            LicenseAnalyzer.reportDrivingAnalyzeResult(1, "judgeMainDrivingDataInfo(),is wrong info");
            return true;
        } else {
            boolean hasBasicInfo = StringUtil.isEmpty(permit.getOwner(), true)
                    && StringUtil.isEmpty(permit.getPlateNO(), true)
                    && StringUtil.isEmpty(permit.getType(), true)
                    && StringUtil.isEmpty(permit.getModel(), true);
            boolean hasVehicleInfo = StringUtil.isEmpty(permit.getVIN(), true)
                    && StringUtil.isEmpty(permit.getEngineNO(), true)
                    && StringUtil.isEmpty(permit.getRegisterDate(), true);
            if (!hasBasicInfo || !hasVehicleInfo || !StringUtil.isEmpty(permit.getIssueDate(), true)) {
                LogC.info(TAG, "isIdentifyDrivingWrong,return false");
                return false;
            }
            LogC.info(TAG, "isIdentifyDrivingWrong,return true");
            LicenseAnalyzer.reportDrivingAnalyzeResult(1, "judgeMainDrivingDataInfo(),is wrong info");
            return true;
        }
    }

    /**
     * bitmapObjectAnalyzed calls this for each candidate, so each rejected candidate files a
     * report through isDrivingPermitWrong, but nothing is recorded through CollectedPersonalUtil.
     */
    private Boolean isPermitRecognized(Context context, Bitmap bitmap) {
        DrivingPermit permit = getDrivingPermit(context, bitmap);
        if (permit != null && !isDrivingPermitWrong(permit)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
