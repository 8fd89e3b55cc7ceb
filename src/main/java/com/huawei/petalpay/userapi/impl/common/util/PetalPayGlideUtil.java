/*
 * Loads images from a URL with Glide, either into an ImageView or as the background of a
 * RelativeLayout. The public overloads only build RequestOptions and pass them to one of the two
 * doLoadImage methods. Those options add rounded corners when asked, and a non-zero imgId becomes
 * the placeholder, fallback and error image. doLoadImage skips the load for an empty URL, a null
 * view, a null context or a finishing Activity. Otherwise it starts a request with resource-only
 * disk caching and a PetalRequestListener, which forwards success or failure to an optional
 * PetalPayGlideCallback. Exceptions while starting the request are only logged.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * 加载图片工具类
 *
 */
public class PetalPayGlideUtil {
    private static final String TAG = "PetalPayGlideUtil";

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param picUrl    图片路径
     * @param imageView 视图对象
     */
    public static void loadImage(Context context, String picUrl, ImageView imageView) {
        // Passing 0 as imgId means no default image.
        loadImage(context, picUrl, imageView, 0);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param picUrl    图片路径
     * @param imageView 视图对象
     * @param imgId     图片默认ID
     */
    public static void loadImage(Context context, String picUrl, ImageView imageView, int imgId) {
        // A null callback means success and failure are handled only by Glide itself.
        loadImage(context, picUrl, imageView, imgId, null);
    }

    /**
     * With imgId 0, no placeholder, fallback or error image is set.
     */
    public static void loadRoundImage(Context context, String picUrl, ImageView imageView, int radius) {
        loadRoundImage(context, picUrl, imageView, radius, 0);
    }

    /**
     * 加载圆角图片
     *
     * @param context   上下文
     * @param picUrl    图片路径
     * @param imageView 视图对象
     * @param radius    圆角大小
     * @param imgId     图片ID
     */
    public static void loadRoundImage(Context context, String picUrl, ImageView imageView, int radius, int imgId) {
        loadRoundImage(context, picUrl, imageView, radius, imgId, null);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param picUrl    图片路径
     * @param imageView 视图对象
     * @param imgId     图片ID
     * @param callback  callback
     */
    public static void loadImage(Context context, String picUrl, ImageView imageView, int imgId,
                                 PetalPayGlideCallback callback) {
        // options stays null for imgId 0, and doLoadImage then builds the request without apply.
        RequestOptions options = null;
        if (0 != imgId) {
            options = new RequestOptions()
                    .placeholder(imgId)
                    .fallback(imgId)
                    .error(imgId);
        }
        doLoadImage(context, picUrl, imageView, options, callback);
    }

    /**
     * 加载圆角图片
     *
     * @param context   上下文
     * @param picUrl    图片路径
     * @param imageView 视图对象
     * @param radius    圆角大小
     * @param imgId     默认图片ID
     * @param callback  callback
     */
    public static void loadRoundImage(Context context, String picUrl, ImageView imageView, int radius, int imgId,
                                      PetalPayGlideCallback callback) {
        // The rounded-corner transform is always set, unlike in loadImage where options may be
        // null; radius goes to RoundedCorners unchanged.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        if (0 != imgId) {
            // Placeholder, fallback and error images are only set with a non-zero imgId.
            options = options
                    .placeholder(imgId)
                    .fallback(imgId)
                    .error(imgId);
        }
        doLoadImage(context, picUrl, imageView, options, callback);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param picUrl    图片路径
     * @param relLayout 视图对象
     * @param imgId     图片id
     * @param callback  callback
     */
    public static void loadImage(Context context, String picUrl, RelativeLayout relLayout, int imgId,
                                 PetalPayGlideCallback callback) {
        // Same option building as the ImageView overload; the loaded drawable becomes the layout's
        // background instead of an image.
        RequestOptions options = null;
        if (0 != imgId) {
            options = new RequestOptions()
                    .placeholder(imgId)
                    .fallback(imgId)
                    .error(imgId);
        }
        doLoadImage(context, picUrl, relLayout, options, callback);
    }

    private static void doLoadImage(Context context, String picUrl, ImageView imageView, RequestOptions options,
                                    PetalPayGlideCallback callback) {
        // These checks run before any Glide call, and a skipped load never reaches the callback.
        if (TextUtils.isEmpty(picUrl)) {
            LogPetalPay.info(TAG, "picUrl is null , enable to glide image.", false);
            return;
        }
        if (imageView == null) {
            LogPetalPay.info(TAG, "imageView is null , enable to glide image.", false);
            return;
        }
        if (!preCheck(context)) {
            return;
        }

        // Any exception while starting the request is caught and logged without its details, so
        // the caller learns nothing of it and the view is left as it was.
        try {
            if (options == null) {
                // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed result on disk,
                // not the source data; the listener is attached before into(), so it sees this
                // request's outcome.
                Glide.with(context).load(picUrl).listener(new PetalRequestListener(picUrl, callback)).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                ).into(imageView);
            } else {
                Glide.with(context).load(picUrl).listener(new PetalRequestListener(picUrl, callback)).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                ).apply(options).into(imageView);
            }
        } catch (IllegalArgumentException e) {
            LogPetalPay.error(TAG, "glide image  IllegalArgumentException : ", false);
        } catch (RuntimeException e) {
            LogPetalPay.error(TAG, "glide image  RuntimeException", false);
        } catch (Exception e) {
            LogPetalPay.error(TAG, "glide image Exception ", false);
        }
    }

