/*
 * Wraps Glide loading of URLs, resources, URIs and backgrounds with shared rules. URLs first pass
 * through a static prefix-replacement map taken from JSON config. Requests get cache options plus
 * an IntKey signature from the update manager's server value for the URL, so a changed value
 * forces a fresh fetch. Image view loads attach WalletRequestListener, which can retry a failed
 * load once after a delay before passing the failure on. Loads for a finishing or destroyed
 * activity are skipped, and synchronous bitmap fetches run only off the main thread, with a
 * timeout.
 */
package com.huawei.wallet.customview.competence.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.base.WalletBaseImageView;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 封装的Glide图片加载
 */
public class WalletGlideImageLoader {
    public static final String TAG = WalletImageUtil.buildLogTag(WalletGlideImageLoader.class.getSimpleName());

    public static final int SYNC_TIMEOUT_SECONDS = 10;

    public static final int RETRY_DELAY_MS = 500;

    /**
     * Delayed retries are posted here, so they run on the main thread, where Glide's into() must
     * be called.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static class WalletRequestListener implements RequestListener<Drawable> {
        /**
         * The single-element array is a mutable flag that flips to true on the first failure. The
         * re-issued request carries this same listener, so its failure goes to the delegate
         * instead of retrying again.
         */
        public boolean[] retried = {false};

        /**
         * The builder is also held strongly so a pending delayed retry can run; the view is held
         * weakly. If the view has been collected, the retry is dropped.
         */
        public WeakReference<RequestBuilder<Drawable>> builderRef;

        private final RequestBuilder<Drawable> retryBuilder;

        public WeakReference<ImageView> viewRef;

        /**
         * The caller's listener may be null, in which case both callbacks return false and Glide's
         * default handling applies.
         */
        public RequestListener<Drawable> delegate;

        public String url;

        public boolean retryOnFailure;

        public WalletRequestListener(boolean retryOnFailure, RequestBuilder<Drawable> builder, ImageView iv,
                RequestListener<Drawable> listener, String url) {
            this.retryOnFailure = retryOnFailure;
            builderRef = new WeakReference<>(builder);
            retryBuilder = builder;
            viewRef = new WeakReference<>(iv);
            delegate = listener;
            this.url = url;
        }

        /**
         * Re-issues the original builder into the same view; if either weak reference has been
         * cleared, the retry is dropped with only a log line.
         */
        public final void retryLoad() {
            LogC.info(TAG, "retry request");
            RequestBuilder<Drawable> builder = builderRef.get();
            if (builder == null) {
                LogC.errorDefault(TAG, "builder is null");
                return;
            }
            ImageView imageView = viewRef.get();
            if (imageView == null) {
                LogC.errorDefault(TAG, "iv is null");
                return;
            }
            builder.into(imageView);
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            LogC.errorDefault(TAG, "onLoadFailed, isFirstResource:" + isFirstResource);
            WalletImageUtil.reportImageEvent("onLoadFailed isFirstResource:" + isFirstResource);
            // Returning true tells Glide the failure is handled, so the target's failure handling
            // is skipped while a retry is pending. On a second failure, or with retry off, the
            // delegate decides, and false lets Glide apply its default.
            if (!retryOnFailure || retried[0]) {
                if (delegate != null) {
                    return delegate.onLoadFailed(e, model, target, isFirstResource);
                }
                return false;
            }

            retried[0] = true;
            // Example: a first failure at time t sets the flag and schedules retryLoad for t+500
            // ms; if that load also fails, the flag is already set and the failure goes to the
            // delegate.
            mainHandler.postDelayed((this::retryLoad), RETRY_DELAY_MS);
            return true;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                boolean isFirstResource) {
            if (delegate != null) {
                return delegate.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
            return false;
        }
    }

    /**
     * 加载url
     *
     * @param tag      即tileId，用于关联image和container
     * @param listener 业务层可能需要自己写Listener实现
     */
    public static boolean loadUrl(String tag, @NonNull Context context, @NonNull ImageView iv, @NonNull String url,
            RequestOptions option, RequestListener<Drawable> listener, boolean retryOnFailure) {
        LogC.info(TAG, "loadUrl, tag:" + tag);
        // A skipped load still returns true, as every path does, so the return value does not show
        // whether an image was requested.
        if (!shouldLoad(tag, context, iv, url)) {
            return true;
        }

        // The rewritten URL is what Glide loads and also what withCacheOptions uses to pick the
        // signature.
        url = replaceUrlForTag(tag, url);
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        loadInto(builder, option, listener, iv, retryOnFailure, url);

        return true;
    }

