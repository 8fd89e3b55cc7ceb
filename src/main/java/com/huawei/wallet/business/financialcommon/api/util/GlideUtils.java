package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class GlideUtils {

    /**
     * 12 hours in milliseconds (43,200,000), small enough to fit in an int.
     */
    public static final int signatureValidityMillis = 12 * 60 * 60 * 1000;

    /**
     * Every CustSignature has the same hash, so they all fall in one bucket and equals alone
     * decides whether two keys match.
     */
    public static final int signatureHashCode = 1000;

    /**
     * Clears the view's load. A null context, or an Activity that BankCommonUtil reports as
     * invalid, makes the method return without asking Glide, which rejects destroyed activities.
     */
    public static void clearImage(Context context, ImageView imgv) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (BankCommonUtil.isActivityInvalid(activity)) {
                return;
            }
        }
        Glide.with(context).clear(imgv);
    }

    /**
     * requestW and requestH are dimension resource ids, converted to pixels with
     * getDimensionPixelSize. For example, a 48dp dimension on a density-3 screen gives 144 px. The
     * target is not tied to a view, and a failed load does not call the listener.
     */
    public static void loadBitmapSized(Context context, String url, int requestW, int requestH, GliceIMageBitmap listener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (BankCommonUtil.isActivityInvalid(activity)) {
                return;
            }
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(
                        context.getResources().getDimensionPixelSize(requestW),
                        context.getResources().getDimensionPixelSize(requestH))
                .into(
                        new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(
                                    @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (listener != null) {
                                    listener.onBitmapReady(resource);
                                }
                            }
                        });
    }

    /**
     * Applies the same context checks, then hands the load to WalletImageLoader under the tag
     * "GlideUtils_loadImg_imageView".
     */
    public static void loadImage(Context context, String url, ImageView imgv) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (BankCommonUtil.isActivityInvalid(activity)) {
                return;
            }
        }
        WalletImageRequest walletImageRequest =
                new WalletImageRequest("GlideUtils_loadImg_imageView", context, imgv).setUrl(url);
        WalletImageLoader.loadImage(walletImageRequest);
    }

    /**
     * Loads like loadImage and then reports the outcome: 0 when the image was placed, -1 when
     * loading failed (reason 0 either way). Nothing is reported when the context is unusable.
     */
    public static void loadImage(Context context, String url, ImageView imgv, GlideLoadCallBack callBack) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && BankCommonUtil.isActivityInvalid((Activity) context)) {
            return;
        }
        WalletImageRequest walletImageRequest =
                new WalletImageRequest("GlideUtils_loadImg_imageView", context, imgv).setUrl(url)
                        .setListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                if (callBack != null) {
                                    callBack.onLoadResult(-1, 0);
                                }
                                // Returning false lets Glide go on with its own failure handling
                                // for the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                if (callBack != null) {
                                    callBack.onLoadResult(0, 0);
                                }
                                // Returning false lets Glide still place the drawable in the view.
                                return false;
                            }
                        });
        WalletImageLoader.loadImage(walletImageRequest);
    }

    /**
     * The size callback is called only on success with a non-null drawable. A failure reports
     * nothing.
     */
    public static void loadImageWithSizeCallback(Context context, String url, ImageView imgv,
                                                 GlideImageSizeBack sizeCallback) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (BankCommonUtil.isActivityInvalid(activity)) {
                return;
            }
        }
        WalletImageRequest walletImageRequest =
                new WalletImageRequest("GlideUtils_loadImg_imageView", context, imgv).setUrl(url)
                        .setListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                if (sizeCallback != null && resource != null) {
                                    // These are intrinsic sizes in pixels. A drawable with no
                                    // intrinsic size reports -1.
                                    sizeCallback.onImageSize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                                }
                                return false;
                            }
                        });
        WalletImageLoader.loadImage(walletImageRequest);
    }

    /**
     * Unlike the other loaders, this one does not check whether the context is still valid.
     * RESOURCE caches only the decoded resource on disk.
     */
    public static void loadBitmap(
            @NonNull Context context, @NonNull String url, @NonNull GliceIMageBitmap bitmapCallback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(
                        new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(
                                    @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bitmapCallback.onBitmapReady(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
    }

    /**
     * No context check is done here. The memory cache is skipped, so every load goes to the disk
     * cache or the network with a new CustSignature.
     */
    public static void loadImageWithSignature(Context context, String url, ImageView imgv) {
        RequestOptions options =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .skipMemoryCache(true)
                        .signature(new CustSignature());
        WalletImageRequest walletImageRequest =
                new WalletImageRequest("GlideUtils_loadImgWithSignature_imageView", context, imgv)
                        .setUrl(url)
                        .setRequestOptions(options);
        WalletImageLoader.loadImage(walletImageRequest);
    }

    public static void setDrawableResource(Context context, ImageView imageView,
                                           @DrawableRes int drawable) {
        // In dark theme the drawable is mutated before it is tinted white, so the tint does not
        // change the state shared by other users of the same resource.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            Drawable wrapDrawable = context.getResources().getDrawable(drawable).mutate();
            wrapDrawable = DrawableCompat.wrap(wrapDrawable);
            DrawableCompat.setTint(wrapDrawable, Color.WHITE);
            imageView.setImageDrawable(wrapDrawable);
        } else {
            imageView.setImageResource(drawable);
        }
    }

    /**
     * tint ImageDrawable Color
     *
     * @param imageView target view
     * @param colorId tint color value
     */
    public static void tintImageDrawable(ImageView imageView, int colorId) {
        // A view without a drawable is left as it is. The value is passed to setTint as a color
        // int, not as a resource id.
        if (imageView.getDrawable() != null) {
            Drawable wrappedDrawable = imageView.getDrawable().mutate();
            wrappedDrawable = DrawableCompat.wrap(wrappedDrawable);
            DrawableCompat.setTint(wrappedDrawable, colorId);
            imageView.setImageDrawable(wrappedDrawable);
        }
    }

    /**
     * Receives the result of an image load (0 placed, -1 failed) and a reason code.
     */
    public interface GlideLoadCallBack {
        void onLoadResult(int resultCode, int reason);
    }

    public interface GlideImageSizeBack {
        public void onImageSize(int width, int height);
    }

    /**
     * A Glide cache key built from its creation time. equals treats keys made within 12 hours of
     * each other as equal, while the disk key is computed from the exact createdAt.
     */
    public static class CustSignature implements Key {
        public long createdAt = System.currentTimeMillis();

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The long fills the first 8 bytes of a 32-byte buffer. The other 24 bytes stay zero,
            // and all 32 bytes go into the digest.
            messageDigest.update(
                    ByteBuffer.allocate(32).putLong(createdAt).array());
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CustSignature) {
                CustSignature key = (CustSignature) o;
                // For example, keys created 1 hour apart are equal, and keys created 13 hours
                // apart are not.
                return Math.abs(this.createdAt - key.createdAt) <= signatureValidityMillis;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return signatureHashCode;
        }
    }

    public interface GliceIMageBitmap {
        /**
         * Called with the decoded bitmap once Glide has delivered it to the target.
         */
        public void onBitmapReady(Bitmap bitmap);
    }
}
