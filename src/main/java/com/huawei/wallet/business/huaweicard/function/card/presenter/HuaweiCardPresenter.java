/*
 * Handles a tap on a card entry in the add-card screen. It silently logs the account in, then
 * looks for an already-bound card of the tapped type among the wallet's payable cards. It either
 * lets the view start adding a new card or reacts to the existing card's status. Beforehand,
 * checkTaBankCard can fill taCardList in the background with server-reported cards that the local
 * TA lacks, and checkCardStatus refuses to add a card whose issuer is in that list. A separate
 * path, startSyncBindingStatus, waits briefly on the HuaweiPay and PetalPay link locks and
 * publishes the outcome through bindingStatus.
 */
package com.huawei.wallet.business.huaweicard.function.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.HuaweiCardAddPayUtils;
import com.huawei.wallet.business.huaweicard.function.card.ui.HuaweicardAddCardViewInterface;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiCardPayStorageUtil;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiPayLinkUtils;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.PetalPayLinkUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginAsyncCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class HuaweiCardPresenter implements HuaweiCardPresenterInterface {
    public static final String TAG = "HuaweiCardPresenter";
    /**
     * Upper wait, in milliseconds, for each of the two read-lock attempts in syncBindingStatus, so
     * one sync can block for about a second in total.
     */
    public static final int timeoutMs = 500;

    public final Context context;

    /**
     * Written from a pool thread with postValue; it holds true only when both link read locks were
     * obtained in time.
     */
    public final MutableLiveData<Boolean> bindingStatus = new MutableLiveData<>();

    public final HuaweicardAddCardViewInterface view;

    /**
     * Filled by TaHcardCardCheckRunnable on a pool thread and read by checkCardStatus on the
     * caller's thread; the copy-on-write list lets iteration run while items are being added. It
     * stays empty until a checkTaBankCard scan finishes.
     */
    public final List<CardStatusItem> taCardList = new CopyOnWriteArrayList<>();

    public HuaweiCardPresenter(Context context, HuaweicardAddCardViewInterface addCardView) {
        this.context = context;
        this.view = addCardView;
    }

    @Override
    public void cardViewClick(String cardType) {
        // The card check runs only after the silent login succeeds; on a login error the click may
        // still go on to the add flow.
        NFCAccountManager.loginHwAccountSilently(context, false, new AccountLoginAsyncCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                checkCardExistence(cardType);
            }

            @Override
            public void onLoginError(int reason) {
                LogHuaweiCard.info(HuaweiCardPresenter.TAG, "cardViewClick onLoginError reason：" + reason, false);
                // Reason 101, or a login account already present on the device, still lets the
                // view add the card; any other failure is reported to the event log and ends with
                // a toast.
                if (reason == 101 || AccountManager.getInstance().hasLoginAccount(context)) {
                    view.onCardAdded();
                    return;
                }
                DevOpsBiUtil.reportEvent("HuaweiCard_019",
                        "HuaweiCard_019002",
                        "-3",
                        "HuaweiCardPresenteradd HuaweiPay result: " + reason,
                        "", "2",
                        new BiExtendData(cardType, null));
                ToastManager.showToast(context, R.string.returnCode900200des);
            }
        });
    }

    /**
     * Scans the payable cards for the first one matching cardType and passes the result to
     * checkCardStatus; with no match the card is reported as absent, with status 0 and an empty
     * BaseCardInfo.
     */
    public final void checkCardExistence(String cardType) {
        boolean isCardExist = false;
        BaseCardInfo existCard = new BaseCardInfo();
        List<BaseCardInfo> bankCardList;
        int cardStatus = 0;
        // A card list that is not an ArrayList is treated as null before the payable filter is
        // applied.
        if (!(WalletCardInfoManagerUtil.getCardList(context) instanceof ArrayList)) {
            bankCardList = null;
        } else {
            bankCardList = WalletCardInfoManagerUtil.getCardList(context);
        }
        List<BaseCardInfo> payableCards = WalletCardInfoManagerUtil.getPayableCards(bankCardList);
        if (!Util.isListEmpty(payableCards)) {
            for (BaseCardInfo baseCardInfo : payableCards) {
                // First kind of match: a Huawei card product whose issuer id maps back to the same
                // bank type as cardType.
                if (baseCardInfo != null
                        && HuaweiCardCommonUtil.isHuaweiCardProduct(baseCardInfo.getIssuerId(), String.valueOf(baseCardInfo.getCardGroupType()))
                        && TextUtils.equals(cardType, HuaweiCardCommonUtil.getBankTypeByProductId(baseCardInfo.getIssuerId()))) {
                    isCardExist = true;
                    cardStatus = baseCardInfo.getCardStatus();
                    existCard = baseCardInfo;
                    break;
                } else if (baseCardInfo != null
                        && TextUtils.equals("LITE", cardType)
                        && TextUtils.equals("1", String.valueOf(baseCardInfo.getCardGroupType()))
                        && TextUtils.equals(HuaweiCardAddPayUtils.getBankCode("", cardType), baseCardInfo.getBankCode())) {
                    // A group-type-1 card carrying the LITE bank code counts as the LITE card. It
                    // is relabeled with the Lite issuer id and group type 2, then the bank card
                    // list and the stored card are refreshed with the new values.
                    baseCardInfo.setIssuerId("HuaweiCard_Lite_CGB");
                    baseCardInfo.setCardGroupType(2);
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).containsCard(baseCardInfo);

                    Router.getInstance(this.context).refreshCardList("bankCard");
                    Router.getCardApi(this.context).updateCard(baseCardInfo, true);

                    isCardExist = true;
                    existCard = baseCardInfo;
                    cardStatus = baseCardInfo.getCardStatus();
                    break;
                } else {
                    // Logged once for every payable card that matches neither branch.
                    LogHuaweiCard.info(TAG, "no HuaweiCard exits", false);
                }
            }
        }

        checkCardStatus(cardType, isCardExist, cardStatus, existCard);
    }

    /**
     * An absent card goes to the add flow after a network check and the TA-missing check. An
     * existing card first deals with a pending add, resyncs the link status when needed, and then
     * branches on its status in handleCardStatus.
     */
    public final void checkCardStatus(String cardType, boolean isExistCard, int status, BaseCardInfo baseCardInfo) {
        if (!isExistCard) {
            if (!NetworkUtil.isNetworkConnected(context)) {
                ToastManager.showToastText(context, context.getResources().getString(R.string.card_network_fail));
                return;
            }
            // An empty taCardList, including one whose background scan has not finished yet, skips
            // the TA check and adds the card directly.
            if (!Util.isListEmpty(taCardList)) {
                boolean isTaMissing = false;
                // cardType is mapped to the issuer id compared below.
                String queryHuaweiCardType = HuaweiCardUiUtil.getIssuerId(cardType);
                // Example: if the tapped type maps to issuer id X and an item in taCardList has
                // issuer id X, the error tip is shown and onCardAdded is not called.
                for (CardStatusItem cardStatusItem : taCardList) {
                    if (TextUtils.equals(queryHuaweiCardType, cardStatusItem.getIssuerId())) {
                        isTaMissing = true;
                        view.showErrorTip(context.getResources().getString(R.string.huaweicard_repairta_deletecard_notify_tip));
                        break;
                    }
                }
                LogHuaweiCard.info(TAG, "huaweiCardCheck isTaMissing: " + isTaMissing, false);
                if (!isTaMissing) {
                    view.onCardAdded();
                }
            } else {
                view.onCardAdded();
            }
        } else {
            // A pending add for this card type shows the in-progress toast and resets the pending
            // marker to null, so the next tap goes through the normal status handling.
            if (StringUtil.isNotEmpty(HuaweiCardPayStorageUtil.getPendingPayCard(cardType))) {
                LogHuaweiCard.error(TAG, "Add pay no tips", false);
                ToastManager.showToastText(context, ResourceUtil.getString("paychange_add_pay_card_ing"));
                HuaweiCardPayStorageUtil.setPendingPayCard(null);
                return;
            }
            // When no link status is stored, or the stored status for cardType is not 1, the
            // HuaweiPay and PetalPay link statuses are both refreshed from the stored card list,
            // but only if that list is non-empty. Status handling follows either way.
            if (!HuaweiPayLinkUtils.hasLinkStatus() || HuaweiPayLinkUtils.getLinkStatus(cardType) != 1) {
                LogHuaweiCard.error(TAG,
                        "Add pay error, hasData: " + HuaweiPayLinkUtils.hasLinkStatus() + " status:"
                                + HuaweiPayLinkUtils.getLinkStatus(cardType),
                        false);
                List<HCardBasicDetail> cardList = HuaweiCardPayStorageUtil.getCardList();
                if (!ListUtils.isEmpty(cardList)) {
                    LogHuaweiCard.info(TAG, "No cards, sync status", false);
                    HuaweiPayLinkUtils.refreshLinkStatus(true, cardList);
                    PetalPayLinkUtils.refreshLinkStatus(true, cardList);
                }
            }
            LogHuaweiCard.info(TAG, "HCardCheck card status is " + status, false);
            handleCardStatus(status, baseCardInfo);
        }
    }
    /**
     * Clears taCardList first, so results from an earlier scan never survive. The server query is
     * scheduled only for internal accounts whose TA is supported and returns TA info.
     */
    public void checkTaBankCard() {
        taCardList.clear();
        if (context == null) {
            LogHuaweiCard.error(TAG, "checkTaHuaweiCard and context is null.", false);
            return;
        }
        if (!AccountComonUtil.isInternal()) {
            LogHuaweiCard.info(TAG, "checkTaBankCard but not internal.", false);
        } else if (!WalletTaManager.getInstance(context).isSupported()
                || WalletTaManager.getInstance(context).getTaInfo() == null) {
            LogHuaweiCard.error(TAG, "checkTaBankCard but TA is abnormal.", false);
        } else {
            // The query runs on a pool thread, and taCardList stays empty until it completes.
            ThreadPoolFactory.execute(10010, TAG, "checkTaBankCard", new TaHcardCardCheckRunnable());
        }
    }

    /**
     * Asks the card server for the cards tied to this device's CPLC and keeps those the server
     * reports as active while the local TA has no usable record of them.
     */
    public class TaHcardCardCheckRunnable implements WalletRunnable {
        @Override
        public void run() {
            LogHuaweiCard.info(HuaweiCardPresenter.TAG, "Start to execute nfc.get.list.card.", false);
            CardStatusQueryRequest cardStatusQueryRequest = new CardStatusQueryRequest();
            cardStatusQueryRequest.setCplc(ESEInfoManager.getInstance(HuaweiCardPresenter.this.context).getCplc());
            cardStatusQueryRequest.setFlag("2");
            CardServer cardServer = new CardServer(HuaweiCardPresenter.this.context, "HuaweiCard");
            CardStatusQueryResponse response = cardServer.queryCardStatus(cardStatusQueryRequest);
            // A null or empty response leaves taCardList empty.
            if (response != null && response.getCardStatusList() != null && response.getCardStatusList().size() > 0) {
                try {
                    for (CardStatusItem cardStatusItem : response.getCardStatusList()) {
                        // status 1..4 with a 32-char ref id and sub status "0", "00" or "3"
                        boolean state = ("1".equals(cardStatusItem.getStatus()) || "2".equals(cardStatusItem.getStatus())
                                || "3".equals(cardStatusItem.getStatus()) || "4".equals(cardStatusItem.getStatus()))
                                && !TextUtils.isEmpty(cardStatusItem.getRefId())
                                && cardStatusItem.getRefId().length() == 32
                                && ("0".equals(cardStatusItem.getSubStatus()) || "00".equals(cardStatusItem.getSubStatus())
                                || "3".equals(cardStatusItem.getSubStatus()));
                        // The TA lookup uses the server's ref id; a missing card, or one with
                        // status 100, counts as absent from the TA.
                        BaseCardInfo cardInfo = WalletTaManager.getInstance(HuaweiCardPresenter.this.context)
                                .getCardInfoByRefId(cardStatusItem.getRefId());
                        // Example: status "2", a 32-character ref id, sub status "00", issuer
                        // "HuaweiCard_X" and no TA record give state true, so the item is added.
                        if (state && (cardInfo == null || 100 == cardInfo.getCardStatus())
                                && cardStatusItem.getIssuerId().startsWith("HuaweiCard")) {
                            HuaweiCardPresenter.this.taCardList.add(cardStatusItem);
                        }
                    }
                } catch (RuntimeException e) {
                    // Any exception ends the scan early, and items added before it stay in
                    // taCardList.
                    LogHuaweiCard.error(HuaweiCardPresenter.TAG, "TaHcardCardCheckRunnable runtimeException", false);
                } catch (Exception e) {
                    LogHuaweiCard.error(HuaweiCardPresenter.TAG, "TaHcardCardCheckRunnable Exception", false);
                }
            }
        }
    }

    /**
     * Each status triggers at most one view action; statuses not listed, including 0, leave the
     * screen unchanged.
     */
    public final void handleCardStatus(int errorStatus, BaseCardInfo baseCardInfo) {
        switch (errorStatus) {
            case 93:
            case 94:
                view.showCardInfo(baseCardInfo);
                break;
            case 95:
            case 96:
            case 97:
            case 98:
                // This message is looked up by resource name at runtime, unlike the R constants
                // used in the other cases.
                view.showMessage(context.getResources().getString(
                        ResourceUtil.getStringId(context, "paychange_add_pay_card_ing")));
                break;
            case 3:
                view.showMessage(context.getResources()
                        .getString(R.string.huaweicard_add_pay_card_removing));
                break;
            case 92:
            case 99:
                view.showMessage(context.getResources()
                        .getString(R.string.huaweicard_add_pay_card_locked));
                break;
            case 2:
                view.updateCardInfo(baseCardInfo);
                break;
            case 1:
                HuaweiCardCommonUtil.openCardDetail(baseCardInfo, context);
                break;
            default:
                break;
        }
    }

    /**
     * Exposes bindingStatus read-only, so observers cannot post values to it.
     */
    public LiveData<Boolean> getBindingStatus() {
        return bindingStatus;
    }

    /**
     * Takes a read lock on each link lock with a timeout and then releases it, so the posted
     * result tells whether both could be read within the wait. Example: if the HuaweiPay lock is
     * acquired and the PetalPay lock times out after 500 ms, false is posted. An interrupt during
     * the first wait skips the second attempt and also gives false.
     */
    public final void syncBindingStatus() {
        boolean result = true;

        try {
            // For a read-write lock, the read lock is granted only while no thread holds the write
            // lock, so success means no writer held it past the wait.
            if (HuaweiPayLinkUtils.getLock().readLock().tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {

                LogHuaweiCard.info(TAG, "sync binding status of huaweipay success...", false);
            } else {
                LogHuaweiCard.info(TAG, "sync binding status of huaweipay failed...", false);
                result = false;
            }
            if (PetalPayLinkUtils.getLock().readLock().tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {
                LogHuaweiCard.info(TAG, "sync binding status of petalpay success...", false);
            } else {
                LogHuaweiCard.info(TAG, "sync binding status of petalpay failed...", false);
                result = false;
            }
        } catch (InterruptedException e) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while getting lock...", false);
            result = false;
        } finally {
            // Posting in finally makes every path publish a value, the interrupt path included;
            // the value is posted before the locks are released.
            bindingStatus.postValue(result);

            // Unlock is attempted even when tryLock failed; the IllegalMonitorStateException
            // thrown when this thread holds no read lock is caught and only logged.
            try {
                HuaweiPayLinkUtils.getLock().readLock().unlock();
            } catch (IllegalMonitorStateException e) {
                LogHuaweiCard.error(TAG, "HPay unlock failed", false);
            }

            // The PetalPay release is attempted whether or not the HuaweiPay release threw.
            try {
                PetalPayLinkUtils.getLock().readLock().unlock();
            } catch (IllegalMonitorStateException e) {
                LogHuaweiCard.error(TAG, "PPay unlock failed", false);
            }
        }
    }

    /**
     * Runs syncBindingStatus on a pool thread because it can block for about a second; observers
     * receive the outcome through getBindingStatus.
     */
    public void startSyncBindingStatus() {
        ThreadPoolFactory.execute(10010, TAG, "syncBindingStatusOfBankCard", () -> syncBindingStatus());
    }

}
