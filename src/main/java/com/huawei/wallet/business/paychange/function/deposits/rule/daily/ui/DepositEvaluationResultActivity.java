/*
 * Shows the deposit evaluation result: the reached and current interest rates, two balances, and
 * buttons whose visibility depends on the signed and reached flags. Product data and a stored
 * encrypted balance arrive through the launching intent's extras. The "sign again" button and the
 * unsign menu item both set operationType before a confirmation dialog opens. Password
 * verification then calls onPayPassVerifySuccess, which sends a sign or unsign request according
 * to that field. The presenters report back through the show* callbacks, which open a success page
 * and close this one, or open a shared failure page.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.model.ProductSign;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositUnSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget.InterestRateView;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositSignViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositUnSignViewInterface;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

/**
 * Serves as the view for both the sign and unsign presenters and as the click listener for both
 * action buttons.
 */
public class DepositEvaluationResultActivity extends CoinMultiCommonBaseActivity implements DepositSignViewInterface, View.OnClickListener, DepositUnSignViewInterface {
    /**
     * Request code of the "sign again" confirmation dialog; a positive click with this code opens
     * the payment password prompt.
     */
    public static final int CLOSE_DIALOG_REQUEST = 10000;
    /**
     * Used as the request code when the recharge page is started for a result.
     */
    public static final int MSG_DOWNLOAD_FAIL = 256;
    /**
     * These constants equal the literals 0 and 1 that operationType is compared against.
     */
    public static final int OPERATION_SIGN = 0;
    public static final int OPERATION_UNSIGN = 1;
    public static final String LOG_TAG = "DepositEvaluationResultActivity";
    /**
     * productId goes into the sign request, and productName fills the sign and unsign confirmation
     * dialogs.
     */
    public String productId = "";
    public String productName = "";
    public TextView evaluationTitleView;
    public InterestRateView interestRateView;
    public TextView currentBalanceView;
    public TextView totalBalanceView;
    public Button transferFundsButton;
    public Button signAgainButton;
    public DepositSignPresenter depositSignPresenter;
    public DepositUnSignPresenter depositUnSignPresenter;

    /**
     * Both flags are read by refreshViews and count as set only when they equal the exact
     * lowercase string "true".
     */
    public String renewState = "";
    public String signedState = "";
    /**
     * Holds the balance decrypted in initData, which is encrypted again before it is passed to the
     * recharge page.
     */
    public String encryptedBalance = "";
    /**
     * Both balances are passed to centsToYuan for display, with an empty string as their starting
     * value.
     */
    public String currentBalance = "";
    public String totalBalance = "";
    public String reachedInterestRate = "";
    public String currentRate = "";

    public static final String PAYCHANGE_BALANCE_KEY = "paychange_balance";
    /**
     * The operation type: 0 sign, 1 unsign
     */
    public int operationType;

