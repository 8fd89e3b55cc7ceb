/*
 * Drives the collection-code screen: it lists real-name-checked cards, picks a default card,
 * records the card chosen and applies for a code. refreshCards and applyReceiveCode hand their
 * work to a thread pool, and results come back through receiveCodeView, whose every use is guarded
 * by a null check. A successful apply is saved through ReceiveCodeDBOperate and then passed to the
 * view along with the QR code. A failed apply is reported and shown with its return code and
 * description. mContext serves every manager lookup and resource read on those background threads.
 */
package com.huawei.wallet.bankcard.receivecode.code.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.model.ReceiveCodeServer;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.DBReceiveCodeItem;
import com.huawei.wallet.bankcard.receivecode.code.model.db.ReceiveCodeDBOperate;
import com.huawei.wallet.bankcard.receivecode.code.model.request.ReceiveCodeApplyRequest;
import com.huawei.wallet.bankcard.receivecode.code.model.response.ReceiveCodeApplyResponse;
import com.huawei.wallet.bankcard.receivecode.code.presenter.inter.ReceiveCodeApplyIPresenter;
import com.huawei.wallet.bankcard.receivecode.code.ui.inter.ReceiveCodeIView;
import com.huawei.wallet.bankcard.receivecode.code.util.ReceiveCodeReportUtil;
import com.huawei.wallet.bankcard.uprealname.UPRealNameCardCheckManager;
import com.huawei.wallet.bankcard.uprealname.model.bean.CardRealNameItem;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款码申请流程控制类
 */
public class ReceiveCodeApplyPresenterImpl implements ReceiveCodeApplyIPresenter {

    public static final String TAG = "ReceiveCodeApplyPresenterImpl";

    public Context mContext;

    public ReceiveCodeIView receiveCodeView;

    public ReceiveCodeApplyPresenterImpl(Context context, ReceiveCodeIView receiveCodeView) {
        this.mContext = context;
        this.receiveCodeView = receiveCodeView;
    }

    /**
     * Saves the chosen card as the last transaction card, passing 1 when its nickname is "1" and 0
     * otherwise; baseCardInfo must not be null, since it is dereferenced at once.
     */
    @Override
    public void onCardChanged(BaseCardInfo baseCardInfo) {
        LogC.i(TAG, "savePayCard");
        if (TextUtils.equals(baseCardInfo.getCardNickname(), "1")) {
            FinancialRouter.getBankCardManager(mContext).setLastTransactionCard(mContext, 1,
                baseCardInfo.getReferenceId());
        } else {
            FinancialRouter.getBankCardManager(mContext).setLastTransactionCard(mContext, 0,
                baseCardInfo.getReferenceId());
        }
    }

    /**
     * Picks the card to show first. An empty list gives a new blank BaseCardInfo. Otherwise a card
     * whose reference id matches the last transaction card wins, then the wallet default card if
     * the list holds it, then the first card. For list [A, B], last id "B" returns B; last id "X"
     * with default B returns the default card object itself, not the list entry.
     */
    @Override
    public BaseCardInfo selectDefaultCard(List<BaseCardInfo> cardList) {
        if (Util.isListEmpty(cardList)) {
            return new BaseCardInfo();
        }
        BaseCardInfo baseCardInfo = null;
        boolean contains = false;
        String payCardRefId = FinancialRouter.getBankCardManager(this.mContext).getLastTransactionCard(this.mContext,
            2);
        BaseCardInfo defaultCard = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(
            this.mContext).getDefaultCard();
        // With no saved id the loop is skipped, so contains stays false and the first card is
        // returned even when the default card is in the list.
        if (!TextUtils.isEmpty(payCardRefId)) {
            for (BaseCardInfo cardInfo : cardList) {
                if (TextUtils.equals(payCardRefId, cardInfo.getReferenceId())) {
                    baseCardInfo = cardInfo;
                    break;
                }
                // contains is recorded only for cards checked before a match; once a match ends
                // the loop, the flag no longer matters.
                if (defaultCard != null && TextUtils.equals(defaultCard.getReferenceId(), cardInfo.getReferenceId())) {
                    contains = true;
                }
            }
        }
        if (baseCardInfo == null) {
            return contains ? defaultCard : cardList.get(0);
        }
        return baseCardInfo;
    }

