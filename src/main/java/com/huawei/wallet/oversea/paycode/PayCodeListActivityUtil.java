/*
 * Builds card models and screen metrics for the pay code card list, and applies window settings
 * such as brightness, system bar style and theme to an activity. Card sizes derive from the
 * shorter screen side, minus twice a horizontal margin dimension, and shrink to 52% of that side
 * when UiUtil reports screen mode 1. Height helpers read the real display size by reflection and
 * subtract the navigation bar height taken from global settings and framework resources. Every
 * method is static and reads resources through BaseCommonContext's context, which must be set
 * before these helpers run.
 */
package com.huawei.wallet.oversea.paycode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.walletmain.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 公共相关工具类
 */
public class PayCodeListActivityUtil {

    public static final String TAG = "PayCodeListActivityUtil";

    public static final int FLAG_TRANSLUCENT_STATUS = 0x04000000;


    /**
     * Copies display fields from a list item into a new UniCardInfo; the item must be non-null.
     * The picture URL is first taken from the item and is replaced by the product picture only
     * when the item has a product id and SwipeCardUtils' product map holds an entry for it.
     */
    public static UniCardInfo convertToUniCardInfo(CardListItem cardListItem) {

        UniCardInfo uniCardInfo = new UniCardInfo();
        uniCardInfo.setPictureLocalPath(cardListItem.getCardIconLocalPath());
        uniCardInfo.setBankProductID(cardListItem.getProductId());
        uniCardInfo.setType(cardListItem.getType());
        uniCardInfo.setCardGroup(cardListItem.getCardGroup());
        uniCardInfo.setLastTimestamp(cardListItem.getStatusUpdateTime());

        uniCardInfo.setFontColor(cardListItem.getFontColor());
        uniCardInfo.setBankIssuerID(cardListItem.getIssuerId());
        uniCardInfo.setAid(cardListItem.getAid());
        uniCardInfo.setCardType(cardListItem.getCardType());

        uniCardInfo.setPictureUrl(cardListItem.getCardIconObsPath());// 默认先用obs的图片，如果有产品信息再换用产品图片
        uniCardInfo.setExtendObj(cardListItem.getExtendObj());
        uniCardInfo.setCardCategory(cardListItem.getCardCategory());
        CardProductInfoItem info = null;
        // A null product id skips the map lookup, so the item's own picture URL stays in place.
        if (cardListItem.getProductId() != null) {
            info = SwipeCardUtils.getProductInfoMap().get(cardListItem.getProductId());
        }
        if (info != null) {
            uniCardInfo.setPictureUrl(info.getProductPictureUrl());
        }
        // A null address type is not copied, so UniCardInfo keeps its own default value.
        if (cardListItem.getAddressType() != null){
            uniCardInfo.setAddressType(cardListItem.getAddressType());
        }
        return uniCardInfo;
    }

