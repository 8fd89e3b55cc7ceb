/*
 * Replaces the action bar's start and end slots with caller-supplied icons and click listeners.
 * Each setter picks one of two drawables from the immersion foreground color and tints them with
 * the wallet primary color on API 21 and above. Both setters turn off home-as-up first. The left
 * setter records its success in headImgViewSet, and the right setter turns home-as-up back on only
 * while that flag is false.
 */
package com.huawei.wallet.transportationcard.base.mvp;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.BaseActionBarUtil;

public abstract class BaseMvpActionBarActivity extends TransportBaseMvpActivity {
    public static final String TAG = "BaseMvpActionBarActivity";

    /**
     * set once a custom start icon is shown, so the home-as-up button is not enabled again
     */
    public boolean headImgViewSet = false;

    /**
     * Passing 0 for both ids shows the cp3_ic_cancel drawable with the given listener. Otherwise,
     * a foreground color of 0 selects lightThemeDrawableRes and any other color selects
     * drawableRes. With a null actionBar the method only logs.
     */
    public final void setHeadImgViewLeft(int drawableRes, int lightThemeDrawableRes, View.OnClickListener onClickListener) {
        LogC.infoWithFlag(TAG, "setHeadImgViewLeft", false);
        if (null != this.actionBar) {
            this.actionBar.setDisplayHomeAsUpEnabled(false);
            IActionBarExUtil actionBarExUtil = WidgetBuilder.getActionBarUtil();
            if (0 == drawableRes && 0 == lightThemeDrawableRes) {
                Drawable whiteDrawable;
                // On API 21 and above the cancel drawable is wrapped so DrawableCompat can tint
                // it, and the tint is applied only when a drawable came back.
                if (!RomVersionUtil.isRomBelowApi21()) {
                    whiteDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.cp3_ic_cancel));
                    if (null != whiteDrawable) {
                        DrawableCompat.setTint(whiteDrawable, getResources().getColor(R.color.wallet_color_primary));
                    }
                    actionBarExUtil.setStartIcon(this.actionBar, true, whiteDrawable, onClickListener);
                } else {
                    // Below API 21 the drawable goes in untinted, and the icon-1 color is set
                    // through BaseActionBarUtil instead: primary color for a non-dark theme, reset
                    // for a dark one.
                    actionBarExUtil.setStartIcon(this.actionBar, true, getResources().getDrawable(R.drawable.cp3_ic_cancel), onClickListener);
                    if (!BaseActionBarUtil.isDarkTheme(this)) {
                        BaseActionBarUtil.setIcon1PrimaryColor(this);
                    } else {
                        BaseActionBarUtil.resetIcon1Color(this);
                    }
                }
                // Keeps setHeadImgViewRight from re-enabling home-as-up over this custom start
                // icon.
                this.headImgViewSet = true;
                return;
            }
            int suggestionColor = BaseActionBarUtil.getImmersionForegroundColor();
            LogC.infoWithFlag(TAG, "setHeadImgViewLeft suggestionColor = " + suggestionColor, false);
            if (0 == suggestionColor) {
                actionBarExUtil.setStartIcon(this.actionBar, true, getResources().getDrawable(lightThemeDrawableRes), onClickListener);
            } else {
                actionBarExUtil.setStartIcon(this.actionBar, true, getResources().getDrawable(drawableRes), onClickListener);
            }
            this.headImgViewSet = true;
            return;
        }
        LogC.infoWithFlag(TAG, "setHeadImgViewLeft mActionBar is null", false);
    }

    /**
     * Puts a tinted drawable in the end slot, sets the icon-2 color from the theme, and restores
     * home-as-up unless a custom start icon is set. With both ids 0 it passes a null drawable to
     * setStartIcon and returns early, which skips the theme color and home-as-up steps.
     */
    public final void setHeadImgViewRight(int drawableRes, int lightThemeDrawableRes, View.OnClickListener onClickListener) {
        LogC.errorWithFlagRaw(TAG, "WebViewActivity setHeadImgViewRight.", false);
        // An IllegalStateException from these calls is only logged, so icons set before the throw
        // stay in place.
        try {
            IActionBarExUtil actionBarExUtil;
            if (null != this.actionBar) {
                this.actionBar.setDisplayHomeAsUpEnabled(false);
                actionBarExUtil = WidgetBuilder.getActionBarUtil();
                if (0 == drawableRes && 0 == lightThemeDrawableRes) {
                    LogC.infoWithFlag(TAG, "BaseActivity whiteDrawableId", false);
                    actionBarExUtil.setStartIcon(this.actionBar, true, null, onClickListener);
                    return;
                }
                int suggestionColor = BaseActionBarUtil.getImmersionForegroundColor();
                // Both drawables are loaded before the color is checked, so both ids must name
                // existing resources even though only one is shown.
                Drawable whiteDrawable = getResources().getDrawable(lightThemeDrawableRes);
                Drawable greyDrawable = getResources().getDrawable(drawableRes);
                if (!RomVersionUtil.isRomBelowApi21()) {
                    DrawableCompat.setTint(whiteDrawable, getResources().getColor(R.color.wallet_color_primary));
                    DrawableCompat.setTint(greyDrawable, getResources().getColor(R.color.wallet_color_primary));
                }
                if (0 == suggestionColor) {
                    actionBarExUtil.setEndIcon(this.actionBar, true, whiteDrawable, onClickListener);
                } else {
                    actionBarExUtil.setEndIcon(this.actionBar, true, greyDrawable, onClickListener);
                }
            }
            // This runs even when actionBar is null.
            if (!BaseActionBarUtil.isDarkTheme(this)) {
                BaseActionBarUtil.setIcon2PrimaryColor(this);
            } else {
                BaseActionBarUtil.resetIcon2Color(this);
            }
            if (null != this.actionBar && !this.headImgViewSet) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
            }
        } catch (IllegalStateException e) {
            LogC.errorWithFlagRaw(TAG, "setHeadImgViewRight IllegalStateException ", false);
        }
    }
}
