/*
 * Picks one of two expired-badge drawables by the device's default language and applies it to an
 * ImageView as either its background or its image. Every public method funnels into setExpiredUi.
 * The alias methods at the end all use the image path. A null view is logged and left alone.
 */
package com.huawei.wallet.customview.util;

import android.widget.ImageView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.util.Locale;

/**
 *        过期服务卡，指定样式兼容适配
 *
 */

public class UniResourceUtil {
    public static final String TAG = "UniResourceUtil";

    /**
     * 将已过期图标设置为背景
     *
     * @param expireIcon 过期图片
     */
    public static void setExpiredBackground(ImageView expireIcon) {
        setExpiredUi(expireIcon, true);
    }

    /**
     * 将已过期图标设置为image图片
     *
     * @param expireIcon 过期图片
     */
    public static void setExpiredImage(ImageView expireIcon) {
        setExpiredUi(expireIcon, false);
    }

    /**
     * 按当前语言设置已过期图标
     *
     * @param expireIcon   过期服务卡UI图
     * @param isBackground 背景还是图片 true是背景，false是图片
     */
    public static void setExpiredUi(ImageView expireIcon, boolean isBackground) {
        if (null == expireIcon) {
            LogC.info(TAG, "setExpireUI : expireIcon == null");
            return;
        }

        String mLanguage = Locale.getDefault().getLanguage();
        // Only the language part is compared, exactly, so any region of Chinese matches, as do
        // Uyghur and Tibetan.
        if (Locale.CHINA.getLanguage().equals(mLanguage) || "ug".equals(mLanguage) || "bo".equals(mLanguage)) {
            // 中文、维吾尔语或藏语则加载ic_expired_cn
            if (isBackground) {
                expireIcon.setBackgroundResource(R.drawable.ic_expired_cn);
            } else {
                expireIcon.setImageResource(R.drawable.ic_expired_cn);
            }
        } else {
            // 其他语言则加载ic_expired2
            if (isBackground) {
                expireIcon.setBackgroundResource(R.drawable.ic_expired2);
            } else {
                expireIcon.setImageResource(R.drawable.ic_expired2);
            }
        }
    }

    // Other names callers use for setExpiredImage.
    public static void applyIconResource(ImageView expireIcon) {
        // Sets the drawable as the image source, not the background; the next three aliases do the
        // same.
        setExpiredImage(expireIcon);
    }

    public static void applyExpiredIcon(ImageView expireIcon) {
        setExpiredImage(expireIcon);
    }

    public static void adaptImage(ImageView expireIcon) {
        setExpiredImage(expireIcon);
    }

    public static void adaptImageView(ImageView expireIcon) {
        setExpiredImage(expireIcon);
    }
}
