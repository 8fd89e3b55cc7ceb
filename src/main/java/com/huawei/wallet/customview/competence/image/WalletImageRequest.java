/*
 * Mutable, chainable description of one image load: target view, source (resource id, URL or local
 * path), size, Glide options, listener and cache flags. Setters return the same instance so calls
 * can be chained, and WalletImageLoader reads the fields through the getters when it picks a
 * loading path.
 */
package com.huawei.wallet.customview.competence.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class WalletImageRequest
{
  public Context context;
  
  public int height;
  
  public ImageView imageView;
  
  /**
   * Must be non-null, like context and view, or the loader rejects the request; it is passed to
   * the Glide loader and used as the owner key when a bitmap is cached.
   */
  public String key;
  
  public RequestListener<Drawable> listener;
  
  /**
   * Loaded directly when the URL is empty, and decoded as the error drawable for URL loads that
   * have no error placeholder.
   */
  public String localPath;
  
  public RequestOptions requestOptions;
  
  /**
   * 0 means no resource; any other value is loaded instead of the URL on the Glide path.
   */
  public int resId;
  
  public String url;
  
  /**
   * Only the four-argument constructor sets this; while it is false, loadImage skips the bitmap
   * cache and goes to Glide.
   */
  public boolean useCache = false;
  
  /**
   * Passed to Glide only for http(s) URL loads.
   */
  public boolean useDiskCache;
  
  /**
   * Width and height default to 0; they size the cache key and the decoded local image.
   */
  public int width;
  
  public WalletImageRequest(String paramString, Context paramContext, ImageView paramImageView)
  {
    this.key = paramString;
    this.context = paramContext;
    this.imageView = paramImageView;
  }
  
  public WalletImageRequest(boolean paramBoolean, String paramString, Context paramContext, ImageView paramImageView)
  {
    this.useCache = paramBoolean;
    this.key = paramString;
    this.context = paramContext;
    this.imageView = paramImageView;
  }
  
  public Context getContext()
  {
    return this.context;
  }
  
  public String getLocalPath()
  {
    return this.localPath;
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  public ImageView getImageView()
  {
    return this.imageView;
  }
  
  public RequestListener<Drawable> getListener()
  {
    return this.listener;
  }
  
  public RequestOptions getRequestOptions()
  {
    return this.requestOptions;
  }
  
  public int getResId()
  {
    return this.resId;
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public int getWidth()
  {
    return this.width;
  }
  
  public boolean isUseDiskCache()
  {
    return this.useDiskCache;
  }
  
  public boolean getUseCache()
  {
    return this.useCache;
  }
  
  public WalletImageRequest setHeight(int paramInt)
  {
    this.height = paramInt;
    return this;
  }
  
  public WalletImageRequest setListener(RequestListener<Drawable> paramRequestListener)
  {
    this.listener = paramRequestListener;
    return this;
  }
  
  public WalletImageRequest setLocalPath(String paramString)
  {
    this.localPath = paramString;
    return this;
  }
  
  public WalletImageRequest setRequestOptions(RequestOptions paramRequestOptions)
  {
    this.requestOptions = paramRequestOptions;
    return this;
  }
  
  public WalletImageRequest setResId(int paramInt)
  {
    this.resId = paramInt;
    return this;
  }
  
  public WalletImageRequest setUseDiskCache(boolean paramBoolean)
  {
    this.useDiskCache = paramBoolean;
    return this;
  }
  
  public WalletImageRequest setUrl(String paramString)
  {
    this.url = paramString;
    return this;
  }
  
  public WalletImageRequest setWidth(int paramInt)
  {
    this.width = paramInt;
    return this;
  }

  // Names callers use for the setters above.
  public WalletImageRequest url(String url) { return setUrl(url); }
  public WalletImageRequest setImageUrl(String url) { return setUrl(url); }
  public WalletImageRequest setOptions(RequestOptions options) { return setRequestOptions(options); }
  public WalletImageRequest setResourceId(int resId) { return setResId(resId); }
  public WalletImageRequest options(RequestOptions options) { return setRequestOptions(options); }
  public WalletImageRequest requestOptions(RequestOptions options) { return setRequestOptions(options); }
  public WalletImageRequest requestOption(RequestOptions options) { return setRequestOptions(options); }
  public WalletImageRequest resource(int resId) { return setResId(resId); }
  public WalletImageRequest res(int resId) { return setResId(resId); }
  public WalletImageRequest setImageResource(int resId) { return setResId(resId); }
  public WalletImageRequest setImageResId(int resId) { return setResId(resId); }
  public WalletImageRequest withUrl(String url) { return setUrl(url); }
  public WalletImageRequest source(String url) { return setUrl(url); }
  public WalletImageRequest setRequestListener(RequestListener<Drawable> listener) { return setListener(listener); }
  public WalletImageRequest listener(RequestListener<Drawable> listener) { return setListener(listener); }
  /**
   * Starts from new options when none are set, adds the placeholder and stores the result; e.g.
   * with null options, setPlaceholder(id) leaves the options holding only that placeholder.
   */
  public WalletImageRequest setPlaceholder(int resId) { return setRequestOptions((requestOptions == null ? new RequestOptions() : requestOptions).placeholder(resId)); }
  public WalletImageRequest setPlaceholderResId(int resId) { return setPlaceholder(resId); }
  // Without the listener flag no listener is kept.
  public WalletImageRequest setUseListener(boolean use) { return use ? this : setListener(null); }
}
