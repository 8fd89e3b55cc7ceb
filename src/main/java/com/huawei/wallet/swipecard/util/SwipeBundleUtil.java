/*
 * Makes sure the "DFBusiness" bundle is loaded before the swipe flow goes on with some card
 * groups. Both entry methods load it for group 20, and for group 1 when HCE is supported. Only
 * ensureBundleForCard also handles group 9. A result of Integer 0 is passed on to the callback,
 * while any other result goes to handleLoadFailed with a label and the callback is not called.
 * Other groups get callback(0) at once. loadBundle and loadSwipeBundle only forward to the two
 * methods.
 */
package com.huawei.wallet.swipecard.util;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.util.CommonUtil;

public class SwipeBundleUtil
{
  public static final String TAG = "SwipeBundleUtil";
  
  public static void ensureBundleForCard(final Activity activity, CardListItem cardListItem, final CommonCallback callback)
  {
    if (20 == cardListItem.getCardGroup())
    {
      BundleDFManager.getInstance().loadBundle(activity, "DFBusiness", result -> {
        if ((result instanceof Integer) && (((Integer)result).intValue() == 0))
        {
          callback.callback(result);
          return;
        }
        BundleDFManager.getInstance().handleLoadFailed("SwipeBundleUtil", "onclick dcep");
      });
      return;
    }
    if ((1 == cardListItem.getCardGroup()) && (CommonUtil.isSupportHce()))
    {
      BundleDFManager.getInstance().loadBundle(activity, "DFBusiness", result -> {
        if ((result instanceof Integer) && (((Integer)result).intValue() == 0))
        {
          callback.callback(result);
          return;
        }
        BundleDFManager.getInstance().handleLoadFailed("SwipeBundleUtil", "onclick hce");
      });
      return;
    }
    if (9 == cardListItem.getCardGroup())
    {
      // Whether the bundle was installed is read before loading. So on success, ride-code data is
      // synced only when this load was the first install.
      final boolean installed = BundleDFManager.getInstance().isBundleInstalled("DFBusiness");
      BundleDFManager.getInstance().loadBundle(activity, "DFBusiness", result -> {
        if ((result instanceof Integer) && (((Integer)result).intValue() == 0))
        {
          if (!installed) {
            Router.getRideCodeApi(activity).syncRideCodeData(activity);
          }
          callback.callback(result);
          return;
        }
        BundleDFManager.getInstance().handleLoadFailed("SwipeBundleUtil", "onclick rideCode");
      });
      return;
    }
    // No bundle is needed for this card, so the caller continues at once with 0.
    callback.callback(0);
  }
  
  public static void ensureBundleForDefaultCard(final Activity activity, CardListItem cardListItem, final CommonCallback callback)
  {
    if (cardListItem.getCardGroup() == 20)
    {
      BundleDFManager.getInstance().loadBundle(activity, "DFBusiness", result -> {
        if ((result instanceof Integer) && (((Integer)result).intValue() == 0))
        {
          callback.callback(result);
          return;
        }
        BundleDFManager.getInstance().handleLoadFailed("SwipeBundleUtil", "setDefaultcard dcep");
      });
      return;
    }
    if ((cardListItem.getCardGroup() == 1) && (CommonUtil.isSupportHce()))
    {
      BundleDFManager.getInstance().loadBundle(activity, "DFBusiness", result -> {
        if ((result instanceof Integer) && (((Integer)result).intValue() == 0))
        {
          callback.callback(result);
          return;
        }
        BundleDFManager.getInstance().handleLoadFailed("SwipeBundleUtil", "setDefaultcard hce");
      });
      return;
    }
    // Group 9 has no case here, so it continues at once with 0, as do other groups.
    callback.callback(0);
  }

  public static void loadBundle(Activity activity, CardListItem cardListItem, CommonCallback callback)
  {
    ensureBundleForCard(activity, cardListItem, callback);
  }

  public static void loadSwipeBundle(Activity activity, CardListItem cardListItem, CommonCallback callback)
  {
    ensureBundleForDefaultCard(activity, cardListItem, callback);
  }
}
