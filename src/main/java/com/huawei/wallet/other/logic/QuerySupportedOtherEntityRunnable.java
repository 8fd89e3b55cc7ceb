/*
 * Decides whether the "license_otherentity" pass is supported. It combines a legacy pass status
 * with an asynchronous shield card availability query. run reads the status first. The
 * ShieldCardManager callback then calls notifyResult, which reports true only when the status is
 * accepted and the card check says available.
 */
package com.huawei.wallet.other.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;

public class QuerySupportedOtherEntityRunnable implements Runnable {
   public static final String TAG = "QuerySupportedOtherEntityRunnable";
   public static final int VERSION_NEG_ONE = -1;
   public static final int VERSION_ZERO = 0;
   public static final int VERSION_NEG_TWO = -2;
   public static final int VERSION_ONE = 1;
   public static final int VERSION_TWO = 2;
   public final QueryResultCallback callback;
   public Context context;

   public QuerySupportedOtherEntityRunnable(Context context, QueryResultCallback callback) {
      this.context = context;
      this.callback = callback;
   }

   /**
    * Only -2 and 0 count as supported. For example, 1 gives false, and so do -1, 2 and any other
    * value.
    */
   public final boolean isSupportedVersion(int version) {
      String log = "judgeIsSupportOther other supportVersion = " + version;
      LogC.infoWithFlag("QuerySupportedOtherEntityRunnable", log, false);
      boolean isSupported = false;
      if (version == -2 || version == 0) {
         LogC.infoWithFlag("QuerySupportedOtherEntityRunnable", "Support other", false);
         isSupported = true;
      }

      return isSupported;
   }

   /**
    * For example, version 0 with isAvailable false gives onResult(false). With no callback, the
    * result is simply dropped.
    */
   public final void notifyResult(int version, boolean isAvailable) {
      boolean isSupported = this.isSupportedVersion(version);
      if (this.callback != null) {
         this.callback.onResult(isSupported && isAvailable);
      }

   }

   @Override
   public void run() {
      // Without a given context, the shared one from BaseCommonContext is stored in the field and
      // used for both calls below.
      if (this.context == null) {
         this.context = BaseCommonContext.getInstance().getContext();
      }

      // The status is read here, before the asynchronous query, and the lambda captures this
      // value.
      int version = (new IPassManagerImpl()).getPassStatusLegacy(this.context, "license_otherentity");
      ShieldCardManager.getInstance(this.context).queryShieldCardAsync((isAvailable) -> {
         this.notifyResult(version, isAvailable);
      });
   }

   public interface QueryResultCallback {
      void onResult(boolean isSupported);
   }
}
