/*
 * Shows the cards bound for one bank named in the launch intent, lets the user add a card, and
 * runs a sign-policy flow that ends in an OTP dialog. On each resume, initData asks the presenter
 * for the bank's support list. showCardList then queries the bound cards, and the result comes
 * back through onGetBindCardList as a Message to LocalHandler, whose handlerMsg updates the list,
 * the three layouts and the add button on the main looper. Adding a card reuses the same query
 * under a count tag, and the handler opens the add-card page only when fewer than ten cards are
 * bound. bankId, signSource and cardType come from the intent in onCreate before any view or
 * presenter uses them, and resultCode is returned when the user backs out.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.presenter.SignPolicyPresenter;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.SignPolicyViewInterface;
import com.huawei.wallet.business.paychange.function.account.card.presenter.PayChangeCardListPresenter;
import com.huawei.wallet.business.paychange.function.account.card.ui.adapter.PayChangeCardListAdapter;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.fragment.PayChangeConvMainFragment;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayChangeCardListActivity extends CommonBaseActivity implements PayChangeCardListViewInterface,
    SignPolicyViewInterface, View.OnClickListener, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {
    /**
     * Log prefix, also passed as the tag for BI reports.
     */
    public static final String LOG_TAG = "PayChangeCardListActivity:";

    /**
     * Handler codes for the data query. They are chosen by request tag in onGetBindCardList and
     * onQueryBindCardFail.
     */
    public static final int MSG_QUERY_CARD_SUCCESS = 10000;

    public static final int MSG_QUERY_CARD_FAIL = 10001;

    /**
     * Handler codes for the bound-card count query started by onAddCardClick.
     */
    public static final int MSG_QUERY_CARD_NUM_SUCCESS = 10002;

    public static final int MSG_QUERY_CARD_NUM_FAIL = 10003;

    /**
     * Posted by initData instead of querying when there is no network connection.
     */
    public static final int MSG_NETWORK_FAIL = 20001;

    /**
     * Task ids matched in onAlertDialogPositiveClick and onAlertDialogNegativeClick to tell which
     * alert the user answered.
     */
    public static final int DIALOG_DELETE_BIND_CARD = 40000;

    public static final int DIALOG_DELETE_BIND_CARD_FAIL = 40001;

    public static final int DIALOG_SET_PAY_PASSWORD = 40002;

    /**
     * Message code, not a dialog id: handlerMsg cancels progress and shows msg.obj as the tip
     * text.
     */
    public static final int MSG_SHOW_ERROR_TIP = 40006;

    public static final int DIALOG_CMBC_NOT_SUPPORTED = 40007;

    /**
     * Set after a successful OTP verification or quota increase; onBackPressed hands it to
     * setResult, otherwise the default 0 is returned.
     */
    public static final int RESULT_OPERATION_SUCCESS = 1301;

    /**
     * Bound to the main looper, so results posted from any thread are handled on the UI thread.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Taken from the "bankId" extra; it keys the cached card lists, bind rules, the adapter's bank
     * code and the lite check.
     */
    public String bankId;

    /**
     * Decrypted from the "eidName" extra and passed to the add-card page as the card number.
     */
    public String bankCardId;

    public String title;

    public ScrollToTopListView listView;

    /**
     * Backing data for the adapter. The handler replaces it on each successful query, and
     * onCardItemClick indexes it by list position.
     */
    public List<BindCardInfo> bindCardList = new ArrayList<>();

    /**
     * Set to true just before the add-card page opens; either pay-password callback resets it to
     * false.
     */
    public boolean isAddBindCard = false;

    public PayChangeCardListPresenter cardListPresenter;

    public PayChangeCardListAdapter cardListAdapter;

    public HwButton addCardButton;

    public LinearLayout networkFailLayout;

    public LinearLayout progressBarLayout;

    public RelativeLayout contentLayout;

    /**
     * Starts as LITE. getIntentData sets it from the bank and the optional source extra, and
     * initView hands the value to the adapter, so it must be settled before initView runs.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.LITE;

    public SignPolicyPresenter signPolicyPresenter;

    public int resultCode;

    /**
     * Optional "cardType" extra, null when absent; passed to both queries and mapped by
     * jumpToAddCard.
     */
    public String cardType;

    /**
     * Created in getIntentData and scoped to this activity; it runs the authorization queries.
     */
    public ConvergenceAuthViewModel authViewModel;

    /**
     * Authorization prompt for this bank. It is built in showAuthorizedDialog and shown only from
     * onUnAuthBankQueryResult.
     */
    public AuthorizedFragmentDialog authorizedDialog;

    /**
     * Static so it can be passed as a method reference to the OTP dialog; it only logs when the
     * countdown has finished.
     */
    public static void onOtpDialogDismiss(long otpCount, boolean isOtpTimeFinish) {
        if (isOtpTimeFinish) {
            LogPayChange.logDebug(LOG_TAG, "onDialogDismiss otpTimeFinish", false);
        }
    }

    /**
     * first query, buffer card list to ScrollToTopListView.
     *
     * @param requestTag request tag.
     * @param bindCards List of bindCards.
     */
    @Override
    public void onGetBindCardList(String requestTag, List<BindCardInfo> bindCards) {
        // Progress is cancelled first so the spinner stops even when nothing is posted. A null
        // list or an unknown tag posts no message.
        LogPayChange.logInfo(LOG_TAG, "queryBindCardSuccess.", false);
        cancelProgress();
        if (bindCards != null) {
            LogPayChange.logInfo(LOG_TAG, "queryBindCardSuccess.cardListNum:" + bindCards.size(), false);
            if ("payChangeQueryBindCardData".equals(requestTag)) {
                LogPayChange.logInfo(LOG_TAG, "queryBindCard data Success.", false);
                Message msg = Message.obtain();
                msg.obj = bindCards;
                msg.what = MSG_QUERY_CARD_SUCCESS;
                localHandler.sendMessage(msg);
            } else if ("payChangeQueryBindCardNum".equals(requestTag)) {
                LogPayChange.logInfo(LOG_TAG, "queryBindCard number Success.", false);
                Message msg = Message.obtain();
                // The handler receives only the count, not the list; it compares that count with
                // ten.
                msg.arg1 = BankAccountUtil.getInstance().countBoundCards(bindCards);
                msg.what = MSG_QUERY_CARD_NUM_SUCCESS;
                localHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onQueryBindCardFail(String requestTag, String errCode, String errInfo) {
        // errCode and errInfo are not shown; the failure reaches the handler only as a message
        // code.
        LogPayChange.logInfo(LOG_TAG, "queryBindCardFail.", false);
        cancelProgress();
        if ("payChangeQueryBindCardData".equals(requestTag)) {
            Message msg = Message.obtain();
            msg.what = MSG_QUERY_CARD_FAIL;
            localHandler.sendMessage(msg);
        } else if ("payChangeQueryBindCardNum".equals(requestTag)) {
            Message msg = Message.obtain();
            msg.what = MSG_QUERY_CARD_NUM_FAIL;
            localHandler.sendMessage(msg);
        }
    }

    @Override
    public void showCardList(List<BindCardInfo> bindCards) {
        // The cards passed in only refresh which issuers the adapter marks as signed; the list
        // itself comes from the data query below.
        if (cardListAdapter != null) {
            cardListAdapter.updateSignedIssuers(bindCards);
        }

        // load bind card list of supporting bank
        String deviceId = PhoneDeviceUtil.getUdid(this);
        // Without a device id the query cannot run, so the network-failure layout is shown instead
        // of the content.
        if (!TextUtils.isEmpty(deviceId)) {
            cardListPresenter.queryBindCardData("payChangeQueryBindCardData", deviceId, "false", cardType);
        } else {
            setViewVisibilities(View.GONE, View.VISIBLE, View.GONE);
            LogPayChange.logDebug(LOG_TAG, "initData ,deviceId is empty.", false);
        }
    }

    @Override
    public Window getDialogWindow() {
        return getWindow();
    }

    @Override
    public void refreshCardList() {
        // Runs after a card is deleted. Clearing both cached lists for bankId makes the reload
        // below fetch fresh data.
        LogPayChange.logInfo(LOG_TAG, "deleteBindCardSuccess.", false);
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).removeValue(bankId, "Paychange_BindCard_List");
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext())
            .removeValue(bankId, "Paychange_Cenetr_BindCard_List");
        if (isShowingProgress()) {
            cancelProgress();
        }
        // With a screen reader on, the reload waits 1000 ms so the deletion announcement is spoken
        // before the list changes; otherwise it reloads with no delay.
        int time = 0;
        if (TalkBackUtils.isScreenReaderEnabled(mContext)) {
            TalkBackUtils.announceForAccessibility(mContext.getString(R.string.paychange_talkback_bindcard_delete_success));
            time = 1000;
        }
        UIUtil.runOnUiThreadDelayed(this::initData, time);
    }

    @Override
    public void showBindCardResult(String errCode, String errInfo, String requestId) {
        // A failed deletion opens the shared multi-result page, built with the request id, error
        // code and bank id.
        LogPayChange.logInfo(LOG_TAG, "deleteBindCardFail.errorCode:" + errCode, false);
        if (isShowingProgress()) {
            cancelProgress();
        }
        String failedInfoText = getString(R.string.paychange_delete_tcard_fail);
        String titleStr = getString(R.string.paychange_management_binding_card);
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, titleStr, failedInfoText, requestId,
            errCode, errInfo, "", getBankId6()));
    }

    @Override
    public void showSignPolicyState(boolean result) {
        // Switches to the UI thread because the result can come from a worker thread.
        runOnUiThread(() -> onIncreaseQuotaResult(result));
    }

    /**
     * send message to show error
     * @param errorTip tip
     */
    @Override
    public void showSignPolicyError(String errorTip) {
        // Sent through the handler, which also cancels any progress before showing the tip.
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_ERROR_TIP;
        msg.obj = errorTip;
        localHandler.sendMessage(msg);
    }

    @Override
    public void showCoinBindCards(@Nullable List<CoinBindCardProtocol> cards) {
        // First step of the OTP flow: the progress appears on the UI thread, then the presenter
        // requests a code, and its reply arrives in handleSignPolicyData.
        LogPayChange.logInfo(LOG_TAG, "signObtainOtpCode", false);

        runOnUiThread(this::showObtainingOtpProgress);

        signPolicyPresenter.obtainOtpCode(cards);
    }

    @Override
    public void handleSignPolicyData(Bundle args) {
        // The OTP dialog must be added on the UI thread; showSignPolicyOtpDialogOnUi also closes
        // the obtaining-code progress.
        LogPayChange.logInfo(LOG_TAG, "initSignPolicyOtpDialog", false);

        runOnUiThread(() -> showSignPolicyOtpDialogOnUi(args));
    }

    /**
     * Only hides the button. Making it visible is left to handlerMsg, which also checks the card
     * count.
     */
    public final void updateAddButtonVisibility() {
        if (!BindCardRuleUtil.isAddCardSupported(bankId)) {
            addCardButton.setVisibility(View.GONE);
        }
    }

    public final void showObtainingOtpProgress() {
        showProgress(getString(R.string.paychange_obtaining_otp_code));
    }

    /**
     * Arguments are progress, network-failure and content visibility, in that order. The null
     * checks let it run before initView has found the views.
     */
    private void setViewVisibilities(int progressBarLayouty, int networkFailLayouty, int contentLayouty) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progressBarLayouty);
        }
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFailLayouty);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(contentLayouty);
        }
    }

    /**
     * Every exit path calls the click instrumentation, so analytics records the click even when
     * the item is ignored.
     */
    @HAInstrumented
    private void onCardItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A repeated click is logged and ignored.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(LOG_TAG, "Fast clicked bank of " + position, false);
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }

        // The index must match the adapter's list; both hold the same list after each handler
        // update.
        BindCardInfo cardInfo = bindCardList.get(position);
        if (cardInfo == null) {
            LogPayChange.logDebug(LOG_TAG, "Clicked item is null " + position, false);
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            // Cards in a bad bind state are not opened, except for bank "CGB", whose cards open in
            // any state.
            return;
        } else if (BankAccountUtil.isBadBindCard(cardInfo) && !"CGB".equals(cardInfo.getBankId())) {
            // card items in other sign states are not opened
            LogPayChange.logDebugPair(LOG_TAG,
                "Clicked item not signed " + position + " of bank " + cardInfo.getBankId(), false);
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }

        // Reported bi.
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "", "action_paychange_click_card_item");
        // Set bind card num.
        cardInfo.setBindCardNum(BankAccountUtil.getInstance().countBoundCards(bindCardList));
        // A failed jump is only logged; the user stays on this page.
        if (PaychangeJumpPageUtil.getInstance().isCardDetailJumpFailed(this, cardInfo, bankId)) {
            LogPayChange.logDebugPair(LOG_TAG, "jump to card detail failed!", false);
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    /**
     * Builds the add-card request from the intent data. A cardType other than "CREDIT" or "DEBIT"
     * leaves the card id unset.
     */
    private void jumpToAddCard() {
        PayChangeAddCardBean cardBean = new PayChangeAddCardBean();
        cardBean.setActivity(this);
        cardBean.setCardAlias(bankId);
        cardBean.setCardNumber(bankCardId);
        cardBean.setSignSource(signSource.value);
        if (TextUtils.equals("CREDIT", cardType)) {
            cardBean.setCardId("cardType_credit");
        } else if (TextUtils.equals("DEBIT", cardType)) {
            cardBean.setCardId("cardType_debit");
        }
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(cardBean);
    }

    private void getIntentData() {
        // bankId must be read first, because the lite check and dealWithExtras both depend on it.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // get parameter's name = bankId
        bankId = safeIntent.getStringExtra("bankId");
        bankCardId = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeIntent.getStringExtra("eidName"));
        title = safeIntent.getStringExtra("title");
        if (safeIntent.hasExtra("cardType")) {
            cardType = safeIntent.getStringExtra("cardType");
        }
        if (authViewModel == null) {
            authViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(ConvergenceAuthViewModel.class);
        }
        // Sets the default sign source from the bank; dealWithExtras may then replace it with a
        // source passed in the intent.
        if (PayChangeLiteUtil.isOpenCardLite(bankId)) {
            signSource = CoinConstants.SignSource.LITE;
        } else {
            signSource = CoinConstants.SignSource.COIN;
        }
        dealWithExtras(safeIntent);
    }

    /**
     * An empty source extra, or one that parses to UNKNOWN, is reported to BI and keeps the
     * default. Any other value replaces signSource.
     */
    private void dealWithExtras(SafeIntent intent) {
        String sourcePassedIn = intent.getStringExtra("TheComingSource");
        if (StringUtil.isEmpty(sourcePassedIn)) {
            LogPayChange.logInfo(LOG_TAG, "No source passed in, use default " + signSource.value, false);
            PayChangeBiReportUtil.reportPassedInSourceMissing(sourcePassedIn, LOG_TAG, "dealWithExtrasNoSource",
                bankId);
            return;
        }
        CoinConstants.SignSource signSourcePassedIn = CoinConstants.SignSource.formString(sourcePassedIn);
        if (signSourcePassedIn == CoinConstants.SignSource.UNKNOWN) {
            PayChangeBiReportUtil.reportPassedInSourceMissing(sourcePassedIn, LOG_TAG, "dealWithExtras", bankId);
            LogPayChange.logDebug(LOG_TAG,
                "Bad source passed in + " + sourcePassedIn + ", use default is " + signSource.value, false);
            return;
        }
        signSource = signSourcePassedIn;
    }

    /**
     * Must run after getIntentData, since the title, presenters and adapter read bankId and
     * signSource. It leaves only the progress layout visible until data arrives.
     */
    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        } else {
            this.setTitle(R.string.paychange_management_binding_card);
        }
        cardListPresenter = new PayChangeCardListPresenter(this, this);
        signPolicyPresenter = new SignPolicyPresenter(this);
        addCardButton = findViewById(R.id.add_card_add_btn);
        addCardButton.setOnClickListener(this);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        networkFailLayout.setOnClickListener(this);
        HwButton networkButton = findViewById(R.id.set_network_button);
        // The retry button is at least half the screen width wide, for example 540 px on a 1080 px
        // screen.
        networkButton.setMinWidth(UiUtil.getRogScreenWidth(this) / 2);
        networkButton.setOnClickListener(this);

        progressBarLayout = findViewById(R.id.progress_bar_layout);
        contentLayout = findViewById(R.id.linear_content);
        listView = findViewById(R.id.paychange_listview);
        cardListAdapter = new PayChangeCardListAdapter(getContext(), bindCardList);
        cardListAdapter.setBankCode(bankId);
        cardListAdapter.setSignSource(signSource);
        cardListAdapter.setSignPolicyPresenter(signPolicyPresenter);
        // The adapter's add-card callback goes through the same rule and count checks as the
        // button.
        cardListAdapter.setAddCardCallback(this::onAddCardClick);
        // cardList adapter
        listView.setAdapter(cardListAdapter);
        setViewVisibilities(View.VISIBLE, View.GONE, View.GONE);
        updateAddButtonVisibility();
        showAuthorizedDialog();
    }

    /**
     * The observer is registered before the query so that its result reaches
     * onUnAuthBankQueryResult.
     */
    private void showAuthorizedDialog() {
        authViewModel.getUnAuthBankLiveData().observe(this, this::onUnAuthBankQueryResult);
        authViewModel.queryAuthBank(mContext);
        // A new dialog is built only when none is showing. If one is already showing, it is kept
        // and its listener is not reset.
        if (authorizedDialog == null || !authorizedDialog.isDialogShowing()) {
            authorizedDialog = new AuthorizedFragmentDialog(this, bankId);
        } else {
            return;
        }
        authorizedDialog.setAuthorizedDialogOnClickListener(this);
    }

    private void setListItemClickListener() {
        listView.setOnItemClickListener((adapterView, view, position, id) -> onCardItemClick(adapterView, view, position, id));
    }

    /**
     * Runs on every resume, after a reload request and after each successful operation. The
     * support-list query leads to showCardList and then to the card data query.
     */
    private void initData() {
        // only query the data when there is network
        if (NetworkUtil.isNetworkConnected(this)) {
            cardListPresenter.queryBindCardSupportList(bankId);
            // Fetches the bind rules that isAddCardSupported and checkBindCardRule read; no
            // callback is passed.
            BindCardRuleUtil.queryBindCardRules(bankId, null);
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_NETWORK_FAIL;
            localHandler.sendMessage(msg);
        }
    }

    /**
     * A null response is ignored. A non-zero return code shows the server message; code 0 marks
     * success, reloads the list and marks the quota tip as shown.
     */
    public final void onOtpVerified(OtpVerifyResponse resp) {
        if (resp == null) {
            return;
        }
        if (resp.getReturnCode() != 0) {
            LogPayChange.logDebug(LOG_TAG, "otp verify failed code = " + resp.getReturnCode(), false);
            showDialogTip(0, null, resp.getErrorCodeMsg(null), getString(R.string.hwpay_about_know), null, false);
        } else {
            FakeToastHelper helper = new FakeToastHelper(PayChangeCardListActivity.this);
            helper.showToast(getResources().getString(R.string.paychange_operation_success));
            resultCode = PayChangeCardListActivity.RESULT_OPERATION_SUCCESS;
            initData();
            PayChangeConvMainFragment.setIncreaseQuotaTipShown(true);
        }
    }

    /**
     * Progress is closed first so that the toast or the error dialog is not hidden behind it.
     */
    public final void onIncreaseQuotaResult(boolean result) {
        if (isShowingProgress()) {
            cancelProgress();
        }

        if (result) {
            FakeToastHelper helper = new FakeToastHelper(PayChangeCardListActivity.this);
            helper.showToast(getResources().getString(R.string.paychange_operation_success));
            resultCode = PayChangeCardListActivity.RESULT_OPERATION_SUCCESS;
            initData();

            // whether show the cgb bank increase quota
            MutilPayChangeSPUtil.getInstance(getContext())
                .putBoolean("CGB", "paychange_cgb_increase_quota_tip", false);
            PayChangeConvMainFragment.setIncreaseQuotaTipShown(true);
        } else {
            showDialogTip(0, null, getString(PayChangeConstant.SERVER_ERROR_RES_ID),
                getString(R.string.hwpay_about_know), null, false);
        }
    }

    /**
     * The dialog is shown only when isShow is "true" and the returned bank list contains this
     * activity's bankId. An empty list returns early.
     */
    private void onUnAuthBankQueryResult(UnAuthBankQueryResponse unAuthBankQueryResponse) {
        String isShow = unAuthBankQueryResponse.getIsShow();
        List<CoinBankBean> bankBeanList = unAuthBankQueryResponse.getCoinBankBeans();
        if (ListUtils.isEmpty(bankBeanList)) {
            LogPayChange.logInfo(LOG_TAG, "CoinBankBeans is null", false);
            return;
        }
        if (TextUtils.equals(isShow, "true")) {
            for (CoinBankBean coinBankBean : unAuthBankQueryResponse.getCoinBankBeans()) {
                if (TextUtils.equals(coinBankBean.getBankId(), bankId)) {
                    authorizedDialog.show();
                }
            }
        }
    }

    /**
     * Data is not loaded here; onResume calls initData, which also covers the first start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        this.setContentView(R.layout.activity_pay_change_card_list);
        getIntentData();
        initView();
        setListItemClickListener();
    }

    @Override
    public void onDestroy() {
        // The sign-policy presenter is detached before the activity is destroyed.
        signPolicyPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the add-card or
        // detail pages.
        initData();
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Every branch only logs; the base class handles closing the dialog.
     */
    @Override
    public void onAlertDialogNegativeClick(int taskId) {
        super.onAlertDialogNegativeClick(taskId);
        switch (taskId) {
            case DIALOG_DELETE_BIND_CARD: {
                LogPayChange.logInfo(LOG_TAG, "delete bindCard, negativeClick.", false);
                break;
            }
            case DIALOG_SET_PAY_PASSWORD: {
                LogPayChange.logInfo(LOG_TAG, "not payment password set, negativeClick.", false);
                break;
            }
            case DIALOG_DELETE_BIND_CARD_FAIL: {
                LogPayChange.logInfo(LOG_TAG, "delete bindCard fail, negativeClick.", false);
                break;
            }
            case DIALOG_CMBC_NOT_SUPPORTED: {
                LogPayChange.logInfo(LOG_TAG, "bank is not cmbc, negativeClick.", false);
                break;
            }
            default:
                LogPayChange.logInfo(LOG_TAG, "negativeClick default.", false);
                break;
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int taskId) {
        super.onAlertDialogPositiveClick(taskId);
        switch (taskId) {
            case DIALOG_DELETE_BIND_CARD: {
                LogPayChange.logInfo(LOG_TAG, "delete bindCard, positiveClick.", false);
                // Confirming a deletion goes on to the pay-password prompt; the deletion result
                // comes back through refreshCardList or showBindCardResult.
                showPayPassPrompt();
                break;
            }
            case DIALOG_SET_PAY_PASSWORD: {
                LogPayChange.logInfo(LOG_TAG, "not payment password set, positiveClick.", false);
                // Closes the dialog, then opens the page that guides the user to set a payment
                // password.
                hideDialogFragment();
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(mContext, GuideSetPayPasswordActivity.class);
                SafeStartActivityUtil.startContextActivity(mContext, safeIntent);
                break;
            }
            case DIALOG_DELETE_BIND_CARD_FAIL: {
                LogPayChange.logInfo(LOG_TAG, "delete bindCard fail, positiveClick.", false);
                break;
            }
            case DIALOG_CMBC_NOT_SUPPORTED: {
                // Confirming this dialog restarts the add-card flow, including the rule check and
                // count query.
                onAddCardClick();
                break;
            }
            default:
                LogPayChange.logInfo(LOG_TAG, "positiveClick default.", false);
                break;
        }
    }

    @Override
    public void onPayPassVerifySuccess(String action, int requestCode) {
        LogPayChange.logInfo(LOG_TAG, "onPayPassVerifySuccess.isAddBindCard" + isAddBindCard, false);
        if (isAddBindCard) {
            isAddBindCard = false;
        }
    }

    @Override
    public void onPayPassVerifyFail(String action, VerifyPwdOrQuizResponse response) {
        LogPayChange.logInfo(LOG_TAG, "onPayPassVerifyFail.isAddBindCard" + isAddBindCard, false);
        if (isAddBindCard) {
            LogPayChange.logInfo(LOG_TAG, "onPayPassVerifyFail,addBindCard..", false);
            isAddBindCard = false;
        } else {
            LogPayChange.logInfo(LOG_TAG, "onPayPassVerifyFail,deleteBindCard.", false);
        }
    }

    private void onAddCardClick() {
        // When the bank's rules refuse a new card, no progress or query is started.
        if (!BindCardRuleUtil.checkBindCardRule(PayChangeCardListActivity.this, bankId)) {
            return;
        }
        // Processing animation display.
        showProgress(getString(R.string.loading), 500L);
        LogPayChange.logInfo(LOG_TAG, "jump add Card.", false);

        // Query the number of bound cards.
        cardListPresenter.queryBindCardData("payChangeQueryBindCardNum", PhoneDeviceUtil.getUdid(this),
            "false", cardType);

        // Reported bi.
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "", "action_paychange_click_add");
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super, because super finishes the activity.
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A second click on the same view within 600 ms is dropped.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 600L)) {
            LogPayChange.logDebugPair(LOG_TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();
        if (R.id.add_card_add_btn == id) {
            onAddCardClick();
        } else if (R.id.network_fail_layout == id) {
            LogPayChange.logInfo(LOG_TAG, "onClick,network fault,reload data.", false);
            initData();
        } else if (R.id.set_network_button == id) {
            LogPayChange.logInfo(LOG_TAG, "onClick,set network.", false);
            cardListPresenter.applyWindowFlags();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void clickCancelButton() {
        finish();
    }

    @Override
    public void clickOkButton() {
        if (authViewModel != null) {
            authViewModel.queryAuthSign(getContext(), bankId);
        }
    }

    /**
     * get context
     * @return activity
     */
    @Override
    public Context getContext() {
        return this;
    }

    private void showSignPolicyOtpDialogOnUi(Bundle args) {
        cancelProgress();
        showOtpDialog(args);
    }

    /**
     * Retry is turned off, and verification results go to onOtpVerified.
     */
    private void showOtpDialog(Bundle args) {
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(args);

        dialog.setRetryAllowed(false);
        dialog.setVerifyCompleteCallback(this::onOtpVerified);
        dialog.setDismissTimeCallback(PayChangeCardListActivity::onOtpDialogDismiss);

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss avoids an exception if state was already saved. A
            // NullPointerException while adding the dialog is only logged.
            fragmentTransaction.add(dialog, "OtpDialog").commitAllowingStateLoss();
        } catch (NullPointerException e) {
            LogPayChange.logDebug(LOG_TAG, "OtpDialog run error", false);
        }
    }

    /**
     * Static bridge that lets LocalHandler reach the private handlerMsg.
     */
    public static void dispatchMessage(PayChangeCardListActivity activity, Message msg) {
        activity.handlerMsg(msg);
    }

    /**
     * Runs on the main looper through LocalHandler, so it can update views directly.
     */
    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_QUERY_CARD_SUCCESS:
                LogPayChange.logInfo(LOG_TAG, "handlerMsg,query bindCard data success.", false);
                // The old list is emptied, then replaced by msg.obj when it is a List. The adapter
                // is then given the new reference, so it and bindCardList stay the same list.
                bindCardList.clear();
                if (msg.obj instanceof List<?>) {
                    bindCardList = (List<BindCardInfo>) msg.obj;
                }
                if (cardListAdapter != null) {
                    cardListAdapter.setCardList(bindCardList);
                }

                setViewVisibilities(View.GONE, View.GONE, View.VISIBLE);
                // A bank that does not support adding cards keeps the button hidden. Otherwise the
                // button shows only while fewer than ten cards are bound.
                if (!BindCardRuleUtil.isAddCardSupported(bankId)) {
                    addCardButton.setVisibility(View.GONE);
                    return;
                }
                if (BankAccountUtil.getInstance().hasFewerThanTenCards(bindCardList)) {
                    addCardButton.setVisibility(View.VISIBLE);
                } else {
                    addCardButton.setVisibility(View.GONE);
                }
                break;
            case MSG_QUERY_CARD_FAIL:
                LogPayChange.logInfo(LOG_TAG, "handlerMsg,query bindCard data fail.", false);
                bindCardList.clear();
                if (cardListAdapter != null) {
                    cardListAdapter.setCardList(bindCardList);
                }
                // On failure the content layout still appears, with an empty list instead of an
                // error page.
                setViewVisibilities(View.GONE, View.GONE, View.VISIBLE);
                break;
            case MSG_QUERY_CARD_NUM_SUCCESS:
                int cardNum = msg.arg1;
                LogPayChange.logInfo(LOG_TAG, "handlerMsg,query bindCard num success." + "num:" + cardNum, false);

                // With a count of 3, the add-card page opens and the button stays visible. With
                // 10, there is no jump and the button is hidden. With -1, there is no jump but the
                // button is still shown.
                if (cardNum >= 0 && cardNum < 10) {
                    isAddBindCard = true;
                    jumpToAddCard();
                }
                // The button rules run after the jump decision, so the button state is updated
                // even when the add-card page has opened.
                if (!BindCardRuleUtil.isAddCardSupported(bankId)) {
                    addCardButton.setVisibility(View.GONE);
                    return;
                }
                if (cardNum < 10) {
                    addCardButton.setVisibility(View.VISIBLE);
                } else {
                    addCardButton.setVisibility(View.GONE);
                }
                break;
            case MSG_QUERY_CARD_NUM_FAIL:
                // Only logs: onQueryBindCardFail has already cancelled the progress, and no
                // add-card page opens.
                LogPayChange.logInfo(LOG_TAG, "handlerMsg,query bindCard num fail.", false);
                break;
            case MSG_NETWORK_FAIL:
                setViewVisibilities(View.GONE, View.VISIBLE, View.GONE);
                break;
            case MSG_SHOW_ERROR_TIP:
                cancelProgress();
                showDialogTip(0, null, (String) msg.obj, getString(R.string.hwpay_about_know), null, false);
                break;
            default:
                LogPayChange.logInfo(LOG_TAG, "handlerMsg default.", false);
                break;
        }
    }

    /**
     * Static, holding the activity through a WeakReference, so queued messages do not keep the
     * activity alive. Messages that arrive after it is collected are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<PayChangeCardListActivity> mActivity;

        public LocalHandler(PayChangeCardListActivity activity) {
            // Uses the main looper whichever thread builds the handler.
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PayChangeCardListActivity activity = mActivity.get();
            if (activity == null) {
                LogPayChange.logDebug(LOG_TAG, "PayChangeCardListActivity is null.", false);
                return;
            }
            PayChangeCardListActivity.dispatchMessage(activity, msg);
        }
    }
}
