/*
 * Data-binding adapter that lets layouts bind a Bitmap to the android:imageSrc attribute; the
 * bitmap is set only when the bound view is an ImageView, and other views are left unchanged.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * 选择卡
 *
 */
public class SelectCardAdapter {

    /**
     * 选择卡列表  item
     * @param imageView 控件
     * @param bitmap    图片
     */
    @BindingAdapter({"android:imageSrc"})
    public static void setImageUri(View imageView, Bitmap bitmap) {
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageBitmap(bitmap);
        }
    }
}
