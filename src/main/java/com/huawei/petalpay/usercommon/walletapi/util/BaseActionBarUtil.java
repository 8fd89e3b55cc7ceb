/*
 * Styles an activity's system action bar. It reads the theme value to tell dark from light, builds
 * a title with a fixed colour and size, tints the up icon and two side icons, widens and
 * left-aligns the title, and labels the right icon for TalkBack. Each view helper looks up an id
 * in the "android" package through Resources.getSystem() and then calls findViewById on the
 * activity, so it does nothing when that view isn't in the current layout. No state is shared, but
 * the view helpers only have an effect once the action bar views exist.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;

public class BaseActionBarUtil {
    /**
     * Picks the huawei class name unless PetalPayPhoneDeviceUtil reports the newer honor API, in
     * which case the hihonor name is used.
     */
    public static final String IMMERSION_STYLE_CLASSNAME = !PetalPayPhoneDeviceUtil.isNewHonorApi()
            ? "com.huawei.android.immersion.ImmersionStyle" : "com.hihonor.android.immersion.ImmersionStyle";

    public static boolean getDarkTheme(Context context) {
        Context applicationContext = context.getApplicationContext();
        int resource = R.color.hw_theme_value;
        // Reads the value through the application context; only 101 counts as dark, and every
        // other value returns false.
        return ThemeUtil.getCurrentTheme(applicationContext, resource) == 101;
    }

    /**
     * Both spans cover the whole text, from 0 to its length, with exclusive flags, so text
     * inserted at either edge later takes neither the colour nor the size.
     */
    public static SpannableString setActionBarTitleColor(CharSequence charSequence, Context context) {
        SpannableString spannableString = new SpannableString(charSequence);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.emui_color_text_primary));
        int length = spannableString.length();
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        int start = 0;
        spannableString.setSpan(foregroundColorSpan, start, length, flag);
        // true makes 20 a dip size, scaled by screen density, rather than 20 raw pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
        start = 0;
        length = spannableString.length();
        spannableString.setSpan(absoluteSizeSpan, start, length, flag);
        return spannableString;
    }

    /**
     * The Black variants tint with emui_color_primary; the White variants pass -1, which as an
     * ARGB int is 0xFFFFFFFF, opaque white.
     */
    @TargetApi(23)
    public static final void changeActionBarUpIconBlack(Activity activity) {
        changeActionBarIcon(activity, activity.getColor(R.color.emui_color_primary), "up");
    }

    @TargetApi(23)
    public static final void changeActionBarIcon1Black(Activity activity) {
        changeActionBarIcon(activity, activity.getColor(R.color.emui_color_primary), "icon1");
    }

    @TargetApi(23)
    public static final void changeActionBarRightIconBlack(Activity activity) {
        changeActionBarIcon(activity, activity.getColor(R.color.emui_color_primary), "icon2");
    }

    @TargetApi(23)
    public static final void changeActionBarIcon1White(Activity activity) {
        changeActionBarIcon(activity, -1, "icon1");
    }

    @TargetApi(23)
    public static final void changeActionBarRightIconWhite(Activity activity) {
        changeActionBarIcon(activity, -1, "icon2");
    }

    @TargetApi(23)
    public static final void changeActionBarUpIcon2White(Activity activity) {
        changeActionBarIcon(activity, -1, "up");
    }

    @TargetApi(23)
    public static final void changeActionBarIcon(Activity activity, int color, String iconId) {
        int identifier = Resources.getSystem().getIdentifier(iconId, "id", "android");
        // A missing view, for example on a layout without that icon, leaves the call as a no-op
        // through the null check below.
        ImageView imgView = (ImageView) activity.findViewById(identifier);
        if (imgView == null) {
            return;
        }
        // setColorFilter(int) tints the image's drawable with the colour in SRC_ATOP mode, so
        // transparent pixels stay transparent.
        imgView.setColorFilter(color);
    }

    @TargetApi(23)
    public static final void changeActionBarTitlePosition(Activity activity) {
        int identifier = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView editText = (TextView) activity.findViewById(identifier);
        if (editText != null) {
            // The title width is UIUtil's screen width minus UIUtil.dip2px of 120, which leaves
            // that margin for the icons beside the title.
            editText.setWidth(UIUtil.getScreenWith(activity) - UIUtil.dip2px(activity, 120.0f));
            // 19 is Gravity.LEFT (3) | Gravity.CENTER_VERTICAL (16), so the title sits at the
            // start and is centred vertically.
            editText.setGravity(19);
        }
    }

    public static void setTalkBackContentDescription(Activity activity) {
        int identifier = Resources.getSystem().getIdentifier("icon2", "id", "android");
        ImageView imageView = (ImageView) activity.findViewById(identifier);
        if (imageView != null) {
            // The label text is looked up by resource name through ResourceUtil.
            imageView.setContentDescription(ResourceUtil.getString("wb_actionbar_right_image_description"));
        }
    }
}
