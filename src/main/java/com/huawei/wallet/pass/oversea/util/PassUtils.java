package com.huawei.wallet.pass.oversea.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.utils.QrCodeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pass util
 */
public class PassUtils {
    private static final String TAG = PassUtils.class.getSimpleName();

    /**
     * Get common field value in flist list.
     *
     * @param commonField Pass common field
     * @param key         target key
     * @return common field value in flist list
     */
    public static String getCommonValueByKey(PassDataField commonField, String key) {
        // Null inputs give "" rather than null, and so does a missing value below.
        if (commonField == null || key == null) {
            return "";
        }
        String value = PassGlobalizationUtil.getLanguageByPassFields(commonField, key, "commonField", "value");
        if (value == null) {
            LogC.i(TAG, "getCommonValueByKey is empty, key=" + key, false);
            value = "";
        }
        return value;
    }

    /**
     * Get append field value in flist list.
     *
     * @param appendField Pass append field
     * @param key         target key
     * @return append field value in flist list
     */
    public static String getAppendValueByKey(PassDataField appendField, String key) {
        if (appendField == null || key == null) {
            return "";
        }
        String value = PassGlobalizationUtil.getLanguageByPassFields(appendField, key, "appendField", "value");
        if (value == null) {
            LogC.i(TAG, "getAppendValueByKey is empty, key=" + key, false);
            value = "";
        }
        return value;
    }

    /**
     * Get ticketList field value in flist list.
     *
     * @param passDataFields Pass append field
     * @param key            target key
     * @return append field value in flist list
     */
    public static String getTicketValueByKey(PassDataField passDataFields, String key) {
        if (passDataFields == null || key == null) {
            return "";
        }
        String value = PassGlobalizationUtil.getLanguageByPassFields(passDataFields, key, "ticketInfoList", "value");
        if (value == null) {
            LogC.i(TAG, "getAppendValueByKey is empty, key=" + key, false);
            value = "";
        }
        return value;
    }

    /**
     * Get time field value in timelist list.
     *
     * @param timeField Pass time field
     * @param key       target key
     * @return time field value in timelist list
     */
    public static String getTimeValueByKey(PassDataField timeField, String key) {
        if (timeField == null || key == null) {
            return "";
        }
        // Only the time list is searched, with an exact, case-sensitive key.
        return getValueFromList(key, timeField.getTimeList());
    }

    private static String getValueFromList(String key, List<PassDataFieldInfo> fieldInfo) {
        if (fieldInfo == null || fieldInfo.isEmpty() || key == null) {
            return "";
        }
        // The first entry whose key matches wins, and its value is returned as is.
        for (PassDataFieldInfo field : fieldInfo) {
            if (key.equals(field.getKey())) {
                return field.getValue();
            }
        }
        return "";
    }

    /**
     * Get date or time field
     *
     * @param time  origin time
     * @param isDay true if only get date
     * @return date or time field
     */
    public static String getTime(String time, boolean isDay) {
        if (time == null) {
            return "";
        }
        // find() accepts the timestamp anywhere in the string. Seconds and any trailing offset are
        // ignored. For example, "...T13:45:30+08:00" is read as 13:45 UTC.
        Pattern pattern = Pattern.compile("(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d):\\d\\d");
        Matcher matcher = pattern.matcher(time);
        if (!matcher.find()) {
            LogC.i(TAG, "getTime time format error, time=" + time, false);
            return "";
        }

        // The date and minute-precision time are treated as UTC and converted to the device's
        // default zone. The date part can move by a day; 13:45 UTC on a UTC+8 device becomes
        // 21:45.
        String tstr = changeUtcTimeToLocal("yyyy-MM-dd HH:mm", matcher.group(1) + " " + matcher.group(2));
        String[] tarr = tstr.split(" ");
        // A failed conversion returns "", which splits into a single element and ends up here.
        if (tarr.length != 2) {
            return "";
        }
        if (isDay) {
            // The date is returned with slashes, for example 2000/01/31 style instead of hyphens.
            return tarr[0].replace("-", "/");
        }

        return tarr[1];
    }

