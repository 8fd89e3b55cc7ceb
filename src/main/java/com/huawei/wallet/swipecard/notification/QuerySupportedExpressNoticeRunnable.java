/*
 * Asks IPassManagerImpl for the legacy pass status of the express notice key and reports through
 * the callback whether express notices are supported. run calls queryExpressNotice, which maps the
 * status code with isExpressNoticeSupported and calls back on the same thread that executes run. A
 * null context ends the run with only an error log and no callback, so callers must not rely on
 * always getting an answer.
 */
package com.huawei.wallet.swipecard.notification;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

/**
 * query supported express notice
 */
public class QuerySupportedExpressNoticeRunnable implements WalletRunnable {
  public static final String LOG_TAG = "QuerySupportedExpressNoticeRunnable";

  public Context context;

  public QuerySupportedExpressNoticeCallback callback;

  /**
   * Constructor
   *
   * @param context context
   * @param callback callback
   */
  public QuerySupportedExpressNoticeRunnable(@NonNull Context context, @NonNull QuerySupportedExpressNoticeCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  private void queryExpressNotice() {
    if (context == null) {
      LogC.error(LOG_TAG, "mContext is null", false);
      return;
    }
    IPassManagerImpl passManager = new IPassManagerImpl();
    int statusCode = passManager.getPassStatusLegacy(context, AccessCardSwipeNoticeConstant.EXPRESS_NOTICE_KEY);
    boolean result = isExpressNoticeSupported(statusCode);
    callback.onQueryResult(result);
  }

  public final boolean isExpressNoticeSupported(int statusCode) {
    boolean support = false;
    // Only codes 0 and -2 mean supported; 1, 2, -1 and every other value mean unsupported. For
    // example, -2 returns true and 3 returns false.
    if (statusCode == 0) {
      LogC.debug(LOG_TAG, "support ExpressNotice", false);
      support = true;
    } else if (statusCode == 1) {
      LogC.info(LOG_TAG, "not support ExpressNotice\uff0cPhone Rom is not support", false);
      support = false;
    } else if (statusCode == 2) {
      LogC.info(LOG_TAG, "not support ExpressNotice\uff0cPhone Rom and HiWallet apk version is not support", false);
      support = false;
    } else if (statusCode == -1) {
      LogC.info(LOG_TAG, "not support ExpressNotice, not configuration", false);
      support = false;
    } else if (statusCode == -2) {
      LogC.debug(LOG_TAG, "support ExpressNotice, config whitelist", false);
      support = true;
    } else {
      LogC.info(LOG_TAG, "not support ExpressNotice, other", false);
    }
    return support;
  }

  @Override
  public void run() {
    // query system Notice config
    queryExpressNotice();
  }
}
