/*
 * Shows the screen that follows a successful or pending account opening, and sends the user on to
 * the next step. It reads its state from the launch intent or the saved bundle, lays out buttons,
 * tip text and benefit images to match, and then asks CreateSuccessPresenter to check the opening
 * result. Presenter callbacks come back through the view interfaces and are posted to the UI
 * thread before they touch views. Most user choices end the screen through finishWithResult, which
 * hands one of the RESULT_* codes to the launching screen. Fund openings may also count down,
 * query the bound cards and open card signing, or run the sign-policy and OTP flow.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.presenter.SignPolicyPresenter;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.util.JumpCountDown;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.SignPolicyViewInterface;
import com.huawei.wallet.business.paychange.function.account.card.callback.InnerSignBindCardCallBack;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.task.QueryBindCardListTask;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.Promotion;
import com.huawei.wallet.business.paychange.function.account.create.presenter.CreateSuccessPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.HomeMenuView;
import com.huawei.wallet.business.paychange.function.account.detail.util.CustomProductView;
import com.huawei.wallet.business.paychange.function.convergence.ui.fragment.PayChangeConvMainFragment;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * Acts as the view for two presenters and as the click listener for its own buttons and for the
 * home menu. The interface methods may be called from worker threads, so each one that updates the
 * UI hands off to a final helper through runOnUiThread.
 */
public class CreateSuccessActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener, CreateSuccessViewInterface, SignPolicyViewInterface, HomeMenuView.HomeMenuItemClickListener {
    /**
     * Ticks once per second over COUNTDOWN_MS, so the sign-jump tip counts down five steps before
     * onCountDownFinished runs.
     */
    public static final long COUNTDOWN_INTERVAL_MS = 1000L;
    public static final long COUNTDOWN_MS = 5000L;
    /**
     * Key spelled as it stands; initData and onSaveInstanceState use the same literal inline, so
     * all three must change together.
     */
    public static final String OPEN_ACCOUNT_TYPE_KEY = "CREATESUCCESSACTIVITY_OPPENACCOUNT_TYPE";
    /**
     * Codes returned through finishWithResult; the literals used elsewhere map 1 to DONE, 2 to
     * RECHARGE, 3 to BACK, 4 to WAITING, 5 to PAYMENT_CODE, 6 to UPGRADE and 7 to DEPOSIT.
     */
    public static final int RESULT_BACK = 3;
    public static final int RESULT_DEPOSIT = 7;
    public static final int RESULT_DONE = 1;
    public static final int RESULT_PAYMENT_CODE = 5;
    public static final int RESULT_RECHARGE = 2;
    public static final int RESULT_UPGRADE = 6;
    public static final int RESULT_WAITING = 4;
    public static final String RESULT_DESC_KEY = "resultDesc";
    /**
     * The same value 20002 is the dialog id of the increase-quota dialog, which the alert-dialog
     * click callbacks check.
     */
    public static final int REQUEST_CODE_INCREASE_QUOTA = 20002;
    /**
     * Request code for the card-detail screen; onActivityResult ends this screen only when that
     * screen returns result 1.
     */
    public static final int REQUEST_CODE_SIGN_BIND_CARD = 20003;
    /**
     * Request code for the promotion web view; onActivityResult finishes with RESULT_DONE whatever
     * result comes back.
     */
    public static final int REQUEST_CODE_OPERATION = 20001;
    public static final String PROMOTION_KEY = "promotion";
    public static final String TAG = "CreateSuccessActivity";
    /**
     * Keeps 2 only when neither extras nor a saved bundle exist; if extras exist without "type",
     * Bundle.getInt returns 0 instead.
     */
    public int accountType = 2;
    /**
     * Compared with "2" in initView; null, empty or any other value selects the third-account
     * layout.
     */
    public String openAccountType = "";
    public String bankId;
    public String resultDesc;
    public String cardNum;
    public CreateSuccessPresenter createSuccessPresenter;
    public Promotion promotion;
    public SignPolicyPresenter signPolicyPresenter;
    /**
     * Created only by startCountDown, so it stays null unless the fund branch of bindViews started
     * a countdown; onDestroy checks for that.
     */
    public JumpCountDown jumpCountDown;
    public HwButton finishButton;
    public HwTextView tipView;
    public HwButton rechargeButton;
    public HwButton knowButton;
    public LinearLayout secondLayout;
    public HwTextView rightTipView;
    public ImageView secondBenefitView;
    public LinearLayout thirdLayout;
    public ImageView thirdBenefitView;
    public HomeMenuView homeMenuView;
    public CustomProductView financeProductView;
    public CustomProductView depositProductView;
    public CustomProductView moreProductView;
    public HwTextView signJumpTipView;
    public boolean isComeFromFund;
    public HwAdvancedCardView resultCardLayout;
    public HwTextView resultCardNameView;
    public HwTextView resultCardNumView;

