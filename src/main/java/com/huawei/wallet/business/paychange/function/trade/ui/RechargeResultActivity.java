/*
 * Shows the outcome of a top-up. init first looks up the views, then reads the launching intent's
 * extras to choose the success or failure card, settle the sign source and start an account query.
 * The query's success callback overwrites the balance field and its text on the UI thread. The
 * continue button later converts that same field and encrypts it for the next RechargeActivity.
 * onResume offers the face or fingerprint link only after a success, and onClick sends each button
 * to a retry, a bank app transfer, adding a card, the hotline or closing the page.
 */
package com.huawei.wallet.business.paychange.function.trade.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Serves as the single click listener for every button wired in initView and as the view callback
 * that QueryPayChangeAccountPresenter reports query results to.
 */
public class RechargeResultActivity extends BaseMvpActivity
        implements View.OnClickListener, QueryPaychangeAccountViewInterface {
    public static final String TAG = "RechargeResultActivity";

    /**
     * initData overwrites this on every path once extras exist, so LITE survives only when the
     * intent carries no extras.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.LITE;

    public RelativeLayout addBankCardLayout;

    public QueryPayChangeAccountPresenter presenter;

    public HwImageView resultImage;

    public HwAdvancedCardView successCard;

    public HwAdvancedCardView errorCard;

    public HwTextView descText;

    public HwTextView jumpText;

    public HwTextView amountText;

    public HwTextView errorTipText;

    public HwButton goRechargeButton;

    public TextView balanceText;

    public HwTextView errorSuggestionText;

    public HwTextView openFaceText;

    // 充值是否成功
    public boolean rechargeSuccess;

    // 充值完成后显示的余额
    public String balance = "";

    // 付款时使用的银行名称
    public String eidName;

    public BindCardInfo bindCardInfo;

    /**
     * Read from the bankId extra and used for navigation and card actions; the ICBC check and the
     * balance BI report read the inherited super.bankId instead.
     */
    public String bankId;

    public String sourcePage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void init() {
        // initView must run first, because initData writes straight into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        LogPayChange.info(TAG, "initData start", false);
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // With no extras, the layout keeps its default state, the sign source stays LITE and no
        // account query is sent.
        if (bundle == null) {
            return;
        }
        String rechargeTradeAmount = bundle.getString("rechargeTradeAmount");
        // getBoolean returns false when the key is absent, so a missing status is shown as a
        // failure.
        rechargeSuccess = bundle.getBoolean("rechargeTradeStatus");

        // 支付成功后显示的余额
        balance = bundle.getString("rechargeTradeBalance");
        // 获取来源页面，在充值成功后跳转下一个充值页面，继承之前的来源页面值
        sourcePage = bundle.getString(TradeViewInterface.SOURCE_PAGE_KEY);
        // A missing balance is only reported; the flow goes on and the success card formats
        // whatever value arrived until the account query replaces it.
        if (StringUtil.isEmpty(balance)) {
            LogPayChange.debug(TAG, "No balance passed in!", false);
            PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil
                    .getSceneInfo("Wallet_paychange_006", "Wallet_paychange_006006");
            // Reported under the inherited bankId (super.bankId), not the bankId extra
            // read a few lines below.
            sceneInfo.setBankId(super.bankId);
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, "-99", "No balance passed in", "", "");
        }

        eidName = bundle.getString("rechargeEidName");
        bankId = bundle.getString("bankId");

        String theComingSource = bundle.getString("TheComingSource");
        CoinConstants.SignSource temp = CoinConstants.SignSource.formString(theComingSource);
        // Example: source "CGB" with lite supported gives LITE; "CGB" without lite support, or any
        // other bank, gives COIN.
        if (temp == CoinConstants.SignSource.UNKNOWN) {
            // 签约源无效时的默认值：
            // 如果bankId是CGB并且是lite，就填上lite
            // 否则填上coin
            if ("CGB".equals(bankId) && PayChangeLiteUtil.isLiteSupported(bankId)) {
                signSource = CoinConstants.SignSource.LITE;
            } else {
                signSource = CoinConstants.SignSource.COIN;
            }
            LogPayChange
                    .info(TAG, "Bad source passed in " + theComingSource + ", use default " + signSource.value,
                            false);
            // The raw incoming value is reported along with the bankId extra, so unrecognised
            // sources can be traced per bank.
            PayChangeBiReportUtil.reportPassedInSourceMissing(theComingSource, TAG, "initData", bankId);
        } else {
            signSource = temp;
        }

        // 充值错误描述
        String errorDes = bundle.getString("rechargeErrorDes");
        // 设置支付绑卡的银行信息
        bindCardInfo = bundle.getParcelable("rechargeCurrentBindCardInfo");
        // 设置支付结果显示
        if (rechargeSuccess) {
            LogPayChange.info(TAG, "recharge is Success", false);
            // 充值成功
            resultImage.setImageResource(R.drawable.ic_successful_normal);
            successCard.setVisibility(View.VISIBLE);
            errorCard.setVisibility(View.GONE);
            descText.setText(R.string.paychange_recharge_result_success);
            jumpText.setText(R.string.paychange_recharge_fail_recharge_this_time);
            // 设置成功支付的金额，首字符缩小显示
            SpannableString sb = new SpannableString(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(rechargeTradeAmount));
            sb.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText.setText(sb);
            goRechargeButton.setVisibility(View.VISIBLE);
            // This first value comes from the intent; showBalance replaces it once the account
            // query succeeds.
            balanceText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(balance));
        } else {
            // 充值失败
            resultImage.setImageResource(R.drawable.ic_done);
            if (ThemeUtil.b(mContext)) {
                // 深色模式下，设置图片颜色为白色
                GlideUtils.tintImageView(resultImage, Color.WHITE);
            }
            successCard.setVisibility(View.GONE);
            errorCard.setVisibility(View.VISIBLE);
            errorTipText.setVisibility(View.VISIBLE);
            goRechargeButton.setVisibility(View.GONE);
            errorSuggestionText.setVisibility(View.VISIBLE);
            descText.setText(R.string.paychange_recharge_result_failure);
            errorTipText.setText(errorDes);
        }

        // 工行时隐藏添加银行卡的浮层
        if (!TextUtils.isEmpty(super.bankId)) {
            if (TextUtils.equals(super.bankId, "ICBC")) {
                addBankCardLayout.setVisibility(View.GONE);
            } else {
                addBankCardLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LogPayChange.info(TAG, "bankId is null", false);
        }

        // 查询账户信息，成功后刷新余额
        String jsonStr = PhoneDeviceUtil.getDeviceIdentifier(this);
        // The result arrives through onQueryAccountSuccess or onQueryAccountFailed; presenter must
        // already exist here, which addPresenters ensures.
        presenter.queryAccount(jsonStr, "0");
    }

    @Override
    public String getBankId6() {
        // Returns the bankId extra, so it is null until initData has read the bundle.
        return bankId;
    }

    @Override
    public void onResume() {
        LogPayChange.info(TAG, "onResume", false);
        super.onResume();
        // After a failed top-up the open-face link is left in its layout state and given no
        // listener.
        if (!rechargeSuccess) {
            return;
        }
        // The link appears only when neither fingerprint nor wallet password is set up and the
        // device offers fingerprint or face; in every other case it is hidden.
        if (!fingerOpened && !walletPwdSet && PayChangeCommonUtil.isFingerprintOrFaceAvailable(mContext)) {
            openFaceText.setVisibility(View.VISIBLE);
            openFaceText.setOnClickListener(v -> gotoOpenAccount(v));
        } else {
            openFaceText.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    public final void gotoOpenAccount(View view) {
        // Ends the pay-change flow through the router with code 1001 before recording the click.
        FinancialRouter.getPayChangeManager(this).finishPayChange(this, 1001);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void addPresenters() {
        // The null check keeps one presenter for the activity even if this is called again.
        if (presenter == null) {
            presenter = new QueryPayChangeAccountPresenter(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        hideHead();
        // Inflates the layout here so every findViewById below resolves against it.
        setContentView(R.layout.activity_recharge_result);
        // 点击充值重试按钮
        HwButton rechangeRetryOperation = findViewById(R.id.rechange_retry_operation_btn);
        // 充值结果图标
        resultImage = findViewById(R.id.paychange_recharge_result_img);
        // 点击前往银行APP充值按钮
        HwButton rechangeBankAppTransfer = findViewById(R.id.rechange_bank_app_transfer_btn);
        // 点击前往添加银行卡按钮
        HwButton rechangeAddBankcard = findViewById(R.id.rechange_add_bankcard_btn);
        // 点击消费者帮助按钮
        HwButton rechangeHelpBtn = findViewById(R.id.rechange_consumer_help_btn);
        // 获取充值成功显示card
        successCard = findViewById(R.id.recharge_success_show_balance);
        // 获取充值失败显示card
        errorCard = findViewById(R.id.recharge_error_prompting);
        // 充值结果描述
        descText = findViewById(R.id.paychange_recharge_result_desc);
        // 充值结果提示
        jumpText = findViewById(R.id.paychange_recharge_result_jump);
        // 充值的金额
        amountText = findViewById(R.id.paychange_recharge_result_value);
        // 充值失败的错误提示
        errorTipText = findViewById(R.id.paychange_recharge_result_error_tip);
        // 充值成功后继续充值
        goRechargeButton = findViewById(R.id.paychange_recharge_success_go_recharge_btn);
        // 点击完成按钮
        HwButton rechargeEnd = findViewById(R.id.paychange_recharge_result_end);
        // 充值成功后显示的余额
        balanceText = findViewById(R.id.recharge_success_balance_amount);
        // 添加银行卡的浮层
        addBankCardLayout = findViewById(R.id.rechange_add_bankcard_rl);
        // 充值失败时的建议
        errorSuggestionText = findViewById(R.id.error_suggestion_tv);
        // 前往开通人脸
        openFaceText = findViewById(R.id.paychange_rechange_go_to_open_face_tv);
        // These labels are looked up by resource name at runtime instead of being set in the
        // layout.
        goRechargeButton.setText(ResourceUtil.r(this, "nfc_continue_pay"));
        rechangeBankAppTransfer.setText(ResourceUtil.r(this, "huaweicard_to_transfer_money"));
        rechargeEnd.setText(ResourceUtil.r(this, "bank_card_credit_card_finish"));
        errorSuggestionText.setText(ResourceUtil.r(this, "access_bind_fail_advice"));
        // 设置点击事件
        rechangeRetryOperation.setOnClickListener(this);
        rechangeBankAppTransfer.setOnClickListener(this);
        rechangeAddBankcard.setOnClickListener(this);
        rechangeHelpBtn.setOnClickListener(this);
        goRechargeButton.setOnClickListener(this);
        rechargeEnd.setOnClickListener(this);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Retry opens a fresh RechargeActivity carrying only bankId, without the balance, source
        // page or sign source, and closes this page.
        if (viewId == R.id.rechange_retry_operation_btn) {
            Intent intent = new Intent();
            intent.putExtra("bankId", bankId);
            Intent safeIntent = new com.huawei.hms.ui.SafeIntent(intent);
            safeIntent.setClass(RechargeResultActivity.this, RechargeActivity.class);
            SafeStartActivityUtil.startActivity(RechargeResultActivity.this, safeIntent);
            RechargeResultActivity.this.finish();
        } else if (viewId == R.id.rechange_bank_app_transfer_btn) {
            LogPayChange.info(TAG, "go to bank app transfer ", false);
            // Copies this bank's account number for the user before sending them to the bank app
            // download or transfer page.
            AccountManageUtil.copyCardNum(this, mContext,
                    MultiPayChangeAccountManage.getInstance().getAccountNo(bankId), bankId);
            PaychangeJumpPageUtil.getInstance().jumpToZeroThirdAppDownload(RechargeResultActivity.this, bindCardInfo, bankId, true);
        } else if (viewId == R.id.rechange_add_bankcard_btn) {
            PayChangeAddCardBean addCardBean = new PayChangeAddCardBean();
            addCardBean.setActivity(this);
            // The add-card request uses a fixed debit type; eidName goes in as the card number and
            // bankId as the alias.
            addCardBean.setCardId("cardType_debit");
            addCardBean.setCardNumber(eidName);
            addCardBean.setCardAlias(bankId);
            addCardBean.setSignSource(signSource.value);
            PaychangeJumpPageUtil.getInstance().jumpToAddCard(addCardBean);
        } else if (viewId == R.id.rechange_consumer_help_btn) {
            // The hotline is chosen by the bank of the bound card from the extras, not by the
            // bankId field.
            PayChangeCommonUtil.dialHotline(RechargeResultActivity.this, bindCardInfo.getBankId());
        } else if (viewId == R.id.paychange_recharge_success_go_recharge_btn) {
            // 重新调起充值页面
            Intent intent = new Intent();
            intent.putExtra("bankId", bankId);
            Intent safeIntent = new com.huawei.hms.ui.SafeIntent(intent);
            safeIntent.setClass(RechargeResultActivity.this, RechargeActivity.class);
            // 加密余额后传给充值页面
            safeIntent.putExtra(TradeViewInterface.PAYCHANGE_BALANCE_KEY,
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(PaychangeMoneyUtil.getInstance().yuanToCents(balance)));
            safeIntent.putExtra(TradeViewInterface.SOURCE_PAGE_KEY, sourcePage);
            // Passes the resolved sign source on, so the next result page reads a known source
            // instead of falling back to the default.
            safeIntent.putExtra("TheComingSource", signSource.value);
            SafeStartActivityUtil.startActivity(RechargeResultActivity.this, safeIntent);
            // Closing this page after starting the next one keeps finished result pages from
            // piling up on the back stack.
            this.finish();
        } else if (viewId == R.id.paychange_recharge_result_end) {
            this.finish();
        } else {
            LogPayChange.info(TAG, "jumpToCancelAccountPage", false);
        }
        // Click instrumentation runs after every branch, including the ones that already called
        // finish.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse response) {
        // 查询Pay余额成功,把余额设置到UI
        runOnUiThread(() -> {
            showBalance(response);
        });
    }

    public final void showBalance(QueryPayChangeAccountResponse response) {
        // A null response or an empty balance leaves both the field and the shown text as they
        // were.
        if ((response != null) && !TextUtils.isEmpty(response.getAccountBalance())) {
            String blNum = PaychangeMoneyUtil.getInstance().formatCentsAsYuan(response.getAccountBalance());
            // Storing the formatted yuan value keeps the continue button's yuanToCents conversion
            // in step with what the user sees.
            balance = blNum;
            balanceText.setText(blNum);
        }
    }

    @Override
    public void onQueryAccountFailed(int resultCode, String exception, ErrorInfo errorInfo) {
        // A failed query is only logged; the balance passed in the intent stays on screen.
        LogPayChange.debug(TAG, "query payCharge Account is Failed", false);
    }
}
