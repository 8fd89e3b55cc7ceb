/*
 * Finds the user's opened pay-change cards in the wallet card list and turns each multi-bank
 * account into a PaymentAccoutInfo row. A row is marked checked when one of those cards matches
 * the account's bank. showDialog builds the rows, shows them in a list dialog and keeps them in
 * paymentAccountInfos. onAccountItemClick then reads that list by click position and passes the
 * chosen account to the caller's listener. The dialog field holds the dialog being shown and is
 * cleared when the back key, the cancel button or an item click closes it.
 */
package com.huawei.wallet.business.paychange.function.card.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.card.adapter.PayChangeCardOpenStautsAdapter;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 判断A卡是否开通
 *
 */

public class PayChangeCardManager {
    public static final String TAG = "PayChangeCardManager";

    public static final String KEY_MATCH_CODE = "matchCode";
    public static final String KEY_CARD_STATUS = "cardStatus";
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_TWO = 2;

    /**
     * Filled by showDialog and indexed by list position in onAccountItemClick. It must be the same
     * sorted list the adapter shows, or a click would pick the wrong account.
     */
    public List<PaymentAccoutInfo> paymentAccountInfos;
    /**
     * Replaced by each showDialog call and set back to null on every dismissal path in this class.
     */
    public HwDialogInterface dialog = null;

    /**
     * 检查A卡是否开通
     *
     * @return true:开通
     * false：没开通
     */
    public boolean isPayChangeAvailable() {
        return PayChangeCommonUtil.isAnyAccountOpened();
    }

    /**
     * 开通了账号并且有有卡
     *
     * @return payChange card list
     */
    public List<BaseCardInfo> getPayChangeCards() {
        Context context = BaseCommonContext.getContext();
        // The full wallet card list, which is narrowed to cards that pass both isPayChangeCard and
        // isCardOpened.
        List<BaseCardInfo> cardInfoList = WalletCardInfoManagerUtil.getCardList(context.getApplicationContext());
        LogPayChange.logWarn(TAG, "cardInfoList size:" + cardInfoList.size(), false);

        List<BaseCardInfo> payChangeCards = new ArrayList<>();
        if (!Util.isListEmpty(cardInfoList)) {
            for (BaseCardInfo card : cardInfoList) {
                if (isPayChangeCard(card) && isCardOpened(card)) {
                    payChangeCards.add(card);
                }
            }
        }
        LogPayChange.logWarn(TAG, "payChangeCards size:" + payChangeCards.size(), false);
        return payChangeCards;
    }

    /**
     * 是否是A卡
     *
     * @param card card info
     * @return true:是A卡
     * false:不是A卡
     */
    public final boolean isPayChangeCard(BaseCardInfo card) {
        // Only card type 1 qualifies. Within it, the card number "1" is accepted at once and every
        // other number is checked by BankCommonUtil.isLiteCard.
        if (card.getCardType() != 1) {
            return false;
        }
        if (TextUtils.equals(card.getCardNo(), "1")) {
            return true;
        } else
            return BankCommonUtil.isLiteCard(card.getCardNo(), card.getWalletCardId(), card.getCardCount());
    }

    public static boolean isCardOpened(BaseCardInfo cardInfo) {
        String cardStatus = "isOpenedStatus cardStatus = " + cardInfo.getCardStatus();
        LogPayChange.logWarn(TAG, cardStatus, false);
        // Which statuses count as opened depends on the device check. When isDeviceUnsupported is
        // true, statuses 2 and 95–98 pass; otherwise only 0 does. For example, status 2 passes
        // only in the first case.
        if (CommonUtil.isDeviceUnsupported()) {
            return cardInfo.getCardStatus() == 2 || cardInfo.getCardStatus() == 95
                    || cardInfo.getCardStatus() == 96 || cardInfo.getCardStatus() == 97 ||
                    cardInfo.getCardStatus() == 98;
        }
        return cardInfo.getCardStatus() == 0;
    }