    private static String changeUtcTimeToLocal(String pattern, String time) {
        // A separate formatter is made for output so that parsing stays in UTC and formatting uses
        // the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date utcDate = sdf.parse(time);
            sdf = new SimpleDateFormat(pattern);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(utcDate.getTime());
        } catch (ParseException e) {
            LogC.i(TAG, "changeUtcTimeToLocal time format error, format=" + pattern, false);
            return "";
        }
    }

    /**
     * convert passDataInfo to PassDataInfo
     *
     * @param passInfo PassInfo
     * @return PassDataInfo
     */
    public static PassDataInfo getPassDataInfo(PassInfo passInfo) {
        if (passInfo == null) {
            return null;
        }
        String passDataString = passInfo.getPassDataInfo();
        // Gson returns null for null input. Malformed JSON throws JsonSyntaxException, which is
        // not caught here.
        return new Gson().fromJson(passDataString, PassDataInfo.class);
    }

    /**
     * The pass-common model of a pass as this package's PassDataInfo; both models are read from
     * and written to the same JSON form. A null pass gives null.
     */
    public static PassDataInfo toPassDataInfo(com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo info) {
        if (info == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(info), PassDataInfo.class);
    }

    /**
     * This package's pass fields as the pass-common model, read back from their JSON form. Null
     * fields give null.
     */
    public static com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField toCommonPassDataField(
            PassDataField fields) {
        if (fields == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(fields),
                com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField.class);
    }

    /**
     * Each pass of the list converted by toPassDataInfo; a null list gives null.
     */
    public static List<PassDataInfo> toPassDataInfos(
            List<com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo> list) {
        if (list == null) {
            return null;
        }
        List<PassDataInfo> result = new ArrayList<PassDataInfo>();
        for (com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo info : list) {
            result.add(toPassDataInfo(info));
        }
        return result;
    }

    /**
     * convert CardViewBean orgData to PassInfo
     *
     * @param cardViewBean CardViewBean
     * @return PassInfo
     */
    public static PassInfo getPassInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            return null;
        }
        Object orgData = cardViewBean.getOrgData();

        // Any other orgData type, or null, gives null.
        if (orgData instanceof PassInfo) {
            return (PassInfo) orgData;
        }
        return null;
    }

    /**
     * getPassInfoFromCardViewBean
     *
     * @param cardViewBean cardViewBean
     * @return PassDataInfo
     */
    public static PassDataInfo getPassInfoFromCardViewBean(CardViewBean cardViewBean) {
        PassInfo passInfo = getPassInfo(cardViewBean);
        if (passInfo == null) {
            return null;
        }
        return getPassDataInfo(passInfo);
    }

    /**
     * getPassDataFieldInfoByKey
     *
     * @param fieldInfoList fieldInfoList
     * @param fieldKey field key
     * @return PassDataFieldInfo
     */
    public static PassDataFieldInfo getPassDataFieldInfoByKey(List<PassDataFieldInfo> fieldInfoList, String fieldKey) {
        // Never returns null. No match, or null arguments, give a new empty PassDataFieldInfo, so
        // callers cannot tell a missing field from an empty one.
        if (null != fieldInfoList && null != fieldKey) {
            for (PassDataFieldInfo info : fieldInfoList) {
                // TextUtils.equals is null-safe on the stored key, and the first match is
                // returned.
                if (TextUtils.equals(info.getKey(), fieldKey)) {
                    return info;
                }
            }
            return new PassDataFieldInfo();
        }
        return new PassDataFieldInfo();
    }

    /**
     * getPassDataFieldInfoByType
     *
     * @param fieldInfoList fieldInfoList
     * @param fieldType fieldType
     * @return List<PassDataFieldInfo>
     */
    public static List<PassDataFieldInfo> getPassDataFieldInfoByType(List<PassDataFieldInfo> fieldInfoList, String fieldType) {
        // Always returns a new list, which is empty for null or empty input or when no type
        // matches.
        List<PassDataFieldInfo> dataList = new ArrayList<>();
        if (null != fieldInfoList && fieldInfoList.size() > 0 && null != fieldType) {
            for (PassDataFieldInfo info : fieldInfoList) {
                if (TextUtils.equals(info.getType(), fieldType)) {
                    dataList.add(info);
                }
            }
        }
        return dataList;
    }

    /**
     * check color string valid and convert
     * @param color color
     * @return boolean
     */
    public static boolean isColorStringValid(String color){
        return UiUtil.isColorStringValid(color);
    }
 /**
     * 圆形默认占位图
     *
     * @return 默认圆形占位图
     */
    public static RequestOptions getDefaultCircleLogo(final int defaultResId) {
        // The same resource is shown while loading, for a null model and on error, and the image
        // is cropped to a circle.
        return new RequestOptions().placeholder(defaultResId).fallback(defaultResId).error(defaultResId).circleCrop();
    }

    /**
     * showQrCode
     * @param context context
     * @param qrValue qrValue
     * @param oneCodeView oneCodeView
     * @param qrCodeView qrCodeView
     */
    public static void showQrCode(Context context, String qrValue, ImageView oneCodeView, ImageView qrCodeView) {
        LogC.i(TAG, "showQrCode begin", false);
        // The square side is a third of the screen width, rounded; 1080px gives 360 and 1000px
        // gives 333.
        int imageSize = (int) (((double) (((float) context.getResources().getDisplayMetrics().widthPixels) / 3.0f)) + 0.5d);
        // The view must already have layout params.
        ViewGroup.LayoutParams layoutParams = qrCodeView.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        qrCodeView.setLayoutParams(layoutParams);
        // The bitmap is always generated at 750x750 whatever the view size, and the ImageView
        // scales it.
        Bitmap qrCodeImg = QrCodeUtils.createQRCode(qrValue, 750, 750);
        qrCodeView.setImageBitmap(qrCodeImg);
        qrCodeView.setVisibility(View.VISIBLE);
        // The QR and one-dimensional code views are never shown together.
        oneCodeView.setVisibility(View.GONE);
    }

    /**
     * showOneCode
     * @param context context
     * @param qrValue qrValue
     * @param oneCodeView oneCodeView
     * @param qrCodeView qrCodeView
     */
    public static void showOneCode(Context context, String qrValue, ImageView oneCodeView, ImageView qrCodeView) {
        LogC.i(TAG, "showOneCode begin", false);
        int width = 1300;
        // 1300 / 3.8 = 342.1, rounded to 342, giving the barcode a 3.8:1 aspect ratio.
        int height = (int) (((double) width) / 3.8d + 0.5d);
        Bitmap oneCodeImg = QrCodeUtils.createOneDCode(qrValue, width, height);

        ViewGroup.LayoutParams layoutParams = oneCodeView.getLayoutParams();
        // The view takes three fifths of the screen width with the same 3.8:1 ratio. A 1080px
        // screen gives 648 by 171 (648 / 3.8 = 170.5, plus 0.5, truncated).
        double viewWidth = (double) ((((float) context.getResources().getDisplayMetrics().widthPixels) * 3.0f) / 5.0f);
        layoutParams.width = (int) (viewWidth + 0.5d);
        layoutParams.height = (int) (viewWidth / 3.8d + 0.5d);
        oneCodeView.setLayoutParams(layoutParams);
        oneCodeView.setImageBitmap(oneCodeImg);
        oneCodeView.setVisibility(View.VISIBLE);
        qrCodeView.setVisibility(View.GONE);
    }

}
