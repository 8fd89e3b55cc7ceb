/*
 * Chooses a bank card for an overseas payment code and gets a QR payment code for it, reporting
 * each outcome to an attached view. queryCardStatus loads the candidate cards, picks one through a
 * chain of fallbacks, caches the sorted list and hands the pick to selectCard. selectCard requests
 * a code through one of two QrCodeDataModel calls. Their callbacks end in onOpenPayCodeSuccess or
 * the failure layout. Call queryOpenStatus and openUnionPay before selectCard, since the channel,
 * terminal and session values they store go into the request. Every view update checks view for
 * null on the calling thread, then again on the UI thread.
 */
package com.huawei.wallet.bankcard.oversea.paycode;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeDataModel;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UMPSPayCodeControlUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.model.QrcodeOpenDataTaskBean;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class UMPSPayCodePresenter implements IOverSeaUnionPayCodePresenter {

    public static final String TAG = "UMPSPayCodePresenter";

    /**
     * Preference key holding the id of the card whose code was last opened successfully;
     * selectDefaultCard falls back to it when the requested id matches no enabled card.
     */
    public static final String LAST_TRANSACTION_CARD_ID_KEY = "OVER_SEA_LAST_TRANSACTION_CARD_ID";

    /**
     * Volatile because the show methods read it on the calling thread and the do methods read it
     * again on the UI thread; it is null before attachView and after detachView.
     */
    public volatile IOverSeaUnionPayCodeView view;

    /**
     * Access is guarded by synchronizing on the list itself. queryCardStatus replaces the contents
     * and loadCards copies them.
     */
    public final List<BaseCardInfo> cardInfoList = new ArrayList<>();

    /**
     * When this is null or empty, selectCard uses applyPayCode; otherwise it uses requestPayCode,
     * which puts this value in the request.
     */
    public String channelCode;

    public String terminalId;

    public String sessionId;

    /**
     * Static bridges that let the anonymous callbacks in selectCard and requestPayCode route
     * results back into this presenter.
     */
    public static void handleApplySuccess(UMPSPayCodePresenter presenter, QrcodeOpenResponse responseData, BaseCardInfo card) {
        presenter.onOpenPayCodeSuccess(responseData, card);
    }

    public static void handleApplyFailure(UMPSPayCodePresenter presenter, BaseCardInfo card) {
        presenter.showOpenPayCodeFailedLayout(card);
    }

    /**
     * Each enabled card is inserted at index 0, so enabled cards come first in reverse input
     * order, followed by disabled cards in input order. For example, [A enabled, B disabled, C
     * enabled] becomes [C, A, B]. A null input gives an empty list.
     */
    public static List<BaseCardInfo> sortDefaultCardsFirst(List<BaseCardInfo> cardList) {
        List<BaseCardInfo> sorted = new ArrayList<>();
        if (cardList == null) {
            return sorted;
        }
        for (BaseCardInfo card : cardList) {
            if (card.isEnabled()) {
                sorted.add(0, card);
            } else {
                sorted.add(card);
            }
        }
        return sorted;
    }

    /**
     * On the oversea version only UnionPay cards are offered; otherwise the full wallet list is
     * used.
     */
    public static List<BaseCardInfo> loadPayCardList() {
        if (CommonUtil.isOverseaVersion()) {
            return loadUnionPayCards();
        }
        return loadWalletCardList();
    }

    /**
     * Tries, in order, the requested id, the last-used id from preferences, the wallet's default
     * card, and then the first enabled card. Each lookup returns enabled cards only, so the result
     * is null only when the list has no enabled card.
     */
    public static BaseCardInfo selectDefaultCard(String selectCardId, List<BaseCardInfo> cards) {
        BaseCardInfo selected = findCardById(selectCardId, cards);
        if (selected == null) {
            String lastUsedId = NFCPreferences.getInstance(getAppContext()).getString(LAST_TRANSACTION_CARD_ID_KEY, "");
            selected = findCardById(lastUsedId, cards);
        }
        BaseCardInfo walletDefaultCard = WalletCardInfoManagerUtil.getInstance(getAppContext()).getDefaultCard();
        if (selected == null && walletDefaultCard != null) {
            selected = findCardById(walletDefaultCard.getCardId(), cards);
        }
        if (selected == null) {
            selected = findFirstEnabledCard(cards);
        }
        return selected;
    }

    /**
     * A card must match the id and also be enabled; a matching but disabled card is skipped and
     * gives null.
     */
    public static BaseCardInfo findCardById(String cardId, List<BaseCardInfo> cards) {
        if (TextUtils.isEmpty(cardId) || cards == null || cards.isEmpty()) {
            return null;
        }
        for (BaseCardInfo card : cards) {
            if (card.getCardId().equals(cardId) && card.isEnabled()) {
                return card;
            }
        }
        return null;
    }

    public static BaseCardInfo findFirstEnabledCard(List<BaseCardInfo> cards) {
        if (cards == null) {
            return null;
        }
        for (BaseCardInfo card : cards) {
            if (card.isEnabled()) {
                return card;
            }
        }
        return null;
    }

    /**
     * Marks every card of type 0 as enabled directly on the objects returned by the card manager,
     * and returns that same list.
     */
    public static List<BaseCardInfo> loadWalletCardList() {
        List<BaseCardInfo> cardInfos = WalletCardInfoManagerUtil.getInstance(getAppContext()).getCardInfoList();
        for (BaseCardInfo info : cardInfos) {
            int cardType = info.getCardType();
            if (cardType == 0) {
                info.setEnabled(true);
            }
        }
        return cardInfos;
    }

    /**
     * Keeps cards of group type 1 with card type 2 or 10000, and sets each one's enabled flag from
     * UMPSPayCodeControlUtil.isPayCodeSupported. Cards that are not supported stay in the list as
     * disabled.
     */
    public static List<BaseCardInfo> loadUnionPayCards() {
        List<BaseCardInfo> unionPayCards = new ArrayList<>();
        List<BaseCardInfo> allCards = WalletCardInfoManagerUtil.getInstance(getAppContext()).getCardInfoList();
        for (BaseCardInfo card : allCards) {
            if (1 == card.getCardGroupType()
                    && (card.getCardType() == 2 || card.getCardType() == 10000)) {
                card.setEnabled(UMPSPayCodeControlUtil.isPayCodeSupported(card));
                unionPayCards.add(card);
            }
        }
        return unionPayCards;
    }

    @Override
    public void queryOpenStatus(String channelCard) {
        // Only stores the channel code; its value decides which request path selectCard takes.
        channelCode = channelCard;
    }

    @Override
    public void queryCardStatus(String cardId) {
        List<BaseCardInfo> loadCardList = loadPayCardList();
        BaseCardInfo selectedCard = selectDefaultCard(cardId, loadCardList);
        // selectedCard is non-null only if the list has an enabled card, so this branch also
        // covers lists with only disabled cards.
        if (selectedCard == null || loadCardList.isEmpty()) {
            // 无可用卡
            showCardNotOpenLayout();
        } else {
            List<BaseCardInfo> sortedCards = sortDefaultCardsFirst(loadCardList);
            // The sorted list replaces the cache in one locked block, so loadCards never sees it
            // half-filled.
            synchronized (cardInfoList) {
                cardInfoList.clear();
                cardInfoList.addAll(sortedCards);
            }
            selectCard(selectedCard);
        }
    }

    @Override
    public void openUnionPay(String threadId, String sessionCode) {
        // The second argument is stored as the terminal id and the first as the session id; both
        // are sent in later code requests.
        terminalId = sessionCode;
        sessionId = threadId;
    }

    public static Context getAppContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    public final void onOpenPayCodeSuccess(QrcodeOpenResponse data, BaseCardInfo item) {
        // At least two QR strings are needed, because both the first and second entries are passed
        // to the view. A null response or a shorter list is treated as a failure for that card.
        if (data != null && data.getQrcodeList() != null && data.getQrcodeList().size() >= 2) {
            // Saving the card id here makes selectDefaultCard prefer this card next time.
            NFCPreferences.getInstance(getAppContext()).putString(LAST_TRANSACTION_CARD_ID_KEY, item.getCardId());
            String displayQr = data.getQrcodeList().get(0);
            String rawQr = data.getQrcodeList().get(1);
            showPayCodeLayout(item, displayQr, rawQr);
        } else {
            showOpenPayCodeFailedLayout(item);
        }
    }

    public final void showCardNotOpenLayout() {
        if (view == null) {
            LogC.i(TAG, "showCardNotOpenLayout : view == null", false);
            return;
        }
        // The work is posted to the UI thread; the view may be detached before the posted task
        // runs, so the do method checks it again.
        UIUtil.runOnUiThread(this::doShowCardNotOpenLayout);
    }

    public final void showNetworkFailLayout() {
        if (view == null) {
            LogC.i(TAG, "showNetworkFailLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(this::doShowNetworkFailLayout);
    }

    public final void showOpenPayCodeFailedLayout(BaseCardInfo item) {
        if (view == null) {
            LogC.i(TAG, "showOpenPayCodeFailedLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> doShowOpenPayCodeFailedLayout(item));
    }

    public final void showPayChannelList(List<BaseCardInfo> cardList) {
        if (view == null) {
            LogC.i(TAG, "showPayChannelList : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> doShowPayChannelList(cardList));
    }

    public final void showPayCodeLayout(BaseCardInfo info, String qr, String qrCode) {
        if (view == null) {
            LogC.i(TAG, "showPayCodeLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> showPayCodeOnUi(info, qr, qrCode));
    }

    @Override
    public void selectCard(BaseCardInfo info) {
        // With no network, no request is sent and only the network-fail layout is shown.
        if (info == null) {
            return;
        }
        // 如果离线，先提示
        if (!NetworkUtil.isNetworkConnected(getAppContext())) {
            showNetworkFailLayout();
            return;
        }
        if (TextUtils.isEmpty(channelCode)) {
            // Without a channel code, applyPayCode is called with the card, apply type "2" and the
            // stored session and terminal ids.
            QrCodeDataModel.applyPayCode(info, "2", sessionId, terminalId,
                    new QrCodeDataModel.ApplyUnionPayCodeCallBack() {
                        @Override
                        public void onFailure(BaseCardInfo card) {
                            UMPSPayCodePresenter.handleApplyFailure(UMPSPayCodePresenter.this, card);
                        }

                        @Override
                        public void onSuccess(QrcodeOpenResponse response, BaseCardInfo card) {
                            UMPSPayCodePresenter.handleApplySuccess(UMPSPayCodePresenter.this, response, card);
                        }
                    });
        } else {
            requestPayCode(info);
        }
    }

    public final void requestPayCode(BaseCardInfo info) {
        // Builds the request for openPayCode with apply type and code type "2", one code, business
        // type "uplan", refresh off, and the stored channel, terminal and session values.
        QrcodeOpenDataTaskBean apply = new QrcodeOpenDataTaskBean();
        apply.setCardInfo(info);
        // 申请时，送“2”
        apply.setApplyType("2");
        apply.setCodeType("2");
        apply.setCodeNum(1);
        apply.setTerminalId(terminalId);
        apply.setBusinessType("uplan");
        apply.setChannelCode(channelCode);
        apply.setSessionId(sessionId);
        apply.setNeedRefresh(false);
        QrCodeDataModel.openPayCode(info, apply,
                new QrCodeDataModel.ApplyUnionPayCodeCallBack() {
                    @Override
                    public void onFailure(BaseCardInfo card) {
                        UMPSPayCodePresenter.handleApplyFailure(UMPSPayCodePresenter.this, card);
                    }

                    @Override
                    public void onSuccess(QrcodeOpenResponse response, BaseCardInfo card) {
                        UMPSPayCodePresenter.handleApplySuccess(UMPSPayCodePresenter.this, response, card);
                    }
                });
    }

    @Override
    public void loadCards() {
        // Copies the cache under the lock, so the view receives a snapshot that later calls to
        // queryCardStatus do not change.
        List<BaseCardInfo> availableCards = new ArrayList<>();
        synchronized (cardInfoList) {
            availableCards.addAll(cardInfoList);
        }
        showPayChannelList(availableCards);
    }

    @Override
    public void attachView(IOverSeaUnionPayCodeView iView) {
        view = iView;
        LogC.i(TAG, "attachView", false);
    }

    @Override
    public void detachView() {
        view = null;
        LogC.i(TAG, "dettachView", false);
    }

    public final void doShowCardNotOpenLayout() {
        if (view == null) {
            LogC.i(TAG, "runOnUIThread showCardNotOpenLayout : view == null", false);
            return;
        }
        view.showOpenFailedView();
    }

    public final void doShowNetworkFailLayout() {
        if (view == null) {
            LogC.i(TAG, "runOnUIThread showNetworkFailLayout : view == null", false);
            return;
        }
        // In the offline case the view only has its progress indicator hidden; no other layout is
        // shown.
        view.hideProgress();
    }

    public final void doShowOpenPayCodeFailedLayout(BaseCardInfo item) {
        if (view == null) {
            LogC.i(TAG, "runOnUIThread showOpenPayCodeFailedLayout : view == null", false);
            return;
        }
        view.showCardOpenFailed(item);
    }

    public final void doShowPayChannelList(List<BaseCardInfo> cardList) {
        if (view == null) {
            LogC.i(TAG, "runOnUIThread showPayChannelList : view == null", false);
            return;
        }
        view.showCardList(cardList);
    }

    public final void showPayCodeOnUi(BaseCardInfo info, String qr, String qrCode) {
        if (view == null) {
            LogC.i(TAG, "runOnUIThread showPayCodeLayout : view == null", false);
            return;
        }
        view.showPayCode(info, qr, qrCode);
    }
}
