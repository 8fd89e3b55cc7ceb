/*
 * Turns ID card recognition results from three capture sources into one OcrResultInfo shape,
 * checks them, and builds pass data from them. The format methods copy the same fields and mark
 * strategy "1". checkOcrResult then accepts a front side only if it has a name and a card number,
 * and a back side only if it has a usable end date, which it writes back into the result.
 * buildPassDataInfo takes the front and back results and adds text fields. It then calls
 * setIDCardDataInfo, which appends scaled photos and a composite of both sides after those fields.
 */
package com.huawei.wallet.df.idcard.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureResult;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.idcard.icrplugin.IcrCaptureResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.pass.bean.OcrCheckResult;
import com.huawei.wallet.idcard.pass.bean.OcrResultInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MLCnIcrUtils {
    public static final String TAG = "IDCard:MLCnIcrUtils";

    // end date printed on cards that never expire
    public static final String LONG_TERM = "长期";

    /**
     * Length an end date must have once dots are removed, unless it is LONG_TERM;
     * checkValidDateForResult checks the same value as the literal 8.
     */
    public static final int DATE_LENGTH = 8;

    /**
     * Same value as the last argument given to buildPhotoField for the front photo in
     * setIDCardDataInfo; BACK_PHOTO_SIZE matches the back photo's argument the same way.
     */
    public static final int FRONT_PHOTO_SIZE = 125000;

    public static final int BACK_PHOTO_SIZE = 125000;

    /**
     * Equals the front and back sizes added together (125000 + 125000) and matches the argument
     * used for the composite photo.
     */
    public static final int COMPOSITE_PHOTO_SIZE = 250000;

    /**
     * Every failed result carries the side type and bitmap. checkResultFailed is used only when
     * context is null, because the other messages need context to load their strings.
     */
    public static OcrCheckResult checkOcrResult(Context context, OcrResultInfo ocrResultInfo, String checkResultFailed) {
        String validDate;
        if (context == null) {
            LogC.warn(TAG, "checkOcrResult context is null", false);
            return new OcrCheckResult(false, checkResultFailed, Integer.valueOf(ocrResultInfo.getSideType()), ocrResultInfo.getCardBitmap());
        }
        // Side type 1 is checked as the front, which needs both a name and a card number.
        if (1 == ocrResultInfo.getSideType()) {
            if (TextUtils.isEmpty(ocrResultInfo.getName()) || TextUtils.isEmpty(ocrResultInfo.getCardNum())) {
                LogC.warn(TAG, "checkOcrResult ocr front error, name or cardNum is empty", false);
                return new OcrCheckResult(false, context.getString(R.string.id_idcard_license_rec_failed_global), Integer.valueOf(ocrResultInfo.getSideType()), ocrResultInfo.getCardBitmap());
            }
        } else if (2 == ocrResultInfo.getSideType()) {
            // The valid date is a range: dots are removed and the text is split on '-'. For
            // example, "2015.06.01-2035.06.01" gives ["20150601", "20350601"], and the second
            // part, the end date, is checked.
            String[] timeArray = ocrResultInfo.getValidDate().replaceAll("\\.", "").split("-");
            if (timeArray.length > 1) {
                validDate = timeArray[1];
                OcrCheckResult checkResult = checkValidDateForResult(context, validDate, ocrResultInfo.getCardBitmap());
                if (!checkResult.getResult()) {
                    LogC.warn(TAG, "checkOcrResult ocr back error, valid date is error", false);
                    return checkResult;
                }
                // On success the result keeps only the end date, so later readers of getValidDate
                // see "20350601" rather than the whole range.
                ocrResultInfo.setValidDate(validDate);
            } else {
                // Without a '-' no end date can be taken; for example, "20350601" alone splits
                // into one part.
                LogC.warn(TAG, "checkOcrResult ocr back error, valid date str is wrong", false);
                return new OcrCheckResult(false, context.getString(R.string.id_idcard_license_rec_failed_global), Integer.valueOf(ocrResultInfo.getSideType()), ocrResultInfo.getCardBitmap());
            }
        } else {
            LogC.error(TAG, "checkOcrResult ocr recognition is invalid, ocr strategy:" + ocrResultInfo.getStrategy());
            // Any side type other than 1 or 2 is reported with side type 0 instead of the received
            // value.
            return new OcrCheckResult(false, context.getString(R.string.id_idcard_license_rec_failed_global), 0, ocrResultInfo.getCardBitmap());
        }
        // The success result carries no message, side or bitmap.
        return new OcrCheckResult(true);
    }

    /**
     * Checks an end date in the form checkOcrResult leaves it. Every failure is tagged with side
     * type 2, the back, whatever the caller was processing.
     */
    public static OcrCheckResult checkValidDateForResult(Context context, String str, Bitmap bitmap) {
        LogC.trace(TAG, "checkValidDateForResult begin", false);
        if (TextUtils.isEmpty(str)) {
            LogC.warn(TAG, "checkValidDateForResult endDate is empty", false);
            return new OcrCheckResult(false, context.getString(R.string.id_idcard_license_rec_time_error_global), 2, bitmap);
        }
        // A LONG_TERM end date skips both the length and expiry checks, so a range such as
        // "20200101-长期" passes.
        if (!LONG_TERM.equals(str)) {
            if (str.length() != 8) {
                LogC.warn(TAG, "checkValidDateForResult ocr back failed! date length is:" + str.length(), false);
                return new OcrCheckResult(false, context.getString(R.string.id_idcard_license_rec_time_error_global), 2, bitmap);
            }
            // Only an 8-character date reaches the expiry check, which TimeUtils.isNotExpired
            // decides; an expired date gets its own message rather than the time error.
            if (!TimeUtils.isNotExpired(str)) {
                LogC.warn(TAG, "checkValidDateForResult ocr back failed! end date is expired!", false);
                return new OcrCheckResult(false, context.getString(R.string.id_idcard_license_end_date_invalid_global), 2, bitmap);
            }
        }
        return new OcrCheckResult(true);
    }

    /**
     * Null input yields a fresh OcrResultInfo with nothing set rather than null.
     */
    public static OcrResultInfo formatAnalyzeAlbumResult(MLIdCard mLIdCard) {
        OcrResultInfo ocrResultInfo = new OcrResultInfo();
        if (mLIdCard == null) {
            LogC.error(TAG, "formatAnalyzeAlbumResult mlIdCard is null");
            return ocrResultInfo;
        }
        LogC.info(TAG, "formatAnalyzeAlbumResult,sideType:" + mLIdCard.sideType);
        // All three format methods set strategy "1"; checkOcrResult only logs it.
        ocrResultInfo.setStrategy("1");
        ocrResultInfo.setSideType(mLIdCard.sideType);
        ocrResultInfo.setCardNum(mLIdCard.idNum);
        ocrResultInfo.setName(mLIdCard.name);
        ocrResultInfo.setSex(mLIdCard.sex);
        ocrResultInfo.setValidDate(mLIdCard.validDate);
        ocrResultInfo.setCardBitmap(mLIdCard.cardBitmap);
        return ocrResultInfo;
    }

    /**
     * Same field-for-field mapping as formatAnalyzeAlbumResult for the capture plugin's result,
     * without the null check.
     */
    public static OcrResultInfo formatCnIcrCaptureResult(MLCnIcrCaptureResult mLCnIcrCaptureResult) {
        OcrResultInfo ocrResultInfo = new OcrResultInfo();
        ocrResultInfo.setStrategy("1");
        ocrResultInfo.setSideType(mLCnIcrCaptureResult.sideType);
        ocrResultInfo.setCardNum(mLCnIcrCaptureResult.idNum);
        ocrResultInfo.setName(mLCnIcrCaptureResult.name);
        ocrResultInfo.setSex(mLCnIcrCaptureResult.sex);
        ocrResultInfo.setValidDate(mLCnIcrCaptureResult.validDate);
        ocrResultInfo.setCardBitmap(mLCnIcrCaptureResult.cardBitmap);
        return ocrResultInfo;
    }

    /**
     * Same field-for-field mapping as the other two format methods, for IcrCaptureResult.
     */
    public static OcrResultInfo formatIcrCaptureResult(IcrCaptureResult icrCaptureResult) {
        OcrResultInfo ocrResultInfo = new OcrResultInfo();
        ocrResultInfo.setStrategy("1");
        ocrResultInfo.setSideType(icrCaptureResult.sideType);
        ocrResultInfo.setCardNum(icrCaptureResult.idNum);
        ocrResultInfo.setName(icrCaptureResult.name);
        ocrResultInfo.setSex(icrCaptureResult.sex);
        ocrResultInfo.setValidDate(icrCaptureResult.validDate);
        ocrResultInfo.setCardBitmap(icrCaptureResult.cardBitmap);
        return ocrResultInfo;
    }

    /**
     * Appends photo fields to the given list and returns that same list. A side that is null or
     * has no bitmap gets no field of its own, but the composite field is still added.
     */
    public static List<OCRPassDataFieldInfo> setIDCardDataInfo(Context context, List<OCRPassDataFieldInfo> list, OcrResultInfo ocrResultInfo, OcrResultInfo ocrResultInfo2) {
        Bitmap bitmap;
        Bitmap bitmap2 = null;
        if (ocrResultInfo != null) {
            Bitmap cardBitmap = ocrResultInfo.getCardBitmap();
            if (cardBitmap != null) {
                // Scales to the card's width and two thirds of that in height, with integer
                // division rounding down; for example, a 900-pixel-wide bitmap becomes 900 x 600.
                bitmap = BitmapUtils.scaleBitmap(cardBitmap, cardBitmap.getWidth(), (cardBitmap.getWidth() * 2) / 3);
                list.add(BitmapUtils.buildPhotoField(context, "front_photo", bitmap, true, 125000));
            } else {
                LogC.warn(TAG, "setIDCardDataInfo frontBp is null", false);
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        if (ocrResultInfo2 != null) {
            Bitmap cardBitmap2 = ocrResultInfo2.getCardBitmap();
            if (cardBitmap2 != null) {
                bitmap2 = BitmapUtils.scaleBitmap(cardBitmap2, cardBitmap2.getWidth(), (cardBitmap2.getWidth() * 2) / 3);
                list.add(BitmapUtils.buildPhotoField(context, "back_photo", bitmap2, true, 125000));
            } else {
                LogC.warn(TAG, "setIDCardDataInfo backBp is null", false);
            }
        }
        // The composite is built from the scaled bitmaps, with null passed for any side that had
        // no bitmap.
        list.add(BitmapUtils.buildPhotoField(context, "composite_photo", BitmapUtils.combineBitmaps(context, bitmap, bitmap2), true, 250000));
        return list;
    }

    public static OCRPassDataInfo buildPassDataInfo(Context context, @Nullable OcrResultInfo ocrResultInfo, @Nullable OcrResultInfo ocrResultInfo2) {
        List<OCRPassDataFieldInfo> arrayList = new ArrayList<>();
        OCRPassDataInfo oCRPassDataInfo = new OCRPassDataInfo();
        // The pass header and identity fields are set only when the front result exists; the card
        // number also serves as the organization pass id.
        if (ocrResultInfo != null) {
            String str = ocrResultInfo.getCardNum();
            oCRPassDataInfo.setFormatVersion("1");
            oCRPassDataInfo.setPassTypeIdentifier("hwpass.license.idcard");
            oCRPassDataInfo.setPassStyleIdentifier("hwpass.license.idcard");
            oCRPassDataInfo.setOrganizationName("");
            oCRPassDataInfo.setOrganizationPassId(str);
            arrayList.add(DealPassUtil.buildField("title", context.getString(R.string.hwpay_cardinfo_id_card_id)));
            arrayList.add(DealPassUtil.buildField("name", ocrResultInfo.getName()));
            arrayList.add(DealPassUtil.buildField("card_num", str));
            // The birth date is derived from the card number by TimeUtils, not read from the
            // recognition result.
            arrayList.add(DealPassUtil.buildField("birthDate", TimeUtils.getBirthDateFromIdNum(str)));
            arrayList.add(DealPassUtil.buildField("sex", ocrResultInfo.getSex()));
        }
        // The back result supplies the valid date; when it is absent an empty value is used, so
        // the field is always present.
        if (ocrResultInfo2 != null) {
            arrayList.add(DealPassUtil.buildField("validDate", ocrResultInfo2.getValidDate()));
        } else {
            arrayList.add(DealPassUtil.buildField("validDate", ""));
        }
        // The update time is today's date in yyyy/MM/dd, passed through TimeUtils.formatDate.
        arrayList.add(DealPassUtil.buildField("updateTime", TimeUtils.formatDate(new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(Calendar.getInstance().getTimeInMillis())))));
        arrayList.add(DealPassUtil.buildField("photoAddType", "camera"));
        arrayList.add(DealPassUtil.buildField("photoAddTypeSec", "camera"));
        OCRPassDataField oCRPassDataField = new OCRPassDataField();
        // Photo fields are appended to the same list after the text fields, and the combined list
        // becomes the common fields.
        oCRPassDataField.setCommonFields(setIDCardDataInfo(context, arrayList, ocrResultInfo, ocrResultInfo2));
        oCRPassDataInfo.setFields(oCRPassDataField);
        return oCRPassDataInfo;
    }
}
