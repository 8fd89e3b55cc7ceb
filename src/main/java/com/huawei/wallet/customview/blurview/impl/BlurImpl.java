package com.huawei.wallet.customview.blurview.impl;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Lifecycle: init, then any number of blur calls, then release. A false init leaves blur unusable,
 * so callers fall back to no blur.
 */
public interface BlurImpl {
  /**
   * Prepare for blur.
   *
   * @param context   context;
   * @param image bmp
   * @param blurRadius radius
   * @return whether initialization succeeded
   */
  boolean init(Context context, Bitmap image, float blurRadius);

  /**
   * Do the blur.
   *
   * @param image bmp
   * @param outputBitmap output bmp
   */
  void blur(Bitmap image, Bitmap outputBitmap);

  /**
   * Release.
   */
  void release();
}
