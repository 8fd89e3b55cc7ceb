/*
 * Decides whether a card may be swiped while the phone is offline, and blocks the swipe when it
 * may not. With no network, applyOfflineLimit works on a background thread. limitOfflineSwipeCard
 * reads two times stored in the TA session id. From these it counts offline days and swipes, then
 * tests them against limits from the pass-type reserve info, then issuer info, then dictionary
 * config, then the built-in 30 days and 100 swipes. limitCard or clearLimit saves the result.
 * Before a swipe, toNextStep either goes on or shows a dialog. From that dialog the network
 * receiver can reactivate the card and resume the swipe. The singleton holds the shared state in
 * swipeActivity, currentCardAid and the static dialog.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitSwipeCardManager
{
  /**
   * Preference key that the network receiver sets to true just before reactivating the card and
   * back to false just after.
   */
  public static final String CONNECT_CACHE_KEY = "limit_swipe_connect_cache";
  /**
   * Same value as the day threshold hard-coded in applyDefaultLimit.
   */
  public static final int DEFAULT_OFFLINE_DAYS = 30;
  /**
   * Same value as the swipe-count threshold hard-coded in applyDefaultLimit.
   */
  public static final int DEFAULT_OFFLINE_TIMES = 100;
  /**
   * Same value as the dictionary key that applySystemLimit reads its limits from.
   */
  public static final String OFFLINE_LIMIT_CONFIG_KEY = "offline_days_and_times";
  public static final Object LOCK = new Object();
  public static final String TAG = "LimitSwipeCardManager";
  /**
   * Volatile so the double-checked locking in getInstance cannot hand out a half-built instance.
   */
  public static volatile LimitSwipeCardManager instance = null;
  /**
   * Static so the static DialogTouchListener can reach the dialog through getDialog; each call to
   * showSwipeLimitDialog replaces it.
   */
  public static HwDialogInterface dialog;
  public Context context;
  /**
   * AID of the card shown in the limit dialog; the network receiver later reactivates this card.
   */
  public String currentCardAid;
  public NetChangeReceiver netChangeReceiver;
  /**
   * Guards registerNetReceiver so the receiver is never registered twice; unregisterNetReceiver
   * resets it.
   */
  public boolean receiverRegistered = false;
  /**
   * Activity to resume once the network returns; unregisterNetReceiver always sets it back to
   * null.
   */
  public SwipeActivity swipeActivity;

  /**
   * Keeps only the application context, so the long-lived singleton never holds on to an activity.
   */
  public LimitSwipeCardManager(Context context) {
    this.context = context.getApplicationContext(); }

  public static HwDialogInterface getDialog() {
    return dialog; }

  /**
   * The context is used only on the first call; later callers get the first instance, whatever
   * context they pass.
   */
  public static LimitSwipeCardManager getInstance(Context context) {
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new LimitSwipeCardManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Offline, recounting runs on the thread pool because it reads TA data and the database. Online,
   * it runs on the caller's thread and only clears the limit flag on cards of group 6, the group
   * that toNextStep blocks.
   */
  public void applyOfflineLimit(final List<CardListItem> cardList)
  {
    if (!NetworkUtil.isNetworkConnected(this.context))
    {
      ThreadPoolFactory.execute(10010, "LimitSwipeCardManager", "limitOfflineSwipeCard", new WalletRunnable()
      {
        @Override
        public void run()
        {
          LimitSwipeCardManager.this.limitOfflineSwipeCard(cardList);
        }
      });
    }
    else {
      // No null check on the list items here, unlike in limitOfflineSwipeCard.
      for (int i = 0; i < cardList.size(); i++)
      {
        String aidStr = cardList.get(i).getAid();
        TACardInfo taInfo = WalletTaManager.getOrInitInstance(this.context).getCardByAid(aidStr);
        if (taInfo == null)
        {
          LogC.errorWithFlagRaw("LimitSwipeCardManager", "taInfo is null", false);
        } else {
          // A group-3 card is swapped for the card of pass type hwpass.eid.passwordfree when that
          // card exists, so the flag is cleared on that card instead.
          if (taInfo.getCardGroup() == 3) {
            TACardInfo taInfo1 = WalletTaManager.getOrInitInstance(this.context).getCardByPassType("hwpass.eid.passwordfree");
            LogC.info("LimitSwipeCardManager", "reset append eid");
            if (taInfo1 != null) {
              taInfo = taInfo1;
            }
          }
          if ((taInfo.getCardGroup() == 6) && (taInfo.isNeedLimitSwipeCard()))
          {
            taInfo.setNeedLimitSwipeCard(false);
            WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taInfo);
          }
        }
      }
    }
  }

  /**
   * The outer loop runs over the tag AIDs, so the first tag AID in tag order that appears in the
   * list wins, not the first list card. Each tag AID is upper-cased before it is compared, but
   * list AIDs are compared as stored. For example, tag abc matches list ABC and returns ABC, while
   * tag ABC never matches list abc. Returns null when nothing matches.
   */
  public final String findMatchingAid(ArrayList<String> tagAids, List<CardListItem> cardLists) {
    String result = null;
    for (int aidIndex = 0; aidIndex < tagAids.size(); ++aidIndex)
    {
      for (CardListItem card : cardLists) {
        if (card == null) {
          continue;
        }
        String listAid = card.getAid();
        if ((tagAids.get(aidIndex) == null) || 
          (!tagAids.get(aidIndex).toUpperCase(Locale.US).equals(listAid))) {
          continue;
        }
        result = tagAids.get(aidIndex).toUpperCase(Locale.US);

        return result;
      }
    }

    return result;
  }

  /**
   * Returns the sign of date1 compared with date2 in yyyy-MM-dd HH:mm:ss format. When either
   * string is blank or cannot be parsed it returns 0, so callers treat bad input as equal times.
   */
  public final int compareDateTime(String dateStr1, String dateStr2) {
    String str = new StringBuilder().append("compareDate,date1=").append(dateStr1).append(",date2=").append(dateStr2).toString();

    LogC.infoWithFlag("LimitSwipeCardManager", str, false);

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    if ((StringUtil.isEmpty(dateStr1, true)) || (StringUtil.isEmpty(dateStr2, true))) {
      return 0;
    }
    try
    {
      Date date1 = dateFormat.parse(dateStr1);
      Date date2 = dateFormat.parse(dateStr2);
      return date1.compareTo(date2);
    }
    catch (ParseException e)
    {
      LogC.errorWithFlagRaw("LimitSwipeCardManager", "compareDate,ParseException", false);
    }
    return 0;
  }

  /**
   * Returns whole days from dateStr1 to dateStr2, or 0 when dateStr1 is not earlier, is blank or
   * cannot be parsed.
   */
  public final int countOfflineDays(String dateStr1, String dateStr2)
  {
    Date date1 = null;
    Date date2 = null;
    int Days = 0;
    // This format parses only the leading date part of a full date-time string and drops the clock
    // time, so the count is between midnights.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    if (compareDateTime(dateStr1, dateStr2) >= 0) {
      return Days;
    }
    try {
      date1 = dateFormat.parse(dateStr1);
      date2 = dateFormat.parse(dateStr2);
      if ((date1 != null) && (date2 != null)) {
        // Integer division drops a part day. For example, 129600000 ms (36 hours) gives 1.
        Days = (int)((date2.getTime() - date1.getTime()) / 86400000L);
      }
    } catch (ParseException e) {
      LogC.errorWithFlagRaw("LimitSwipeCardManager", "countOfflineDays,ParseException", false);
    }
    return Days;
  }

  /**
   * Called before each swipe. It either continues at once through activity.toNextStep(true) or
   * shows the offline-limit dialog on the UI thread.
   */
  public void toNextStep(final SwipeActivity activity, SwipeListController swipeController, boolean flag, ArrayList<String> tagAids, final List<CardListItem> cardLists)
  {
    if (activity == null) {
      LogC.errorWithFlagRaw("LimitSwipeCardManager", "toNextStep,activity is null.", false);
      return;
    }
    this.swipeActivity = activity;

    // With intelligent switching on, no card picked by hand and flag set, the swipe goes on
    // without any limit check.
    if ((IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(this.context)) && (swipeController != null) && (SwipeListController.getSelectedCard(swipeController) == null) && (flag)) {
      activity.toNextStep(true);
      return;
    }
    if (swipeController == null) return;
    final CardListItem cardListItem = swipeController.getCurrentCard(flag);
    if (cardListItem == null) {
      LogC.errorWithFlagRaw("LimitSwipeCardManager", "toNextStep, currentCard is null!", false);
      return;
    }

    String tagAid = null;
    // During automatic switching, the card to check is the first card whose AID the terminal tag
    // listed. If there is none, it is the controller's current card. A manual switch always uses
    // the current card.
    if ((IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(this.context)) && (!swipeController.isManualSwitch())) {
      if ((tagAids != null) && (tagAids.size() > 0) && (cardLists != null) && (cardLists.size() > 0))
      {
        tagAid = findMatchingAid(tagAids, cardLists);
      }

      if (TextUtils.isEmpty(tagAid)) {
        tagAid = cardListItem.getAid();
      }

      LogC.info("LimitSwipeCardManager", new StringBuilder().append("dealToNextStep tagAid ").append(tagAid).toString());
    } else {
      tagAid = cardListItem.getAid();
    }

    final TACardInfo taInfo = WalletTaManager.getOrInitInstance(this.context).getCardByAid(tagAid);
    // needsLimit can return true for group 2 as well, but only group 6 blocks here; a flagged
    // group-2 card still proceeds.
    if ((needsLimit(taInfo)) && (taInfo.getCardGroup() == 6))
    {
      UIUtil.runOnUiThread(new Runnable()
      {
        @Override
        public void run() {
          LimitSwipeCardManager.this.showSwipeLimitDialog(activity, taInfo, cardLists);
        }
      });
    }
    else
      proceedSwipe(activity);
  }

  /**
   * First of four threshold levels. A card is limited when offlineDays reaches the day maximum or
   * offlineTimes reaches the swipe maximum, and cleared otherwise. Missing reserve info, or a
   * missing field, moves on to the issuer level.
   */
  public final void applyPassTypeLimit(TACardInfo taCardInfo, String srcPassType, int offlineDays, int offlineTimes)
  {
    ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassType);
    if (reserveInfo == null) {
      LogC.errorWithFlagRaw("LimitSwipeCardManager", "PassType reserveInfo is null", false);
      applyIssuerLimit(taCardInfo, offlineDays, offlineTimes);
    }
    else {
      String maxOfflineDays = reserveInfo.getMaximumOfflineCardSwipeDays();
      String maxOfflineTimes = reserveInfo.getMaximumOfflineCardSwipeTimes();
      if ((maxOfflineDays != null) && (maxOfflineTimes != null))
        try {
          // Example: with a day maximum of 7 and a swipe maximum of 20, 7 days or 20 swipes limits
          // the card, while 6 days and 19 swipes clears it.
          if (offlineDays >= Integer.parseInt(maxOfflineDays)) {
            limitCard(taCardInfo);
          } else if (offlineTimes >= Integer.parseInt(maxOfflineTimes)) {
            limitCard(taCardInfo);
          } else {
            LogC.infoWithFlag("LimitSwipeCardManager", "PassType,Not need Limit Swipe Card", false);
            clearLimit(taCardInfo);
          }
        }
        catch (NumberFormatException e)
        {
          // A non-numeric maximum neither limits nor clears, so the stored flag stays as it was,
          // and no lower level is tried.
          LogC.errorWithFlagRaw("LimitSwipeCardManager", "PassType,NumberFormatException", false);
        }
      else {
        applyIssuerLimit(taCardInfo, offlineDays, offlineTimes);
      }
    }
  }

  /**
   * Second level: the same threshold test using the issuer's limits, looked up by bank issuer id.
   * Falls through to the dictionary level when the issuer or either field is missing.
   */
  public final void applyIssuerLimit(TACardInfo taCardInfo, int offlineDays, int offlineTimes)
  {
    String issuerId = taCardInfo.getBankIssuerId();
    IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoItem(issuerId);
    if (issuerInfoItem == null) {
      LogC.error("LimitSwipeCardManager", "issuerInfoItem is null");
      applySystemLimit(taCardInfo, offlineDays, offlineTimes);
    }
    else {
      String maxOfflineDays = issuerInfoItem.getOfflineSwipeDays();
      String maxOfflineTimes = issuerInfoItem.getOfflineSwipeTimes();
      if ((maxOfflineDays != null) && (maxOfflineTimes != null))
        try {
          if (offlineDays >= Integer.parseInt(maxOfflineDays)) {
            limitCard(taCardInfo);
          } else if (offlineTimes >= Integer.parseInt(maxOfflineTimes)) {
            limitCard(taCardInfo);
          } else {
            LogC.infoWithFlag("LimitSwipeCardManager", "PassTypeGroup,Not need Limit Swipe Card", false);
            clearLimit(taCardInfo);
          }
        }
        catch (NumberFormatException e)
        {
          LogC.errorWithFlagRaw("LimitSwipeCardManager", "PassTypeGroup,NumberFormatException", false);
        }
      else {
        applySystemLimit(taCardInfo, offlineDays, offlineTimes);
      }
    }
  }

  /**
   * Third level: the limits come from a JSON dictionary entry that must hold both the days key and
   * the times key. A blank entry, a missing key or bad JSON leaves the values null, which leads to
   * applyDefaultLimit.
   */
  public final void applySystemLimit(TACardInfo taCardInfo, int offlineDays, int offlineTimes) {
    String maxOfflineDays = null;
    String maxOfflineTimes = null;
    String systemLevelStr = GetDicUtil.getDicData("sysinfor", "offline_days_and_times");

    if (StringUtil.isEmpty(systemLevelStr, true)) {
      LogC.infoWithFlag("LimitSwipeCardManager", "systemLevelStr is null", false);
      applyDefaultLimit(taCardInfo, offlineDays, offlineTimes);
      return;
    }
    try
    {
      JSONObject json = new JSONObject(systemLevelStr);
      if ((json.has("defaultOfflineCardSwipeDays")) && (json.has("defaultOfflineCardSwipeTimes"))) {
        maxOfflineDays = JSONHelper.optString(json, "defaultOfflineCardSwipeDays");
        maxOfflineTimes = JSONHelper.optString(json, "defaultOfflineCardSwipeTimes");
      }
    } catch (JSONException e) {
      LogC.infoWithFlag("LimitSwipeCardManager", "get system level configuration failed, JSONException", false);
    }

    if ((maxOfflineDays != null) && (maxOfflineTimes != null)) {
      try {
        if (offlineDays >= Integer.parseInt(maxOfflineDays)) {
          limitCard(taCardInfo);
        } else if (offlineTimes >= Integer.parseInt(maxOfflineTimes)) {
          limitCard(taCardInfo);
        } else {
          LogC.infoWithFlag("LimitSwipeCardManager", "Dics,Not need Limit Swipe Card", false);
          clearLimit(taCardInfo);
        }
      }
      catch (NumberFormatException e)
      {
        LogC.errorWithFlagRaw("LimitSwipeCardManager", "Dics,NumberFormatException", false);
      }
    }
    else applyDefaultLimit(taCardInfo, offlineDays, offlineTimes);
  }

  /**
   * Last level, with fixed limits of 30 days and 100 swipes. For example, 30 days or 100 swipes
   * limits the card, while 29 days and 99 swipes clears it.
   */
  public final void applyDefaultLimit(TACardInfo taCardInfo, int offlineDays, int offlineTimes)
  {
    if (offlineDays >= 30)
      limitCard(taCardInfo);
    else if (offlineTimes >= 100)
      limitCard(taCardInfo);
    else {
      LogC.infoWithFlag("LimitSwipeCardManager", "defaultOfflineLimit,Not need Limit Swipe Card", false);
      clearLimit(taCardInfo);
    }
  }

  public final void goToNetworkSettings(SwipeActivity activity) {
    // The receiver is started before the user leaves for network settings, so the card is
    // reactivated and the swipe continues once connected.
    registerNetReceiver();
    BaseLibUtil.openNetworkSettings(activity);
  }

  /**
   * Only the default card is deactivated, with its AID passed to the switch. The limit flag is
   * then stored in the TA, and the update is skipped when the flag is already set.
   */
  public final void limitCard(TACardInfo taCardInfo) {
    String str;
    if (DefaultCardUtil.isDefaultCard(this.context, taCardInfo.isDefaultCard(), taCardInfo.getReferenceId())) {
      boolean result = new CardActivationSwitch(this.context).deactivateCard(taCardInfo.getAid());
      str = new StringBuilder().append("deactivateCardAid=").append(taCardInfo.getAid()).append(",isSuccess=").append(result).toString();
      LogC.infoWithFlag("LimitSwipeCardManager", str, false);
    }
    if (!taCardInfo.isNeedLimitSwipeCard())
    {
      taCardInfo.setNeedLimitSwipeCard(true);
      WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taCardInfo);
    }
  }

  public final void proceedSwipe(SwipeActivity activity) {
    if (activity != null)
      activity.toNextStep(true);
  }

  /**
   * Null gives false. Group 2 returns its stored flag whether or not there is a network. Group 6
   * returns its flag only when offline, so a group-6 card is never blocked while connected. Every
   * other group gives false.
   */
  public boolean needsLimit(TACardInfo taCardInfo)
  {
    if (taCardInfo == null) {
      LogC.errorWithFlagRaw("LimitSwipeCardManager", "taInfo is null", false);
      return false;
    }

    if (taCardInfo.getCardGroup() == 2) {
      LogC.infoWithFlag("LimitSwipeCardManager", new StringBuilder().append("taInfo is").append(taCardInfo.getAid()).append(",isNeedLimitSwipeCard = ").append(taCardInfo.isNeedLimitSwipeCard()).toString(), false);

      return taCardInfo.isNeedLimitSwipeCard();
    }

    if ((!NetworkUtil.isNetworkConnected(this.context)) && (taCardInfo.getCardGroup() == 6)) {
      LogC.infoWithFlag("LimitSwipeCardManager", new StringBuilder().append("taInfo is").append(taCardInfo.getAid()).append(",isNeedLimitSwipeCard = ").append(taCardInfo.isNeedLimitSwipeCard()).toString(), false);

      return taCardInfo.isNeedLimitSwipeCard();
    }

    return false;
  }

  /**
   * Both times stay empty unless the TA session id splits on the pipe into exactly two parts that
   * each parse as epoch milliseconds. The first part becomes the server time and the second the
   * local time. Empty times make every card log not match case, so no limit is changed.
   */
  public final void limitOfflineSwipeCard(List<CardListItem> cardLists) {
    String serverSystemTime = "";
    String localTime = "";

    if ((cardLists == null) || (cardLists.size() <= 0)) {
      LogC.errorWithFlagRaw("LimitSwipeCardManager", "cardLists is null", false);
      return;
    }

    String cardAid = null;
    TACardInfo taInfo = null;
    String passType = null;
    String passId = null;

    boolean hasWhiteCard = false;
    // Stops at the first group-6 card. The eid lookup below lets the work go on even when the list
    // has no group-6 card.
    for (int i = 0; i < cardLists.size(); ++i) {
      if (cardLists.get(i) == null) {
        LogC.errorWithFlagRaw("LimitSwipeCardManager", "cardLists.get(i) is null", false);
      }
      else {
        cardAid = cardLists.get(i).getAid();
        taInfo = WalletTaManager.getOrInitInstance(this.context).getCardByAid(cardAid);
        if (taInfo == null) {
          LogC.errorWithFlagRaw("LimitSwipeCardManager", "taInfo is null", false);
        }
        else {
          if (taInfo.getCardGroup() != 6) continue;
          hasWhiteCard = true;
          break;
        }
      }
    }
    TACardInfo taInfo1 = WalletTaManager.getOrInitInstance(this.context).getCardByPassType("hwpass.eid.passwordfree");
    if ((hasWhiteCard) || (taInfo1 != null)) {
      String timeStrInTa = "";
      try {
        timeStrInTa = WalletTaManager.getOrInitInstance(this.context).getSessionId();
      } catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
        LogC.errorWithFlagRaw("LimitSwipeCardManager", "get timeStrInTa failed,WalletTaSystemErrorException", false);
      }

      if (!StringUtil.isEmpty(timeStrInTa, true)) {
        String[] timeStrInTaList = timeStrInTa.split("\\|");
        if (timeStrInTaList.length == 2) {
          try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            serverSystemTime = format.format(Long.valueOf(Long.parseLong(timeStrInTaList[0])));
            localTime = format.format(Long.valueOf(Long.parseLong(timeStrInTaList[1]))); } catch (NumberFormatException numberFormatException) {
            LogC.errorWithFlagRaw("LimitSwipeCardManager", "timeStrInTaList parseLong failed,NumberFormatException", false);
          }
        }

      }

      String currentTime = new StringBuilder().append("serverSystemTime").append(serverSystemTime).append(";localTime ").append(localTime).toString();
      LogC.info("LimitSwipeCardManager", currentTime);
      for (int i = 0; i < cardLists.size(); ++i) {
        if (cardLists.get(i) == null) {
          LogC.errorWithFlagRaw("LimitSwipeCardManager", "cardLists.get(i) is null", false);
        } else {
          cardAid = cardLists.get(i).getAid();
          taInfo = WalletTaManager.getOrInitInstance(this.context).getCardByAid(cardAid);
          if (taInfo == null) {
            LogC.errorWithFlagRaw("LimitSwipeCardManager", "taInfo is null", false);
          } else {
            // A stdcarkey card or a group-2 card that is already flagged is skipped, so its flag
            // is not recounted and stays set.
            if (("hwpass.stdcarkey.std".equals(taInfo.getPassType())) && (taInfo.isNeedLimitSwipeCard())) {
              LogC.infoWithFlag("LimitSwipeCardManager", "taInfo is stdcarkey and isNeedLimitSwipeCard", false);
            }
            else if ((taInfo.getCardGroup() == 2) && (taInfo.isNeedLimitSwipeCard())) {
              LogC.infoWithFlag("LimitSwipeCardManager", "taInfo is busCard and isNeedLimitSwipeCard", false);
            }
            else {
              if (taInfo.getCardGroup() == 3) {
                if (taInfo1 != null) {
                  taInfo = taInfo1;
                }
              }
              if ((taInfo.getCardGroup() != 6) || ((StringUtil.isEmpty(serverSystemTime, true)) || (StringUtil.isEmpty(localTime, true))))
              {
                LogC.errorWithFlagRaw("LimitSwipeCardManager", "not match case", false);
              } else {
                passType = taInfo.getPassType();
                // Usage records are keyed by pass id: the list item's product id for stdcarkey,
                // otherwise the TA card's bank product id.
                if ("hwpass.stdcarkey.std".equals(passType)) {
                  passId = cardLists.get(i).getProductId();
                } else {
                  passId = taInfo.getBankProductId();
                }

                String logInfo = new StringBuilder().append("limitOfflineSwipeCard, passType=").append(passType).append(", passId=").append(passId).toString();

                LogC.debug("LimitSwipeCardManager", logInfo);
                List usageRecodeList = WalletCardInfoDBManager.getInstance(this.context).queryUsageRecordsByPassIdAndType(passId, passType);

                int currentOfflineDays = 0;
                int offlineTimes = 0;

                Date currentDateTime1 = new Date(System.currentTimeMillis());
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime1 = dateFormat1.format(currentDateTime1);
                // Days are counted from the stored server time to now, so they keep growing until
                // the next online sync rewrites the session id.
                currentOfflineDays = countOfflineDays(serverSystemTime, currentTime1);

                if ((usageRecodeList != null) && (usageRecodeList.size() > 0)) {
                  for (int j = 0; j < usageRecodeList.size(); ++j) {
                    int operateType = ((UsageRecodeInfo)usageRecodeList.get(j)).getOperationType();

                    // For stdcarkey, records with operation type 10 to 15 are left out of the
                    // count.
                    if ((!"hwpass.stdcarkey.std".equals(passType)) || ((operateType < 10) || (operateType > 15)))
                    {
                      // A record counts when its log time equals the stored local time or is
                      // later. Because compareDateTime gives 0 for an unparseable log time, such a
                      // record counts only when its string is exactly equal.
                      if ((localTime.equals(((UsageRecodeInfo)usageRecodeList.get(j)).getLogTime())) || (compareDateTime(localTime, ((UsageRecodeInfo)usageRecodeList.get(j)).getLogTime()) < 0))
                      {
                        ++offlineTimes;
                      }
                    }
                  }
                  LogC.info("LimitSwipeCardManager", new StringBuilder().append("limitOfflineSwipeCard usageRecodeList size").append(usageRecodeList.size()).toString());
                } else {
                  LogC.info("LimitSwipeCardManager", "limitOfflineSwipeCard usageRecodeList is null");
                }
                // Adds the swipe now being made. For example, two qualifying records give 3.
                offlineTimes += 1;
                String srcPassType = CarKeyUtil.getSrcPassType(passType, passId);
                String str = new StringBuilder().append("CardAid is ").append(taInfo.getAid()).append(",OfflineSwipeDays = ").append(currentOfflineDays).append(",OfflineSwipeTimes= ").append(offlineTimes).append(",srcPassType= ").append(srcPassType).toString();

                LogC.infoWithFlag("LimitSwipeCardManager", str, false);
                applyPassTypeLimit(taInfo, srcPassType, currentOfflineDays, offlineTimes);
              }
            }
          }
        }
      }
      // Runs once after all cards are processed, so changed limit flags reach the default-card
      // sync.
      IntelligentSwitchCardUtil.synWithoutResetDefaultCard(this.context);
    } else {
      LogC.info("LimitSwipeCardManager", "cardLists is not HasWhiteCard and appendEid");
    }
  }

  /**
   * The flag is set before registerReceiver, and the receiver object is reused across
   * registrations.
   */
  public final void registerNetReceiver() {
    LogC.infoWithFlag("LimitSwipeCardManager", "registerBroadcast", false);
    if (!this.receiverRegistered) {
      IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      if (this.netChangeReceiver == null) {
        this.netChangeReceiver = new NetChangeReceiver();
      }

      this.receiverRegistered = true;
      this.context.registerReceiver(this.netChangeReceiver, filter);
    }
  }

  /**
   * Writes to the TA only when the card exists and is currently flagged, so unflagged cards cost
   * no update.
   */
  public final void clearLimit(TACardInfo taCardInfoInput)
  {
    if ((taCardInfoInput != null) && (taCardInfoInput.isNeedLimitSwipeCard()))
    {
      String logInfo = new StringBuilder().append("taCardInfo is ").append(taCardInfoInput.getAid()).append(",this card update isNeedLimitSwipeCard").toString();

      LogC.infoWithFlag("LimitSwipeCardManager", logInfo, false);
      taCardInfoInput.setNeedLimitSwipeCard(false);
      WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taCardInfoInput);
    }
  }

  /**
   * Saves the activity and card AID for the network receiver. The dialog cannot be cancelled, so
   * the user must pick cancel, which finishes the activity, or network settings, which starts the
   * receiver.
   */
  public final void showSwipeLimitDialog(final SwipeActivity activity, final TACardInfo taCardInfoInput, final List<CardListItem> appCardList)
  {
    this.swipeActivity = activity;
    if (taCardInfoInput != null) {
      this.currentCardAid = taCardInfoInput.getAid();
    }
    String limitMsg = null;
    limitMsg = activity.getResources().getString(R.string.swipecard_offline_limit_tip_global);
    dialog = WidgetBuilder.createDialog(this.swipeActivity);
    dialog.setMessage(limitMsg);
    dialog.setCancelable(false);
    dialog.setNegativeButton(this.swipeActivity.getString(R.string.cancel), 
      new DialogInterface.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialogInterface, int which) {
        LimitSwipeCardManager.this.swipeActivity.finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
      }
    });
    dialog.setPositiveButton(activity.getString(R.string.setnetwork), 
      new DialogInterface.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialogInterface, int which) {
        LimitSwipeCardManager.this.goToNetworkSettings(LimitSwipeCardManager.this.swipeActivity);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
      }
    });
    // The progress indicator is removed before the dialog appears over the swipe screen.
    this.swipeActivity.cancelProgress();
    dialog.show();
    // Only when more than one card is listed: two window flags are set and the touch listener is
    // attached, so an outside touch dismisses the dialog.
    if ((appCardList != null) && (appCardList.size() > 1)) {
      Window win = dialog.getWindow();
      if (win != null) {
        win.setFlags(32, 32);
        win.setFlags(262144, 262144);
        win.getDecorView().setOnTouchListener(new DialogTouchListener());
      }
    }
  }

  /**
   * Always clears swipeActivity, even when no receiver was registered. An IllegalArgumentException
   * from unregisterReceiver is caught, and the flag and receiver are still reset.
   */
  public void unregisterNetReceiver() {
    LogC.infoWithFlag("LimitSwipeCardManager", "unRegisterBroadcast enter", false);
    if ((this.netChangeReceiver != null) && (this.receiverRegistered)) {
      try {
        if (this.context != null)
          this.context.unregisterReceiver(this.netChangeReceiver);
      } catch (IllegalArgumentException e) {
        LogC.errorWithFlagRaw("LimitSwipeCardManager", "unRegisterBroadcast IllegalArgumentException", false);
      }
      this.receiverRegistered = false;
      this.netChangeReceiver = null;
    }
    this.swipeActivity = null;
  }

  /**
   * One-shot listener. Every broadcast with the connectivity action, except one that arrives while
   * still offline, ends in unregisterNetReceiver.
   */
  public class NetChangeReceiver extends BroadcastReceiver {
    private NetChangeReceiver() {
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) { NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
      if ((intent != null) && ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())))
      {
        if (LimitSwipeCardManager.this.swipeActivity != null)
        {
          // Returns before unregistering, so the receiver keeps waiting for a later connected
          // broadcast.
          if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.infoWithFlag("LimitSwipeCardManager", "NetChangeReceiver onReceive, but network is not connected.", false);

            return;
          }

          // currentCardAid comes from the last showSwipeLimitDialog call.
          BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(LimitSwipeCardManager.this.context).getCardByAid(LimitSwipeCardManager.this.currentCardAid);

          // The cache flag is true only while activateCardWithVerify runs and is set back to false
          // right after.
          UserCenterPreferences.getInstance(LimitSwipeCardManager.this.context).saveBoolean("limit_swipe_connect_cache", true);

          boolean result = new CardActivationSwitch(LimitSwipeCardManager.this.context).activateCardWithVerify(baseCardInfo.getAid(), -1, null);

          String logInfo = new StringBuilder().append("has connect network,activateCard isSuccess=").append(result).append(",cardAid is ").append(baseCardInfo.getAid()).toString();
          LogC.infoWithFlag("LimitSwipeCardManager", logInfo, false);
          UserCenterPreferences.getInstance(LimitSwipeCardManager.this.context).saveBoolean("limit_swipe_connect_cache", false);
          // Resumes the swipe before unregisterNetReceiver clears swipeActivity; the reverse order
          // would leave swipeActivity null here.
          LimitSwipeCardManager.this.swipeActivity.toNextStep(true);
        } else {
          LogC.infoWithFlag("LimitSwipeCardManager", "onReceive and swipeActivity is null", false);
        }
        LimitSwipeCardManager.this.unregisterNetReceiver();
      } else {
        LogC.infoWithFlag("LimitSwipeCardManager", " Network connection changed listener stop, wrong action", false);
      }
    }
  }

  /**
   * Static, so it reads the dialog through getDialog rather than holding a manager instance.
   */
  public static class DialogTouchListener
    implements View.OnTouchListener
  {
    private DialogTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      // action 4 is ACTION_OUTSIDE: a touch outside the dialog closes it
      if ((event.getAction() == 4) && (LimitSwipeCardManager.getDialog() != null)) {
        LimitSwipeCardManager.getDialog().dismiss();
      }
      // Returns true for every event it receives, whether or not it dismissed the dialog.
      return true;
    }
  }

  /**
   * Same result as needsLimit.
   */
  public boolean isLimitSwipeCard(TACardInfo taCardInfo)
  {
    return needsLimit(taCardInfo);
  }

  /**
   * Same result as needsLimit.
   */
  public boolean isNeedLimitSwipeCard(TACardInfo taCardInfo)
  {
    return needsLimit(taCardInfo);
  }

  /**
   * Same as applyOfflineLimit, so it runs in the background only when offline.
   */
  public void saveLimitCards(List<CardListItem> cardList)
  {
    applyOfflineLimit(cardList);
  }

  /**
   * Passes every argument unchanged to toNextStep.
   */
  public void checkLimitSwipe(SwipeActivity activity, SwipeListController controller, boolean flag, ArrayList<String> tagAids, List<CardListItem> cardList)
  {
    toNextStep(activity, controller, flag, tagAids, cardList);
  }
}
