package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.ParseConsumeHciInfoTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorManager;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SwipeCardEventManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionLockCardFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.CardfaceAdCallback;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.nfc.carrera.ui.swipe.manager.TransportationCardSwipeManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendNoCardManager;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeCampaignsBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.pass.PassCardSwipUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.CardCategoryUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener,
        WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr,
        SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener,
        LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    /**
     * This is static and shared by every instance, and it is passed into each failure display.
     */
    public static volatile boolean sSwipeFailFlag;
    public static final int REQUEST_CODE_SWIPE = 14;
    public boolean currentCardFlag;
    public TextView hintTextView;
    public int launchMode;
    public StewardServiceInfo stewardServiceInfo;
    public SwipeResultUtil.TipsCallback tipsCallback;
    public String priorityCardKey;
    public TransportationCardSwipeManager transportationCardSwipeManager;
    public PopupWindow tipsPopupWindow;
    public LinearLayout timeoutLayout;
    public String passSwipeResult;
    public CardfaceAdCallback cardfaceAdCallback;
    public SwipeListController swipeListController;
    public WaitingTransactionFragment waitingTransactionFragment;
    public TransactionLockCardFragment transactionLockCardFragment;
    public SwipeCardRecommendNoCardManager recommendNoCardManager;
    public CardInfoManagerApi cardInfoManagerApi;
    public boolean isPrepared = false;
    public final List<CardListItem> cardList = new ArrayList<>();
    public volatile LanguageChangeReceiver languageChangeReceiver = null;
    public volatile boolean isScanPayMode = false;
    public SwipeVariable swipeVariable = new SwipeVariable();
    public boolean isIntelligentAssistant = false;
    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);
    public List<CardListItem> limitSwipeCards = new ArrayList<>();
    public boolean inputPasswordSuccess = false;
    public boolean showTips = true;
    public String targetPassId = "";
    public boolean hasSwipeResult = false;
    /**
     * The weak reference keeps a pending card query from holding this activity.
     */
    public MyQueryPayableCardCallback queryPayableCardCallback = new MyQueryPayableCardCallback(new WeakReference<>(this));
    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    /**
     * Returns true only for a group 4 card on event 1001 while the card list is collapsed. When
     * auth verification is needed, the result depends on whether the password was entered.
     * handleAccessCard runs before that decision either way.
     */
    public final boolean checkNeedAccessCardJump(MessageEvent event, CardListItem item) {
        if (item.getCardGroup() == 4 && event.getCode() == 1001 && !swipeListController.isCardListExpand()) {
            Context mContext = this.mContext;
            boolean isNeedAuthVerify = AccessAndWhiteCardAuthUtil.isNeedAuthVerify(mContext,
                    WalletTaManager.getInstance(mContext).getCardInfoByAid(item.getAid()));
            SwipeResultUtil.handleAccessCard(this, item);
            logInfo("checkNeedAccessCardJump:isNeedAuthVerifty = " + isNeedAuthVerify + " && inputPasswordSuccess =  "
                    + inputPasswordSuccess);
            return isNeedAuthVerify ? inputPasswordSuccess : true;
        }
        logInfo("checkNeedAccessCardJump, isCardListExpand = " + swipeListController.isCardListExpand());
        return false;
    }

    /**
     * The entrance is hidden only when the waiting fragment is attached. The argument is used only
     * for logging.
     */
    public void hideCardInfoEntrance(String s) {
        Fragment fragment = this.waitingTransactionFragment;
        if (fragment != null && fragment.isAdded()) {
            this.waitingTransactionFragment.hideCardInfoEntrance();
            logInfo("hideCardInfoEntrance, entrance won't show, " + s);
        } else {
            logInfo("hideCardInfoEntrance, fragment hasn't added ");
        }
    }

    /**
     * The reload needs three things: the stored flag (default false), a granted permission, and
     * the swipe variable check. It then runs at most once, when the TA list holds a card of type 6
     * and status 2. An empty or null list ends the method.
     */
    public final void checkLoadPassData() {
        boolean needLoadPassData = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
                .getBoolean("need_load_pass_data_at_finish_swipe", false);
        boolean hasPermission = WalletPermissionsUtil.isPermissionGranted();
        if (needLoadPassData && hasPermission && SwipeCardUtils.isNeedLoadPassData(swipeVariable)) {
            ArrayList<TACardInfo> list = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext())
                    .getCardList();
            if (ListUtils.isEmpty(list)) {
                return;
            }
            Iterator<TACardInfo> iterator = list.iterator();
            BaseCardInfo info;
            // Reload only if a card of type 6 with status 2 is present
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                info = (TACardInfo) iterator.next();
            } while (info.getCardType() != 6 || info.getCardStatus() != 2);
            loadCardData(false, null);
        }
    }

    /**
     * Result code 0 runs the success or pass-check path, and 2 on a group 20 card goes to the
     * special handler. Every other code is a failure. The early returns (swipe disabled, epidemic
     * issuer, intercepted, password dialog, eID failure) skip finishAfterSwipe at the bottom.
     */
    public final void processSwipeResult(int i, byte[] aidBytes, byte[] hciBytes) {
        prepareResultCard(getCurrentCard());
        if (CommonUtil.isSwipeDisabled()) {
            WaitingTransactionFragment waitingFragment = this.waitingTransactionFragment;
            if (waitingFragment != null) {
                waitingFragment.resetWaitingView();
            }
            return;
        }
        // This is set only after the swipe disabled check, so a disabled swipe never counts as a
        // result.
        hasSwipeResult = true;
        List<CardListItem> limitCards = this.limitSwipeCards;
        if (limitCards != null && limitCards.size() > 0) {
            LimitSwipeCardManager.getInstance(this).saveLimitCards(this.limitSwipeCards);
        }
        boolean needShowPwdDialog = WalletTaManager.getInstance(mContext).isNeedShowPwdDialog();
        CardListItem card = findSwipedCard(aidBytes);
        // Cards of this issuer end handling silently. Limit cards are already saved by this point,
        // but no UI change or report follows.
        if (card != null && TextUtils.equals(card.getIssuerId(), "issuer_id_epidemic")) {
            return;
        }
        if (interceptSwipeResult(card, i, needShowPwdDialog)) {
            this.waitingTransactionFragment.restartWaiting();
            PopupWindow popupWindow = this.tipsPopupWindow;
            // Cached config is queried again unless a tips popup is showing that cannot be
            // dismissed by an outside touch.
            if (popupWindow == null || !popupWindow.isShowing() || this.tipsPopupWindow.isOutsideTouchable()) {
                queryConfigInfoByCache();
            }
            return;
        }
        WaitingTransactionFragment waitingFragment = this.waitingTransactionFragment;
        if (waitingFragment != null) {
            waitingFragment.setWaveRunning(false);
        }
        SwipeStepTimeUtil.setSwipeResultTime(System.currentTimeMillis());
        showTips = false;
        SwipeResultUtil.dismissPopupWindow(this.tipsPopupWindow, uiHandler);
        SwipeResultUtil.setTipsShowing(false);
        logInfo("swipeResult, resultCode: " + i + ", payform is :nfc isNeedShowPwdDialog" + needShowPwdDialog);
        swipeListController.setCardListVisibility(8);
        // The flag is cleared before the dialog is shown, so a second result with code 2 does not
        // open it again. This path returns before the emulation is disabled and before any report
        // is sent.
        if (card != null && i == 2 && needShowPwdDialog) {
            WalletTaManager.getInstance(mContext).setNeedShowPwdDialog(false);
            WalletTaManager.getInstance(mContext).clearPwdState();
            swipeListController.collapseCardList();
            showPayPassConfirmDialog(card.getCardGroup());
            return;
        }
        Fragment addedFragment = this.waitingTransactionFragment;
        if (addedFragment != null && addedFragment.isAdded()) {
            this.waitingTransactionFragment.setSwipeFinished(true);
        }
        hideCardInfoEntrance("processSwipeResult swipe has result");
        updateResultState(i);
        BaseHianalyticsUtil.reportSwipeLog("swipe_tag", 2, "swipe done close transaction and disable card emulation");
        swipeListController.disableCardEmulation();
        SwipeEventReportUtil.getInstance(mContext).reportSwipeDone();
        String logMessage = "SwipeActivity swipeResult, resultCode: " + i;
        SwipeLogicManager.getInstance(getApplicationContext()).onSwipeDone("nfc");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int finishDelay = getFinishDelayTime();
        RFConfChangeManager.getInstance(mContext).restoreConfig();
        ReportForSwipeResultBean bean = new ReportForSwipeResultBean();
        bean.setLaunchMode(launchMode);
        bean.setTime("" + System.currentTimeMillis());
        bean.setResultCode("" + i);
        String cardGroupStr;
        if (card != null) {
            String name = card.getName();
            String issuerId = card.getIssuerId();
            cardGroupStr = "" + card.getCardGroup();
            String stringExtra = new SafeIntent(getIntent()).getStringExtra("jump_src");
            if (!TextUtils.isEmpty(stringExtra) && "card_detail".equals(stringExtra)) {
                // The bean already holds the earlier launch mode, so this value is seen only by
                // later reads of the field.
                launchMode = 5;
            }
            bean.setCardName(name);
            bean.setIssuerId(issuerId);
            bean.setCardGroup(cardGroupStr);
        } else {
            cardGroupStr = "";
        }
        SwipeVariableUtil.setSwipeReportFlag(swipeReportFlag);
        if (i == 0) {
            if (!checkEidAuth(cardGroupStr)) {
                SwipeDoneReceiver.setSwipeAid("");
                showFailFragment(fragments, card);
                reportSwipeFail("eID swipe authentication fail.", card);
                showSwipeFailResult(card, null, "eID swipe authentication fail.", sSwipeFailFlag);
                bean.setResult(new StringBuilder().append("swipe_fail:").append("eID swipe authentication fail.").toString());
                HiServerUtil.reportSwipeResult(mContext, bean);
                BaseHianalyticsUtil.reportSwipeLog("swipe_tag", 2, logMessage);
                logInfo("send finish Handler");
                // The eID failure path schedules its own finish and returns, so finishAfterSwipe
                // is not called for it.
                sendFinishMessage(finishDelay);
                SwipeEventReportUtil.getInstance(mContext)
                        .reportSwipeEvent(card, 5, "swipe card result", 1001,
                        new StringBuilder().append("swipe_fail:").append("eID swipe authentication fail.").toString(),
                        "wallet_swipe_card");
                reportSwipeResult(card, 2);
                return;
            }
            // The pass check result is stored in the field before it is compared. Only the two
            // named failure strings take the failure branch, so any other value counts as success.
            if (!"swipecard_byd_fail".equals(this.passSwipeResult = PassCardSwipUtils.checkPassSwipeResult(mContext, aidBytes, hciBytes))
                    && !"swipecard_other_fail".equals(this.passSwipeResult)) {
                int cardGroup;
                if (card != null) {
                    cardGroup = card.getCardGroup();
                } else {
                    // -1 stands for no swiped card and matches none of the group checks below.
                    cardGroup = -1;
                }
                reportPassSwipeResult(card, hciBytes, aidBytes, 0);
                SuppressorManager.recordSwipe(card.getAid(), swipeListController.getSwipeMode(), card.isDefault());
                handleSwipeSuccess(cardGroup);
                if (cardGroup == 20) {
                    handleSpecialCardResult(i, aidBytes, hciBytes, card);
                } else if (!SwipeResultUtil.isStandardResult(this, card)) {
                    showDoneFragment(fragments, cardGroup, aidBytes);
                    showSuccessCard(card);
                } else if (!AccountComonUtil.isSpecialAccount() && cardGroup == 1 || cardGroup != 1 && cardGroup != 2) {
                    logInfo("is other Card startAnim()");
                    startResultAnim(null, false);
                }
                // This is read again after the success UI and animation are started. The other
                // branches keep the value read before the config restore.
                finishDelay = getFinishDelayTime();
                SwipeEventReportUtil.getInstance(mContext).reportSwipeSuccess();
                swipeReportFlag.setSwipeSuccess(true);
                // HCI parsing runs on a worker thread. The parsed info goes back to the UI thread
                // through the listener, while consume reporting and handling stay on the worker
                // thread. The listener captures the transaction done fragment that exists when the
                // task starts.
                ThreadPoolFactory.execute(10010, "SwipeActivity", "ParseConsumeHciInfoTask", new WalletRunnable() {
                    @Override
                    public void run() {
                        SwipeActivity activity;
                        ParseHciDataFinishListener listener = (activity = SwipeActivity.this).new ParseHciDataFinishListener(activity.getApplicationContext(),
                                SwipeActivity.getTransactionDoneFragment(SwipeActivity.this), card);
                        ConsumeHciInfo info = new ParseConsumeHciInfoTask(SwipeActivity.this.getApplicationContext())
                                .parse(aidBytes, hciBytes);
                        SwipeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SwipeActivity.staticLogInfo(SwipeActivity.this, "parseDataFinish");
                                ParseHciDataFinishListener finishListener = listener;
                                if (finishListener != null) {
                                    finishListener.onParseFinish(info);
                                }
                            }
                        });
                        SwipeActivity.reportConsumeInfo(SwipeActivity.this, info, card.getCardGroup(), card.getIssuerId(),
                                card.getAid(), card.getProductId());
                        SwipeActivity.handleConsumeInfo(SwipeActivity.this, info, card);
                    }
                });
                if (IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(BaseCommonContext.getAppContext())) {
                    SwipeEventReportUtil.getInstance(mContext).reportIntelligentSwitch(mContext, card);
                }
                bean.setResult("swipe_success");
                HiServerUtil.reportSwipeResult(mContext, bean);
                recordSwipedCard(card);
                updateSwipeRecord(card);
                SwipeEventReportUtil.getInstance(mContext).reportSwipeEvent(card, 5, "swipe card result", 0, "swipe_success",
                        "wallet_swipe_card");
                reportSwipeResult(card, 0);
            } else {
                logInfo("checkWhiteCardSwipeDoneResult: swipe_fail.");
                reportPassSwipeResult(card, hciBytes, aidBytes, 1);
                showFailFragment(fragments, card);
                reportSwipeFail("white access swipe fail.", card);
                showSwipeFailResult(card, null, "white access swipe fail.", sSwipeFailFlag);
                bean.setResult(new StringBuilder().append("swipe_fail:").append("white access swipe fail.").toString());
                HiServerUtil.reportSwipeResult(mContext, bean);
                SwipeEventReportUtil.getInstance(mContext)
                        .reportSwipeEvent(card, 5, "swipe card result", 1002,
                        new StringBuilder().append("swipe_fail:").append("white access swipe fail.").toString(),
                        "wallet_swipe_card");
                reportSwipeResult(card, 2);
            }
        } else if (2 == i && card != null && card.getCardGroup() == 20) {
            handleSpecialCardResult(i, aidBytes, hciBytes, card);
        } else {
            handleSwipeFail(i, fragments, card, bean, logMessage, finishDelay);
        }
        finishAfterSwipe(finishDelay, logMessage);
    }

    public final void showTimeOutUI() {
        View view = hintTextView;
        // 8 and 0 are View.GONE and View.VISIBLE.
        if (view != null && view.getVisibility() != 8) {
            hintTextView.setVisibility(8);
        }
        if (timeoutLayout != null) {
            logInfo("showTimeOutUI: enter");
            // The layout is shown only when it is not already visible, intelligent switching is
            // on, and the launch came from a field-on event. Every other case hides it, so a
            // second call on a visible layout hides it.
            if (timeoutLayout.getVisibility() != 0
                    && IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(BaseCommonContext.getAppContext())
                    && swipeVariable.isFromFieldOn()) {
                timeoutLayout.setVisibility(0);
            } else {
                timeoutLayout.setVisibility(8);
            }
        }
    }

    /**
     * This swaps rather than rotates. The first card of group 9 moves to index 0, and the previous
     * first card takes its old place. Only the first match moves. The list is left unchanged when
     * the key is empty or no card matches.
     */
    public final void moveTargetCardToFront(List<CardListItem> list) {
        if (!TextUtils.isEmpty(priorityCardKey)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCardGroup() == 9) {
                    Collections.swap(list, i, 0);
                    return;
                }
            }
            return;
        }
    }

    public final void setupAiUpload() {
        // Both preferences must be true, and each defaults to false.
        if (UserCenterPreferences.getInstance(mContext).getBoolean("pay_ai_upload_enable", false)
                && UserCenterPreferences.getInstance(mContext).getBoolean("first_open_ai_up", false)) {
            SwipeEventReportUtil.getInstance(mContext).setAiUploadEnable(true);
        } else {
            SwipeEventReportUtil.getInstance(mContext).setAiUploadEnable(false);
        }
        SwipeCardEventManager.getInstance(getApplicationContext()).register(this, swipeVariable.isFromPayButton());
    }

    /**
     * When a callback is given, it gets 0 at once and no query is issued. Otherwise the flag
     * decides whether the query result comes back through the weakly held callback or is dropped.
     */
    public final void refreshPayableCards(CallBack back, boolean z) {
        prepareCardQuery();
        if (back != null) {
            back.onResult(0);
        } else {
            cardInfoManagerApi.queryPayableCards(z ? queryPayableCardCallback : null);
        }
    }

    public final void getAndPostSwipeEntry(ConsumeHciInfo info, CardListItem item) {
        LogC.info("SwipeActivity",
                " getAndPostSwipeEntry getAndPost: "
                        + Router.getInstance(getApplicationContext()).getAndPostSwipeEntry(this, info, "", item));
    }

    /**
     * True means suppress tips. Tips show only when they are enabled, steward info is present, no
     * swipe dialog is open, and elder mode is off. Disabled tips also drop any pending message 30.
     */
    public final boolean showTipsFilter() {
        if (!showTips) {
            if (uiHandler.hasMessages(30)) {
                uiHandler.removeMessages(30);
            }
            logWarn(" mShowTips :" + showTips);
            return true;
        }
        if (stewardServiceInfo != null && !SwipeDialogUtil.isShowing()) {
            if (ElderModeUtil.isElderMode()) {
                logWarn("showTipsFilter isElderMode, not show tips");
                return true;
            }
            return false;
        }
        logWarn("SwipeDialogUtil.isShowing:" + SwipeDialogUtil.isShowing());
        return true;
    }

    /**
     * Callers may be off the UI thread, so view updates are posted to it.
     */
    public void updateServiceCardsOnUi(List<BaseServiceCardBean> list, SwipeCampaignsBean bean, int i) {
        SwipeActivity activity = this;
        runOnUiThread((WalletRunnable) () -> activity.updateServiceCards(bean, list, i));
    }

    /**
     * Only shortcut and ride launches are filtered. Category 0 empties the card list. When the
     * swipe card group is 20, both sides are forced to 20, so every card matches. Category 4 also
     * accepts cards of category 5. The card list is cleared when nothing matches and is left as it
     * is otherwise.
     */
    public final void filterCardListByCategory() {
        if (swipeVariable.isFromShortcut() || swipeVariable.isFromMainActivityRide()) {
            int category = CardCategoryUtil.getCategoryByPassGroup(swipeVariable.getCardGroup(), swipeVariable.getPassGroup());
            if (swipeVariable.getCardGroup() == 20) {
                category = 20;
            }
            if (category == 0) {
                logInfo("unknown card category");
                cardList.clear();
                return;
            }
            List list = new ArrayList<>();
            for (CardListItem item : cardList) {
                int itemCategory = CardCategoryUtil.getCategoryByIssuer(item.getCardGroup(), item.getIssuerId());
                if (swipeVariable.getCardGroup() == 20) {
                    itemCategory = 20;
                }
                if (category == itemCategory) {
                    list.add(item);
                }
                if (category == 4 && itemCategory == 5) {
                    list.add(item);
                }
            }
            if (ListUtils.isEmpty(list)) {
                cardList.clear();
            }
        }
    }

    /**
     * Returns null when the waiting fragment has not been created.
     */
    public ViewGroup getDiscountView2() {
        WaitingTransactionFragment fragment = this.waitingTransactionFragment;
        if (fragment == null) {
            logInfo("initAndGetDiscountView is null ");
            return null;
        }
        return fragment.initAndGetDiscountView();
    }

    /**
     * Messages must be Strings, and any other type throws ClassCastException.
     */
    public final void acceptMessage(Object o) {
        processMessage((String) o);
    }

    public void queryConfigInfoByCache() {
        if (swipeListController == null) {
            logWarn("queryConfigInfoByCache, swipeListController is null!");
            return;
        }
        CardListItem item = getCurrentCard();
        if (item == null) {
            SwipeCardRecommendNoCardManager manager = this.recommendNoCardManager;
            // A placeholder item of group 50 is used only when there is no current card, a
            // recommend card exists, and the card list is empty.
            if (manager == null || !manager.hasRecommendCard() || cardList.size() > 0) {
                logWarn("queryConfigInfoByCache, current card is null and no RecommendCard");
                return;
            }
            item = new CardListItem();
            item.setCardGroup(50);
            logInfo("queryConfigInfoByCache, current card only RecommendCard");
        }
        // Callbacks are created on the calling thread before the background query uses them.
        if (tipsCallback == null) {
            initTipsCallback();
        }
        if (cardfaceAdCallback == null) {
            initCardfaceAdCallback();
        }
        // Delay the query by one second when called shortly after the reference time
        long delay = System.currentTimeMillis() - LogC.launchTime < 3000L ? 1000L : 0L;
        SwipeActivity activity = this;
        CardListItem targetCard = item;
        ThreadPoolFactory.executeDelayed(delay, 10020, "SwipeActivity", "queryConfigInfoByCache",
                () -> activity.queryConfigInfoInBackground(targetCard));
    }

    public void updateCardIcons(List<CardIconBean> list, int i) {
        SwipeActivity activity = this;
        runOnUiThread((WalletRunnable) () -> activity.showCardIcons(list, i));
    }

    /**
     * Returns null until the list controller exists.
     */
    @Nullable
    public CardListItem getCurrentCard() {
        SwipeListController controller = this.swipeListController;
        return controller == null ? null : controller.getCurrentCard(currentCardFlag);
    }

    public final void checkShowCardList() {
        SwipeListController controller = this.swipeListController;
        if (controller != null && controller.isCardListReady() && this.swipeListController.isNeedShowCardList()) {
            logInfo("checkShowCardList launchMode: " + launchMode);
            this.swipeListController.showCardList();
        }
    }

    public final void initLaunchInfo() {
        // Intent extras are read only on the first setup, while no controller exists. Member
        // display init and the card list init run on every call.
        if (swipeListController == null) {
            SafeIntent intent = new SafeIntent(getIntent());
            BaseHianalyticsUtil.reportSwipeLog("swipe_tag", 2, "swipe activity start type :" + swipeVariable.getJumpFromSrc());
            launchMode = SwipeEventReportUtil.getInstance(mContext)
                    .getLaunchMode(this, isScanPayMode, swipeVariable.getJumpFromSrc(), intent);
            String targetAid = SecureCommonUtil.getStringExtra(intent, "target_transaction_card_aid");
            targetPassId = SecureCommonUtil.getStringExtra(intent, "target_transaction_card_passId");
            String passGroup = SecureCommonUtil.getStringExtra(intent, "pass_group");
            isIntelligentAssistant = SecureCommonUtil.getBooleanExtra(intent, "is_intelligent_assistant", false);
            initSwipeData(intent, swipeVariable.getJumpFromSrc(), targetAid, "", passGroup);
        }
        MemberDisplayManager.getInstance().init(getIntent(), swipeListController);
        initCardList();
        logInfo("is ScanPayMode is:  " + isScanPayMode);
    }

    public void notifyTransportationItem(CardListItem item) {
        TransportationCardSwipeManager manager = this.transportationCardSwipeManager;
        if (manager != null) {
            manager.notifyItem(item);
        }
    }

    /**
     * The lock dialog is posted only for a locked issuer, but the lock fragment is shown either
     * way. Its text comes from the "lockCard_" key plus the AID and defaults to empty. One
     * fragment instance is reused across calls.
     */
    public void showTransactionLockCardTips(String s) {
        CardListItem item = getCurrentCard();
        if (item == null) {
            logInfo("currentCard is empty");
            return;
        }
        if (SwipeCardUtils.isCardLocked(mContext, item.issuerId)) {
            logInfo("showLockCardDialog currentCard aid = " + s + " is locked");
            SwipeActivity activity = this;
            UIUtil.postToMainThread(() -> activity.showLockCardDialog(s, item));
        }
        logInfo("showTransactionLockCardTips currentCard aid = " + s + " is locked");
        String lockInfo = NFCPreferences.getInstance(this).getString("lockCard_" + s, "");
        if (transactionLockCardFragment == null) {
            transactionLockCardFragment = new TransactionLockCardFragment();
        }
        transactionLockCardFragment.setLockCardInfo(lockInfo);
        showFragment(getSupportFragmentManager().getFragments(), transactionLockCardFragment, "transaction_lock_card");
    }
}
