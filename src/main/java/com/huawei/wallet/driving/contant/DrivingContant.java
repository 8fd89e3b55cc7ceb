/*
 * Holds the fixed identifiers and the saved-state keys used by the driving-license pass flow. It
 * also keeps process-wide static state that carries a scanned license between screens: the two
 * photos, their OCR results and the current pass data. Callers store values through the setters,
 * several of which are aliases writing the same field, and read them back through the matching
 * getters. clearCache releases the photos and permits but leaves ocrPassDataInfo unchanged.
 * authorizationToken is read from configuration through BaseCommonContext when the class is
 * initialized, so that context must already be available at that point.
 */
package com.huawei.wallet.driving.contant;

import android.graphics.Bitmap;

import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class DrivingContant {

    /**
     * 驾驶证正反面照片宽高固定值
     */
    public static final double PHOTO_WIDTH = 150;
    public static final double PHOTO_HEIGHT = 95;

    /**
     * 驾驶证解析FormatVersion固定值
     */
    public static final String FORMAT_VERSION = "1";

    /**
     * 驾驶证解析疑似OrgCode固定值
     */
    public static final String PASS_TYPE_IDENTIFIER = "hwpass.com.huawei.pass.driving";

    /**
     * 驾驶证解析疑似PassStyleIdentifier固定值
     */
    public static final String PASS_STYLE_IDENTIFIER = "hwpass.com.huawei.pass.driving";

    /**
     * 驾驶证解析疑似organizationName固定值
     */
    public static final String EMPTY_ORGANIZATION_NAME = "";

    /**
     * 驾驶证查询参数
     */
    public static final String PASS_TYPE_QUERY = "hwpass.com.huawei.pass.driving";

    /**
     * 驾驶证删除参数
     */
    public static final String PASS_TYPE_DELETE = "hwpass.com.huawei.pass.driving";

    /**
     * 驾驶证卡面标题主元素
     */
    public static final String KEY_TITLE = "title";

    /**
     * 驾驶证正面标题对应车牌
     */
    public static final String KEY_PLATE_NO = "plateNo";

    /**
     * 驾驶证卡面标题次要元素
     */
    public static final String KEY_PLATE_NO_ALT = "plateNO";

    public static final String KEY_REAL_NAME = "realName";

    public static final String KEY_PLATE_COLOR = "plateColor";

    public static final String KEY_TYPE = "type";

    public static final String KEY_OWNER = "owner";

    public static final String KEY_CHARACTER = "character";

    public static final String KEY_MODEL = "model";

    //车架号
    public static final String KEY_VIN = "VIN";

    //发动机号
    public static final String KEY_ENGINE_NO = "engineNO";

    public static final String KEY_REGISTER_DATE = "registerDate";

    public static final String KEY_ISSUE_DATE = "issueDate";

    public static final String KEY_MAIN_PHOTO = "drivingMainPhoto";

    public static final String KEY_MINOR_PHOTO = "drivingMinorPhoto";

    /**
     * Midnight UTC in ISO 8601 basic time format; a date written as yyyyMMdd followed by this
     * suffix, such as 20200101T000000Z, forms a full timestamp.
     */
    public static final String DATE_SUFFIX = "T000000Z";

    public static final String KEY_HAS_OCR_CHANGE = "hasOcrChange";

    /**
     * 当前携带数据的透传key
     */
    public static final String KEY_DETAIL = "saveInstanceState_driving_detail";

    /**
     * 当前操作是否为编辑状态的key
     */
    public static final String KEY_EDIT = "saveInstanceState_driving_edit";

    /**
     * 点击展示流程，透传的passTypeId
     */
    public static final String KEY_SHOW_PASS_ID = "saveInstanceState_driving_show_pass_id";
    public static final String KEY_EDIT_PASS_ID = "saveInstanceState_driving_edit_pass_id";
    public static final String KEY_SHOW = "saveInstanceState_driving_show";
    public static final String KEY_EDIT_FLAG = "saveInstanceState_driving_edit_flag";
    public static final String KEY_SHOW_PAY = "saveInstanceState_driving_show_pay";

    /**
     * Passed to querySupportStatus by QuerySupportedDrivingRunnable as the license type whose
     * device support is checked.
     */
    public static final String LICENSE_DRIVING = "licens_driving";

    public static final String IS_SUPPORT_DRIVING = "is_support_driving";

    /**
     * Evaluated once during class initialization, so later configuration changes are not seen.
     * DrivingUpdateRunnable stamps this value into every pass it saves.
     */
    public static final String authorizationToken =
            CfgUrlProperties.getDrivingLicenseAuthToken(BaseCommonContext.getInstance().getContext());

    /**
     * Static fields live for the whole process, so the bitmaps held here stay in memory until
     * clearCache recycles them.
     */
    public static Bitmap mainPhoto;
    public static Bitmap minorPhoto;
    /**
     * clearCache does not reset this field, so it changes only through the setters.
     */
    public static OCRPassDataInfo ocrPassDataInfo = null;
    /**
     * OCR results for the two sides of the license, held next to the matching photos.
     */
    public static DrivingPermit mainPermit;
    public static DrivingPermit minorPermit;

    /**
     * Nulls both permits, then recycles and nulls both photos. Any Bitmap obtained earlier from
     * getMainPhoto or getMinorPhoto is recycled afterwards and must not be drawn. The null checks
     * before recycle keep an unset photo from throwing.
     */
    public static void clearCache() {
        if (mainPermit != null) {
            mainPermit = null;
        }
        if (minorPermit != null) {
            minorPermit = null;
        }
        if (mainPhoto != null) {
            mainPhoto.recycle();
            mainPhoto = null;
        }
        if (minorPhoto != null) {
            minorPhoto.recycle();
            minorPhoto = null;
        }
    }

    public static OCRPassDataInfo getOcrPassDataInfo() {
        return ocrPassDataInfo;
    }

    public static Bitmap getMainPhoto() {
        return mainPhoto;
    }

    public static Bitmap getMinorPhoto() {
        return minorPhoto;
    }

    public static DrivingPermit getMainPermit() {
        return mainPermit;
    }

    public static DrivingPermit getMinorPermit() {
        return minorPermit;
    }

    public static void setOcrPassDataInfo(OCRPassDataInfo data) {
        ocrPassDataInfo = data;
    }

    public static void setMainPhoto(Bitmap photo) {
        mainPhoto = photo;
    }

    public static void setMinorPhoto(Bitmap photo) {
        minorPhoto = photo;
    }

    public static void setMainPermit(DrivingPermit p) {
        mainPermit = p;
    }

    public static void setMinorPermit(DrivingPermit p) {
        minorPermit = p;
    }

    /**
     * This setter and the next three all delegate to setOcrPassDataInfo, so they write the same
     * single field.
     */
    public static void setPassDataInfo(OCRPassDataInfo data) {
        setOcrPassDataInfo(data);
    }

    public static void setDataInfo(OCRPassDataInfo data) {
        setOcrPassDataInfo(data);
    }

    public static void setDrivingPassData(OCRPassDataInfo data) {
        setOcrPassDataInfo(data);
    }

    public static void setCurDrivingDataInfo(OCRPassDataInfo data) {
        setOcrPassDataInfo(data);
    }

    /**
     * Both this getter and getDrivingPassData return the same field as getOcrPassDataInfo.
     */
    public static OCRPassDataInfo getPassDataInfo() {
        return getOcrPassDataInfo();
    }

    public static OCRPassDataInfo getDrivingPassData() {
        return getOcrPassDataInfo();
    }

    /**
     * Does the same as clearCache: the photos and permits are released, but ocrPassDataInfo keeps
     * its value.
     */
    public static void clearDrivingPassData() {
        clearCache();
    }

    /**
     * These aliases only replace the reference, so a photo stored earlier is not recycled here.
     */
    public static void setMainBitmap(Bitmap photo) {
        setMainPhoto(photo);
    }

    public static void setMinorBitmap(Bitmap photo) {
        setMinorPhoto(photo);
    }
}
