/*
 * Chooses the payment-code screen for the no-pay variant. loadData takes one of three paths. With
 * no available card it calls showCardsOrPayCode with a null card and an empty list. With available
 * cards and the QR code not in use it shows the open-QR-code layout. Otherwise it reports usage,
 * with keys chosen by the source, and shows the available cards with the card chosen for payment.
 * showCardsOrPayCode routes and filters the same way as the UnionPay presenter. Unlike that
 * presenter, loadData does not call the parent's loadData and opens no codes in the background.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailableCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class NoPayCUPPayCodePresenter extends OfflinePayCodePresenter {

    public static final String TAG = "NoPayCUPPayCodePresenter";

    /**
     * Report keys used by loadData only when the source is "CardDetailSwipeActivity"; any other
     * source reports the automatic-mode pair.
     */
    public static final String CARD_DETAIL_CARDS_MODE = "cardDetail_mode_cards";

    public static final String CARD_DETAIL_USERS_MODE = "cardDetail_mode_users";

    @Override
    public void showCardsOrPayCode(BaseCardInfo cardInfo, List<BaseCardInfo> cardInfoList) {
        if (cardInfo == null && cardInfoList != null && !cardInfoList.isEmpty()) {
            LogC.info(TAG, "showAddQrCodeSupportedBankcardLayout", false);
            this.showAddQrCodeSupportedLayoutAsync(cardInfoList);
        } else {
            super.showCardsOrPayCode(cardInfo, WalletCardInfoManagerUtil.getPayableAndPetalCards(cardInfoList).stream().filter(card -> this.isUsableCardForNoPay(card)).collect(Collectors.toList()));
        }
    }

    private boolean isUsableCardForNoPay(BaseCardInfo baseCardInfo) {
        return this.isQrCodeSupported(baseCardInfo);
    }

    @Override
    public void loadData(String source, String cardId) {
        int cardNum = HwBankOpenServiceUtils.getAvailableCardCount(this.getContext());
        // With zero or a negative count there is no card and the list is empty, so showCardsOrPayCode
        // skips the add-card branch and goes to its filtering branch.
        if (cardNum <= 0) {
            this.showCardsOrPayCode(null, Collections.emptyList());
        } else if (!UsingQrCodeUtil.isUsingQrCode() && HwBankOpenServiceUtils.countAvailableCards(this.getContext(), true) > 0) {
            this.showOpenQrCodeLayoutAsync();
        } else {
            // The literal comes first, so a null source takes the automatic-mode branch rather
            // than throwing.
            if ("CardDetailSwipeActivity".equals(source)) {
                this.reportQrcodeAsync(CARD_DETAIL_USERS_MODE, CARD_DETAIL_CARDS_MODE);
            } else {
                this.reportQrcodeAsync("automaticmode_users", "automaticmode_cards");
            }

            List<BaseCardInfo> cards = AvailableCardUtil.getAvailableCardList(this.getContext());
            // The selected card is chosen from the same list that is shown. If getCardForPayment
            // yields null while cards is non-empty, showCardsOrPayCode shows the
            // add-supported-card layout.
            this.showCardsOrPayCode(AvailableCardUtil.getCardForPayment(this.getContext(), cardId, cards), cards);
        }
    }

}
