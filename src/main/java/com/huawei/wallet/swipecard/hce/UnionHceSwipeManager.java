/*
 * Runs HCE card activation, LUK checks and deactivation on one background thread per card id. Each
 * public request packs its arguments into a List inside a Message and posts it to the
 * HceCardHandler for that aid. getHceCardHandler creates that handler on first use and keeps it in
 * the shared static cardHandlers map. Each handler's looper unpacks the list by position and calls
 * activeCard, checkLuk or deActiveCard. Activation asks UmpsApiProxy whether the card's LUK is
 * available and, on success, enables the swipe HCE service through the BankCardUMPS component,
 * whose result reaches the caller as code 0 or -1.
 */
package com.huawei.wallet.swipecard.hce;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.bankcard.UmpsApiProxy;
import com.huawei.wallet.business.bankcardumps.api.IUMPS;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionHceSwipeManager implements IHceSwipe {
  public static final String LOG_TAG = "UnionHceSwipeManager";

  /**
   * Static, so it is shared by all manager instances and keyed by aid. Each entry owns a started
   * thread, so requests for one aid run in posting order while different aids run on separate
   * threads.
   */
  public static Map<String, HceCardHandler> cardHandlers = new HashMap<>(16);

  /**
   * Every new manager initialises the BankCardUMPS swipe HCE service before any request can be
   * posted through it.
   */
  public UnionHceSwipeManager() {
    ComponentRepository.b().lookup("BankCardUMPS").b(IUMPS.class).initHceSwipeService();
  }

  /**
   * These static forwarders let the nested HceCardHandler call instance methods on the manager it
   * was built with.
   */
  public static boolean needReplenishLuk(UnionHceSwipeManager manager, BaseCardInfo cardInfo) {
    return manager.needReplenishLuk(cardInfo);
  }

  public static boolean applyDefaultCard(UnionHceSwipeManager manager, BaseCardInfo cardInfo) {
    return manager.setDefaultCard(cardInfo);
  }

  public static void runEnableHceService(UnionHceSwipeManager manager, SwipeTransactionResultCallback callback) {
    manager.enableHceService(callback);
  }

  public static void runDisableHceService(UnionHceSwipeManager manager) {
    manager.disableHceService();
  }

  @Override
  public void checkHceCardLuk(final String aid, final CommonCallback callBack) {
    LogC.info("UnionHceSwipeManager", "checkHceCardLuk, callBack==null?" + (null == callBack), false);
    // An empty aid or a null callback drops the request with only a log line, so the caller never
    // hears back in that case.
    if (!TextUtils.isEmpty(aid) && null != callBack) {
      Message msg = Message.obtain();
      msg.what = HceCardHandler.MSG_CHECK_LUK;
      List<Object> objList = new ArrayList<>(2);
      objList.add(0, aid);
      objList.add(1, callBack);
      msg.obj = objList;
      // The handler thread reads this list by position: index 0 is the aid and index 1 is the
      // callback.
      HceCardHandler.postMessage(getHceCardHandler(aid), msg);
    } else {
      LogC.info("UnionHceSwipeManager", "aid is empty", false);
    }
  }

  @Override
  public void activeCardForegroundOpen(final String aid, final int mode,
      final SwipeTransactionResultCallback paramSwipeTransactionResultCallback) {
    LogC.info("UnionHceSwipeManager", "activeCardForegroundOpen", false);
    // The message code alone selects the foreground branch of activeCard, and the aid also chooses
    // which card thread runs it.
    Message msg = Message.obtain();
    msg.what = HceCardHandler.MSG_ACTIVE_FOREGROUND;
    List<Object> objList = new ArrayList<>(2);
    objList.add(0, aid);
    objList.add(1, paramSwipeTransactionResultCallback);
    msg.obj = objList;
    HceCardHandler.postMessage(getHceCardHandler(aid), msg);
  }

  @Override
  public void activeCardVerifyFp(final String aid, final SwipeTransactionResultCallback paramSwipeTransactionResultCallback,
      final VerifyFpResultCallback paramVerifyFpResultCallback) {
    LogC.info("UnionHceSwipeManager", "activeCardVerifyFp", false);
    Message msg = Message.obtain();
    msg.what = HceCardHandler.MSG_ACTIVE_VERIFY_FP;
    // There are three entries because the handler reads index 2 as the fingerprint callback, and
    // only when the code is MSG_ACTIVE_VERIFY_FP.
    List<Object> objList = new ArrayList<>(3);
    objList.add(0, aid);
    objList.add(1, paramSwipeTransactionResultCallback);
    objList.add(2, paramVerifyFpResultCallback);
    msg.obj = objList;
    HceCardHandler.postMessage(getHceCardHandler(aid), msg);
  }

  @Override
  public void deactivateCard() {
    LogC.info("UnionHceSwipeManager", "deactivateCard", false);
    // 取消之前所有任务
    for (Map.Entry<String, HceCardHandler> entry : cardHandlers.entrySet()) {
      HceCardHandler.cleanMessages(entry.getValue());
    }
  }

  public final void disableHceService() {
    LogC.info("UnionHceSwipeManager", "disableHceService", false);
    ComponentRepository.b().lookup("BankCardUMPS").b(IUMPS.class).enableOrDisableSwipeHceService(false, null);
  }

  public final void enableHceService(final SwipeTransactionResultCallback callback) {
    LogC.info("UnionHceSwipeManager", "enableHceService", false);
    // The lambda receives the component's result object and passes it, with the caller's callback,
    // to notifySwipeResult.
    ComponentRepository.b().lookup("BankCardUMPS").b(IUMPS.class)
        .enableOrDisableSwipeHceService(true, (Object paramObject) -> notifySwipeResult(callback, paramObject));
  }

  public static void notifySwipeResult(final SwipeTransactionResultCallback callback, final Object paramObject) {
    SwipeTransactionResult result = new SwipeTransactionResult();
    // Only an Integer equal to 0 counts as success. Null, any other Integer or any other type
    // gives -1; for example, Integer 0 gives 0, while Integer 5 or a String gives -1.
    if (paramObject instanceof Integer && (int) paramObject == 0) {
      result.setResultCode(0);
    } else {
      result.setResultCode(-1);
    }
    // callback must not be null, otherwise this call throws NullPointerException.
    callback.swipeTransactionResult(result);
  }

  public final HceCardHandler getHceCardHandler(final String aid) {
    LogC.info("UnionHceSwipeManager", "getHceCardHandler", false);
    // Lazily creates and starts a thread named after the aid. Later calls with the same aid return
    // the same handler, so its queue keeps its order.
    HceCardHandler childHandler = cardHandlers.get(aid);
    if (null == childHandler) {
      cardHandlers.put(aid, new HceCardHandler(aid, this));
    }
    return cardHandlers.get(aid);
  }

  public final boolean needReplenishLuk(final BaseCardInfo paramAppletInfo) {
    // checkLuk calls this once to decide whether to replenish the LUK, and again afterwards only
    // to log the new state.
    final boolean needReplenishLuk = UmpsApiProxy.getInstance().needReplenishLuk(paramAppletInfo);
    LogC.info("UnionHceSwipeManager", "needReplenishLuk needReplenishLuk=" + needReplenishLuk, false);
    return needReplenishLuk;
  }

  public final boolean setDefaultCard(final BaseCardInfo paramAppletInfo) {
    LogC.info("UnionHceSwipeManager", "setDefaultCard", false);
    // The result is whether UmpsApiProxy reports the card's LUK as available. activeCard treats
    // true as a successful default-card step, and deActiveCard calls this with null and ignores
    // the result.
    boolean success = UmpsApiProxy.getInstance().isLukAvailable(paramAppletInfo);
    LogC.info("UnionHceSwipeManager", "success=" + success, false);
    return success;
  }

  /**
   * A HandlerThread per aid whose Handler executes that card's requests one at a time on the
   * thread's own looper.
   */
  public static class HceCardHandler extends HandlerThread {
    public static final String LOG_TAG = "HceCardHandler";
    /**
     * activeCard also receives MSG_ACTIVE_FOREGROUND or MSG_ACTIVE_VERIFY_FP as its mode, so these
     * codes double as activation modes.
     */
    public static final int MSG_CHECK_LUK = 0;
    public static final int MSG_ACTIVE_FOREGROUND = 1;
    public static final int MSG_ACTIVE_VERIFY_FP = 2;
    public static final int MSG_DEACTIVATE = 3;

    public UnionHceSwipeManager manager;

    public Handler handler;

    public HceCardHandler(final String aid, UnionHceSwipeManager paramUnionHceSwipeManager) {
      super(aid);
      this.manager = paramUnionHceSwipeManager;
      // start() must come before getLooper(), which waits for the running thread to prepare its
      // looper. On a thread that was never started it would return null, leaving the Handler no
      // looper.
      start();
      handler = new Handler(getLooper()) {
        @Override
        public void handleMessage(@NonNull final Message msg) {
          super.handleMessage(msg);
          LogC.info(LOG_TAG, "msg.what=" + msg.what, false);
          // Stays empty when index 0 of the list is not a String.
          String aid = "";
          switch (msg.what) {
            case MSG_CHECK_LUK:
              if (!(msg.obj instanceof List)) {
                return;
              }
              final List<Object> objListCheckLuk = (List<Object>) msg.obj;
              CommonCallback commonCallback = null;
              aid = (String) (objListCheckLuk.get(0) instanceof String ? objListCheckLuk.get(0) : aid);
              commonCallback = (CommonCallback) (objListCheckLuk.get(1) instanceof CommonCallback ? objListCheckLuk.get(1) : commonCallback);
              runCheckLuk(HceCardHandler.this, aid, commonCallback);
              break;
            case MSG_ACTIVE_FOREGROUND:
            case MSG_ACTIVE_VERIFY_FP:
              if (!(msg.obj instanceof List)) {
                return;
              }
              final List<Object> objListActive = (List<Object>) msg.obj;
              // A list with fewer than two entries is ignored and no callback fires.
              if (objListActive.size() >= 2) {
                SwipeTransactionResultCallback swipeCallback = null;
                VerifyFpResultCallback verifyCallback = null;
                aid = (String) (objListActive.get(0) instanceof String ? objListActive.get(0) : aid);
                swipeCallback =
                    (SwipeTransactionResultCallback) (objListActive.get(1) instanceof SwipeTransactionResultCallback ? objListActive.get(1) : swipeCallback);
                // Index 2 is read only for MSG_ACTIVE_VERIFY_FP, where activeCardVerifyFp supplies
                // three entries; on the foreground path verifyCallback stays null.
                verifyCallback =
                    (VerifyFpResultCallback) (msg.what == MSG_ACTIVE_VERIFY_FP && objListActive.get(2) instanceof VerifyFpResultCallback ? objListActive.get(2)
                        : verifyCallback);
                runActiveCard(HceCardHandler.this, aid, msg.what, swipeCallback, verifyCallback);
              }
              break;
            // Queued by removeQueuedMessages after that card's queue has been cleared.
            case MSG_DEACTIVATE:
              runDeactivateCard(HceCardHandler.this);
              break;
            default:
              break;
          }
        }
      };
    }

    public static void postMessage(HceCardHandler cardHandler, Message msg) {
      cardHandler.enqueueMessage(msg);
    }

    public static void cleanMessages(HceCardHandler cardHandler) {
      cardHandler.removeQueuedMessages();
    }

    public static void runCheckLuk(HceCardHandler cardHandler, String content, CommonCallback commonCallback) {
      cardHandler.checkLuk(content, commonCallback);
    }

    public static void runActiveCard(HceCardHandler cardHandler, String aid, int mode, SwipeTransactionResultCallback transCallback,
        VerifyFpResultCallback fpCallback) {
      cardHandler.activeCard(aid, mode, transCallback, fpCallback);
    }

    public static void runDeactivateCard(HceCardHandler cardHandler) {
      cardHandler.deActiveCard();
    }

    /**
     * Both this and notifyLukRefreshed report 0, so the callback value does not show whether
     * replenishment took place.
     */
    public static void notifyLukNotNeeded(CommonCallback commonCallback) {
      commonCallback.callback(0);
    }

    public static void notifyLukRefreshed(CommonCallback commonCallback) {
      commonCallback.callback(0);
    }

    public final void activeCard(final String paramString, final int paramInt,
        final SwipeTransactionResultCallback paramSwipeTransactionResultCallback, final VerifyFpResultCallback paramVerifyFpResultCallback) {
      LogC.info("HceCardHandler", "activeCard", false);
      // The aid is used as the wallet id to look up the card.
      BaseCardInfo cardInfo =
          WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext()).queryCardByWalletId(paramString);
      boolean success = false;
      if (MSG_ACTIVE_VERIFY_FP == paramInt) {
        // In fingerprint mode, if fingerprint pay is not enabled for the current user, the &&
        // short-circuits: the LUK check is skipped and success stays false.
        boolean canPayByFP = FingerInfoController.canPayByFingerPrintMode(AccountManager.getInstance().getUserId2(), true);
        LogC.info("HceCardHandler", "payByFingerPrint = " + canPayByFP, false);
        success = canPayByFP && applyDefaultCard(this.manager, cardInfo);
      } else {
        // 普通模式
        success = applyDefaultCard(this.manager, cardInfo);
      }
      LogC.info("UnionHceSwipeManager", "success = " + success, false);
      // On failure a marker text is stored as the swipe card id and HCE is not enabled. On success
      // the HCE service is enabled and its 0 or -1 result goes to the swipe callback.
      if (!success) {
        QuickSwipeUtil.getInstance().setSwipeCardId("HCE set default card failed");
      } else {
        runEnableHceService(this.manager, paramSwipeTransactionResultCallback);
      }
      // Whatever the outcome, SwipeTransactionManager receives the success flag, together with the
      // aid in foreground mode or the fingerprint callback in verify mode.
      if (MSG_ACTIVE_FOREGROUND == paramInt) {
        SwipeTransactionManager.getInstance(BaseCommonContext.getContext()).activeHceCardForegroundOpen(success, paramString);
      } else if (MSG_ACTIVE_VERIFY_FP == paramInt) {
        SwipeTransactionManager.getInstance(BaseCommonContext.getContext()).activeHceCardVerifyFp(success, paramVerifyFpResultCallback);
      } else {
        LogC.warn("UnionHceSwipeManager", "activeCard: ");
      }
    }

    public final void checkLuk(final String aid, final CommonCallback commonCallback) {
      LogC.info("HceCardHandler", "checkHceCardLuk, callBack==null?" + (null == commonCallback), false);
      BaseCardInfo cardInfo =
          WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext()).queryCardByWalletId(aid);
      boolean needTime = needReplenishLuk(this.manager, cardInfo);
      // Replenishment runs synchronously on this card thread, so the callback is posted to the UI
      // thread only after it completes, in either branch.
      if (!needTime) {
        UIUtil.runOnUiThread(() -> notifyLukNotNeeded(commonCallback));
      } else {
        LogC.info("HceCardHandler", "refreshLuk result=" + UmpsApiProxy.getInstance().replenishLuk(cardInfo)
            + " ;needReplenishLuk=" + needReplenishLuk(this.manager, cardInfo), false);
        UIUtil.runOnUiThread(() -> notifyLukRefreshed(commonCallback));
      }
    }

    /**
     * Called from the caller's thread. A request that is already running on this card thread is
     * not interrupted, so deactivation runs after it finishes.
     */
    public final void removeQueuedMessages() {
      LogC.info("UnionHceSwipeManager", "cleanMessage", false);
      // 移除该Runnable在mqueue中的其它任务
      handler.removeCallbacksAndMessages(null);
      // 添加一条清理的任务
      handler.sendEmptyMessage(MSG_DEACTIVATE);
    }

    public final void deActiveCard() {
      LogC.info("HceCardHandler", "deActiveCard", false);
      // The HCE service is disabled whatever the null-card applyDefaultCard call returns.
      applyDefaultCard(this.manager, null);
      runDisableHceService(this.manager);
    }

    public final void enqueueMessage(Message msg) {
      LogC.info("UnionHceSwipeManager", "sendMessageDelay", false);
      handler.sendMessage(msg);
    }
  }
}
