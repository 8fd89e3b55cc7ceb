/*
 * Picks which payment-code screen to show for UnionPay cards and, in the background, opens QR
 * payment codes for eligible TA cards. loadData first runs the parent's loadData. It then either
 * shows the open-QR-code layout, or reads the available cards, shows them with the card chosen for
 * the detail view, and queues openBankCardPaymentCodeAsync. showCardsOrPayCode sends a null card
 * with a non-empty list to the add-supported-card layout; otherwise it hands the parent only
 * payable or Petal cards that pass isQrCodeSupported. openBankCardPaymentCode runs on a pool
 * thread and handles eligible cards one at a time, blocking on each.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeDataModel;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailableCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.CUPPayCodeControlUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class CUPPayCodePresenter extends OfflinePayCodePresenter {

    public static final String TAG = "CUPPayCodePresenter";
    /**
     * Longest time, in seconds, that openBankCardPaymentCode blocks on one card's open request;
     * after it the loop moves on whether or not a callback arrived.
     */
    public static final int TIMEOUT_SECONDS = 5;
    /**
     * Set on WalletTaManager only for the TA card-list read in openBankCardPaymentCode, and reset
     * right after it.
     */
    public String processPrefix = "CUPPayCodePresenter";

    @Override
    public void showCardsOrPayCode(BaseCardInfo cardInfo, List<BaseCardInfo> cardInfoList) {
        // A null card with a non-empty list means cards exist but none was selected, so the user
        // is offered the add-card layout. A null or empty list goes to the else branch instead.
        if (cardInfo == null && cardInfoList != null && !cardInfoList.isEmpty()) {
            LogC.info(TAG, "showAddQrCodeSupportedBankcardLayout", false);
            this.showAddQrCodeSupportedLayoutAsync(cardInfoList);
        } else {
            // The list is narrowed twice, first to payable or Petal cards and then to cards for
            // which isUsableCard is true; Collectors.toList builds a new list, so cardInfoList
            // itself is not changed.
            super.showCardsOrPayCode(cardInfo, WalletCardInfoManagerUtil.getPayableAndPetalCards(cardInfoList).stream().filter(card -> this.isUsableCard(card)).collect(Collectors.toList()));
        }

    }

    /**
     * A card counts as usable only when isQrCodeSupported returns true for it.
     */
    public final boolean isUsableCard(BaseCardInfo baseCardInfo) {
        return this.isQrCodeSupported(baseCardInfo);
    }

    @Override
    public void loadData(String source, String cardId) {
        LogC.info(TAG, "Start to loadData.", false);
        super.loadData(source, cardId);
        // The open-QR-code layout is shown only when the QR code is not in use and at least one
        // available card is counted; with zero cards, or with the QR code in use, the card list
        // path runs.
        if (!UsingQrCodeUtil.isUsingQrCode() && HwBankOpenServiceUtils.countAvailableCards(this.getContext(), true) > 0) {
            this.showOpenQrCodeLayoutAsync();
        } else {
            List<BaseCardInfo> cards = AvailableCardUtil.getAllAvailableCardList(this.getContext());
            BaseCardInfo cardInfo = AvailableCardUtil.getCardForDetail(this.getContext(), source, cardId, cards);
            LogC.info(TAG, "Start to setData.", false);
            this.showCardsOrPayCode(cardInfo, cards);
            // Queued after the cards are shown, so showing them never waits for the open requests.
            this.openBankCardPaymentCodeAsync();
        }
    }


    public final void openBankCardPaymentCode() {
        // The order matters: set the prefix, read the TA card list, then reset the prefix, all on
        // the instance from getOrInitInstance.
        WalletTaManager.getOrInitInstance(this.getContext()).setProcessPrefix(this.processPrefix,
                null);
        List<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(this.getContext()).getTaCardList();
        WalletTaManager.getOrInitInstance(this.getContext()).resetProcessPrefix();
        // A null list opens nothing and logs nothing.
        if (taCardInfoList != null) {

            LogC.info(TAG, "UnionPaycodeFragment OpenBankCardPaymentCode taCardInfoList.size():" + taCardInfoList.size(), false);
            for (int i = 0; i < taCardInfoList.size(); i++) {
                // A card is opened only when all four checks hold: card status equals 1, the QR
                // code is not yet opened, the group type equals 2, and CUPPayCodeControlUtil
                // accepts it.
                if (1 == taCardInfoList.get(i).getCardStatus() && !taCardInfoList.get(i).isQrCodeOpened() && 2 == taCardInfoList.get(i).getCardGroupType()
                        && CUPPayCodeControlUtil.isCardSupportedForQrCode(taCardInfoList.get(i))) {
                    LogC.info(TAG, "UnionPaycodeFragment OpenBankCardPaymentCode index:" + i, false);
                    // Wait for each open request before handling the next card
                    final CountDownLatch latch = new CountDownLatch(1);
                    QrCodeDataModel.applyPaymentCodeType1(taCardInfoList.get(i), "2", new QrCodeDataModel.ApplyUnionPayCodeCallBack() {
                        @Override
                        public void onSuccess(QrcodeOpenResponse response, BaseCardInfo cardInfo) {
                            LogC.info(TAG, "UnionPaycodeFragment OpenBankCardPaymentCode onSuccess", false);
                            latch.countDown();
                        }

                        @Override
                        public void onFailure(BaseCardInfo cardInfo) {
                            LogC.info(TAG, "UnionPaycodeFragment OpenBankCardPaymentCode onFailed", false);
                            latch.countDown();
                        }


                    });

                    try {
                        // await returns false after TIMEOUT_SECONDS with no callback; then only
                        // the "end" line is logged. An interrupt is logged, and the loop goes on
                        // with the next card.
                        if (latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                            LogC.info(TAG, "UnionPaycodeFragment OpenBankCardPaymentCode true", false);
                        }
                    } catch (InterruptedException ex) {
                        LogC.error(TAG, "UnionPaycodeFragment OpenBankCardPaymentCode InterruptedException", false);
                    }

                    LogC.info(TAG, "UnionPaycodeFragment OpenBankCardPaymentCode end", false);
                }
            }
        }
    }


    /**
     * Runs openBankCardPaymentCode on the thread pool with type 10020, so its per-card blocking
     * waits stay off the caller's thread.
     */
    public final void openBankCardPaymentCodeAsync() {
        ThreadPoolFactory.executeByType(10020, TAG, "openBankCardPaymentCode",
                () -> openBankCardPaymentCode());
    }

}
