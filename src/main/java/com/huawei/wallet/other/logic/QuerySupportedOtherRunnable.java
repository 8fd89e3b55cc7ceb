/*
 * Reads the legacy pass status for "license_other" and reports through the callback whether the
 * status is 0. No shield card check is made. The answer is delivered on the thread that runs run.
 */
package com.huawei.wallet.other.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

public class QuerySupportedOtherRunnable implements Runnable {
   public static final String TAG = "IDCard:QuerySupportedOtherRunnable";
   public static final int ISSUER_FLAG_NEG_ONE = -1;
   public static final int ISSUER_FLAG_ZERO = 0;
   public static final int ISSUER_FLAG_ONE = 1;
   public static final int ISSUER_FLAG_TWO = 2;
   public Context context;
   public QuerySupportedOtherCallback callback;

   public QuerySupportedOtherRunnable(@NonNull Context appContext, @NonNull QuerySupportedOtherCallback callback) {
      this.context = appContext;
      this.callback = callback;
   }

   /**
    * Only exactly 0 gives true. For example, -1, 1 and 2 all give false.
    */
   public final boolean isSupportedIssuer(int issuersFlag) {
      String log = "judgeIsSupportOther other issuersFlag = " + issuersFlag;
      LogC.infoWithFlag("IDCard:QuerySupportedOtherRunnable", log, false);
      boolean isSupported = false;
      if (issuersFlag == 0) {
         LogC.infoWithFlag("IDCard:QuerySupportedOtherRunnable", "Support other", false);
         isSupported = true;
      }

      return isSupported;
   }

   @Override
   public void run() {
      this.queryOtherSupport();
   }

   public final void queryOtherSupport() {
      // With a null context the callback is never called; only an error is logged.
      if (this.context == null) {
         LogC.errorWithFlagRaw("IDCard:QuerySupportedOtherRunnable", "mContext is null", false);
      } else {
         int issuerFlag = (new IPassManagerImpl()).getPassStatusLegacy(this.context, "license_other");
         boolean isValid = this.isSupportedIssuer(issuerFlag);
         // The callback is called without a null check, so it depends on the non-null callback the
         // constructor annotation asks for.
         this.callback.onResult(isValid);
      }
   }
}
