/*
 * Registers a data-binding adapter so layouts can bind a Bitmap through android:imageSrc. Views
 * that are not ImageViews are left untouched.
 */
package com.huawei.wallet.cardart.viewmodel.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

public class SelectCardAdapter {
    @BindingAdapter("android:imageSrc")
    public static void setImageSrc(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
