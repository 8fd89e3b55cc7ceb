/*
 * Shows an offline instalment payment screen for an order whose URL arrives in the launching
 * intent. The merchant name and amount are read from that URL's query, and the presenter is asked
 * to check the user's reward right for that amount. The screen has three exclusive states
 * (loading, error and content), switched by showLoading, showError and showContent. Presenter
 * callbacks post their work to the UI thread with runOnUiThread. A check result stores the two
 * payment parameters that the two pay buttons later hand to InstalmentPayManager together with
 * orderUrl.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.AsyncDevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.dictionary.InstalmentPaymentRule;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardRightCheckPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardRightCheckRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.model.ExtInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardRightCheckResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardRightCheckExtInfo;
import com.huawei.wallet.business.huaweicard.function.equity.service.InstalmentPayManager;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardRightCheckView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.Collections;

public class OfflineInstalmentPaymentActivity extends BaseMvpActivity implements RewardRightCheckView {
    public static final String TAG = "OfflineInstalmentPaymentActivity";

    public static final int SUCCESS_CODE = 1;

    public static final int FAILURE_CODE = -1;

    /**
     * 分期免息支付跳转的 Url
     */
    public String orderUrl;

    /**
     * 指定了利率政策的分期支付参数
     */
    public String payWithLimitParam;

    /**
     * 无需指定利率政策的分期支付参数
     */
    public String payWithoutLimitParam;


    /**
     * Created in addPresenters and used by initData; addPresenters keeps an instance that is
     * already assigned instead of replacing it.
     */
    public RewardRightCheckPresenter rewardRightCheckPresenter;

    /**
     * The three state containers below are switched together, so exactly one is visible after each
     * showLoading, showError or showContent call.
     */
    public LinearLayout progressLayout;

    public LinearLayout errorLayout;

    public ScrollView contentScrollView;

    public TextView storeNameText;

    public TextView amountText;

    public TextView tipsText;

    public TextView rightText;

    public HwButton payWithInterestButton;

    public HwButton payWithoutInterestButton;

    public HwButton finishButton;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        if (rewardRightCheckPresenter == null) {
            rewardRightCheckPresenter = new RewardRightCheckPresenter();
        }
        addPresenter(rewardRightCheckPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_installment_payment;
    }

    @Override
    public void init() {
        // 展示界面
        initView();
        // Order matters: initView binds the fields that initListener and initData dereference, and
        // initData may call showError, which needs the layouts already found.
        initListener();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each exit route reports its own BI event tagged with the intent's bank id.
        BusinessBiUtil.reportBiWithExtras(this, "action_trigger_back", getIntentBankId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBiWithExtras(this, "action_trigger_destroy", getIntentBankId(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        // 展示标题
        setTitle(R.string.huaweicard_equity_instalment_payment_title);
        ImageView imageView = findViewById(R.id.iv_offline_instalment_payment_store);
        GlideUtils.loadImage(this, HuaweiCardCloudRes.huaweiLogoIcon, imageView);

        // 展示加载进度
        progressLayout = findViewById(R.id.progress_bar_layout);
        errorLayout = findViewById(R.id.cl_offline_instalment_payment_error);
        contentScrollView = findViewById(R.id.cl_offline_instalment_payment);
        storeNameText = findViewById(R.id.tv_offline_instalment_payment_store);
        amountText = findViewById(R.id.tv_offline_instalment_payment_amount);
        tipsText = findViewById(R.id.tv_offline_instalment_tips_body);
        rightText = findViewById(R.id.tv_offline_instalment_payment_right);
        payWithInterestButton = findViewById(R.id.btn_offline_instalment_payment_confirm);
        payWithoutInterestButton = findViewById(R.id.btn_offline_instalment_payment_confirm_foi);
        finishButton = findViewById(R.id.card_result_page_finish);
        // The screen starts in the loading state and stays there until a presenter callback or an
        // initData failure switches it.
        showLoading();
    }

    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.GONE);
    }

    private void initListener() {
        payWithInterestButton.setOnClickListener(this::onPayWithInterestClick);
        payWithoutInterestButton.setOnClickListener(this::onPayWithoutInterestClick);
        finishButton.setOnClickListener(this::onFinishClick);
    }

    @HAInstrumented
    private void onPayWithInterestClick(View view) {
        // Sends orderUrl with the parameter stored by handleRewardCheckResult (null until that has
        // run), then closes this screen.
        InstalmentPayManager.getInstance().openPaymentWebsite(this, orderUrl, payWithLimitParam);
        BusinessBiUtil.reportBiWithExtras(this, "action_click_pay_with_interest", getIntentBankId(), null);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onPayWithoutInterestClick(View view) {
        // Same flow as the other pay button, but with payWithoutLimitParam.
        InstalmentPayManager.getInstance().openPaymentWebsite(this, orderUrl, payWithoutLimitParam);
        BusinessBiUtil.reportBiWithExtras(this, "action_click_pay_without_interest", getIntentBankId(), null);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onFinishClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reads the intent, fills the header texts, then starts the reward-right query; a missing URL
     * ends here with the error state and no query.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        orderUrl = safeIntent.getStringExtra("order_url");
        // Null and empty both count as missing, because TextUtils.isEmpty accepts null.
        if (TextUtils.isEmpty(orderUrl)) {
            LogHuaweiCard.error(TAG, "the url is empty cause of unknown error", false);
            showError(getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error")));
            return;
        }
        // 获取商品名、商户、订单金额信息
        Uri url = Uri.parse(orderUrl);
        // MerName is Base64-decoded when present; when absent, a BI event is sent and the name is
        // left blank so the formatted order line still renders.
        String merchantName = HuaweiCardCommonUtil.getQueryParam(url, "MerName");
        if (TextUtils.isEmpty(merchantName)) {
            LogHuaweiCard.warn(TAG, "the store name in url is empty", false);
            AsyncDevOpsBiUtil.postSendBiExtended("HuaweiCard_015", "HuaweiCard_01505", "the store name in url is empty", String.valueOf(1), false, getIntentBankId());
            merchantName = "";
        } else {
            merchantName = HuaweiCardCommonUtil.decodeBase64(merchantName);
        }
        String orderInfo = getString(R.string.huaweicard_equity_instalment_payment_tip_order_info, merchantName);
        storeNameText.setText(orderInfo);

        // The amount is taken as a whole number and formatted by the fen formatter, so
        // OrderAmt=12345 gives formatFenAsCurrency("12345"). A zero amount is only reported, and
        // the flow continues with 0.
        long orderAmount = NumberUtils.parseLong(HuaweiCardCommonUtil.getQueryParam(url, "OrderAmt"));
        if (orderAmount == 0) {
            LogHuaweiCard.warn(TAG, "the store name in url is empty", false);
            AsyncDevOpsBiUtil.postSendBiExtended("HuaweiCard_015", "HuaweiCard_015004", "the store name in url is empty", String.valueOf(1), false, getIntentBankId());
        }
        String amountText = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(orderAmount));
        this.amountText.setText(amountText);

        // 校验权益的使用情况
        ExtInfo extInfo = new ExtInfo(String.valueOf(orderAmount), "");
        RewardRightCheckRequest request = new RewardRightCheckRequest(getIntentBankId(), "1", Collections.singletonList(extInfo));
        // The presenter is reset before each query so that state from an earlier query does not
        // carry over.
        rewardRightCheckPresenter.reset();
        rewardRightCheckPresenter.queryRewardRight(request);
    }

    @Override
    public void onInstalmentRuleLoaded(InstalmentPaymentRule instalmentPaymentRule) {
        // Views may only be touched on the UI thread, so the rule is applied there.
        runOnUiThread(() -> showInstalmentRule(instalmentPaymentRule));
    }

    /**
     * Builds three lines joined by the platform line separator, numbered 1, 2 and 3 through the
     * format arguments. The minimum and maximum amounts go through the grouped currency formatter;
     * the instalment count is shown as a raw number.
     */
    public final void showInstalmentRule(InstalmentPaymentRule instalmentPaymentRule) {
        // 最小分期金额
        String minAmount = String.valueOf(instalmentPaymentRule.getMinInstalmentAmount());
        minAmount = HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(minAmount);
        String minAmountTips = getString(R.string.huaweicard_equity_instalment_payment_tip_notice_1, 1, minAmount);
        // 最大分期金额
        String maxAmount = String.valueOf(instalmentPaymentRule.getMaxInstalmentAmount());
        maxAmount = HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(maxAmount);
        String maxAmountTips = getString(R.string.huaweicard_equity_instalment_payment_tip_notice_2, 2, maxAmount);
        // 最大分期期数
        String maxInstalmentTimes = String.valueOf(instalmentPaymentRule.getMaxInstalmentTime());
        String maxInstalmentInfo = getString(R.string.huaweicard_equity_instalment_payment_tip_notice_3, 3, maxInstalmentTimes);
        String tips = minAmountTips + System.lineSeparator() + maxAmountTips + System.lineSeparator() + maxInstalmentInfo;
        tipsText.setText(tips);
    }

    @Override
    public void onRightCheckSuccess(RewardRightCheckResponse rewardRightCheckResponse) {
        // This callback receives a response carrying an error code; it logs the code, reports it
        // to BI and switches to the error state.
        LogHuaweiCard.error(TAG, "query reward failed(code =" + rewardRightCheckResponse.getErrorCode() + " )", false);
        AsyncDevOpsBiUtil.postSendBiDefault("HuaweiCard_015", "HuaweiCard_015006", "query reward of user failed", rewardRightCheckResponse.getErrorCode(), getIntentBankId());
        runOnUiThread(() -> showRewardCheckError(rewardRightCheckResponse));
    }

    public final void showRewardCheckError(RewardRightCheckResponse rewardRightCheckResponse) {
        // The system-error string is passed as the fallback message, for use when the response has
        // no message for its code.
        String errorMessage = rewardRightCheckResponse.getErrorCodeMsg(getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error")));
        showError(errorMessage);
    }

    @Override
    public void onRightCheckResult(RewardRightCheckResponse rewardRightCheckResponse) {
        LogHuaweiCard.info(TAG, "query reward of user success", false);
        AsyncDevOpsBiUtil.postSendBiWithFlag("HuaweiCard_015", "HuaweiCard_015006", "query reward of user success", false, getIntentBankId());
        runOnUiThread(() -> handleRewardCheckResult(rewardRightCheckResponse));
    }

    /**
     * Content is shown and both payment parameters are stored before branching, so either pay
     * button has its parameter whichever result arrives.
     */
    public final void handleRewardCheckResult(RewardRightCheckResponse rewardRightCheckResponse) {
        // 关闭加载动画
        showContent();
        RewardRightCheckExtInfo extInfo = rewardRightCheckResponse.getExtInfo();
        payWithLimitParam = extInfo.getPayWithLimitParam();
        payWithoutLimitParam = extInfo.getPayWithoutLimitParam();
        // Only the checkResult values "0" and "1" change the layout; any other value is just
        // logged and leaves the content with its default buttons.
        if ("0".equals(rewardRightCheckResponse.getCheckResult())) {
            showRightView(rewardRightCheckResponse);
        } else if ("1".equals(rewardRightCheckResponse.getCheckResult())) {
            showNoRightView(rewardRightCheckResponse);
        } else {
            LogHuaweiCard.debug(TAG, "unknown check result: " + rewardRightCheckResponse.getCheckResult(), false);
        }
    }

    public final void showError(String message) {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        contentScrollView.setVisibility(View.GONE);
        // The message view is looked up on each call rather than kept in a field.
        TextView errorMsgTextView = findViewById(R.id.paychange_addcard_result_text);
        errorMsgTextView.setText(message);
    }

    public final void showContent() {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the second pay button and the right-count text. When the first button sits in a
     * FlexboxLayout, it is stretched to the full line width; with any other parent its layout is
     * left as inflated.
     */
    public final void showRightView(RewardRightCheckResponse rewardRightCheckResponse) {
        LogHuaweiCard.info(TAG, "query reward success and show the view with right", false);
        payWithoutInterestButton.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = payWithInterestButton.getLayoutParams();
        if (!(layoutParams instanceof FlexboxLayout.LayoutParams)) {
            LogHuaweiCard.debug(TAG, "the layout isn't ConstraintLayout", false);
        } else {
            FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) layoutParams;
            // Full line width, growing to fill it: the two buttons stand one above the other.
            flexboxLayoutParams.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            flexboxLayoutParams.setFlexGrow(1.0f);
            payWithInterestButton.setLayoutParams(flexboxLayoutParams);
        }
        // The parsed count serves both as the plural quantity and as the format argument, so "3"
        // selects the quantity-3 form and prints 3.
        int remainTimes = NumberUtils.parseInt(rewardRightCheckResponse.getRemainTimes());
        String rightDesc = getResources().getQuantityString(R.plurals.huaweicard_equity_instalment_payment_tip_user_right, remainTimes, remainTimes);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(rightDesc);

    }

    /**
     * Only logs; the second button and the right text keep the visibility they were inflated with.
     */
    public final void showNoRightView(RewardRightCheckResponse rewardRightCheckResponse) {
        LogHuaweiCard.info(TAG, "query reward success and show the view without right", false);
    }
}