    /**
     * Returns the navigation bar height in pixels, or 0 when the global setting named by
     * SystemBarUtils equals 1; a missing setting reads as 0 and does not trigger the early return.
     */
    public static int getNavigationBarHeight() {
        int inCallScreenNavigationBar = Settings.Global.getInt(PayCodeListActivityUtil
                        .getAppContext().getContentResolver(), SystemBarUtils.getNavigationBarSettingKey(),
                0);
        if (1 == inCallScreenNavigationBar) {
            return 0;
        }
        Resources resources = PayCodeListActivityUtil.getAppContext().getResources();
        int id =
                resources.getIdentifier("config_showNavigationBar", "bool",
                        "android");
        // When the framework defines config_showNavigationBar, the height comes from the framework
        // dimen navigation_bar_height; otherwise the result is 0.
        if (id != 0) {
            int identifier =
                    BaseCommonContext.getContext().getResources().getIdentifier("navigation_bar_height",
                            "dimen",
                            "android");
            return BaseCommonContext.getContext().getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Card height for a 1.6 width to height ratio. Example: a 1080x2340 screen gives min 1080;
     * with a 24 px margin the total is 48, so (1080 - 48) / 1.6 gives 645. In screen mode 1,
     * realWidth is (int) 561.6 = 561, and (561 - 48) / 1.6 gives 320.
     */
    public static int getCardHeight() {

        DisplayMetrics metric = BaseCommonContext.getContext().getResources().getDisplayMetrics();
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        int min = Math.min(width, height);
        // The cast applies to getDimension before the multiplication, so a fractional margin is
        // truncated first and then doubled.
        int swipeHorizontalTotal =
                (int) PayCodeListActivityUtil.getAppContext().getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2;

        int realWidth = min;
        if (UiUtil.getScreenMode(BaseCommonContext.getContext()) == 1) {
            realWidth = (int) (min * 0.52);
        }
        return (int) ((realWidth - swipeHorizontalTotal) / 1.6);
    }

    /**
     * Card width uses the same shorter side and screen-mode scaling as getCardHeight without the
     * 1.6 division, so both sizes stay consistent: 1080 - 48 gives 1032 for the example above.
     */
    public static int getCardWidth() {
        DisplayMetrics metric = BaseCommonContext.getContext().getResources().getDisplayMetrics();
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        int min = Math.min(width, height);
        int swipeHorizontallTotal =
                (int) BaseCommonContext.getContext().getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2;
        int realWidth = min;
        if (UiUtil.getScreenMode(BaseCommonContext.getContext()) == 1) {
            realWidth = (int) (min * 0.52);
        }
        return realWidth - swipeHorizontallTotal;
    }
    public static Context getAppContext() {
        return BaseCommonContext.getContext();
    }
    /**
     * Returns the longer side of the real display in pixels, including system bars, whatever the
     * orientation; it returns 0 if the window service is not a WindowManager or the reflective
     * call fails.
     */
    public static int getScreenHeight() {
        Object windowManager = getAppContext().getSystemService(Context.WINDOW_SERVICE);
        int navHeight = 0;
        if (windowManager instanceof WindowManager) {
            Display display = ((WindowManager) windowManager).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                // Display.getRealMetrics is called by reflection, and each failure is only logged.
                Class threeArgs[] = {DisplayMetrics.class};
                Method getRealMetrics =
                        Class.forName("android.view.Display").getMethod("getRealMetrics", threeArgs);
                getRealMetrics.invoke(display, dm);
                int height = dm.heightPixels;
                int width = dm.widthPixels;
                // The larger dimension is taken so the result is the same in portrait and
                // landscape.
                if (height > width) {
                    navHeight = height;
                } else {
                    navHeight = width;
                }
            } catch (NoSuchMethodException | ClassNotFoundException e) {
                LogC.warn(TAG, "getScreenHeight NoSuchMethodException | ClassNotFoundException");
            } catch (IllegalAccessException e) {
                LogC.warn(TAG, "getScreenHeight IllegalAccessException");
            } catch (InvocationTargetException e) {
                LogC.warn(TAG, "getScreenHeight InvocationTargetException");
            }
        }
        return navHeight;
    }
    /**
     * Real screen length minus the navigation bar height, used as the bottom edge when placing the
     * card stack.
     */
    public static int getUsableScreenHeight() {
        return getScreenHeight() - getNavigationBarHeight();
    }
    /**
     * A negative screenBrightness tells the window to stop overriding brightness and use the
     * user's preferred level.
     */
    public static void resetScreenBrightness(Activity activity) {
        setScreenBrightness(activity, -1.0f);
    }
    public static void setMaxScreenBrightness(Activity activity) {
        float laint = 0.003921569f * 204;  // 亮度取 204/255
        LogC.warn(TAG, "setMaxScreenLight : " + laint);
        setScreenBrightness(activity, laint);
    }

    /**
     * Window brightness overrides range from 0 to 1; a null activity is ignored.
     */
    public static void setScreenBrightness(Activity activity, float lightalpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = lightalpha;
        activity.getWindow().setAttributes(lp);
    }
    public static void setTransparentSystemBars(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colors set
        // next to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.BLACK);

        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the transparent status bar
        // while insets stay stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void applyNoTitleBarTheme(Activity activity) {

        // The theme is applied only when the platform resolves the resource id, but the background
        // color is set either way.
        int themeId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (themeId != 0) {
            activity.setTheme(themeId);
        }

        activity.getWindow().setBackgroundDrawableResource(com.huawei.base.R.color.quick_pay_bg_color);
    }
}