    /**
     * doReceiveCodeApply takes currencyCode before txnAmt, so the argument order differs between
     * the two methods.
     */
    @Override
    public void applyReceiveCode(BaseCardInfo applyCard, String txnAmt, String currencyCode) {
        LogC.i(TAG, "receiveCodeApply start");
        ThreadPoolFactory.executeByType(10010, TAG, "receiveCodeApply", () -> {
            doReceiveCodeApply(applyCard, currencyCode, txnAmt);
        });
    }

    @Override
    public void refreshCards() {
        LogC.i(TAG, "getRealNameCardList start");
        ThreadPoolFactory.executeByType(10010, TAG, "getRealNameCardList", () -> {
            queryRealNameCards();
        });
    }

    /**
     * Keeps only cards whose real-name check passed; when none pass the view gets onCodeShowStart,
     * otherwise it gets the filtered list.
     */
    public final void handleRealNameCards(List<CardRealNameItem> cardRealNameItems) {
        List<BaseCardInfo> arrayList = new ArrayList<>();
        if (!Util.isListEmpty(cardRealNameItems)) {
            for (CardRealNameItem cardRealNameItem : cardRealNameItems) {
                if (cardRealNameItem.isRealNameChecked()) {
                    arrayList.add(cardRealNameItem.getCardInfo());
                }
            }
        }
        if (Util.isListEmpty(arrayList)) {
            if (this.receiveCodeView != null) {
                this.receiveCodeView.onCodeShowStart();
            }
        } else if (this.receiveCodeView != null) {
            this.receiveCodeView.showRealNameCards(arrayList);
        }
        LogC.i(TAG, "getRealNameCardList end");
    }

    public final void queryRealNameCards() {
        UPRealNameCardCheckManager.getInstance(this.mContext).getRealNameCardList(
            cardRealNameItems -> {
              handleRealNameCards(cardRealNameItems);
            });
    }

