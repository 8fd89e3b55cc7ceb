/*
 * Holds driver-license pass constants and a process-wide static cache: the OCR pass data, a main
 * and a minor DriverLicense result, and a main and a minor Bitmap. Callers share this state
 * through the static getters and setters, several of which are plain aliases of one another.
 * clearCache drops both license results and recycles both bitmaps. driverDataInfo is not touched
 * by clearing and is reset only through a setter.
 */
package com.huawei.wallet.driver.contant;

import android.graphics.Bitmap;

import com.huawei.hiai.vision.visionkit.text.DriverLicense;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class DriverContant {
    /**
     * Computed once when the class is initialised, from the BaseCommonContext context, so it does
     * not follow later changes to that context.
     */
    public static final String AUTHORIZATION_TOKEN = CfgUrlProperties.getDriverLicenseAuthToken(BaseCommonContext.getInstance().getContext());
    /**
     * The type, style and both identifier constants share one value, and DriverUpdateRunnable
     * writes the same literal into the pass data.
     */
    public static final String DRIVER_PASS_STYLE = "hwpass.com.huawei.pass.driver";
    public static final String DRIVER_PASS_TYPE = "hwpass.com.huawei.pass.driver";
    public static final String FORMAT_VERSION = "1";
    public static final String KEY_BIRTH_DATE = "birthDate";
    public static final String KEY_CAR_CLASS = "carClass";
    public static final String KEY_DRIVER_DETAIL = "saveInstanceState_driver_detail";
    public static final String KEY_DRIVER_EDIT = "saveInstanceState_driver_edit";
    public static final String KEY_DRIVER_EDIT_FLAG = "saveInstanceState_driver_edit_flag";
    public static final String KEY_DRIVER_EDIT_PASS_ID = "saveInstanceState_driver_edit_pass_id";
    public static final String KEY_DRIVER_MAIN_PHOTO = "driverMainPhoto";
    public static final String KEY_DRIVER_MINOR_PHOTO = "driverMinorPhoto";
    public static final String KEY_DRIVER_PASS_ID = "saveInstanceState_driver_pass_id";
    public static final String KEY_DRIVER_SHOW = "saveInstanceState_driver_show";
    public static final String KEY_DRIVER_SHOW_PAY = "saveInstanceState_driver_show_pay";
    public static final String KEY_FILE_ID = "file_id";
    public static final String KEY_ID = "id";
    public static final String KEY_IS_SUPPORT_DRIVER = "is_support_driver";
    /**
     * Note the spelling licens_driver: QuerySupportedDriverRunnable passes this exact string when
     * asking for the pass status, while the next constant holds license_driver.
     */
    public static final String KEY_LICENSE_DRIVER = "licens_driver";
    public static final String KEY_LICENSE_DRIVER_ALT = "license_driver";
    public static final String KEY_NAME = "name";
    public static final String KEY_SEX = "sex";
    public static final String KEY_START_DATE = "startDate";
    public static final String KEY_TITLE = "title";
    public static final String KEY_VALID_DATE = "validDate";
    public static final int MIN_DRIVER_AGE = 18;
    public static final int MIN_MINOR_AGE = 15;
    public static final String ORGANIZATION_NAME = "";
    public static final String PASS_STYLE_IDENTIFIER = "hwpass.com.huawei.pass.driver";
    public static final String PASS_TYPE_IDENTIFIER = "hwpass.com.huawei.pass.driver";
    /**
     * Width and height give a 3:2 landscape ratio of 150 by 100.
     */
    public static final double PHOTO_HEIGHT = 100.0d;
    public static final double PHOTO_WIDTH = 150.0d;
    /**
     * Time-of-day part in ISO 8601 basic form, meaning midnight UTC.
     */
    public static final String TIME_SUFFIX = "T000000Z";
    /**
     * Static, unsynchronised shared state: every reader sees the last value any caller stored, and
     * among the shown methods only clearCache and the setters change it.
     */
    public static OCRPassDataInfo driverDataInfo;
    public static Bitmap driverMainBitmap;
    public static Bitmap driverMinorBitmap;
    public static DriverLicense driverLicenseMain;
    public static DriverLicense driverLicenseMinor;

    /**
     * Nulls both license results, then recycles and nulls both bitmaps; a second call does nothing
     * because every step checks for null first.
     */
    public static void clearCache() {
        if (driverLicenseMain != null) {
            driverLicenseMain = null;
        }
        if (driverLicenseMinor != null) {
            driverLicenseMinor = null;
        }
        if (driverMainBitmap != null) {
            // Recycling frees the pixel memory at once, so any other holder of the same Bitmap can
            // no longer draw it; set a fresh bitmap after clearing.
            driverMainBitmap.recycle();
            driverMainBitmap = null;
        }
        if (driverMinorBitmap != null) {
            driverMinorBitmap.recycle();
            driverMinorBitmap = null;
        }
    }

    public static OCRPassDataInfo getDriverDataInfo() {
        return driverDataInfo;
    }

    public static Bitmap getDriverMainBitmap() {
        return driverMainBitmap;
    }

    public static Bitmap getDriverMinorBitmap() {
        return driverMinorBitmap;
    }

    public static DriverLicense getDriverLicenseMain() {
        return driverLicenseMain;
    }

    public static DriverLicense getDriverLicenseMinor() {
        return driverLicenseMinor;
    }

    public static void setDriverDataInfo(OCRPassDataInfo passDataInfo) {
        driverDataInfo = passDataInfo;
    }

    /**
     * Stores the reference as given, so a later clearCache recycles this very bitmap.
     */
    public static void setDriverMainBitmap(Bitmap bitmap) {
        driverMainBitmap = bitmap;
    }

    public static void setDriverMinorBitmap(Bitmap bitmap) {
        driverMinorBitmap = bitmap;
    }

    public static void setDriverLicenseMain(DriverLicense driverLicense) {
        driverLicenseMain = driverLicense;
    }

    public static void setDriverLicenseMinor(DriverLicense driverLicense) {
        driverLicenseMinor = driverLicense;
    }

    /**
     * setPassDataInfo and setCurDriverDataInfo are aliases of setDriverDataInfo, and the getters
     * and clear below likewise only delegate.
     */
    public static void setPassDataInfo(OCRPassDataInfo passDataInfo) {
        setDriverDataInfo(passDataInfo);
    }

    public static void setCurDriverDataInfo(OCRPassDataInfo passDataInfo) {
        setDriverDataInfo(passDataInfo);
    }

    public static OCRPassDataInfo getPassDataInfo() {
        return getDriverDataInfo();
    }

    public static void clear() {
        clearCache();
    }

    public static Bitmap getMainBitmap() {
        return getDriverMainBitmap();
    }

    public static Bitmap getMinorBitmap() {
        return getDriverMinorBitmap();
    }

    public static DriverLicense getMainDriverLicense() {
        return getDriverLicenseMain();
    }

    public static DriverLicense getMinorDriverLicense() {
        return getDriverLicenseMinor();
    }
}