    /**
     * 加载资源
     *
     * @param tag      即tileId，用于关联image和container
     * @param listener 业务层可能需要自己写Listener实现
     */
    public static boolean loadRes(String tag, @NonNull Context context, @NonNull ImageView iv, @NonNull int resId,
            RequestOptions option, RequestListener<Drawable> listener) {
        LogC.info(TAG, "loadRes, tag:" + tag);
        // The "res_" label only goes into the view parameters. No URL rewrite or retry applies,
        // and the signature lookup sees an empty URL.
        if (!shouldLoad(tag, context, iv, "res_" + resId)) {
            return true;
        }

        RequestBuilder<Drawable> builder = Glide.with(context).load(resId);
        loadInto(builder, option, listener, iv, false, "");
        return true;
    }

    /**
     * 加载uri
     *
     * @param tag      即tileId，用于关联image和container
     * @param listener 业务层可能需要自己写Listener实现
     */
    public static boolean loadUri(String tag, @NonNull Context context, @NonNull ImageView iv, @NonNull Uri uri,
            RequestOptions option, RequestListener<Drawable> listener, boolean retryOnFailure) {
        LogC.info(TAG, "loadUri, tag:" + tag);
        // As with resources, the URI is labelled with a "uri_" prefix and the signature lookup
        // uses an empty URL, but retry follows the caller's flag.
        if (!shouldLoad(tag, context, iv, "uri_" + uri)) {
            return true;
        }

        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        loadInto(builder, option, listener, iv, retryOnFailure, "");
        return true;
    }

    /**
     * 应用缓存配置及监听后加载到ImageView
     */
    public static void loadInto(RequestBuilder<Drawable> requestBuilder, RequestOptions option,
            RequestListener<Drawable> listener, ImageView iv, boolean retry, String url) {
        // Options are copied and completed before they are applied, so the caller's RequestOptions
        // instance keeps its own settings.
        option = withCacheOptions(option, url);
        requestBuilder.apply(option);

        // The listener holds this same builder, so a retry replays exactly the options and
        // listener set here.
        WalletRequestListener requestListener = new WalletRequestListener(retry, requestBuilder, iv, listener, url);
        requestBuilder.listener(requestListener);

        try {
            requestBuilder.into(iv);
        } catch (Resources.NotFoundException nf) {
            LogC.info(TAG, "loadImage resources NotFoundException");
        }
        LogC.info(TAG, "loadImage request done");
    }

    /**
     * Load type, tag and source are recorded on wallet image views before the context check, so
     * they are set even when the load is skipped. It returns false only for a finishing or
     * destroyed activity.
     */
    public static boolean shouldLoad(String tag, @NonNull Context context, @NonNull ImageView iv, @NonNull String url) {
        if (iv instanceof WalletBaseImageView) {
            ((WalletBaseImageView) iv).setParam(System.currentTimeMillis(), WalletBaseImageView.Type.GLIDE, tag, url);
        }

        if (isContextInvalid(context)) {
            return false;
        }

        return true;
    }

    /**
     * 加载Background
     */
    public static boolean loadBackground(@NonNull Context context, @NonNull View view, @NonNull String url,
            RequestOptions option) {
        LogC.info(TAG, "loadBackground");
        if (isContextInvalid(context)) {
            return true;
        }

        url = replaceUrl(url);
        // RESOURCE is set before the caller's options are applied, so options that set their own
        // disk strategy override it.
        RequestBuilder<Drawable> builder =
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (option != null) {
            builder.apply(option);
        }

        int type = WalletImageUpdateManager.getInstance().getServerConfigValue(url);
        if (type != 0) {
            builder.signature(new IntKey(type));
        }
        builder.listener(new WalletGlideRequestListener(null));

        // The background is set once the drawable is ready; onLoadCleared does nothing, so the
        // background stays after the request is cleared.
        builder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable
                    Transition<? super Drawable> transition) {
                LogC.info(TAG, "loadBackground onResourceReady");
                view.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        return true;
    }

    /**
     * Fetches the rewritten URL into Glide's cache with the same disk strategy and signature rules
     * as loadBackground, without a target, and always returns true.
     */
    public static boolean preloadUrl(@NonNull Context context, @NonNull String url) {
        url = replaceUrl(url);
        RequestBuilder<Drawable> builder =
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        int type = WalletImageUpdateManager.getInstance().getServerConfigValue(url);
        if (type != 0) {
            builder.signature(new IntKey(type));
        }
        builder.preload();

        return true;
    }

