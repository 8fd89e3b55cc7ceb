/*
 * Keeps SDK-wide state in static fields, so every instance and subclass shares one context and one
 * set of init, debug and file-log flags. This class only reads the flags.
 */
package com.torderix.sdk.qrcode.base;

import android.content.Context;

public abstract class BaseSdk {

  protected static Context mContext;
  protected static boolean mInit;
  protected static boolean mDebug;
  protected static boolean mOpenFileLog;

  public Context getContext() {
    return mContext;
  }

  public void setContext(Context context) {
    this.mContext = context;
  }

  public boolean isInit() {
    return mInit;
  }

  public boolean isDebug() {
    return mDebug;
  }

  public boolean isOpenFileLog() {
    return mOpenFileLog;
  }
}
