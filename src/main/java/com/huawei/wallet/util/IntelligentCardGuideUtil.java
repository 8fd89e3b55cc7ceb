package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.view.IntelligentCardGuideConstant;

/**
 * Whether the home page shows the intelligent-card or the double-click-pay guide, from the
 * "done" marks the guides leave and the server's switch (dictionary item
 * IntelligentCardGuideControl / is_show_intelligent_card_guide, "0" turns the guides off).
 */
public final class IntelligentCardGuideUtil {
    public static final String CONTROL_DIC_NAME = "IntelligentCardGuideControl";

    public static final String DONE = "1";

    private static final String OFF = "0";

    private IntelligentCardGuideUtil() {
    }

    public static void putValue(Context context, String key, String value) {
        NFCPreferences.getInstance(context).putString(key, value);
    }

    public static void putGuideValue(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static void saveGuideOperation(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static void saveIntelligentCardStrToSP(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static void saveIntelligentGuideDictToSP(Context context, String key, String value) {
        putValue(context, key, value);
    }

    /**
     * Kept for the signed-in account only.
     */
    public static void putAccountGuideValue(Context context, String key, String value) {
        putValue(context, key + "_" + AccountManager.getInstance().getUserId2(), value);
    }

    public static void saveSwitchOperation(Context context, String key, String value) {
        putAccountGuideValue(context, key, value);
    }

    private static String getValue(Context context, String key) {
        return NFCPreferences.getInstance(context).getString(key, "");
    }

    private static boolean isGuideAllowed(Context context) {
        return !OFF.equals(getValue(context, IntelligentCardGuideConstant.SHOW_GUIDE_KEY));
    }

    public static boolean isShowIntelligentGuide(Activity activity) {
        return isGuideAllowed(activity) && IntelligentSwitchCardUtil.isIntelligentSwitchSupported(activity)
            && !DONE.equals(getValue(activity, IntelligentCardGuideConstant.GUIDE_DONE_KEY));
    }

    public static boolean isShowDcpbGuide(Activity activity, boolean isSupportHuaweiPay) {
        return isSupportHuaweiPay && isGuideAllowed(activity)
            && !DONE.equals(getValue(activity, IntelligentCardGuideConstant.DCPB_GUIDE_DONE_KEY));
    }

    /**
     * A signed-in user who has not finished one of the guides.
     */
    public static boolean isShowGuide(Activity activity, boolean isLogin) {
        return isLogin && isGuideAllowed(activity)
            && (!DONE.equals(getValue(activity, IntelligentCardGuideConstant.GUIDE_DONE_KEY))
            || !DONE.equals(getValue(activity, IntelligentCardGuideConstant.DCPB_GUIDE_DONE_KEY)));
    }

    /**
     * Fetches the server's guide switch in the background and keeps it.
     */
    public static void queryControlDict(Context context) {
        Context appContext = context.getApplicationContext();
        GetDicsUtil.getDicsDataFormServer(CONTROL_DIC_NAME, IntelligentCardGuideConstant.SHOW_GUIDE_KEY,
            value -> putValue(appContext, IntelligentCardGuideConstant.SHOW_GUIDE_KEY, value));
    }

    /**
     * The height of the app bar, which the guide's highlight sits below, in pixels.
     */
    public static float getTopOffset(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimension(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0f;
    }

    public static int getGuideHeight(Activity activity) {
        return (int) getTopOffset(activity);
    }
}
