/*
 * Registers the credit-card application extras with ApplyCreditCardUtil once per process. It adds
 * one JavaScript interface and two overflow menu entries with resource labels, and starts a
 * background check that the main H5 page URL is configured. One menu entry opens the
 * application-progress web page and the other the my-coupons deeplink. Both handlers count the
 * click as handled whether or not anything opened. Later initialize calls return at once because
 * of the static flag.
 */
package com.huawei.wallet.creditcard.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.MenuItemData;
import com.huawei.wallet.base.module.webview.WalletMenuItemClick;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.CreditCardDeepLinkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.creditcard.jsinterface.CreditCardJavaScriptInterface;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public final class CreditCardUtilInitializer implements Serializable {

   public static final String logTag = "CreditCardUtilInitializer";

   /**
    * Set before the registrations run and never cleared, so they happen at most once per process.
    */
   public static boolean initialized = false;

   public static void initialize() {
      if (initialized) {
         return;
      }
      initialized = true;

      ArrayList<BaseJSInterface> jsInterfaces = new ArrayList<BaseJSInterface>();
      jsInterfaces.add(new CreditCardJavaScriptInterface());
      ApplyCreditCardUtil.initJsInterfaces(jsInterfaces);

      ArrayList<MenuItemData> menuItems = new ArrayList<MenuItemData>();
      // Labels are resolved from BaseCommonContext once at registration and stored as strings in
      // MenuItemData.
      menuItems.add(new MenuItemData(
            BaseCommonContext.getContext()
                  .getString(R.string.wallet_apply_credit_card_progress),
            (WalletMenuItemClick) (activity, item) -> openApplyProgress(activity, item)));
      menuItems.add(new MenuItemData(
            BaseCommonContext.getContext()
                  .getString(R.string.wallet_apply_credit_card_my_coupons),
            (WalletMenuItemClick) (activity, item) -> openMyCoupons(activity, item)));
      ApplyCreditCardUtil.initMenuItems(menuItems);

      // The URL check runs on a pool thread so initialize does not wait on CreditCardDeepLinkUtil;
      // it only logs an error and changes nothing.
      ThreadPoolFactory.execute(10010, logTag, "Initialize",
            () -> checkMainPageUrl());
   }

   public static void checkMainPageUrl() {
      String mainPageUrl =
            CreditCardDeepLinkUtil.getInstance().getMainPage();

      if (StringUtil.isEmpty(mainPageUrl)) {
         LogC.error(logTag, "CreditCard H5 Main Page is empty!");
      }
   }

   /**
    * Returns true in every case, so the menu click counts as handled even when the activity is
    * null or the progress URL is empty.
    */
   public static boolean openApplyProgress(Activity activity, MenuItem item) {
      LogC.printDebug(logTag, "activity: " + (activity != null));

      if (activity != null) {
         String progressUrl =
               CreditCardDeepLinkUtil.getInstance().getProgressPage();
         if (!StringUtil.isEmpty(progressUrl)) {
            ApplyCreditCardUtil.startApplyCreditCardWebView(activity, progressUrl,
                  "ApplyCreditCardProgress", true, false);
         } else {
            LogC.printDebug(logTag, "Apply CreditCard Progress url is empty!");
         }
      } else {
         LogC.printDebug(logTag, "Apply CreditCard Progress activity is null!");
      }

      return true;
   }

   /**
    * Opens the coupons deeplink as an implicit intent with only its data URI set, so whatever the
    * platform resolves for that URI handles it; it also returns true in every case.
    */
   public static boolean openMyCoupons(Activity activity, MenuItem item) {
      LogC.printDebug(logTag, "activity: " + (activity != null));

      if (activity != null) {
         String deepLink =
               CreditCardDeepLinkUtil.getInstance().getMyCouponsPage();
         if (!StringUtil.isEmpty(deepLink)) {
            Intent intent = new SafeIntent(new Intent());
            intent.setData(Uri.parse(deepLink));
            SafeStartActivityUtil.startActivityFromActivity(activity, intent);
         } else {
            LogC.printDebug(logTag, "Apply CreditCard My Coupons Deep Link is empty!");
         }
      } else {
         LogC.printDebug(logTag, "Apply CreditCard My Coupons activity is null!");
      }

      return true;
   }
}
