/*
 * Loads network icons through Glide, and crops one square band from any source image exactly three
 * times as tall as it is wide; every other image is fit-centred. buildRequest makes a fresh
 * transformation for each request, clamps the band level through setOffsetLevel, and packs it with
 * a placeholder into a WalletImageRequest. loadIcon builds that request and passes it to
 * WalletImageLoader. The level goes into the disk cache key. Writing the public offsetLevel field
 * directly skips the 0 to 2 clamp.
 */
package com.huawei.wallet.business.huaweicard.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 多尺寸图片转换类
 */
public class GlideMultiSizeIconBitmapTransformation extends BitmapTransformation {
    /**
     * 长短图偏移量的级别
     */
    public int offsetLevel = 0;

    /**
     * The class name in UTF-8 goes first into the disk cache digest, so renaming or moving the
     * class changes every stored key.
     */
    public static final byte[] ID_BYTES = GlideMultiSizeIconBitmapTransformation.class.getName()
            .getBytes(StandardCharsets.UTF_8);

    /**
     * 构建网络图片请求
     *
     * @param scene      加载场景
     * @param context    加载图片的页面上下文
     * @param imageView  加载图片的ImageView
     * @param url        网络请求的图片链接地址
     * @param offsetRate 长图偏移量级别
     * @return WalletImageRequest
     */
    public static WalletImageRequest buildRequest(String scene, Context context, ImageView imageView, String url,
                                                  int offsetRate) {
        // Each request gets its own instance because the level is instance state, so one request's
        // level cannot change another's.
        GlideMultiSizeIconBitmapTransformation bitmapTransformation = new GlideMultiSizeIconBitmapTransformation();
        bitmapTransformation.setOffsetLevel(offsetRate);
        RequestOptions requestOption = new RequestOptions()
                .transform(bitmapTransformation)
                .placeholder(R.drawable.apply_card_reward_basic_default_icon);
        WalletImageRequest request =
                new WalletImageRequest(scene, context, imageView).setUrl(url).setRequestOptions(requestOption);
        return request;
    }

    /**
     * 加载服务网络logo的方法
     *
     * @param scene      加载场景
     * @param context    加载logo的页面上下文
     * @param imageView  加载logo的ImageView
     * @param url        网络请求的logo链接地址
     * @param offsetRate 长图偏移量级别
     */
    public static void loadIcon(String scene, Context context, ImageView imageView, String url, int offsetRate) {
        WalletImageRequest request = buildRequest(scene, context, imageView, url, offsetRate);
        WalletImageLoader.loadImage(request);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name and the offset level go into the digest, so each offset level gets its
        // own key bytes.
        messageDigest.update(ID_BYTES);
        // The level is written as four big-endian bytes; for example, level 1 gives 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(offsetLevel).array());
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Only an exact 1:3 width-to-height ratio takes the band crop: a 100x300 source does,
        // while a 100x301 or a 300x100 source is fit-centred.
        if (toTransform.getWidth() * 3 != toTransform.getHeight()) {
            return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        }
        // The larger ratio is used so the scaled image covers the target: a 100x300 source into
        // 200x200 gives max(2.0, 0.67) = 2.0, which makes a 200x600 image.
        float scale = Math.max((float) outWidth / toTransform.getWidth(),
                (float) outHeight / toTransform.getHeight());
        // 目标宽高中较小的一个
        int smallSize = Math.min(outWidth, outHeight);
        // 创建输出图像，宽高均为smallSize，格式同原图像
        Bitmap result = pool.get(smallSize, smallSize, toTransform.getConfig());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // 偏移级别0、1、2分别对应图像的上部、中部和底部
        float offset = -smallSize * offsetLevel;
        // Shifting up by whole multiples of smallSize picks the band; in the 200x600 example,
        // levels 0, 1 and 2 show rows 0-200, 200-400 and 400-600.
        m.postTranslate(0, offset);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(toTransform, m, paint);
        // Detaches the canvas from result before result is handed back to Glide.
        canvas.setBitmap(null);
        result.setHasAlpha(toTransform.hasAlpha());
        return result;
    }

    /**
     * 取当前长图偏移级别
     *
     * @return offsetLevel
     */
    public int getOffsetLevel() {
        return offsetLevel;
    }

    /**
     * 设置偏移级别
     *
     * @param offsetLevel 偏移级别
     */
    public void setOffsetLevel(int offsetLevel) {
        // Clamps to the range 0 to 2: 5 becomes 2, -1 becomes 0, and 1 stays 1.
        if (offsetLevel > 2) {
            this.offsetLevel = 2;
        } else {
            this.offsetLevel = Math.max(offsetLevel, 0);
        }
    }
}
