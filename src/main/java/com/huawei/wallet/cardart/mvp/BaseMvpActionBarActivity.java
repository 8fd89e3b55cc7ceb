/*
 * Sets up the action bar's left and right icons. When the device runs EMUI 4.0, it reads a style
 * value through reflection and uses it to choose between two supplied icon resources.
 * setHeadImgViewLeft installs a start icon and records that in startIconSet. setHeadImgViewRight
 * installs an end icon, recolours it for the current theme and turns home-as-up back on only if no
 * start icon was recorded. This means the up button comes back only when the left setter has not
 * already placed an icon.
 */
package com.huawei.wallet.cardart.mvp;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.platform.ImmersionStyleUtil;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ReflectionUtils;

public abstract class BaseMvpActionBarActivity extends TransportBaseMvpActivity {
    public static final String TAG = "BaseMvpActionBarActivity";

    /**
     * Set to true by every branch of setHeadImgViewLeft that installs a start icon, and never
     * reset here. setHeadImgViewRight reads it so it does not re-enable home-as-up over that icon.
     */
    public boolean startIconSet = false;

    // Returns the EMUI 4 suggested foreground color style, or -1 when unavailable.
    public final int getEmui4SuggestionColor() {
        // Two reflective lookups run in a chain: the primary colour for this context is passed
        // into the suggestion-style lookup. A non-EMUI 4.0 build, or a null from either call,
        // falls through to -1.
        if (WidgetBuilder.isEmui40()) {
            Object primaryColor = ReflectionUtils.invokeStaticWithTypes(ImmersionStyleUtil.getImmersionStyleClassName(), "getPrimaryColor", new Class[]{Context.class}, this);
            if (primaryColor != null) {
                Object suggestionStyle = ReflectionUtils.invokeStatic(ImmersionStyleUtil.getImmersionStyleClassName(), "getSuggestionForgroundColorStyle", new Object[]{Integer.valueOf(((Integer) primaryColor).intValue())});
                if (suggestionStyle != null) {
                    return ((Integer) suggestionStyle).intValue();
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the home-as-up arrow with a start icon wired to onClickListener. If both ids are
     * zero, it uses the cancel icon instead, tinted through DrawableCompat on API 21+ or
     * recoloured through BaseActionBarUtil on older ROMs. If actionBar is null, it only logs.
     */
    public final void setHeadImgViewLeft(int iconId, int altIconId, View.OnClickListener onClickListener) {
        LogC.infoWithFlag(TAG, "setHeadImgViewLeft", false);
        ActionBar bar = actionBar;
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(false);
            IActionBarExUtil actionBarUtil = WidgetBuilder.getActionBarUtil();
            if (!(iconId == 0 && altIconId == 0)) {
                int suggestionColor = getEmui4SuggestionColor();
                LogC.infoWithFlag(TAG, "setHeadImgViewLeft suggestionColor = " + suggestionColor, false);
                // Only a suggestion style of exactly 0 selects altIconId; every other value
                // selects iconId. For example, a non-EMUI 4.0 build yields -1, so iconId is shown.
                if (suggestionColor == 0) {
                    actionBarUtil.setStartIcon(actionBar, true, getResources().getDrawable(altIconId), onClickListener);
                } else {
                    actionBarUtil.setStartIcon(actionBar, true, getResources().getDrawable(iconId), onClickListener);
                }
                this.startIconSet = true;
            } else if (!RomVersionUtil.isRomBelowApi21()) {
                // No icons given: use the tinted cancel icon
                Drawable wrap = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.cp3_ic_cancel));
                // The tint is applied only when wrap exists, but the start icon is set either way.
                if (wrap != null) {
                    DrawableCompat.setTint(wrap, getResources().getColor(com.huawei.cp3.R.color.wallet_color_primary));
                }
                actionBarUtil.setStartIcon(actionBar, true, wrap, onClickListener);
                this.startIconSet = true;
            } else {
                actionBarUtil.setStartIcon(actionBar, true, getResources().getDrawable(com.huawei.base.R.drawable.cp3_ic_cancel), onClickListener);
                if (BaseActionBarUtil.isDarkTheme(this)) {
                    BaseActionBarUtil.resetIcon1Color(this);
                } else {
                    BaseActionBarUtil.setIcon1PrimaryColor(this);
                }
                this.startIconSet = true;
            }
        } else {
            LogC.infoWithFlag(TAG, "setHeadImgViewLeft mActionBar is null", false);
        }
    }

    /**
     * Installs an end icon chosen by the same suggestion-style rule as the left setter and tinted
     * with the wallet primary colour on API 21+. An IllegalStateException raised along the way is
     * caught and only logged.
     */
    public final void setHeadImgViewRight(int iconId, int altIconId, View.OnClickListener onClickListener) {
        LogC.errorWithFlagRaw(TAG, "WebViewActivity setHeadImgViewRight.", false);
        try {
            ActionBar bar = actionBar;
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(false);
                IActionBarExUtil actionBarUtil = WidgetBuilder.getActionBarUtil();
                // If both ids are zero, a null start icon is set and the method returns early,
                // which skips the theme recolouring and the home-as-up restore below.
                if (iconId == 0 && altIconId == 0) {
                    LogC.infoWithFlag(TAG, "BaseActivity whiteDrawableId", false);
                    actionBarUtil.setStartIcon(actionBar, true, null, onClickListener);
                    return;
                } else {
                    int suggestionColor = getEmui4SuggestionColor();
                    // Both drawables are loaded before the choice is made, so both ids must be
                    // valid resources even though only one is shown.
                    Drawable drawable = getResources().getDrawable(altIconId);
                    Drawable drawable2 = getResources().getDrawable(iconId);
                    if (!RomVersionUtil.isRomBelowApi21()) {
                        DrawableCompat.setTint(drawable, getResources().getColor(com.huawei.cp3.R.color.wallet_color_primary));
                        DrawableCompat.setTint(drawable2, getResources().getColor(com.huawei.cp3.R.color.wallet_color_primary));
                    }
                    if (suggestionColor == 0) {
                        actionBarUtil.setEndIcon(actionBar, true, drawable, onClickListener);
                    } else {
                        actionBarUtil.setEndIcon(actionBar, true, drawable2, onClickListener);
                    }
                }
            }
            // This sits outside the actionBar check, so the recolouring runs even when actionBar
            // is null.
            if (BaseActionBarUtil.isDarkTheme(this)) {
                BaseActionBarUtil.resetIcon2Color(this);
            } else {
                BaseActionBarUtil.setIcon2PrimaryColor(this);
            }
            // Turns the up button back on only if setHeadImgViewLeft has not already installed a
            // start icon.
            if (actionBar != null && !this.startIconSet) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        } catch (IllegalStateException e) {
            LogC.errorWithFlagRaw(TAG, "setHeadImgViewRight IllegalStateException ", false);
        }
    }
}
