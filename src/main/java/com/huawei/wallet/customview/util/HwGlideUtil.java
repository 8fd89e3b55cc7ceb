/*
 * Wraps Glide image loading for the wallet UI. Static helpers first check the Context, rejecting
 * null or a finishing Activity, and often the target ImageView. They then build a Glide request
 * from a URL, local path, resource id, Drawable or Bitmap, add optional RequestOptions and a disk
 * cache strategy, and deliver the result to an ImageView, a view background or a callback. Many
 * loaders catch and log exceptions raised while building the request instead of throwing them.
 * Some URL loads report failures to analytics through LocalRequestListener or an inline listener.
 * The undeprecated overloads at the end only forward to the deprecated loaders, and no helper
 * keeps state between calls.
 */
package com.huawei.wallet.customview.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.customview.GifShowOnceADayListener;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.utils.BitmapCallBack;
import com.huawei.wallet.customview.gridviewpager.LoadGifParamBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;

public class HwGlideUtil {
    /**
     * Log tag used by every log call here, including those inside the nested listener and the
     * anonymous targets.
     */
    public static final String TAG = "HwGlideUtil";

    /**
     * Receives the outcome of downloadImageFile: success with the file Glide produced, or failure
     * when Glide's future throws ExecutionException or the wait is interrupted.
     */
    public interface DownloadCallBack {
        void onDownloadFailed();

        void onDownloadSuccess(File file);
    }

    /**
     * Notified by loadGifFromParam when the GIF animation ends; it fires at most once per load
     * because the animation callback unregisters itself.
     */
    public interface GifPlayCallBack {
        void onPlayEnd();
    }

    /**
     * Receives the result of loadLocalImageWithCallback; onLoadFailed is also called when building
     * the request throws.
     */
    public interface LoadCallBack {
        void onLoadFailed();

        void onResourceReady(Drawable drawable);
    }

    /**
     * Reports load failures and forwards both callbacks to the wrapped listener, if any.
     */
    public static class LocalRequestListener implements RequestListener<Drawable> {
        /**
         * Optional caller listener. When it is null both callbacks return false, which tells Glide
         * the event was not handled, so the target still gets its normal error or resource
         * handling.
         */
        public RequestListener<Drawable> delegate;

        /**
         * Accepts null, since loadCardUrlWithListener passes its own listener argument through
         * unchecked.
         */
        public LocalRequestListener(RequestListener requestListener) {
            this.delegate = requestListener;
        }

