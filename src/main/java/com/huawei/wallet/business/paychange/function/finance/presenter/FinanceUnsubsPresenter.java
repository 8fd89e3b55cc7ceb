/*
 * Drives the finance unsubscribe screen: it runs background queries for the fund arrival date,
 * bound cards and unsubscribe limits, shows a card-chooser dialog, submits the unsubscribe
 * request, then follows the trade to a success, processing or failure outcome. Context and view
 * are held only weakly, and every entry point re-reads them and stops quietly once either is gone.
 * queryBindBankCards fills bankCards, which chooseUnsubsMethods later copies into the dialog list,
 * so the chooser only shows bound cards after that query has run. financeUnsubscribe leads to
 * handleUnsubsResponse, then queryTradeResult, whose callback either updates the local balance or
 * opens a processing or failure page.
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
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.BindCardListComparator;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceFundDateResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceUnsubsInfoResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceUnsubsResponse;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceFundDateRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceUnsubsInfoRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceUnsubsRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every network call is submitted to ThreadPoolFactory, so the view callbacks made from those
 * tasks run inside the submitted task rather than at the call site.
 */
public class FinanceUnsubsPresenter implements IFinanceContractPresenter.IUnsubscribePresenter {
    public static final String TAG = "FinanceUnsubsPresenter";

    /**
     * Sent as the query flag of every fund-arrival-date request.
     */
    public static final String QUERY_FLAG = "3";

    /**
     * Replaced wholesale by queryBindBankCards, with a synthetic "add new" entry at index 0, and
     * read by chooseUnsubsMethods; it stays empty until that query has run.
     */
    public List<BindCardInfo> bankCards = new ArrayList(10);
    public CardPopupAdapter adapter;
    /**
     * Overwritten from the cache each time the chooser dialog opens.
     */
    public List<BindCardInfo> cachedBankCards = new ArrayList();
    /**
     * Bind id the chooser highlights; set from the caller's argument on every opening.
     */
    public String selectedCardId;
    /**
     * Weak references keep this presenter from holding a finished activity alive; any background
     * task that finds one cleared returns without touching the UI.
     */
    public WeakReference<Context> contextRef;
    /**
     * The one card-chooser dialog; while it is non-null and showing, chooseUnsubsMethods refuses
     * to build another.
     */
    public HwDialogInterface dialog;
    public WeakReference<IFinanceContractView.IUnsubscribeView> viewRef;

    public FinanceUnsubsPresenter(Context context, IFinanceContractView.IUnsubscribeView view) {
        contextRef = new WeakReference(context);
        viewRef = new WeakReference(view);
    }

    @Override
    public void queryFundArrivalDate() {
        // The view is fetched inside the task because it may have been released before the task
        // starts.
        ThreadPoolFactory.execute(10010, TAG, "queryFundArrivalDate", new Runnable() {
            @Override
            public void run() {
                IFinanceContractView.IUnsubscribeView view = viewRef.get();
                if (view == null) {
                    return;
                }
                String deviceId = PhoneDeviceUtil.getDeviceId(view.getContext());
                FinanceFundDateRequest request = new FinanceFundDateRequest();
                request.setDeviceId(deviceId);
                request.setQueryFlag(FinanceUnsubsPresenter.QUERY_FLAG);
                FinanceFundDateResponse response = PayChangeFinanceServiceImp.getInstance(view.getContext()).queryFundDate(
                        request);
                // A null response is turned into return code -99, so the BI report below still
                // runs and records a failure, with result flag "-1".
                if (response == null) {
                    LogPayChange.error(FinanceUnsubsPresenter.TAG, "queryFundArrivalDate response is null.", false);
                    response = new FinanceFundDateResponse();
                    response.returnCode = -99;
                }
                if (response.getReturnCode() == 0) {
                    LogPayChange.info(FinanceUnsubsPresenter.TAG, "queryFundArrivalDate success.", false);
                    // Falls back to the device clock when the response carries no header, so the
                    // view always receives a reference time alongside the start date.
                    view.showUnsubscribeResult(null == response.getHeaderInfo() ? System.currentTimeMillis() : response.getHeaderInfo().getSystemTime(), response
                            .getStartDate());
                }
                // Reported for success and failure alike; reportResponseBi derives the outcome
                // from the return code.
                FinanceUnsubsPresenter.this.reportResponseBi(response, "Wallet_paychange_015002", false);
            }
        });
    }

