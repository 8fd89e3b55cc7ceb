/*
 * Loads the market card list and reports it through IGiftDataCallBack once a MultiCondition gate
 * is satisfied. loadData creates the gate, starts the shield-state query and queues the pass query
 * on a worker thread. Each asynchronous reply completes its own task id on the shared
 * multiCondition, and the gate's callback copies marketCardList into cardList before handing it
 * over. The static helpers decide whether a gift card exists, checking the pass table first and
 * the pass directory only while a stored flag is unset.
 */
package com.huawei.wallet.pass.giftcard.presenter;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.giftcard.presenter.mine.IGiftDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.IShieldMemberCardCallBack;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftDataManager {
  public static final String TAG = "GiftDataManager";

  public static final int CONDITION_PASS_DATA = 1;

  public static final int CONDITION_SHIELD = 2;

  public static final String FLAG_CHECK_GIFT_CARD_IN_DIR = "flag_check_gift_card_in_dir";

  /**
   * Rebuilt on every loadData call; both asynchronous callbacks dereference it, so a reply that
   * arrives before initMultiCondition has run would find it null.
   */
  public MultiCondition multiCondition;

  public Activity activity;

  public IGiftDataCallBack callBack;

  public IPassManagerImpl passManager;

  /**
   * passDataCallback replaces this list with the one MembershipPassUtils builds; it does not
   * append to it.
   */
  public List<CardViewBean> marketCardList = new CopyOnWriteArrayList<>();

  public List<CardViewBean> cardList = new CopyOnWriteArrayList<>();

  public IPassDataCallback passDataCallback =
      new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> notifyResult) {
          // A null result returns without completing CONDITION_PASS_DATA, so that task stays open
          // on the gate.
          if (null == notifyResult) {
            LogC.e(TAG, "notifyResult list == null");
            return;
          }
          LogC.info(TAG, "notifyResult success listSize : " + notifyResult.size());
          marketCardList = MembershipPassUtils.buildCardViewList(activity, notifyResult);
          multiCondition.completeTask(CONDITION_PASS_DATA);
        }
      };

  public GiftDataManager(Activity activity, IGiftDataCallBack callBack) {
    this.activity = activity;
    this.callBack = callBack;
    passManager = new IPassManagerImpl();
  }

  public void registerQueryListener() {
    LogC.info(TAG, "registerQueryListener");
  }

  public void addPassDataCallback() {
    if (null != passManager) {
      // Replies also go through passDataCallback and complete CONDITION_PASS_DATA, so the gate
      // must already exist.
      passManager.loadPassList(passDataCallback);
    }
  }

  // 删除卡片
  public int deleteCard(String ctsBusinessType, String cardId) {
    // Returns -1 when there is no pass manager; otherwise returns what deleteWhiteCardLegacy
    // returns, called with NO_REPORT_TYPE extra params.
    if (null != passManager) {
      return passManager.deleteWhiteCardLegacy(ctsBusinessType, cardId,
          new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
    }
    return -1;
  }

  public void loadData() {
    LogC.info(TAG, "loadData start");
    // The gate must exist before either query can reply and call completeTask.
    initMultiCondition();
    queryShieldCardState();
    loadMarketData();
  }

  public final void loadMarketData() {
    LogC.info(TAG, "loadMarketData begin");
    // Runs queryPassList on the thread pool under type 10010, so the pass lookup stays off the
    // caller's thread.
    ThreadPoolFactory.executeByType(10010, TAG, "loadMarketData",
        this::queryPassList);
  }

  public final void queryPassList() {
    List<String> passTypeIds = new ArrayList<>();
    // addMarketMemberCard gets false here and returns at once, so the list holds only
    // card_gift_oversea when the support check passes; otherwise an empty list is still passed to
    // loadPassDataByIds.
    if (MembershipJumpUtils.isSupportWalMart()) {
      addMarketMemberCard(false, passTypeIds);
      passTypeIds.add("card_gift_oversea");
    }
    passManager.loadPassDataByIds(passTypeIds, passDataCallback);
  }

  /**
   * 添加会员卡类型
   *
   * @param isDiscovery 为 false 时不添加
   */
  public final void addMarketMemberCard(boolean isDiscovery, List<String> passTypeIds) {
    // With false, nothing is added; with true, card_supermktMember is added only if
    // isGiftCardExist finds a gift card.
    if (!isDiscovery) {
      return;
    }
    boolean isExist = isGiftCardExist(activity);
    LogC.info(TAG, "loadMarketData existGiftCard : " + isExist);
    if (isExist) {
      passTypeIds.add("card_supermktMember");
    }
  }

  public final void initMultiCondition() {
    LogC.info(TAG, "multiCondition begin");
    MultiCondition.Callback callback =
        new MultiCondition.Callback() {
          @Override
          public void onComplete() {
            // cardList is cleared and refilled rather than reassigned, so callBack receives the
            // same list object on every load.
            cardList.clear();
            cardList.addAll(marketCardList);
            LogC.info(TAG, "multiCondition done [marketCardList] size : [" + marketCardList.size()
                + "]");
            callBack.onCardsLoaded(cardList);
          }
        };
    // The gate gets a count of 2 + 1 and a true flag; this class completes the task ids
    // CONDITION_PASS_DATA and CONDITION_SHIELD.
    multiCondition = new MultiCondition(2 + 1, callback, true);
  }

  public final void queryShieldCardState() {
    MembershipJumpUtils.querySupportWalMart(new IShieldMemberCardCallBack() {
      @Override
      public void onShieldStateChanged(boolean isShieldState) {
        // The shield state is only logged; either result completes CONDITION_SHIELD.
        LogC.info(TAG, "queryIsSupportStoreCard result : " + isShieldState);
        multiCondition.completeTask(CONDITION_SHIELD);
      }
    });
  }

  public static boolean isGiftCardExist(Context context) {
    // 优先查询 Pass 表中是否已经存在礼品卡
    if (isGiftCardInDb()) {
      return true;
    }
    // 文件夹只查询一次，之后直接返回 false
    if (UserCenterPreferences.getInstance(context).getBoolean(FLAG_CHECK_GIFT_CARD_IN_DIR, false)) {
      LogC.info(TAG, "isExistGiftCard FLAG_CHECK_GIFT_CARD_IN_DIR is true");
      return false;
    } else {
      // The flag is set before the directory scan, so a scan that returns false is never retried;
      // a gift card added to the pass table later is still found by the first check.
      UserCenterPreferences.getInstance(context).putBoolean(FLAG_CHECK_GIFT_CARD_IN_DIR, true);
      return isGiftCardInDir(context);
    }
  }

  public static boolean isGiftCardInDb() {
    // 这里指定查询的passTypeId
    List<IPassData> passDataList =
        new IPassManagerImpl().listPassData("card_supermktShoppingcard");

    // A null list and an empty list both count as absent; each of the three branches sends its
    // outcome to analytics as well as to the log.
    if (null == passDataList) {
      LogC.e(TAG, "isExistGiftCard isGiftCardInDB false & passDataList == null");
      reportAnalytics("isExistGiftCard isGiftCardInDB false & passDataList == null");
      return false;
    } else if (passDataList.size() == 0) {
      LogC.e(TAG, "isExistGiftCard isGiftCardInDB false & size == 0");
      reportAnalytics("isExistGiftCard isGiftCardInDB false & size == 0");
      return false;
    } else {
      LogC.info(TAG, "isExistGiftCard isGiftCardInDB true & size : " + passDataList.size());
      reportAnalytics("isExistGiftCard isGiftCardInDB true & size : " + passDataList.size());
    }
    return true;
  }

  /**
   * Asks PassFileManager whether the encrypted pass directory holds a pass of the given type, and
   * reports true or false to analytics.
   */
  public static boolean isGiftCardInDir(Context context) {
    // 这里指定查询的serialNumber
    if (PassFileManager.getInstance(context)
        .isExistByPassType("hwpass.ydsh.walmartlcards.walmartlpass.serverno",
            PassUtil.getEncryptDirectory())) {
      LogC.info(TAG, "isExistGiftCard isGiftCardInDir true");
      reportAnalytics("isExistGiftCard isGiftCardInDir true");
      return true;
    }
    LogC.info(TAG, "isExistGiftCard isGiftCardInDir false");
    reportAnalytics("isExistGiftCard isGiftCardInDir false");
    return false;
  }

  public static void reportAnalytics(String info) {
    BaseHianalyticsUtil.reportLogImmediately("key_report_gift_card_mine_and_feature",
        TAG + " : " + info);
  }

  /**
   * Stops the pass updates that addPassDataCallback subscribed to.
   */
  public void deReleaseData() {
    if (null != passManager) {
      passManager.unsubscribePassData(passDataCallback);
    }
  }
}
