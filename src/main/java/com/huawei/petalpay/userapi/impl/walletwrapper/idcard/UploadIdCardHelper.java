/*
 * Static helpers for an ID-card OCR screen. They create the OCR fragment, clear its picture, and
 * set up the OCR engine through the router's OCR manager. They also classify ID types by code and
 * split a recognised validity-date string into a start date and an end date. The class holds no
 * state beyond constants, so each method can be called on its own.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.idcard;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.nfc.util.Router;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class UploadIdCardHelper {
    private static final String TAG = "UploadIdCardHelper";

    public static final String ID_TYPE = "idType";

    public static final String ITEM_OCR_TYPE = "ocr_scan_type";

    public static final int REQUEST_CODE_CONFIRM_INFO = 222;

    public static final String PAYCHANGE_DICT_NAME = "paychange.dic";

    public static final String HIDE_UPLOAD_HINT = "hideUploadHint";

    // 证件有效期长度
    private static final int DATE_LENGTH = 8;

    /**
     * Passed as the second argument to confIdManager in initOcrEngine.
     */
    private static final int OCR_HEIGHT = 24;

    /**
     * 创建ocr识别fragment
     *
     * @return ocr识别fragment
     */
    public static Fragment newInstance() {
        return new UploadIdCardFragment();
    }

    /**
     * 清理证件照片
     *
     * @param fragment ocr识别fragment
     */
    public static void clearIdPicture(Fragment fragment) {
        // Any other fragment, including null, only produces a warning log and nothing is cleared.
        if (fragment instanceof UploadIdCardFragment) {
            ((UploadIdCardFragment) fragment).clearIdPic();
        } else {
            LogPetalPay.warn(TAG, "clearIdPicture but not instance of UploadIdCardFragment");
        }
    }

    /**
     * ocr 引擎初始化
     *
     * @param activity ocr所在的activity
     */
    public static void initOcrEngine(@NonNull Activity activity) {
        Router.getOcrManager().initEngine(activity);
        Router.getOcrManager().confIdManager(activity, OCR_HEIGHT);
    }

    /**
     * 判断是否为特殊证件类型
     *
     * @param type 证件类型
     * @return 是否为特殊证件 true - 是
     */
    public static boolean isSpecialIDCard(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Matches only the exact codes "06", "07" and "09". Any other non-empty code, such as "6"
        // or "006", returns false.
        return TextUtils.equals(type, "06")
            || TextUtils.equals(type, "07")
            || TextUtils.equals(type, "09");
    }

    /**
     * 解析返回的有效期
     *
     * @param recValidDate 有效期信息
     * @return 字符串数组，第一个元素为起始日期，第二个元素为结束日期
     */
    public static String[] splitValidDate(String recValidDate) {
        if (TextUtils.isEmpty(recValidDate)) {
            return new String[0];
        }
        // For "20200101-20300101" the result is {"20200101", "20300101"}. For "20200101-abc" it is
        // {"20200101", ""}, because only parts exactly 8 characters long are kept. With no dash
        // the result is {"", ""}, parts after the second are ignored, and empty input gives a
        // zero-length array, so callers must check the length before indexing.
        String[] validDates = recValidDate.split("-");
        String start = "";
        String end = "";
        if (validDates.length > 1) {
            if (validDates[0].length() == DATE_LENGTH) {
                start = validDates[0];
            }
            if (validDates[1].length() == DATE_LENGTH) {
                end = validDates[1];
            }
        }
        return new String[]{start, end};
    }
}
