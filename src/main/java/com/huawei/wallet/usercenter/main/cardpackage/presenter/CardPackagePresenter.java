/*
 * Drives two independent loads for the card package screen. The recent-pass load sets an initial
 * hasRecentTab from the pass status, the child-account rule and the extend-service switch, then
 * registers for pass callbacks. onPassDataLoaded then shows or hides the tab on the UI thread, but
 * only when that state changes. The to-be-added load checks device, card-support and feature
 * gates, then on a pool thread asks WalletCloneAddCardsUtils for unadded cards through a weakly
 * referencing callback. The results are sorted, cut to at most three view beans, passed through
 * HuaweiCardUtil and posted to the main handler, where cardList and toBeAddedCount are stored and
 * the view is told to refresh. onDestroy unregisters the pass callback and drops pending
 * main-thread posts.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.clone.ui.GoToCloneTipsPageCallBack;
import com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.mine.cardmanager.DeviceCardManagerActivity;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPackagePresenter implements CardPackageContract.CardPackagePresenter, IPassDataCallback {

    public static final String TAG = "CARD_PACKAGE_" + CardPackagePresenter.class.getSimpleName();
    public static final int MAX_CARDS = 3;
    public CardPackageActivity activity;
    public CardPackageContract.CardPackageView view;
    public IPassManager passManager;
    /**
     * Bound to the main looper so that setCards, posted from onCardsLoaded, touches the view on
     * the main thread; onDestroy removes anything still queued here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last known recent-tab state; onPassDataLoaded compares against it so the view is told to
     * show or hide the tab only when the state changes.
     */
    public boolean hasRecentTab = false;
    /**
     * Set through setLoading, and cleared on the early exits of the to-be-added load and in
     * onCardsLoaded; the finishing-activity exit in onToBeAddedCardsLoaded leaves it as it is.
     */
    public boolean loading = false;
    /**
     * Null until the first setCards; it holds at most three beans, so its size can differ from
     * toBeAddedCount.
     */
    public List<CardViewBean> cardList;

    /* Strong reference to the callback handed to WalletCloneAddCardsUtils */
    public GoToCloneTipsPageCallBack tipsPageCallBack;
    /**
     * The sizeLimit delivered with the unadded cards, stored as given rather than counted from
     * cardList.
     */
    public int toBeAddedCount;

    /**
     * Links the view to this presenter before start(), which only logs; no data is loaded until
     * loadRecentData or loadToBeAddedCards is called.
     */
    public CardPackagePresenter(CardPackageActivity activity, CardPackageContract.CardPackageView view) {
        this.activity = activity;
        this.view = view;

        passManager = new IPassManagerImpl();

        this.view.setPresenter(this);
        this.start();
    }

    @Override
    public void loadRecentData() {
        LogC.infoWithFlag(TAG, "loadRecentData", false);

        // Seeds hasRecentTab from the current state without touching the view, and all three
        // conditions must hold for it to be true; the registration below lets onPassDataLoaded
        // correct it later.
        if (passManager.checkPassStatus("") > 0 &&
            isRecentTabAllowed() &&
            (ExtendServiceUtil.getInstance(activity).isExtendServiceOpen())) {
            hasRecentTab = true;
        } else {
            hasRecentTab = false;
        }

        passManager.registerPassCallback(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops onPassDataLoaded from reaching a destroyed screen.
        if (passManager != null) {
            passManager.unregisterPassCallback(this);
            WalletCloneAddCardsUtils.clearMultiCondition();
        }
        // Releases the callback; because CardPackTipsPageCallBack refers to this presenter only
        // weakly, a clone result that arrives after the presenter is collected is ignored.
        tipsPageCallBack = null;
        // Discards a pending setCards post so the view is not refreshed after destruction.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestPermissionsThenSync() {
        // Without a network, the user sees a message and no permission request is made.
        if (!NetworkUtil.isNetworkConnected(this.activity)) {
            SecureKeyboardUtil.showMessage(this.activity, this.activity.getResources().getString(R.string.no_network));
            return;
        }
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(TAG, "onClick onRequestPermissionsSuccess", false);
                // The jump is posted 50 ms later on a Handler for the calling thread's looper,
                // instead of running inside the permission callback.
                new Handler().postDelayed(CardPackagePresenter.this::jumpToAddCardsSync, 50L);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "onClick onRequestPermissionsFail", false);
            }
        }, null);
    }

    @Override
    public void loadToBeAddedCards() {
        LogC.infoWithFlag(TAG, "loadToBeAddedCard", false);
        if (!CommonUtil.isDeviceUnsupported()) {
            LogC.errorWithFlagRaw(TAG, "loadToBeAddedCard phone is noPay & return.", false);
            loading = false;
            return;
        }
        // Gives up only when none of the five card kinds is supported or shown; a single supported
        // kind is enough to continue.
        if (!SupportConditionManage.getInstance()
                                   .isBankCardSupported(activity.getApplicationContext())
            && !SupportConditionManage.getInstance()
                                      .isTrafficCardShown(activity.getApplicationContext())
            && !SupportConditionManage.getInstance()
                                      .isKeysSupportedWithAccess(activity.getApplicationContext())
            && !SupportConditionManage.getInstance()
                                      .isAccessCardSupported(activity.getApplicationContext())
            && !SupportConditionManage.getInstance()
                                      .isEidCardShown(activity.getApplicationContext())) {
            LogC.errorWithFlagRaw(TAG, "loadToBeAddedCard not support.", false);
            loading = false;
            return;
        }
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.errorWithFlagRaw(TAG, "loadToBeAddedCard account is child.", false);
            loading = false;
            return;
        }
        // fetchNotAddedCards runs off the calling thread, and its result comes back through
        // CardPackTipsPageCallBack.
        ThreadPoolFactory.executeByType(10010, TAG, "loadToBeAddedCard", () ->fetchNotAddedCards());
    }

    @Override
    public void setLoading(boolean flag) {
        this.loading = flag;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public void jumpToMineSetting() {
        LogC.infoWithFlag(TAG, "jumpToConvinceSettingActivity", false);
        // A network-error toast or a tourist login replaces the navigation; neither of these paths
        // opens the settings screen.
        if (!Util.isNetworkAvailable(activity)) {
            ToastManager.showToast(activity, com.huawei.wallet.walletmain.R.string.huaweipay_network_error);
            return;
        }
        if (!AccountManager.getInstance().isAccountLogin(activity)) {
            LoginAccountUtil.loginTourist(activity, TAG);
            LogC.errorWithFlagRaw(TAG, "jumpToConvinceSettingActivity no login", false);
            return;
        }
        // Passes this app's package name and the account's user id to the settings screen as
        // encrypted init params.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, MineSettingActivity.class);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        InitParams initParams = InitParams.createForPackage(
            activity.getApplicationContext().getPackageName());
        initParams.setUserId(accountInfo.getUserId());
        ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public void jumpToCardManageActivity() {
        LogC.infoWithFlag(TAG, "jumpToCardManageActivity", false);
        if (!AccountManager.getInstance().isAccountLogin(activity)) {
            LoginAccountUtil.loginTourist(activity, TAG);
            LogC.errorWithFlagRaw(TAG, "jumpToConvinceSettingActivity no login", false);
            return;
        }
        // Ignores a repeated tap inside CtidUtil's rapid-click window; it sits after the login
        // check, so the event is reported only when the navigation actually happens.
        if (!CtidUtil.isNotRapidClick()) {
            return;
        }
        CrossDeviceUtil.reportEvent("cross_device_manage_enter", "enter_cross_manager_page", "Enter cross manage page");
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, DeviceCardManagerActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public boolean isRecentTabShown() {
        return hasRecentTab;
    }

    @Override
    public void jumpToAddCardsActivity() {
        LogC.infoWithFlag(TAG, "jumpToAddCardsActivity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, AddCardActivity.class);

        // Records the source screen in the BI info as the activity's simple class name, e.g.
        // CardPackageActivity.
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        intent.putExtra("key_bi_info", cardBiInfo.setJumpScr(activity.getClass()
                                                                    .getSimpleName()));
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public int getToBeAddedCount() {
        return toBeAddedCount;
    }

    @Override
    public List<CardViewBean> getCardList() {
        return cardList;
    }

    @Override
    public void resetNotAddedCardLayout() {
        // Stores 0 under notAddedCardLayout in the card package preferences.
        CardPackageSharedPreferences.getInstance(activity)
                                    .putInt("notAddedCardLayout", 0);
    }

    @Override
    public void jumpToAddCardsSync() {
        LogC.infoWithFlag(TAG, "jumpToAddCardsSync", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, WalletCloneAddCardsSyncActivity.class);
        intent.putExtra("add_news_cards_flag", false);
        intent.putExtra("show_third_cards", true);
        intent.putExtra("from_card_pages_flag", true);
        intent.putExtra("from_flag", "CardPackage");
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public void start() {
        LogC.infoWithFlag(TAG, "start", false);
    }

    /**
     * callback function for tips page when loading to be added cards.
     *
     * @param isSwitchOn switch on/off flag.
     * @param sizeLimit  number of cards to be added.
     * @param addCardsList  to be added cards list.
     */
    public void onToBeAddedCardsLoaded(boolean isSwitchOn, int sizeLimit, List<WalletCloneCardsEntity> addCardsList) {
        // A missing or finishing activity drops the result without clearing loading or refreshing
        // the view.
        if (activity == null || activity.isFinishing()) {
            LogC.infoWithFlag(TAG, "loadToBeAddedCard activity is finish", false);
            return;
        }
        // Sorts by the natural order of WalletCloneCardsEntity, which decides which cards survive
        // the three-card cap applied next.
        Collections.sort(addCardsList);
        handleToBeAddedCards(addCardsList, sizeLimit);
    }

    /**
     * Builds up to three view beans from the sorted list and sends them through HuaweiCardUtil
     * before display. Null entries, filtered type-14 cards and standard cards are skipped and not
     * counted. Example: for [null, std, A, B, C, D], the list becomes A, B, C, and the loop stops
     * on reaching D; toBeAddedCount passes through unchanged.
     */
    public final void handleToBeAddedCards(List<WalletCloneCardsEntity> addCardsList, int toBeAddedCount) {
        LogC.infoWithFlag(TAG, "handlerToBeAddedCards", false);
        int validCardCount = 0;
        // Filter corresponding cards
        List<CardViewBean> toBeAddedList = new ArrayList<>();
        if (!ListUtils.isEmpty(addCardsList)) {
            for (WalletCloneCardsEntity cardInfo : addCardsList) {
                // Stops once three beans are built, the most the view receives.
                if (validCardCount == 3) {
                    break;
                }
                if (cardInfo == null) {
                    continue;
                }
                /* filter type 14 cards that need not be updated */
                if (cardInfo.getCardType() == 14
                    && WalletCloneAddCardsUtils.needNotUpdateCloneList(new ArrayList<>(), cardInfo,
                                                                       cardInfo.getCardType())) {
                    // Reached when needNotUpdateCloneList, called with a fresh empty list, accepts
                    // a type-14 card; that card is only logged and never becomes a bean.
                    NFCCardsInfoEntity nfcCardsInfo = cardInfo.getNFCCardsInfoEntity();
                    if (nfcCardsInfo != null) {
                        LogC.debug(TAG,
                                   "filter card issuerId=" + nfcCardsInfo.getIssuerId() + " cardName="
                                       + nfcCardsInfo.getCardName());
                    }
                } else {
                    // Add unadded cards to the not added cards list
                    if (!isStdCard(cardInfo)) {
                        // A new bean gets its org data from fillCardInfo, then the remote URL, the
                        // local resource id and a default picture id chosen from the entity as its
                        // image sources.
                        CardViewBean cardViewBean = new CardViewBean();
                        fillCardInfo(cardViewBean, cardInfo.getNFCCardsInfoEntity());
                        cardViewBean.setCardImageUrl(cardInfo.getPictureUrl());
                        cardViewBean.setLocalImageId(cardInfo.getPictureResId());
                        final int defaultId = WalletCloneDefaultCardUtils.getDefaultPicResId(cardInfo);
                        cardViewBean.setDefaultImageId(defaultId);
                        toBeAddedList.add(cardViewBean);
                        validCardCount++;
                    }
                }
            }
        }
        /* Query Huawei card info before showing the cards */
        HuaweiCardUtil.queryHuaweiCardInfo(activity, toBeAddedList,
                                           huaweiCardList -> onCardsLoaded(toBeAddedList, toBeAddedCount, huaweiCardList));
    }

    /**
     * HuaweiCardUtil's callback lands here with the same toBeAddedList and count built in
     * handleToBeAddedCards.
     */
    public final void onCardsLoaded(List<CardViewBean> toBeAddedList, int toBeAddedCount,
                               List<?> huaweiCardList) {
        // Cleared on the callback's thread before the post, so isLoading turns false shortly
        // before the view refreshes.
        loading = false;
        // Posting through mainHandler lets onDestroy cancel the refresh if the screen goes away
        // first.
        mainHandler.post(() -> this.setCards(toBeAddedList, toBeAddedCount));
    }

    public final void setCards(List<CardViewBean> toBeAddedList, int toBeAddedCount) {
        // Runs on the main looper; both values are set before showToBeAddedCards because the view
        // reads them back through getCardList and getToBeAddedCount.
        this.cardList = toBeAddedList;
        this.toBeAddedCount = toBeAddedCount;
        view.showToBeAddedCards();
    }

    public final void fetchNotAddedCards() {
        // With clone control closed, the load ends here: loading is cleared and the event is
        // reported, with no view refresh.
        if (!WalletCloneCommonUtils.isWalletCloneControlOpen(activity.getApplicationContext())) {
            LogC.errorWithFlagRaw(TAG, "loadToBeAddedCard noControlOpen & return false", false);
            WalletCloneReportUtil.reportHianalytics("file_operation", TAG,
                                                    "restoreStart noControlOpen & return false");
            loading = false;
            return;
        }
        LogC.infoWithFlag(TAG, "loadToBeAddedCard getNotAddCards", false);
        // The field keeps the callback reachable while this presenter lives, while the callback
        // itself refers back only weakly.
        tipsPageCallBack = new CardPackTipsPageCallBack(this);
        WalletCloneAddCardsUtils.getNotAddCards(activity, tipsPageCallBack);
    }

    /**
     * Adapts the clone utility's callback to this presenter through a WeakReference, so a pending
     * query does not keep the presenter and its activity reachable; results that arrive after
     * collection are dropped.
     */
    public static class CardPackTipsPageCallBack implements GoToCloneTipsPageCallBack {
        public WeakReference<CardPackagePresenter> presenterRef;

        public CardPackTipsPageCallBack(CardPackagePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onCloneTipsResult(boolean isSwitchOn, int sizeLimit, List<WalletCloneCardsEntity> addCardsList) {
            CardPackagePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onToBeAddedCardsLoaded(isSwitchOn, sizeLimit, addCardsList);
            }
        }
    }


    public final boolean isStdCard(WalletCloneCardsEntity cardsEntity) {
        // True only when the issuer id equals key_stdcar; a null or empty id gives false.
        return !TextUtils.isEmpty(
            cardsEntity.getIssuerId()) && "key_stdcar".equals(
            cardsEntity.getIssuerId());
    }

    /**
     * Copies name, number and issuer id into a new UniCardInfo that becomes the bean's org data.
     * The product id comes from getProductId, or, if that is empty, from the productId key of the
     * reserved JSON; e.g. reserved {"productId":"P1"} gives P1. A missing key gives an empty
     * string, malformed JSON leaves it unset, and a null entity leaves the bean without org data.
     */
    public final void fillCardInfo(CardViewBean cardViewBean, NFCCardsInfoEntity nfcCardsInfo) {
        if (nfcCardsInfo != null) {
            UniCardInfo card = new UniCardInfo();
            card.setName(nfcCardsInfo.getCardName());
            card.setCardNum(nfcCardsInfo.getCardNumber());
            card.setBankIssuerID(nfcCardsInfo.getIssuerId());

            if (TextUtils.isEmpty(nfcCardsInfo.getProductId())) {
                if (!TextUtils.isEmpty(nfcCardsInfo.getReserved())) {
                    try {
                        JSONObject jsonObject = new JSONObject(nfcCardsInfo.getReserved());
                        card.setBankProductID(jsonObject.optString("productId"));
                    } catch (JSONException e) {
                        LogC.errorWithFlagRaw(TAG, "JSONException", false);
                    }
                }
            } else {
                card.setBankProductID(nfcCardsInfo.getProductId());
            }

            cardViewBean.setOrgData(card);
        }
    }

    /**
     * 判断是否支持在"最近使用"中显示卡片
     * 中国站未识别用户或非未成年账户返回true
     * 未成年账户返回用户是否设置了访问授权
     */
    public final boolean isRecentTabAllowed() {
        // For a child account that is not a China tourist, an unset preference counts as no
        // authorisation, so the tab is refused.
        if (AccountComonUtil.isTouristChina(activity) || !AccountComonUtil.isChildAccount()) {
            return true;
        }

        return UserCenterPreferences.getInstance(activity)
                                    .getBoolean("is_oversea_othercard_show", false);
    }

    @Override
    public void onPassDataLoaded(List<IPassData> passList) {
        LogC.infoWithFlag(TAG, "loadRecentData success", false);
        LogC.infoWithFlag(TAG, "loadRecentData hasShowRecentTab = " + hasRecentTab, false);

        // A null activity ends the callback here and leaves hasRecentTab unchanged.
        if (activity == null) return;

        // Cases in order: not allowed clears the state without calling the view; not yet shown,
        // with passes and the extend service open, shows the tab; shown with no passes hides it;
        // anything else, such as shown with passes, changes nothing.
        if (!isRecentTabAllowed()) {
            hasRecentTab = false;
            LogC.infoWithFlag(TAG, "hide recent tab cause child account hasn't auth", false);
        } else if (!hasRecentTab
            && !ListUtils.isEmpty(passList)
            && (ExtendServiceUtil.getInstance(activity).
            isExtendServiceOpen())) {
            LogC.infoWithFlag(TAG, "loadRecentData show tab", false);
            hasRecentTab = true;
            // View calls go through runOnUiThread so they run on the main thread, whichever thread
            // delivers this callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.showRecentTab();
                }
            });
        } else if (hasRecentTab && ListUtils.isEmpty(passList)) {
            LogC.infoWithFlag(TAG, "loadRecentData hide tab", false);
            hasRecentTab = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hideRecentTab();
                }
            });
        } else {
            LogC.infoWithFlag(TAG, "loadRecentData no handler", false);
        }
    }
}
