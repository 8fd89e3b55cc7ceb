/*
 * Handles taps on bank-card items: takes the UniCardInfo from the tapped view's tag, which may be
 * a CardBean or a CardViewBean, asks a logged-out user to log in, and otherwise opens a detail
 * screen chosen by card kind. A brand-31 card opens the Zapper page and an HCE card opens the
 * Bancomat detail. A card of type 5 goes to the EUOB module's screen, and any other card goes to
 * the generic card detail class.
 */
package com.huawei.wallet.usercenter.cards.bank.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.bankcardeuob.api.IEUOB;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class BankCardDetailClickListener extends WalletClickListener {
    public static final String LOG_TAG = "BankCardDetailClickListener";

    public UniCardInfo uniCardInfo;

    public BankCardDetailClickListener(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    /**
     * Views without a tag are ignored, and the card payload is then read from whichever of the two
     * bean types the tag is.
     */
    @Override
    public void onViewClick(View view) {
        LogC.infoWithFlag(LOG_TAG, "onClickItem", false);
        if (view == null || view.getTag() == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "view==null||view.getTag()==null", false);
            return;
        }
        Object object = view.getTag();
        if (object instanceof CardBean) {
            CardBeanCon cardBean = (CardBean) view.getTag();
            if (cardBean.getOrgData() instanceof UniCardInfo) {
                this.uniCardInfo = (UniCardInfo) cardBean.getOrgData();
            } else {
                LogC.infoWithFlag(LOG_TAG, "Illegal orgData in CardBean.", false);
            }
        }
        if (object instanceof CardViewBean) {
            CardViewBean curClickCardViewBean = (CardViewBean) object;
            if (curClickCardViewBean.getOrgData() instanceof UniCardInfo) {
                this.uniCardInfo = (UniCardInfo) curClickCardViewBean.getOrgData();
            } else {
                LogC.infoWithFlag(LOG_TAG, "Illegal orgData in CardViewBean.", false);
            }
        }
        if (this.uniCardInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "onclick item is null", false);
        } else if (AccountManager.getInstance().isAccountLogin(this.context)) {
            startCardDetail(this.uniCardInfo);
        } else {
            LoginAccountUtil.touristLogin(this.context, LOG_TAG);
        }
    }

    /**
     * Rejects a card whose aid and wallet card id are both empty; a card with either one present
     * is accepted. The click is reported before any screen is chosen.
     */
    public void startCardDetail(UniCardInfo uniCardInfo) {
        if (uniCardInfo == null || (StringUtil.isEmpty(uniCardInfo.getAid(), true) && StringUtil.isEmpty(uniCardInfo.getWalletCardId(), true))) {
            LogC.errorWithFlagRaw(LOG_TAG, "startDetailForOffLineCard,the clicked card info is illegal.", false);
            return;
        }
        ConvergenceBindCardReportUtils.reportWithContext(this.context, System.currentTimeMillis(), "MainActivity", "card_list_click_to_card_detail", uniCardInfo.getName(), uniCardInfo.getBankIssuerID(), 1, 0);
        Intent intent = new Intent();
        intent.putExtra("uniCardInfo", uniCardInfo);
        // Only cards with a reference id are looked up in the local card store, where the brand-31
        // and HCE checks each open their own page and return without using the intent.
        if (!StringUtil.isEmpty(uniCardInfo.getReferenceId(), false)) {
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCard(BaseCommonContext.getContext(), uniCardInfo.getReferenceId());
            if (BankCardTypeUtil.isBrand31Card(baseCardInfo)) {
                FinancialServiceModuleUtil.getZapperService().openZapperPage(this.context, baseCardInfo.getReferenceId());
                return;
            } else if (BankCardTypeUtil.isHceCard(baseCardInfo)) {
                ApiManager.getInstance(BancomatManagerApi.class).openBancomatCardDetailActivity(this.context, baseCardInfo.getAid());
                return;
            }
        }
        // Type 5 cards pass their aid as the EUOB account id; the same type check also picks the
        // EUOB module's activity class below.
        if (uniCardInfo.getCardType() == 5) {
            intent.putExtra("euobAccountId", uniCardInfo.getAid());
        }
        // The intent is started only when the context is an Activity, because setClass and the
        // package name come from it; any other context opens nothing.
        if (this.context != null && (this.context instanceof Activity)) {
            Activity activity = (Activity) this.context;
            intent.setClass(activity, uniCardInfo.getCardType() == 5 ? ModuleUtil.getModule("BankCardEUOB", IEUOB.class).getBankClass() : JumpCardDetailUtil.getCardDetailClass());
            ActivityUtil.setIntentPackage(intent, activity.getPackageName());
            SafeStartActivityUtil.startContextActivity(this.context, intent);
        }
    }
}
