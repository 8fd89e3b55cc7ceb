/*
 * Wraps a Glide Drawable request listener in a weak reference and forwards both callbacks to it
 * while it is still reachable. When the wrapped listener is gone or the reference field is null,
 * each callback returns false, which in Glide means the target still gets its normal failure or
 * ready handling. Failures are logged and also reported as an image event; successes are only
 * logged.
 */
package com.huawei.wallet.customview.competence.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用代理，避免Glide持有监听导致Activity、View内存泄漏
 */
public class WalletGlideRequestListener implements RequestListener<Drawable> {
  public static final String TAG = WalletImageUtil.buildLogTag(WalletGlideRequestListener.class.getSimpleName());
  
  public WeakReference<RequestListener<Drawable>> listenerRef;
  
  /**
   * Takes a raw RequestListener, so its generic type is not checked here; a null argument gives a
   * reference whose get() is null, and both callbacks then return false.
   */
  public WalletGlideRequestListener(RequestListener paramRequestListener) {
    LogC.debug(TAG, "WalletGlideRequestListener");
    this.listenerRef = new WeakReference<RequestListener<Drawable>>(paramRequestListener);
  }
  
  @Override
  public boolean onLoadFailed(GlideException paramGlideException, Object paramObject, Target<Drawable> paramTarget, boolean paramBoolean) {
    LogC.errorDefault(TAG, "onLoadFailed, isFirstResource:" + paramBoolean);
    WalletImageUtil.reportImageEvent("onLoadFailed isFirstResource:" + paramBoolean);
    if (this.listenerRef == null)
      return false; 
    RequestListener<Drawable> listener = this.listenerRef.get();
    if (listener != null)
      return listener.onLoadFailed(paramGlideException, paramObject, paramTarget, paramBoolean); 
    return false;
  }
  
  @Override
  public boolean onResourceReady(Drawable paramT, Object paramObject, Target<Drawable> paramTarget, DataSource paramDataSource, boolean paramBoolean) {
    LogC.info(TAG, "onResourceReady, isFirstResource:" + paramBoolean);
    if (this.listenerRef == null)
      return false; 
    RequestListener<Drawable> listener = this.listenerRef.get();
    if (listener != null)
      return listener.onResourceReady(paramT, paramObject, paramTarget, paramDataSource, paramBoolean); 
    return false;
  }
}
