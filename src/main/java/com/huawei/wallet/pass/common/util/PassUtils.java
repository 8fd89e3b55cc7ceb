/*
 * Helpers for pass screens. They read values out of parsed pass data, turn UTC timestamps into
 * local date or time text, get pass data back from card view beans, split cards into
 * vaccination-record and other lists, and draw bar or QR codes into image views. Pass data goes
 * from a CardViewBean through getPassInfo and then parsePassDataInfo, which reads JSON, into a
 * PassDataInfo. Field lookups then work on a PassDataField or on a list of PassDataFieldInfo. On
 * null input or no match, the lookups give an empty string, list or object instead of null.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PassUtils {
    public static final String logTag = PassUtils.class.getSimpleName();

    /**
     * Parses time with pattern as a UTC wall-clock time, then formats the same instant with the
     * same pattern in the device's default time zone. For example, pattern HH:mm and 23:30 become
     * 07:30 on a UTC+8 device. Text that does not match the pattern is logged and gives an empty
     * string.
     */
    public static String convertUtcTimeToLocal(String pattern, String time) {
        String DEFAULT_TIMEZONE = "UTC";

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone(DEFAULT_TIMEZONE));
        try {
            Date date = sdf.parse(time);
            // A new formatter is needed because the first one is fixed to UTC; reusing it would
            // format back into UTC and return the same wall-clock time.
            sdf = new SimpleDateFormat(pattern);
            TimeZone timeZone = TimeZone.getDefault();
            sdf.setTimeZone(timeZone);
            return sdf.format(date.getTime());
        } catch (ParseException e) {
            LogC.info(logTag, "changeUtcTimeToLocal time format error, format=" + pattern, false);
            return "";
        }

    }

    /**
     * get value by key from view data append field
     *
     * @param passDataField hmspass view data
     * @param key           needed key
     * @return value of key
     */
    public static String getAppendValueByKey(PassDataField passDataField, String key) {
        if (passDataField == null || null == key) {
            return "";
        }
        // Reads the localized value entry for key in the appendField section; a null result
        // becomes an empty string below.
        String tempStr = PassGlobalizationUtil.getLocalizedFieldValue(passDataField, key, "appendField", "value");

        if (tempStr == null) {
            tempStr = "";
            LogC.info(logTag, "getAppendValueByKey is empty, key=" + key, false);
        }
        return tempStr;
    }

    public static String getCommonValueByKey(PassDataField passDataField, String key) {
        if (passDataField == null || null == key) {
            return "";
        }

        String tempStr = PassGlobalizationUtil.getLocalizedFieldValue(passDataField, key, "commonField", "value");

        if (null == tempStr) {
            tempStr = "";
            LogC.info(logTag, "getCommonValueByKey is empty, key=" + key, false);
        }

        return tempStr;
    }

    /**
     * Uses the one drawable as placeholder while loading, as fallback for a null model and as
     * error image, and crops the loaded image to a circle.
     */
    public static RequestOptions buildCircleRequestOptions(int resid) {
        return new RequestOptions().placeholder(resid).fallback(resid).error(resid).circleCrop();
    }

    /**
     * Returns the first entry whose key equals key. For a null list, a null key or no match, it
     * returns a new empty PassDataFieldInfo, so the result is never null.
     */
    public static PassDataFieldInfo findFieldInfoByKey(List<PassDataFieldInfo> fieldInfoList, String key) {
        if (fieldInfoList == null || key == null) {
            return new PassDataFieldInfo();
        }
        for (PassDataFieldInfo fieldInfo : fieldInfoList) {
            if (TextUtils.equals(fieldInfo.getKey(), key)) {
                return fieldInfo;
            }
        }
        return new PassDataFieldInfo();
    }

    /**
     * Collects, in list order, every entry whose type equals type; the result is always a new
     * list, and it is empty for null or empty input or a null type.
     */
    public static List<PassDataFieldInfo> filterFieldInfosByType(List<PassDataFieldInfo> fieldInfoList, String type) {
        List<PassDataFieldInfo> list = new ArrayList<>();
        if (fieldInfoList == null || fieldInfoList.size() <= 0 || type == null) {
            return list;
        }
        for (PassDataFieldInfo fieldInfo : fieldInfoList) {
            if (TextUtils.equals(fieldInfo.getType(), type)) {
                list.add(fieldInfo);
            }
        }
        return list;
    }

    public static PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        if (passInfo == null) {
            return null;
        }
        return StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
    }

    public static PassInfo getPassInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            return null;
        }
        Object orgData = cardViewBean.getOrgData();
        PassInfo passInfo = null;
        // Only a bean whose original data is a PassInfo gives a result; any other orgData,
        // including null, gives null.
        if (orgData instanceof PassInfo) {
            passInfo = (PassInfo) orgData;
        }
        return passInfo;
    }

    public static PassDataInfo getPassDataInfoFromBean(CardViewBean cardViewBean) {
        PassInfo passInfo = getPassInfo(cardViewBean);
        if (passInfo == null) {
            return null;
        }
        return parsePassDataInfo(passInfo);
    }

    public static String formatDateOrTime(String time, boolean onlyDate) {
        if (time == null) {
            return "";
        }
        String date = "";
        // Finds a date and hour:minute timestamp anywhere in time. The seconds and anything after
        // them, such as a zone suffix, are dropped, and the value is treated as UTC.
        String regex = "(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d):\\d\\d";
        Pattern ptn = Pattern.compile(regex);
        Matcher mch = ptn.matcher(time);

        if (!mch.find()) {
            LogC.info(logTag, "getTime time format error, time=" + time, false);
        } else {
            // Turns the matched parts into yyyy-MM-dd HH:mm and converts it to local time. For
            // example, a time part of 23:30 becomes 07:30 of the next day on a UTC+8 device, and
            // onlyDate then returns that next day.
            time = mch.group(1) + " " + mch.group(2);
            String format = "yyyy-MM-dd HH:mm";
            time = convertUtcTimeToLocal(format, time);
            // A failed conversion returns an empty string, which splits into one part, so the
            // length check gives an empty result.
            String[] parts = time.split(" ");
            if (parts.length != 2) {
                date = "";
            } else {
                if (onlyDate) {
                    time = parts[0];
                    date = time.replace("-", "/");
                } else {
                    date = parts[1];
                }
            }
        }
        return date;
    }

    public static String getTimeValueByKey(PassDataField passDataField, String key) {
        if (passDataField == null || null == key) {
            return "";
        }
        return getValueByKey(key, passDataField.getTimeList());
    }

    /**
     * Linear search that returns the value of the first entry whose key equals key exactly. It
     * returns an empty string for null or empty input or no match.
     */
    public static String getValueByKey(String key, List<PassDataFieldInfo> passDataFieldInfoList) {
        String tempStr = "";

        if (passDataFieldInfoList == null || passDataFieldInfoList.isEmpty() || key == null) {
            return tempStr;
        }
        for (PassDataFieldInfo passDataFieldInfo : passDataFieldInfoList) {
            if (key.equals(passDataFieldInfo.getKey())) {
                tempStr = passDataFieldInfo.getValue();
                break;
            }
        }
        return tempStr;
    }

    /**
     * Sorts every bean by its pass's cardClipType field, keeping input order. Type 20 returns the
     * beans marked vaccinationRecord, and any other type returns the rest.
     */
    public static List<CardViewBean> filterCardsByType(List<CardViewBean> dataList, int type) {
        List<CardViewBean> whiteCardList = new ArrayList<>();
        List<CardViewBean> otherCardList = new ArrayList<>();
        for (CardViewBean cardViewBean : dataList) {
            PassDataInfo passDataInfo = getPassDataInfoFromBean(cardViewBean);
            String cardType = WhiteCardUtils.getFieldValue(passDataInfo, "cardClipType");
            if (TextUtils.equals(cardType, "vaccinationRecord")) {
                whiteCardList.add(cardViewBean);
            } else {
                otherCardList.add(cardViewBean);
            }
        }
        if (type == 20) {
            return whiteCardList;
        }
        return otherCardList;
    }

    public static boolean isValidColor(String color) {
        return UiUtil.isValidColorString(color);
    }

    public static boolean isValidInput(String str) {
        return UiUtil.isValidColorString(str);
    }

    /**
     * Draws a bar code into codeImageView and hides oneCodeImageView. The bitmap is 1300 by 342,
     * since (int)(1300/3.8+0.5) is 342. The view is three fifths of the screen width at the same
     * 3.8:1 ratio, so a 1080-pixel screen gives 648 by 171.
     */
    public static void showOneCode(Context context, String code, ImageView codeImageView, ImageView oneCodeImageView) {
        LogC.info(logTag, "showOneCode begin", false);
        Bitmap bitmap = QrCodeUtils.createBarCode(code, 1300, (int) ((1300 / 3.8) + 0.5));
        ViewGroup.LayoutParams layoutParams = codeImageView.getLayoutParams();
        float width = context.getResources().getDisplayMetrics().widthPixels * 3.0f / 5.0f;
        layoutParams.width = (int) ((width + 0.5));
        layoutParams.height = (int) ((width / 3.8) + 0.5);
        codeImageView.setLayoutParams(layoutParams);
        codeImageView.setImageBitmap(bitmap);
        codeImageView.setVisibility(View.VISIBLE);
        oneCodeImageView.setVisibility(View.GONE);
    }

    /**
     * Draws a 750-pixel QR code into codeImageView as a square one third of the screen width (360
     * on a 1080-pixel screen) and hides oneCodeImageView. The two view parameters come in the
     * opposite order from showOneCode.
     */
    public static void showQrCode(Context context, String code, ImageView oneCodeImageView, ImageView codeImageView) {
        LogC.info(logTag, "showQrCode begin", false);
        Bitmap bitmap = QrCodeUtils.createQrCode(code, 750, 750);
        ViewGroup.LayoutParams layoutParams = codeImageView.getLayoutParams();
        float width = context.getResources().getDisplayMetrics().widthPixels / 3.0f;
        layoutParams.width = layoutParams.height = (int) (width + 0.5);
        codeImageView.setLayoutParams(layoutParams);
        codeImageView.setImageBitmap(bitmap);
        codeImageView.setVisibility(View.VISIBLE);
        oneCodeImageView.setVisibility(View.GONE);
    }

    /**
     * If either id is empty, it only logs. Otherwise it passes the current time in milliseconds,
     * cast to int, as the deletion time rule for this pass.
     */
    public static void updateOperationTime(String passType, String passId) {
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.info(logTag, "updateOperationTime mPassType or mPassId is empty", false);
            return;
        }

        int deletionTimeRule = (int) System.currentTimeMillis();
        new IPassManagerImpl().updateOperationTime(passType, passId, deletionTimeRule);
    }
}
