/*
 * Shows the payment code for a pay-change card. loadData runs the parent's loadData, reads the
 * available pay-change cards, and picks one from cardId, the current list and the list kept from
 * the previous call. It then stores the current list for the next call. A picked card leads to one
 * of three outcomes: the open-QR-code layout when the QR code is not in use, the account-invalid
 * layout when the account check fails, or the card shown alone after it is registered with
 * PayChangePayTypeInfoManager. With no card, showCardsOrPayCode gets a null card and a null list.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class NonPayChangePayCodePresenter extends OfflinePayCodePresenter {

    /**
     * Card list read by the previous loadData; it is null before the first call and is handed to
     * getPayChangeCardForPayment on the next call.
     */
    public List<BaseCardInfo> lastCardList = null;

    @Override
    public void loadData(String source, String cardId) {
        super.loadData(source, cardId);

        List<BaseCardInfo> payChangeCardList = AvailablePayChangeCardUtil.getAvailablePayChangeCards(this.getContext());
        BaseCardInfo payChangeCard = AvailablePayChangeCardUtil.getPayChangeCardForPayment(this.getContext(), cardId, payChangeCardList, lastCardList);
        // Stored only after the pick, so the pick always sees the previous call's list, not this
        // one.
        this.lastCardList = payChangeCardList;

        boolean isUsingQrCode = UsingQrCodeUtil.isUsingQrCode();

        if (payChangeCard != null) {
            if (!isUsingQrCode) {
                this.showOpenQrCodeLayoutAsync();
            } else {
                // Note the negation: when isPayChangeAccountClosedForKey returns false the
                // account-invalid layout is shown, and the code is shown only when it returns
                // true.
                if (!UsingQrCodeUtil.isPayChangeAccountClosedForKey(FinancialRouter.getPayChangeManager(BaseCommonContext.getInstance()).getAccountInfo(payChangeCard.getBankIssuerId()).getBankId())) {
                    this.showAccountInvalidLayoutAsync(payChangeCard);
                } else {
                    // The card is registered and its pay-type info refreshed before it is shown.
                    PayChangePayTypeInfoManager.getInstance().setCardInfo(payChangeCard);
                    PayChangePayTypeInfoManager.getInstance().refreshPayTypeInfo();
                    // Sets the hidden flag on the same card object that is passed as the selected
                    // card and as the only list entry.
                    payChangeCard.setHidden(true);
                    List<BaseCardInfo> tmpCardList = new ArrayList<>();
                    tmpCardList.add(payChangeCard);
                    this.showCardsOrPayCode(payChangeCard, tmpCardList);
                }
            }
        } else {
            // No pay-change card: the parent gets neither a card nor a list.
            this.showCardsOrPayCode(null, null);
        }
    }


}