    public static boolean isContextInvalid(@NonNull Context context) {
        // Only an Activity context can be invalid; any other Context always passes.
        if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context)
                .isDestroyed())) {
            LogC.info(TAG, "checkContext, activity is finishing or destroyed, no need load url");
            return true;
        }

        return false;
    }

    /**
     * This shared prefix map is read by replaceUrlForTag. Each config update replaces it by
     * reference rather than merging, so the last config wins entirely.
     */
    public static HashMap<String, String> urlMap = new HashMap<String, String>();

    public static void updatePassImageUrlMap(HashMap<String, String> imageUrlMap) {
        if (imageUrlMap == null) {
            LogC.error(TAG, "updatePassImageUrlConfig imageUrlMap is null");
            return;
        }
        urlMap = imageUrlMap;
        LogC.info(TAG, "updatePassImageUrlConfig imageUrlMap size is " + imageUrlMap.size());
    }

    public static void updateImageUrlConfig(String imageUrl) {
        if (null == imageUrl) {
            return;
        }
        Gson gson = new Gson();
        PassImageUrlConfig config = null;
        try {
            config = gson.fromJson(imageUrl, PassImageUrlConfig.class);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "updatePassImageUrlConfig exception");
        }
        if (config == null || config.getUrlMap() == null) {
            LogC.error(TAG, "updatePassImageUrlConfig config is null " + (config == null));
            return;
        }
        updatePassImageUrlMap(config.getUrlMap());
    }

    public static HashMap<String, String> getUrlReplaceMap() {
        return urlMap;
    }

    public static String replaceUrl(String url) {
        return replaceUrlForTag("", url);
    }

    public static String replaceUrlForTag(String tag, String url) {
        if (urlMap != null && !urlMap.isEmpty() && !TextUtils.isEmpty(url)) {
            for (Map.Entry<String, String> map : urlMap.entrySet()) {
                if (!TextUtils.isEmpty(map.getKey()) && url.startsWith(map.getKey())) {
                    String newUrl = url.replace(map.getKey(), map.getValue());
                    reportUrlUpdate(tag, url, newUrl);
                    return newUrl;
                }
            }
        }
        return url;
    }

    /**
     * Logs the rewrite and sends the same parameters to analytics twice, once as a string and once
     * as a map, with the tag and the old URL each stored under two names.
     */
    public static void reportUrlUpdate(String tag, String oldUrl, String newUrl) {
        LogC.debug(TAG, "updatePassImageUrl: " + oldUrl + " -> " + newUrl);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("tag", tag);
        params.put("log", tag);
        params.put("oldUrl", oldUrl);
        params.put("event_result", oldUrl);
        params.put("newUrl", newUrl);
        WalletHiAnalytics.reportBaseEvent(0, "UpdatePassUrl", params.toString());
        WalletHiAnalytics.reportOperationEventForVoc(0, "UpdatePassUrl", params);
    }

    /**
     * 同步加缓存
     */
    public static Bitmap syncCacheWithDefaultTimeout(Context context, String url) {
        return syncCacheWithBitmap(context, url, SYNC_TIMEOUT_SECONDS);
    }


    /**
     * 同步加缓存
     *
     * @param context     context
     * @param url         url
     * @param timeoutSecd timeout seconds
     */
    public static Bitmap syncCacheWithBitmap(Context context, String url, int timeoutSecd) {
        LogC.info(TAG, "syncCacheWithBitmap, timeout:" + timeoutSecd);
        if (context == null || url == null) {
            LogC.errorDefault(TAG, "syncCacheWithBitmap, invalid param");
            return null;
        }

        // future.get blocks for up to the timeout, so main-thread calls are refused and return
        // null.
        if (WalletImageUtil.isMainThread()) {
            LogC.errorDefault(TAG, "syncCacheWithBitmap, can not cache in main thread");
            return null;
        }

        url = replaceUrl(url);
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
        int type = WalletImageUpdateManager.getInstance().getServerConfigValue(url);
        if (type != 0) { // 0 means default
            builder.signature(new IntKey(type));
        }
        // submit() starts the load and returns a future. A timeout, an interruption or a failed
        // load leaves bitmap null, which is returned after a size of 0 is logged and reported.
        Future<Bitmap> future = builder.submit();
        Bitmap bitmap = null;

        try {
            bitmap = future.get(timeoutSecd, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            LogC.errorDefault(TAG, "syncCacheWithBitmap exception");
        }

        LogC.info(TAG, "syncCacheWithBitmap, network image cache done, size:"
                + (bitmap == null ? 0 : bitmap.getByteCount()));
        StringBuilder bufferSize = new StringBuilder();
        bufferSize.append("syncCacheWithBitmap, network image cache done, size:");
        bufferSize.append(bitmap == null ? 0 : bitmap.getByteCount());
        bufferSize.append(", id:");
        bufferSize.append(Thread.currentThread().getId());
        WalletImageUtil.reportImageEvent(bufferSize.toString());
        return bitmap;
    }

    public static RequestOptions withCacheOptions(@NonNull RequestOptions option, String url) {
        // A null option is replaced by new defaults; a non-null one is cloned, so the changes
        // below do not reach the caller's instance.
        if (option == null) {
            option = new RequestOptions();
        } else {
            option = option.clone();
        }
        // default disk cache strategy
        if (!option.isDiskCacheStrategySet()) {
            option = option.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        // A server value of 0 leaves the request unsigned. Any other value, say 3, adds IntKey(3),
        // so cache entries made under a different value are not reused.
        int type = WalletImageUpdateManager.getInstance().getServerConfigValue(url);
        if (type != 0) { // 0 means default
            option = option.signature(new IntKey(type));
        }

        return option;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
