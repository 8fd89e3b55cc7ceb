/*
 * Shows a bank's quarterly deposit account: balance, income totals, payment-day grid, rule text
 * and an expected-income list, for the bank chosen by the launching intent. onCreate first reads
 * the intent and the cached, encrypted figures kept per bank, then builds the header inside a
 * pull-to-refresh list, wires clicks and starts an account query through
 * DepositAccountQueryPresenter. Results come back through the view-interface callbacks
 * (showAccountInfo, showHistoryList, showError), which update fields and then post messages to
 * LocalHandler, so views change only in handleUiMessage on the handler's thread. The overflow menu
 * starts the unsign flow, and after password verification onPayPassVerifySuccess sends the
 * encrypted request through DepositUnSignPresenter. The steps must run in this order because
 * bankId and paymentDays decide which header rows and adapters exist.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.noticeview.AutoScrollNoticeView;
import com.huawei.wallet.business.paychange.base.view.noticeview.NoticeBean;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.util.NoticeServiceUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositCommonUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeSum;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ProductInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositAccountQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositUnSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositEvaluationResultActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositUnSignSuccessActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositAccountQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositUnSignViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.impl.QuarterDepositHistoryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.adapter.ExpectedSumAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.adapter.QuarterPaymentDayAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.view.QuarterDepositHistoryView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuarterDepositMainActivity extends CommonBaseActivity implements DepositAccountQueryViewInterface, QuarterDepositHistoryView, View.OnClickListener, DepositUnSignViewInterface, PullToRefreshListView.PullToRefreshListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Message codes handled in handleUiMessage, which compares against the same literal values
     * (10000 shows the product, 10001 asks to sign again, 10002 shows the normal layout, 10003
     * fills the history list).
     */
    public static final int MSG_HISTORY_LIST = 10003;
    public static final int MSG_NETWORK_NORMAL = 10002;
    public static final int MSG_SHOW_PRODUCT = 10000;
    public static final int MSG_SIGN_AGAIN = 10001;
    public static final String TAG = "QuarterDepositMainActivity";
    /**
     * Plain string and int fields copied from the intent; jumpToUnSignSuccess passes them back out
     * unchanged.
     */
    public String accountType = "";
    public int accountReason = 0;
    /**
     * Set to ACTION_UNSIGN by the unsign menu item; onPayPassVerifySuccess sends an unsign request
     * only when this matches, so a password success before that menu click does nothing here.
     */
    public int action;
    /**
     * Starts empty; getIntentData replaces it with "CMBC" when the bundle lacks the key, but a
     * null bundle leaves it empty, and then neither bank-specific branch in the header or rule
     * text runs.
     */
    public String bankId = "";
    public String balance;
    public TextView balanceTextView;
    public String currentRate;
    public QuarterPaymentDayAdapter dayAdapter;
    public DepositAccountQueryPresenter depositAccountQueryPresenter;
    /**
     * Holds the balance string exactly as the account response returns it, before centsToYuan;
     * jumpToEvaluation encrypts it again for the next page, and it stays null until a signed
     * response arrives.
     */
    public String encryptedBalance;
    public ExpectedSumAdapter expectedSumAdapter;
    public String getableIncome;
    public LinearLayout getableIncomeLayout;
    public TextView getableIncomeTextView;
    /**
     * Created while the activity is constructed, so the handler is tied to that thread's looper;
     * all view updates from query callbacks pass through it.
     */
    public final LocalHandler handler = new LocalHandler(this);
    public HwButton setNetworkButton;
    public ImageView hideBalanceIcon;
    public LinearLayout incomeReturnLayout;
    public TextView incomeReturnTextView;
    public String nextIncome;
    public String nextIncomeDate;
    public LinearLayout networkFailLayout;
    public LinearLayout networkNormalLayout;
    public ImageView noDataImage;
    public LinearLayout noDataLayout;
    public AutoScrollNoticeView noticeView;
    public PopupMenu optionsMenu;
    public GridView payDayGrid;
    public String productBriefUrl;
    public TextView productNameTextView;
    public LinearLayout productView;
    public QuarterDepositHistoryPresenter quarterDepositHistoryPresenter = null;
    public PullToRefreshListView refreshListView;
    public String reachedInterestRate = "";
    public TextView ruleTextView;
    /**
     * "-1" is the state before any account response; onClick ignores the product row until
     * showAccountInfo stores "1" or another status here.
     */
    public String signStatus = "-1";
    public String totalIncome;
    public DepositUnSignPresenter unSignPresenter;
    public String paymentDays;
    public String productName = "";
    public String productId = "";
    public ProductInfo productInfo;
    public TextView expectIncomeTextView;
    /**
     * Replaced as a whole by showHistoryList; handleUiMessage treats null or empty as no data.
     */
    public List<ExpectedIncomeSum> expectedIncomeList = new ArrayList<>();


    /**
     * Opens the evaluation page with the current product and rate fields; the balance extra is
     * encryptedBalance passed through CommonAegisAESManager.encrypt.
     */
    private void jumpToEvaluation() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("productName", productName);
        intent.putExtra("productId", productId);
        intent.putExtra("reachedInterestRate", reachedInterestRate);
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encrypt(encryptedBalance));
        intent.putExtra("currentRate", currentRate);
        intent.putExtra("bankId", bankId);
        intent.setClass(mContext, DepositEvaluationResultActivity.class);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    /**
     * Turns empty or exact "0" values into "0.00" so the money formatter and text views always get
     * a two-decimal string; for example "" and "0" both become "0.00", while "0.0" or "12.5" stay
     * as they are. Called after each refresh of the fields.
     */
    private void fillDefaultValues() {
        if (TextUtils.isEmpty(totalIncome) || TextUtils.equals("0", totalIncome)) {
            totalIncome = "0.00";
        }
        if (TextUtils.isEmpty(getableIncome) || TextUtils.equals("0", getableIncome)) {
            getableIncome = "0.00";
        }
        if (TextUtils.isEmpty(balance) || TextUtils.equals("0", balance)) {
            balance = "0.00";
        }
        if (TextUtils.isEmpty(currentRate) || TextUtils.equals("0", currentRate)) {
            currentRate = "0.00";
        }
    }

    /**
     * Static nested handler holding only a weak reference, so a queued message does not keep a
     * finished activity reachable.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<QuarterDepositMainActivity> activityRef;

        public LocalHandler(QuarterDepositMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // If the activity has already been collected the message is dropped and only logged.
            QuarterDepositMainActivity activity = this.activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(QuarterDepositMainActivity.TAG, "DepositMainActivity is null.", false);
            } else {
                activity.handleUiMessage(message);
            }
        }
    }

    /**
     * Runs on the handler's thread and is the only place the query callbacks' results reach the
     * views.
     */
    private void handleUiMessage(Message message) {
        int what = message.what;
        if (10000 == what) {
            // The product name is set here rather than in showAccountInfo so the text view is
            // touched only from the handler.
            productNameTextView.setText(productName);
            // 加载别的数据
            refreshBalanceView();
        } else if (10001 == what) {
            refreshBalanceView();
            // Dialog index 1 is the one onAlertDialogNegativeClick answers by opening the
            // unsign-success page.
            showDialogTip(1, getString(R.string.paychange_home_open_title_tips), getString(R.string.paychange_deposit_sign_again), getString(R.string.confirm), null, false);
        } else if (10002 == what) {
            // First argument goes to the network-failure layout, second to the normal layout,
            // mirroring the pair used in loadDepositData.
            setNetworkLayoutVisibility(8, 0);
        } else if (10003 == what) {
            // Shows the empty-state layout for a null or empty list; otherwise the adapter gets
            // the new list and the empty state is hidden.
            if (expectedIncomeList == null || expectedIncomeList.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                expectedSumAdapter.setSums(expectedIncomeList);
                noDataLayout.setVisibility(View.GONE);
            }
        } else {
            LogPayChange.logWarn(TAG, "handlerMesg other", false);
        }
    }


    /**
     * Must run before initView: bankId selects the header rows and paymentDays sizes the day grid.
     * Cached values are read under the bankId key and decrypted, so the page shows last-known
     * figures before the network query returns.
     */
    private void getIntentData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();

        if (bundle != null) {
            accountReason = bundle.getInt("account_reason", 0);
            accountType = bundle.getString("payChangeBundleKeyAccountType", "");
            bankId = bundle.getString("bankId", "CMBC");
        }
        // 加载上一次保存的数据，包括 昨日收益 当前费率 余额
        // 昨日收益
        getableIncome = CommonAegisAESManager.getInstance().decrypt(MutilPayChangeSPUtil.getInstance(this).getString(bankId, "payChange_deposit_last_income_sp", "0.00"));
        // 上一次的利率
        currentRate = CommonAegisAESManager.getInstance().decrypt(MutilPayChangeSPUtil.getInstance(this).getString(bankId, "payChange_deposit_last_rate_sp", "0.00"));
        // 余额
        balance = CommonAegisAESManager.getInstance().decrypt(MutilPayChangeSPUtil.getInstance(this).getString(bankId, "paychange_deposit_balance", "0.00"));
        // 总计待返收益
        totalIncome = CommonAegisAESManager.getInstance().decrypt(MutilPayChangeSPUtil.getInstance(this).getString(bankId, "paychange_deposit_income_sp", "0.00"));

        // 资金归集日
        paymentDays = MutilPayChangeSPUtil.getInstance(mContext).getString(bankId, "paychange_deposit_payment_days", "");
        //利率
        reachedInterestRate = MutilPayChangeSPUtil.getInstance(mContext).getString(bankId, "paychange_deposit_interest_rate", "");
    }

    /**
     * Creates the presenter lazily and queries only when the network is connected and a device id
     * exists; without network the failure layout is shown through a posted runnable, and an empty
     * device id shows it immediately.
     */
    private void loadDepositData() {

        if (depositAccountQueryPresenter == null) {
            depositAccountQueryPresenter = new DepositAccountQueryPresenter(this);
        }
        String deviceId = PhoneDeviceUtil.getDeviceId(this);
        if (NetworkUtil.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(deviceId)) {
                depositAccountQueryPresenter.queryDepositAccount(deviceId);
                // Switches to the normal layout as soon as the query is sent, before any reply.
                setNetworkLayoutVisibility(8, 0);
            } else {
                setNetworkLayoutVisibility(0, 8);
                LogPayChange.logDebug(TAG, "initData ,deviceId is empty.", false);
            }
        } else {
            this.handler.post(() -> setNetworkLayoutVisibility(0, 8));
        }
    }

    /**
     * Adds the shared bottom footer to the list and defers updateBottomService with post, so
     * isShown is read only after the list has been laid out.
     */
    private void addBottomFooter() {
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_bottom_right, null);
        View quarterDepositLine = footerView.findViewById(R.id.deposit_line);
        refreshListView.addFooterView(footerView);
        refreshListView.post(() -> updateBottomService(quarterDepositLine, footerView));
    }

    /**
     * Builds the screen in a fixed order: the header must exist before refreshRuleText and
     * refreshBalanceView, since both write to views that initHeadView looks up.
     */
    private void initView() {
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        networkNormalLayout = (LinearLayout) findViewById(R.id.network_normal_layout);
        setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        refreshListView = (PullToRefreshListView) findViewById(R.id.paychange_deposit_expire_record_list);

        // Created here because only the unsign flow uses it.
        unSignPresenter = new DepositUnSignPresenter(this, this);

        initHeadView();

        addBottomFooter();

        refreshRuleText();

        refreshBalanceView();

        initOptionsMenu();

    }

    private void setClickListeners() {
        productView.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        incomeReturnLayout.setOnClickListener(this);
        getableIncomeLayout.setOnClickListener(this);
    }

    /**
     * Inflates the list header, keeps references to its views, applies bank-specific visibility
     * and attaches the expected-income adapter to the list.
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_quarter_deposit_main_head, null);

        this.productView = (LinearLayout) headView.findViewById(R.id.paychange_deposit_product_linear);
        this.productNameTextView = (TextView) headView.findViewById(R.id.paychange_tv_deposit_product);
        this.balanceTextView = (TextView) headView.findViewById(R.id.paychange_deposit_balance_num);
        this.hideBalanceIcon = (ImageView) headView.findViewById(R.id.paychange_exchange_balance_hide_btn);
        this.incomeReturnLayout = (LinearLayout) headView.findViewById(R.id.paychange_deposit_income_return_linear);
        this.getableIncomeLayout = (LinearLayout) headView.findViewById(R.id.paychange_deposit_getable_income_linear);
        this.getableIncomeTextView = (TextView) headView.findViewById(R.id.paychange_deposit_getable_income);
        this.incomeReturnTextView = (TextView) headView.findViewById(R.id.paychange_deposit_income_return);
        this.payDayGrid = (GridView) headView.findViewById(R.id.lcdmh_gv_payment);
        this.noDataLayout = (LinearLayout) headView.findViewById(R.id.deposit_main_no_data_layout);
        this.noDataImage = (ImageView) headView.findViewById(R.id.deposit_no_data);
        this.ruleTextView = (TextView) headView.findViewById(R.id.acm_tv_getable_income);
        this.expectIncomeTextView = (TextView) headView.findViewById(R.id.acm_tv_expect_income);
        ImageView rateImageView = (ImageView) headView.findViewById(R.id.lcdmh_iv_rate);
        // Loads the default rate image; the CMBC and CMB branches below load into the same view
        // again with their own request tags.
        WalletImageLoader.loadImage(new WalletImageRequest("QuarterDepositMainActivity_initHeadView_lcdmh_iv_rate", this, rateImageView)
                .setUrl(PayChangeCloudRes.depositRateRule));
        this.noticeView = (AutoScrollNoticeView) headView.findViewById(R.id.notice_view);

        // The no-data image tint depends on whether dark mode is on.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            GlideUtils.tintImageView(noDataImage, -1);
        } else {
            GlideUtils.tintImageView(noDataImage, -7829368);
        }
        // Only CMBC shows the rate row and the payment-day grid, and only then is dayAdapter
        // created; refreshBalanceView touches dayAdapter under the same check.
        if (TextUtils.equals(bankId, "CMBC")) {
            headView.findViewById(R.id.paychange_deposit_rate_layout).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.paychange_deposit_line_first).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.lcdmh_ll_payment_layout).setVisibility(View.VISIBLE);
            // One column per payment day, so if splitPaymentDays returns four entries the grid
            // shows them in a single row of four.
            payDayGrid.setNumColumns(DepositCommonUtil.splitPaymentDays(paymentDays).size());
            dayAdapter = new QuarterPaymentDayAdapter(mContext, DepositCommonUtil.splitPaymentDays(paymentDays));
            payDayGrid.setAdapter(dayAdapter);
            WalletImageLoader.loadImage(new WalletImageRequest("QuarterDepositMainActivity_initHeadView_CMBC_lcdmh_iv_rate", this, rateImageView)
                    .setUrl(PayChangeCloudRes.depositRateRule));
        } else if (TextUtils.equals(bankId, "CMB")) {
            WalletImageLoader.loadImage(new WalletImageRequest("QuarterDepositMainActivity_initHeadView_CMB_lcdmh_iv_rate", this, rateImageView)
                    .setUrl(PayChangeCloudRes.depositRateRuleCmb));
        }

        refreshListView.setHeadContentView(headView);
        // The adapter starts with the current list object; showHistoryList later swaps the field
        // and hands the new list over through setSums.
        expectedSumAdapter = new ExpectedSumAdapter(this, expectedIncomeList);
        refreshListView.setAdapter(expectedSumAdapter);
        refreshListView.setPullToRefreshListener(this);
        // Pulling is disabled, so onPullFromStart and onPullFromEnd are only logged.
        refreshListView.setMode(PullToRefreshListView.Mode.DISABLED);
    }

    /**
     * Puts an overflow button in the title bar; its popup menu is built on the first click,
     * anchored to the clicked view, and reused afterwards.
     */
    private void initOptionsMenu() {
        View.OnClickListener optionClickListener = new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View view) {

                // A repeated click within the double-click window is ignored but still reported to
                // the click instrumentation before returning.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (optionsMenu == null) {
                    optionsMenu = new PopupMenu(QuarterDepositMainActivity.this, view);
                    optionsMenu.getMenuInflater().inflate(R.menu.deposit_unsign_menu, optionsMenu.getMenu());
                    optionsMenu.setOnMenuItemClickListener(QuarterDepositMainActivity.this);
                }
                optionsMenu.show();
                ViewClickInstrumentation.clickOnView(view);
            }
        };
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, optionClickListener);
    }

    /**
     * Both back handlers end here, so leaving the page only finishes the activity.
     */
    private void exitPage() {
        LogPayChange.logWarn(TAG, "jumpToDetailPage", false);
        finish();
    }

    /**
     * Opens the unsign-success page with the product name and the intent values this page was
     * started with.
     */
    private void jumpToUnSignSuccess() {
        SafeIntent intentToUnSign = new SafeIntent(new Intent());
        intentToUnSign.setClass(this.mContext, DepositUnSignSuccessActivity.class);
        intentToUnSign.putExtra("payChangeBundleKeyProductName", productName);
        intentToUnSign.putExtra("bankId", bankId);
        intentToUnSign.putExtra("account_reason", accountReason);
        intentToUnSign.putExtra("payChangeBundleKeyAccountType", accountType);
        SafeStartActivityUtil.startActivity(mContext, intentToUnSign);
    }

    public static final int ACTION_DEFAULT = 1;

    public static final int ACTION_UNSIGN = 1;

    /**
     * Reached when the unsign request fails: builds a failure result page from the response's
     * error code and messages, with fallback strings for missing messages.
     */
    @Override
    public void showUnSignResult(DepositUnSignResponse response) {
        LogPayChange.logWarn(TAG, "onClick coinDepositUnSignFail", false);
        String buttonText = this.getString(R.string.paychange_deposit_unsign_fail);
        String errorTitle = this.getString(R.string.paychange_deposit_unsign_fail);
        String retMsg = response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String retCode = response.getErrorCode();
        String errorMsg = response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error));
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, errorTitle, buttonText, retMsg, retCode, errorMsg, "", getBankId6()));
    }

    /**
     * The toast is posted to the UI thread because this callback can come from the presenter
     * rather than from a view event.
     */
    @Override
    public void showError(int errorCode, String errorMsg) {
        LogPayChange.logWarn(TAG, "depositAccountQueryFail", false);
        runOnUiThread(() -> showErrorToast(errorMsg));
    }

    private void showErrorToast(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Stores the list and lets the handler apply it, so adapter and empty-state changes happen on
     * the handler's thread.
     */
    @Override
    public void showHistoryList(List<ExpectedIncomeSum> list) {
        expectedIncomeList = list;
        handler.sendEmptyMessage(MSG_HISTORY_LIST);
    }

    /**
     * Index 1 is the sign-again dialog from MSG_SIGN_AGAIN; its negative button leads to the
     * unsign-success page before the base class handles the click.
     */
    @Override
    public void onAlertDialogNegativeClick(int dialogIndex) {
        LogPayChange.logWarn(TAG, "onAlertDialogNegativeClick", false);
        if (dialogIndex == 1) {
            jumpToUnSignSuccess();
        }
        super.onAlertDialogNegativeClick(dialogIndex);
    }

    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(TAG, "onBackPressed", false);
        exitPage();
    }

    /**
     * Supplier for the help web view, which asks for the URL through this method reference.
     */
    private static String getDepositUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.deposit.url");
    }

    /**
     * Click dispatch by view id; every branch that ends normally, and each early return, reports
     * the click to the instrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int index = v.getId();
        if (index == R.id.ll_function) {
            LogPayChange.logWarn(TAG, "onClick llFunction", false);
            jumpToEvaluation();
        } else if (index == R.id.paychange_deposit_product_linear) {
            // Without network a toast is shown and no page opens.
            if (!Util.isNetworkAvailable(mContext)) {
                showToast(R.string.card_network_fail);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_product_detail");
            LogPayChange.logWarn(TAG, "onClick llProduct", false);
            // Before an account response arrives nothing opens; a signed account ("1") opens the
            // license page with productBriefUrl, any other status opens the product page for this
            // bank.
            if ("-1".equals(signStatus)) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            SafeIntent intent = new SafeIntent(new Intent());
            if ("1".equals(signStatus)) {
                intent.setClass(mContext, LicenseAgreeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("payChangeBundleKeyLicenseUrl", productBriefUrl);
                bundle.putString("titleBundleKey", productName);
                intent.putExtras(bundle);
                intent.setAction("action.license.url");
            } else {
                intent.putExtra("bankId", bankId);
                intent.setClass(mContext, DepositProductActivity.class);
            }
            SafeStartActivityUtil.startActivity(mContext, intent);
        } else if (index == R.id.set_network_button) {
            LogPayChange.logWarn(TAG, "onClick,set network.", false);
            BaseLibUtil.openNetworkSettings(this);
        } else if (index == R.id.paychange_deposit_income_return_linear
            || index == R.id.paychange_deposit_getable_income_linear) {
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_income_click");
            SafeIntent intent2 = new SafeIntent(new Intent());
            intent2.setClass(mContext, QuarterDepositProfitActivity.class);
            if (index == R.id.paychange_deposit_income_return_linear) {
                // 选择第二页
                intent2.putExtra("bundle_key_select_index", 1);
            }
            intent2.putExtra("payChangeBundleKeyProfit", totalIncome);
            intent2.putExtra("payChangeBundleKeyGetAbleProfit", getableIncome);
            intent2.putExtra("titleBundleKey", productName);
            intent2.putExtra("payChangeBundleKeyNextIncome", nextIncome);
            intent2.putExtra("payChangeBundleKeyNextIncomeDate", nextIncomeDate);
            intent2.putExtra("bankId", bankId);
            SafeStartActivityUtil.startActivity(mContext, intent2);
        } else {
            LogPayChange.logWarn(TAG, "onClick other", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Creates the history presenter, then reads the intent and cache, builds views, wires clicks
     * and starts the query, in the order initView depends on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.paychange_quarter_deposit_bg_emui11);
        setContentView(R.layout.activity_quarter_deposit_main);
        showHead(R.string.paychange_deposit_title);
        quarterDepositHistoryPresenter = new QuarterDepositHistoryPresenter(this);

        getIntentData();
        // 填充view
        initView();
        // 设置点击事件
        setClickListeners();
        // 开启查询
        startLoad();
    }

    /**
     * Single entry point for starting the account query.
     */
    private void startLoad() {
        loadDepositData();
    }

    /**
     * Stops the notice view's timer so it stops scrolling once the page is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noticeView != null) {
            noticeView.cancelTimer();
        }
    }

    /**
     * A first back-key press finishes the page through exitPage and consumes the event; repeated
     * key events fall through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogPayChange.logWarn(TAG, "onKeyDown", false);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the rule and expected-income texts by joining localized labels with "=", "*", "+" and
     * "/360"; a bank other than CMB or CMBC leaves both texts untouched. Called again on each
     * balance refresh, since productName changes after the query.
     */
    private void refreshRuleText() {
        if (TextUtils.equals("CMB", bankId)) {
            ruleTextView.setText( getString(R.string.paychange_deposit_cmb_rule,productName));
            expectIncomeTextView.setText( getString(R.string.paychange_deposit_cmb_rule_every,productName) + " = " +
                    getString(R.string.paychange_deposit_yesterday_balance) + "*" +
                    getString(R.string.paychange_cmbc_deposit_save_days) + "*" +
                    getString(R.string.paychange_deposit_interest_rate) + "/360");
        } else if (TextUtils.equals("CMBC", bankId)) {
            ruleTextView.setText( getString(R.string.paychange_cmbc_deposit_can_expected_income) +
                    " = " + getString(R.string.paychange_cmbc_deposit_rectent_interest_day) + "+" + getString(R.string.paychange_cmbc_deposit_expect_income));
            expectIncomeTextView.setText(getString(R.string.paychange_cmbc_deposit_expect_income) + " = " + getString(R.string.paychange_deposit_yesterday_balance) + "*" +
                    getString(R.string.paychange_deposit_current_step_rate) + "/360*" +
                    getString(R.string.paychange_deposit_hold_days));
        }
    }

    /**
     * Handles the overflow menu: unsign asks for confirmation through showUnsignDialog after
     * setting action, the help item opens a web view, and the method always returns false.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        LogPayChange.logWarn(TAG, "onOptionsItemSelected", false);
        if (item.getItemId() == R.id.coindeposit_unsign) {
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_unsign_click");
            action = ACTION_UNSIGN;
            showUnsignDialog(this, productName, bankId);
        } else if (item.getItemId() == 16908332) {
            exitPage();
        } else if (item.getItemId() == R.id.coindeposit_problem) {
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_help");
            LogPayChange.logWarn(TAG, "enter coindeposit_problem", false);
            // Web view settings for the help page: no sharing, back navigation allowed, and the
            // URL supplied lazily by getDepositUrl.
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setTitle(getString(R.string.paychange_deposit_title));
            walletWebViewIntentData.setShareEnable(false);
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setGetUrlInterface(QuarterDepositMainActivity::getDepositUrl);
            walletWebViewIntentData.setDicName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
        } else {
            LogPayChange.logWarn(TAG, "onMenuItemClick other", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }


    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse quizResponse) {
        LogPayChange.logWarn(TAG, "DepositMainActivity onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, quizResponse);
    }


    /**
     * After the password check passes, builds an unsign request with a fresh AES key and IV; the
     * key is itself encrypted through encryptWithKey.
     */
    @Override
    public void onPayPassVerifySuccess(String passWd, int authType) {
        LogPayChange.logWarn(TAG, "DepositMainActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(passWd, authType);
        String deviceId = PhoneDeviceUtil.getDeviceId(this);
        String authTypeStr = PayChangeCommonUtil.getInstance().getAuthTypeName(authType);
        String aeskey = AES.generateAesKey();
        String aesIv = AES.generateAesIv();
        String encryptKey = PayChangeCommonUtil.getInstance().encryptWithKey(aeskey, aesIv);
        // Only authType 0 has its secret AES-encrypted here; other auth types pass passWd to the
        // presenter as received.
        if (authType == 0) {
            passWd = PayChangeCommonUtil.getInstance().encryptAes(passWd, aeskey, aesIv);
        }
        if (ACTION_UNSIGN == action) {
            unSignPresenter.unSignDeposit(deviceId, "0", encryptKey, authTypeStr, passWd);
        }
    }


    @Override
    public void onPullFromEnd() {
        LogPayChange.logWarn(TAG, "onPullFromEnd", false);
    }


    @Override
    public void onPullFromStart() {
        LogPayChange.logWarn(TAG, "onPullFromStart", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs after layout: if the footer's line view is visible, the footer is hidden and the
     * activity's own bottom bar shows the service text; otherwise the text goes into the footer.
     * The text gets the short bank name only when bankId is not null.
     */
    public final void updateBottomService(View quarterDepositLine, View footerView) {
        boolean isShow = quarterDepositLine.isShown();
        LogPayChange.logWarn(TAG, "isShow is " + isShow, false);
        String name = getResources().getString(R.string.paychange_deposit_interest_rate_bottom_service);
        if (bankId != null) {
            // 从银行拿到对应的名称
            name = BankTextFilterUtil.fillShortBankName(getContext(), bankId, name);
        }
        if (isShow) {
            footerView.setVisibility(View.GONE);
            LinearLayout shareLayout = (LinearLayout) findViewById(R.id.main_deposit_bottom_layout);
            TextView serviceNames = (TextView) findViewById(R.id.main_deposit_tv_service_by);
            serviceNames.setText(name);
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            TextView serviceNames = (TextView) footerView.findViewById(R.id.deposit_tv_service_by);
            serviceNames.setText(name);
        }
    }

    /**
     * Flips the per-bank hide-amounts flag and rewrites the three amount views to match; the flag
     * is saved so refreshBalanceView shows the same state later.
     */
    @HAInstrumented
    public final void toggleBalanceVisibility(View v) {
        // A missing flag counts as shown, so the first tap masks the amounts.
        if (!MutilPayChangeSPUtil.getInstance(mContext).getBoolean(bankId, "paychange_whether_hide_balance_deposit", false)) {
            // 隐藏金额
            LogPayChange.logWarn("HideClick", "hide the balance", false);
            balanceTextView.setText(mContext.getString(R.string.paychange_six_asterisk));
            incomeReturnTextView.setText(mContext.getString(R.string.paychange_six_asterisk));
            getableIncomeTextView.setText(mContext.getString(R.string.paychange_six_asterisk));
            hideBalanceIcon.setImageResource(R.drawable.paychange_icon_close_eye);
            MutilPayChangeSPUtil.getInstance(mContext).putBoolean(bankId, "paychange_whether_hide_balance_deposit", true);
        } else {
            // 展示金额
            LogPayChange.logWarn("HideClick", "Show the balance", false);
            balanceTextView.setText(PaychangeMoneyUtil.getInstance().formatThousands(balance));
            incomeReturnTextView.setText(PaychangeMoneyUtil.getInstance().formatThousands(totalIncome));
            getableIncomeTextView.setText(PaychangeMoneyUtil.getInstance().formatThousands(getableIncome));
            hideBalanceIcon.setImageResource(R.drawable.paychange_icon_open_eye);
            MutilPayChangeSPUtil.getInstance(mContext).putBoolean(bankId, "paychange_whether_hide_balance_deposit", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Reapplies rule text and defaults, refreshes the CMBC payment-day grid with the next income
     * date and amount, then shows amounts formatted with thousand separators or masked, as the
     * saved per-bank flag says.
     */
    private void refreshBalanceView() {
        refreshRuleText();
        fillDefaultValues();
        //刷新资金归集日
        // 银行是 CMBC
        if (TextUtils.equals(bankId, "CMBC")) {
            // Recomputed on each refresh because paymentDays may change after the account query.
            payDayGrid.setNumColumns(DepositCommonUtil.splitPaymentDays(paymentDays).size());
            dayAdapter.setDays(DepositCommonUtil.splitPaymentDays(paymentDays));
            dayAdapter.setSelection(nextIncomeDate, nextIncome);
        }
        // 是否隐藏显示费用
        if (!MutilPayChangeSPUtil.getInstance(this).getBoolean(bankId, "paychange_whether_hide_balance_deposit", false)) {
            // 展示金额
            LogPayChange.logWarn(TAG, "Show the balance", false);
            balanceTextView.setText(PaychangeMoneyUtil.getInstance().formatThousands(balance));
            incomeReturnTextView.setText(PaychangeMoneyUtil.getInstance().formatThousands(totalIncome));
            getableIncomeTextView.setText(PaychangeMoneyUtil.getInstance().formatThousands(getableIncome));
            hideBalanceIcon.setImageResource(R.drawable.paychange_icon_open_eye);
        } else {
            // 隐藏金额
            LogPayChange.logWarn(TAG, "hide the balance", false);
            balanceTextView.setText(mContext.getString(R.string.paychange_six_asterisk));
            incomeReturnTextView.setText(mContext.getString(R.string.paychange_six_asterisk));
            getableIncomeTextView.setText(mContext.getString(R.string.paychange_six_asterisk));
            hideBalanceIcon.setImageResource(R.drawable.paychange_icon_close_eye);
        }
        balanceTextView.setGravity(Gravity.BOTTOM);
        // The click listener is set again on every refresh, replacing the previous one.
        hideBalanceIcon.setOnClickListener(v -> toggleBalanceVisibility(v));
    }

    /**
     * Each layout is updated only if it has been found, so calling this before initView leaves
     * them alone.
     */
    private void setNetworkLayoutVisibility(final int failLayoutVisibility, final int networkLayoutVisibility) {
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(failLayoutVisibility);
        }
        if (networkNormalLayout != null) {
            networkNormalLayout.setVisibility(networkLayoutVisibility);
        }
    }

    /**
     * 显示notice
     * 检查是否显示notice 配置的说明
     */
    public final void showNotice() {
        // The notice view is hidden when the configured content is empty; otherwise it gets the
        // data and starts if needed.
        NoticeBean bean = NoticeServiceUtil.getNoticeBean(this, "deposit_notice", bankId);
        if (TextUtils.isEmpty(bean.getContent())) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setData(bean);
            noticeView.startIfNeeded();
        }
    }


    /**
     * Unsign succeeded: opens the success page and closes this one.
     */
    @Override
    public void showUnSignDetail(DepositUnSignResponse coinDepositUnSignResponse) {
        LogPayChange.logWarn(TAG, "onClick coinDepositUnSignSuccess", false);
        jumpToUnSignSuccess();
        finish();
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Applies an account query result: a null response is ignored; status "1" copies balance,
     * income, product and payment-day data into fields and asks the handler to redraw; status "0"
     * asks the handler to show the sign-again dialog; other statuses are only logged. In all
     * non-null cases the response is saved and the notice is refreshed on the UI thread.
     */
    @Override
    public void showAccountInfo(DepositAccountQueryResponse response) {
        LogPayChange.logWarn(TAG, "depositAccountQuerySuccess", false);
        if (response == null) {
            return;
        }
        DepositStrategy.saveDepositData(mContext, response, bankId);
        // 是否已经开通定期
        signStatus = response.getSignStatus();
        if ("1".equals(signStatus)) {
            // 签约状态 0 ：解约  1：签约
            nextIncome = response.getNextIncome();
            nextIncomeDate = response.getNextIncomeDate();
            encryptedBalance = response.getBalance();
            // balance keeps the converted value for display, while encryptedBalance keeps the raw
            // response string for jumpToEvaluation.
            balance = PaychangeMoneyUtil.getInstance().centsToYuan(encryptedBalance);
            totalIncome = PaychangeMoneyUtil.getInstance().centsToYuan(response.getTotalIncome());
            if (TextUtils.isEmpty(totalIncome) || TextUtils.equals("0", totalIncome)) {
                totalIncome = "0.00";
            }

            SignInfo signInfo = response.getSignInfo();
            productInfo = signInfo.getProductInfo();
            // Product fields are updated only when product info is present; otherwise the values
            // from the cache or an earlier response stay.
            if (productInfo != null) {
                productBriefUrl = signInfo.getProductInfo().getBriefUrl();
                reachedInterestRate = productInfo.getReachedInterestRate();
                // 当前的产品 id
                productId = productInfo.getProductId();
                // 产品名称
                productName = productInfo.getProductName();
                // 资金归集日
                paymentDays = productInfo.getSettlementInfo();
            }
            // 获取昨日收益
            DepositData data = new DepositData();
            // Yesterday's income and the current rate come from the response through
            // DepositStrategy rather than from the response getters directly.
            DepositStrategy.fillDepositData(response, data);
            getableIncome = data.getIncome();
            currentRate = data.getRate();

            // Defaults are applied before the message is sent, so the handler never formats an
            // empty amount.
            fillDefaultValues();
            // 发送消息
            handler.sendEmptyMessage(MSG_SHOW_PRODUCT);
        } else if ("0".equals(signStatus)) {
            handler.sendEmptyMessage(MSG_SIGN_AGAIN);
        } else {
            LogPayChange.logWarn(TAG, "depositAccountQuerySuccess other", false);
        }
        // 保存response
        DepositStrategy.saveDepositData(this, response, bankId);
        // showNotice touches views, so it is posted with runOnUiThread like the other UI work
        // started from this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNotice();
            }
        });
    }
}