    /**
     * Only logs the error code, then leaves failure handling to the base class.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse result) {
        LogPayChange.logWarn(LOG_TAG,
                LOG_TAG + " onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, result);
    }

    /**
     * Runs once the payment password is verified and uses operationType, set before the dialog
     * opened, to choose between a sign and an unsign request.
     */
    @Override
    public void onPayPassVerifySuccess(String payPasswd, int authenticationType) {
        LogPayChange.logWarn(LOG_TAG, LOG_TAG + " passWd verify success.", false);
        super.onPayPassVerifySuccess(payPasswd, authenticationType);
        String mUdid = PhoneDeviceUtil.getUdid(this);
        // The sign presenter is created here on first use, while the unsign presenter is already
        // created in initData.
        if (operationType == 0) {
            if (depositSignPresenter == null) {
                depositSignPresenter = new DepositSignPresenter(this, this);
            }
            // Asks for a "SWITCH" sign of the current product; if the device id is empty, no
            // request is sent.
            ProductSign product = new ProductSign();
            product.setSignType("SWITCH");
            product.setProductId(productId);
            if (!TextUtils.isEmpty(mUdid)) {
                depositSignPresenter.signDeposit(mUdid, product, payPasswd, authenticationType);
            }
        } else if (1 == operationType) {
            // A new AES key and IV are made on every unsign attempt, and the password is encrypted
            // with them.
            String authTypeName = PayChangeCommonUtil.getInstance().getAuthTypeName(authenticationType);
            String agree = AES.generateKey();
            String iv = AES.generateIv();
            // The key is wrapped by encryptWithKey and sent next to the ciphertext, so both must
            // come from the same key and IV pair.
            String keyKey = PayChangeCommonUtil.getInstance().encryptWithKey(agree, iv);
            payPasswd = PayChangeCommonUtil.getInstance().encryptAes(payPasswd, agree, iv);

            depositUnSignPresenter.unSignDeposit(mUdid, "0", keyKey, authTypeName, payPasswd);
        } else {
            // Reached only when operationType is neither 0 nor 1; nothing is sent in that case.
            LogPayChange.logWarn(LOG_TAG, LOG_TAG + " passWd verify success" +
                    ".| other branch.", false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The base class handles the click first, then the request code selects the follow-up action.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        LogPayChange.logWarn(LOG_TAG, "onAlertDialogPositiveClick.", false);
        super.onAlertDialogPositiveClick(requestCode);
        switch (requestCode) {
            case CLOSE_DIALOG_REQUEST:
                LogPayChange.logWarn(LOG_TAG,
                        "onAlertDialogPositiveClick,close pachange exchange.", false);
                // Continues the "sign again" flow; operationType is already 0 here.
                showPayPassPrompt();
                break;
            // In this branch the dialog is closed and the guide for setting a payment password is
            // opened.
            case 101122:
                LogPayChange.logWarn(LOG_TAG,
                        "onAlertDialogPositiveClick,not payment password set.", false);
                hideDialogFragment();
                Intent setSecurityIntent = new SafeIntent(new Intent());
                setSecurityIntent.setClass(mContext, GuideSetPayPasswordActivity.class);
                SafeStartActivityUtil.startContextActivity(mContext, setSecurityIntent);
                break;
            default:
                LogPayChange.logWarn(LOG_TAG, "onAlertDialogPositiveClick,default",
                        false);
                break;
        }
    }

    /**
     * Only logs; a negative click on either dialog ends that flow without starting any request.
     */
    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        LogPayChange.logWarn(LOG_TAG, "onAlertDialogNegativeClick.", false);
        super.onAlertDialogNegativeClick(requestCode);
        switch (requestCode) {
            case CLOSE_DIALOG_REQUEST:
                LogPayChange.logWarn(LOG_TAG,
                        "onAlertDialogNegativeClick,close paychange exchange cancel.",
                        false);
                break;
            case 101122:
                LogPayChange.logWarn(LOG_TAG,
                        "onAlertDialogNegativeClick,noe set password.", false);
                break;
            default:
                LogPayChange.logWarn(LOG_TAG, "onAlertDialogNegativeClick,default.",
                        false);
                break;
        }
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Unsign succeeded: opens the product page with the same bankId and finishes this page so Back
     * does not return to it.
     */
    @Override
    public void showUnSignDetail(DepositUnSignResponse response) {
        LogPayChange.logWarn(LOG_TAG, "onClick coinDepositUnSignSuccess",
                false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, DepositProductActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startContextActivity(mContext, intent);
        finish();
    }

    /**
     * Unsign failed: builds a failure page from the response's error code and messages, using the
     * given default strings when the response has none.
     */
    @Override
    public void showUnSignResult(DepositUnSignResponse response) {
        LogPayChange.logWarn(LOG_TAG, "onClick coinDepositUnSignFail",
                false);
        String errorCode = response.getErrorCode();
        String errorMsgTitle = getString(R.string.paychange_deposit_unsign_fail);
        String errorMsgTip = getString(R.string.paychange_deposit_unsign_fail);
        String msg = response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String causeCode = response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error));

        // Title and tip come from the same string resource, so their order in the constructor does
        // not change what is shown.
        MultiResultInfo resultInfo =
                new MultiResultInfo(false, errorMsgTip, errorMsgTitle, msg, errorCode,
                        causeCode, "", getBankId6());

        PayChangeCommonUtil.startMultiResultPage(this, resultInfo);
    }

    /**
     * Sign succeeded: opens the sign success page for the same bankId and closes this page.
     */
    @Override
    public void showSignDetail(DepositSignResponse response) {
        LogPayChange.logWarn(LOG_TAG, "onClick depositSignSuccess", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, DepositSignSuccessActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startContextActivity(mContext, intent);

        finish();
    }

    /**
     * Sign failed: same failure page as the unsign path, but with the sign-failure text.
     */
    @Override
    public void showSignResult(DepositSignResponse response) {
        LogPayChange.logWarn(LOG_TAG, "onClick depositSignFail", false);
        String errorCode = response.getErrorCode();
        String errorMsgTitle = getString(R.string.paychange_deposit_sign_fail);
        String errorMsgTip = getString(R.string.paychange_deposit_sign_fail);
        String msg = response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String causeCode = response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error));

        MultiResultInfo resultInfo =
                new MultiResultInfo(false, errorMsgTitle, errorMsgTip, msg, errorCode,
                        causeCode, "", getBankId6());

        PayChangeCommonUtil.startMultiResultPage(this, resultInfo);
    }

