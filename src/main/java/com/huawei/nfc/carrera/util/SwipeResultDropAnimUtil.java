/*
 * Decides whether a drop animation is shown after a card swipe, refreshes its configuration from
 * the server, and reports animation events. findValidCfg loads configs for a key from the
 * SwipeResultUtil cache or the wallet card database. It returns the first config whose version,
 * profile, country and drop rules all pass; the drop rules are card type, weekday, time window,
 * city and display counts. refreshDropAnimCfg throttles server queries with a stored timestamp,
 * replaces the database rows with the response, then makes SwipeResultUtil reload the config cache
 * and the activity-code list that checkCount reads. List-style config fields are "|"-separated
 * strings; an empty field means no restriction, except the minimum version, which fails when
 * empty.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimActivityCodeBean;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.SwipeResultDropAnimCfgReq;
import com.huawei.wallet.passcommon.business.interaction.server.response.SwipeResultDropAnimCfgRsp;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeResultDropAnimUtil
{
  public static final String TAG = SwipeResultDropAnimUtil.class.getSimpleName();
  public static final String swipeDoneDropAnimType = "SwipeDoneDropAnim";
  public static final String TYPE_SHOW_ANIM = "showAnim";
  public static final String TYPE_CLICK_IMG = "clickImg";
  public static final String TYPE_CLOSE_ANIM = "closeAnim";
  /**
   * Same preference key that refreshDropAnimCfg reads and writes as a literal string.
   */
  public static final String KEY_QUERY_TIME = "swipe_result_anim_cfg_query_time";
  public static final long ONE_HOUR_IN_MILLIS = 3600000L;

  /**
   * First argument is the configured card-type list and second the current card type, e.g. config
   * "1|3" with type "3" passes, type "2" fails.
   */
  public static boolean checkCardType(String paramString1, String paramString2)
  {
    LogC.infoWithFlag(TAG, "checkCardType, config is " + paramString1 + ", current cardTYpe is " + paramString2, false);
    return isValueInList(paramString1, paramString2);
  }

  /**
   * Config empty passes without looking at the city code; a city code that is blank or shorter
   * than four characters fails. Example: config "1100|3100" with city code "110105" compares
   * "1100" and passes.
   */
  public static boolean checkCity(String paramString1, String paramString2)
  {
    LogC.infoWithFlag(TAG, "configSwipeCitys:" + paramString1, false);
    if (StringUtil.isEmpty(paramString1, true))
      return true;
    if ((StringUtil.isEmpty(paramString2, true)) || (paramString2.length() < 4))
    {
      LogC.infoWithFlag(TAG, "get city code failed", false);
      return false;
    }
    // Only the first four characters of the city code are compared
    return isValueInList(paramString1, paramString2.substring(0, 4));
  }

  /**
   * Passes when the target is blank; otherwise at least one "|"-separated target must exactly
   * equal an entry of the user's draw record. An empty draw record fails every non-blank target.
   */
  public static boolean checkContainsProfile(Context paramContext, String paramString)
  {
    String str = TAG;
    LogC.infoWithFlag(str, "checkContainsProfile target: " + paramString, false);
    if (StringUtil.isEmpty(paramString, true))
      return true;
    List localList1 = getUserDrawList(paramContext);
    if (ListUtils.isEmpty(localList1))
    {
      LogC.errorWithFlagRaw(str, "checkContainsProfile userDrawList is null", false);
      return false;
    }
    List localList2 = new ArrayList(Arrays.asList(paramString.split("\\|")));
    for (int i = 0; i < localList2.size(); i++)
    {
      boolean bool = containsUserDraw(localList1, (String)localList2.get(i));
      if (bool)
        return true;
    }
    return false;
  }

  /**
   * Arguments are the activity code, the per-day maximum and the total maximum; a maximum that is
   * blank or fails to parse counts as 0. Example: daily 2, total 5, stored total 3 and today count
   * 2 last shown today gives false. If last shown yesterday, the today count is treated as 0 and
   * the result is true.
   */
  public static boolean checkCount(String paramString1, String paramString2, String paramString3)
  {
    boolean isAllow = true;
    // Stays false unless a stored record matches the activity code, so a code never recorded is
    // rejected whenever any limit is set.
    boolean result = false;
    int j = 0;
    if (!StringUtil.isEmpty(paramString2, true))
      j = StringUtil.parseInt(paramString2, 0);
    int k = 0;
    if (!StringUtil.isEmpty(paramString3, true))
      k = StringUtil.parseInt(paramString3, 0);
    String str1 = TAG;
    LogC.infoWithFlag(str1, "checkCount eachDayMaxCountCfg: " + j + ",totalMaxCountCfg: " + k, false);
    // Zero means no limit
    if ((j == 0) && (k == 0))
      return true;
    if (StringUtil.isEmpty(paramString1, true))
    {
      LogC.infoWithFlag(str1, "checkCount activityCode invalid", false);
      return false;
    }
    List localList = SwipeResultUtil.getActivityCodeList();
    if (ListUtils.isEmpty(localList))
    {
      LogC.infoWithFlag(str1, "activityCodeList not exist", false);
      return false;
    }
    for (int m = 0; m < localList.size(); m++)
    {
      SwipeResultAnimActivityCodeBean localSwipeResultAnimActivityCodeBean = (SwipeResultAnimActivityCodeBean)localList.get(m);
      if (!TextUtils.equals(paramString1, localSwipeResultAnimActivityCodeBean.getActivityCode()))
        continue;
      LogC.infoWithFlag(str1, "activityCode : " + paramString1, false);
      LogC.infoWithFlag(str1, "getLastTime : " + localSwipeResultAnimActivityCodeBean.getLastTime(), false);
      int n = localSwipeResultAnimActivityCodeBean.getTotalCount();
      int i1 = localSwipeResultAnimActivityCodeBean.getCurrentDayCount();
      LogC.infoWithFlag(str1, "display totalCount: " + n + ",todayCount: " + i1, false);
      // Hitting the total limit only clears isAllow; the daily check below still runs, and result
      // takes isAllow only when the daily limit is not reached.
      if ((k != 0) && (n >= k))
      {
        LogC.infoWithFlag(str1, "totalCount isAllow false", false);
        isAllow = false;
      }
      // A record last shown on an earlier day counts as zero shows today; the stored bean itself
      // is not changed here.
      if (!TimeUtil.isSameDay(localSwipeResultAnimActivityCodeBean.getLastTime(), System.currentTimeMillis()))
      {
        LogC.infoWithFlag(str1, "reset todayCount", false);
        i1 = 0;
      }
      if ((j != 0) && (i1 >= j))
        LogC.infoWithFlag(str1, "todayCount isAllow false", false);
      else
        result = isAllow;
      // Only the first bean with a matching activity code is evaluated.
      break;
    }
    return result;
  }

  /**
   * Blank config passes; otherwise the license country code must be one of the listed codes.
   */
  public static boolean checkCountryCode(String paramString)
  {
    return isValueInList(paramString, LicenseCommonUtil.getCountryCode());
  }

  /**
   * First string is the current card type, second the city code. Checks run in order and stop at
   * the first failure, so checkCount only runs after card type, weekday, time and city pass.
   */
  public static boolean checkDropConfig(SwipeResultAnimCfgBean paramSwipeResultAnimCfgBean, String paramString1, String paramString2)
  {
    if (paramSwipeResultAnimCfgBean == null)
    {
      LogC.info(TAG, "DropConfig not valid");
      return false;
    }
    SwipeResultAnimCfgBean.DropAnimationConfig localDropAnimationConfig = paramSwipeResultAnimCfgBean.getDropAnimationConfig();
    if (localDropAnimationConfig == null)
    {
      LogC.info(TAG, "DropConfig not valid");
      return false;
    }
    if (!checkCardType(localDropAnimationConfig.getCardType(), paramString1))
    {
      LogC.info(TAG, "cardType not valid");
      return false;
    }
    if (!checkWeekdays(localDropAnimationConfig.getSpecificWeekdays()))
    {
      LogC.info(TAG, "weekdays not valid");
      return false;
    }
    if (!isCurrentInTimeScope(localDropAnimationConfig.getSpecificTime()))
    {
      LogC.info(TAG, "timeScope not valid");
      return false;
    }
    if (!checkCity(localDropAnimationConfig.getSpecificCitys(), paramString2))
    {
      LogC.info(TAG, "cityCode not valid");
      return false;
    }
    if (!checkCount(paramSwipeResultAnimCfgBean.getActivityCode(), localDropAnimationConfig.getEachDayMaxCount(), localDropAnimationConfig.getTotalMaxCount()))
    {
      LogC.info(TAG, "count reach limit");
      return false;
    }
    return true;
  }

  /**
   * A blank minimum version rejects the config. A value that fails to parse becomes -1, which any
   * non-negative version code meets.
   */
  public static boolean checkVersion(Context paramContext, String paramString)
  {
    if (StringUtil.isEmpty(paramString, true))
      return false;
    int i = PackageUtil.getVersionCode(paramContext);
    LogC.infoWithFlag(TAG, "checkVersion, currentVersion is " + i + ", minWalletVersion is " + paramString, false);
    return i >= StringUtil.parseInt(paramString, -1);
  }

  public static boolean checkWeekdays(String paramString)
  {
    if (StringUtil.isEmpty(paramString, true))
      return true;
    // Calendar numbers Sunday as 1 through Saturday as 7, so config "2|3|4|5|6" allows Monday to
    // Friday only.
    int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    LogC.infoWithFlag(TAG, "checkWeekdays, config is " + paramString + ", today is " + i, false);
    return isValueInList(paramString, String.valueOf(i));
  }

  /**
   * Matching is exact and case-sensitive; blank entries in the list are skipped.
   */
  public static boolean containsUserDraw(List<String> paramList, String paramString)
  {
    if ((ListUtils.isEmpty(paramList)) || (StringUtil.isEmpty(paramString, true)))
      return false;
    Iterator localIterator = paramList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return false;
      String str = (String)localIterator.next();
      if ((!StringUtil.isEmpty(str, true)) && (str.equals(paramString)))
        break;
    }
    return true;
  }

  /**
   * First string selects the config set, second is the card type, third the city code. Configs are
   * tried in list order and the first one passing every check wins; null means none qualified or
   * none were stored.
   */
  public static SwipeResultAnimCfgBean findValidCfg(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    List localList = getAnimationCfgList(paramContext, paramString1);
    if (ListUtils.isEmpty(localList))
      return null;
    for (int i = 0; i < localList.size(); i++)
    {
      SwipeResultAnimCfgBean localSwipeResultAnimCfgBean = (SwipeResultAnimCfgBean)localList.get(i);
      if (!checkVersion(paramContext, localSwipeResultAnimCfgBean.getMinWalletVersion()))
      {
        LogC.info(TAG, "version not valid");
        continue;
      }
      if (!checkContainsProfile(paramContext, localSwipeResultAnimCfgBean.getProfiles()))
      {
        LogC.info(TAG, "profile not valid");
        continue;
      }
      if (!checkCountryCode(localSwipeResultAnimCfgBean.getCountryCode()))
      {
        LogC.info(TAG, "countryCode not valid");
        continue;
      }
      if (checkDropConfig(localSwipeResultAnimCfgBean, paramString2, paramString3))
        return localSwipeResultAnimCfgBean;
    }
    return null;
  }

  /**
   * Returns null when the database manager is unavailable; the database is read only when the
   * cache gives nothing.
   */
  public static List<SwipeResultAnimCfgBean> getAnimationCfgList(Context paramContext, String paramString)
  {
    List localList = SwipeResultUtil.getDropAnimCfgByCache(paramString);
    if (ListUtils.isEmpty(localList))
    {
      // Fall back to the database when the cache is empty
      WalletCardInfoDBManager localWalletCardInfoDBManager = WalletCardInfoDBManager.getInstance(paramContext);
      if (localWalletCardInfoDBManager == null)
      {
        LogC.infoWithFlag(TAG, "getAnimationCfg cardInfoDBManager is null", false);
        return null;
      }
      localList = localWalletCardInfoDBManager.getSwipeResultAnimCfgList(paramString);
      LogC.infoWithFlag(TAG, "getAnimationCfg by db", false);
    }
    else
    {
      LogC.infoWithFlag(TAG, "getAnimationCfg by cache success", false);
    }
    return localList;
  }

  /**
   * The dictionary value is JSON whose "dropAnimTimeHour" holds hours, e.g. "6" gives 6*60*60*1000
   * = 21,600,000 ms. A missing key or a non-numeric value is caught and leaves the default.
   */
  public static long getQueryIntervalMillis(Context paramContext)
  {
    String str1 = GetDicUtil.getDicItemValue("swipeResultDropAnimConfigTimeDic", "swipeResultDropAnimConfigTime", "");
    LogC.infoWithFlag(TAG, "querySwipeResultDropAnimCfg configTimeStr =" + str1, false);
    // Defaults to one day
    long l = 86400000L;
    if (!TextUtils.isEmpty(str1))
    {
      try
      {
        String str2 = new JSONObject(str1).getString("dropAnimTimeHour");
        if (!TextUtils.isEmpty(str2))
          l = Long.parseLong(str2) * 60L * 60L * 1000L;
      }
      catch (JSONException localJSONException)
      {
        LogC.infoWithFlag(TAG, "querySwipeResultDropAnimCfg catch JSONException", false);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        LogC.errorWithFlagRaw(TAG, "querySwipeResultDropAnimCfg catch NumberFormatException", false);
      }
    }
    return l;
  }

  /**
   * Never returns null: a missing record gives an empty list. Each element is turned into text by
   * string concatenation, and blank or unreadable elements are dropped.
   */
  public static List<String> getUserDrawList(Context paramContext)
  {
    ArrayList localArrayList = new ArrayList();
    JSONArray localJSONArray = ServiceCardServerManager.getCardDrawRecord(paramContext);
    if (localJSONArray == null)
    {
      LogC.errorWithFlagRaw(TAG, "getUserDraw userDraw JSONArray is null", false);
      return localArrayList;
    }
    LogC.infoWithFlag(TAG, "getUserDraw userDraw.length = " + localJSONArray.length(), false);
    for (int i = 0; i < localJSONArray.length(); i++)
    {
      String str;
      try
      {
        str = "" + localJSONArray.get(i);
      }
      catch (JSONException localJSONException)
      {
        LogC.errorWithFlagRaw(TAG, "getUserDraw catch JSONException", false);
        str = "";
      }
      if (StringUtil.isEmpty(str, true))
        continue;
      LogC.infoWithFlag(TAG, "getUserDraw: " + str, false);
      localArrayList.add(str);
    }
    return localArrayList;
  }

  /**
   * Config is "|"-separated ranges written "start-end", each checked by
   * TimeUtil.isCurrentInTimeScope; the first matching range returns true. An entry that does not
   * split into exactly two parts is skipped rather than failing the whole config.
   */
  public static boolean isCurrentInTimeScope(String paramString)
  {
    LogC.infoWithFlag(TAG, "isCurrentInTimeScope config is " + paramString, false);
    if (StringUtil.isEmpty(paramString, true))
      return true;
    String[] arrayOfString1 = paramString.split("\\|");
    int i = arrayOfString1.length;
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return false;
      String[] arrayOfString2 = arrayOfString1[j].split("-");
      if ((arrayOfString2.length == 2) && (TimeUtil.isCurrentInTimeScope(arrayOfString2[0], arrayOfString2[1])))
        break;
    }
    return true;
  }

  // An empty config matches any value; otherwise the value must be one of the "|"-separated entries
  public static boolean isValueInList(String paramString1, String paramString2)
  {
    if (StringUtil.isEmpty(paramString1, true))
      return true;
    if (StringUtil.isEmpty(paramString2, true))
      return false;
    // Entries are compared with String equality, so surrounding spaces in the config are not
    // trimmed and would stop a match.
    return new ArrayList(Arrays.asList(paramString1.split("\\|"))).contains(paramString2);
  }

  /**
   * Queries the server at most once per interval from getQueryIntervalMillis, then rebuilds stored
   * configs and reloads the SwipeResultUtil caches.
   */
  public static void refreshDropAnimCfg(Context paramContext)
  {
    long l = getQueryIntervalMillis(paramContext);
    String str1 = TAG;
    LogC.infoWithFlag(str1, "querySwipeResultDropAnimCfg refreshTime = " + l, false);
    long l1 = System.currentTimeMillis();
    if (l1 - UserCenterCommonBasePreferences.getInstance(paramContext).getLong("swipe_result_anim_cfg_query_time", 0L) < l)
    {
      LogC.infoWithFlag(str1, "querySwipeResultDropAnimCfg lass than config hours, return", false);
      return;
    }
    // The timestamp is written before the request, so a failed query still waits a full interval
    // before the next attempt.
    UserCenterCommonBasePreferences.getInstance(paramContext).putLong("swipe_result_anim_cfg_query_time", l1);
    LogC.infoWithFlag(str1, "begin querySwipeResultDropAnimCfg...", false);
    SwipeResultDropAnimCfgRsp localSwipeResultDropAnimCfgRsp = new CmdServer(paramContext).querySwipeResultDropAnimCfg(new SwipeResultDropAnimCfgReq());
    if ((localSwipeResultDropAnimCfgRsp == null) || (localSwipeResultDropAnimCfgRsp.getReturnCode() != 0))
    {
      LogC.errorWithFlagRaw(str1, "querySwipeResultDropAnimCfg failed", false);
      return;
    }
    // Stored configs are cleared only after a successful response; an empty list therefore removes
    // every config, and the caches are reloaded so old configs stop matching.
    WalletCardInfoDBManager.getInstance(paramContext).clearSwipeResultAnimCfg();
    List localList = localSwipeResultDropAnimCfgRsp.getAnimCfgList();
    if (ListUtils.isEmpty(localList))
    {
      LogC.infoWithFlag(str1, "querySwipeResultDropAnimCfg infos is empty", false);
      SwipeResultUtil.refreshDropAnimCfg(paramContext);
      SwipeResultUtil.refreshActivityCodeList(paramContext);
      return;
    }
    WalletCardInfoDBManager.getInstance(paramContext).saveSwipeResultAnimCfgList(localList);
    SwipeResultUtil.refreshDropAnimCfg(paramContext);
    SwipeResultUtil.refreshActivityCodeList(paramContext);
  }

  /**
   * Builds a "SwipeDoneDropAnim" report of issuer id, image keys, event type, pass type id and
   * pass group. For group 4 the event is dropped when the TA card info for the card's aid is
   * missing.
   */
  public static void reportBI(Context paramContext, CardListItem paramCardListItem, String paramString, Map<String, Point> paramMap)
  {
    LogC.infoWithFlag(TAG, "reportBI, type is :" + paramString, false);
    LinkedHashMap localLinkedHashMap = new LinkedHashMap();
    Set localSet = paramMap.keySet();
    StringBuilder localStringBuilder1 = new StringBuilder();
    Iterator localIterator = localSet.iterator();
    // The report is assembled and sent once the iterator over image keys is exhausted.
    while (true)
    {
      if (!localIterator.hasNext())
      {
        localLinkedHashMap.put("issue_id", paramCardListItem.getIssuerId());
        localLinkedHashMap.put("imageUrls", localStringBuilder1.toString());
        localLinkedHashMap.put("type", paramString);
        String str1 = "";
        String str2 = "";
        if (paramCardListItem.getCardGroup() == 4)
        {
          TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(paramContext).getCardInfoByAid(paramCardListItem.getAid());
          if (localTACardInfo == null)
          {
            LogC.errorWithFlagRaw(TAG, "taCardInfo is null", false);
            return;
          }
          str1 = localTACardInfo.getPassTypeId();
        }
        if (paramCardListItem.getCardGroup() == 6)
        {
          String str4 = paramCardListItem.getWhitePassTypeID();
          str1 = str4;
          // CCC digital key packages and the standard car key type are mapped to their source pass
          // type for the given product id.
          if ((CCCDigitalKeyUtil.isCccPackage(str4)) || ("hwpass.stdcarkey.std".equals(str4)))
            str1 = OverseaWhiteCardUtils.getSourcePassType(paramContext, str4, paramCardListItem.getProductId());
        }
        // Pass group stays empty when no pass type was found, as for card groups other than 4 and
        // 6.
        if (!StringUtil.isEmpty(str1, true))
          str2 = PassUtil.getPassTypeGroup(paramContext, PassUtil.resolveOverseaPassType(paramContext, str1, paramCardListItem.getProductId()));
        localLinkedHashMap.put("passTypeID", str1);
        localLinkedHashMap.put("passGroup", str2);
        WalletReportUtil.reportBIEvent("SwipeDoneDropAnim", localLinkedHashMap);
        return;
      }
      // Each key is followed by "|", so keys "a" and "b" give "a|b|" with a trailing separator.
      localStringBuilder1.append((String)localIterator.next()).append("|");
    }
  }
}
