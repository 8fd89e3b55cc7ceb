/*
 * Abstract base presenter for the UnionPay payment-code screen. It holds the view set by
 * attachView and cleared by onStop, plus a shared cardList that is always locked on itself. Most
 * screen changes come in pairs: an Async method returns early when no view is attached, then posts
 * the matching Ui method to the UI thread. The Ui method checks the view again, because onStop may
 * have cleared it in between. showCardsOrPayCode is the main dispatcher: it fills cardList, then
 * applies the code, caches card images off-thread and pushes the card list to the view. Subclasses
 * supply onQrcodeOpened.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeDataModel;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.IUnionPayCodeView;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class UnionPayCodeBasePresenter implements IUnionPayCodePresenter {

    public static final String TAG = "UnionPayCodeBasePresenter";

    /**
     * Written by showCardsOrPayCode and copied by onStart. Both hold the lock on this list, so the
     * view never receives a half-rebuilt list.
     */
    public final List<BaseCardInfo> cardList = new ArrayList<>();

    public static final String AUTOMATIC_CACHE_KEY_USERS = "automaticmode_users";

    public static final String AUTOMATIC_CACHE_KEY_CARDS = "automaticmode_cards";

    /**
     * Volatile so background and UI threads see onStop clearing it. Several methods read it once
     * into a local variable before calling it.
     */
    public volatile IUnionPayCodeView view;

    public boolean showEmv;

    public boolean autoMode;

    /**
     * Flips on each showPayCodeLayoutAsync call, so the location refresh callback is registered
     * only on every other call.
     */
    public boolean isCalledBack = false;

    /**
     * Built once when the presenter is created, from the current time in milliseconds. It is used
     * as a prefix for log lines.
     */
    public String traceId =
        "WalletProcess|QrCode|" + String.valueOf(System.currentTimeMillis()) + "|UnionPaycode|";

    /**
     * 在后台线程缓存卡片图片
     */
    public final void refreshCardIcons(final List<BaseCardInfo> cardInfoList) {
        // Runs cacheCardPics on a pool thread, because it reads the issuer database for each card.
        ThreadPoolFactory
            .executeByType(10010, TAG, "refreshCardIcon",
                () -> UnionPayCodeBasePresenter.this.cacheCardPics(cardInfoList));
    }

    public final void cacheCardPics(List<BaseCardInfo> cards) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        // Cards whose issuer is not in the database are skipped. The others get their issuer's
        // card picture and background downloaded.
        for (BaseCardInfo info : cards) {
            IssuerInfoItem bankInfo =
                WalletCardInfoDBManager.getInstance(getContext()).getIssuerInfo(info.getBankIssuerId());
            if (bankInfo != null) {
                // 缓存发卡行的卡面图片
                CardPicRescManager.getInstance(getContext())
                    .downloadCardPics(bankInfo.getIssuerId(), bankInfo.getCardPicUrl(), bankInfo.getCardBgUrl(), null);
            }
        }
    }

    /**
     * 按 aid 在列表中查找卡片
     */
    public static BaseCardInfo findCard(String cardAid, List<BaseCardInfo> tmpList) {
        // An empty or null aid returns null before any lock is taken.
        if (TextUtils.isEmpty(cardAid)) {
            return null;
        }
        // Locks the list that is passed in. showCardsOrPayCode calls this with a fresh local list
        // while it already holds the cardList lock.
        synchronized (tmpList) {
            for (BaseCardInfo item : tmpList) {
                if (item == null || item.getAid() == null) {
                    continue;
                }
                // Only the stored aid is trimmed. A stored " A1 " matches "A1", but a search for
                // "A1 " never matches.
                if (item.getAid().trim().equals(cardAid)) {
                    return item;
                }
            }
        }
        return null;
    }

    public Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * 在上报线程中上报付款码事件
     */
    public void reportQrcodeAsync(final String appReportInfo, final String cardReportInfo) {
        WalletHandlerManager.getInstance().getReportHandler()
            .post(() -> UnionPayCodeBasePresenter.this.reportQrcode(appReportInfo, cardReportInfo));
    }

    /**
     * The map keeps insertion order: timestamp, users, then cards. It is sent as event 1000009.
     * loadData passes the two cache-key constants as these values.
     */
    public final void reportQrcode(String appReportInfo, String cardReportInfo) {
        LogC.infoWithFlag(TAG, this.traceId + "reportQrcode", false);
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("timeStmp", "" + System.currentTimeMillis());
        data.put("qrcodeUsers", appReportInfo);
        data.put("qrcodeCards", cardReportInfo);
        HiServerEventUtil.reportEvent(getContext(), 1000009L, data);
    }

    /**
     * Only cards in group 1 can qualify. A nickname of exactly "1" qualifies at once; otherwise
     * the nickname, product id and card type must match.
     */
    public boolean isQrCodeSupported(BaseCardInfo item) {
        if (1 == item.getCardGroup()) {
            if (TextUtils.equals(item.getCardNickname(), "1")) {
                return true;
            }
            return ConvergenceUtil
                .isBankCardMatch(item.getCardNickname(), item.getBankProductId(), item.getCardType());
        }
        return false;
    }

    /**
     * update ui
     */
    public final void showAddQrCodeSupportedLayout(Map<String, IssuerInfoItem> mapBankList, List<BaseCardInfo> list) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showAddQrCodeSupportedBankcardLayout : view == null", false);
            return;
        }

        // With no issuer data at all, an empty error message is shown instead of a tip.
        if (mapBankList.isEmpty()) {
            view.showErrorMessage("");
        } else {
            String localBankDesc = buildNotSupportQrcodeTip(list, mapBankList);
            view.showErrorMessage(localBankDesc);
        }
    }

    /**
     * Hidden cards and cards with no issuer entry are left out. Card type 2 uses the debit label
     * and every other type uses the credit label. Each entry is name, type and last four with no
     * spaces, preceded by '|'. For example, bank A debit 1234 plus bank B credit 5678 becomes
     * "|A<debit>1234|B<credit>5678", and the leading bar is then removed.
     */
    public final String buildNotSupportQrcodeTip(List<BaseCardInfo> list, Map<String, IssuerInfoItem> mapBankList) {
        StringBuilder notSupportBankTip = new StringBuilder();
        for (BaseCardInfo item : list) {
            if (item.isHidden()) {
                continue;
            }
            IssuerInfoItem bankInfo = mapBankList.get(item.getBankIssuerId());
            if (bankInfo == null) {
                continue;
            }
            String issuerName = String.valueOf(bankInfo.getIssuerName());
            CharSequence cardType = getContext()
                .getText(2 == item.getCardType() ? R.string.bank_card_type_debit : R.string.nfc_card_type_credit);
            String lastFour = item.getCardDesc();
            notSupportBankTip.append('|').append(issuerName).append(cardType).append(lastFour);
        }
        LogC.infoWithFlag(TAG, "notSupportQrcodeTip=" + notSupportBankTip.toString(), false);
        if (notSupportBankTip.length() > 0) {
            notSupportBankTip.delete(0, 1);
            return notSupportBankTip.toString();
        }
        return "";
    }

    /**
     * The network-failure state only hides the progress indicator on the view.
     */
    public final void showNetworkFailLayoutUi() {
        if (view == null) {
            LogC.infoWithFlag(TAG, "runOnUIThread showNetworkFailLayout : view == null", false);
            return;
        }
        view.hideProgress();
    }

    /**
     * The not-opened state is shown through the view's expired-code callback.
     */
    public final void showCardNotOpenLayoutUi() {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showCardNotOpenLayout : view == null", false);
            return;
        }
        view.onPayCodeExpired();
    }

    public final void showPayCodeLayoutUi(BaseCardInfo cardInfo, String payCode, String errorInfo) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "runOnUIThread showPayCodeLayout : view == null", false);
            return;
        }
        view.updateCodeInfo(cardInfo, payCode, errorInfo);
    }

    /**
     * 获取默认卡
     *
     * @param cards 用于筛选卡所来源的卡集合
     * @return 默认卡
     */
    public BaseCardInfo getDefaultCard(List<BaseCardInfo> cards) {
        return UsingQrCodeUtil.findDefaultUnionCard(cards);
    }

    /**
     * 根据默认卡和卡列表，展示未激活、付款码或未开通界面
     */
    public void showCardsOrPayCode(BaseCardInfo defaultCard, List<BaseCardInfo> allCards) {
        if (defaultCard == null && !ListUtils.isEmpty(allCards)) {
            synchronized (cardList) {
                cardList.clear();
                cardList.addAll(allCards);
            }
            LogC.infoWithFlag(TAG, "showUnionUnActivateLayout status is true", false);
            this.showUnActivatedLayoutAsync(allCards.get(0), true);
        } else if (defaultCard != null && allCards != null && !allCards.isEmpty()) {
            List<BaseCardInfo> tmpList = sortCardsByPriority(allCards);
            synchronized (cardList) {
                cardList.clear();
                cardList.addAll(tmpList);
                BaseCardInfo localCard = findCard(defaultCard.getAid(), tmpList);
                // The default card is appended when its aid is not already in the list. For
                // example, default X with cards Y and Z gives a cardList of Y, Z, X.
                if (localCard == null) {
                    this.cardList.add(defaultCard);
                }
            }
            // applyQrCode runs before onStart, so the card state is recorded before the card list
            // is sent to the view.
            this.applyQrCode(defaultCard);
            this.refreshCardIcons(tmpList);
            this.onStart();
        } else {
            LogC.infoWithFlag(TAG, "showCardNotOpenLayout", false);
            this.showCardNotOpenLayoutAsync();
        }
    }

    /**
     * isHidden 的卡置前，零钱或异常卡置后
     *
     * @param allCards 所有卡列表
     * @return 银行卡列表
     */
    public final List<BaseCardInfo> sortCardsByPriority(List<BaseCardInfo> allCards) {
        // Hidden cards are inserted at the front and so come out in reverse input order.
        // Petal-only or abnormal cards go last, in input order. For example, [A, hidden B, petal
        // C, hidden D] gives [D, B, A, C]. A null input gives an empty list.
        List<BaseCardInfo> tmpList = new ArrayList<>();
        List<BaseCardInfo> onlyPetalOrAbnormalHPCardList = new ArrayList<>();
        if (allCards == null) {
            return tmpList;
        }
        for (BaseCardInfo item : allCards) {
            if (BankCardCommonUtil.isOnlyPetalOrAbnormalHPCard(item)) {
                onlyPetalOrAbnormalHPCardList.add(item);
                continue;
            }
            if (item.isHidden()) {
                tmpList.add(0, item);
            } else {
                tmpList.add(item);
            }
        }
        tmpList.addAll(onlyPetalOrAbnormalHPCardList);
        return tmpList;
    }

    public final void showPayChannelListUi(List<BaseCardInfo> cardList) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "runOnUIThread showPayChannelList : view == null", false);
            return;
        }
        view.showCardList(cardList);
    }

    public void setShowEmv(boolean emv) {
        LogC.info(TAG, "setShowEMV:" + emv);
        this.showEmv = emv;
    }

    /** Whether the page's account is the logged-in one (its activity's isPaymentCodeEnabled). */
    public boolean accountMatch = true;

    public void setAccountMatch(boolean isMatch) {
        this.accountMatch = isMatch;
    }

    public boolean isShowEmv() {
        return showEmv;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    public boolean isAutoMode() {
        return autoMode;
    }

    /**
     * Returns without posting when no view is attached. showNetworkFailLayoutUi checks the view
     * again once it runs on the UI thread.
     */
    public void showNetworkFailLayoutAsync() {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showNetworkFailLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(this::showNetworkFailLayoutUi);
    }

    public void showCardNotOpenLayoutAsync() {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showCardNotOpenLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(this::showCardNotOpenLayoutUi);
    }

    public void showAddQrCodeSupportedLayoutAsync(final List<BaseCardInfo> cardList) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showAddQrCodeSupportedBankcardLayout : view == null", false);
            return;
        }
        // Reading the issuer map happens on a pool thread. The tip is then built and shown on the
        // UI thread by loadSupportedBankcardTip.
        ThreadPoolFactory.executeByType(10010, TAG, "showAddQrCodeSupportedBankcardLayout",
            () -> UnionPayCodeBasePresenter.this.loadSupportedBankcardTip(cardList));
    }

    // 读取发卡行信息后在主线程刷新提示
    public final void loadSupportedBankcardTip(final List<BaseCardInfo> cardList) {
        Map<String, IssuerInfoItem> mapBankList =
            Router.getInstance(BaseCommonContext.getInstance().getContext()).getIssuerInfoMap();
        UIUtil.runOnUiThread(() -> showAddQrCodeSupportedLayout(mapBankList, cardList));
    }

    /**
     * This runs after the code has been fetched. It posts two UI updates in order: updateCodeInfo,
     * then showPayCode with the bitmaps. After that it records the online or offline result and
     * may register a location-based refresh.
     */
    public void showPayCodeLayoutAsync(final BaseCardInfo cardInfo, final String orderId,
        final String erroInfo, final Bitmap[] images, final boolean isOnlinePayment) {
        UnionpayCodeHianalyticsUtil.startProcess("getPaymentCode end");
        if (view == null) {
            LogC.infoWithFlag(TAG, "showPayCodeLayout : view == null", false);
            return;
        }

        // 添加儿童子账户交易限制提示
        if (AvailablePayChangeCardUtil.isPayChangeCard(cardInfo) && AccountComonUtil.isChildAccount() && !UserCenterPreferences
                .getInstance(getContext()).getBoolean("is_child_account_othercard", false)
                && !UserCenterPreferences.getInstance(getContext()).getBoolean("paychange_child_auth_flag", false)) {
            showCardNotOpenLayoutAsync();
            return;
        }

        // The code info update and showPayCode below are both posted to the UI thread.
        UIUtil.runOnUiThread(() -> showPayCodeLayoutUi(cardInfo, orderId, erroInfo));

        // 显示交易码
        UIUtil.runOnUiThread(() -> {
            // The view is read again when the lambda runs, because onStop may have cleared it
            // after the post.
            IUnionPayCodeView currentView = view;
            if (currentView != null) {
                currentView.showPayCode(cardInfo, orderId, erroInfo, images);
            }
        });

        // 上报付款码类型
        String payType;
        if (isOnlinePayment) {
            payType = "online";
        } else {
            payType = "offline";
        }
        OnlinePaymentCodeUtil.dealRequestCodeSuccess(cardInfo, payType);
        String monitoredClsName = "";
        IUnionPayCodeView currentView = view;
        // monitoredClsName stays empty when the view or its activity is gone.
        Activity activity = currentView != null ? currentView.getViewActivity() : null;
        if (activity != null) {
            monitoredClsName = activity.getComponentName().getClassName();
        }
        // 首次调用时注册刷新回调，再次调用时复位标志
        if (!isCalledBack) {
            isCalledBack = true;
            OnlinePaymentCodeUtil.refreshPaymentAfterLocation(cardInfo, monitoredClsName, () -> {
                UnionPayCodeBasePresenter.this.applyQrCodeCallback(cardInfo);
            });
        } else {
            isCalledBack = false;
        }
    }

    public final void applyQrCodeCallback(BaseCardInfo curCardInfo) {
        applyQrCode(curCardInfo);
    }

    public final void showUnActivatedLayoutUi(BaseCardInfo cardInfo, boolean needShowCardNo) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showCardNotOpenLayout : view == null", false);
            return;
        }
        view.onCardStatusChanged(cardInfo, needShowCardNo);
    }

    public final void showLoadingLayoutUi() {
        if (view == null) {
            LogC.infoWithFlag(TAG, "runOnUIThread showLoadingLayout : view == null", false);
            return;
        }
        view.onRefreshFailed();
    }

    public final void showAccountInvalidLayout(BaseCardInfo bankcardInfo) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showAccountInvalidLayout : view == null", false);
            return;
        }
        view.onCardSelected(bankcardInfo);
    }

    public void showUnActivatedLayoutAsync(BaseCardInfo cardInfo, boolean isShowCardNo) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showCardNotOpenLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> showUnActivatedLayoutUi(cardInfo, isShowCardNo));
    }

    public void showLoadingLayoutAsync() {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showLoadingLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(this::showLoadingLayoutUi);
    }

    public void showAccountInvalidLayoutAsync(BaseCardInfo bankcardInfo) {
        if (view == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> showAccountInvalidLayout(bankcardInfo));
    }

    @Override
    public void attachView(IUnionPayCodeView view) {
        this.view = view;
        LogC.infoWithFlag(TAG, "attachView", false);
    }

    @Override
    public void onStart() {
        List<BaseCardInfo> tmpList = new ArrayList<>();
        synchronized (cardList) {
            tmpList.addAll(cardList);
        }
        this.showPayChannelListAsync(tmpList);
    }

    public void showPayChannelListAsync(List<BaseCardInfo> cardList) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showPayChannelList : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> showPayChannelListUi(cardList));
    }

    @Override
    public void onStop() {
        // Once the view is cleared, every Async method returns early and any Ui method already
        // queued does nothing.
        this.view = null;
        LogC.infoWithFlag(TAG, "dettachView", false);
    }

    @Override
    public void loadData(String appId, String appToken) {
        this.reportQrcodeAsync(AUTOMATIC_CACHE_KEY_USERS, AUTOMATIC_CACHE_KEY_CARDS);
    }

    @Override
    public void applyQrCode(BaseCardInfo cardInfo) {
        // A null card, a missing view, or an inactive view returns before any card state is
        // recorded.
        if (cardInfo == null) {
            return;
        }

        LogC.info(TAG, "applyQrCode");
        if (view == null || !view.isViewActive()) {
            LogC.infoWithFlag(TAG, "view is null or QrCode is in background", false);
            return;
        }

        String referenceId = cardInfo.getReferenceId();
        // The card is recorded as the last one used: pay-change cards as type 1, all other cards as
        // type 0, both by reference id. Subclasses then apply the code itself.
        if (AvailablePayChangeCardUtil.isPayChangeCard(cardInfo)) {
            FinancialRouter.getBankCardManager(getContext()).notifyCardState(getContext(), 1, referenceId);
        } else {
            FinancialRouter.getBankCardManager(getContext()).notifyCardState(getContext(), 0, referenceId);
        }
    }

    /**
     * The code is applied silently with type "2". The final flag is true only when EMV display is
     * on and the card is not in the BeSwept blacklist. Both callbacks pass on the card given to
     * this method, not the card they receive.
     */
    public void openQrCodeForCard(BaseCardInfo cardInfo) {
        QrCodeDataModel
            .applyPaymentCodeSilently(cardInfo, String.valueOf(2), new QrCodeDataModel.ApplyUnionPayCodeCallBack() {
                    @Override
                    public void onFailure(BaseCardInfo bankcardInfo) {
                        UnionPayCodeBasePresenter.this.showOpenPayCodeFailedLayoutAsync(cardInfo);
                    }

                    @Override
                    public void onSuccess(QrcodeOpenResponse qrcodeOpenResponse, BaseCardInfo bankcardInfo) {
                        UnionPayCodeBasePresenter.this.onQrcodeOpened(qrcodeOpenResponse, cardInfo);
                    }
                }, isShowEmv() && !BeSweptUtil.isInBlackList(cardInfo));

    }

    public abstract void onQrcodeOpened(QrcodeOpenResponse qrcodeOpenResponse, BaseCardInfo cardInfo);

    public final void showOpenPayCodeFailedLayoutUi(BaseCardInfo cardInfo) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "runOnUIThread showOpenPayCodeFailedLayout : view == null", false);
            return;
        }
        // 无网络时展示网络异常界面
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            // When the network is up, the card detail is shown instead.
            view.hideProgress();
        } else {
            view.showCardDetail(cardInfo);
        }
    }

    public void showOpenPayCodeFailedLayoutAsync(BaseCardInfo cardInfo) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showOpenPayCodeFailedLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> showOpenPayCodeFailedLayoutUi(cardInfo));
    }

    public void showOpenQrCodeLayoutAsync() {
        if (view == null) {
            return;
        }
        UIUtil.runOnUiThread(this::showOpenQrCodeLayoutUi);
    }

    /**
     * Opening the QR code only shows the progress indicator on the view.
     */
    public final void showOpenQrCodeLayoutUi() {
        if (view == null) {
            LogC.infoWithFlag(TAG, "showOpenQrCodeLayout : view == null", false);
            return;
        }
        view.showProgress();
    }

}