    /**
     * Only logs; the message passed in is not shown to the user.
     */
    @Override
    public void showSignError(String msg) {
        LogPayChange.logWarn(LOG_TAG, "queryAwardMinLimitSuccess", false);
    }

    @Override
    public void showRecordList(List<DepositRecordData> record) {
        // Records are not shown on this page.
    }

    /**
     * initView must run before initData, because initData calls refreshViews, which writes to the
     * views looked up in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logInfo(LOG_TAG, " DepositMainActivity execute onCreate method", false);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.applySecureWindow(this);
        setContentView(R.layout.activity_deposit_evaluation_result);
        showHead(R.string.paychange_deposit_evaluation_result);
        this.initView();
        this.initData();
        this.bindClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        LogPayChange.logWarn(LOG_TAG, "onDestroy",
                false);
        super.onDestroy();
    }

    /**
     * The return arrow is clicked on the head
     */
    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();

    }

    /**
     * Any started page that returns result code 1000 closes this page; the request code is not
     * checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            LogPayChange.logWarn(LOG_TAG, " onActivityResult recharge success, finish ", false);
            finish();
        }
    }

    /**
     * Both buttons send their clicks to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        transferFundsButton.setOnClickListener(this);
        signAgainButton.setOnClickListener(this);
    }


    private void initView() {
        evaluationTitleView = findViewById(R.id.ader_tv_evaluation_title);
        interestRateView = findViewById(R.id.ader_irv_evaluation_rate);
        currentBalanceView = findViewById(R.id.ader_tv_evaluation_current_balance);
        totalBalanceView = findViewById(R.id.ader_tv_evaluation_total_balance);
        transferFundsButton = findViewById(R.id.btn_deposit_transfer_funds);
        signAgainButton = findViewById(R.id.btn_deposit_sign_again);
    }

    /**
     * If there are no extras, the fields keep their empty-string defaults and the views are still
     * refreshed with them.
     */
    private void initData() {
        depositUnSignPresenter = new DepositUnSignPresenter(this, this);
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            productName = bundle.getString("productName", "");
            productId = bundle.getString("productId", "");
            // 从上一个页面拿到  存的安全域  然后取出里面的string  然后解密就是余额了
            encryptedBalance = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString(PAYCHANGE_BALANCE_KEY, ""));
            // Rates are kept as the strings received and go into the rate view and the title as
            // they are.
            reachedInterestRate = bundle.getString("reachedInterestRate", "");
            currentRate = bundle.getString("currentRate", "");
        }
        refreshViews();
    }

    /**
     * Reads every displayed value from the fields, so calling it again after a field changes
     * updates the page.
     */
    public final void refreshViews() {
        updateButtonsVisibility(signedState, renewState);

        // Binding is queued with post, so it runs from the view's message queue and not inside
        // this call.
        interestRateView.post(new Runnable() {
            @Override
            public void run() {
                interestRateView.bindData(reachedInterestRate, currentRate);
            }
        });

        // The placeholder is replaced as plain text, not formatted; with an empty rate it simply
        // disappears from the title.
        String title = getResources().getString(R.string.paychange_deposit_evaluation_result_tips_title).replace("%1$s", reachedInterestRate);
        evaluationTitleView.setText(title);
        currentBalanceView.setText(PaychangeMoneyUtil.getInstance().centsToYuan(currentBalance));
        totalBalanceView.setText(PaychangeMoneyUtil.getInstance().centsToYuan(totalBalance));
    }

    /**
     * The four branches cover every combination, so exactly one applies. Example: signed "true"
     * and reached "false" shows both buttons, while two flags that are not "true" hide both. The
     * second argument is the one tested as "reached"; refreshViews passes renewState there.
     */
    public final void updateButtonsVisibility(String signedState, String reachedState) {
        // 未启用，达标
        if (!"true".equals(signedState) && "true".equals(reachedState)) {
            transferFundsButton.setVisibility(View.GONE);
            signAgainButton.setVisibility(View.VISIBLE);
            // 已启用，达标
        } else if ("true".equals(signedState) && "true".equals(reachedState)) {
            transferFundsButton.setVisibility(View.GONE);
            signAgainButton.setVisibility(View.VISIBLE);
            // 未启用，未达标
        } else if (!"true".equals(signedState) && !"true".equals(reachedState)) {
            transferFundsButton.setVisibility(View.GONE);
            signAgainButton.setVisibility(View.GONE);
            // 已启用，未达标
        } else if ("true".equals(signedState) && !"true".equals(reachedState)) {
            transferFundsButton.setVisibility(View.VISIBLE);
            signAgainButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The unSign button is clicked on the head
     *
     * @return boolean
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The unsign item sets operationType to 1 before the dialog opens, so a later password
        // success takes the unsign path.
        if (item.getItemId() == R.id.coindeposit_unsign) {
            LogPayChange.logWarn(LOG_TAG, "onClick coindeposit_unsign",
                    false);
            operationType = 1;
            showUnsignDialog(this, this.productName, bankId);
        } else if (item.getItemId() == android.R.id.home) {
            onHomeRetrunArrowClick();
        }
        // Each selected item is reported to the analytics instrumentation, and the method always
        // returns true.
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    /**
     * Other buttons are clicked
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        Intent intent;
        int viewId = view.getId();
        // Opens the recharge page with account type "2", the balance encrypted again under the
        // same extra key initData read it from, and the current bankId.
        if (viewId == R.id.btn_deposit_transfer_funds) {
            LogPayChange.logWarn(LOG_TAG, "onClick btn_deposit_transfer_funds",
                    false);
            intent = new SafeIntent(new Intent());
            intent.putExtra("account_type", "2");
            intent.putExtra(PAYCHANGE_BALANCE_KEY, CommonAegisAESManager.getInstance().encryptAegisPersistentString(encryptedBalance));
            intent.putExtra("bankId", bankId);
            intent.setClass(this, RechargeActivity.class);
            // Started for a result so that onActivityResult can close this page when the recharge
            // page returns result code 1000.
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, MSG_DOWNLOAD_FAIL);
        } else if (viewId == R.id.btn_deposit_sign_again) {
            LogPayChange.logWarn(LOG_TAG, "onClick btn_deposit_sign_again",
                    false);
            // Sets sign mode before showing the confirmation dialog, whose CLOSE_DIALOG_REQUEST
            // code leads on to the password prompt.
            operationType = 0;
            showDialogTip(CLOSE_DIALOG_REQUEST, getString(R.string.paychange_deposit_sign_again),
                    getString(R.string.paychange_deposit_sign_again_context,
                            productName), getString(R.string.paychange_deposit_sign_again_sure),
                    getString(R.string.hwpay_cancel), false);
        }

        // Every click, including ids not matched above, is reported to the analytics
        // instrumentation.
        ViewClickInstrumentation.clickOnView(view);
    }

}
