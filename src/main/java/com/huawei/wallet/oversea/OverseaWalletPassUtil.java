/*
 * Answers whether overseas pass features are switched on by asking SupportBusinessUtil about the
 * "Oversea_Pass_Business" key and, for a specific feature, about that feature's key too. The two
 * entry points first pass the context through getSafeContext, which swaps a null for the
 * application context, and then delegate to the checkers. The checkers still return false on a
 * null context and log each result.
 */
package com.huawei.wallet.oversea;

import android.content.Context;

import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * OverseaWalletPassUtil
 */
public class OverseaWalletPassUtil {
    /**
     * Oversea Tag
     */
    public static final String TAG = "OVS_TAG_" + OverseaWalletPassUtil.class.getSimpleName();

    /**
     * Returns the argument unchanged unless it is null; a null is replaced by the application
     * context from BaseCommonContext.
     */
    public static Context getSafeContext(Context context) {
        Context tempContext = context;
        if (tempContext == null) {
            LogC.e(TAG, "isSupportOverseaPass : context == null : return base context");
            tempContext = BaseCommonContext.getInstance().getApplicationContext();
        }
        return tempContext;
    }

    /**
     * isOverseaPassSupported
     *
     * @param context context
     * @return boolean
     */
    public static boolean isOverseaPassSupported(Context context) {
        return isOverseaPassBusinessEnabled(getSafeContext(context));
    }


    /**
     * isOverseaBusinessSupported
     *
     * @param context   context
     * @param business business
     * @return boolean
     */
    public static boolean isOverseaBusinessSupported(Context context, String business) {
        // The business key is checked on top of the pass key, so a supported business alone is not
        // enough.
        return checkOverseaBusinessSupport(getSafeContext(context), business);
    }


    /**
     * isOverseaPassBusinessEnabled
     *
     * @param context context
     * @return boolean
     */
    public static boolean isOverseaPassBusinessEnabled(Context context) {
        if (context == null) {
            LogC.e(TAG, "isSupportOverseaPass : context == null : return false");
            return false;
        }
        boolean isSupport = SupportBusinessUtil.getInstance(context).checkSupportBusiness("Oversea_Pass_Business");
        LogC.e(TAG, "isSupportOverseaPass : " + isSupport);
        return isSupport;
    }

    /**
     * checkOverseaBusinessSupport
     *
     * @param context      context
     * @param businessType businessType
     * @return boolean
     */
    public static boolean checkOverseaBusinessSupport(Context context, String businessType) {
        if (context == null) {
            LogC.e(TAG, "isSupportOverseaPass : context == null : return false");
            return false;
        }
        SupportBusinessUtil supportBusinessUtil = SupportBusinessUtil.getInstance(context);
        boolean isOverseasSupport = supportBusinessUtil.checkSupportBusiness("Oversea_Pass_Business");
        boolean isBusinessSupport = supportBusinessUtil.checkSupportBusiness(businessType);
        boolean result = false;
        // Both keys must be supported. For example, pass on and business off gives false, and pass
        // off gives false whatever the business says.
        if (isOverseasSupport && isBusinessSupport) {
            result = true;
        }
        LogC.e(TAG, "isSupportOverseaPass : isSupportBusiness # result : " + businessType + " # " + result);
        return result;
    }
}
