/*
 * Shows the reasons an account cannot be cancelled and keeps the balances needed to open the
 * withdraw or finance-unsubscribe screens. On every resume, initData reads the reason codes and
 * bankId from the launch extras, sorts the codes, brings "1002" to the front and puts them in a
 * new CancelReasonAdapter. It also loads the cached change balance and account name for that
 * bankId. When IsSupportUtil reports fund support, a fund-account query is started whose
 * onAccountSuccess callback stores the fund balance and limits. openWithdraw and openFinanceUnsubs
 * pack these values into intents, encrypting balance and name fields except the finance change
 * balance.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.cancellation.activity.adapter.CancelReasonAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.finance.presenter.PaychangeExchangePresenter;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;
import com.huawei.wallet.business.paychange.function.finance.ui.FinanceUnsubsActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeViewInterface;
import com.huawei.wallet.business.paychange.function.trade.ui.WithdrawActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Collections;
import java.util.List;

/**
 * Acts as the view for both presenters, so their callbacks land here and update the shared balance
 * fields.
 */
public class PayChangeNotAllowedCancellationReasonActivity extends CoinMultiCommonBaseActivity
    implements QueryPaychangeAccountViewInterface, PaychangeExchangeViewInterface {

    public static final String CANCEL_REASON_KEY = "cancel_reason";
    public static final String LOG_TAG = "PayChangeNotAllowedCancellationReasonActivity";

    /**
     * Result code that, paired with request code 4 in onActivityResult, closes this screen as
     * well.
     */
    public static final int RESULT_CODE_CLOSE = 301;

    /**
     * Bound in initView during onCreate, which must run before initData sets its adapter on
     * resume.
     */
    public ListView reasonListView;

    public String bankId;

    public String eidName;

    /**
     * Change balance in yuan, converted from the cached cent value and converted back to cents
     * when forwarding.
     */
    public String paychangeBalance;

    /**
     * Fund balance string from onAccountSuccess, forced to "0" when empty.
     */
    public String balance;

    /**
     * Stays null until onAccountSuccess runs, so openFinanceUnsubs may forward null limits.
     */
    public Integer dailyLimit;

    public Integer todayLimitLeft;

    public QueryPayChangeAccountPresenter accountPresenter;

    public PaychangeExchangePresenter exchangePresenter;

    /**
     * 数据初始化
     */
    private void initData() {
        // Presenters are created once; later resumes reuse them because of these null checks.
        if (accountPresenter == null) {
            accountPresenter = new QueryPayChangeAccountPresenter(this);
        }
        if (exchangePresenter == null) {
            exchangePresenter = new PaychangeExchangePresenter(this);
        }

        Intent intent = new SafeIntent(getIntent());

        Bundle bundle = intent.getExtras();
        // With no extras, bankId, balances and the list adapter are left as they were.
        if (bundle == null) {
            LogPayChange.logWarn(LOG_TAG, "getIntentData bundle is null.", false);
            return;
        }
        List<String> reason = bundle.getStringArrayList("reason");
        bankId = bundle.getString("bankId");
        paychangeBalance = PaychangeMoneyUtil.getInstance().centsToYuan(
            MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId));
        eidName = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);

        // An empty or missing reason list leaves the list view without a new adapter.
        if (!ListUtils.isEmpty(reason)) {
            // Sorts the bundle's list in place by string order before the 1002 move, e.g.
            // ["1005","1002","1001"] becomes ["1001","1002","1005"].
            Collections.sort(reason);
            CancelReasonAdapter adapter = new CancelReasonAdapter(moveCode1002ToFront(reason), bankId, this, this);
            reasonListView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account_not_allowed_layout);
        setTitle(R.string.paychange_cancel_account_not_allowed_activity_title);
        initView();
    }

    /**
     * 页面的控件初始化
     */
    private void initView() {
        reasonListView = findViewById(R.id.cancel_not_allowed_reason);

        final HwButton returnBtn = findViewById(R.id.cancel_reason_return);
        RelativeLayout recTitleLayout = findViewById(R.id.cancel_tile_layout);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            recTitleLayout.setBackgroundResource(R.drawable.cancel_check_dark_bkg);
        }
        // 关闭当前页面。
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }


    /**
     * Callbacks up to showNotice that do not store data only write a warning log.
     */
    @Override
    public void onMainDataSuccess(QueryMainDataResponse queryMainDataResponse) {
        LogPayChange.logWarn(LOG_TAG, "onMainDataSuccess", false);

    }

    @Override
    public void onRiskQuestionSuccess(QueryRiskQuestionResponse queryRiskQuestionResponse) {
        LogPayChange.logWarn(LOG_TAG, "onRiskDataSuccess", false);

    }

    @Override
    public void onRiskQuestionRetry(QueryRiskQuestionResponse queryRiskQuestionResponse) {
        LogPayChange.logWarn(LOG_TAG, "onRiskDataFail", false);

    }

    /**
     * Gives the presenters the bankId read from the launch extras, or null before initData has
     * read it.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }

    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse response) {
        LogPayChange.logWarn(LOG_TAG, "queryPaychangeAccountSuccess", false);
        // Refreshes both this screen's yuan value and the shared cent cache for the response's
        // bankId.
        paychangeBalance = PaychangeMoneyUtil.getInstance().centsToYuan(response.getAccountBalance());
        MultiPayChangeAccountManage.getInstance().setAccountBalance(response.getBankId(), response.getAccountBalance());

    }

    @Override
    public void onQueryAccountFailed(int resultCode, String resultDesc, ErrorInfo errorInfo) {
        LogPayChange.logWarn(LOG_TAG, "queryPaychangeAccountFail", false);

    }

    @Override
    public void onAccountSuccess(QueryFinanceAccountResponse response) {
        LogPayChange.logWarn(LOG_TAG, "queryPaychangeAccountFail", false);
        balance = response.getBalance();
        if (StringUtil.isEmpty(balance, true)) {
            balance = "0";
        }
        // Limits are kept only to be forwarded by openFinanceUnsubs.
        todayLimitLeft = response.getTodayLimitLeft();
        dailyLimit = response.getDailyLimit();

    }

    @Override
    public void onExchangeStart() {
        LogPayChange.logWarn(LOG_TAG, "closeFinanceSuccess", false);

    }

    @Override
    public void showExchangeError(String resultCode) {
        LogPayChange.logWarn(LOG_TAG, "queryPaychangeBalanceFail,errorCode:" + resultCode, false);
    }

    @Override
    public void showConfirmDialog(String message, String resultCode) {
        LogPayChange.logWarn(LOG_TAG, "closeFinanceFail", false);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onFundSelected(MFundInfo mFundInfo) {
        LogPayChange.logWarn(LOG_TAG, "queryAllFundSuccess", false);

    }

    @Override
    public void showToast(String toast) {
        LogPayChange.logWarn(LOG_TAG, "queryFundAccountFail", false);

    }

    @Override
    public void showNotice(String resultDesc) {
        LogPayChange.logWarn(LOG_TAG, "queryPaychangeBalanceSuccess", false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(LOG_TAG, "onActivityResult requestCode:" + requestCode + "|resultCode" + resultCode, false);
        // Only this request and result pair closes the screen; any other result is just logged.
        if (4 == requestCode && RESULT_CODE_CLOSE == resultCode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading extras here rebuilds the adapter and balances after returning from a child
        // screen.
        initData();
        String deviceId = PhoneDeviceUtil.getUdid(this);
        // The fund query runs only when fund support is reported for the bankId; its answer
        // arrives in onAccountSuccess.
        if (IsSupportUtil.isFundSupported(bankId)) {
            exchangePresenter.queryFundAccount(deviceId);

        }
    }

    /**
     * Public and not called within this class; it starts WithdrawActivity with the account type,
     * bankId and a flag marking the launch from this reason screen.
     */
    public void openWithdraw() {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, WithdrawActivity.class);
        intent.putExtra("account_type", MultiPayChangeAccountManage.getInstance().getAccountType(bankId));
        // The yuan field is turned back into a cents string, then encrypted, e.g. "12.34" yuan
        // becomes cents 1234 before encryption.
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(
            PaychangeMoneyUtil.getInstance().yuanToCentsString(paychangeBalance)));
        intent.putExtra("bankId", bankId);
        // Takes the name freshly from the account manager rather than the eidName field.
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(
            MultiPayChangeAccountManage.getInstance().getAccountName(bankId)));
        intent.putExtra(CANCEL_REASON_KEY, true);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * Public and not called within this class; it forwards fund limits, balances and the account
     * name to FinanceUnsubsActivity.
     */
    public void openFinanceUnsubs() {
        Intent financeUnsubsIntent = new SafeIntent(new Intent());

        financeUnsubsIntent.putExtra("dailyLimit", dailyLimit);
        financeUnsubsIntent.putExtra("todayLimitLeft", todayLimitLeft);
        financeUnsubsIntent.putExtra("balance", CommonAegisAESManager.getInstance()
            .encryptAegisPersistentString(balance));
        // Sent as the decimal string of the integer cent value, so "12.34" yuan becomes "1234".
        financeUnsubsIntent.putExtra("paychange_balance", String.valueOf(
            PaychangeMoneyUtil.getInstance().yuanToCentsInt(paychangeBalance)));
        financeUnsubsIntent.putExtra("bankId", bankId);
        financeUnsubsIntent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(
            eidName));
        // Uses the inherited mContext, unlike openWithdraw which uses this activity directly.
        financeUnsubsIntent.setClass(mContext, FinanceUnsubsActivity.class);

        SafeStartActivityUtil.startContextActivity(mContext, financeUnsubsIntent);
    }

    /**
     * Swaps every "1002" found with index 0, changing the list in place and returning the same
     * object.
     */
    public final List<String> moveCode1002ToFront(List<String> reasonList) {
        // Skipped when the list is empty or already starts with "1002".
        if (!ListUtils.isEmpty(reasonList) && !"1002".equals(reasonList.get(0))) {
            for (int i = 0; i < reasonList.size(); i++) {
                if ("1002".equals(reasonList.get(i))) {
                    // A single swap, not a shift: sorted ["1000","1001","1002"] becomes
                    // ["1002","1001","1000"], so the displaced first entry takes 1002's old slot.
                    // A later duplicate "1002" swaps with the "1002" already at index 0, leaving
                    // the list unchanged.
                    String temp = reasonList.get(0);
                    reasonList.set(0, reasonList.get(i));
                    reasonList.set(i, temp);
                }
            }
        }
        return reasonList;
    }
}
