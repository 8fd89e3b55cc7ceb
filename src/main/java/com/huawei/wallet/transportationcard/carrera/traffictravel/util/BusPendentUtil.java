/*
 * Chooses, shows and hides promotional pendants on the transit card tabs. parsePendantList turns
 * raw data into pendant beans, keeping those inside their validity dates whose user-label
 * requirement the user meets. getCurrentPendant then picks the first bean matching the current tab
 * and issuer that is not inside a close period. Closing a pendant stores a hide-until date in
 * NFCPreferences under the SHA-256 hex of the pendant id, and isInCloseDuration reads it back.
 * getCurrentPendant also consults the two static show flags, which the setters change for the
 * whole process.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TransPendantServiceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusPendentUtil
{
  public static final String LOG_TAG = "BusPendentUtil";
  public static final String MARKET_PENDANT_KEY = "traffic_market_pendant";
  /**
   * The value "all" in a bean's scope id or card id matches every tab or every issuer.
   */
  public static final String SCOPE_ALL = "all";
  public static final String SCOPE_TRANSPORTATION = "transportation";
  public static final String TAB_FEATURED = "featured";
  public static final String TAB_RECHARGE_ACTIVITY = "rechargeActivity";
  public static final String TAB_RIDE_CODES = "rideCodes";
  /**
   * Process-wide flags, written only through the setters below and read in getCurrentPendant.
   */
  public static boolean isCommonPendantShow = true;
  public static boolean isGiftPendantShow = true;
  
  /**
   * Walks the beans in list order and keeps those that pass every check. It returns the first
   * survivor, or null if there is none. An empty tab rejects every bean. Issuer t_hg_bj_yjk, and
   * China accounts whose card is of type three paired with a card id of "all", are both excluded.
   */
  public static TransPendantServiceCardBean getCurrentPendant(Context paramContext, List<TransPendantServiceCardBean> paramList, String paramString1, String paramString2)
  {
    LogC.info("BusPendentUtil", " getBeanForCurrent currentTab: " + paramString1 + ", issuerId: " + paramString2);
    List<TransPendantServiceCardBean> localArrayList = new ArrayList<>();
    for (TransPendantServiceCardBean localBean : paramList)
    {
      // The scope must equal the tab exactly or be "all". This is stricter than the substring test
      // in isShowTime, which runs later.
      if ((StringUtil.isEmpty(paramString1, true)) || ((!TextUtils.equals(paramString1, localBean.getConfigScopeId())) && (!TextUtils.equals("all", localBean.getConfigScopeId()))))
      {
        LogC.info("BusPendentUtil", " getBeanForCurrent scope: " + localBean.getConfigScopeId());
      }
      else if ((isGiftPendantShow) || (isCommonPendantShow))
      {
        LogC.info("BusPendentUtil", " getBeanForCurrent isGiftPendantShow: " + isGiftPendantShow);
      }
      else if ((StringUtil.isEmpty(paramString2, true)) && (!TextUtils.equals("all", localBean.getConfigCardId())) && (!TextUtils.equals("featured", paramString1)))
      {
        LogC.info("BusPendentUtil", " getBeanForCurrent issuerId can't empty ");
      }
      else if (isShowTime(localBean, paramString1, paramString2))
      {
        if (((AccountComonUtil.isChina2()) && (IssuerInfoUtils.isCardTypeThreeById(paramContext, paramString2)) && (TextUtils.equals("all", localBean.getConfigCardId()))) || (TextUtils.equals("t_hg_bj_yjk", paramString2)))
        {
          LogC.info("BusPendentUtil", " getBeanForCurrent card is yj beijing " + TextUtils.equals("t_hg_bj_yjk", paramString2));
        }
        else if (isInCloseDuration(localBean.getPendantId(), paramContext))
        {
          LogC.info("BusPendentUtil", "parseJsonData: validDate false");
        }
        else
        {
          // The close period is over or was never recorded, so the stored hide-until date is
          // removed before the bean is kept.
          NFCPreferences.getInstance(paramContext).remove(CommonUtil.sha256Hex(localBean.getPendantId()));
          localArrayList.add(localBean);
        }
      }
    }
    if (ListUtils.isEmpty(localArrayList))
    {
      LogC.info("BusPendentUtil", " getBeanForCurrent beans is null ");
      return null;
    }
    // Earlier beans in the input list take priority.
    return localArrayList.get(0);
  }
  
  /**
   * Looks up the date saved by recordCloseDuration. If nothing is stored, the result is false. A
   * stored value that parses to 0 also gives false. Otherwise the pendant stays hidden as long as
   * the parsed date is not earlier than the current time.
   */
  public static boolean isInCloseDuration(String paramString, Context paramContext)
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String str = NFCPreferences.getInstance(paramContext).getString(CommonUtil.sha256Hex(paramString), "");
    if (StringUtil.isEmpty(str, true)) {
      return false;
    }
    long l1 = TimeUtil.parseTimeStamp(str, localSimpleDateFormat);
    long l2 = System.currentTimeMillis();
    return (0L != l1) && (l1 >= l2);
  }
  
  /**
   * The scope matches when it is "all" or contains the tab as a substring. For example, a scope of
   * "featured,rideCodes" matches tab "rideCodes". Card ids match the same way against the issuer
   * id, and the featured tab accepts any card id.
   */
  public static boolean isShowTime(TransPendantServiceCardBean paramTransPendantServiceCardBean, String paramString1, String paramString2)
  {
    boolean bool3 = TextUtils.equals("all", paramTransPendantServiceCardBean.getConfigScopeId());
    boolean bool2;
    if ((!bool3) && ((StringUtil.isEmpty(paramString1, true)) || (!paramTransPendantServiceCardBean.getConfigScopeId().contains(paramString1)))) {
      bool2 = false;
    } else {
      bool2 = true;
    }
    if ((!TextUtils.equals("all", paramTransPendantServiceCardBean.getConfigCardId())) && ((StringUtil.isEmpty(paramString2, true)) || (!paramTransPendantServiceCardBean.getConfigCardId().contains(paramString2))) && (!TextUtils.equals("featured", paramString1))) {
      bool3 = false;
    } else {
      bool3 = true;
    }
    LogC.info("BusPendentUtil", " isShowTime rightScope " + bool2 + ", rightCards " + bool3);
    return (bool2) && (bool3);
  }
  
  /**
   * Does nothing for a null bean, an empty URL or a repeated fast click on the same URL. The
   * manager receives the issuer id before the tab.
   */
  public static void onPendentClick(TransPendantServiceCardBean paramTransPendantServiceCardBean, Context paramContext, String paramString1, String paramString2)
  {
    if (paramTransPendantServiceCardBean == null)
    {
      LogC.info("BusPendentUtil", "onPendentClick bean is empty");
      return;
    }
    String str = paramTransPendantServiceCardBean.getUrl();
    if (StringUtil.isEmpty(str, true))
    {
      LogC.info("BusPendentUtil", "onPendentClick url is empty");
      return;
    }
    if (WalletDoubleClickUtil.isFastDoubleClick(str))
    {
      LogC.info("BusPendentUtil", "onPendentClick more than once");
      return;
    }
    DynamicEncryptionManager localManager = new DynamicEncryptionManager(paramContext, paramString2, paramString1, "");
    localManager.jumpWithDynamicParams(paramTransPendantServiceCardBean.getUrl());
  }
  
  /**
   * Returns null instead of an empty list for a null context, input that is not a List, an empty
   * list, or when no bean survives.
   */
  public static List<TransPendantServiceCardBean> parsePendantList(Context paramContext, Object paramObject)
  {
    if ((paramObject == null) || (!(paramObject instanceof List)) || (paramContext == null))
    {
      LogC.info("BusPendentUtil", "parseJsonData object is null " + (paramObject == null));
      return null;
    }
    List localList = (List)paramObject;
    if (ListUtils.isEmpty(localList))
    {
      LogC.info("BusPendentUtil", "parseJsonData stringList is empty " + ListUtils.isEmpty(localList));
      return null;
    }
    List<BaseServiceCardBean> localDataList = new TransPendantServiceCardAdapter().getDataFromJson(localList);
    List<TransPendantServiceCardBean> localResultList = new ArrayList<>();
    for (BaseServiceCardBean localBaseServiceCardBean : localDataList)
    {
      if (!(localBaseServiceCardBean instanceof TransPendantServiceCardBean))
      {
        LogC.info("BusPendentUtil", "parseJsonData: not pendant");
      }
      else
      {
        TransPendantServiceCardBean localPendantBean = (TransPendantServiceCardBean)localBaseServiceCardBean;
        // Beans with an empty start or end date count as always valid.
        if (!BusCardTimeUtil.isWithinValidityPeriod(localPendantBean.getValidDate(), localPendantBean.getUnValidDate(), "yyyy-MM-dd"))
        {
          LogC.info("BusPendentUtil", "parseJsonData: validDate false");
        }
        else
        {
          // A bean with no label requirement is always kept. A bean that has one is kept only if
          // the user has labels and they include all of the required ones.
          List<String> localDrawCodes = UserDrawUtil.getDefaultUserDrawCodes(paramContext);
          if ((ListUtils.isEmpty(localDrawCodes)) && (!StringUtil.isEmpty(localPendantBean.getDmpLabeling(), true)))
          {
            LogC.info("BusPendentUtil", " parseJsonData user doesn't have dmp ");
          }
          else if ((!ListUtils.isEmpty(localDrawCodes)) && (!StringUtil.isEmpty(localPendantBean.getDmpLabeling(), true)) && (!UserDrawUtil.containsAllDrawCodes(localDrawCodes, localPendantBean.getDmpLabeling())))
          {
            LogC.info("BusPendentUtil", " parseJsonData: dmp not contain");
          }
          else
          {
            localResultList.add(localPendantBean);
          }
        }
      }
    }
    if (ListUtils.isEmpty(localResultList))
    {
      LogC.info("BusPendentUtil", "parseJsonData: result list empty");
      return null;
    }
    return localResultList;
  }
  
  public static void recordCloseDuration(TransPendantServiceCardBean pendantBean, Context context)
  {
    int days = pendantBean.getDays();
    // Zero or negative days store nothing, so the pendant can appear again on the next selection.
    if (days <= 0)
    {
      LogC.info("BusPendentUtil", " setCloseDuration no need record");
      return;
    }
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    calendar.setTime(new Date(System.currentTimeMillis()));
    // Example: with 3 days, the date three calendar days ahead is stored
    // as "yyyy-MM-dd", and the pendant stays hidden until that date is reached.
    calendar.add(Calendar.DATE, days);
    String hideUntilDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    NFCPreferences.getInstance(context).putString(CommonUtil.sha256Hex(pendantBean.getPendantId()), hideUntilDate);
  }
  
  /** Closing (or reopening) the pendants hides (or shows) both the common and the gift pendant. */
  public static void setPendantClosed(boolean closed)
  {
    setCommonPendantShow(!closed);
    setGiftPendantShow(!closed);
  }

  public static void setCommonPendantShow(boolean paramBoolean)
  {
    isCommonPendantShow = paramBoolean;
  }
  
  public static void setGiftPendantShow(boolean paramBoolean)
  {
    isGiftPendantShow = paramBoolean;
  }
  
  /**
   * Only dark themes get the white tint. In other themes the drawable is left untouched.
   */
  public static void tintWhiteIcon(Context paramContext, Drawable paramDrawable)
  {
    if ((paramContext == null) || (paramDrawable == null)) {
      return;
    }
    if (BaseActionBarUtil.isDarkTheme(paramContext)) {
      paramDrawable.setColorFilter(paramContext.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }
  }

  public static void handlePendantClick(TransPendantServiceCardBean bean, Context context, String tab, String issuerId)
  {
    onPendentClick(bean, context, tab, issuerId);
  }

  public static void handlePendantClose(TransPendantServiceCardBean bean, Context context)
  {
    recordCloseDuration(bean, context);
  }

  /**
   * Changes only the gift flag.
   */
  public static void setGiftWindowShow(boolean show)
  {
    setGiftPendantShow(show);
  }

  /**
   * Changes only the common flag, as setPendantShowing does.
   */
  public static void setPendantShown(boolean show)
  {
    setCommonPendantShow(show);
  }

  public static void setPendantShowing(boolean show)
  {
    setCommonPendantShow(show);
  }
}
