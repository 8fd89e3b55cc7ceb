/*
 * Tracks a sync revision for each pass type, kept as "yyyy-MM-dd HH:mm:ss" strings whose default
 * is the epoch string. getRevisionKey maps a type code to a preference key, and getRevision and
 * saveRevision read and write PassPreferences under that key. getMaxRevisionFromDb finds the
 * newest revision among cached rows of a type. resetPassData puts all four keys back to the
 * default and clears the cached table, while refreshPassData queries cached passes for the current
 * user and starts an account login first when there is no user id.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;

import java.util.Iterator;
import java.util.List;

public class PassOperateUtil
{
  public static final String TAG = "PassOperateUtil";

  /**
   * Starts from the epoch default and keeps the largest revision found, so an empty or null list
   * returns the default.
   */
  public static String getMaxRevisionFromDb(String paramString)
  {
    List localList = new PassTableOperator().getAllItems(new String[] { "passType" }, new String[] { paramString }, "revision", false);
    String str = "1970-01-01 00:00:00";
    LogC.infoWithFlag("PassOperateUtil", "selectMaxRevisionFromDB before passType is " + paramString + ",revision is " + str, false);
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
          break;
        PassInfo localPassInfo = (PassInfo)localIterator.next();
        // Plain string comparison orders these fixed-width timestamps chronologically, because the
        // fields run from year down to second, each zero-padded.
        if (localPassInfo.getRevision().compareTo(str) > 0)
          str = localPassInfo.getRevision();
      }
    }
    LogC.infoWithFlag("PassOperateUtil", "selectMaxRevisionFromDB after  passType is " + paramString + ",revision is " + str, false);
    return str;
  }

  public static String getRevision(String paramString, Context paramContext)
  {
    // A missing key yields the same epoch default that resetPassData writes.
    return PassPreferences.getInstance(paramContext).getString(paramString, "1970-01-01 00:00:00");
  }

  // Maps a pass type code to the preference key holding its revision.
  public static String getRevisionKey(String paramString)
  {
    // An unknown type code yields the empty string, and since the four codes differ, at most one
    // branch matches.
    String str = "";
    if ("1300".equals(paramString))
      str = "coupon_revision_key";
    if ("1202".equals(paramString))
      str = "receipt_mine_revision_key";
    if ("1201".equals(paramString))
      str = "receipt_title_revision_key";
    if ("1100".equals(paramString))
      str = "membership_revision_key";
    return str;
  }

  public static void refreshPassData(Context paramContext)
  {
    String str = AccountManager.getInstance().getUserId2();
    if (TextUtils.isEmpty(str))
    {
      // With no user id a login is started: on success rows are queried by the new account's user
      // id, and on error all rows are queried without a filter.
      AccountManager.getInstance().loginHWAccount(paramContext, new AccountLoginCallback()
      {
        @Override
        public void onLoginError(int paramAnonymousInt)
        {
          new PassTableOperator().getAllItems(null, null, "revision", false);
        }

        @Override
        public void onLoginSuccess(AccountInfo paramAnonymousAccountInfo)
        {
          String[] arrayOfString = { AccountManager.getInstance().getAccountInfo2().getUserId() };
          new PassTableOperator().getAllItems(new String[] { "userId" }, arrayOfString, "revision", false);
        }
      });
      return;
    }
    new PassTableOperator().getAllItems(new String[] { "userId" }, new String[] { str }, "revision", false);
  }

  public static void resetPassData(Context paramContext)
  {
    LogC.infoWithFlag("PassOperateUtil", "Reset pass data begin.", false);
    // All four revision keys are reset together with the cache delete, so getRevision then returns
    // the default while the table is empty.
    PassPreferences.getInstance(paramContext).putString("membership_revision_key", "1970-01-01 00:00:00");
    PassPreferences.getInstance(paramContext).putString("receipt_mine_revision_key", "1970-01-01 00:00:00");
    PassPreferences.getInstance(paramContext).putString("receipt_title_revision_key", "1970-01-01 00:00:00");
    PassPreferences.getInstance(paramContext).putString("coupon_revision_key", "1970-01-01 00:00:00");
    new PassTableOperator().deleteAllCache();
  }

  /**
   * paramString1 is the preference key, as from getRevisionKey, and paramString2 the revision
   * string to store.
   */
  public static void saveRevision(String paramString1, String paramString2, Context paramContext)
  {
    PassPreferences.getInstance(paramContext).putString(paramString1, paramString2);
  }
}