    public BaseCardInfo findCardByIssuer(List<BaseCardInfo> cardInfos, String issuer) {
        // Returns null for a null or empty list. Otherwise returns the first card whose issuer id,
        // converted by getCoinBankId, equals issuer, or null if none matches.
        if (Util.isListEmpty(cardInfos)) {
            return null;
        }
        LogPayChange.logWarn(TAG, "payChangeCards not null", false);
        for (BaseCardInfo baseCardInfo : cardInfos) {
            if (TextUtils.equals(PayChangeCommonUtil.getCoinBankId(baseCardInfo.getBankIssuerId()), issuer)) {
                LogPayChange.logWarn(TAG, issuer + "is open", false);
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Builds one row per multi-bank account, skipping accounts whose status is "-1". Rows are
     * checked when coinCards holds a card for the account's bank, and the result is sorted with
     * ACCOUNT_SORT_COMPARATOR. An empty or null account list gives an empty result.
     */
    public final List<PaymentAccoutInfo> buildPaymentAccountInfos(List<BaseCardInfo> coinCards) {
        List<PaymentAccoutInfo> infoList = new ArrayList<>();
        ArrayList<MultiBankAccountInfo> multiBankAccountInfos = MultiPayChangeAccountManage.getInstance()
                .getMultiBankAccountList();

        if (!Util.isListEmpty(multiBankAccountInfos)) {
            for (MultiBankAccountInfo item : multiBankAccountInfos) {
                // 状态为-1的账户不显示
                if (TextUtils.equals("-1", item.getMainPageAccountInfo().getStatus())) {
                    continue;
                }
                PaymentAccoutInfo accountInfo = new PaymentAccoutInfo();
                String bankId = item.getMainPageAccountInfo().getBankId();
                // 是否属于轻设备
                boolean isSupportLiteDevice = PayChangeLiteUtil.isOpenCardLite(bankId);
                // The row's setters carry account data: cardType holds the masked account number,
                // bankIconUrl the account type, bankIcon the status, cardBin the bank id and
                // cardTail the bank name. onAccountItemClick relies on cardBin holding the bank
                // id.
                accountInfo.setSupportQuickPay(isSupportLiteDevice);
                accountInfo.setDefaultCard(true);
                String cardNumber = PayChangeCommonUtil.maskFullCardNumber(item.getMainPageAccountInfo().getAccountNo());
                accountInfo.setCardType(cardNumber);
                accountInfo.setBankIconUrl(item.getMainPageAccountInfo().getAccountType());
                accountInfo.setBankIcon(item.getMainPageAccountInfo().getStatus());
                accountInfo.setCardBin(item.getMainPageAccountInfo().getBankId());
                accountInfo.setCardTail(AccountManageUtil.getBankName(BaseCommonContext.getContext(), bankId));

                // When a card matches, its AID is stored in cardDesc. Rows without a card stay
                // unchecked and keep no AID.
                BaseCardInfo baseCardInfo = findCardByIssuer(coinCards, bankId);
                if (baseCardInfo != null) {
                    accountInfo.setChecked(true);
                    accountInfo.setCardDesc(baseCardInfo.getAid());
                } else {
                    accountInfo.setChecked(false);
                }
                infoList.add(accountInfo);
            }
        }

       // Sorting happens after every row is built, so list positions follow the comparator's
       // order, not the account manager's order.
       Collections.sort(infoList, PayChangeLiteUtil.ACCOUNT_SORT_COMPARATOR);

        return infoList;
    }

    /**
     * 启动A卡主页
     *
     * @param activity current activity
     */
    public void startHomeActivity(Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        // The new-task flag is set before the class so the home screen opens as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, PayChangeHomeActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Does nothing when no dialog exists, so it must run after showDialog has created one.
     */
    public final void setupDialogListeners() {
        if (dialog == null) {
            return;
        }

        // The lambda's dialog parameter is the DialogInterface passed to the listener, not the
        // field.
        dialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
        dialog.setNegativeButton(
                BaseCommonContext.getContext().getResources().getString(R.string.cancel),
                (dialog, which) -> onCancelClicked(dialog, which));
    }

    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogPayChange.logWarn(TAG, "DialogKeyIntercept key event", false);
        // Back dismisses the dialog and clears the field. Returning false leaves the key event
        // unconsumed, so the system still handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogPayChange.logWarn(TAG, "DialogKeyIntercept key back", false);
            dialog.dismiss();
            this.dialog = null;
        }
        return false;
    }

    @HAInstrumented
    public final void onCancelClicked(DialogInterface dialog, int which) {
        // Analytics is told of the click only after the dialog is dismissed and the field is
        // cleared.
        LogPayChange.logWarn(TAG, "user click cancel", false);
        dialog.dismiss();
        this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * 创建并显示选择账户的dialog
     * params为null或activity已不存在时返回当前dialog
     *
     * @param activity current activity
     * @param params   arguments params key matchCode:match code
     *                 issuerId:issuer id
     * @param listener dialog listener
     * @return dialog
     */
    public HwDialogInterface showDialog(Activity activity, Bundle params, final PayChangeQrCodeOpenListener listener) {
        // With null params, or no activity, the current dialog is returned unchanged, which may be
        // null, and nothing is shown.
        if (params == null) {
            return dialog;
        }
        // A missing matchCode reads as FLAG_ZERO, which looks up opened cards. Any other value
        // uses an empty card list, so no row is checked and no card status reaches the listener.
        int flag = params.getInt(KEY_MATCH_CODE, FLAG_ZERO);
        final WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        final Activity reActivity = reference.get();
        if (reActivity == null) {
            return dialog;
        }

        // Overwrites the field. Any dialog shown earlier is no longer referenced here and is not
        // dismissed by this method.
        dialog = WidgetBuilder.createDialog(reActivity);
        LayoutInflater inflater = LayoutInflater.from(reActivity);
        View view = inflater.inflate(R.layout.support_multi_paychange_card_dialog, null);
        dialog.setCustomContentView(view);
        List<BaseCardInfo> aCard;
        if (flag == FLAG_ZERO) {
            aCard = getPayChangeCards();
        } else {
            aCard = new ArrayList<>();
        }

        // Stored in the field because the click handler reads rows by position from it.
        paymentAccountInfos = buildPaymentAccountInfos(aCard);

        // The adapter gets the same list instance and the caller's issuerId.
        PayChangeCardOpenStautsAdapter adapter = new PayChangeCardOpenStautsAdapter(reActivity, paymentAccountInfos, params.getString("issuerId"));

        ListView listView = (ListView) view.findViewById(R.id.paychange_card_list);
        listView.setAdapter(adapter);

        // The handler captures this call's params and card list, so a click uses the data the
        // dialog was built with.
        listView.setOnItemClickListener((parent, view1, position, id) -> onAccountItemClick(reActivity, listener, params, aCard, parent, view1, position, id));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setupDialogListeners();
        // The cast requires createDialog to return an HwDialogCustom. The background is set on the
        // content view's parent only if that parent exists.
        HwDialogCustom dialogCustom = (HwDialogCustom) this.dialog;
        View scrollView = (View) dialogCustom.getContentView().getParent();
        if (scrollView != null) {
            scrollView.setBackgroundResource(R.drawable.shape_dialog_bg);
        }
        dialog.show();
        return dialog;
    }

    @HAInstrumented
    public final void onAccountItemClick(Activity reActivity, PayChangeQrCodeOpenListener listener, Bundle params, List<BaseCardInfo> aCard, AdapterView<?> parent, View view, int position, long id) {
        // When offline, the handler shows a toast and reports the click, but leaves the dialog
        // open so the user can retry.
        if (!NetworkUtil.isNetworkConnected(reActivity)) {
            LogPayChange.logWarn(TAG, "network error", false);
            SecureKeyboardUtil.showToast(reActivity, R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        // With no listener, the click only dismisses the dialog.
        if (listener != null) {
            PaymentAccoutInfo paymentAccoutInfo = paymentAccountInfos.get(position);
            String bankId = PayChangeCommonUtil.getCoinBankId(params.getString("issuerId"));

            // The listener is called only when the row's bank differs from the bank in issuerId.
            // For example, if issuerId converts to the same bank id as the row's cardBin, the
            // dialog simply closes.
            if (!TextUtils.equals(bankId, paymentAccoutInfo.getCardBin())) {
                Bundle bundle = new Bundle();
                BaseCardInfo aCardInfo = findCardByIssuer(aCard, paymentAccoutInfo.getCardBin());
                // The cardStatus key is present only when an opened card exists for the chosen
                // bank; otherwise the bundle is empty.
                if (aCardInfo != null) {
                    bundle.putInt(KEY_CARD_STATUS, aCardInfo.getCardStatus());
                }
                paymentAccoutInfo.setAvailableCards(aCard);
                listener.onQrCodeOpen(bundle, paymentAccoutInfo);
            }
        }
        // Uses the field, so it relies on dialog still pointing at the dialog that owns this list.
        dialog.dismiss();
        dialog = null;
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }
}
