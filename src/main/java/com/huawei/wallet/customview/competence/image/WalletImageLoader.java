/*
 * Static entry points that fill an ImageView or View from a WalletImageRequest: a resource id, a
 * local file, an http(s) URL through Glide, or a bitmap cache tried before Glide. loadImage
 * validates the request on the main thread, and canUseCache picks the cache path; a cache miss or
 * a request that cannot use the cache falls through to loadImageByGlide. After such a cacheable
 * URL load is started, a task 10 seconds later fetches the bitmap synchronously, writes it to disk
 * and the bitmap cache, and records the URL's server version in WalletImageUpdateManager.
 * downloadOnly and preloadUrl refuse the main thread, while loadImage requires it.
 */
package com.huawei.wallet.customview.competence.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class WalletImageLoader
{
  public static final String HTTP_SCHEME = "http";
  
  public static final int TIMEOUT_MS = 10000;
  
  public static final String TAG = WalletImageUtil.buildLogTag(WalletImageLoader.class.getSimpleName());
  
  /**
   * A request that opts out never uses the cache. CardImage and RoundCornersImageView may use it
   * whatever their options; any other view is excluded once its options set a transformation, e.g.
   * a plain ImageView with a center-crop transform returns false. Null options do not block the
   * cache.
   */
  public static boolean canUseCache(WalletImageRequest paramWalletImageRequest)
  {
    if (!paramWalletImageRequest.getUseCache())
    {
      return false;
    }
    ImageView localImageView = paramWalletImageRequest.getImageView();
    if (!(localImageView instanceof CardImage) && !(localImageView instanceof RoundCornersImageView))
    {
      RequestOptions requestOptions = paramWalletImageRequest.getRequestOptions();
      if (requestOptions != null && requestOptions.isTransformationSet()) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Rejects a null request, a request missing key, context or view, and any call off the main
   * thread, logging each case; URL and resource id are not checked here, so an empty source still
   * passes and is handled later by the fallbacks.
   */
  public static boolean checkRequestParam(WalletImageRequest paramWalletImageRequest)
  {
    if (paramWalletImageRequest == null)
    {
      LogC.errorDefault(TAG, "checkRequestParam, request null");
      return false;
    }
    if (paramWalletImageRequest.getKey() == null || paramWalletImageRequest.getContext() == null || paramWalletImageRequest.getImageView() == null)
    {
      LogC.errorDefault(TAG, "checkRequestParam, request invalid");
      return false;
    }
    if (!WalletImageUtil.isMainThread())
    {
      LogC.errorDefault(TAG, "checkRequestParam, not in main thread, can not load image");
      return false;
    }
    return true;
  }
  
  public static void clearImageView(ImageView paramImageView)
  {
    // Cancels the view's pending Glide load and releases its resource, using the context from
    // BaseCommonContext rather than one tied to the view.
    Glide.with(BaseCommonContext.getContext()).clear(paramImageView);
  }
  
  /**
   * Called from the delayed task in loadImageByGlide with the URL that load used; key and target
   * size come from the request.
   */
  public static void cacheLoadedResource(WalletImageRequest paramWalletImageRequest, String paramString)
  {
    loadResToCache(paramWalletImageRequest.getKey(), paramWalletImageRequest.getContext(), paramString, paramWalletImageRequest.getWidth(), paramWalletImageRequest.getHeight());
  }
  
  /**
   * Blocks the calling thread for up to 10 seconds until Glide has the file, so it refuses the
   * main thread and empty URLs. Any failure, timeout included, is only logged; callers get no
   * result.
   */
  public static void downloadOnly(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LogC.errorDefault(TAG, "downloadOnly, url is empty");
      return;
    }
    if (WalletImageUtil.isMainThread())
    {
      LogC.errorDefault(TAG, "downloadOnly, can not download in main thread");
      return;
    }
    try
    {
      RequestBuilder localRequestBuilder = Glide.with(BaseCommonContext.getContext()).downloadOnly().load(paramString);
      int i = WalletImageUpdateManager.getInstance().getServerConfigValue(paramString);
      // A non-zero server version becomes the request signature, which changes Glide's cache key,
      // so a new version is downloaded afresh instead of reusing the old file; with value 0 the
      // default key is used.
      if (i != 0) {
        localRequestBuilder.signature(new IntKey(i));
      }
      File file = (File)localRequestBuilder.submit().get(10L, TimeUnit.SECONDS);
      LogC.info(TAG, "downloadOnly success");
      LogC.debug(TAG, "file path:" + file.getCanonicalPath());
      return;
    }
    catch (InterruptedException|ExecutionException|TimeoutException|IOException localInterruptedException)
    {
      LogC.e(TAG, "downloadOnly exception");
    }
  }
  
  public static boolean loadViewImage(Context paramContext, View paramView, String paramString, RequestOptions paramRequestOptions)
  {
    return WalletGlideImageLoader.loadBackground(paramContext, paramView, paramString, paramRequestOptions);
  }
  
  public static boolean loadImage(WalletImageRequest paramWalletImageRequest)
  {
    if (!checkRequestParam(paramWalletImageRequest))
    {
      LogC.errorDefault(TAG, "loadImage, checkRequestParam fail");
      return false;
    }
    LogC.debug(TAG, "###loadImage enter, useCache###:" + paramWalletImageRequest.getUseCache());
    // Requests that can use the cache try the bitmap cache path first; others go straight to
    // Glide.
    if (canUseCache(paramWalletImageRequest)) {
      return loadImageByCache(paramWalletImageRequest);
    }
    return loadImageByGlide(paramWalletImageRequest);
  }
  
  /**
   * Checks the source in order: an empty URL loads the local path directly, a local file path
   * loads that file, a scheme not starting with http fails, a cache hit returns true, and a miss
   * hands over to Glide. The two file cases bypass both cache and Glide and are sized by the
   * request's width and height.
   */
  public static boolean loadImageByCache(@NonNull WalletImageRequest paramWalletImageRequest)
  {
    String str = paramWalletImageRequest.getUrl();
    if (TextUtils.isEmpty(str))
    {
      LogC.errorDefault(TAG, "loadImageByCache, fallback with local path");
      return WalletImageUtil.loadImageIntoView(paramWalletImageRequest.getContext(), paramWalletImageRequest.getImageView(), paramWalletImageRequest.getLocalPath(), paramWalletImageRequest.getWidth(), paramWalletImageRequest.getHeight());
    }
    if (WalletImageUtil.isLocalFilePath(paramWalletImageRequest.getUrl()))
    {
      LogC.errorDefault(TAG, "loadImageByCache, url is local path");
      return WalletImageUtil.loadImageIntoView(paramWalletImageRequest.getContext(), paramWalletImageRequest.getImageView(), paramWalletImageRequest.getUrl(), paramWalletImageRequest.getWidth(), paramWalletImageRequest.getHeight());
    }
    // Lower-casing with a fixed locale makes the test case-insensitive, so HTTP and HTTPS URLs
    // both pass.
    if (!str.toLowerCase(Locale.ENGLISH).startsWith("http"))
    {
      LogC.errorDefault(TAG, "loadImageByCache, invalid url param");
      return false;
    }
    if (WalletBitmapCacheLoader.getInstance().loadCache(paramWalletImageRequest))
    {
      LogC.info(TAG, "###loadImageByCache success");
      return true;
    }
    return loadImageByGlide(paramWalletImageRequest);
  }
  
  /**
   * A non-zero resource id wins over any URL. After that an empty URL uses the fallbacks, a local
   * file path is loaded as a file Uri, a non-http scheme fails, and only an http(s) URL gets the
   * local-path error drawable and the disk-cache flag.
   */
  public static boolean loadImageByGlide(@NonNull WalletImageRequest paramWalletImageRequest)
  {
    LogC.debug(TAG, "loadImageByGlide, useCache:" + paramWalletImageRequest.getUseCache());
    if (paramWalletImageRequest.getResId() != 0) {
      return WalletGlideImageLoader.loadRes(paramWalletImageRequest.getKey(), paramWalletImageRequest.getContext(), paramWalletImageRequest.getImageView(), paramWalletImageRequest.getResId(), paramWalletImageRequest.getRequestOptions(), paramWalletImageRequest.getListener());
    }
    String str = paramWalletImageRequest.getUrl();
    if (TextUtils.isEmpty(str)) {
      return loadImageByGlideFallback(paramWalletImageRequest);
    }
    if (WalletImageUtil.isLocalFilePath(str)) {
      return WalletGlideImageLoader.loadUri(paramWalletImageRequest.getKey(), paramWalletImageRequest.getContext(), paramWalletImageRequest.getImageView(), Uri.fromFile(new File(str)), paramWalletImageRequest.getRequestOptions(), paramWalletImageRequest.getListener(), false);
    }
    if (!str.toLowerCase(Locale.ENGLISH).startsWith("http"))
    {
      LogC.info(TAG, "loadImageByCache, invalid url param");
      return false;
    }
    RequestOptions requestOptions = updateErrorOptions(paramWalletImageRequest);
    boolean bool = WalletGlideImageLoader.loadUrl(paramWalletImageRequest.getKey(), paramWalletImageRequest.getContext(), paramWalletImageRequest.getImageView(), str, requestOptions, paramWalletImageRequest.getListener(), paramWalletImageRequest.isUseDiskCache());
    // Caching is scheduled only when Glide accepted the load and the request can use the cache;
    // the return value reflects the load call, not the later caching.
    if (bool && canUseCache(paramWalletImageRequest)) {
      // The 10-second delay runs the synchronous refetch and save on a pool thread, away from the
      // main thread that started this load.
      ThreadPoolFactory.executeDelayed(10000L, 10020, TAG, "loadResToCache", () -> cacheLoadedResource(paramWalletImageRequest, str));
    }
    return bool;
  }
  
  /**
   * Sets the view directly, without Glide: a fallback resource id wins over a fallback drawable,
   * and when the options have neither, or no fallback placeholder at all, the request's local path
   * is loaded instead.
   */
  public static boolean loadImageByGlideFallback(@NonNull WalletImageRequest paramWalletImageRequest)
  {
    LogC.info(TAG, "loadImageByGlideFallback");
    RequestOptions requestOptions = paramWalletImageRequest.getRequestOptions();
    if (requestOptions != null && WalletImageUtil.hasFallbackPlaceholder(requestOptions))
    {
      int i = requestOptions.getFallbackId();
      if (i != 0)
      {
        LogC.info(TAG, "loadImageByGlideFallback with fallbackId");
        paramWalletImageRequest.getImageView().setImageResource(i);
        return true;
      }
      Drawable drawable = requestOptions.getFallbackDrawable();
      if (drawable != null)
      {
        LogC.info(TAG, "loadImageByGlideFallback with fallbackDrawable");
        paramWalletImageRequest.getImageView().setImageDrawable(drawable);
        return true;
      }
    }
    LogC.info(TAG, "loadImageByGlideFallback with local path");
    return WalletImageUtil.loadImageIntoView(paramWalletImageRequest.getContext(), paramWalletImageRequest.getImageView(), paramWalletImageRequest.getLocalPath(), paramWalletImageRequest.getWidth(), paramWalletImageRequest.getHeight());
  }
  
  @Deprecated
  public static boolean loadGlideImage(String paramString, Context paramContext, ImageView paramImageView, int paramInt, RequestOptions paramRequestOptions, RequestListener<Drawable> paramRequestListener)
  {
    return WalletGlideImageLoader.loadRes(paramString, paramContext, paramImageView, paramInt, paramRequestOptions, paramRequestListener);
  }
  
  /**
   * Fetches the bitmap synchronously, writes it to disk, derives the cache key from URL and size,
   * stores the bitmap in the cache under the request key, and only then marks the URL's server
   * version as cached locally. Any earlier failure returns false and leaves the version
   * unrecorded, so isNeedForceUpdate keeps reporting the URL.
   */
  public static boolean loadResToCache(@NonNull String paramString1, @NonNull Context context, @NonNull String paramString2, int paramInt1, int paramInt2)
  {
    LogC.info(TAG, "loadResToCache");
    Bitmap bitmap = WalletGlideImageLoader.syncCacheWithDefaultTimeout(context, paramString2);
    if (bitmap == null)
    {
      LogC.info(TAG, "loadResToCache, get res from glide fail");
      return false;
    }
    if (!WalletImageUtil.saveBitmapToPath(bitmap, paramString2)) {
      return false;
    }
    String cacheKey = WalletImageUtil.getCacheKey(paramString2, paramInt1, paramInt2);
    if (cacheKey == null)
    {
      LogC.info(TAG, "loadResToCache fail, no res");
      return false;
    }
    WalletBitmapCacheLoader.getInstance().saveCache(cacheKey, bitmap, paramString1);
    WalletImageUpdateManager.getInstance().updateCacheWhenSuccess(paramString2);
    return true;
  }
  
  /**
   * Needs a context and a non-empty URL and must run off the main thread; the work itself is done
   * by the Glide loader.
   */
  public static boolean preloadUrl(Context paramContext, String paramString)
  {
    LogC.debug(TAG, "###preloadUrl enter, url:" + paramString);
    if (paramContext != null && !TextUtils.isEmpty(paramString))
    {
      if (WalletImageUtil.isMainThread())
      {
        LogC.errorDefault(TAG, "preloadUrl, can not in main thread");
        return false;
      }
      return WalletGlideImageLoader.preloadUrl(paramContext, paramString);
    }
    LogC.errorDefault(TAG, "preloadUrl, invalid param");
    return false;
  }
  
  /**
   * Removes the cached entry for this URL at width and height 0, the size a request has when it
   * sets none.
   */
  public static void warmUpCache(String paramString)
  {
    WalletBitmapCacheLoader.getInstance().removeCache(paramString, 0, 0);
  }
  
  public static void warmUpCacheSized(String paramString, int paramInt1, int paramInt2)
  {
    WalletBitmapCacheLoader.getInstance().removeCache(paramString, paramInt1, paramInt2);
  }
  
  public static Bitmap loadBitmap(Context paramContext, String paramString)
  {
    return WalletGlideImageLoader.syncCacheWithDefaultTimeout(paramContext, paramString);
  }
  
  public static Bitmap loadBitmapSized(Context paramContext, String paramString, int paramInt)
  {
    return WalletGlideImageLoader.syncCacheWithBitmap(paramContext, paramString, paramInt);
  }
  
  /**
   * When the request has a local path and the options carry no error placeholder, the local image
   * is decoded at the request's size and set as the error drawable, so a failed URL load shows the
   * local copy. Null options are replaced by a new instance, and if decoding fails that empty
   * instance is returned. With no local path, or an error placeholder already set, the request's
   * options are returned as given.
   */
  public static RequestOptions updateErrorOptions(WalletImageRequest paramWalletImageRequest)
  {
    RequestOptions requestOptions2 = paramWalletImageRequest.getRequestOptions();
    RequestOptions requestOptions1 = requestOptions2;
    if (!TextUtils.isEmpty(paramWalletImageRequest.getLocalPath()))
    {
      requestOptions1 = requestOptions2;
      if (!WalletImageUtil.hasErrorPlaceholder(requestOptions2))
      {
        requestOptions1 = requestOptions2;
        if (requestOptions2 == null) {
          requestOptions1 = new RequestOptions();
        }
        Bitmap localBitmap = WalletImageUtil.getResizeBitmapByPath(paramWalletImageRequest.getLocalPath(), paramWalletImageRequest.getWidth(), paramWalletImageRequest.getHeight());
        if (localBitmap != null)
        {
          LogC.info(TAG, "updateErrorOptions, set fallback drawable");
          requestOptions1.error(WalletImageUtil.toBitmapDrawable(paramWalletImageRequest.getContext(), localBitmap));
        }
      }
    }
    return requestOptions1;
  }

  // Names callers use for loadImage.
  public static boolean load(WalletImageRequest request) { return loadImage(request); }
  public static void clear(ImageView view) { clearImageView(view); }
  /**
   * Same as clear; both only cancel the view's Glide load.
   */
  public static void releaseImageView(ImageView view) { clearImageView(view); }
  public static boolean preload(Context context, String url) { return preloadUrl(context, url); }
  /**
   * Uses the context from BaseCommonContext, so no caller context is needed.
   */
  public static boolean preload(String url) { return preloadUrl(BaseCommonContext.getContext(), url); }
  public static void removeCache(String url, int width, int height) { warmUpCacheSized(url, width, height); }
  public static boolean loadWithGlide(Context context, View view, String url, RequestOptions options) { return loadViewImage(context, view, url, options); }
}