    @Override
    public void queryBindBankCards(final boolean isHasNewCard) {
        ThreadPoolFactory.execute(10010, TAG, "queryBindBankCards", new Runnable() {
            @Override
            public void run() {
                Context context = contextRef.get();
                IFinanceContractView.IUnsubscribeView view = viewRef.get();
                // A cleared context ends the task silently, while a cleared view returns just
                // below.
                if (context != null) {
                    if (view == null) {
                        return;
                    }
                    // The list is replaced with a fresh query result for this bank id, so cards
                    // from earlier calls are dropped.
                    FinanceUnsubsPresenter.this.bankCards = PaychangeInfoCache.getInstance(contextRef.get()).getBindCardListWithQuery(false, view
                            .getBankId6());
                    // Sorting comes before the synthetic entry is inserted, so that entry stays at
                    // index 0 whatever the comparator does.
                    Collections.sort(FinanceUnsubsPresenter.this.bankCards, new BindCardListComparator());
                    BindCardInfo addNewBankCard = new BindCardInfo();
                    addNewBankCard.setIssuerName(context.getResources().getString(R.string.paychange_bank_account_choose_balance_new));
                    // The synthetic entry is recognised by this bind id and card type "99"; it is
                    // not the typeless placeholder that the chooser appends.
                    addNewBankCard.setBindId("paychangebindcard");
                    addNewBankCard.setCardType("99");
                    FinanceUnsubsPresenter.this.bankCards.add(0, addNewBankCard);
                    view.showUnsubscribeBindCards(FinanceUnsubsPresenter.this.bankCards, isHasNewCard);
                    // Reported against a new, empty response object rather than a server result,
                    // because the card list comes from PaychangeInfoCache.
                    FinanceUnsubsPresenter.this.reportResponseBi(new QueryPayChangeCardResponse(), "Wallet_paychange_015001", false);
                }
            }
        });
    }

    @Override
    public void queryUnsubsInfo() {
        ThreadPoolFactory.execute(10010, TAG, "queryUnsubsInfo", new WalletRunnable() {
            @Override
            public void run() {
                Context context = contextRef.get();
                IFinanceContractView.IUnsubscribeView view = viewRef.get();
                if (context != null) {
                    if (view == null) {
                        LogPayChange.error(FinanceUnsubsPresenter.TAG, "queryUnsubsInfo activity or  context is null.", false);
                        return;
                    }
                    String deviceId = PhoneDeviceUtil.getDeviceId(context);
                    FinanceUnsubsInfoRequest request = new FinanceUnsubsInfoRequest();
                    request.setDeviceId(deviceId);
                    request.setBankId(view.getBankId6());
                    FinanceUnsubsInfoResponse response = PayChangeFinanceServiceImp.getInstance(context).queryUnsubsInfo(request);
                    if (response == null) {
                        LogPayChange.error(FinanceUnsubsPresenter.TAG, "queryUnsubsInfo response is null.", false);
                        response = new FinanceUnsubsInfoResponse();
                        response.returnCode = -99;
                    }
                    // Only a zero return code opens the unsubscribe dialog, passing today's
                    // remaining limit and the daily limit as thousands-formatted strings.
                    if (response.getReturnCode() == 0) {
                        LogPayChange.info(FinanceUnsubsPresenter.TAG, "queryUnsubsInfo success.", false);
                        view.showUnsubscribeDialog(PaychangeMoneyUtil.getInstance().formatThousands(String.valueOf(response.getTodayLimitLeft())), PaychangeMoneyUtil
                                .getInstance().formatThousands(String.valueOf(response.getDayLimit())));
                    }
                    FinanceUnsubsPresenter.this.reportResponseBi(response, "Wallet_paychange_015003", false);
                    // This return keeps the success path from reaching the null-context error log
                    // below.
                    return;
                }
                LogPayChange.error(FinanceUnsubsPresenter.TAG, "queryUnsubsInfo activity or  context is null.", false);
            }
        });
    }