    /**
     * Runs on the pool thread and waits for ReceiveCodeServer's response, so the view callbacks
     * below also run on that thread.
     */
    public final void doReceiveCodeApply(BaseCardInfo card, String currencyCode, String txnAmt) {
        ReceiveCodeApplyRequest applyRequest = new ReceiveCodeApplyRequest();
        // Devices that match isDeviceUnsupported identify the card by the secure element's version
        // value and aid. Other devices send the device id and type and, if the local card record
        // exists, its cardNo2 as virtualCardRefId.
        if (CommonUtil.isDeviceUnsupported()) {
            applyRequest.setCplc(ESEInfoManager.getInstance(this.mContext).getAppVersion());
            applyRequest.setAid(card.getAid());
        } else {
            applyRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.mContext));
            applyRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.mContext));
            DBBankCardInfo dbBankCardInfo = DBBankCardManager.getInstance(this.mContext).queryCardByRefId
                    (card.getReferenceId());
            if (dbBankCardInfo != null) {
                applyRequest.setVirtualCardRefId(dbBankCardInfo.getCardNo2());
            }
        }
        applyRequest.setCardBrand("11");
        applyRequest.setCurrencyCode(currencyCode);
        if (!TextUtils.isEmpty(txnAmt) && !TextUtils.equals(txnAmt, "0")) {
            applyRequest.setTxnAmt(txnAmt);
        }
        applyRequest.setAreaInfo(ReceiveCodeApplyRequest.SERVICE_CODE);
        // Request
        ReceiveCodeServer receiveCodeServer = new ReceiveCodeServer(this.mContext);
        ReceiveCodeApplyResponse applyResponse = receiveCodeServer.applyReceiveCode(
                applyRequest);
        // A null response is mapped to -99, so it takes the failure branch like any nonzero code.
        int response = applyResponse != null ? applyResponse.returnCode : -99;
        LogC.i(TAG, "receiveCodeApply  returnCode " + response);
        if (response != 0) {
            String str;
            String str2 = "";
            // Reports the server's originResultCode and description, or two empty strings when no
            // response came back.
            ReceiveCodeReportUtil.reportApplyFail(applyResponse == null ? "" : "" + applyResponse.originResultCode, applyResponse == null ? "" : applyResponse.getResultDesc());
            ReceiveCodeIView receiveCodeIView = this.receiveCodeView;
            if (receiveCodeIView != null) {
                // The first argument is the return code as text, so -99 becomes "-99"; the second
                // stays "" when the response is null.
                StringBuilder sb = new StringBuilder();
                sb.append(str2);
                sb.append(response);
                str = sb.toString();
                if (applyResponse != null) {
                    str2 = applyResponse.getResultDesc();
                }
                receiveCodeIView.onAmountChanged(str, str2);
            }
        } else {
            ReceiveCodeReportUtil.reportApplySuccess();
            LogC.i(TAG, "receiveCodeApply success");
            // The record is stored only while a view is attached; with a null view, a successful
            // apply leaves no local row.
            if (this.receiveCodeView != null) {
                DBReceiveCodeItem dbReceiveCodeItem = new DBReceiveCodeItem();
                dbReceiveCodeItem.setCardRefId(card.getReferenceId());
                // qrValidTime times 1000, with 600 passed as stringToLong's second argument; "120"
                // gives 120000.
                dbReceiveCodeItem.setValidateTime(StringUtil.stringToLong(applyResponse.getQrValidTime(), 600L) * 1000L);
                dbReceiveCodeItem.setOrderTime(applyResponse.getOrderTime());
                dbReceiveCodeItem.setCodeOrderNum(applyResponse.getOrderNo());
                dbReceiveCodeItem.setCardNum(card.getCardDesc());
                // issuerName is set only when issuer info is found; otherwise it stays null and
                // buildContentValues writes "".
                IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(this.mContext).queryIssuerInfo(card.getBankIssuerId());
                if (issuerInfoItem != null) {
                    LogC.i(TAG, "issuerInfoItem is not null");
                    // For nickname "2" the label is a resource prefix, then the issuer name cut
                    // just after the bank suffix, then the card description in parentheses; with
                    // suffix "Bank", "Example Bank Ltd" becomes "Example Bank".
                    if (TextUtils.equals(card.getCardNickname(), "2")) {
                        String issuerName = issuerInfoItem.getIssuerName();
                        String bankSuffix = this.mContext.getResources().getString(R.string.bankcard_detail_bank);
                        if (!TextUtils.isEmpty(issuerName)) {
                            int indexOf = issuerName.indexOf(bankSuffix);
                            // indexOf > 0 requires text before the suffix, so a name that starts
                            // with the suffix or lacks it leaves issuerName unset.
                            if (indexOf > 0) {
                                // keep the name up to and including the bank suffix
                                String shortName = issuerName.substring(0, indexOf + bankSuffix.length());
                                dbReceiveCodeItem.setIssuerName(ResourceUtil.getStringByName("paychange_bill_item_desc_change_card") + " " + shortName + " (" + card.getCardDesc() + ")");
                            }
                        }
                    } else if (TextUtils.equals(card.getCardNickname(), "2")) {
                        dbReceiveCodeItem.setIssuerName(ResourceUtil.getStringByName("huaweicard_title") + " " + Router.getCardProductManager(this.mContext).getProductName(this.mContext, card.getBankProductId(), card.getCardNickname()) + " (" + card.getCardDesc() + ")");

                    } else {
                        // Other nickname values store the issuer name unchanged.
                        dbReceiveCodeItem.setIssuerName(issuerInfoItem.getIssuerName());
                    }
                }
                // Saved before the view is called; the QR code reaches the view as a separate
                // argument, since the item holds no qrCode here.
                ReceiveCodeDBOperate.getInstance(this.mContext).insertOrUpdateReceiveCodeItem(dbReceiveCodeItem);
                receiveCodeView.onRecordSelected(dbReceiveCodeItem, applyResponse.getQrCode());
            }
        }
        LogC.i(TAG, "receiveCodeApply end");

    }
}
