/*
 * List screen for overseas bank cards, built on the overseas list base. Card type 0 makes the base
 * attach row-button listeners. The title depends on an EU-country check, and the add-card menu
 * depends on Bancomat support flags. fetchCardData lazily creates an overseas
 * FinancialCardManagerApi whose callback feeds onCardsLoaded and then updateCardList, and
 * onDestroy stops that loading. Row taps go to BankCardDetailClickListener. Row-button taps look
 * up the stored card by AID and choose a flow from its type, issuer and status.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.bankcard;

import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerApi;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialoversea.common.utils.OverseaErrorStatusButtonClickListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.OverseasPackageListBaseActivity;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class OverseasBankCardPackageListActivity extends OverseasPackageListBaseActivity {
    public FinancialCardManagerApi financialCardManager;

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        if (LicenseCommonUtil.isInEuCountry()) {
            return R.string.bankcard_bancomat_payment_card;
        }
        return R.string.hwpay_pay_type_cybs;
    }

    @Override
    public boolean canManageCards() {
        return true;
    }

    @Override
    public boolean shouldShowAddCardMenu() {
        // Example: with Bancomat supported and its entrance not supported, this returns false and
        // no menu is built. If Bancomat is not supported, it returns true regardless of the
        // entrance flag.
        return !SupportBusinessManager.getInstance(mContext).isBancomatSupported()
                || SupportBusinessManager.getInstance(mContext).isBancomatEntranceSupported();
    }

    @Override
    public void onCardClick(CardViewBean cardViewBean) {
        WalletClickListener clickListener = new BankCardDetailClickListener(this);
        // The detail listener is driven by a view, so a throwaway view carries the bean as its
        // tag.
        View tempView = new View(this);
        tempView.setTag(cardViewBean);
        clickListener.onClick(tempView);
    }

    @Override
    public void fetchCardData() {
        // Only the first call creates the manager, so later calls reuse it and its callback. The
        // lambda forwards each loaded list to onCardsLoaded.
        if (financialCardManager == null) {
            financialCardManager = FinancialServiceModuleUtil.getFinancialService()
                    .createCardManager(FinancialCardManagerApi.TypeEnum.TYPE_OVERSEA, OverseasBankCardPackageListActivity.this,
                            cardList -> OverseasBankCardPackageListActivity.this.onCardsLoaded(cardList));
        }
        // refresh runs before startLoading on every call, including the first.
        financialCardManager.refresh();
        financialCardManager.startLoading();
    }

    @Override
    public void openAddCardPage() {
        AddCardOperationUtil.onAddCardClick(this, R.id.add_bankcard);
    }

    @Override
    public void onCardButtonClick(CardViewBean cardViewBean) {
        LogC.i(OverseasPackageListBaseActivity.TAG, "onBtnClick", false);
        if (cardViewBean == null) {
            LogC.i(OverseasPackageListBaseActivity.TAG, "cardViewBean is null", false);
            return;
        }
        Object object = cardViewBean.getOrgData();
        // Only beans whose original data is a UniCardInfo are handled. Anything else is logged and
        // ignored.
        if (!(object instanceof UniCardInfo)) {
            LogC.i(OverseasPackageListBaseActivity.TAG, "Illegal orgData in CardViewBean.", false);
            return;
        }
        UniCardInfo uniCardInfo = (UniCardInfo) object;
        // Looks up the locally stored card by the AID from the bean to read its type, issuer and
        // status.
        BaseCardInfo bankCardInfo = WalletCardInfoManagerUtil
                .getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                .queryCardByAid(uniCardInfo.getAid());
        // The branches are checked in order and the first match wins. If the card is not found, or
        // no branch matches, the button tap does nothing.
        if (bankCardInfo != null && BankCardTypeUtil.isHceCard(bankCardInfo)
                && bankCardInfo.getCardStatus() == 10020) {
            ApiManager.getInstance(BancomatManagerApi.class).openAuthSelectActivity(
                    mContext, uniCardInfo.getAid());
        } else if (bankCardInfo != null && BankCardTypeUtil.isPaywiserCard(bankCardInfo.getIssuerId())
                && (bankCardInfo.getCardStatus() == 210 || bankCardInfo.getCardStatus() == 211
                        || bankCardInfo.getCardStatus() == 212 || bankCardInfo.getCardStatus() == 213)) {
            ApiManager.getInstance(ApplyBankCardManagerApi.class).applyPaywiserCard(this);
        } else if (bankCardInfo != null && BankCardTypeUtil.isBrand15Card(bankCardInfo)) {
            // The listener is called directly with a null view, so it relies only on the card info
            // passed to its constructor.
            new OverseaErrorStatusButtonClickListener(this, BaseCardInfo.toUniCardInfo(bankCardInfo)).onClick(null);
        }
    }

    public final void onCardsLoaded(List<CardViewBean> cardViewBeanList) {
        // Routed through updateCardList so the list is drawn on the UI thread whichever thread the
        // manager calls back on.
        updateCardList(cardViewBeanList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (financialCardManager != null) {
            // Loading is stopped only if fetchCardData created a manager.
            financialCardManager.stopLoading();
        }
    }
}