    @Override
    public void closeCardsDialog() {
        // The field is nulled after dismissing so the next chooseUnsubsMethods call builds a fresh
        // dialog instead of being blocked.
        if (this.dialog != null && this.dialog.isShowing()) {
            LogPayChange.info(TAG, "colseCardsDialog", false);
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Derives the result flag from isFailed and the return code. With isFailed false and code 0 it
     * is ""; with isFailed true and code 0 it is "0"; any non-zero code gives "-1" whatever
     * isFailed says. biCode is reported under the scene "Wallet_paychange_015".
     */
    public final void reportResponseBi(PayChangeResponse response, String biCode, boolean isFailed) {
        LogPayChange.info(TAG, "reportResponseBi", false);
        String flag = "";
        if (isFailed) {
            flag = "0";
        }
        String resultFlag = flag;
        if (response.getReturnCode() != 0) {
            resultFlag = "-1";
        }
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_015", biCode), String.valueOf(response
                .getReturnCode()), response.getResultDesc(), response.getErrorCode(), resultFlag);
    }

    @Override
    public void chooseUnsubsMethods(Context context, final String bindId) {
        LogPayChange.info(TAG, "chooseUnsubsMethods", false);
        final IFinanceContractView.IUnsubscribeView unsubsView = viewRef.get();
        if (unsubsView != null) {
            if (context == null) {
                return;
            }
            // Returns before touching selectedCardId, so a second tap while the dialog is open
            // changes nothing.
            if (this.dialog != null && this.dialog.isShowing()) {
                LogPayChange.info(TAG, "chooseMethodsDialog is showing ", false);
                return;
            }
            this.selectedCardId = bindId;
            this.dialog = WidgetBuilder.createDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.paychange_choose_bankcards_new, null);
            this.dialog.setCustomContentView(contentView);
            ((TextView) contentView.findViewById(R.id.paychange_trade_bankcards_popup_title)).setText(context
                    .getText(R.string.paychange_finance_unsubs_choose_title));
            // This header row gets its own inline listener; UnsubsClickListener is not attached
            // here.
            LinearLayout addNewCardView = (LinearLayout) contentView.findViewById(R.id.paychange_add_new_bankcard);
            addNewCardView.setVisibility(View.VISIBLE);
            ((AutoResizeTextView) contentView.findViewById(R.id.cancel_button)).setVisibility(View.VISIBLE);
            ((AutoResizeTextView) contentView.findViewById(R.id.banklist_add_bank)).setVisibility(View.GONE);
            addNewCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // This listener dismisses the dialog and starts adding a card.
                    if (FinanceUnsubsPresenter.this.dialog != null) {
                        FinanceUnsubsPresenter.this.dialog.dismiss();
                    }
                    unsubsView.showUnsubscribeLoading();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // A new list is built on every call, and the item listener captures this same list, so
            // a click position always indexes the items the adapter was given.
            final List<BindCardInfo> cardList = new ArrayList();
            if (!Util.isEmpty(this.bankCards)) {
                cardList.addAll(this.bankCards);
            }
            this.cachedBankCards = PaychangeInfoCache.getInstance(this.contextRef.get()).getPetalPayCardList(unsubsView.getBankId6());
            if (!Util.isEmpty(this.cachedBankCards)) {
                cardList.addAll(BankAccountUtil.getInstance().filterPetalCards(this.cachedBankCards));
            }
            // bankCards counts the synthetic entry too. With ten real cards plus that entry the
            // size is 11, so no add-card placeholder is appended.
            if (this.bankCards != null && this.bankCards.size() < 11 && BindCardRuleUtil.isAddCardSupported(unsubsView.getBankId6())) {
                cardList.add(new BindCardInfo());
            }
            ListView cardListView = (ListView) contentView.findViewById(R.id.paychange_bankcard_list);
            // The adapter is reused across openings and only receives new items; its scene is set
            // once, on creation, from the bank id current at that time.
            if (this.adapter == null) {
                this.adapter = new CardPopupAdapter(this.contextRef.get(), cardList);
                this.adapter.setScene(unsubsView.getBankId6());
            } else {
                this.adapter.setItems(cardList);
            }
            // The highlighted row is looked up by bind id in the freshly built list, so it follows
            // selectedCardId rather than any earlier click.
            this.adapter.setSelectedPosition(PayChangeCommonUtil.getBindCardIndex(cardList, this.selectedCardId));
            this.adapter.setBizType(CoinConstants.OtpType.WITHDRAW_CASH.value);
            cardListView.setAdapter(this.adapter);
            cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @HAInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes cardList directly, which holds because the adapter was
                    // given this same list.
                    BindCardInfo bindCard = cardList.get(i);
                    // The synthetic "add new" entry has card type "99" and a non-empty bind id, so
                    // it skips this branch and the next one, and is handled like a real card.
                    if (bindCard != null && bindCard.getCardType() == null) {
                        // the trailing empty entry stands for adding a new card
                        unsubsView.showUnsubscribeLoading();
                        FinanceUnsubsPresenter.this.dialog.dismiss();
                        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
                        return;
                    }
                    // An entry without a bind id only reports the click; the dialog stays open and
                    // no selection changes.
                    if (TextUtils.isEmpty(bindCard.getBindId())) {
                        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
                        return;
                    }
                    // For a card with a bind id, its bind id goes to the view, loading is hidden,
                    // the row is highlighted and the dialog closes.
                    unsubsView.showUnsubscribeError(bindCard.getBindId());
                    unsubsView.hideUnsubscribeLoading();
                    FinanceUnsubsPresenter.this.adapter.setSelectedPosition(i);
                    FinanceUnsubsPresenter.this.dialog.dismiss();
                    ViewClickInstrumentation.clickOnListView(adapterView, view, i);
                }
            });
            // Back press and outside touches may close the chooser; the background must be set
            // before show.
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
            setDialogBackground(context);
            this.dialog.show();
        }
    }

    @Override
    public void financeUnsubscribe(final Map<String, String> unionData, final int checkType, final String amount) {
        // Each request gets a fresh AES key and IV. The key is encrypted through encryptWithKey
        // and sent with the request, and the IV and plain key stay local for encrypting the
        // password.
        ThreadPoolFactory.execute(10010, TAG, "financeUnsubscribe", new Runnable() {
            @Override
            public void run() {
                Context context = contextRef.get();
                MultiBaseViewInterface unsubsView = viewRef.get();
                if (context != null && unsubsView != null) {
                    String deviceId = PhoneDeviceUtil.getDeviceId(context);
                    String clientPass = unionData.get("clientPass");
                    String aesIV = AES.generateIv();
                    String aesKey = AES.generateKey();
                    String aesKeyEncrypt = PayChangeCommonUtil.getInstance().encryptWithKey(aesKey, aesIV);
                    FinanceUnsubsRequest request = new FinanceUnsubsRequest();
                    request.setDeviceId(deviceId);
                    request.setHuaweiRsaIndex("0");
                    request.setAesKey(aesKeyEncrypt);
                    // The check type is translated through the read-only constant map before it is
                    // sent.
                    request.setClientPassType(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(checkType));
                    // The password is AES/CBC/PKCS5Padding encrypted only for check type 0; every
                    // other check type sends clientPass exactly as it arrived in unionData.
                    if (checkType == 0) {
                        clientPass = AES.encrypt(clientPass, aesKey, aesIV, "AES/CBC/PKCS5Padding");
                    }
                    String isImmediately = unionData.get("isImmediately");
                    String orderBindId = unionData.get("bindId");
                    // The chosen bind id is stored per bank id before the request is sent, so it
                    // is kept even when the unsubscribe fails.
                    MutilPayChangeSPUtil.getInstance(context).putString(unsubsView.getBankId6(), "choose_method_unsubs", orderBindId);
                    String unSubscribeType = unionData.get("unSubscribeType");
                    request.setClientPass(clientPass);
                    request.setIsImmediately(isImmediately);
                    // The amount is sent as the integer produced by yuanToCentsInt, not as the
                    // original string.
                    request.setAmount(PaychangeMoneyUtil.getInstance().yuanToCentsInt(amount));
                    request.setUnSubscribeType(unSubscribeType);
                    request.setBindId(orderBindId);
                    String locationInfo = PayChangeCommonUtil.getLocationInfo(context);
                    request.setRiskInfo(new PayChangeRiskInfo(context, "unknow", locationInfo, "0"));
                    request.setBankId(unsubsView.getBankId6());
                    FinanceUnsubsResponse response = PayChangeFinanceServiceImp.getInstance(context).unsubscribeFinance(request);
                    // A null response becomes code -99, which is neither 0 nor -1, so
                    // handleUnsubsResponse takes its generic failure branch.
                    if (response == null) {
                        LogPayChange.error(FinanceUnsubsPresenter.TAG, "unsubs response is null", false);
                        response = new FinanceUnsubsResponse();
                        response.returnCode = -99;
                    }
                    // Called inside the worker task, so the success, failure or processing
                    // handling below starts from that same task.
                    FinanceUnsubsPresenter.this.handleUnsubsResponse(response, amount, unSubscribeType);
                    return;
                }
                LogPayChange.error(FinanceUnsubsPresenter.TAG, "financeUnsubscribe activity or  context is null.", false);
            }
        });
    }

    /**
     * Dismisses the chooser and shows loading only for the add-new-card view id; any other view,
     * or a released view, just has the click reported.
     */
    public class UnsubsClickListener implements View.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            IFinanceContractView.IUnsubscribeView unsubsView = viewRef.get();
            if (unsubsView == null) {
                ViewClickInstrumentation.clickOnView(view);
            } else {
                if (view.getId() == R.id.paychange_add_new_bankcard) {
                    FinanceUnsubsPresenter.this.dialog.dismiss();
                    unsubsView.showUnsubscribeLoading();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        }
    }

    /**
     * Applies only to HwDialogCustom dialogs, and paints the content view's parent; if the content
     * view has no parent yet, nothing is changed.
     */
    public final void setDialogBackground(Context context) {
        if ((this.dialog instanceof HwDialogCustom)) {
            View parent = (View) ((HwDialogCustom) this.dialog).getContentView().getParent();
            if (parent != null) {
                parent.setBackgroundResource(R.drawable.shape_dialog_bg);
            }
        }
    }

    public final void showUnsubsFailResult(String errorCode, String resultDesc, String errorCodeDesc) {
        // The weakly held context is cast to BaseActivity, so this needs the presenter to have
        // been built with such an activity; any other context type throws here.
        BaseActivity activity = (BaseActivity) this.contextRef.get();
        if (activity == null) {
            return;
        }
        MultiBaseViewInterface unsubsView = this.viewRef.get();
        if (unsubsView == null) {
            return;
        }
        String title = activity.getString(R.string.paychange_finance_unsubs_fail);
        String titleTop = activity.getString(R.string.paychange_finance_unsubscribe_head);
        // When no description is given, it comes from the resource that mapErrorCode picks for the
        // error code.
        if (TextUtils.isEmpty(errorCodeDesc)) {
            errorCodeDesc = activity.getString(PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode).intValue());
        }
        // Progress is cancelled before the failure result page opens, so no spinner is left
        // running behind it.
        activity.cancelProgress();
        MultiResultInfo resultInfo = new MultiResultInfo(false, titleTop, title, errorCodeDesc, errorCode, resultDesc, "", unsubsView
                .getBankId6());
        PayChangeCommonUtil.startMultiResultPage(activity, resultInfo);
    }

    /**
     * Code 0 goes on to trade polling. Code -1 shows generic server and network messages and is
     * not reported to BI. Any other code, including the -99 used for a null response, shows the
     * server's error and cause texts and is reported with isFailed true.
     */
    public final void handleUnsubsResponse(final FinanceUnsubsResponse response, final String amount, final String unSubscribeType) {
        if (response.getReturnCode() == 0) {
            LogPayChange.info(TAG, "unsubs success.", false);
            queryTradeResult(response.getTransactionId(), amount, unSubscribeType);
        } else if (-1 == response.getReturnCode()) {
            Context context = this.contextRef.get();
            if (context != null) {
                showUnsubsFailResult(String.valueOf(response.getReturnCode()), context.getString(R.string.bankcard_pos_server_error), context.getString(R.string.card_network_fail));
            }
        } else {
            LogPayChange.info(TAG, "Recharge fail.", false);
            showUnsubsFailResult(response.getErrorCode(), response.getCauseCodeMsg(""), response.getErrorCodeMsg(null));
            reportResponseBi(response, "Wallet_paychange_015004", true);
        }
    }

    /**
     * Opens the timeout page with the unsubscribe heading and a still-processing message; it is
     * used when polling ends in PROCESS.
     */
    public final void showProcessingPage() {
        BaseActivity activity = (BaseActivity) this.contextRef.get();
        if (activity == null) {
            return;
        }
        String titleTop = activity.getString(R.string.paychange_finance_unsubscribe_head);
        String message = activity.getString(R.string.paychange_finance_unsubs_request_isprocessing);
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(activity, titleTop, message);
    }

    /**
     * Hands the transaction id to TimeOutUtil, scoped to the current bank id, and acts on the
     * status it later reports; the view is captured now, so the callback uses this instance even
     * after the weak reference clears.
     */
    public final void queryTradeResult(String tranOrderId, final String amount, final String unSubscribeType) {
        LogPayChange.info(TAG, "start queryTradeResult", false);
        final IFinanceContractView.IUnsubscribeView view = this.viewRef.get();
        if (view == null) {
            return;
        }
        TimeOutUtil util = new TimeOutUtil();
        util.setSceneId(view.getBankId6());
        util.startWithNewCallBack(this.contextRef.get(), tranOrderId, new TimeNewOutCallBack() {
            @Override
            public void resultCallBack(String status, String returnCode, String returnDesc, String tradeState) {
                // Status strings are matched case-insensitively; any status other than SUCCESS,
                // PROCESS or FAIL is only logged, leaving the screen as it is.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    // The local balance is updated before the view is told of success, so a screen
                    // refresh triggered by onUnsubscribeSuccess sees the reduced value.
                    updateLocalBalance(amount, unSubscribeType);
                    view.onUnsubscribeSuccess();
                } else if ("PROCESS".equalsIgnoreCase(status)) {
                    showProcessingPage();
                } else if ("FAIL".equalsIgnoreCase(status)) {
                    // Here tradeState is shown as the result description and returnDesc as the
                    // error description.
                    showUnsubsFailResult(returnCode, tradeState, returnDesc);
                } else {
                    LogPayChange.info(TAG, "no this scene!", false);
                }
            }
        });
    }

    /**
     * The first parameter receives the unsubscribed amount from queryTradeResult, not an order id.
     * Type "1" also records that amount against the finance holding, with a 1 flag.
     */
    public final void updateLocalBalance(String tranOrderId, String payChangeType) {
        Context context = this.contextRef.get();
        MultiBaseViewInterface view = this.viewRef.get();
        if (context == null) {
            LogPayChange.info(TAG, "start queryTradeResult", false);
            return;
        }
        if (view == null) {
            LogPayChange.info(TAG, "start queryTradeResult", false);
            return;
        }
        if ("1".equals(payChangeType)) {
            MultiPayChangeAccountManage.getInstance().updateFinanceAmount(view.getBankId6(), tranOrderId, 1);
        }
        String balance = MultiPayChangeAccountManage.getInstance().getAccountBalance(view.getBankId6());
        // Both values pass through yuanToCentsInt before subtracting. If those give 10000 for the
        // balance and 3050 for the amount, "6950" is written back for this bank id.
        long rechargeBalance = PaychangeMoneyUtil.getInstance().yuanToCentsInt(balance) - PaychangeMoneyUtil.getInstance().yuanToCentsInt(tranOrderId);
        MultiPayChangeAccountManage.getInstance().setAccountBalance(view.getBankId6(), String.valueOf(rechargeBalance));
    }
}