        /**
         * The analytics payload keeps insertion order, log content first and then desc, and is
         * sent before logging and forwarding. The desc text is fixed: it carries neither the model
         * nor the exception message.
         */
        public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("log", LogUtil.getLogContent());
            linkedHashMap.put("desc", "onLoadFailed ,url is " + "" + " and GlideException : ");
            WalletHiAnalytics.reportOperationEventForVoc(0, "Wallet_HwGlideUtil", linkedHashMap);
            LogC.info(HwGlideUtil.TAG, "onLoadFailed ,error info : onLoadFailed  Exception", false);
            RequestListener<Drawable> requestListener = this.delegate;
            if (requestListener != null) {
                // The delegate's return value decides whether Glide skips the target's own failure
                // handling.
                return requestListener.onLoadFailed(glideException, model, target, isFirstResource);
            }
            return false;
        }

        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            LogC.info(HwGlideUtil.TAG, "onResourceReady", false);
            RequestListener<Drawable> requestListener = this.delegate;
            if (requestListener != null) {
                return requestListener.onResourceReady(drawable, model, target, dataSource, isFirstResource);
            }
            return false;
        }
    }

    /**
     * Fetches the URL into Glide's caches without any view. DiskCacheStrategy.DATA keeps the
     * original downloaded data on disk, so a later load of the same URL can reuse it. A null
     * context or an empty URL does nothing, and any exception is logged and swallowed.
     */
    @Deprecated
    public static void preloadImage(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url)).diskCacheStrategy(DiskCacheStrategy.DATA)).preload();
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "preloadImage  IllegalArgumentException", false);
            } catch (RuntimeException e) {
                LogC.error(TAG, "preloadImage  RuntimeException", false);
            } catch (Exception e) {
                LogC.error(TAG, "preloadImage Exception ", false);
            }
        }
    }

    /**
     * Only two cases are refused: a null context and an Activity that is finishing. Any other
     * Context passes, including the application context or a live Activity; for example, a Service
     * context returns true without further checks.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            LogC.error(TAG, "context is null , enable to glide image.", false);
            return false;
        } else if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            return true;
        } else {
            LogC.error(TAG, "activity isFinish, enable to glide image", false);
            return false;
        }
    }

    /**
     * Blocks the calling thread on Glide's future until the file is ready, so it returns only
     * after one of the callbacks has run. Integer.MIN_VALUE for both sizes is Glide's
     * Target.SIZE_ORIGINAL, which asks for the source without resizing. An empty URL, a null
     * callback or an invalid context returns without calling either callback.
     */
    @Deprecated
    public static void downloadImageFile(Context context, String url, DownloadCallBack downloadCallBack) {
        LogC.info(TAG, "download file from url", false);
        if (TextUtils.isEmpty(url) || downloadCallBack == null || !isContextValid(context)) {
            LogC.info(TAG, "url is null or callBack is null", false);
            return;
        }
        try {
            downloadCallBack.onDownloadSuccess(Glide.with(context).asFile().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
        } catch (ExecutionException e) {
            downloadCallBack.onDownloadFailed();
            LogC.error(TAG, "saveImagePath catch ExecutionException", false);
        } catch (InterruptedException e) {
            downloadCallBack.onDownloadFailed();
            LogC.error(TAG, "saveImagePath catch InterruptedException", false);
        }
    }

    /**
     * Radius is treated as dp and goes through UiUtil.dpToPx before reaching RoundedCorners, which
     * works in pixels. loadRoundedCardPicture and loadCardUrlWithRadius skip this conversion and
     * pass pixels directly.
     */
    @Deprecated
    public static RequestOptions createRoundedCornersOptions(Context context, int radius) {
        return RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, radius)));
    }

    /**
     * Wraps GlideTopRoundTransform as the only transformation; context and radius are passed to it
     * unchanged.
     */
    @Deprecated
    public static RequestOptions createTopRoundOptions(Context context, int radius) {
        return new RequestOptions().transform(new GlideTopRoundTransform(context, radius));
    }

    /**
     * Requires a non-empty URL, a non-null view and a valid context, or does nothing.
     */
    @Deprecated
    public static void loadCacheImage(Context context, String url, RequestOptions requestOptions, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && isViewAndContextValid(context, imageView)) {
            try {
                // DATA is set before the options are applied, so a disk strategy set inside
                // requestOptions replaces it.
                if (requestOptions != null) {
                    ((RequestBuilder) Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA)).apply(requestOptions).into(imageView);
                } else {
                    ((RequestBuilder) Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
                }
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "loadCacheImage  IllegalArgumentException", false);
            } catch (RuntimeException e) {
                LogC.error(TAG, "loadCacheImage  RuntimeException", false);
            } catch (Exception e) {
                LogC.error(TAG, "loadCacheImage Exception ", false);
            }
        }
    }

    /**
     * Decodes the drawable as a GIF and uses the one placeholder for the loading, null-model and
     * error states. Only the drawable and the context are checked; the view goes to Glide as it
     * is.
     */
    @Deprecated
    public static void loadGifFromDrawable(Context context, ImageView imageView, Drawable drawable, Drawable placeholder) {
        LogC.info(TAG, "loadGifImage from drawable", false);
        if (drawable == null || !isContextValid(context)) {
            LogC.info(TAG, "url is null or context is null", false);
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asGif().load(drawable)).placeholder(placeholder)).fallback(placeholder)).error(placeholder)).diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
    }

    /**
     * Loads the bean's GIF path with DiskCacheStrategy.ALL. The bean's getWidth() value serves as
     * the placeholder, fallback and error resource, and getHeight() becomes the GIF loop count
     * once the resource is ready.
     */
    @Deprecated
    public static void loadGifFromParam(Context context, ImageView imageView, LoadGifParamBean loadGifParamBean, GifPlayCallBack gifPlayCallBack) {
        LogC.info(TAG, "loadGifImage from url", false);
        if (loadGifParamBean == null || TextUtils.isEmpty(loadGifParamBean.getGifPath()) || !isContextValid(context)) {
            LogC.info(TAG, "url is null or context is null", false);
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asGif().load(loadGifParamBean.getGifPath())).placeholder(loadGifParamBean.getWidth())).fallback(loadGifParamBean.getWidth())).error(loadGifParamBean.getWidth())).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<GifDrawable>() {
            // Returning false leaves the error resource to Glide's normal handling.
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            // Runs before Glide hands the GifDrawable to the view, so the loop count and end
            // callback are set before display. Returning false lets the normal display continue.
            public boolean onResourceReady(final GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                gifDrawable.setLoopCount(loadGifParamBean.getHeight());
                gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        if (gifPlayCallBack != null) {
                            gifPlayCallBack.onPlayEnd();
                        }
                        // Removing the callback here keeps a later run of the same drawable from
                        // calling onPlayEnd again.
                        gifDrawable.unregisterAnimationCallback(this);
                    }
                });
                return false;
            }
        }).into(imageView);
    }

    /**
     * Same flow as loadGifFromDrawable but with a URL model. An empty URL returns early, and the
     * one drawable covers placeholder, fallback and error.
     */
    @Deprecated
    public static void loadGifFromUrlWithPlaceholder(Context context, ImageView imageView, String url, Drawable drawable) {
        LogC.info(TAG, "loadGifImage from url", false);
        if (TextUtils.isEmpty(url) || !isContextValid(context)) {
            LogC.info(TAG, "url is null or context is null", false);
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asGif().load(url)).placeholder(drawable)).fallback(drawable)).error(drawable)).diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
    }

    @Deprecated
    public static void loadCardPicture(Context context, int cardPicId, ImageView imageView, RequestOptions requestOptions) {
        // Forwards with no listener.
        loadCardPictureWithListener(context, cardPicId, imageView, requestOptions, null);
    }

    /**
     * Resource id 0 is refused along with a null view or an invalid context, since 0 is never a
     * valid Android resource id. Options and the listener are added only when non-null, and
     * exceptions raised while building or starting the request are logged and dropped.
     */
    @Deprecated
    public static void loadCardPictureWithListener(Context context, int cardPicId, ImageView imageView, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        LogC.debug(TAG, "load card picture from resource.", false);
        if (cardPicId == 0 || !isViewAndContextValid(context, imageView)) {
            LogC.info(TAG, "cardPicId is 0 , enable to glide image.", false);
            return;
        }
        try {
            RequestBuilder<Drawable> builder = Glide.with(context).load(cardPicId);
            if (requestOptions != null) {
                builder.apply(requestOptions);
            }
            if (requestListener != null) {
                builder.listener(requestListener);
            }
            builder.into(imageView);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "glide image  IllegalArgumentException : ", false);
        } catch (RuntimeException e) {
            LogC.error(TAG, "glide image  RuntimeException", false);
        } catch (Exception e) {
            LogC.error(TAG, "glide image Exception ", false);
        }
    }

    @Deprecated
    public static void loadCardDrawable(Context context, Drawable drawable, ImageView imageView, RequestOptions requestOptions) {
        // Forwards with no listener.
        loadCardDrawableWithListener(context, drawable, imageView, requestOptions, null);
    }

    /**
     * Same flow as loadCardPictureWithListener but with a Drawable model; a null drawable returns
     * before Glide is touched.
     */
    @Deprecated
    public static void loadCardDrawableWithListener(Context context, Drawable drawable, ImageView imageView, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        LogC.info(TAG, "load card picture from drawable.", false);
        if (drawable == null || !isViewAndContextValid(context, imageView)) {
            LogC.info(TAG, "drawable is null", false);
            return;
        }
        try {
            RequestBuilder<Drawable> builder = Glide.with(context).load(drawable);
            if (requestOptions != null) {
                builder.apply(requestOptions);
            }
            if (requestListener != null) {
                builder.listener(requestListener);
            }
            builder.into(imageView);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "glide image  IllegalArgumentException", false);
        } catch (RuntimeException e) {
            LogC.error(TAG, "glide image  RuntimeException", false);
        } catch (Exception e) {
            LogC.error(TAG, "glide image Exception ", false);
        }
    }

    /**
     * Sets the loaded image as the view's background through a SimpleTarget instead of an
     * ImageView target, so any View type works. An invalid context returns with only the log from
     * isContextValid, and a null view is logged. RESOURCE caches the decoded, transformed result
     * on disk, and options applied after it can replace that strategy.
     */
    @Deprecated
    public static void loadBackgroundFromUrl(Context context, final View view, final String url, RequestOptions requestOptions) {
        LogC.info(TAG, "load picture from url.", false);
        if (!isContextValid(context)) {
        } else if (view == null) {
            LogC.error(TAG, "View is null , enable to glide image.", false);
        } else {
            try {
                SimpleTarget backgroundTarget = new SimpleTarget<Drawable>() {
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(drawable);
                    }
                };
                // Unlike LocalRequestListener, this report includes the URL and the exception
                // message. Both callbacks return false, so the background target still receives
                // the outcome.
                RequestListener loadListener = new RequestListener<Drawable>() {
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        linkedHashMap.put("log", LogUtil.getLogContent());
                        linkedHashMap.put("desc", "onLoadFailed ,url is " + url + " and GlideException : " + glideException.getMessage());
                        WalletHiAnalytics.reportOperationEventForVoc(0, "Wallet_HwGlideUtil", linkedHashMap);
                        LogC.info(HwGlideUtil.TAG, "onLoadFailed ,error info : onLoadFailed  Exception", false);
                        return false;
                    }

                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogC.info(HwGlideUtil.TAG, "onResourceReady", false);
                        return false;
                    }
                };
                // The two branches differ only in whether apply(requestOptions) is chained; the
                // return ends the try early in the case without options.
                if (requestOptions == null) {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url)).listener(loadListener).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(backgroundTarget);
                    return;
                }
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url)).listener(loadListener).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).apply(requestOptions).into(backgroundTarget);
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "glide image  IllegalArgumentException : ", false);
            } catch (RuntimeException e) {
                LogC.error(TAG, "glide image  RuntimeException", false);
            } catch (Exception e) {
                LogC.error(TAG, "glide image Exception ", false);
            }
        }
    }

    @Deprecated
    public static void loadImage(Context context, Object picture, ImageView imageView) {
        // Passes fresh default options, so only the ALL disk strategy set by loadImageWithOptions
        // shapes the request.
        loadImageWithOptions(context, picture, imageView, new RequestOptions());
    }

    /**
     * Accepts only String, Bitmap or Drawable models; anything else, including a resource id
     * Integer or null, is logged and skipped. DiskCacheStrategy.ALL is set after the options, so
     * it overrides any strategy from requestOptions. Unlike the card loaders, exceptions are not
     * caught here.
     */
    @Deprecated
    public static void loadImageWithOptions(Context context, Object picture, ImageView imageView, RequestOptions requestOptions) {
        if (!isContextValid(context)) {
            LogC.error(TAG, "loadImage have context/picture/imageView/options context is null.", false);
        } else if (imageView == null) {
            LogC.error(TAG, "loadImage have context/picture/imageView/options imageView is null.", false);
        } else if ((picture instanceof String) || (picture instanceof Bitmap) || (picture instanceof Drawable)) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(picture);
            if (requestOptions != null) {
                builder.apply(requestOptions);
            }
            ((RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
        } else {
            LogC.warn(TAG, "loadImage picture is not String or Bitmap or Drawable.");
        }
    }

    @Deprecated
    public static void loadCardUrl(Context context, String url, ImageView imageView, RequestOptions requestOptions) {
        // Forwards with no listener; LocalRequestListener still reports failures.
        loadCardUrlWithListener(context, url, imageView, requestOptions, null);
    }

    /**
     * Wraps the caller's listener in LocalRequestListener, so every failure of a non-empty URL is
     * reported to analytics and then forwarded. ALL is set after apply, overriding any disk
     * strategy in the options.
     */
    @Deprecated
    public static void loadCardUrlWithListener(Context context, final String url, ImageView imageView, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        if (!isViewAndContextValid(context, imageView)) {
            return;
        }
        LogC.debug(TAG, "load card picture from URL.", false);
        if (!TextUtils.isEmpty(url)) {
            try {
                RequestBuilder builder = Glide.with(context).load(url).listener(new LocalRequestListener(requestListener));
                if (requestOptions != null) {
                    builder.apply(requestOptions);
                }
                ((RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "glide image  IllegalArgumentException : ", false);
            } catch (RuntimeException e) {
                LogC.error(TAG, "glide image  RuntimeException", false);
            } catch (Exception e) {
                LogC.error(TAG, "glide image Exception ", false);
            }
        } else {
            LogC.info(TAG, "picUrl is null , enable to glide image.", false);
            // An empty URL is still handed to Glide when options exist, so the options'
            // placeholder, fallback or error settings decide what the view shows. Without options
            // the view is left untouched.
            if (requestOptions != null) {
                Glide.with(context).load(url).apply(requestOptions).into(imageView);
            }
        }
    }

    @Deprecated
    public static void loadRoundedCardPicture(ImageView imageView, int placeholderResId, int cardPicId, int radius) {
        // Radius goes to RoundedCorners unconverted, so it is in pixels, and the same resource
        // serves as placeholder, fallback and error. The application context is used, so the
        // request is not tied to an Activity's lifecycle.
        loadCardPicture(BaseCommonContext.getAppContext(), cardPicId, imageView, RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(placeholderResId).fallback(placeholderResId).error(placeholderResId));
    }

    /**
     * Builds options from two optional inputs: a radius of 0 or less skips rounding, and a
     * placeholderResId of 0 or less skips the placeholder. Example: radius 12 with a positive
     * placeholderResId gives RoundedCorners(12) in pixels plus that resource for placeholder,
     * fallback and error.
     */
    @Deprecated
    public static void loadCardUrlWithRadius(ImageView imageView, int placeholderResId, String url, int radius) {
        if (imageView == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        if (radius > 0) {
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        }
        if (placeholderResId > 0) {
            // Shows the placeholder on the view right away, before Glide starts the request.
            imageView.setImageResource(placeholderResId);
            requestOptions.placeholder(placeholderResId).fallback(placeholderResId).error(placeholderResId);
        }
        loadCardUrl(BaseCommonContext.getAppContext(), url, imageView, requestOptions);
    }

    /**
     * Decodes the model to a Bitmap and passes it to the optional callback. The callback is never
     * told about failures, since only onResourceReady is overridden. The model type rules match
     * those of loadImageWithOptions.
     */
    @Deprecated
    public static void loadBitmapWithOptions(Context context, Object picture, RequestOptions requestOptions, final BitmapCallBack bitmapCallBack) {
        LogC.error(TAG, "loadImageBitmap have RequestOptions", false);
        if (!isContextValid(context)) {
            LogC.error(TAG, "loadImageBitmap have RequestOptions context is null , enable to glide image.", false);
        } else if ((picture instanceof String) || (picture instanceof Bitmap) || (picture instanceof Drawable)) {
            Glide.with(context).asBitmap().apply(requestOptions).load(picture).into(new CustomTarget<Bitmap>() {
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (bitmapCallBack != null) {
                        bitmapCallBack.onBitmapReady(bitmap);
                    }
                }

                // The bitmap was handed to the callback, and this target keeps no reference to it,
                // so there is nothing to release.
                public void onLoadCleared(@Nullable Drawable drawable) {
                }
            });
        } else {
            LogC.warn(TAG, "loadImageBitmap have RequestOptions: The image format is incorrect.");
        }
    }

    /**
     * A SimpleTarget built without a size asks for the original dimensions. The URL is not
     * checked, and as with loadBitmapWithOptions a failed load produces no callback.
     */
    @Deprecated
    public static void loadBitmapFromUrl(Context context, String url, final BitmapCallBack bitmapCallBack) {
        LogC.error(TAG, "loadImageBitmap", false);
        if (!isContextValid(context)) {
            LogC.error(TAG, "loadImageBitmap context is null , enable to glide image.", false);
        } else {
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (bitmapCallBack != null) {
                        bitmapCallBack.onBitmapReady(bitmap);
                    }
                }
            });
        }
    }

    @Deprecated
    public static void loadGrayPlaceholderUrl(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url) && isViewAndContextValid(context, imageView)) {
            // The gray shape drawable is used as both fallback and error. The
            // GifShowOnceADayListener for this view gets wrapped in LocalRequestListener inside
            // loadCardUrlWithListener.
            int grayBackground = R.drawable.shape_gray_background;
            loadCardUrlWithListener(context, url, imageView, new RequestOptions().placeholder(0).fallback(grayBackground).error(grayBackground), new GifShowOnceADayListener(imageView, ""));
        }
    }

    @Deprecated
    public static void loadLocalImage(Context context, String path, ImageView imageView, RequestOptions requestOptions) {
        // Uses DiskCacheStrategy.NONE, so nothing from the file is written to Glide's disk cache.
        loadLocalImageWithStrategy(context, path, imageView, requestOptions, DiskCacheStrategy.NONE);
    }

    /**
     * Here the strategy is set after apply, so the parameter wins over any strategy in
     * requestOptions, the reverse of loadCacheImage.
     */
    @Deprecated
    public static void loadLocalImageWithStrategy(Context context, String path, ImageView imageView, RequestOptions requestOptions, DiskCacheStrategy diskCacheStrategy) {
        LogC.info(TAG, "load card picture from local path", false);
        if (TextUtils.isEmpty(path)) {
            LogC.info(TAG, "local path is null , enable to glide image.", false);
        } else if (isViewAndContextValid(context, imageView)) {
            try {
                if (requestOptions == null) {
                    ((RequestBuilder) Glide.with(context).load(path).diskCacheStrategy(diskCacheStrategy)).into(imageView);
                } else {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(path).apply(requestOptions)).diskCacheStrategy(diskCacheStrategy)).into(imageView);
                }
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "glide image  IllegalArgumentException", false);
            } catch (RuntimeException e) {
                LogC.error(TAG, "glide image  RuntimeException", false);
            } catch (Exception e) {
                LogC.error(TAG, "glide image Exception ", false);
            }
        }
    }

    /**
     * The callback is required, and unlike most loaders there is no context check. Results reach
     * the callback through a CustomTarget, and exceptions thrown while building the request also
     * end in onLoadFailed.
     */
    @Deprecated
    public static void loadLocalImageWithCallback(Context context, String path, final LoadCallBack loadCallBack, RequestOptions requestOptions) {
        LogC.info(TAG, "load card picture from local path", false);
        if (loadCallBack == null) {
            LogC.info(TAG, "callBack is null , enable to glide image.", false);
            return;
        }
        try {
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(path).apply(requestOptions)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new CustomTarget<Drawable>() {
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    LogC.debug(HwGlideUtil.TAG, "loadFileImg onResourceReady", false);
                    loadCallBack.onResourceReady(drawable);
                }

                public void onLoadCleared(@Nullable Drawable drawable) {
                }

                // Calls the callback first, then super, so CustomTarget's default failure handling
                // still runs.
                public void onLoadFailed(@Nullable Drawable drawable) {
                    LogC.debug(HwGlideUtil.TAG, "loadLocalImage onLoadFailed", false);
                    loadCallBack.onLoadFailed();
                    super.onLoadFailed(drawable);
                }
            });
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "glide image  IllegalArgumentException", false);
            loadCallBack.onLoadFailed();
        } catch (RuntimeException e) {
            LogC.error(TAG, "glide image  RuntimeException", false);
            loadCallBack.onLoadFailed();
        } catch (Exception e) {
            LogC.error(TAG, "glide image Exception ", false);
            loadCallBack.onLoadFailed();
        }
    }

    /**
     * Checks the view before the context, so a null view is reported even when the context is also
     * invalid.
     */
    public static boolean isViewAndContextValid(Context context, ImageView imageView) {
        if (imageView == null) {
            LogC.info(TAG, "imageView is null , enable to glide image.", false);
            return false;
        } else if (!isContextValid(context)) {
            return false;
        } else {
            return true;
        }
    }

    // Names callers use for the loaders above.
    public static void loadImage(Context context, Object picture, ImageView imageView, RequestOptions requestOptions) {
        loadImageWithOptions(context, picture, imageView, requestOptions);
    }

    /**
     * The radius is in pixels; see loadCardUrlWithRadius for how radius and placeholder turn into
     * options.
     */
    public static void loadImage(ImageView imageView, int placeholderResId, String url, int radius) {
        loadCardUrlWithRadius(imageView, placeholderResId, url, radius);
    }

    /**
     * Same callback-based local load as loadDrawable with a path.
     */
    public static void loadImage(Context context, String path, LoadCallBack loadCallBack, RequestOptions requestOptions) {
        loadLocalImageWithCallback(context, path, loadCallBack, requestOptions);
    }

    /**
     * Same callback-based local load as the loadImage overload that takes a LoadCallBack.
     */
    public static void loadDrawable(Context context, String path, LoadCallBack loadCallBack, RequestOptions requestOptions) {
        loadLocalImageWithCallback(context, path, loadCallBack, requestOptions);
    }

    public static void loadDrawable(Context context, Drawable drawable, ImageView imageView, RequestOptions requestOptions) {
        loadCardDrawable(context, drawable, imageView, requestOptions);
    }

    /**
     * The listener is attached only when non-null, as in loadCardDrawableWithListener.
     */
    public static void loadDrawable(Context context, Drawable drawable, ImageView imageView, RequestOptions requestOptions,
            RequestListener<Drawable> requestListener) {
        loadCardDrawableWithListener(context, drawable, imageView, requestOptions, requestListener);
    }

    /**
     * The bean's width and height values are used as described for loadGifFromParam.
     */
    public static void loadGif(Context context, ImageView imageView, LoadGifParamBean paramBean, GifPlayCallBack callBack) {
        loadGifFromParam(context, imageView, paramBean, callBack);
    }
}
