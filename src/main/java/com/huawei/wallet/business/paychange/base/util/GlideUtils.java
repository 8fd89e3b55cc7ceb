/*
 * Two image helpers for ImageView: tinting its current drawable, and loading a URL through
 * WalletImageLoader.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public final class GlideUtils {

    public static void tintImageView(ImageView imageView, int colorId) {
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same drawable. The view must already hold a drawable. colorId goes
        // straight to setTint, which takes a color value.
        Drawable wrapDrawable = DrawableCompat.wrap(imageView.getDrawable().mutate());
        DrawableCompat.setTint(wrapDrawable, colorId);
        imageView.setImageDrawable(wrapDrawable);
    }

    /**
     * Loads the image at url into imageView through the wallet image loader.
     */
    public static void loadImg(Context context, String url, ImageView imageView) {
        WalletImageLoader.load(new WalletImageRequest("GlideUtils_loadImg", context, imageView).setUrl(url));
    }
}
