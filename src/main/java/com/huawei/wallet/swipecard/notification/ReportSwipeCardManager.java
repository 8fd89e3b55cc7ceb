package com.huawei.wallet.swipecard.notification;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;

/**
 * report swipe card manager
 */
public class ReportSwipeCardManager {
  public static final String LOG_TAG = "ReportSwipeCardManager";
  /**
   * Double-checked locking: volatile lets threads that skip the lock see a fully built instance.
   * Only the first context passed is used.
   */
  public static volatile ReportSwipeCardManager INSTANCE = null;

  public static final Object LOCK = new Object();

  public Context appContext;

  public ReportSwipeCardManager(Context context) {
    // The application context is stored so the singleton does not hold on to an Activity.
    appContext = context.getApplicationContext();
  }

  public static ReportSwipeCardManager getInstance(Context context) {
    if (INSTANCE == null) {
      synchronized (LOCK) {
        if (INSTANCE == null) {
          INSTANCE = new ReportSwipeCardManager(context);
        }
      }
    }
    return INSTANCE;
  }

  /**
   * check is need report swipe event
   * @param currentCard: to check card
   * @param isFieldOnDetectedReceiver: is work in nfc fieldOn mode
   * @return true: is need report; false: is no need report
   */
  public boolean isSwipeAccessCard(CardListItem currentCard, boolean isFieldOnDetectedReceiver) {
    // Returns false unless the call comes from the NFC field-on receiver; this check comes before
    // the card checks.
    if (!isFieldOnDetectedReceiver) {
      LogC.error(LOG_TAG, "checkIsSwipeAccessCard is not FieldOnDetectedReceiver", false);
      return false;
    }

    if (appContext == null) {
      LogC.error(LOG_TAG, "checkIsSwipeAccessCard context is null", false);
      return false;
    }

    if (currentCard == null) {
      LogC.error(LOG_TAG, "checkIsSwipeAccessCard currentCard is null", false);
      return false;
    }

    // support household and hilink card
    if (!TextUtils.isEmpty(currentCard.getWhitePassTypeID())) {
      // Any pass type id containing hwpass.household matches. The hilink id must match exactly.
      if (currentCard.getWhitePassTypeID().contains("hwpass.household")
          || "hwpass.com.huawei.hilink.hutlon".equals(currentCard.getWhitePassTypeID())) {
        return true;
      }
    }

    // support household issuer card
    if (!TextUtils.isEmpty(currentCard.getIssuerId())) {
      if ("key_household".equals(currentCard.getIssuerId())) {
        return true;
      }
    }

    // support cards of group 4
    return 4 == currentCard.getCardGroup();
  }

  /**
   * Pass data is found by the aid's pass type id and eseId. If there is none, the swipe is still
   * reported, with empty ids. A card missing from the TA is only logged.
   */
  public final void reportSwipeAccessCard(String cardId) {
    WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(appContext);
    TACardInfo cardInfo = walletTaManager.getCard(cardId);
    if (cardInfo != null) {
      IPassManagerImpl passManager = new IPassManagerImpl();

      // query whitecard config
      PassDataInfo passDataInfo =
          WhiteCardUtils.queryPassDataInfo(passManager.getPassTypeIdentifier2(cardInfo.getAid()), cardInfo.getEseId());
      if (passDataInfo != null) {
        // report passId to event manager
        ReportWalletKitEventManager.getInstance(appContext).reportWalletKitEvent(
            "SWIPE_CARD", cardInfo.getAid(), passDataInfo.getOrganizationPassId(), "", null);
      } else {
        ReportWalletKitEventManager.getInstance(appContext).reportEvent(
            "SWIPE_CARD", cardInfo.getAid(), "", "", "", null);
        LogC.error(LOG_TAG, "reportSwipeAccessCard, passDataInfo is null", false);
      }
    } else {
      LogC.error(LOG_TAG, "reportSwipeAccessCard, cardInfo is null", false);
    }
  }

  /**
   * report swipe card
   *
   * @param cardId cardId
   */
  public void reportSwipeCardAsync(String cardId) {
    if (appContext == null) {
      LogC.error(LOG_TAG, "queryAccessCardSwipeNoticeControl, context is null", false);
      return;
    }

    // Runs on the thread pool, so the caller does not wait on TA or pass lookups.
    ThreadPoolFactory.executeByType(10010, LOG_TAG,
        "reportSwipeAccessCard", () -> this.reportSwipeAccessCard(cardId));
  }

  /**
   * The aid of the last access card whose express notice is supported; "" when none is pending.
   */
  public volatile String expressNoticeAid = "";

  public void saveExpressNoticeAid(String aid) {
    expressNoticeAid = aid == null ? "" : aid;
  }

  /**
   * A finished white-card swipe is reported once, and only for the aid saved by saveExpressNoticeAid.
   *
   * @param aid aid of the swiped card
   */
  public void reportSwipeCard(String aid) {
    if (TextUtils.isEmpty(aid) || !aid.equalsIgnoreCase(expressNoticeAid)) {
      LogC.info(LOG_TAG, "reportSwipeCard, no express notice pending for this aid", false);
      return;
    }
    expressNoticeAid = "";
    reportSwipeCardAsync(aid);
  }
}
