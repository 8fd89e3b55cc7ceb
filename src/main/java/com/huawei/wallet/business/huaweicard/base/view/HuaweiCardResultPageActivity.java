/*
 * Result page shown after a card operation. It takes its title, message, description, success
 * flag, error code and optional icon id from the launching intent's extras and fills the views
 * from them. init reads the intent before building views, because initView and initData read the
 * resulting fields, and registers listeners last. When the message matches one of two failure
 * strings, initData asks LuckyDrawPresenter for a banner; the answer comes back through
 * showBanner, which sets promotionItem and shows the banner image. onClick uses errorCode and
 * promotionItem to choose the next page.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.LuckyDrawPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.LuckyDrawView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.util.TalkBackUtils;

public class HuaweiCardResultPageActivity extends BaseMvpActivity implements LuckyDrawView, View.OnClickListener {
    /**
     * 操作结果，提示内容
     */
    public static final String extraResult = "result";

    public static final String extraErrorCode = "errorCode";

    /**
     * 项目领域描述Bundle数据的Key
     */
    public static final String extraHead = "head";

    public static final String extraResultDesc = "resultDesc";
    /**
     * 结果，成功/失败
     */
    public static final String extraSuccess = "success";

    /**
     * With this code, and the per-bank coin fund flag set, the coin fund entry card is shown
     * instead of hidden.
     */
    public static final String errorCodeCoinFund = "3001";

    public static final String extraCustomImgId = "customImgId";

    /**
     * This code and errorCodeRepayAuth both switch the end button to the acknowledge label. Only
     * errorCodeRepayAuth also makes the end click open auto-repayment.
     */
    public static final String errorCodeAlreadyOpen = "1";

    public static final String errorCodeRepayAuth = "1002";

    public static final int resultRequestCode = 65355;

    public static final String logTag = "huaweicardResultPageActivity";

    /**
     * 操作结果图标
     */
    public ImageView resultImage;

    /**
     * 操作结果，提示消息
     */
    public TextView resultTextView;

    /**
     * 操作，结果描述
     */
    public TextView resultDescView;

    /**
     * 结束按钮
     */
    public HwButton endButton;

    /**
     * 服务营销Banner
     */
    public RoundCornersImageView bannerImage;

    /**
     * Holds the coin fund entry. initData sets it visible only for errorCodeCoinFund with the
     * per-bank flag set, and gone otherwise.
     */
    public HwAdvancedCardView mainCard;
    /**
     * icon控件
     */
    public HwImageView coinFundIcon;
    /**
     * ll布局
     */
    public LinearLayout coinFundLayout;

    /**
     * 服务营销实体类
     */
    public PromotionItem promotionItem;

    /**
     * 服务营销Presenter
     */
    public LuckyDrawPresenter luckyDrawPresenter;

    /**
     * 项目领域描述
     */
    public String headText;

    /**
     * 操作结果，提示消息
     */
    public String resultMessage;

    /**
     * 操作结果，提示消息描述
     */
    public String resultDesc;

    /**
     * 操作结果，成功/失败
     */
    public boolean isSuccess;

    /**
     * Drives the end button label, the coin fund card and the end-click behaviour. It is null when
     * the extra is absent, which matches none of the codes.
     */
    public String errorCode;

    /**
     * 提示图标，可自定义
     */
    public int customImgId = -1;

    /**
     * Creates the presenter only if it is missing, as initData does, so both paths share one
     * instance whichever runs first.
     */
    @Override
    public void addPresenters() {
        // 服务营销presenter
        if (luckyDrawPresenter == null) {
            luckyDrawPresenter = new LuckyDrawPresenter();
        }
        addPresenter(luckyDrawPresenter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_page;
    }

    @Override
    public String getPrefixTag() {
        return logTag;
    }

    /**
     * A null response or a non-zero return code leaves the banner hidden; only return code 0
     * reaches handleBannerResponse.
     */
    @Override
    public void showBanner(BannerQueryResponse luckyDrawResult, String url) {
        if (luckyDrawResult == null) {
            LogHuaweiCard.warn(logTag, "luckyDrawResult response is null", false);
            return;
        }
        if (luckyDrawResult.getReturnCode() == 0) {
            handleBannerResponse(luckyDrawResult);
        } else {
            LogHuaweiCard.info(logTag, "result fail", false);
        }
    }

    /**
     * promotionItem is set whenever forwardUrl is non-null, even if empty. The image is shown only
     * when the URL, icon and description are all non-empty, so a banner click always finds an
     * item.
     */
    public final void handleBannerResponse(BannerQueryResponse luckyDrawResult) {
        if (luckyDrawResult.getForwardUrl() != null) {
            LogHuaweiCard.info(logTag, "forwardUrl is not null", false);
            promotionItem = new PromotionItem();
            promotionItem.setForwordUrl(luckyDrawResult.getForwardUrl());
            promotionItem.setBrief(luckyDrawResult.getDesc());
        }
        if ((!TextUtils.isEmpty(luckyDrawResult.getForwardUrl())) && !TextUtils.isEmpty(luckyDrawResult.getIconUrl())
                && !TextUtils.isEmpty(luckyDrawResult.getDesc())) {
            // 跳转地址，海报图地址，banner描述全部有效后才需要显示
            runOnUiThread(() -> showBannerImage(luckyDrawResult));
        } else {
            LogHuaweiCard.warn(logTag, "ForwardUrl or IconUrl or Desc is null/empty", false);
        }
    }

    /**
     * The null check covers a response that arrives before initView has looked up the banner view.
     */
    public final void showBannerImage(BannerQueryResponse luckyDrawResult) {
        String bannerImageUrl = luckyDrawResult.getIconUrl();
        if (bannerImage != null) {
            GlideUtils.loadImage(getContext(), bannerImageUrl, bannerImage);
            bannerImage.setContentDescription(luckyDrawResult.getDesc());
            bannerImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: initView and initData read the fields filled by initIntent, and
     * initListener needs the views found by initView.
     */
    @Override
    public void init() {
        LogHuaweiCard.info(logTag, "init", false);

        initIntent();
        initView();
        initData();
        initListener();
    }

    /**
     * Without extras the fields keep their defaults: null strings, isSuccess false (failure icon)
     * and customImgId -1 (no custom icon).
     */
    private void initIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            headText = bundle.getString(extraHead);
            resultMessage = bundle.getString(extraResult);
            resultDesc = bundle.getString(extraResultDesc);
            isSuccess = bundle.getBoolean(extraSuccess);
            errorCode = bundle.getString(extraErrorCode);
            customImgId = bundle.getInt(extraCustomImgId, -1);
        }
    }

    /**
     * Icon priority is a custom id, meaning any value other than -1, then the success icon, then
     * the failure icon.
     */
    private void initView() {
        resultImage = findViewById(R.id.huaweicard_result_img);
        resultTextView = findViewById(R.id.huaweicard_recharge_result_text);
        resultDescView = findViewById(R.id.huaweicard_recharge_result_desc_text);
        endButton = findViewById(R.id.huaweicard_result_page_end);
        bannerImage = findViewById(R.id.banner_default);
        mainCard = findViewById(R.id.main_layout);
        coinFundIcon = findViewById(R.id.iv_coin_fund_jump);
        coinFundLayout = findViewById(R.id.ll_go_coin_fund);
        // An empty or missing message hides the message line instead of showing blank text.
        if (TextUtils.isEmpty(resultMessage)) {
			resultTextView.setVisibility(View.GONE);
		} else {
            resultTextView.setText(resultMessage);
            resultTextView.setVisibility(View.VISIBLE);
        }
        if (customImgId != -1) {
            resultImage.setImageResource(customImgId);
        } else if (isSuccess) {
            resultImage.setImageResource(R.drawable.ic_successful_normal);
        } else {
            resultImage.setImageResource(R.drawable.ic_failure_normal);
        }

    }

    /**
     * The head is shown only when the extra was supplied.
     */
    private void initData() {
        if (headText != null) {
            showHead(headText);
        }
        LogHuaweiCard.debug(logTag, "errorcode is" + errorCode, false);
        if (TextUtils.equals(errorCodeRepayAuth, errorCode) || TextUtils.equals(errorCodeAlreadyOpen, errorCode)) {
            endButton.setText(getString(R.string.hwpay_about_know));
        }

        resultDescView.setText(resultDesc);
        boolean showCoinEnter = HuaweiCardSPUtil.getInstance(this)
            .getBooleanMultiBank("huawei_card_financial_show_coin_fund_enter", false, getIntentBankId());
        // The coin fund icon is loaded only for the coin fund case, so other results do not fetch
        // the remote image.
        if (TextUtils.equals(errorCodeCoinFund, errorCode) && showCoinEnter) {
            mainCard.setVisibility(View.VISIBLE);
            WalletImageRequest request = new WalletImageRequest("HuaweiCardResultPageActivity_goCoinFund_icon",
                mContext, coinFundIcon).setUrl(HuaweiCardCloudRes.financialCloseSuccessGoCoinImage);
            WalletImageLoader.loadImage(request);

        } else {
            mainCard.setVisibility(View.GONE);
        }
        TalkBackUtils.focusForScreenReader(getBaseContext(), resultTextView);
        if (luckyDrawPresenter == null) {
            luckyDrawPresenter = new LuckyDrawPresenter();
        }
        String maintenanceTitle = getString(R.string.hauweicard_entity_activate_fail);
        String applyMaintenanceTitle = getString(R.string.huaweicard_open_failed_common_des);
        // The banner category is chosen by comparing resultMessage with localized strings, so a
        // caller must pass exactly those strings. Example: a message equal to the
        // activation-failure string queries the active-failed banner; any other message queries
        // nothing.
        if (TextUtils.equals(maintenanceTitle, resultMessage)) {
            luckyDrawPresenter.queryBanner(BannerCategory.ACTIVE_FAILED_BANNER.getValue(), getIntentBankId());
        } else if (TextUtils.equals(applyMaintenanceTitle, resultMessage)) {
            luckyDrawPresenter.queryBanner(BannerCategory.APPLY_FAILED_BANNER.getValue(), getIntentBankId());
        } else {
            LogHuaweiCard.warn(logTag, "other result", false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A repeated click is ignored but still passed to clickOnView, so instrumentation sees every
     * click. For errorCodeRepayAuth, the end button opens auto-repayment and reports BI before the
     * page finishes. The banner click does nothing until handleBannerResponse has set
     * promotionItem.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // 重复点击
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(logTag, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.huaweicard_result_page_end == view.getId()) {
            LogHuaweiCard.debug(logTag, "finish result page", false);
            if (TextUtils.equals(errorCodeRepayAuth, errorCode)) {
                HuaweiCardPageJumpUtil.getInstance().jumpToAutoRepayment(this, 0, false);
                BusinessBiUtil.reportBiWithExtras(this, "action_repayment_set_auto", getIntentBankId(), null);
            }
            finish();
        } else if (R.id.banner_default == view.getId()) {
            if (promotionItem != null) {
                // 工具类跳转运营页面
                HuaweiCardPageJumpUtil.getInstance().jumpByPromotion(this, promotionItem, getIntentBankId());
                BusinessBiUtil.reportBiWithExtras(this, "action_active_lucky_draw", getIntentBankId(), null);
            }

        } else if (R.id.ll_go_coin_fund == view.getId()) {
            HuaweiCardPageJumpUtil.getInstance().jumpToWalletOpenPage(this);
            BusinessBiUtil
                .reportBiWithExtras(this, "huaweicard_financial_close_success_go_coin_fund", getIntentBankId(), null);
        } else {
            LogHuaweiCard.debug(logTag, "don't handle this click event", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    /**
     * Called after initView, so the three views are already found when their listeners are set.
     */
    private void initListener() {
        endButton.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        coinFundLayout.setOnClickListener(this);
    }
}
