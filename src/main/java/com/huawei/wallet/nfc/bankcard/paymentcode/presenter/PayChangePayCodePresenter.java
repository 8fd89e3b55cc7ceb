/*
 * Presenter for pay-change cards. It first runs the parent's loading, then logs in to the account
 * without prompting. On success it picks one usable pay-change card and chooses a screen: the
 * open-QR progress, the account-invalid layout, the pay-code flow with that card as the only
 * entry, or the not-opened layout when no card qualifies. On login failure it shows the
 * network-failure state when offline and the not-opened layout otherwise. The cardInfoList field
 * carries the previous login's card list into the next selection.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class PayChangePayCodePresenter extends OfflinePayCodePresenter {

    public static final String TAG = "PayChangePayCodePresenter";

    /**
     * Available pay-change cards from the previous successful login. It stays null until the first
     * login succeeds, so the first selection receives null as its previous list.
     */
    public List<BaseCardInfo> cardInfoList = null;

    @Override
    public void loadData(final String key, final String userId) {

        super.loadData(key, userId);

        NFCAccountManager.loginHwAccountDefault(getContext(), false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {

                List<BaseCardInfo> mBankCardInfoList = AvailablePayChangeCardUtil.getAvailablePayChangeCards(getContext());
                BaseCardInfo localCardInfo = AvailablePayChangeCardUtil
                        .selectPayChangeCard(getContext(), userId, mBankCardInfoList, cardInfoList);

                // Replaced only after selectPayChangeCard has run, so the selection sees the old
                // list and the next load sees this one.
                cardInfoList = mBankCardInfoList;
                final boolean isUsingQrCode = UsingQrCodeUtil.isUsingQrCode();

                if (localCardInfo != null) {
                    if (!isUsingQrCode) {
                        // The QR code is not in use yet, so only the progress indicator is shown
                        // and no code is requested.
                        showOpenQrCodeLayoutAsync();
                    } else {
                        String paychangeChannel = FinancialRouter.getPayChangeManager(BaseCommonContext.getAppContext())
                                .getAccountInfo(localCardInfo.getBankIssuerId()).getBankId();
                        boolean ret = UsingQrCodeUtil.isPayChangeAccountClosedForKey(paychangeChannel);
                        // A false result shows the account-invalid layout for this card and skips
                        // the pay-code flow entirely.
                        if (!ret) {
                            showAccountInvalidLayoutAsync(localCardInfo);
                            return;
                        }

                        // The card is set on the manager before the last pay type is loaded.
                        PayChangePayTypeInfoManager.getInstance().setCardInfo(localCardInfo);
                        PayChangePayTypeInfoManager.getInstance().loadLastPayTypeInfo();

                        // Marking the card hidden makes sortCardsByPriority put it first and keeps
                        // it out of the unsupported-bank tip. With one card and a non-null
                        // default, showCardsOrPayCode takes its apply-code branch.
                        localCardInfo.setHidden(true);
                        List<BaseCardInfo> tmpList = new ArrayList<>();
                        tmpList.add(localCardInfo);
                        showCardsOrPayCode(localCardInfo, tmpList);
                    }
                } else {
                    // 没有可用卡片
                    showCardsOrPayCode(null, null);
                }
            }

            @Override
            public void onLoginError(int errorCode) {
                handleLoginError(errorCode);
            }
        });
    }

    /**
     * When offline, the network-failure state hides the progress indicator. When online, passing
     * nulls makes showCardsOrPayCode fall through to the not-opened layout.
     */
    public final void handleLoginError(int errorCode) {
        LogC.d(TAG, "handleLoginError errorCode = " + errorCode,false);
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showNetworkFailLayoutAsync();
        } else {
            showCardsOrPayCode(null, null);
        }
    }
}
