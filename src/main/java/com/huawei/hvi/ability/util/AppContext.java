/*
 * Static holder for the Context given to init. getFileDirPath returns the files directory path, or
 * "" before init or when that directory is null.
 */
package com.huawei.hvi.ability.util;

import android.content.Context;

/**
 * Application Context
 */
public final class AppContext {

  private static Context context;

  public static void init(Context context) {
    AppContext.context = context;
  }

  public static Context getContext() {
    return context;
  }

  public static String getFileDirPath() {
    return context != null && context.getFilesDir() != null ? context.getFilesDir().getPath() : "";
  }

}
