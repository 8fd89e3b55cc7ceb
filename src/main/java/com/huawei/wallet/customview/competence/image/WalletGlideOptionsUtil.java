/*
 * Builds Glide options that round image corners: the radius, given in dp, is converted to pixels
 * for the context and wrapped in a RoundedCorners bitmap transform.
 */
package com.huawei.wallet.customview.competence.image;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * Glide功能封装类
 */
public class WalletGlideOptionsUtil {
    /**
     * 圆角图片实现的配置
     *
     * @param corners 圆角弧度dp
     * @return 返回属性配置
     */
    public static RequestOptions getRoundedCornersOptions(Context context, float corners) {
        return RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, corners)));
    }
}
