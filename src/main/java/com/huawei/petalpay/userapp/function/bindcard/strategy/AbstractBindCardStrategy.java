/*
 * Builds a display copy of the bank card a subclass supplies through getCard, with the mobile and
 * card numbers masked and the encrypted card number, ID number and session key blanked.
 * loadBoundCard asks BankCardManager for the bound cards and picks the first account whose masked
 * number equals this card's masked number. It then fills the copy with that account's tag, hash,
 * holder, type and bank data. The copy reaches the callback on the UI thread, left unfilled when
 * the query fails or nothing matches.
 */
package com.huawei.petalpay.userapp.function.bindcard.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.List;

public abstract class AbstractBindCardStrategy implements IBindCardStrategy {

    public abstract PetalBankCard getCard();

    private String getClassTag() {
        return this.getClass().getSimpleName();
    }

    private PetalBankCard createPetalBankCard(AccountDetail accountDetail) {
        // Fields are written into the object getCard returns, so if a subclass hands back the same
        // instance each time, the masking applied by prepareCard lands on that stored card as
        // well.
        PetalBankCard bankCard = getCard();
        prepareCard(bankCard);
        if (accountDetail != null) {
            bankCard.setCardTag(accountDetail.getCardTag());
            bankCard.setCardNoHash(accountDetail.getAccountNoHash());
            bankCard.setHolderName(accountDetail.getAccountName());
            bankCard.setCardType(accountDetail.getAccountType());
            bankCard.setBankCode(accountDetail.getBankCode());
            bankCard.setBankName(accountDetail.getBankName());
            bankCard.setExtInfo(accountDetail.getExtInfo());
        }
        return bankCard;
    }

    private void prepareCard(PetalBankCard bankCard) {
        PetalBankCard card = getCard();
        // Each original value is read from card before the setter on bankCard runs, so the input
        // is taken before it can be overwritten when both refer to one object.
        bankCard.setMobileNo(ViewPack.maskMobileNo(card.getMobileNo()));
        bankCard.setCardNo(maskCardNo(card.getCardNo()));
        bankCard.setEncryptCardNo("");
        bankCard.setIdNo("");
        bankCard.setSessionKey("");
    }

    /**
     * 卡号至少13位时保留前6位和后4位，中间用****代替；否则返回空串
     */
    private String maskCardNo(String cardNo) {
        String maskedCard = "";
        if (cardNo == null) {
            LogPetalPay.info(getClassTag(), "card no is null.", false);
            cardNo = "";
        }
        int cardLength = cardNo.length();
        LogPetalPay.info(getClassTag(), "card length is " + cardLength, false);
        // Example: the 16-character number 1234567890123456 gives 123456****3456, while a
        // 12-character number or null gives an empty string.
        if (cardLength >= 13) {
            maskedCard = SafeString.substring(cardNo, 0, 6)
                    + "****"
                    + SafeString.substring(cardNo, cardLength - 4);
        }
        return maskedCard;
    }

    /**
     * 获取绑定卡列表，找出与当前卡号匹配的卡，并在界面线程回调
     */
    public void loadBoundCard(final Context context, final Caller.One<PetalBankCard> callback) {
        // Only the application context is passed to the query, so the pending request does not
        // hold on to the caller's context.
        BankCardManager.getInstance().queryBindCards(context.getApplicationContext(), new LoadBankCardCallback() {
            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse response) {
                // This path is treated as a failure and answered with the unfilled copy, so the
                // caller still receives the masked card data.
                LogPetalPay.info(getClassTag(), "getBindCardList onFailed and resultCode is :"
                        + response.getResultCode(), false);
                UIUtil.runOnUIThread(() -> callWithEmptyCard(callback));
            }

            @Override
            public void onAccountsLoaded(List<AccountDetail> accountList) {
                LogPetalPay.info(getClassTag(), "getBindCardList onSuccess", false);

                AccountDetail accountDetail = null;
                // A card shorter than 13 characters masks to an empty string, which
                // TextUtils.equals matches only against an empty mask; if no account matches,
                // accountDetail stays null and the copy is left unfilled.
                String maskCardNo = maskCardNo(getCard().getCardNo());
                for (AccountDetail eachAccount : accountList) {
                    if (TextUtils.equals(maskCardNo, eachAccount.getAccountNoMask())) {
                        accountDetail = eachAccount;
                        break;
                    }
                }
                final AccountDetail finalAccountDetail = accountDetail;

                UIUtil.runOnUIThread(() -> callWithDetail(callback, finalAccountDetail));
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> accountList) {
                // Disabled accounts are only logged, and the callback is never invoked from this
                // path.
                LogPetalPay.info(getClassTag(), "getBindCardList onLocal", false);
            }

            private void callWithEmptyCard(Caller.One<PetalBankCard> callback) {
                callback.onCall(createPetalBankCard(null));
            }

            private void callWithDetail(Caller.One<PetalBankCard> callback, AccountDetail accountDetail) {
                callback.onCall(createPetalBankCard(accountDetail));
            }
        });
    }
}