    // Accessor used by the bind-card query callback.
    public static String bankIdOf(CreateSuccessActivity createSuccessActivity) {
        return createSuccessActivity.bankId;
    }

    /**
     * Intent extras win outright: when the intent carries any extras, the saved bundle is not read
     * at all, even for keys the extras lack. Only when no extras exist does a restored bundle
     * supply the same seven keys that onSaveInstanceState writes.
     */
    private void initData(Bundle bundle) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.getExtras() != null) {
            this.bankId = safeIntent.getExtras().getString("bankId");
            this.accountType = safeIntent.getExtras().getInt("type");
            this.promotion = (Promotion) safeIntent.getExtras().getParcelable(PROMOTION_KEY);
            this.openAccountType = safeIntent.getExtras().getString("CREATESUCCESSACTIVITY_OPPENACCOUNT_TYPE");
            this.resultDesc = safeIntent.getExtras().getString(RESULT_DESC_KEY);
            this.cardNum = safeIntent.getExtras().getString("cardNum");
            this.isComeFromFund = safeIntent.getExtras().getBoolean("isComeFromFund");
        } else if (bundle != null) {
            this.bankId = bundle.getString("bankId");
            this.accountType = bundle.getInt("type");
            this.promotion = (Promotion) bundle.getParcelable(PROMOTION_KEY);
            this.openAccountType = bundle.getString("CREATESUCCESSACTIVITY_OPPENACCOUNT_TYPE");
            this.resultDesc = bundle.getString(RESULT_DESC_KEY);
            this.cardNum = bundle.getString("cardNum");
            this.isComeFromFund = bundle.getBoolean("isComeFromFund");
        }
        // Covers both null and empty, then falls back to the shared AccountDataSave value, which
        // may itself be null.
        if (TextUtils.isEmpty(this.bankId)) {
            LogPayChange.info(TAG, "initData not found bankId in bundle data ", false);
            this.bankId = AccountDataSave.getInstance().get("bankId");
        }
        LogPayChange.info(TAG, "initData bankId " + this.bankId, false);
    }

    private void initListener() {
        this.finishButton.setOnClickListener(this);
        this.rechargeButton.setOnClickListener(this);
        this.knowButton.setOnClickListener(this);
        this.financeProductView.setOnClickListener(this);
        this.depositProductView.setOnClickListener(this);
        this.homeMenuView.setClickListener(this);
    }

    /**
     * Needs initData to have run, because bindViews and the branches below read accountType,
     * resultDesc, openAccountType, bankId and isComeFromFund.
     */
    private void initView() {
        bindViews();
        if (CommonUtil.isTestVersion()) {
            this.homeMenuView.loadTabletMenu();
            this.rightTipView.setText(getResources().getString(R.string.paychange_open_account_success_title3_test_new));
        } else {
            this.homeMenuView.loadMenu();
            this.rightTipView.setText(getResources().getString(R.string.paychange_open_account_success_title1_new));
        }
        // Type 4 shows the waiting tip and only the know button, whose click returns RESULT_BACK;
        // every other type shows the finish button.
        if (this.accountType == 4) {
            this.tipView.setText(getResources().getString(R.string.paychange_open_account_success_waiting));
            TalkBackUtils.requestAccessibilityFocus(this.mContext, this.tipView);
            this.knowButton.setVisibility(View.VISIBLE);
            this.finishButton.setVisibility(View.GONE);
            this.rechargeButton.setVisibility(View.GONE);
        } else {
            // A caller-supplied resultDesc replaces all default tips; otherwise fund openings get
            // a tip that depends on whether bankId is exactly "CGB".
            if (TextUtils.isEmpty(this.resultDesc)) {
                if (this.isComeFromFund) {
                    if (TextUtils.equals(this.bankId, "CGB")) {
                        this.tipView.setText(getResources().getString(R.string.paychange_fund_success_tip_without_set_password));
                    } else {
                        this.tipView.setText(getResources().getString(R.string.paychange_fund_open_account_success_tip_go_sign));
                    }
                } else {
                    this.tipView.setText(getResources().getString(R.string.paychange_petal_bank_account_success_tip));
                }
            } else {
                this.tipView.setText(this.resultDesc);
            }
            // "2" shows the second-account layout and hides recharge; anything else shows the
            // third layout, which also hosts the home menu.
            if (TextUtils.equals("2", this.openAccountType)) {
                this.secondLayout.setVisibility(View.VISIBLE);
                TalkBackUtils.requestAccessibilityFocus(this.mContext, this.secondLayout);
                this.thirdLayout.setVisibility(View.GONE);
                this.rechargeButton.setVisibility(View.GONE);
            } else {
                this.secondLayout.setVisibility(View.GONE);
                this.thirdLayout.setVisibility(View.VISIBLE);
                TalkBackUtils.requestAccessibilityFocus(this.mContext, this.thirdLayout);
                this.rechargeButton.setVisibility(View.VISIBLE);
            }
            this.knowButton.setVisibility(View.GONE);
            this.finishButton.setVisibility(View.VISIBLE);
        }
        // Runs after every view is bound, because the callbacks it can lead to (showLoading,
        // showAccountInfo) write to those views.
        this.createSuccessPresenter.checkOpenAccountResult();
        // Listeners are attached last, because the fields they use are only assigned inside
        // bindViews.
        initListener();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @SuppressLint({"WrongViewCast"})
    public final void bindViews() {
        showHead(getResources().getString(R.string.paychange_petal_open_bank_account_title_new));
        this.finishButton = (HwButton) findViewById(R.id.open_account_success_btn);
        this.tipView = (HwTextView) findViewById(R.id.open_account_success_tip);
        this.signJumpTipView = (HwTextView) findViewById(R.id.open_account_success_sign_jump_tip);
        // Hidden by default; only startCountDown makes it visible.
        this.signJumpTipView.setVisibility(View.GONE);
        if (this.isComeFromFund) {
            if (TextUtils.equals(this.bankId, "CGB")) {
                this.finishButton.setText(getResources().getString(R.string.bank_card_credit_card_finish));
            } else {
                startCountDown();
                this.finishButton.setText(getResources().getString(R.string.paychange_management_bindcard_signed));
            }
        } else {
            this.finishButton.setText(getResources().getString(R.string.bank_card_credit_card_finish));
        }
        this.rechargeButton = (HwButton) findViewById(R.id.open_account_success_recharge_btn);
        this.knowButton = (HwButton) findViewById(R.id.open_account_success_know_btn);
        this.secondLayout = (LinearLayout) findViewById(R.id.open_account_success_second_layout);
        this.thirdLayout = (LinearLayout) findViewById(R.id.open_account_success_third_layout);
        this.financeProductView = (CustomProductView) findViewById(R.id.open_account_products_finance);
        this.financeProductView.setBankId(this.bankId);
        // Both product views start in their inactive state; updateProductViews later decides their
        // visibility.
        this.financeProductView.updateState(false, null, null);
        this.depositProductView = (CustomProductView) findViewById(R.id.open_account_products_deposit);
        this.depositProductView.setBankId(this.bankId);
        this.depositProductView.updateState(false, null, null);
        this.moreProductView = (CustomProductView) findViewById(R.id.open_account_products_more);
        this.rightTipView = (HwTextView) findViewById(R.id.open_account_right_tip);
        this.secondBenefitView = (ImageView) findViewById(R.id.open_second_account_benefit);
        this.thirdBenefitView = (ImageView) findViewById(R.id.open_third_account_benefit);
        // The menu is built inside thirdLayout, so it is seen only when initView shows the third
        // layout, and thirdLayout has to be found first.
        this.homeMenuView = new HomeMenuView(this, this.thirdLayout);
        this.resultCardLayout = (HwAdvancedCardView) findViewById(R.id.result_card_info_layout);
        this.resultCardNameView = (HwTextView) findViewById(R.id.result_card_info_name);
        this.resultCardNumView = (HwTextView) findViewById(R.id.result_card_info_num);
    }

    @Override
    public void onMenuItemClick(int position) {
        LogPayChange.info(TAG, "menuItemClick|position:" + position, false);
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    if (CommonUtil.isTestVersion()) {
                        finishWithResult(7);
                        return;
                    } else {
                        PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().get("bankId"), "0", "action_paychange_payment_code");
                        finishWithResult(5);
                        return;
                    }
                }
                return;
            }
            PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().get("bankId"), "0", "action_paychange_withdraw");
            finishWithResult(4);
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().get("bankId"), "0", "action_paychange_recharge");
        finishWithResult(2);
    }

    /**
     * The stored account mobile is encrypted, so it is decrypted before it goes into the extras;
     * status and account type come from the multi-account manager for the current bankId.
     */
    public final void openDepositProduct() {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().get("bankId"), "0", "action_paychange_deposit");
        LogPayChange.info(TAG, "enter  deposit", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, DepositProductActivity.class);
        safeIntent.putExtra("bankId", this.bankId);
        safeIntent.putExtra("upgradeBundleMobileNo", CommonAegisAESManager.getInstance().decrypt(MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId)));
        safeIntent.putExtra("account_reason", MultiPayChangeAccountManage.getInstance().queryAccountStatus(this.bankId));
        safeIntent.putExtra("payChangeBundleKeyAccountType", MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId));
        SafeStartActivityUtil.safeStartActivity(this, safeIntent);
    }

    /**
     * Runs the bind-card query on the thread pool, wrapped by InnerSignBindCardCallBack with a
     * fund-open source and a cardSign action. On success the first card's detail page opens with
     * REQUEST_CODE_SIGN_BIND_CARD, and onActivityResult finishes only on result 1.
     */
    public final void queryAndSignBindCard() {
        PayChangeCommonInfo payChangeCommonInfo = new PayChangeCommonInfo();
        payChangeCommonInfo.setSource("Fund_financial_open");
        payChangeCommonInfo.setAction("cardSign");
        payChangeCommonInfo.setBankId(this.bankId);
        QueryPayChangeCardRequest queryPayChangeCardRequest = new QueryPayChangeCardRequest();
        queryPayChangeCardRequest.setBankId(payChangeCommonInfo.getBankId());
        ThreadPoolFactory.execute(10010, TAG, "QueryBindCardListTask", new QueryBindCardListTask(queryPayChangeCardRequest, "bindCard", new InnerSignBindCardCallBack(payChangeCommonInfo, new PayChangeActionResp<BindCardInfo>() {
            @Override
            public void onListResult(int returnCode, ErrorInfo errorInfo, List<BindCardInfo> list) {
                // A non-zero return code or an empty list only logs, so the user stays on this
                // screen with no further prompt.
                if (returnCode != 0 || Util.isEmpty(list)) {
                    LogPayChange.error(CreateSuccessActivity.TAG, "query bind card to sign failed, returnCode: " + returnCode, false);
                    return;
                }
                // Opens only the first card of the list; any other cards are ignored.
                PaychangeJumpPageUtil.getInstance().jumpToCardDetail(CreateSuccessActivity.this, list.get(0), CreateSuccessActivity.bankIdOf(CreateSuccessActivity.this), "Fund_financial_open", 20003);
            }
        }).createQueryCallback()));
    }

    @Override
    public void handleSignPolicyData(Bundle bundle) {
        LogPayChange.info(TAG, "initSignPolicyOtpDialog", false);
        runOnUiThread(() -> onOtpDialogReady(bundle));
    }

    @Override
    public void showSignPolicyState(boolean success) {
        if (success) {
            PayChangeConvMainFragment.setIncreaseQuotaTipShown(true);
        } else {
            finishWithResult(1);
        }
    }

    @Override
    public void showSignPolicyError(String message) {
        runOnUiThread(() -> showErrorDialog(message));
    }

    @Override
    public void showLoading(boolean isThirdAccount) {
        runOnUiThread(() -> updateProductViews(isThirdAccount));
    }

    /**
     * Closes the progress shown by onAlertDialogPositiveClick before the OTP dialog opens.
     */
    public final void onOtpDialogReady(Bundle bundle) {
        cancelProgress();
        showOtpDialog(bundle);
    }

    public final void showErrorDialog(String message) {
        cancelProgress();
        showDialogTip(0, null, message, getString(R.string.hwpay_about_know), null, false);
    }

    /**
     * Product visibility changes only for third accounts, based on two stored flags that default
     * to false. The more-products view shows only when exactly one flag is set: fund true and
     * deposit false shows finance and more, while both false hides all three. The benefit image is
     * updated in every case.
     */
    public final void updateProductViews(boolean isThirdAccount) {
        LogPayChange.info(TAG, "isThirdAccount is " + isThirdAccount, false);
        if (isThirdAccount) {
            boolean isSupportFund = PayChangeSPUtil.getInstance(getContext()).getBooleanValue("payChange_support_fund", false);
            boolean isSupportDeposit = PayChangeSPUtil.getInstance(getContext()).getBooleanValue("payChange_support_deposit", false);
            this.financeProductView.setVisibility(isSupportFund ? View.VISIBLE : View.GONE);
            this.depositProductView.setVisibility(isSupportDeposit ? View.VISIBLE : View.GONE);
            if (isSupportDeposit == isSupportFund) {
                this.moreProductView.setVisibility(View.GONE);
            } else {
                this.moreProductView.setVisibility(View.VISIBLE);
                this.moreProductView.showMoreProducts();
            }
        }
        showBenefitInfo(isThirdAccount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 20001) {
            finishWithResult(1);
        } else if (requestCode == 20003 && resultCode == 1) {
            finishWithResult(1);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        if (dialogId == 20002) {
            finishWithResult(1);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == 20002) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showNetworkFailDialog();
                return;
            }
            this.signPolicyPresenter.obtainOtpCode(null);
            showProgress(getString(R.string.paychange_obtaining_otp_code));
        }
    }

    @Override
    public void onBackPressed() {
        if (this.accountType == 4) {
            finishWithResult(3);
        } else {
            finishWithResult(1);
        }
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Every path, including the early return with no network, calls the click instrumentation
        // once before it returns.
        int id = view.getId();
        if (id == R.id.open_account_success_btn) {
            // Only the finish button needs the network, because onDoneClick may start signing or a
            // card query.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showNetworkFailDialog();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().get("bankId"), "0", "action_paychange_done");
            onDoneClick();
        } else if (id == R.id.open_account_success_recharge_btn) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().get("bankId"), "0", "action_paychange_upgrade");
            finishWithResult(6);
        } else if (id == R.id.open_account_success_know_btn) {
            finishWithResult(3);
        } else if (id == R.id.open_account_products_finance) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().get("bankId"), "0", "action_paychange_finance");
            LogPayChange.info(TAG, "enter  finance", false);
            // "support" is passed as the string "true" or "false" from String.valueOf, while the
            // deposit flag goes in as a real boolean.
            Intent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this, PaychangeExchangeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("support", String.valueOf(PayChangeSPUtil.getInstance(this).getBooleanValue("payChange_support_fund", false)));
            bundle.putString("bankId", this.bankId);
            bundle.putString("accountTypeBundleKey", MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId));
            bundle.putString("eidName", CommonAegisAESManager.getInstance().decrypt(MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId)));
            bundle.putBoolean("bundle_isSignDeposit", PayChangeSPUtil.getInstance(this).getBooleanValue("payChange_support_deposit", false));
            safeIntent.putExtras(bundle);
            SafeStartActivityUtil.safeStartActivity(this, safeIntent);
        } else if (id == R.id.open_account_products_deposit) {
            openDepositProduct();
        } else {
            LogPayChange.info(TAG, "onClick|default", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        recreate();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_success);
        this.createSuccessPresenter = new CreateSuccessPresenter(this);
        this.signPolicyPresenter = new SignPolicyPresenter(this);
        initData(bundle);
        initView();
        UiUtil.adaptLayout(findViewById(R.id.root));
    }

    @Override
    public void onDestroy() {
        this.signPolicyPresenter.detachView();
        CountDownTimer countDown = this.jumpCountDown;
        if (countDown != null) {
            countDown.cancel();
            this.signJumpTipView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.info(TAG, "onHomeReturnArrowClick", false);
        finishWithResult(1);
        super.onHomeRetrunArrowClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.accountType == 4) {
                finishWithResult(3);
            } else {
                finishWithResult(1);
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("bankId", this.bankId);
        bundle.putInt("type", this.accountType);
        bundle.putParcelable(PROMOTION_KEY, this.promotion);
        bundle.putString("CREATESUCCESSACTIVITY_OPPENACCOUNT_TYPE", this.openAccountType);
        bundle.putString(RESULT_DESC_KEY, this.resultDesc);
        bundle.putString("cardNum", this.cardNum);
        bundle.putBoolean("isComeFromFund", this.isComeFromFund);
    }

    @Override
    public void showAccountInfo(String bankCode, String cardNumber) {
        runOnUiThread(() -> updateBankAndCardNum(bankCode, cardNumber));
    }

    public final void updateBankAndCardNum(String bankCode, String cardNumber) {
        LogPayChange.info(TAG, "showBankAndCardNum.", false);
        this.resultCardLayout.setVisibility(View.VISIBLE);
        // The bank name comes from the bank code and the card number is shown masked, never in
        // full.
        this.resultCardNameView.setText(PayChangeCommonUtil.returnBankName(this, bankCode));
        this.resultCardNumView.setText(PayChangeCommonUtil.maskFullCardNumber(cardNumber));
    }

    /**
     * Callers read only the result code; the intent attached carries no extras.
     */
    public final void finishWithResult(int resultCode) {
        setResult(resultCode, new SafeIntent(new Intent()));
        finish();
    }

    @HAInstrumented
    public final void onThirdBenefitClick(View view) {
        openPromotionWebView();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onSecondBenefitClick(View view) {
        openPromotionWebView();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A null response is ignored and the OTP dialog outcome is dropped. A non-zero code shows the
     * failure tip with the server message, and zero closes the screen as done.
     */
    public final void onOtpVerified(OtpVerifyResponse otpVerifyResponse) {
        if (otpVerifyResponse == null) {
            return;
        }
        if (otpVerifyResponse.getReturnCode() != 0) {
            LogPayChange.error(TAG, "otp verify fail code = " + otpVerifyResponse.getReturnCode(), false);
            showDialogTip(0, null, getString(R.string.paychange_increase_quota_fail_tip, otpVerifyResponse.getErrorCodeMsg(null)), getString(R.string.hwpay_about_know), null, false);
            return;
        }
        finishWithResult(1);
    }

    /**
     * Uses dialog id 20002 with confirm and cancel buttons, which the positive and negative alert
     * callbacks above handle.
     */
    public final void showIncreaseQuotaDialog() {
        showDialogTip(20002, null, getString(R.string.paychange_increase_quota_tip_new), getString(R.string.paychange_increase_quota), getString(R.string.hwpay_cancel), false, true);
    }

    @Override
    public void showCoinBindCards(@Nullable final List<CoinBindCardProtocol> list) {
        LogPayChange.info(TAG, "signObtainOtpCode", false);
        runOnUiThread(new Runnable() {
            public void run() {
                CreateSuccessActivity.this.showIncreaseQuotaDialog();
            }
        });
    }

    /**
     * Reached when the countdown ends, or early from onDoneClick for a fund opening at "CMBC". In
     * that case bindViews has already started the timer, because "CMBC" is not "CGB". Cancelling
     * stops any remaining ticks, and INVISIBLE keeps the tip's space in the layout.
     */
    public final void onCountDownFinished() {
        queryAndSignBindCard();
        this.jumpCountDown.cancel();
        this.signJumpTipView.setVisibility(View.INVISIBLE);
    }

    /**
     * With no promotion nothing is shown, and openPromotionWebView becomes unreachable because no
     * benefit listener is set. Otherwise exactly one of the two images loads the promotion upload
     * path and opens the promotion page on click.
     */
    public final void showBenefitInfo(boolean isThirdAccount) {
        LogPayChange.info(TAG, "showBenefitInfo start", false);
        if (this.promotion == null) {
            LogPayChange.info(TAG, "mPromotion is null", false);
            return;
        }
        if (isThirdAccount) {
            this.secondBenefitView.setVisibility(View.GONE);
            this.thirdBenefitView.setVisibility(View.VISIBLE);
            WalletImageLoader.load(new WalletImageRequest("CreateSuccessActivity_showBenefitInfo_open_third_account_benefit", this, this.thirdBenefitView).setUrl(this.promotion.getUploadObsPath()));
            this.thirdBenefitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CreateSuccessActivity.this.onThirdBenefitClick(view);
                }
            });
            return;
        }
        this.thirdBenefitView.setVisibility(View.GONE);
        this.secondBenefitView.setVisibility(View.VISIBLE);
        WalletImageLoader.load(new WalletImageRequest("CreateSuccessActivity_showBenefitInfo_open_second_account_benefit", this, this.secondBenefitView).setUrl(this.promotion.getUploadObsPath()));
        this.secondBenefitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CreateSuccessActivity.this.onSecondBenefitClick(view);
            }
        });
    }

    public final void showOtpDialog(Bundle bundle) {
        // Commits with state loss allowed, so showing the dialog after the state is saved does not
        // throw. 4099 is FragmentTransaction.TRANSIT_FRAGMENT_FADE, and a NullPointerException
        // here is only logged.
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(bundle);
        dialog.setVerifyCompleteCallback(otpVerifyResponse -> onOtpVerified(otpVerifyResponse));
        try {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.setTransition(4099);
            beginTransaction.add(dialog, "OtpDialog").commitAllowingStateLoss();
        } catch (NullPointerException e) {
            LogPayChange.error(TAG, "OtpDialog run error", false);
        }
    }

    /**
     * Makes the tip visible before the timer starts, so the first tick has a view to write to. The
     * plurals resource formats each remaining-time step of the 5000 ms countdown.
     */
    public final void startCountDown() {
        this.signJumpTipView.setVisibility(View.VISIBLE);
        this.jumpCountDown = new JumpCountDown(this, this.signJumpTipView, COUNTDOWN_MS, COUNTDOWN_INTERVAL_MS);
        this.jumpCountDown.setPluralsRes(R.plurals.paychange_fund_open_account_success_countdown_jump_sign_desc);
        this.jumpCountDown.setFinishCallBack(() -> onCountDownFinished());
        this.jumpCountDown.start();
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    /**
     * Needs promotion to be non-null, which holds because only the benefit image listeners set in
     * showBenefitInfo call it. The JS interfaces are chosen by promotion id, and the page's return
     * reaches onActivityResult as REQUEST_CODE_OPERATION.
     */
    public final void openPromotionWebView() {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setGoBackWalletMainActivity(true);
        walletWebViewIntentData.setTitle(this.promotion.getPromotionExtra());
        walletWebViewIntentData.setUrl(this.promotion.getUploadConfigPath());
        walletWebViewIntentData.setCanGoBack(true);
        for (BaseJSInterface baseJSInterface : WalletWebViewActivityUtil.createJsInterfacesForUrl(this.promotion.getPromotionId())) {
            walletWebViewIntentData.addJsInterface(baseJSInterface);
        }
        walletWebViewIntentData.setBizName("paychange_operation_url");
        WalletWebViewActivity.startForResult(this, walletWebViewIntentData, REQUEST_CODE_OPERATION);
    }

    /**
     * "CGB" in any letter case signs the policy with the encrypted card number. A fund opening at
     * "CMBC" skips the rest of the countdown and goes straight to card signing. Every other case
     * closes the screen as done.
     */
    public final void onDoneClick() {
        if ("CGB".equalsIgnoreCase(this.bankId)) {
            this.signPolicyPresenter.sign(CommonAegisAESManager.getInstance().encrypt(this.cardNum), TAG);
        } else if (this.isComeFromFund && "CMBC".equalsIgnoreCase(this.bankId)) {
            onCountDownFinished();
        } else {
            finishWithResult(1);
        }
    }
}
