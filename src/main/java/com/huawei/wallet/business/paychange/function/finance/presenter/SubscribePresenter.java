/*
 * Drives the buy (subscribe) flow for a finance product. setAgreement loads the payment choices in
 * the background, with a balance entry first, and verifyPassword shows them in a selection dialog.
 * confirmSubscribe fetches the fund start and income dates. submitSubscribe encrypts the password,
 * sends the order and routes the reply through handleSubscribeResponse. Views and the context are
 * held through weak references, so each callback first checks they still exist. The dialog, popup
 * adapter, card lists and last queried amount are shared fields, so a refresh
 * (removeCardAndRefresh) reuses the amount from the last setAgreement call.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BaseBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.BindCardListComparator;
import com.huawei.wallet.business.paychange.base.common.BindSignCardListComparator;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.presenter.AuthVerifyPresenter;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceFundDateResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.SubscribeResponse;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceFundDateRequest;
import com.huawei.wallet.business.paychange.function.finance.request.SubscribeRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView.ISubscribeView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.trade.ui.SwitchChannelInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 理财购买
 */
public class SubscribePresenter extends AuthVerifyPresenter<SubscribeResponse>
    implements IFinanceContractPresenter.ISubscribePresenter {
    // 密码类型为0时需要加密密码
    public static final int INT_PIN_TYPE = 0;

    public static final String TAG = "SubscribePresenter";

    /**
     * Multiplier that turns a decimal amount string into whole cents in parseAmountToCents.
     */
    public static final int CENT_FACTOR = 100;

    // 支付渠道（1-余额支付 2-银行卡）
    public static final String SUBSCRIBE_TYPE_BALANCE = "1";

    public static final String SUBSCRIBE_TYPE_BANK_CARD = "2";

    /**
     * Sent only on the bank-card path of submitSubscribe; balance orders leave the version unset.
     */
    public static final String VERSION = "2.0";

    /**
     * The view may be released at any time, so every method reads it through get() and stops when
     * it is null.
     */
    public final WeakReference<ISubscribeView> viewRef;

    /**
     * The single card selection dialog; verifyPassword refuses to open a second one while this one
     * is showing.
     */
    public HwDialogInterface dialog;

    /**
     * The amount last passed to setAgreement, kept so removeCardAndRefresh can reload the list
     * with the same value.
     */
    public String cardQueryKey;

    /**
     * Identifier of the current payment choice, used by verifyPassword to find which row to mark
     * as selected.
     */
    public String selectedMethod;

    /**
     * Replaced by the card passed to submitSubscribe; handleCardSelected does not write this
     * field.
     */
    public BindCardInfo selectedCard = new BindCardInfo();

    /**
     * Written by the setAgreement worker: the sorted cached cards with the balance entry at index
     * 0.
     */
    public List<BindCardInfo> bindCardList;

    /**
     * Overwritten on each getAllBindCards call with the cached card list for the current bank id.
     */
    public List<BindCardInfo> cachedCardList;

    /**
     * Created on the first verifyPassword call and reused afterwards, with only its items and
     * selection replaced.
     */
    public CardPopupAdapter popupAdapter;

    /**
     * Stays null when the two-argument constructor is used, which is why handleSwitchChannelResult
     * and goSignClickListener check it first.
     */
    public WeakReference<SwitchChannelInterface> channelRef;


    /**
     * Instantiates a new Subscribe presenter.
     *
     * @param view    the view
     * @param channel the channel
     * @param context the context
     */
    public SubscribePresenter(IFinanceContractView.ISubscribeView view, SwitchChannelInterface channel, Context context) {
        super(view, context);
        this.viewRef = new WeakReference<>(view);
        this.channelRef = new WeakReference<>(channel);
    }

    /**
     * Leaves channelRef null, so channel switching callbacks are skipped for presenters built this
     * way.
     */
    public SubscribePresenter(IFinanceContractView.ISubscribeView view, Context context) {
        super(view, context);
        this.viewRef = new WeakReference<>(view);
    }


    /**
     * Only an HwDialogCustom exposes its content view; the rounded background goes on that view's
     * parent, and other dialog types are left as they are.
     */
    public final void applyDialogBackground(Context activity) {
        if (this.dialog instanceof HwDialogCustom) {
            // 获取dialog的contentView并且设置背景
            View mParentLayer = ((View) (((HwDialogCustom) this.dialog).getContentView().getParent()));
            if (mParentLayer != null) {
                mParentLayer.setBackgroundResource(R.drawable.shape_dialog_bg);
            }
        }
    }

    /**
     * Runs on the pool thread that sent the order. Return code 0 goes to the base presenter's
     * handleTradeResponse, -1 is treated as no network, and anything else (including the -99 put
     * in for a null reply) is shown as a failure.
     */
    public final void handleSubscribeResponse(SubscribeResponse subscribeResponse) {
        ISubscribeView view = this.viewRef.get();
        if (view == null) {
            return;
        }


        if (subscribeResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "dealTradeResponse success.", false);
            handleTradeResponse(subscribeResponse);
        } else if (-1 == subscribeResponse.getReturnCode()) {
            LogPayChange.logWarn(TAG, "no network.", false);
            // The network-failure text needs a context for its default message, so nothing is
            // shown if the context has already been released.
            Context context = this.contextRef.get();
            if (context != null) {
                view.showSubscribeConfirm(subscribeResponse.getErrorCode(), subscribeResponse.getErrorCodeMsg(""), subscribeResponse.getCauseCodeMsg(context.getString(R.string.card_network_fail)));
            }
        } else {
            LogPayChange.logWarn(TAG, "subscribe fail.", false);
            view.showSubscribeConfirm(subscribeResponse.getErrorCode(), subscribeResponse.getErrorCodeMsg(null), subscribeResponse.getCauseCodeMsg(null));
        }
    }


    /**
     * Delegates the selection logic first, then records the list click for analytics
     * instrumentation.
     */
    @HAInstrumented
    public final void onCardItemClick(List<BindCardInfo> list, ISubscribeView view, AdapterView<?> adapterView, View view2,
                                 int index, long view3) {
        handleCardSelected(list, view, index);
        ViewClickInstrumentation.clickOnListView(adapterView, view2, index);
    }

    /**
     * Returns 0 for null or empty input; text BigDecimal cannot parse throws
     * NumberFormatException.
     */
    public final int parseAmountToCents(String amountStr) {
        if (amountStr == null || amountStr.length() == 0) {
            return 0;
        }
        BigDecimal amount = new BigDecimal(amountStr);
        amount = amount.multiply(new BigDecimal(CENT_FACTOR));
        // intValue drops the fraction, so "12.345" becomes 1234.5 and then 1234 cents, and "0.5"
        // gives 50.
        return amount.intValue();
    }

    /**
     * Combines the current bindCardList with the cached cards for this bank after
     * filterPetalCards; duplicates between the two are not removed.
     */
    public final List<BindCardInfo> getAllBindCards() {
        List<BindCardInfo> allCards = new ArrayList<>();
        if (!Util.isListEmpty(this.bindCardList)) {
            allCards.addAll(this.bindCardList);
        }

        // When the view is gone the bank id is the empty string, and the cache is queried with
        // that.
        this.cachedCardList = PaychangeInfoCache.getInstance(this.contextRef.get()).getPetalPayCardList(getCurrentBankId());
        if (!Util.isListEmpty(this.cachedCardList)) {
            List<BindCardInfo> filteredCache = BankAccountUtil.getInstance().filterPetalCards(this.cachedCardList);
            allCards.addAll(filteredCache);
        }
        return allCards;
    }

    private String getCurrentBankId() {
        ISubscribeView bindCardView = this.viewRef.get();
        return bindCardView == null ? "" : bindCardView.getBankId6();
    }

    /**
     * Handles a row tap in the selection dialog. The local selectedCard holds the tapped row only;
     * the field of the same name is not updated here.
     */
    public final void handleCardSelected(List<BindCardInfo> cardList, ISubscribeView view, int index) {
        if (Util.isListEmpty(cardList)) {
            return;
        }

        // The index comes from the list click and refers to the same list the dialog was filled
        // with.
        BindCardInfo selectedCard = cardList.get(index);

        // A row with no card type, while the dialog exists, closes the dialog and restarts the
        // subscribe flow instead of selecting a card.
        if (selectedCard != null && selectedCard.getCardType() == null && dialog != null) {
            dialog.dismiss();
            view.onSubscribeStart();
            return;
        }

        if (selectedCard != null && !TextUtils.isEmpty(selectedCard.getBindId())) {
            // A card whose sign state is "3" is ignored: the dialog stays open and the selection
            // does not move.
            if ("3".equals(selectedCard.getIsSign())) {
                return;
            }
            // Passes the bind id to the view, refreshes it, moves the popup highlight to the
            // tapped row and closes the dialog if it is still showing.
            view.showSubscribeError(selectedCard.getBindId());
            view.refreshSubscribe();
            if (popupAdapter != null) {
                popupAdapter.setSelectedPosition(index);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds the analytics result code and updates the scene record for the given scenario id with
     * the response's code, description and error code.
     */
    public final void reportSubscribeBi(PayChangeResponse subscribeResponse, String scenarioId, boolean value, String bankId6) {
        LogPayChange.logWarn(TAG, "subReportBi", false);
        // true gives "0" and false gives "", but any non-zero return code overrides both with
        // "-1".
        String resultCodeBi = value ? "0" : "";
        if (subscribeResponse.getReturnCode() != 0) {
            resultCodeBi = "-1";
        }
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_016", scenarioId);
        if (sceneInfo != null) {
            sceneInfo.setBankId(bankId6);
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(subscribeResponse.getReturnCode()), subscribeResponse.getResultDesc(), subscribeResponse.getErrorCode(), resultCodeBi);
    }

    /**
     * Only closes and clears the selection dialog; goSignClickListener uses it before handing the
     * card to the channel interface.
     */
    @Override
    public void startSubscribe() {
        if (this.dialog != null && this.dialog.isShowing()) {
            LogPayChange.logWarn(TAG, "colseCardsDialog", false);
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Needs a BaseActivity to open the timeout page with the subscribe title and processing text;
     * any other context type does nothing.
     */
    private void jumpToProcessingPage() {
        BaseActivity activity;
        if (this.contextRef.get() instanceof BaseActivity) {
            activity = (BaseActivity) this.contextRef.get();
        } else {
            activity = null;
        }
        if (activity == null) {
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(activity,
            activity.getString(R.string.paychange_finance_subscribe_head),
            activity.getString(R.string.paychange_finance_subscribe_proccessing));
    }

    /**
     * Reacts to the two channel result codes. The second code switches channel only when the
     * current bank id equals "CMBC".
     */
    public final void handleSwitchChannelResult(String errorCode, ISubscribeView view) {
        // With no channel interface the method returns before the cache is cleared, so the card
        // list is not refreshed either.
        if (this.channelRef == null) {
            LogPayChange.logDebug(TAG, "switchChannelInterface is null", false);
            return;
        }

        SwitchChannelInterface channelInterface = this.channelRef.get();
        if (channelInterface == null) {
            LogPayChange.logDebug(TAG, "channelInterface is null", false);
            return;
        }

        if ("1021891".equalsIgnoreCase(errorCode)) {
            channelInterface.onSwitchCancel();
        } else if ("1021892".equalsIgnoreCase(errorCode)) {
            if ("CMBC".equals(getCurrentBankId())) {
                channelInterface.onSwitchChannel();
            }
        }

        // Runs after either code: clears the cached cards for this bank and reloads them through
        // setAgreement.
        removeCardAndRefresh(view.getBankId6());
    }

    /**
     * 选择弹窗
     *
     * @param context      the context
     * @param selectedItem the selected item
     */
    @Override
    public void verifyPassword(Context context, String selectedItem) {
        ISubscribeView view = this.viewRef.get();
        if (view == null || context == null) {
            return;
        }
        // A second call while the dialog is up returns at once, keeping the first dialog and
        // leaving selectedMethod unchanged.
        if (dialog != null && dialog.isShowing()) {
            LogPayChange.logWarn(TAG, "chooseMethodsDialog is showing ", false);
            return;
        }

        this.selectedMethod = selectedItem;

        // A new dialog and layout are built on every call; only the popup adapter is reused.
        this.dialog = WidgetBuilder.createDialog(context);
        View root = LayoutInflater.from(context).inflate(R.layout.paychange_choose_bankcards_new, null);
        dialog.setCustomContentView(root);

        TextView titleTextView = root.findViewById(R.id.paychange_trade_bankcards_popup_title);
        titleTextView.setText(context.getText(R.string.paychange_finance_subscribe_choose_type));
        LinearLayout mGoAddBankcard = root.findViewById(R.id.paychange_add_new_bankcard);
        mGoAddBankcard.setVisibility(View.VISIBLE);
        AutoResizeTextView mDialogCancel = root.findViewById(R.id.cancel_button);
        mDialogCancel.setVisibility(View.VISIBLE);
        AutoResizeTextView mAddNewBank = root.findViewById(R.id.banklist_add_bank);
        mAddNewBank.setVisibility(View.GONE);

        // 添加卡
        mGoAddBankcard.setOnClickListener(new View.OnClickListener() {
                                              // The add-card row only closes the dialog here.
                                              @Override
                                              @HAInstrumented
                                              public void onClick(View v) {
                                                  if (dialog != null) {
                                                      dialog.dismiss();
                                                  }
                                                  ViewClickInstrumentation.clickOnView(v);
                                              }
                                          }
        );
        // The extra empty BindCardInfo is the add-card row. It is added only when bindCardList has
        // been loaded, holds at most 10 entries (balance included) and the bank supports adding
        // cards.
        List<BindCardInfo> cardsToBeShow = getAllBindCards();
        if (null != this.bindCardList && this.bindCardList.size() < 11
            && BindCardRuleUtil.isAddCardSupported(view.getBankId6())) {
            cardsToBeShow.add(new BindCardInfo());
        }

        // Sorting happens after the extra row is added, so the comparator decides where that row
        // appears.
        Collections.sort(cardsToBeShow, new BindSignCardListComparator());

        ListView bankCards = root.findViewById(R.id.paychange_bankcard_list);

        // The adapter's scene is set only when it is first created, from the bank id at that time.
        if (this.popupAdapter == null) {
            this.popupAdapter = new CardPopupAdapter<>(contextRef.get(), cardsToBeShow);
            this.popupAdapter.setScene(view.getBankId6());
        } else {
            this.popupAdapter.setItems(cardsToBeShow);
        }

        this.popupAdapter.setBizType(CoinConstants.OtpType.RECHARGE.value);

        // Finds the row matching selectedMethod so that row shows as selected when the dialog
        // opens.
        int index = PayChangeCommonUtil.getBindCardIndex(cardsToBeShow, selectedMethod);

        this.popupAdapter.setSelectedPosition(index);

        this.popupAdapter.setGoSignListener(goSignClickListener);

        bankCards.setAdapter(this.popupAdapter);

        // The listener captures this call's cardsToBeShow, so a tap index refers to the list the
        // dialog was built from.
        bankCards.setOnItemClickListener((adapterView, view2, index2, view3) -> {
            onCardItemClick(cardsToBeShow, view, adapterView, view2, index2, view3);
        });
        // The dialog can be closed by the back key or by tapping outside; neither path changes the
        // selection.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        applyDialogBackground(context);
        this.dialog.show();
    }

    /**
     * 查询支付方式列表（余额及银行卡）
     *
     * @param amount    the amount
     * @param isRefresh the is refresh
     */
    @Override
    public void setAgreement(String amount, boolean isRefresh) {
        // Stored before the worker starts, so removeCardAndRefresh can repeat the query with this
        // same amount.
        this.cardQueryKey = amount;

        // 获取银行卡列表
        ThreadPoolFactory.executeByType(10010, "SubscribePresenter", "getBindBankCards",
            new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread; if the context or view has been released,
                    // bindCardList keeps its old value.
                    Context activity = contextRef.get();
                    ISubscribeView view = viewRef.get();
                    if (activity == null || view == null) {
                        return;
                    }
                    // Reads the cached bind card list for this bank (query flag false) into a new
                    // list, sorted with BindCardListComparator.
                    List<BindCardInfo> cards = new ArrayList<>(
                        PaychangeInfoCache.getInstance(activity).getBindCardListWithQuery(false, view.getBankId6()));
                    Collections.sort(cards, new BindCardListComparator());
                    // 添加余额支付
                    BindCardInfo cardInfo = new BindCardInfo();
                    // The balance row uses card type "99" and a fixed bind id; submitSubscribe
                    // checks the "99" type to choose balance payment.
                    cardInfo.setIssuerName(activity.getResources().getString(
                        R.string.paychange_bank_account_choose_balance_new));
                    cardInfo.setCardType("99");
                    // The amount is stored in the last-digits field of the balance row rather than
                    // a card number.
                    cardInfo.setLastDigits(amount);
                    cardInfo.setBindId("paychangebindcard");
                    // Inserted at index 0 after sorting, so balance is always the first choice in
                    // bindCardList.
                    cards.add(0, cardInfo);
                    // Assigned and passed to the view from the pool thread, before the analytics
                    // report is sent.
                    bindCardList = cards;
                    view.showSubscribeBindCards(cards, isRefresh);
                    reportSubscribeBi(new QueryPayChangeCardResponse(), "Wallet_paychange_016002", false, view.getBankId6());
                }
            });
    }

    /**
     * 查询理财资金日期，封装数据-调接口-回调显示数据
     */
    @Override
    public void confirmSubscribe() {
        // Queries fund dates on a pool thread with query flag "1"; the result reaches the view
        // only on return code 0.
        ThreadPoolFactory.executeByType(10010, "SubscribePresenter",
            "queryFundInComeDate", new Runnable() {
                @Override
                public void run() {
                    String udid = PhoneDeviceUtil.getUdid(contextRef.get());
                    FinanceFundDateRequest request = new FinanceFundDateRequest();
                    request.setDeviceId(udid);
                    request.setQueryFlag("1");
                    PayChangeFinanceServiceImp service = PayChangeFinanceServiceImp.getInstance(
                        contextRef.get());
                    FinanceFundDateResponse fundDateResponse = service.queryFundDate(request);
                    // A null reply is replaced by a response with return code -99, so it takes the
                    // failure branch and is only logged.
                    if (fundDateResponse == null) {
                        LogPayChange.logDebug(TAG, "queryFinanceDate response is null.", false);
                        fundDateResponse = new FinanceFundDateResponse();
                        fundDateResponse.returnCode = -99;
                    }
                    ISubscribeView view = viewRef.get();
                    // 设置查询数据
                    if (fundDateResponse.getReturnCode() == 0) {
                        LogPayChange.logWarn(TAG, "queryFinanceDate success.", false);
                        if (null != view) {
                            // Uses the server time from the response header when present,
                            // otherwise the device clock, together with the start date and income
                            // arrival time.
                            view.onSubscribeSuccess(fundDateResponse.getHeaderInfo() != null
                                    ? fundDateResponse.getHeaderInfo().getSystemTime()
                                    : System.currentTimeMillis(), fundDateResponse.getStartDate(),
                                fundDateResponse.getIncomeArrivalTime());
                        }
                    } else {
                        LogPayChange.logWarn(TAG, "queryFinanceDate fail.", false);
                    }
                }
            });
    }

    /**
     * 认购理财
     *
     * @param pwd      the pwd
     * @param passType the pass type
     * @param card     the card
     * @param amount   the amount
     */
    @Override
    public void submitSubscribe(final String pwd, final int passType, BindCardInfo card, final String amount) {
        // Set before the view check, so the field changes even if the view has already been
        // released.
        this.selectedCard = card;
        final ISubscribeView view = this.viewRef.get();
        if (view == null) {
            return;
        }
        // Saves the chosen bind id per bank under "choose_method_subs" before the order is sent.
        MutilPayChangeSPUtil.getInstance(this.contextRef.get()).putString(view.getBankId6(), "choose_method_subs", card.getBindId());

        ThreadPoolFactory.executeByType(10010, "SubscribePresenter", "subscribe",
            new WalletRunnable() {
                @Override
                public void run() {
                    SubscribeRequest subsRequest = new SubscribeRequest();
                    String deviceList = PhoneDeviceUtil.getUdid(contextRef.get());
                    // A fresh AES key and IV are made for each order and sent as "0-AES-" + iv +
                    // ":" + key, RSA-encrypted, in the aesKey field.
                    String key128 = AES.generateKey();
                    String iv128 = AES.generateIv();
                    String masterKey = "0-AES-" + iv128 + ":" + key128;
                    String encryptPass = pwd;
                    // Only pass type 0 is AES/CBC encrypted with that key; other pass types are
                    // sent as given.
                    if (passType == INT_PIN_TYPE) {
                        encryptPass = AES.encrypt(pwd, iv128, key128,
                            "AES/CBC/PKCS5Padding");
                    }
                    String encryptedKey = EncryptionUtil.rsaEncrypt(masterKey);
                    subsRequest.setDeviceId(deviceList);
                    subsRequest.setHuaweiRsaIndex("0");
                    subsRequest.setAesKey(encryptedKey);
                    subsRequest.setClientPassType(
                        PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(passType));
                    subsRequest.setClientPass(encryptPass);
                    // The amount goes out in cents, for example "100.00" becomes 10000.
                    subsRequest.setAmount(parseAmountToCents(amount));
                    // This reads the card parameter, so a later submitSubscribe call does not
                    // change it. Card type "99" is the balance entry built in setAgreement.
                    if (card.getCardType().equals("99")) {
                        subsRequest.setSubscribeType(SUBSCRIBE_TYPE_BALANCE);
                    } else {
                        subsRequest.setSubscribeType(SUBSCRIBE_TYPE_BANK_CARD);
                        subsRequest.setBindId(card.getBindId());
                        subsRequest.setVersion(VERSION);
                    }

                    String locInfo = PayChangeCommonUtil.getLocationInfo(contextRef.get());
                    subsRequest.setRiskInfo(
                        new PayChangeRiskInfo(contextRef.get(), "unknow",
                            locInfo, "0"));
                    subsRequest.setBankId(view.getBankId6());
                    PayChangeFinanceServiceImp service = PayChangeFinanceServiceImp.getInstance(
                        contextRef.get());
                    SubscribeResponse bindCardResponse = service.subscribeFinance(subsRequest);

                    // A null service reply becomes return code -99, which handleSubscribeResponse
                    // reports through its general failure branch.
                    if (bindCardResponse == null) {
                        LogPayChange.logDebug(TAG, "queryBindCardData QueryPayChangeCardResponse is null.",
                            false);
                        bindCardResponse = new SubscribeResponse();
                        bindCardResponse.returnCode = -99;
                    }
                    // 回调显示数据
                    handleSubscribeResponse(bindCardResponse);
                }
            });
    }

    /**
     * 获取认购标题与处理中提示
     *
     * @return 标题与提示文字 list
     */
    @Override
    public ArrayList<String> getAuthTypes() {
        Context context = this.contextRef.get();
        // Index 0 holds the subscribe title and index 1 the in-progress text; the list is empty
        // when the context is gone.
        ArrayList<String> authList = new ArrayList<>(2);
        if (context != null) {
            authList.add(0, context.getString(R.string.paychange_finance_subscribe_head));
            authList.add(1, context.getString(R.string.paychange_finance_subscribe_in_progress));
        }
        return authList;
    }

    /**
     * 认证申请失败，显示错误信息
     *
     * @param response the response
     */
    @Override
    public void onOtpApplyFail(PayChangeResponse response) {
        ISubscribeView view = this.viewRef.get();
        if (view == null) {
            LogPayChange.logWarn(TAG, "activity is null", false);
            return;
        }

        // Shows the error code with its message and cause, with null as the default text for both.
        view.showSubscribeConfirm(response.getErrorCode(), response.getErrorCodeMsg(null),
            response.getCauseCodeMsg(null));
    }

    /**
     * 查询认购结果并按结果处理
     */
    @Override
    public void onNoAuthRequired(String biReportCode) {
        // The view is captured here and used by the timeout callback even if it later goes away.
        final ISubscribeView view = this.viewRef.get();
        if (view == null) {
            LogPayChange.logWarn(TAG, "activity is null", false);
            return;
        }

        // Polls the order result for the given report code; the callback branches on the reported
        // pay result.
        TimeOutUtil timeOutUtils = new TimeOutUtil();
        timeOutUtils.startWithNewCallBack(this.contextRef.get(), biReportCode, new TimeNewOutCallBack() {
            @Override
            public void resultCallBack(String payResult, String resultCode, String description, String causeCodeMsg) {
                if ("SUCCESS".equalsIgnoreCase(payResult)) {
                    view.showSubscribeFailure(description);
                } else if ("PROCESS".equalsIgnoreCase(payResult)) {
                    // A still-processing order sends the user to the timeout page with processing
                    // text.
                    jumpToProcessingPage();
                } else {
                    // Both channel codes are handled before the FAIL check and return, so they
                    // never show the failure confirm.
                    if ("1021891".equalsIgnoreCase(resultCode) || "1021892".equalsIgnoreCase(resultCode)) {
                        handleSwitchChannelResult(resultCode, view);
                        return;
                    }
                    // Any result other than success, processing, fail or the channel codes is only
                    // logged.
                    if ("FAIL".equalsIgnoreCase(payResult)) {
                        LogPayChange.logWarn(TAG, "subscribe fail.", false);
                        view.showSubscribeConfirm(resultCode, description, causeCodeMsg);
                    } else {
                        LogPayChange.logWarn(TAG, "no such scene", false);
                    }
                }
            }
        });
    }

    /**
     * Remove card and refresh.
     *
     * @param bankId the bank id
     */
    public void removeCardAndRefresh(String bankId) {
        // Clearing the cache forces setAgreement to reload the bank's cards, using the amount
        // stored in cardQueryKey.
        PaychangeInfoCache.getInstance(this.contextRef.get()).clearBankIdCache(bankId);
        setAgreement(cardQueryKey, true);
    }

    /**
     * A sign tap from the popup closes the selection dialog, then passes the tapped card to the
     * channel interface when one is still alive.
     */
    public CardPopupAdapter.GoSignClickListener goSignClickListener = new CardPopupAdapter.GoSignClickListener() {
        @Override
        public void onGoSignClick(BindCardInfo selectedCard) {
            startSubscribe();
            if (channelRef != null) {
                SwitchChannelInterface channelInterface = channelRef.get();
                if (channelInterface != null) {
                    channelInterface.onBindCardSelected(selectedCard);
                }
            }
        }
    };

}
