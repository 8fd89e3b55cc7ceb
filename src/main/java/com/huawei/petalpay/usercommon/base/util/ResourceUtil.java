package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * ResourceUtil
 *
 */
public class ResourceUtil {
    private static final String TAG = "ResourceUtil";

    /**
     * get dimenId by name
     *
     * @param context  context
     * @param dimenXml dimenXml
     * @return int
     */
    public static int getDimenId(Context context, String dimenXml) {
        // A null name returns 0, the same value getIdentifier gives for an unknown name, so
        // callers only need to test for 0.
        if (dimenXml == null) {
            return 0;
        }

        // Looked up by name under this app's package name.
        return context.getResources().getIdentifier(dimenXml, "dimen", context.getPackageName());
    }

    /**
     * get string with placeholders, placeholder is like %1$s
     *
     * @param keyName key
     * @param param   args
     * @return string
     */
    public static String getMultiString(String keyName, Object... param) {
        // Failure yields "" rather than null. The param values fill placeholders in order, so "Pay
        // %1$s" with "5" gives "Pay 5".
        return getString(keyName, "", param);
    }

    /**
     * getString
     *
     * @param keyName key
     * @return String
     */
    public static String getString(String keyName) {
        return getString(keyName, "");
    }

    /**
     * getString
     *
     * @param keyName        key
     * @param failureReturn return
     * @return String
     */
    public static String getString(String keyName, String failureReturn) {
        // A null or empty key returns failureReturn without touching resources.
        if (TextUtils.isEmpty(keyName)) {
            return failureReturn;
        }

        // Always resolved against the application context.
        int idvalue = ResourceUtil.getStringId(getContext(), keyName);
        if (idvalue == 0) {
            return failureReturn;
        }

        try {
            // The id can exist yet have no value for the current configuration. That
            // NotFoundException is logged and failureReturn returned.
            return getContext().getResources().getString(idvalue);
        } catch (Resources.NotFoundException e) {
            LogPetalPay.info(TAG, "getString (" + keyName + ") Resources.NotFoundException");
        }

        return failureReturn;
    }

    /**
     * getString
     *
     * @param keyName key
     * @param param   args
     * @return String
     */
    public static String getString(String keyName, String failureReturn, Object... param) {
        if (TextUtils.isEmpty(keyName)) {
            return failureReturn;
        }

        int idvalue = ResourceUtil.getStringId(getContext(), keyName);
        if (idvalue == 0) {
            return failureReturn;
        }

        try {
            // If the param values do not fit the placeholders, String formatting throws an
            // IllegalFormatException, which is not caught here.
            return getContext().getResources().getString(idvalue, param);
        } catch (Resources.NotFoundException e) {
            LogPetalPay.info(TAG, "getString (" + keyName + ") Resources.NotFoundException");
        }

        return failureReturn;
    }

    /**
     * getId
     *
     * @param context context
     * @param idStr   idStr
     * @return int
     */
    public static int getId(Context context, String idStr) {
        if (idStr == null) {
            return 0;
        }
        return context.getResources().getIdentifier(idStr, "id", context.getPackageName());
    }

    /**
     * getLayoutId
     *
     * @param context   context
     * @param layoutStr layoutStr
     * @return int
     */
    public static int getLayoutId(Context context, String layoutStr) {
        if (layoutStr == null) {
            return 0;
        }
        return context.getResources().getIdentifier(layoutStr, "layout", context.getPackageName());
    }

    /**
     * get drawableId by name
     *
     * @param context      context
     * @param drawableName drawableName
     * @return int
     */
    public static int getDrawableId(Context context, String drawableName) {
        if (drawableName == null) {
            return 0;
        }

        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * get stringId by string
     *
     * @param context   context
     * @param stringstr stringstr
     * @return int
     */
    public static int getStringId(Context context, String stringstr) {
        if (stringstr == null) {
            return 0;
        }

        return context.getResources().getIdentifier(stringstr, "string", context.getPackageName());
    }

    /**
     * getStyleId
     *
     * @param context  context
     * @param styleStr styleStr
     * @return int
     */
    public static int getStyleId(Context context, String styleStr) {
        if (styleStr == null) {
            return 0;
        }

        return context.getResources().getIdentifier(styleStr, "style", context.getPackageName());
    }

    /**
     * get colorId by name
     *
     * @param context  context
     * @param colorstr colorstr
     * @return int
     */
    public static int getColorId(Context context, String colorstr) {
        if (colorstr == null) {
            return 0;
        }

        return context.getResources().getIdentifier(colorstr, "color", context.getPackageName());
    }

    /**
     * get arrayId by name
     *
     * @param context  context
     * @param arraystr arraystr
     * @return int
     */
    public static int getArrayId(Context context, String arraystr) {
        if (arraystr == null) {
            return 0;
        }

        return context.getResources().getIdentifier(arraystr, "array", context.getPackageName());
    }


    /**
     * getQuantityString
     *
     * @param keyName key
     * @param quantity quantity
     * @param param   args
     * @return String
     */
    public static String getQuantityString(String keyName, int quantity, Object... param) {
        return getQuantityString(keyName, "", quantity, param);
    }

    /**
     * getQuantityString
     *
     * @param keyName key
     * @param failureReturn    failureReturn
     * @param quantity quantity
     * @param param   args
     * @return String
     */
    public static String getQuantityString(String keyName, String failureReturn, int quantity, Object... param) {
        if (TextUtils.isEmpty(keyName)) {
            return failureReturn;
        }

        // Looked up under the "plurals" type, not "string".
        int idvalue = ResourceUtil.getQuantityStringId(getContext(), keyName);
        if (idvalue == 0) {
            return failureReturn;
        }

        try {
            // quantity only picks the plural form. A count shown in the text must also be passed
            // in param, as in (key, 3, 3).
            return getContext().getResources().getQuantityString(idvalue, quantity, param);
        } catch (Resources.NotFoundException e) {
            LogPetalPay.error(TAG, "getQuantityString (" + keyName + ") Resources.NotFoundException");
        }

        return failureReturn;
    }

    /**
     * getQuantityStringId
     *
     * @param context    context
     * @param quantityStringstr quantityStringstr
     * @return int
     */
    public static int getQuantityStringId(Context context, String quantityStringstr) {
        if (quantityStringstr == null) {
            return 0;
        }

        return context.getResources().getIdentifier(quantityStringstr, "plurals", context.getPackageName());
    }

    /**
     * Every string lookup here uses the application context; only the id getters take a Context
     * argument.
     */
    private static Context getContext() {
        return AppContextWrapper.getApplicationContext();
    }
}
