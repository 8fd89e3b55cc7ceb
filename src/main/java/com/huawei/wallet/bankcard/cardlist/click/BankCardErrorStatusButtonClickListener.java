/*
 * Handles a click on the error-status button of a card in the card list. Only cards in group 1 are
 * acted on. handleCardStatus picks one action by card status: open ActiveCardActivity, nullify the
 * card, restart binding, or dial the card's contact number. The bind and dial paths wait for
 * asynchronous lookups from the card info manager, and the activation path runs on a pool thread,
 * so the visible step happens after onClick returns. Every path reads the context and cardInfo
 * given to the constructor.
 */
package com.huawei.wallet.bankcard.cardlist.click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity;
import com.huawei.nfc.carrera.ui.bindcard.BindCardActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class BankCardErrorStatusButtonClickListener implements View.OnClickListener {
    public static final String TAG = "BankCardErrorStatusButtonClickListener";
    /**
     * Both fields are public and are read when each callback runs, not when the listener is built,
     * so reassigning them affects pending work.
     */
    public Context context;
    public UniCardInfo cardInfo;

    public BankCardErrorStatusButtonClickListener(Context context, UniCardInfo cardInfo) {
        this.context = context;
        this.cardInfo = cardInfo;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Cards outside group 1 do nothing, yet the click is still recorded by the instrumentation
        // call below.
        if (this.cardInfo.getCardGroup() == 1) {
            handleCardStatus(this.cardInfo);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void handleCardStatus(UniCardInfo info) {
        // Statuses not listed fall to the default and do nothing.
        switch (info.getCardStatus()) {
            case 1:
            case 10020:
                jumpToActiveCard();
                return;
            case 3:
                BankCardCommonUtil.hasNullifyError1(info.getReferenceId());
                // Status 3 nullifies the card, passing 13, null and "HandSet"; the result only
                // reaches logDeleteResult.
                BankCardOperateLogic.getOrCreateInstance(this.context).nullifyCard(info.getReferenceId(), 13, null,
                        (retCode, errorInfo) -> logDeleteResult(retCode, errorInfo), "HandSet");
                return;
            case 93:
            case 94:
            case 10100:
            case 10120:
                jumpToBindCard();
                return;
            case 92:
            case 99:
                callBankService();
                return;
            case 10330:
                // For status 10330, cards for which isPetalPayAid returns true are left alone;
                // others are re-bound like statuses 93 and 94.
                if (DBBankCardInfo.isPetalPayAid(this.cardInfo.getReferenceId(), this.context)) {
                    return;
                }
                jumpToBindCard();
                return;
            default:
                return;
        }
    }

    /**
     * Serves as the nullifyCard callback; only retCode is logged and the ErrorInfo is ignored.
     */
    public static void logDeleteResult(int retCode, ErrorInfo info) {
        LogC.infoWithFlag(TAG, "bankCardErroClick delete card = " + retCode, false);
    }

    private void callBankService() {
        // The card info lookup is asynchronous; the number is used only when retCode is 0 and
        // bankCardInfo is non-null.
        Router.getCardInfoManager(this.context).queryBankCardInfo(this.cardInfo.getReferenceId(), new QueryBankCardInfoCallback() {
            @Override
            public void onBankCardInfo(int retCode, BankCardInfo bankCardInfo) {
                String servicePhoneNumber = "";
                if (retCode == 0 && bankCardInfo != null) {
                    servicePhoneNumber = bankCardInfo.getContactNumber();
                }
                // With no usable number, including after a failed lookup, it only logs and dials
                // nothing.
                if (!StringUtil.isEmpty(servicePhoneNumber, true)) {
                    BankCardUtil.dial(BankCardErrorStatusButtonClickListener.this.context, servicePhoneNumber);
                } else {
                    LogC.errorDefault(BankCardErrorStatusButtonClickListener.TAG, "ExplandCardInstructionLock:Service Phone number of bank is empty,Calling canceled.");
                }
            }
        });
    }

    private void jumpToActiveCard() {
        // The issuer cache lookup and the activity start run on a pool thread of type 10010 rather
        // than on the calling thread.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToActiveCardActivity", new WalletRunnable() {
            public void run() {
                Intent intent = new Intent(BankCardErrorStatusButtonClickListener.this.context, ActiveCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("refId", BankCardErrorStatusButtonClickListener.this.cardInfo.getReferenceId());
                IssuerInfoItem issItem = Router.getCardAndIssuerInfoCache(BankCardErrorStatusButtonClickListener.this.context).getIssuerInfo(BankCardErrorStatusButtonClickListener.this.cardInfo.getBankIssuerID());
                // Without issuer info the activity is not opened; the user sees a generic error
                // toast instead.
                if (issItem == null) {
                    LogC.errorWithFlagRaw(BankCardErrorStatusButtonClickListener.TAG, "jumpToActiveCardActivity issItem == null", false);
                    ToastManager.showToast(BankCardErrorStatusButtonClickListener.this.context, R.string.error_other_error);
                    return;
                }
                // StringUtil.parseInt gets 0 as its default for the issuer mode string.
                bundle.putInt("issuerMode", StringUtil.parseInt(issItem.getIssuerMode(), 0));
                bundle.putString("refId", BankCardErrorStatusButtonClickListener.this.cardInfo.getReferenceId());
                bundle.putString("issuer_id", BankCardErrorStatusButtonClickListener.this.cardInfo.getBankIssuerID());
                bundle.putInt("card_type", BankCardErrorStatusButtonClickListener.this.cardInfo.getType());
                intent.putExtras(bundle);
                // Sets the open-card source to "1" just before starting the activity, as
                // jumpToBindCard also does.
                ConvergenceManager.getInstance().setSourceOpenCard("1");
                SafeStartActivityUtil.startContextActivity(BankCardErrorStatusButtonClickListener.this.context, intent);
            }
        });
    }

    private void jumpToBindCard() {
        // Nothing happens when cardInfo is null, when no stored card has this reference id, or
        // when the issuer query fails or returns null.
        if (this.cardInfo != null) {
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCard(this.context, this.cardInfo.getReferenceId());
            if (baseCardInfo != null) {
                Router.getCardInfoManager(this.context).queryBankIssuerInfo(this.cardInfo.getBankIssuerID(), new QueryBankIssuerInfoCallback() {
                    @Override
                    public void onBankIssuerInfo(int returnCode, BankIssuerInfo bankIssuerInfo) {
                        if (returnCode == 0 && bankIssuerInfo != null) {
                            // A stored card whose nickname is "1" is re-bound through the bank
                            // card manager instead of opening BindCardActivity.
                            if (TextUtils.equals("1", baseCardInfo.getCardNickname())) {
                                FinancialRouter.getBankCardManager(BankCardErrorStatusButtonClickListener.this.context).reBindCard(false, baseCardInfo);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(BankCardErrorStatusButtonClickListener.this.context, BindCardActivity.class);
                            // The intent marks a re-add and carries the issuer id, card type and
                            // mode, reference id and issuer name, with card_request_id fixed at 0.
                            intent.putExtra("readd_card", true);
                            intent.putExtra("issuer_id", BankCardErrorStatusButtonClickListener.this.cardInfo.getBankIssuerID());
                            intent.putExtra("card_type", baseCardInfo.getCardType());
                            intent.putExtra("issuer_mode", bankIssuerInfo.getMode());
                            intent.putExtra("reference_id", BankCardErrorStatusButtonClickListener.this.cardInfo.getReferenceId());
                            // The card art value is encrypted by CommonAegisAESManager before it
                            // goes into the card_num extra.
                            intent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(baseCardInfo.getCardArt()));
                            intent.putExtra("issuer_name", bankIssuerInfo.getIssuerName());
                            intent.putExtra("card_request_id", 0L);
                            ConvergenceManager.getInstance().setSourceOpenCard("1");
                            SafeStartActivityUtil.startContextActivity(BankCardErrorStatusButtonClickListener.this.context, intent);
                        }
                    }
                });
            }
        }
    }
}
