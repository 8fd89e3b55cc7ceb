/*
 * Shows a fund account screen tied to a bank ID, with its balance, income, yield and notices, and
 * routes the user into transfer-in, transfer-out, risk assessment, account opening and account
 * closing flows. onCreate reads intent extras, binds views and wires listeners, then calls
 * initData. initData asks PaychangeExchangePresenter for the account data or, before an account
 * exists, for a recommended fund. Presenter callbacks store results in this activity's fields and
 * post view updates with runOnUiThread. Those fields decide which actions are enabled or allowed:
 * the amounts, kept as cent strings, the risk level and several success flags. Dialogs are told
 * apart by integer IDs in the alert click handlers, and most screens started for a result end by
 * calling initData again.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.noticeview.AutoScrollNoticeView;
import com.huawei.wallet.business.paychange.base.view.noticeview.NoticeBean;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.NoticeServiceUtil;
import com.huawei.wallet.business.paychange.function.finance.presenter.PaychangeExchangePresenter;
import com.huawei.wallet.business.paychange.function.finance.presenter.PaychangeExchangePresenterInterface;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Acts as the view the presenter calls back into, as the listener for plain view clicks, and as
 * the popup-window callback whose onMenuItemClick receives overflow menu picks.
 */
public class PaychangeExchangeActivity extends CommonBaseActivity implements
        PaychangeExchangeViewInterface,
        View.OnClickListener,
        CommonPopupWindow.CommonPopupWinCallBack {

    /**
     * Request code for the native risk assessment screen. It equals DIALOG_OPEN_ACCOUNT_TIPS, but
     * request codes are only matched in onActivityResult and dialog IDs only in the alert click
     * handlers, so the two never meet.
     */
    private static final int REQ_401 = 401;
    /**
     * Result from FinancialAuthActivity after a passed check; onActivityResult then reloads the
     * page through initData.
     */
    private static final int RESULT_VERIFY_PASS = 10;
    /**
     * Result from FinancialAuthActivity when the check is cancelled; onActivityResult then opens
     * the main screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static final int RESULT_CANCEL_VERIFY = 23;
    /**
     * Dialog ID for the close confirmation shown when balance and lockAmount are both zero; its
     * positive button starts the pay password prompt that ends in closeFinance.
     */
    public static final int DIALOG_ID_OPEN_FINANCE_TIPS = 10000;
    /**
     * Dialog ID used by checkRiskAndSubscribe when the risk level is not "1"; its positive button
     * calls jumpRiskAssessment.
     */
    public static final int BESTPAY_DIALOG_OFFLINE = 301;
    public static final int DIALOG_OPEN_ACCOUNT_TIPS = 401;
    /**
     * Dialog ID for the notice that closing is refused because balance or lockAmount is above
     * zero; its positive button only logs.
     */
    public static final int DIALOG_CLOSE_BALANCE_TIPS = 10001;
    /**
     * Dialog ID for the upgrade prompt shown on a transfer tap when fundAccountType is "3"; its
     * positive button calls jumpEidUpload.
     */
    public static final int BESTPAY_DIALOG_OFFLINE_ID = 701;
    /**
     * Extra key whose value "entrance" makes getIntentData request main data from the presenter.
     */
    public static final String SOURCE = "source";
    /**
     * Extra key carrying supportFund as a string, parsed in getIntentData with
     * Boolean.parseBoolean.
     */
    public static final String SUPPORT_ENTRANCE = "support";
    public static final String SUPPORT_FROM_ENTRANCE = "entrance";
    /**
     * Request code for the upgrade screen opened by jumpEidUpload.
     */
    private static final int REQUEST_CODE_EID_UPLOAD_OFFER = 2;
    /**
     * Result from the upgrade screen that makes onActivityResult treat the account as type "2" and
     * run checkRiskAndSubscribe again.
     */
    private static final int RESULT_CODE_NO_EID_UPLOAD = 3009;
    /**
     * Request code for SubscribeActivity; any result from it reloads the data.
     */
    public static final int REQ_SUBSCRIBE_ACTIVITY = 8002;
    /**
     * Dialog ID whose positive button hides the dialog and opens GuideSetPayPasswordActivity.
     */
    public static final int DIALOG_NTFY_PWD = 20000;
    /**
     * Request code for the open account flow; only results accepted by isValidResultCode are acted
     * on.
     */
    public static final int REQUEST_CODE_OPEN_ACCOUNT = 8001;
    public static final String LOG_TAG = "PaychangeExchangeActivity:";
    /**
     * Default for fundAccountType; a transfer tap for this type goes through
     * checkRiskAndSubscribe.
     */
    private static final String ACCOUNT_TYPE_MERGE = "2";
    /**
     * Account type that turns a transfer tap into the upgrade dialog instead of the risk check.
     */
    private static final String ACCOUNT_TYPE_PAYCHANGE = "3";
    /**
     * Zero amount string. It is the balance given to a recommended fund before an account exists,
     * and the balance argument sent by closeFinance.
     */
    public static final String ZERO_BALANCE = "0";
    /**
     * Request code for FinancialAuthActivity, which is started when the presenter reports one of
     * two specific error codes.
     */
    private static final int REQUEST_AUTH = 12201;
    /**
     * Alpha for enabled action rows. ALPHA_INVALID dims disabled rows, and UiViewUtils applies
     * either value recursively to the row's children.
     */
    public static final float ALPHA_VALID = 1.0f;
    public static final float ALPHA_INVALID = 0.5f;
    /**
     * Risk level that allows subscription; it is compared with fundPositionStr and with the level
     * returned by the native assessment.
     */
    public static final String SUPPORT_FUND_TRUE = "1";
    /**
     * Request code for FinanceUnsubsActivity; any result from it reloads the data.
     */
    public static final int REQ_8003 = 8003;
    /**
     * Request code for the web risk assessment; any result from it sets isAssess and queries the
     * account again.
     */
    private static final int RISK_ASSESSMENT_REQ = 811;
    /**
     * Read from the "payChange_Closed" extra with a default of true, and set to true after a valid
     * open account result. It decides whether initData loads the account or a recommended fund,
     * and whether action taps show the open account dialog instead.
     */
    public boolean isAccountOpened;
    /**
     * Stays true unless the "support" extra parses to false; when false the transfer row stays
     * disabled and dimmed.
     */
    public boolean supportFund = true;
    /**
     * When true, showNotice caches the balance but does not show the transfer notice or re-enable
     * the transfer row.
     */
    public boolean isSignDeposit;
    /**
     * Created during field initialization, so it already exists when getIntentData calls
     * queryMainData from onCreate.
     */
    public final PaychangeExchangePresenterInterface presenter = new PaychangeExchangePresenter(this);
    /**
     * Fund balance as a cent string. initView seeds it from the cached fund balance; the account
     * response replaces it (empty becomes "0"), and a recommended fund sets it to ZERO_BALANCE.
     */
    public String balance;
    /**
     * Locked amount as a cent string, set only by handleAccountResponse; while it is null,
     * closeFinancialClick returns without showing a dialog.
     */
    public String lockAmount;
    public String totalIncome;
    public String yesterdayIncome;
    public String fundName;
    public String bankId;
    public String eidName;
    /**
     * Balance delivered by showNotice; jumpSubscribe returns without opening anything until it has
     * been set.
     */
    public String paychangeBalance;
    public String fundAccountType;
    /**
     * Web assessment URL, stored only when the risk response mode type is "0".
     */
    public String assessmentUrl = "";
    /**
     * Set by onAccountSuccess and never cleared in this class; checkRiskAndSubscribe does nothing
     * until it is true.
     */
    public boolean isQueryAccountSuccess = false;
    /**
     * Starts true. handleAccountResponse sets it false while a risk list query is pending, and
     * either risk callback sets it true again; checkRiskAndSubscribe waits on it.
     */
    public boolean isRiskQuestionSuccess = true;
    public LinearLayout rateReturnLinear;
    public LinearLayout cumulativeIncomeLinear;
    public AutoScrollNoticeView noticeView;
    /**
     * Limits from the account response; they may be null and are passed unchanged to
     * FinanceUnsubsActivity.
     */
    public Integer todayLimitLeft;
    public Integer dailyLimit;
    public String annualYield;
    public TextView balanceRmb;
    public TextView rateReturnTv;
    public TextView cumulativeIncomeTv;
    public TextView yesterdayEarningsTv;
    /**
     * Null until a recommended fund, or an account response with fund info, arrives;
     * jumpToPurchase passes it on as it is.
     */
    public MFundInfo fundInfo = null;
    public TextView fundNameTextView;
    public TextView companyNameTv;
    public ImageView openEye;
    public TextView details;
    public TextView notifyView;
    public String fundSaleUrl;
    public String fundContractUrl;
    public String fundRightUrl;
    public String fundRiskUrl;
    public LinearLayout fundNameLinear;
    public LinearLayout transferLinear;
    public LinearLayout transferOutLinear;
    public LinearLayout wageManegementLinear;
    public LinearLayout transferBalanceLinear;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    /**
     * Risk level from the account response or from the native assessment result; it is "0" when
     * the response has none.
     */
    public String fundPositionStr;
    /**
     * Set when the web assessment returns, so that the next account response opens the subscribe
     * screen if the level is then "1". It is cleared only when that happens.
     */
    public boolean isAssess = false;
    /**
     * Assessment mode: "1" means the native screen and "0" means the web page at assessmentUrl. It
     * stays empty until onRiskQuestionSuccess runs, and while empty jumpRiskAssessment only logs.
     */
    public String assessModeType = "";
    public LinearLayout containerTop;
    public LinearLayout fundNavLinear;
    /**
     * Copies supportFund once updateTransferNotify has run; while it is false and the account is
     * opened, initView leaves the transfer row disabled.
     */
    public boolean isHaveNotify = false;

    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/
    /*                             生命周期方法                                      */
    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/


    //获取界面所需要的数据
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureWindow(this);
        // setContentVisibility repeats this theme-based choice of status bar color each time it
        // shows the content or the network failure layout.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            setStatusBarColor(R.color.paychange_finance_start);
        } else {
            setStatusBarColor(R.color.paychange_exchange_bg_emui11);
        }
        // Both layouts must provide every view ID that initView and addClickListener use, because
        // most of those views are used without null checks.
        int layoutResId = ElderModeUtil.isElderModeActive() ?
                R.layout.activity_paychange_exchange_elder : R.layout.activity_paychange_exchange;
        setContentView(layoutResId);
        // The order matters. initView reads the bankId, supportFund and isAccountOpened values set
        // by getIntentData; addClickListener needs the views that initView finds; initData toggles
        // the details view bound there.
        getIntentData();
        initView();
        addClickListener();
        initData();
        // On devices where isOtherPhone is true, the main and split action bars get a fixed ARGB
        // background, and onCreateOptionsMenu adds the menu items there.
        if (PhoneDeviceUtil.isOtherPhone()) {
            ActionBar actionBar = getActionBar();
            if (actionBar == null) {
                LogPayChange.error(LOG_TAG, "Action bar is missing", false);
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CCF5F3ED")));
                actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#CCF5F3ED")));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only those devices get the options menu; on others the same menu resource is offered
        // through the popup built in initMenu.
        if (PhoneDeviceUtil.isOtherPhone()) {
            getMenuInflater().inflate(R.menu.paychange_exchange_detail_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notice view may be null if the layout lacks it. Cancelling its timer stops the auto
        // scroll started by startIfNeeded from running after the screen is gone.
        if (noticeView != null) {
            noticeView.cancelTimer();
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // Popup menu picks always reach handleToolbarItem, whereas options items only reach it on
        // devices where isOtherPhone is true.
        handleToolbarItem(item);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PhoneDeviceUtil.isOtherPhone()) {
            handleToolbarItem(item);
        }
        // The superclass also handles the item, and its result is returned after the click is
        // recorded for analytics.
        boolean result = super.onOptionsItemSelected(item);
        com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogPayChange.info(LOG_TAG, "onMenuItemSelected.", false);
        // The close item is handled here, not in handleToolbarItem. Activity.onMenuItemSelected
        // forwards options panel items to onOptionsItemSelected, so on devices where isOtherPhone
        // is true the same pick also passes through handleToolbarItem.
        if (item.getItemId() == R.id.paychange_exchange_financial_close) {
            LogPayChange.info(LOG_TAG, "onMenuItemSelected,close financial.", false);
            closeFinancialClick();
        }
        boolean result = super.onMenuItemSelected(featureId, item);
        com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    private void handleToolbarItem(MenuItem item) {
        // networkConnected is kept by the base class. While it is false, every item, home
        // included, opens the network settings instead of acting.
        if (!networkConnected) {
            BaseLibUtil.openNetworkSetting(this);
        } else if (item.getItemId() == R.id.message_problem) {
            LogPayChange.info(LOG_TAG, "onClick,problem and help.", false);
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setTitle(getString(R.string.paychange_fund_title));
            data.setShareEnable(false);
            data.setCanGoBack(true);
            // The FAQ URL is supplied through a callback, so it is looked up when the web view
            // asks for it rather than here.
            data.setGetUrlInterface(() -> getFaqUrl());
            data.setBizName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(this, data);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
    }

    private static String getFaqUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.finance.url");
    }

    @Override
    public void onResume() {
        // Nothing is refreshed on resume; reloads come from onActivityResult and from the network
        // retry tap.
        super.onResume();
    }

    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/
    /*                             回调方法                                      */
    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/

    //设置界面的数据
    @Override
    public void onAccountSuccess(QueryFinanceAccountResponse response) {
        LogPayChange.info(LOG_TAG, "queryFundAccountSuccess.", false);
        // The flag is set on the calling thread before the view work is posted, so
        // checkRiskAndSubscribe's first gate opens without waiting for the redraw.
        isQueryAccountSuccess = true;
        runOnUiThread(() -> handleFinanceAccountAsync(response));
    }

    //查询基金列表成功的回调
    @Override
    public void onFundSelected(MFundInfo fundData) {
        LogPayChange.info(LOG_TAG, "queryAllFundSuccess:", false);
        // Posted to the UI thread because bindRecommendFund writes to views.
        runOnUiThread(() -> handleRecommendFund(fundData));

    }

    @Override
    public void showExchangeError(String errorCode) {
        LogPayChange.info(LOG_TAG, "queryFundAccountFail,errorCode:" + errorCode, false);
        // Only these two error codes open FinancialAuthActivity; any other code is logged and
        // ignored.
        if (TextUtils.equals(errorCode, "1016130")
                || TextUtils.equals(errorCode, "1016132")) {
            runOnUiThread(() -> jumpFinancialAuth());
        }
    }

    @Override
    public void showToast(String errorCode) {
        // Dismisses any progress indicator, such as the one shown for the re-query after the web
        // assessment; nothing else is shown to the user.
        cancelProgress();
        LogPayChange.info(LOG_TAG, "queryFundAccountFail,errorCode:" + errorCode, false);
    }

    @Override
    public void showConfirmDialog(String title, String content) {
        LogPayChange.info(LOG_TAG, "closeFinanceFail,errorCode:" + title, false);
        // The title is only logged. The content is shown as a toast through showSecureKeyboard,
        // and only when it is not empty.
        runOnUiThread(() -> showSecureKeyboard(content));
    }


    @Override
    public void onExchangeStart() {
        LogPayChange.info(LOG_TAG, "closeFinanceSuccess.", false);
        // Closes this screen when the presenter reports the exchange start.
        finish();
    }

    @Override
    public String getBankId6() {
        // Returns whatever bankId holds now, which bindRecommendFund may have replaced with the
        // recommended fund's bank.
        return bankId;
    }

    @Override
    public void onMainDataSuccess(QueryMainDataResponse main) {
        // Reloads the account name, account type and deposit signing state for bankId from shared
        // stores. Only the company tip is redrawn, and that must happen on the UI thread.
        eidName = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
        fundAccountType = MultiPayChangeAccountManage.getInstance().getAccountType(bankId);
        isSignDeposit = IsSignEdUtil.isDepositSigned(this, bankId);
        runOnUiThread(this::refreshCompanyTip);
    }

    @Override
    public void showNotice(String paychangeBalance) {
        this.paychangeBalance = paychangeBalance;
        // The value is stored through putEncryptedString per bankId before the isSignDeposit
        // check, so it is cached in both cases.
        MutilPayChangeSPUtil.getInstance(this).putEncryptedString(bankId, "payChange_balance_sp", paychangeBalance);
        if (isSignDeposit) {
            LogPayChange.info(LOG_TAG, "isSignDeposit true", false);
            return;
        }
        runOnUiThread(this::updateTransferNotify);
    }

    @Override
    public void onRiskQuestionSuccess(QueryRiskQuestionResponse response) {
        // The gate reopens even for a null response. With mode "0" the URL is stored and "0" is
        // kept; an empty or null mode becomes "1"; any other mode, such as "2", is kept as it is,
        // and jumpRiskAssessment then only logs.
        isRiskQuestionSuccess = true;
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getModeType()) && "0".equals(response.getModeType())) {
            assessmentUrl = response.getAssessmentUrl();
        }
        assessModeType = response.getModeType();
        if (TextUtils.isEmpty(response.getModeType())) {
            assessModeType = "1";
        }
    }

    @Override
    public void onRiskQuestionRetry(QueryRiskQuestionResponse response) {
        // A retry result reopens the gate without changing assessModeType or assessmentUrl.
        isRiskQuestionSuccess = true;
    }

    /**
     * Enables or disables the transfer row from supportFund and dims it to match. It shows the
     * notice with paychangeBalance passed through centsToYuan, and records the same flag in
     * isHaveNotify.
     */
    public final void updateTransferNotify() {
        transferLinear.setEnabled(supportFund);
        UiViewUtils.setAlphaRecursive(transferLinear, supportFund ? ALPHA_VALID : ALPHA_INVALID);
        notifyView.setVisibility(View.VISIBLE);
        notifyView.setText(getString(R.string.paychange_exchange_transfer_notify,
                PaychangeMoneyUtil.getInstance().centsToYuan(paychangeBalance)));
        isHaveNotify = supportFund;
    }

    public final void refreshBalanceDisplay(String balanceInfo) {
        // Shows the given text together with the total and yesterday income, unless the per-bankId
        // hide flag is set; then all three show the six asterisk string, and the eye icon follows
        // the same flag.
        if (!MutilPayChangeSPUtil.getInstance(this).getBoolean(bankId, "paychange_exchange_whether_hide_balance", false)) {
            LogPayChange.info(LOG_TAG, "whetherShowBalance,show the fundBalance", false);
            balanceRmb.setText(balanceInfo);
            cumulativeIncomeTv.setText(PayChangeCommonUtil.formatAmountCents(totalIncome));
            yesterdayEarningsTv.setText(PayChangeCommonUtil.formatAmountCents(yesterdayIncome));
            openEye.setImageResource(R.drawable.paychange_icon_open_eye);
        } else {
            LogPayChange.info(LOG_TAG, "whetherShowBalance,hide the fundBalance", false);
            balanceRmb.setText(getString(R.string.paychange_six_asterisk));
            cumulativeIncomeTv.setText(getString(R.string.paychange_six_asterisk));
            yesterdayEarningsTv.setText(getString(R.string.paychange_six_asterisk));
            openEye.setImageResource(R.drawable.paychange_icon_close_eye);
        }
        // The accessibility description is taken from the stored flag, so TalkBack matches the
        // icon.
        ContentDescriptionUtil.handleEyeHiddenShowTalkBack(mContext, MutilPayChangeSPUtil.getInstance(this)
                .getBoolean(bankId, "paychange_exchange_whether_hide_balance", false), openEye);
    }

    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/
    /*                             初始化控件的方法                                   */
    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/

    private void initData() {
        //网络正常加载数据，否则显示网络失败页面
        if (NetworkUtil.isNetworkConnected(this)) {
            // Connected: show the content areas and hide the failure layout; setContentVisibility
            // also sets the status bar color.
            setContentVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
            String udId = PhoneDeviceUtil.getUdid(this);
            // No query is made when the device ID is empty, so the cached values shown by initView
            // stay on screen.
            if (!TextUtils.isEmpty(udId)) {
                //已开通则查询基金账户和零钱余额，否则查询推荐基金
                if (isAccountOpened) {
                    // An opened account loads both the fund account and the balance, whose results
                    // arrive through onAccountSuccess and showNotice.
                    presenter.queryFundAccount(udId);
                    presenter.queryPaychangeBalance(udId);
                    details.setVisibility(View.VISIBLE);
                } else {
                    details.setVisibility(View.GONE);
                    // Without an account only the recommended fund is queried, and the answer
                    // arrives through onFundSelected; the details entry is hidden.
                    presenter.queryAllFund(udId);
                }
            } else {
                LogPayChange.info(LOG_TAG, "initData ,deviceId is empty.", false);
            }
        } else {
            // Offline: hide the content and show the failure layout, whose tap calls initData
            // again.
            setContentVisibility(View.GONE, View.GONE, View.VISIBLE);
            LogPayChange.info(LOG_TAG, "initData network is fail.", false);

        }
    }

    /**
     * Binds the views and fills them from cached per-bankId values before any network answer
     * arrives.
     */
    private void initView() {
        showHead(getString(R.string.paychange_fund_title));
        initMenu();
        fundNameLinear = findViewById(R.id.paychange_exchange_fund_name_linear);
        LinearLayout balanceLinear = findViewById(R.id.paychange_exchange_linear);
        transferLinear = findViewById(R.id.paychange_exchange_transfer_linear);
        transferOutLinear = findViewById(R.id.paychange_exchange_transfer_out_linear);
        wageManegementLinear = findViewById(R.id.paychange_exchange_wage_management_linear);
        transferBalanceLinear = findViewById(R.id.paychange_exchange_auto_transfer_balance_linear);
        balanceRmb = findViewById(R.id.paychange_exchange_balance);
        rateReturnTv = findViewById(R.id.paychange_exchange_rate_return_tv);
        cumulativeIncomeTv = findViewById(R.id.paychange_exchange_cumulative_income_tv);
        yesterdayEarningsTv = findViewById(R.id.paychange_exchange_yesterday_earnings_tv);
        fundNameTextView = findViewById(R.id.paychange_exchange_fundname);
        companyNameTv = findViewById(R.id.paychange_exchange_company_tip_tv);
        openEye = findViewById(R.id.paychange_exchange_balance_hide_btn);
        details = findViewById(R.id.finance_show_trade_detail);
        notifyView = findViewById(R.id.transfer_linear_notify);
        noticeView = findViewById(R.id.notice_view);
        rateReturnLinear = findViewById(R.id.paychange_exchange_rate_return_linear);
        cumulativeIncomeLinear = findViewById(R.id.paychange_exchange_cumulative_income_linear);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        setNetworkButton = findViewById(R.id.set_network_button);
        containerTop = findViewById(R.id.container_top);
        fundNavLinear = findViewById(R.id.fund_nav_ll);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            balanceLinear.setBackgroundColor(
                    getResources().getColor(R.color.paychange_finance_start, getTheme()));
        }
        // Without a bank ID the company tip keeps its layout text until refreshCompanyTip or
        // bindRecommendFund sets it.
        if (!TextUtils.isEmpty(bankId)) {
            companyNameTv.setText(getString(R.string.paychange_exchange_company_tip,
                    PayChangeCommonUtil.returnBankName(this, bankId)));
        }
        // isHaveNotify is still false here, because only updateTransferNotify sets it and that
        // runs later. So an opened account starts with the transfer row disabled until the notice
        // arrives. A false supportFund disables the row in every case.
        if (!supportFund || (!isHaveNotify && isAccountOpened)) {
            transferLinear.setEnabled(false);
            UiViewUtils.setAlphaRecursive(transferLinear, ALPHA_INVALID);
        }
        // The cached fund balance and last income are converted to cent strings, the same unit the
        // account response uses.
        balance = PaychangeMoneyUtil.getInstance().yuanToCentsString(
                MultiPayChangeAccountManage.getInstance().getFundBalance(bankId));
        yesterdayIncome = PaychangeMoneyUtil.getInstance().yuanToCentsString(
                MultiPayChangeAccountManage.getInstance().getFundLastIncome(bankId));
        // A yield saved by an earlier account response is shown at once if there is one.
        annualYield = MutilPayChangeSPUtil.getInstance(this).getString(
                bankId, "payChange_fund_annualized_yield_sp", "");
        if (!TextUtils.isEmpty(annualYield)) {
            rateReturnTv.setText(PaychangeNumberUtil.formatMinorUnits(annualYield, true));
        }
        // The first display uses the cached total assets string as it is; the account response
        // replaces it later.
        refreshBalanceDisplay(MultiPayChangeAccountManage.getInstance().getFundAssetsByBank(bankId));
        refreshTransferButton();
    }

    private void initMenu() {
        // Builds the overflow popup from the same menu resource as the options menu; its picks
        // arrive in onMenuItemClick.
        PopupMenu popupMenu = new PopupMenu(this, null);
        popupMenu.getMenuInflater().inflate(R.menu.paychange_exchange_detail_menu, popupMenu.getMenu());
        showPopupMenu(popupMenu, R.drawable.ic_action_bar_overflow_btn, this, "");
    }

    public final void refreshTransferButton() {
        // Transfer out is enabled only for an opened account with a non-zero balance. For example,
        // a recommended fund with balance "0" leaves the row dimmed.
        if (PaychangeMoneyUtil.getInstance().isZeroAmount(balance) || !isAccountOpened) {
            transferOutLinear.setEnabled(false);
            UiViewUtils.setAlphaRecursive(transferOutLinear, ALPHA_INVALID);
        } else {
            transferOutLinear.setEnabled(true);
            UiViewUtils.setAlphaRecursive(transferOutLinear, ALPHA_VALID);
        }
    }

    private void getIntentData() {
        // Reads the launch extras. With no bundle it returns early, leaving bankId null and the
        // other fields at their defaults.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // This is read from the intent before the bundle check, so it is set even when the bundle
        // is missing.
        isAccountOpened = safeIntent.getBooleanExtra("payChange_Closed", true);
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogPayChange.info(LOG_TAG, "getIntentData bundle is null.", false);
            return;
        }
        bankId = bundle.getString("bankId", "");
        // The name arrives encrypted and is decrypted here; it is encrypted again whenever it is
        // passed to another screen.
        eidName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                bundle.getString("eidName", ""));
        isSignDeposit = bundle.getBoolean("bundle_isSignDeposit", false);
        fundAccountType = bundle.getString("accountTypeBundleKey", ACCOUNT_TYPE_MERGE);
        // "true" in any letter case keeps supportFund true, any other non-empty text such as "no"
        // makes it false, and a missing or empty value leaves it true.
        if (!TextUtils.isEmpty(bundle.getString(SUPPORT_ENTRANCE))) {
            try {
                supportFund = Boolean.parseBoolean(bundle.getString(SUPPORT_ENTRANCE));
            } catch (NumberFormatException e) {
                LogPayChange.error(LOG_TAG, "supportFund NumberFormatException", false);
            }
        }
        // Main data is requested only when the caller marks itself with this source; the answer
        // arrives in onMainDataSuccess.
        if (SUPPORT_FROM_ENTRANCE.equals(bundle.getString(SOURCE))) {
            presenter.queryMainData();
        }
    }

    private void addClickListener() {
        // The simple rows go through onClick; the others use DoubleClickListener subclasses whose
        // onValidClick does the work.
        openEye.setOnClickListener(this);
        wageManegementLinear.setOnClickListener(this);
        transferBalanceLinear.setOnClickListener(this);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        details.setOnClickListener(new com.huawei.wallet.business.paychange.base.util.DoubleClickListener() {
            @Override
            public void onValidClick() {
                LogPayChange.info(LOG_TAG, "click finance detail.", false);
                // Details open only for an opened account; otherwise the open account dialog is
                // shown.
                if (!isAccountOpened) {
                    showOpenAccountDialog();
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(mContext, FinanceDetailActivity.class);
                safeIntent.putExtra("bankId", bankId);
                SafeStartActivityUtil.startContextActivity(mContext, safeIntent);
            }
        });

        fundNameLinear.setOnClickListener(new com.huawei.wallet.business.paychange.base.util.DoubleClickListener() {
            @Override
            public void onValidClick() {
                // Tapping the fund name, like tapping the yield row, opens the fund detail through
                // jumpToPurchase.
                jumpToPurchase();
            }
        });

        transferLinear.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                LogPayChange.info(LOG_TAG, "onClick,transfer.", false);
                // Transfer in is checked in this order: account opened, network available, account
                // type "3" (which shows the upgrade dialog), and then the risk gates in
                // checkRiskAndSubscribe.
                if (!isAccountOpened) {
                    showOpenAccountDialog();
                    return;
                }
                if (!networkConnected) {
                    showNetworkFailDialog();
                } else {
                    if (ACCOUNT_TYPE_PAYCHANGE.equals(fundAccountType)) {
                        showDialogTip(BESTPAY_DIALOG_OFFLINE_ID, null,
                                getString(MultiPayChangeAccountManage.getInstance().getUpgradeTipsResId(),
                                        getString(R.string.paychange_fund_title)),
                                getString(R.string.paychange_manage_status_upgrade),
                                getString(R.string.hwpay_cancel), false, true);
                    } else {
                        checkRiskAndSubscribe();
                    }
                }
            }
        });
        transferOutLinear.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                transferOut();
            }
        });
        rateReturnLinear.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                LogPayChange.info(LOG_TAG, "click finance rateReturnLinear.", false);
                jumpToPurchase();
            }
        });
        cumulativeIncomeLinear.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                LogPayChange.info(LOG_TAG, "click finance detail.", false);
                // Opens the same detail screen as the details entry, with index "1".
                if (isAccountOpened) {
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.putExtra("index", "1");
                    safeIntent.putExtra("bankId", bankId);
                    safeIntent.setClass(mContext, FinanceDetailActivity.class);
                    SafeStartActivityUtil.startContextActivity(mContext, safeIntent);
                } else {
                    showOpenAccountDialog();
                }
            }
        });
    }

    public final void jumpFinancialAuth() {
        // Starts FinancialAuthActivity under REQUEST_AUTH. onActivityResult reloads after a pass
        // and goes to the main screen after a cancel.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, FinancialAuthActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_AUTH);
    }

    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/
    /*                             跳转主要方法                                      */
    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/


    @HAInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // These two rows only show a toast with fixed text.
        if (viewId == R.id.paychange_exchange_wage_management_linear) {
            LogPayChange.info(LOG_TAG, "onClick,wage manegement.", false);
            SecureKeyboardUtil.showToast(this, "wage manegement");

        } else if (viewId == R.id.paychange_exchange_auto_transfer_balance_linear) {
            LogPayChange.info(LOG_TAG, "onClick,auto transfer fundBalance.", false);
            SecureKeyboardUtil.showToast(this, "auto transfer fundBalance");

        } else if (viewId == R.id.paychange_exchange_balance_hide_btn) {
            // Flips the per-bankId hide flag. Hiding masks the three amounts; showing restores
            // them, with the balance from getDisplayBalance. The new state is saved, so
            // refreshBalanceDisplay keeps it across reloads.
            if (!MutilPayChangeSPUtil.getInstance(this).getBoolean(bankId, "paychange_exchange_whether_hide_balance", false)) {
                LogPayChange.info(LOG_TAG, "onClick,fundBalance isShow,false", false);
                balanceRmb.setText(getString(R.string.paychange_six_asterisk));
                cumulativeIncomeTv.setText(getString(R.string.paychange_six_asterisk));
                yesterdayEarningsTv.setText(getString(R.string.paychange_six_asterisk));
                openEye.setImageResource(R.drawable.paychange_icon_close_eye);
                ContentDescriptionUtil.handleEyeHiddenShowTalkBack(mContext, true, openEye);
                MutilPayChangeSPUtil.getInstance(mContext).putBoolean(bankId, "paychange_exchange_whether_hide_balance", true);

            } else {
                LogPayChange.info(LOG_TAG, "onClick,fundBalance isShow,true", false);
                balanceRmb.setText(getDisplayBalance());
                cumulativeIncomeTv.setText(PayChangeCommonUtil.formatAmountCents(totalIncome));
                yesterdayEarningsTv.setText(PayChangeCommonUtil.formatAmountCents(yesterdayIncome));
                openEye.setImageResource(R.drawable.paychange_icon_open_eye);
                ContentDescriptionUtil.handleEyeHiddenShowTalkBack(mContext, false, openEye);
                MutilPayChangeSPUtil.getInstance(mContext).putBoolean(bankId, "paychange_exchange_whether_hide_balance", false);
            }
        } else if (viewId == R.id.set_network_button) {
            LogPayChange.info(LOG_TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSetting(this);
        } else if (viewId == R.id.network_fail_layout) {
            // Tapping the failure layout retries the whole load.
            LogPayChange.info(LOG_TAG, "onClick network_fail_layout", false);
            initData();
        } else {
            LogPayChange.info(LOG_TAG, "onClick,do nothing.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void checkRiskAndSubscribe() {
        // Subscription waits until the account query has succeeded and no risk list query is
        // pending; both gates return silently. With risk level "1" the subscribe screen opens;
        // otherwise the dialog offering a risk assessment is shown.
        if (!isQueryAccountSuccess) {
            return;
        }
        if (!isRiskQuestionSuccess) {
            return;
        }
        if (SUPPORT_FUND_TRUE.equals(fundPositionStr)) {
            jumpSubscribe();
        } else {
            showDialogTip(BESTPAY_DIALOG_OFFLINE, getString(R.string.paychange_finance_risk_undone),
                    getString(R.string.paychange_finance_risk_dialog_tips_new),
                    getString(R.string.paychange_finance_risk_goto), getString(R.string.hwpay_cancel), false);
        }
    }

    public final void transferOut() {
        // Needs an opened account and a non-empty balance. Amounts and the name are encrypted
        // before they go into the intent, and the result reloads the page.
        LogPayChange.info(LOG_TAG, "onClick,transfer out.", false);
        if (!isAccountOpened) {
            showOpenAccountDialog();
            return;
        }
        if (TextUtils.isEmpty(balance)) {
            LogPayChange.info(LOG_TAG, "unsubs, fundBalance is empty", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("dailyLimit", dailyLimit);
        intent.putExtra("todayLimitLeft", todayLimitLeft);
        intent.putExtra("balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(balance));
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(paychangeBalance));
        intent.putExtra("bankId", bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(eidName));
        intent.setClass(mContext, FinanceUnsubsActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQ_8003);
    }

    public final void closeFinance(String clientPass, int passType) {
        LogPayChange.info(LOG_TAG, "closeFinance.", false);
        // Closes the fund account after password verification. For passType 0 the password is
        // encrypted with a freshly generated AES key and IV; for other types clientPass is sent as
        // received.
        String deviceId = PhoneDeviceUtil.getUdid(this);
        String resultPassType = PayChangeCommonUtil.getInstance().getAuthTypeName(passType);
        String key = AES.generateKey();
        String vi = AES.generateIv();
        String resultClientPass = clientPass;
        // Encryption happens before the empty checks, so an empty encrypted result is also caught
        // by the clientPass check below.
        if (passType == 0) {
            resultClientPass = PayChangeCommonUtil.getInstance().encryptAes(clientPass, key, vi);
        }
        // An empty device ID, auth type name or password value ends the call with only a log line.
        if (TextUtils.isEmpty(deviceId)) {
            LogPayChange.info(LOG_TAG, "closeFinance,deviceId is empty.", false);
            return;
        }
        if (TextUtils.isEmpty(resultPassType)) {
            LogPayChange.info(LOG_TAG, "closeFinance,passType is empty.", false);
            return;
        }
        if (TextUtils.isEmpty(resultClientPass)) {
            LogPayChange.info(LOG_TAG, "closeFinance,clientPass is empty.", false);
            return;
        }
        // The key and IV are encrypted together, and the server receives them alongside
        // ZERO_BALANCE.
        String resultKey = PayChangeCommonUtil.getInstance().encryptWithKey(key, vi);
        presenter.closeFinance(deviceId, ZERO_BALANCE, resultKey, resultPassType, resultClientPass);
    }

    private void jumpOpenAccount() {
        // Opens the open account flow for bankId; valid results return under
        // REQUEST_CODE_OPEN_ACCOUNT.
        LogPayChange.info(LOG_TAG, "jumpTo OpenAccount", false);
        PaychangeJumpPageUtil.getInstance()
                .jumpToMergeOpenAccount(this, bankId, REQUEST_CODE_OPEN_ACCOUNT, true, "product_funds");
    }

    private void jumpEidUpload() {
        // Passes bankId and the decrypted eidName to the upgrade screen.
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(bankId);
        eidInfoBean.setName(eidName);
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, REQUEST_CODE_EID_UPLOAD_OFFER, eidInfoBean);
    }

    public final void jumpSubscribe(){
        // Needs paychangeBalance, which only showNotice sets; the fund document URLs come from the
        // fund info bound last.
        if(TextUtils.isEmpty(paychangeBalance))
        {
            LogPayChange.info(LOG_TAG, "the paychange fundBalance is empty", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId",bankId);
        intent.putExtra("eidName",CommonAegisAESManager.getInstance().encryptAegisPersistentString(eidName));
        intent.putExtra("fundSaleUrl",fundSaleUrl);
        intent.putExtra("fundContractUrl",fundContractUrl);
        intent.putExtra("fundRightUrl",fundRightUrl);
        intent.putExtra("fundRiskUrl",fundRiskUrl);
        intent.putExtra("bankId", bankId);
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(paychangeBalance));
        intent.setClass(mContext, SubscribeActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent,REQ_SUBSCRIBE_ACTIVITY);
    }

    public final void jumpToPurchase() {
        LogPayChange.info(LOG_TAG, "onClick,Current purchase fund.", false);
        // fundInfo may still be null here if no fund has been bound.
        PaychangeJumpPageUtil.getInstance().jumpToFundDetail(this, fundInfo, balance);

    }

    public final void jumpRiskAssessment() {
        // Chooses the assessment from assessModeType: "1" opens the native screen with bankId, "0"
        // opens the web page when a URL is known, and anything else only logs.
        if (!networkConnected) {
            showNetworkFailDialog();
        } else {
            if ("1".equals(assessModeType)) {
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(mContext, RiskAssessmentActivity.class);
                intent.putExtra("bankId", bankId);
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQ_401);
            } else if ("0".equals(assessModeType)
                    && !TextUtils.isEmpty(assessmentUrl)) {
                Intent intent = new SafeIntent(new Intent());
                intent.putExtra("fundRiskAssessmentUrl", assessmentUrl);
                intent.setClass(mContext, RiskAssessmentWebActivity.class);
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, RISK_ASSESSMENT_REQ);
            } else {
                LogPayChange.info(LOG_TAG, "risk assessment modeType" + assessModeType, false);
            }
        }
    }

    private void closeFinancialClick() {
        // Closing needs both amounts to be known, and it is offered only when both parse to zero
        // or less.
        if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(lockAmount)) {
            return;
        }
        // If balance fails to parse, both values stay 0, because lockAmount is not parsed after
        // the exception.
        int balanceInt = 0;
        int lockAmountInt = 0;
        try {
            balanceInt = Integer.parseInt(balance);
            lockAmountInt = Integer.parseInt(lockAmount);
        } catch (NumberFormatException e) {
            LogPayChange.error(LOG_TAG, "Hit NumberFormatException while onMenuItemSelected", false);
        }
        // For example, balance "0" with lockAmount "150" gives 150 > 0, so a failed scene is
        // reported and the refusal dialog is shown.
        if ((balanceInt > 0) || (lockAmountInt > 0)) {
            PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_018", "Wallet_paychange_018002");
            info.setBankId(bankId);
            reportSceneInfo(info,
                    "-1", "Not satisfied with the conditions for closing the finance.",
                    "-1");
            showDialogTip(DIALOG_CLOSE_BALANCE_TIPS, getString(R.string.paychange_exchange_close_title),
                    getString(R.string.paychange_exchange_close_balabce_msg), getString(R.string.huaweipay_sure), "", false);
        } else {
            // Both amounts are zero: a successful scene is reported, and the confirmation dialog
            // leads to the password prompt.
            PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_018", "Wallet_paychange_018002");
            info.setBankId(bankId);
            reportSceneInfo(info,
                    "0", "Meet the conditions for closing the finance.",
                    "");
            showDialogTip(DIALOG_ID_OPEN_FINANCE_TIPS, getString(R.string.paychange_exchange_close_title),
                    getString(R.string.paychange_exchange_close_msg), getString(R.string.huaweipay_sure),
                    getString(R.string.hwpay_cancel), false);
        }
    }

    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/
    /*                             其他方法                                      */
    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse errorResp) {
        LogPayChange.info(LOG_TAG, "onPayPassVerifyFail.", false);
        // A failed verification scene is reported after the base class has handled the failure.
        super.onPayPassVerifyFail(errorCode, errorResp);
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_018", "Wallet_paychange_018001");
        info.setBankId(bankId);
        reportSceneInfo(info,
                "-1", "Failed to verify user identity information.",
                "-1");
    }

    @Override
    public void onPayPassVerifySuccess(String clientPass, int passType) {
        LogPayChange.info(LOG_TAG, "onPayPassVerifySuccess.", false);
        // closeFinance runs only after the base class handling and the success report.
        super.onPayPassVerifySuccess(clientPass, passType);
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_018", "Wallet_paychange_018001");
        info.setBankId(bankId);
        reportSceneInfo(info,
                "0", "Verify user identity information is successful.",
                "");
        closeFinance(clientPass, passType);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public final String getDisplayBalance() {
        // Converts balance and lockAmount with centsToYuan and adds them; an empty sum falls back
        // to the cached total assets for bankId.
        String tmpBalance = PaychangeMoneyUtil.getInstance().add(PaychangeMoneyUtil.getInstance().centsToYuan(
                balance), PaychangeMoneyUtil.getInstance().centsToYuan(lockAmount));
        if (TextUtils.isEmpty(tmpBalance)) {
            tmpBalance = MultiPayChangeAccountManage.getInstance().getFundAssetsByBank(bankId);
        }
        return tmpBalance;
    }

    public final void handleRecommendFund(MFundInfo fundData) {
        bindRecommendFund(fundData);
    }

    public final void handleFinanceAccountAsync(QueryFinanceAccountResponse response) {
        // Clears the progress indicator before filling the views from the response.
        cancelProgress();
        handleAccountResponse(response);
    }

    public final void bindRecommendFund(MFundInfo fundData) {
        // Used before an account exists: it binds a recommended fund, takes that fund's bank ID
        // and shows a zero balance.
        if (fundData == null) {
            LogPayChange.error(LOG_TAG, "recommend fund is null", false);
            return;
        }
        fundInfo = fundData;
        // Later uses of bankId, such as getBankId6, the caches and the open account flow, then
        // refer to the fund's bank.
        bankId = fundData.getBankId();
        fundName = fundData.getFundName();
        annualYield = fundData.getAnnualYield();
        fundSaleUrl = fundData.getSaleProtocolUrl();
        fundContractUrl = fundData.getContractRecruitDescUrl();
        fundRightUrl = fundData.getInvestorRightsUrl();
        fundRiskUrl = fundData.getRiskAlterPrivacyPolUrl();
        fundNameTextView.setText(this.fundName);
        rateReturnTv.setText(PaychangeNumberUtil.formatMinorUnits(annualYield, true));
        this.balance = ZERO_BALANCE;
        balanceRmb.setText(PaychangeMoneyUtil.getInstance().centsToYuan(
                this.balance));
        companyNameTv.setText(getString(R.string.paychange_exchange_company_tip,
                PayChangeCommonUtil.returnBankName(this, bankId)));
        // The raw "0" is passed on, and the hide flag may mask it.
        refreshBalanceDisplay(this.balance);
    }

    public final void handleAccountResponse(QueryFinanceAccountResponse response) {
        // Copies the response into fields and caches, then redraws the amounts, yield and fund
        // name. After that it handles notices, a pending post-assessment subscription and the
        // offline dialog. A null response changes nothing.
        if (response == null) {
            return;
        }
        String fundBalance = response.getBalance();
        // Empty amounts become "0", so later parsing and zero checks always see a number.
        if (StringUtil.isEmpty(fundBalance, true)) {
            fundBalance = "0";
        }
        this.balance = fundBalance;
        // Balance, lock amount and last income are cached per bankId, so initView can show them on
        // the next start.
        MultiPayChangeAccountManage.getInstance().setMfundBalance(bankId, balance);
        lockAmount = response.getLockAmount();
        if (StringUtil.isEmpty(lockAmount, true)) {
            lockAmount = "0";
        }
        MultiPayChangeAccountManage.getInstance().setLockAmount(bankId, lockAmount);
        totalIncome = response.getTotalIncome();
        if (StringUtil.isEmpty(totalIncome, true)) {
            totalIncome = "0";
        }
        yesterdayIncome = response.getLastIncome();
        if (StringUtil.isEmpty(yesterdayIncome, true)) {
            yesterdayIncome = "0";
        }
        MultiPayChangeAccountManage.getInstance().setLastIncome(bankId, yesterdayIncome);
        // A missing risk level is treated as "0".
        if (!TextUtils.isEmpty(response.getRiskLevel())) {
            fundPositionStr = response.getRiskLevel();
        } else {
            fundPositionStr = "0";
        }
        // Any level other than "1" closes the risk gate and requests the risk list; that answer
        // sets the assessment mode and reopens the gate.
        if (!"1".equals(fundPositionStr)) {
            isRiskQuestionSuccess = false;
            presenter.queryRiskList(PhoneDeviceUtil.getUdid(mContext));
        }
        todayLimitLeft = response.getTodayLimitLeft();
        dailyLimit = response.getDailyLimit();
        MFundInfo fundInfoTemp = response.getMfundInfo();
        // Fund fields keep their earlier values when the response carries no fund info. The yield
        // is saved per bankId only here, for initView to use next time.
        if (fundInfoTemp != null) {
            this.fundInfo = fundInfoTemp;
            fundName = fundInfo.getFundName();
            annualYield = fundInfo.getAnnualYield();
            fundSaleUrl = fundInfo.getSaleProtocolUrl();
            fundContractUrl = fundInfo.getContractRecruitDescUrl();
            fundRightUrl = fundInfo.getInvestorRightsUrl();
            fundRiskUrl = fundInfo.getRiskAlterPrivacyPolUrl();
            MutilPayChangeSPUtil.getInstance(this).putString(bankId, "payChange_fund_annualized_yield_sp", annualYield);
        }
        // The balance shown is balance plus lockAmount, each converted with centsToYuan.
        refreshBalanceDisplay(
                PaychangeMoneyUtil.getInstance().add(PaychangeMoneyUtil.getInstance().centsToYuan(this.balance),
                        PaychangeMoneyUtil.getInstance().centsToYuan(lockAmount)));
        // An empty yield is shown as "0.0000".
        if (TextUtils.isEmpty(annualYield)) {
            rateReturnTv.setText("0.0000");
        } else {
            rateReturnTv.setText(PaychangeNumberUtil.formatMinorUnits(annualYield, true));
        }
        // The fund name row is hidden when there is no name.
        if (TextUtils.isEmpty(fundName)) {
            fundNameLinear.setVisibility(View.GONE);
        } else {
            fundNameLinear.setVisibility(View.VISIBLE);
        }
        fundNameTextView.setText(fundName);
        if (!TextUtils.isEmpty(balance)) {
            refreshTransferButton();
        }
        updateOfflineAndNotice(response);
        // After a web assessment, a level that is now "1" opens the subscribe screen once.
        if (isAssess && SUPPORT_FUND_TRUE.equals(fundPositionStr)) {
            isAssess = false;
            jumpSubscribe();
        }
        // This runs last, so the dialog text uses the updated fundName.
        showOfflineDialog(response);
    }

    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/
    /*                             Dialog服务                                        */
    /********************************************************************************/
    /********************************************************************************/
    /********************************************************************************/

    public final void updateOfflineAndNotice(QueryFinanceAccountResponse response) {
        // Saves per bankId the offline flag, the offline announcement, the transaction period flag
        // and its announcement. It then shows the finance notice for bankId if that notice has
        // content, and hides the view if not.
        String offline = response.getIsOffline();
        MutilPayChangeSPUtil.getInstance(this).putString(bankId, "paychange_fund_isoffline", offline);
        MutilPayChangeSPUtil.getInstance(this).putString(bankId, "paychange_fund_offlineannounce", response.getOfflineAnnounce());
        String transperiod = response.getIsTransPeriod();
        MutilPayChangeSPUtil.getInstance(this).putString(bankId, "paychange_fund_istransperiod", transperiod);
        String annoce = response.getTransPeriodAnno();
        MutilPayChangeSPUtil.getInstance(this).putString(bankId, "paychange_fund_transperiodanno", annoce);
        NoticeBean noticeBean = NoticeServiceUtil.getNoticeBean(this, "finance_notice", bankId);
        if (TextUtils.isEmpty(noticeBean.getContent())) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setData(noticeBean);
            // startIfNeeded starts the auto scroll timer that onDestroy cancels.
            noticeView.startIfNeeded();
        }
    }

    public final void showOfflineDialog(QueryFinanceAccountResponse response) {

        // The warning appears only when the offline flag equals "true", ignoring case, and the
        // balance parses to more than zero. For example, "TRUE" with "500" shows it, while "true"
        // with "0" does not.
        try {
            String offline = response.getIsOffline();
            // A balance that is not an integer string throws NumberFormatException, which is
            // caught below, so no dialog appears.
            if ("true".equalsIgnoreCase(offline)
                    && Integer.parseInt(balance) > 0 && mContext != null) {
                HwDialogInterface dialog = WidgetBuilder.createDialog(this);
                dialog.setMessage(mContext.getString(R.string.paychange_exchange_fund_offline, fundName));
                // A touch outside does not dismiss it; the user must pick transfer out or the
                // dismiss button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setNegativeButton(mContext.getString(R.string.paychange_exchange_transfer_out),
                        (dialogInterface, which) -> {
                            transferOut();
                            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                        });
                dialog.setPositiveButton(mContext.getString(R.string.hwpay_dialog_no),
                        (dialogInterface, which) -> {
                            dialog.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                        });
                dialog.show();
            }
        } catch (NumberFormatException e) {
            LogPayChange.error(LOG_TAG, "Hit NumberFormatException while refreshAccountData", false);
        }
    }

    public final void showOpenAccountDialog() {
        // The text is the bank-specific open tip, and the positive button starts jumpOpenAccount.
        String tips = BankAccountUtil.getInstance().getOpenTips(bankId);
        showDialogTip(DIALOG_OPEN_ACCOUNT_TIPS, getResources().getString(R.string.paychange_home_open_title_tips),
                tips, getResources().getString(R.string.paychange_immediately_opened),
                getResources().getString(R.string.paychange_home_not_opened), false, true);
    }

    private void setContentVisibility(int linearVisibility, int textVisibility, int failVisibility) {
        // Shows either the content areas or the network failure layout and sets a status bar color
        // to match; views that were not found are skipped.
        if (containerTop != null) {
            containerTop.setVisibility(linearVisibility);
        }

        if (fundNavLinear != null) {
            fundNavLinear.setVisibility(textVisibility);
        }

        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(failVisibility);
        }
        if (failVisibility == View.VISIBLE) {
            if (BaseActionBarUtil.isDarkTheme(this)) {
                setStatusBarColor(R.color.black_color);
            } else {
                setStatusBarColor(R.color.emui_color_subbg);
            }

        } else {
            if (BaseActionBarUtil.isDarkTheme(this)) {
                setStatusBarColor(R.color.paychange_finance_start);
            } else {
                setStatusBarColor(R.color.paychange_exchange_bg_emui11);
            }
        }
    }

    public final void showSecureKeyboard(String content) {
        // A toast is shown only for non-empty text.
        if (!TextUtils.isEmpty(content)) {
            SecureKeyboardUtil.showToast(this, content);
        }
    }

    public final void refreshCompanyTip() {
        // Called on the UI thread after main data arrives.
        companyNameTv.setText(getString(R.string.paychange_exchange_company_tip,
                PayChangeCommonUtil.returnBankName(this, bankId)));
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        LogPayChange.info(LOG_TAG, "onAlertDialogPositiveClick.", false);
        // The base class handles the click before the dialog ID is matched.
        super.onAlertDialogPositiveClick(dialogId);
        switch (dialogId) {
            case BESTPAY_DIALOG_OFFLINE:
                LogPayChange.info(LOG_TAG, "onAlertDialogPositiveClick,goto risk.", false);
                jumpRiskAssessment();
                break;
            case DIALOG_OPEN_ACCOUNT_TIPS:
                jumpOpenAccount();
                break;
            case BESTPAY_DIALOG_OFFLINE_ID:
                LogPayChange.info(LOG_TAG, "onAlertDialogPositiveClick,goto eid upload.", false);
                jumpEidUpload();
                break;
            case DIALOG_NTFY_PWD:
                LogPayChange.info(LOG_TAG, "onAlertDialogPositiveClick,not payment password set.", false);
                // The dialog is hidden before the password setup screen opens.
                hideDialogFragment();
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(mContext, GuideSetPayPasswordActivity.class);
                SafeStartActivityUtil.startContextActivity(mContext, intent);
                break;
            case DIALOG_ID_OPEN_FINANCE_TIPS:
                LogPayChange.info(LOG_TAG, "onAlertDialogPositiveClick,close pachange exchange,tip data clear.", false);
                // The prompt's outcome arrives in onPayPassVerifySuccess or onPayPassVerifyFail.
                showPayPassPrompt();
                break;
            case DIALOG_CLOSE_BALANCE_TIPS:
                LogPayChange.info(LOG_TAG,
                        "onAlertDialogPositiveClick,close pachange exchange,tip fundBalance or lockAmount is not 0.", false);
                break;
            default:
                LogPayChange.info(LOG_TAG, "onAlertDialogPositiveClick,default", false);
                break;
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick.", false);
        // Negative clicks only log, after the base class has handled them.
        super.onAlertDialogNegativeClick(dialogId);
        switch (dialogId) {
            case DIALOG_NTFY_PWD:
                LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick,noe set password.", false);
                break;
            case DIALOG_OPEN_ACCOUNT_TIPS:
                LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick,DIALOG_OPEN_ACCOUNT_TIPS.", false);
                break;
            case DIALOG_ID_OPEN_FINANCE_TIPS:
                LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick,close paychange exchange ,tip data clear.", false);
                break;
            case DIALOG_CLOSE_BALANCE_TIPS:
                LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick,close paychange exchange ,tip fundBalance or lockAmount is not 0.", false);
                break;
            default:
                LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick,default.", false);
                break;
        }
    }

    public final void reportSceneInfo(PayChangeSceneInfo info, String resultCode,
                                 String resultDesc, String failReason) {
        // The fourth argument is always empty here. Callers in this class pass "0" for success and
        // "-1" for failure.
        PayChangeBiReportUtil.updateSceneInfo(info, resultCode, resultDesc, "", failReason);
    }

    /**
     * 页面返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogPayChange.info(LOG_TAG, "onActivityResult, requestCode:" + requestCode + ",resultCode: " + resultCode, false);
        // The native assessment counts only with result 201 and a data intent; a returned level of
        // "1" goes straight to subscription.
        if (REQ_401 == requestCode && 201 == resultCode && intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            fundPositionStr = safeIntent.getStringExtra("risk_level_key");
            if (SUPPORT_FUND_TRUE.equals(fundPositionStr)) {
                jumpSubscribe();
            }
        } else  if (RISK_ASSESSMENT_REQ == requestCode ) {
                // Any result from the web assessment queries the account again; isAssess lets
                // handleAccountResponse open subscription if the level is now "1".
                isAssess = true;
                //风险测评页面关闭后重新查询基金账户
                showProgress(getString(R.string.paychange_loadding));
                presenter.queryFundAccount(PhoneDeviceUtil.getUdid(mContext));
        }else if (REQUEST_CODE_EID_UPLOAD_OFFER == requestCode &&
                RESULT_CODE_NO_EID_UPLOAD == resultCode) {
            // The account is treated as the default type, so the repeated check no longer shows
            // the upgrade dialog.
            fundAccountType = ACCOUNT_TYPE_MERGE;
            checkRiskAndSubscribe();
        } else if (requestCode == REQUEST_CODE_OPEN_ACCOUNT && isValidResultCode(resultCode)) {
                // The open account result is passed back to this screen's caller, and the page
                // reloads as an opened account.
                setResult(resultCode);
                isAccountOpened = true;
                initData();
        } else if (REQ_SUBSCRIBE_ACTIVITY == requestCode ||
                REQ_8003 == requestCode) {
            // Results from subscription and from transfer out both reload the page.
            initData();
        } else if (REQUEST_AUTH == requestCode) {
            if (RESULT_VERIFY_PASS == resultCode) {
                initData();
            } else if (RESULT_CANCEL_VERIFY == resultCode) {
                LogPayChange.info(LOG_TAG, "Cancel Pass Vaildate", false);
                // The main screen is named by class within this app's package, and the screens
                // above it are cleared.
                Intent goMainIntent = new SafeIntent(new Intent());
                goMainIntent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
                goMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivityPlain(this, goMainIntent);
            } else {
                LogPayChange.info(LOG_TAG, "unknown resultCode " + resultCode, false);
            }
        } else {
            LogPayChange.info(LOG_TAG, "do nothing", false);
        }
    }

    public final boolean isValidResultCode(int resultCode) {
        // Accepts result codes 1 through 7 only; for example, 4 passes, while 0 and 8 fail.
        return resultCode == 1 ||
                resultCode == 2 ||
                resultCode == 3 ||
                resultCode == 4 ||
                resultCode == 5 ||
                resultCode == 6 ||
                resultCode == 7;
    }

}