    private static void doLoadImage(Context context, final String picUrl, final RelativeLayout relLayout,
                                    RequestOptions options, PetalPayGlideCallback callback) {
        LogPetalPay.info(TAG, "load picture to layout from URL.", false);
        if (TextUtils.isEmpty(picUrl)) {
            LogPetalPay.info(TAG, "picUrl is null , enable to glide image.", false);
            return;
        }
        if (relLayout == null) {
            LogPetalPay.info(TAG, "layout is null , enable to glide image.", false);
            return;
        }
        if (!preCheck(context)) {
            return;
        }

        try {
            if (options == null) {
                Glide.with(context).load(picUrl).listener(new PetalRequestListener(picUrl, callback)).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                ).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        relLayout.setBackground(resource);
                    }
                });
            } else {
                Glide.with(context).load(picUrl).listener(new PetalRequestListener(picUrl, callback)).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                ).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        relLayout.setBackground(resource);
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            LogPetalPay.error(TAG, "glide image  IllegalArgumentException : ", false);
        } catch (RuntimeException e) {
            LogPetalPay.error(TAG, "glide image  RuntimeException", false);
        } catch (Exception e) {
            LogPetalPay.error(TAG, "glide image Exception ", false);
        }

    }

    /**
     * Loads are refused for a null context or an Activity that is finishing; any other context,
     * such as the application context, passes.
     */
    private static boolean preCheck(Context context) {
        if (context == null) {
            LogPetalPay.info(TAG, "context is null , enable to glide image.", false);
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            LogPetalPay.info(TAG, "activity isFinish, enable to glide image", false);
            return false;
        }
        return true;
    }

    /**
     * glide回调接口
     */
    public interface PetalPayGlideCallback {
        /**
         * 成功时候回调
         *
         * @param drawable 图片资源
         */
        void onResourceReady(Drawable drawable);

        /**
         * 失败时候回调
         */
        void onLoadFailed();
    }

    /**
     * 通知的监听器
     *
     */
    public static class PetalRequestListener implements RequestListener<Drawable> {
        private String picUrl;

        private PetalPayGlideCallback mCallback;

        public PetalRequestListener(String url, PetalPayGlideCallback callback) {
            this.picUrl = url;
            this.mCallback = callback;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                    boolean isFirstResource) {
            LogPetalPay.error(TAG, "onLoadFailed", false);
            if (mCallback != null) {
                mCallback.onLoadFailed();
            }
            // Returning false lets Glide go on with its own failure handling, so an ImageView
            // target still shows the error or fallback image.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource,
                                       boolean isFirstResource) {
            if (mCallback != null) {
                mCallback.onResourceReady(resource);
            }
            // Returning false lets Glide still deliver the drawable to the target; the callback
            // receives the same drawable.
            return false;
        }
    }
}
