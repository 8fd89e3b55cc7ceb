/*
 * Loads grid card background images with Glide and keeps the last loaded image in preferences as a
 * Base64 PNG string, one key per grid slot. Both load methods first read the cached image with
 * getBitmapFromSp2 and, if present, use it as placeholder, fallback and error drawable. Then they
 * fetch the URL. On success the listener converts the drawable to a bitmap and writes it back
 * through saveBitmap and saveBitmapToSp. Each success overwrites the previous entry, and the next
 * load shows it.
 */
package com.huawei.wallet.customview.pps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.BlurUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class PpsPicLoader
{
    /**
     * 1为首页卡片定制背景图
     */
    public static final int GRID_TYPE_FIRST = 1;

    /**
     * 2为第二个卡片定制背景图
     */
    public static final int GRID_TYPE_SECOND = 2;

    /**
     * 首页卡片请求传入参数
     */
    public static final String FROM_HOME_GRID = "fromHomeGrid";

    /**
     * 关怀请求传入参数
     */
    public static final String FROM_LIFE_GRID = "fromLifeGrid";

    public static final String FROM_HOME_GRID_SECOND = "fromHomeGrid_second";

    public static final String PPS_PARAM_TWO = "u0zt5dynjs";

    /**
     * 首页卡片缓存SP的key
     */
    public static final String GRID_PPS_SP_KEY = "grid_pps_sp_key";

    /**
     * 第二个卡片缓存SP的key
     */
    public static final String GRID_PPS_SECOND_SP_KEY = "grid_pps_second_sp_key";

    /**
     * 定制背景图片请求对应配置id
     */
    public static final String PPS_PARAM_ONE = "i2o1hhbac3";

    public static final String TAG = "PpsPicLoader";

    /**
     * 图片缓存到SP中
     *
     * @param context 上下文
     * @param bitmap 要缓存的图片
     * @param key SP的key
     */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final String key) {
        // Forwards to saveBitmapToSp with the same arguments.
        saveBitmapToSp(context, bitmap, key);
    }

    /**
     * Bitmap对象以Base64存到SP
     *
     * @param ctx 上下文
     */
    public static void saveBitmapToSp(Context ctx, Bitmap bitmap, String key) {
        // A null context or bitmap stores nothing and keeps the previous cached value.
        if (ctx == null || bitmap == null) {
            return;
        }
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // PNG is lossless, so the quality value 100 has no effect. The stored image keeps
            // every pixel, and the string grows with image size.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // Base64.DEFAULT may insert line breaks. getBitmapFromSp2 decodes with the same flag,
            // which accepts them.
            String picByteBase64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            // Writes under the given key, replacing any earlier image for that slot.
            UserCenterCommonBasePreferences.getInstance(ctx).saveString(key, picByteBase64);
        } catch (IOException e) {
            LogC.error(TAG, "saveBitmapToSp has IOException");
        }
    }

    /**
     * 从SP读取缓存的图片并转换成Drawable
     *
     * @param context 上下文
     * @return 缓存的图片，没有或解析失败时为null
     */
    public static Drawable getBitmapFromSp2(Context context, String key) {
        // With no context there is no preferences store to read, so there is no cached image.
        if (context == null) {
            return null;
        }
        String bitmapBase64 = UserCenterCommonBasePreferences.getInstance(context).getString(key, "");
        // Malformed Base64 throws IllegalArgumentException, which is caught below. Bytes that are
        // not an image make createFromStream return null. Either way the caller gets null and
        // loads without a placeholder.
        try (ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(bitmapBase64, Base64.DEFAULT))) {
            return Drawable.createFromStream(bais, "");
        } catch (IllegalArgumentException e) {
            LogC.info(TAG, "getBitmapFromSp() IllegalArgumentException when Base64.decode");
        } catch (IOException e) {
            LogC.error(TAG, "getBitmapFromSp has IOException");
        }
        return null;
    }

    /**
     * Only gridType 2 selects the second slot's key. Any other value, such as GRID_TYPE_FIRST (1),
     * 0 or 3, reads and writes the first slot. The read and the later write for one call always
     * use the same key.
     */
    public static void loadGridAdByType(Context context, @NonNull ImageView imageView, String url, final int gridType) {
        RequestOptions options = new RequestOptions();
        // Asks Glide to crop the fetched image to a circle, which loadFirstGridAd does not do.
        options.circleCrop();
        Drawable gridCachePic;
        if (gridType == 2) {
            gridCachePic = getBitmapFromSp2(context, GRID_PPS_SECOND_SP_KEY);
        } else {
            gridCachePic = getBitmapFromSp2(context, GRID_PPS_SP_KEY);
        }
        if (null != gridCachePic) {
            LogC.infoWithFlag(TAG, "GridPpsAd CutomView gridCachePic is not null", false);
            // The cached image covers three cases: while loading, when the URL is null, and when
            // the load fails.
            options.placeholder(gridCachePic).fallback(gridCachePic).error(gridCachePic);
        } else {
            LogC.infoWithFlag(TAG, "GridPpsAd CutomView gridCachePic is null", false);
        }
        ((RequestBuilder) Glide.with(context).load(url).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable set above.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs on every successful load, including repeat loads of the same URL.
                        // It re-encodes and rewrites the cache each time. Returning false below
                        // lets Glide still set the image into the view.
                        Bitmap originalBitmap = BlurUtil.drawableToBitmap(resource);
                        if (gridType == 2) {
                            saveBitmap(context, originalBitmap, GRID_PPS_SECOND_SP_KEY);
                        } else {
                            saveBitmap(context, originalBitmap, GRID_PPS_SP_KEY);
                        }
                        LogC.infoWithFlag(TAG, "GridPpsAd CutomView saveBitmapToSp succuss", false);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same flow as loadGridAdByType with gridType 1, but without the circular crop, always using
     * the first slot's key.
     */
    public static void loadFirstGridAd(Context context, @NonNull ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        Drawable gridCachePic = getBitmapFromSp2(context, GRID_PPS_SP_KEY);
        if (null != gridCachePic) {
            LogC.infoWithFlag(TAG, "GridPpsAd CutomView gridCachePic is not null", false);
            options.placeholder(gridCachePic).fallback(gridCachePic).error(gridCachePic);
        } else {
            LogC.infoWithFlag(TAG, "GridPpsAd CutomView gridCachePic is null", false);
        }
        ((RequestBuilder) Glide.with(context).load(url).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap originalBitmap = BlurUtil.drawableToBitmap(resource);
                        saveBitmap(context, originalBitmap, GRID_PPS_SP_KEY);
                        LogC.infoWithFlag(TAG, "GridPpsAd CutomView saveBitmapToSp succuss", false);
                        return false;
                    }
                })
                .into(imageView);
    }


}
