/*
 * Hosts the deposit screen for a zero-quota card: it reads the reapproval number, bank id, apply
 * config, reward JSON and an encrypted bind-card list from the launch intent, then builds the page
 * and the amount-entry view. After the user agrees to the license and passes payment-password
 * verification, it picks one of three recharge paths, either balance reapproval, transfer via card
 * management or direct recharge, and hands them to the view model. The view model reports back
 * through LiveData observers for bind cards, OTP requests, licenses and result messages. The poll
 * dialog, OTP dialog and result page are opened in response to those messages. Every path that
 * ends the flow routes through finishWithResult.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.location.lite.common.util.CollectionsUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOtpApplyReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeRechargeReq;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardNaviEvent;
import com.huawei.wallet.business.huaweicard.base.fragment.PollAnimationDialogFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.ImmersiveStatusBarUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.otpverify.CommonOtpDialog;
import com.huawei.wallet.business.huaweicard.base.view.otpverify.OtpObtainResultCallback;
import com.huawei.wallet.business.huaweicard.base.view.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.financing.view.FinancialScrollView;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.BondRule;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardApplyConfig;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardDepositInfo;
import com.huawei.wallet.business.huaweicard.function.zeroquota.entity.ZeroQuotaCardApplyResult;
import com.huawei.wallet.business.huaweicard.function.zeroquota.service.ZeroQuotaCardRouterSvc;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardDepositViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives clicks for the rule link, the reward-detail link and the confirm button, and gets
 * amount or card changes from DepositLineCoreView so it can recompute the confirm button state.
 */
public class ZeroQuotaCardDepositActivity extends BaseMvpActivity implements View.OnClickListener,
    DepositLineCoreView.OnStatusChangedListener {

    public static final String TAG = "ZeroQuotaCardDepositActivity";

    public static final String LAST_DIGITS = "lastDigits";

    public static final String REAPPROVAL_NO_KEY = "zero_quota_card_reapproval_no_key";

    public static final String BANK_ID_KEY = "zero_quota_card_bank_id_key";

    public static final String EXTEND_KEY = "zero_quota_card_extend_key";

    public static final String BIND_CARD_KEY = "zero_quota_card_bind_card_key";

    public static final String APPLY_CONFIG_KEY = "zero_quota_card_apply_config_key";

    /**
     * Recharge type codes are put under the "type" key of the BI extras in onPayPassVerifySuccess;
     * balance, direct and transfer map to "0", "1" and "2".
     */
    public static final String RECHARGE_TYPE_BALANCE = "0";

    public static final String RECHARGE_TYPE_DIRECT = "1";

    public static final String RECHARGE_TYPE_TRANSFER = "2";

    public static final int RETRY_COUNT = 3;

    /**
     * Required intent value; parseIntentParams fails when it is empty, and it is passed to
     * reapproval, recharge and OTP verification.
     */
    public String reapprovalNo;

    public HwImageView titleBgImage;

    public HwImageView titleBgImage2;

    /**
     * Created once in initData and used to read the selected card, the entered amount and the
     * balance state; methods that touch it assume init has already run.
     */
    public DepositLineCoreView depositLineCoreView;

    public LinearLayout depositLineLayout;

    public CheckBox agreeProtocolCheckBox;

    public ZeroQuotaCardDepositViewModel viewModel;

    public ZeroQuotaCardDepositInfo depositInfo;

    /**
     * Cards passed in from the caller; may be null after a parse failure, in which case initData
     * queries them from the view model instead.
     */
    public List<BindCardInfo> bindCardInfoList;

    public ZeroQuotaCardApplyConfig applyConfig;

    public String bankId;

    /**
     * Builds the launch intent. The bind-card list is serialized to JSON with Gson and then
     * encrypted before it is put in the extras; parseIntentParams decrypts and parses it in the
     * reverse order. A null activity makes this a no-op.
     */
    public static void start(Activity activity, String bankId, ZeroQuotaCardApplyConfig config, String reapprovalNo,
                             String extendInfo, List<BindCardInfo> bindCardInfos) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ZeroQuotaCardDepositActivity.class);
        intent.putExtra(REAPPROVAL_NO_KEY, reapprovalNo);
        intent.putExtra(BANK_ID_KEY, bankId);
        intent.putExtra(APPLY_CONFIG_KEY, config);
        intent.putExtra(EXTEND_KEY, extendInfo);

        String bindCards = new Gson().toJson(bindCardInfos);
        intent.putExtra(BIND_CARD_KEY, CommonAegisAESManager.getInstance().encryptAegisPersistentString(bindCards));

        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zeroquota_deposit;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Order matters here: parseIntentParams must fill applyConfig and depositInfo before initView
     * reads them. initView must find depositLineLayout and the checkbox before initData and
     * bindListeners use them. The view model must exist before initData registers its observers.
     * On bad params the screen shows a toast and finishes before any view is touched.
     */
    @Override
    public void init() {
        if (!parseIntentParams()) {
            LogHuaweiCard.error(TAG, "checkParamas is not OK", false);
            showToast(getString(R.string.huaweicard_data_reading_exception));
            finish();
            return;
        }
        ImmersiveStatusBarUtils.create(this).applyImmersive();
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
            .get(ZeroQuotaCardDepositViewModel.class);
        initView();
        initTitleBar();
        loadTitleImages();
        initData();
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHuaweiCard.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair, with non-null data, triggers a fresh bind-card
        // query. The new list arrives through the bindCardListData observer registered in initData
        // and reaches onBindCardsChanged.
        if (requestCode == 1017 && resultCode == 1200) {
            //刷新银行卡列表
            if (data != null) {
                viewModel.queryBindCards(bankId, this);
            }
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // The network check runs before the double-click guard, so clicks made while offline never
        // count as repeats. Every exit path calls clickOnView so the analytics instrumentation
        // sees each click exactly once.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast12(getString(R.string.nfc_bindcard_error_no_network_failed));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();

        if (R.id.tv_go_rule == id) {
            // isNetworkUrl only accepts http or https URLs, so a missing config or a non-web FAQ
            // link is logged and ignored instead of being opened.
            if (applyConfig == null || !URLUtil.isNetworkUrl(applyConfig.getZeroQuotaCardFaqUrl())) {
                LogHuaweiCard.error(TAG, "param is incorrect... | vid = tv_go_rule", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            HuaweiCardPageJumpUtil.getInstance().openShareWebPage(this, "",
                applyConfig.getZeroQuotaCardFaqUrl(), bankId);
        } else if (R.id.tv_go_detail == id) {
            if (depositInfo == null || !URLUtil.isNetworkUrl(depositInfo.getRewardDetailUrl())) {
                LogHuaweiCard.error(TAG, "param is incorrect... | vid = tv_go_detail", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            HuaweiCardPageJumpUtil.getInstance().openShareWebPage(this, "",
                depositInfo.getRewardDetailUrl(), bankId);
        } else if (R.id.bt_zeroquota_deposit_confirm == id) {
            // Confirm does not recharge directly; the real work starts in onPayPassVerifySuccess
            // once the password dialog succeeds.
            showPayPassDialog();
        } else {
            LogHuaweiCard.info(TAG, "other click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onPayPassVerifyFail(String errorMsg, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(errorMsg, verifyPwdOrQuizResponse);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031007",
            "-3", "click recharge, but verify pwd fail",
            errorMsg, "-1", new BiExtendData(bankId, null));
    }

    @Override
    public void onPayPassVerifySuccess(String decryptedCode, int retryCount) {
        super.onPayPassVerifySuccess(decryptedCode, retryCount);
        PayChangeRechargeReq reqData = new PayChangeRechargeReq();
        reqData.setDecryptedCode(decryptedCode);
        reqData.setRetryCount(retryCount);
        String rechType = "";
        BindCard selectedBankCard = depositLineCoreView.getSelectedBankCard();
        if (selectedBankCard != null) {
            reqData.setBindId(selectedBankCard.getBindId());
        }
        if (depositLineCoreView.hasBalance()) {
            rechType = RECHARGE_TYPE_BALANCE;
            showPollDialog();
            // Example: an entered amount of 5000 is sent as "500000" because getDepositAmountCents
            // multiplies by 100.
            viewModel.startReapproval(this, bankId, reapprovalNo, String.valueOf(getDepositAmountCents()));
        } else if (depositLineCoreView.getAmount() > depositLineCoreView.getAvailableBalance()) {
            rechType = RECHARGE_TYPE_TRANSFER;
            if (selectedBankCard != null) {
                viewModel.openBindCardManage(this, selectedBankCard.getBindId(), bankId);
            }
        } else {
            rechType = RECHARGE_TYPE_DIRECT;
            reqData.setLimitType(getDepositAmountCents());
            viewModel.recharge(this, bankId, reapprovalNo, reqData);
            showProgress(getResources().getString(
                ResourceUtil.getStringResId(getContext(), "paychange_recharge_in_progress")));
        }
        LinkedHashMap<String, String> extendInfos = new LinkedHashMap<>();
        extendInfos.put("type", rechType);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031007",
            "0", "click recharge, and verify pwd success",
            "", "0", new BiExtendData(bankId, extendInfos));

        // amountRange is added after the DevOps report is queued, so only the business report call
        // is made with this key present in the map.
        extendInfos.put("amountRange", viewModel.toAmountRange(getDepositAmountCents()));
        BusinessBiUtil.reportBiWithExtras(this, "action_zero_quota_card_start_recharge", bankId, extendInfos);
    }

    @Override
    public void onStatusChanged(BindCard selectCard, int amount) {
        HwButton confirmButton = findViewById(R.id.bt_zeroquota_deposit_confirm);
        confirmButton.setText(R.string.huaweicard_quotacard_deposit_confirm);
        boolean isAgreeLicenses = agreeProtocolCheckBox.isChecked();
        LogHuaweiCard.debug(TAG, "isAgreeLicenses = " + isAgreeLicenses, false);
        // 初始置灰，勾选协议后才能高亮
        confirmButton.setEnabled(isAgreeLicenses);
        if (depositLineCoreView.hasBalance()) {
            confirmButton.setText(R.string.huaweicard_quotacard_deposit_confirm);
            // 金额输入正确与否,默认为true
            boolean isAmountCorrect = true;
            // The default of true is overwritten immediately, so the enabled state here depends
            // only on this comparison and the license checkbox.
            isAmountCorrect = getDepositAmountCents() <= depositLineCoreView.getAvailableBalance();
            LogHuaweiCard.debug(TAG, "isAmountCorrect = " + isAmountCorrect, false);
            confirmButton.setEnabled(isAmountCorrect && isAgreeLicenses);
        } else if (depositLineCoreView.getAmount() > depositLineCoreView.getAvailableBalance()) {
            confirmButton.setText(R.string.huaweicard_to_transfer_money);
        }
        // The amount must lie in 3000..999000 and be a multiple of 1000. For example, 5000 passes,
        // 5500 fails on the remainder, and 2000 fails the lower bound. This check runs last, so it
        // overrides any earlier setEnabled(true).
        if (amount < 3000 || amount > 999000 || amount % 1000 != 0) {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Dispatches view-model results on msg.arg1, and ignores null messages and unknown codes. Code
     * 1000 swaps the progress spinner for the poll dialog. Code 1001 shows the error text from
     * msg.obj, or a generic failure string when it is empty or not a String. Code 1002 finishes
     * with status 0. Codes 1003 and 1004 post OpenCardNaviEvent and then finish with arg2 as
     * status and obj as cause.
     */
    private void handleResultMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.arg1) {
            case 1000:
                cancelProgress();
                showPollDialog();
                break;
            case 1001:
                cancelProgress();
                if (msg.obj instanceof String && (!TextUtils.isEmpty((String) msg.obj))) {
                    showToast12((String) msg.obj);
                } else {
                    showToast12(getString(
                        ResourceUtil.getStringResId(getContext(), "paychange_recharge_result_failure")));
                }
                break;
            case 1002:
                hideDialogFragment();
                finishWithResult(0, "");
                break;
            case 1003:
            case 1004:
                EventBus.getDefault().post(new OpenCardNaviEvent());
                hideDialogFragment();
                // obj is cast to String without a type check, so for these codes the view model
                // must post a String or null.
                finishWithResult(msg.arg2, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Packs the deposit amount in cents, bank id, status and cause into the result shown by the
     * router's result page. It adds the user extend info only when the view model holds a
     * transaction response.
     */
    public final void finishWithResult(int status, String failCause) {
        ZeroQuotaCardApplyResult applyResult = new ZeroQuotaCardApplyResult();
        applyResult.setAmount(getDepositAmountCents());
        applyResult.setBankId(bankId);
        applyResult.setReturnCode(status);
        applyResult.setResultDesc(failCause);
        if (viewModel.getTransactionResponse() != null) {
            applyResult.setExtendUserInfo(viewModel.getTransactionResponse().getExtend());
        }
        ZeroQuotaCardRouterSvc.getInstance().openApplyResult(this, applyResult);
    }

    /**
     * The top view is made as tall as the status bar plus 48dp so the scrolling title area covers
     * both. The title row gets the status-bar height as top padding and 12dp on its starting side,
     * which is right in RTL and left otherwise. Scroll events drive the title background alpha.
     */
    private void initTitleBar() {
        Toolbar hwToolbar = (Toolbar) findViewById(R.id.bank_hwtoolbar);
        View topView = findViewById(R.id.view_top);
        ConstraintLayout clTitle = (ConstraintLayout) findViewById(R.id.cl_bar);
        FinancialScrollView mainScrollView = (FinancialScrollView) findViewById(R.id.main_scrollview);
        // 沉浸式状态栏设置padding
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        // 滚动状态栏和标题栏
        final int tabHeight = getResources().getDimensionPixelSize(R.dimen.common_48dp);
        topView.setLayoutParams(new ConstraintLayout.LayoutParams(0,
            statusBarHeight + tabHeight));
        if (HuaweiCardUiUtil.isRtlLayout()) {
            clTitle.setPadding(0, statusBarHeight, getResources().getDimensionPixelSize(
                R.dimen.text_size_12dp), 0);
        } else {
            clTitle.setPadding(getResources().getDimensionPixelSize(R.dimen.text_size_12dp),
                statusBarHeight, 0, 0);
        }
        mainScrollView.setScrollViewListener((scrollView, i, i1, i2, i3) -> {
            updateTitleAlpha(clTitle, tabHeight, scrollView, i, i1, i2, i3);
        });
        setActionBar(hwToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // 营销底部适配手势系统
        if (!SystemBarUtils.isNavigationBarExist(this)) {
            int homeBarHeight = UiUtil.getNavigationBarHeight(this);
            LinearLayout linearLayout = findViewById(R.id.bottom_ll);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
            params.setMargins(0, 0, 0, homeBarHeight);
            linearLayout.setLayoutParams(params);
        }
    }

    /**
     * Loads the two header images from cloud resource URLs, caching the fetched data on disk and
     * showing a transparent placeholder until they arrive.
     */
    private void loadTitleImages() {
        WalletImageRequest request = new WalletImageRequest(
            "DepositLineActivity_initRec_ivTitleBg", getContext(), titleBgImage)
            .setUrl(HuaweiCardCloudRes.zeroLimitDepositBgImage);
        WalletImageLoader.load(request
            .setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.color.transpaent)));

        WalletImageLoader.load(new WalletImageRequest(
            "DepositLineActivity_initRec_ivTitleBg2", getContext(), titleBgImage2)
            .setUrl(HuaweiCardCloudRes.zeroLimitDepositGoldImage)
            .setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.color.transpaent)));
    }

    /**
     * Fades the title background in while the page scrolls through the first tabHeight pixels.
     * Example: with tabHeight 144 and top 72, offset is 0.5 and alpha is (int)(255*0.5) = 127. At
     * or above 144 the background is fully opaque, and at 0 or less it is fully transparent.
     */
    public static void updateTitleAlpha(ConstraintLayout clTitle, int tabHeight,
        FinancialScrollView scrollView, int left, int top, int oldLeft, int oldTop) {
        if (top <= 0) {
            clTitle.setBackgroundColor(Color.argb(0, 255, 213, 135));
        } else if (top <= tabHeight) {
            float offset = (float) top / tabHeight;
            clTitle.setBackgroundColor(Color.argb((int) (255 * offset), 255, 213, 135));
        } else {
            clTitle.setBackgroundColor(Color.argb(255, 255, 213, 135));
        }
    }

    /**
     * The agreement checkbox goes through onAgreeChecked so that toggling it re-evaluates the
     * confirm button.
     */
    private void bindListeners() {
        HwTextView rule = findViewById(R.id.tv_go_rule);
        HwButton confirmBtn = findViewById(R.id.bt_zeroquota_deposit_confirm);
        rule.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_go_detail)).setOnClickListener(this);

        agreeProtocolCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
            onAgreeChecked(compoundButton, isChecked));
    }

    /**
     * The null check keeps the core view from being rebuilt if this runs again. The keyboard view
     * is handed to the core view, and the system soft keyboard is kept hidden.
     */
    private void initData() {
        if (depositLineCoreView == null) {
            HwPayKeyBoardView depositKeyboardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
            depositLineCoreView = new DepositLineCoreView(depositLineLayout, bankId, depositKeyboardView,
                depositInfo, applyConfig);
            depositLineCoreView.setOnSelectChangedListener(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // 监听银行卡列表
        viewModel.getBindCardListData().observe(this, bindCardInfoResultInfo ->
            onBindCardsChanged(bindCardInfoResultInfo));

        // 监听充值请求
        viewModel.getOtpApplyData().observe(this, reqData -> showOtpDialog(reqData));

        // 监听操作结果
        viewModel.getMessageData().observe(this, messge -> handleResultMessage(messge));

        // 获取银行卡数据
        if (CollectionsUtils.isEmpty(bindCardInfoList)) {
            viewModel.queryBindCards(bankId, this);
        } else {
            viewModel.cacheBindCards(bindCardInfoList);
            depositLineCoreView.onBankCardsLoaded(ZeroQuotaCardDepositViewModel.toBindCards(bindCardInfoList));
        }

        // 监听协议
        viewModel.getLicenseListData().observe(this, licenses -> showLicenseAgreement(licenses));

        // 查询协议
        viewModel.queryLicensesAsync(bankId);
    }

    /**
     * applyConfig is dereferenced without a check here, which relies on parseIntentParams having
     * rejected a null config. When depositInfo is null the ad title, third title row and reward
     * layout are hidden. fillRewardRules then returns early in that case.
     */
    private void initView() {
        titleBgImage = findViewById(R.id.iv_title_bg);
        titleBgImage2 = findViewById(R.id.iv_title_bg2);
        depositLineLayout = findViewById(R.id.ll_depositLine);
        agreeProtocolCheckBox = findViewById(R.id.cb_zero_quota_card_open_agree_protocol);

        ((TextView) findViewById(R.id.tv_title)).setText(applyConfig.getChargePageTitle());
        ((TextView) findViewById(R.id.tv_sub_title)).setText(applyConfig.getChargePageSubTitle());
        if (depositInfo == null) {
            findViewById(R.id.tv_ad_title).setVisibility(View.GONE);
            findViewById(R.id.ll_title3).setVisibility(View.GONE);
            findViewById(R.id.deposit_reward_layout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_ad_title)).setText(depositInfo.getRewardName());
            ((TextView) findViewById(R.id.tv_title3)).setText(depositInfo.getRewardNickName());
            ((TextView) findViewById(R.id.tv_limit_date_tip)).setText(depositInfo.getRewardDescription());
            ((TextView) findViewById(R.id.tv_deposit_rule_date)).setText(depositInfo.getRewardDataTips());
        }
        fillRewardRules();
        loadBackground();
    }

    /**
     * Only reapprovalNo, bankId and applyConfig are mandatory. The reward JSON and the card list
     * are optional: a syntax error is logged and the method still returns true. If the reward JSON
     * fails, the card list is never parsed and stays null, which makes initData query cards
     * itself. Decryption runs before the mandatory check, so it happens even for intents that are
     * rejected.
     */
    public final boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        reapprovalNo = intent.getStringExtra(REAPPROVAL_NO_KEY);
        bankId = intent.getStringExtra(BANK_ID_KEY);
        applyConfig = intent.getParcelableExtra(APPLY_CONFIG_KEY);
        String extendJson = intent.getStringExtra(EXTEND_KEY);

        String bindCards = intent.getStringExtra(BIND_CARD_KEY);
        String bankInfoInString = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bindCards);

        if (TextUtils.isEmpty(reapprovalNo) || TextUtils.isEmpty(bankId) || applyConfig == null) {
            return false;
        }

        try {
            depositInfo = new Gson().fromJson(extendJson, ZeroQuotaCardDepositInfo.class);
            bindCardInfoList = new Gson().fromJson(bankInfoInString,
                new TypeToken<List<BindCardInfo>>() {
                }.getType());
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "JsonSyntaxException", false);
        }

        return true;
    }

    /**
     * Scales the core view's amount by 100; for example, 300 becomes 30000. Callers must run after
     * initData has created depositLineCoreView.
     */
    public final int getDepositAmountCents() {
        return depositLineCoreView.getAmount() * 100;
    }

    /**
     * A single downloaded drawable is set as the background of all three background views.
     * onLoadCleared leaves those backgrounds as they are.
     */
    public final void loadBackground() {
        Glide.with(getContext())
            .load(HuaweiCardCloudRes.depositActivityBgImage)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                    @Nullable Transition<? super Drawable> transition) {
                    findViewById(R.id.iv_deposit_background1).setBackground(resource);
                    findViewById(R.id.iv_deposit_background2).setBackground(resource);
                    findViewById(R.id.iv_deposit_background3).setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
    }

    /**
     * The layout has exactly three rule rows, so fewer than three rules skips filling entirely and
     * any rule past the third is ignored. getRewardRuleTitle is used as a format string that takes
     * each rule's deposit value.
     */
    public final void fillRewardRules() {
        if (depositInfo == null) {
            return;
        }

        List<BondRule> rewardRules = depositInfo.getRewardRules();
        if (rewardRules == null || rewardRules.size() < 3) {
            return;
        }
        ((TextView) findViewById(R.id.tv_deposit_rule1)).setText(String.format(
            depositInfo.getRewardRuleTitle(), rewardRules.get(0).getDeposit()));
        ((TextView) findViewById(R.id.tv_deposit_amount1))
            .setText(String.valueOf(rewardRules.get(0).getGiftTotal()));
        ((TextView) findViewById(R.id.tv_deposit_rule_amount_every_mouth1))
            .setText(rewardRules.get(0).getGiftEveryMonth());

        ((TextView) findViewById(R.id.tv_deposit_rule2)).setText(String.format(
            depositInfo.getRewardRuleTitle(), rewardRules.get(1).getDeposit()));
        ((TextView) findViewById(R.id.tv_deposit_amount2))
            .setText(String.valueOf(rewardRules.get(1).getGiftTotal()));
        ((TextView) findViewById(R.id.tv_deposit_rule_amount_every_mouth2))
            .setText(rewardRules.get(1).getGiftEveryMonth());

        ((TextView) findViewById(R.id.tv_deposit_rule3)).setText(String.format(
            depositInfo.getRewardRuleTitle(), rewardRules.get(2).getDeposit()));
        ((TextView) findViewById(R.id.tv_deposit_amount3))
            .setText(String.valueOf(rewardRules.get(2).getGiftTotal()));
        ((TextView) findViewById(R.id.tv_deposit_rule_amount_every_mouth3))
            .setText(rewardRules.get(2).getGiftEveryMonth());
    }

    /**
     * Only a list of exactly one license is shown; other counts are logged and leave the text
     * unset. The clickable span starts where "%" appears in the unformatted template and runs for
     * the length of the license name. Example: "%" at index 6 with an 8-character name makes
     * indices 6 to 14 clickable. This holds only when the placeholder is the first "%" in the
     * template.
     */
    public final void showLicenseAgreement(List<License> licenseList) {
        if (licenseList == null || licenseList.size() != 1) {
            LogHuaweiCard.warn(TAG, "the number of licenses isn't correct...", false);
            return;
        }

        final License currentLicense = licenseList.get(0);
        final String agreementTemplate = getString(R.string.huaweicard_repay_protocol_agreement_1);
        final String realLicenseName = currentLicense.getLicenseName();
        final String agreementProtocol = getString(R.string.huaweicard_repay_protocol_agreement_1, realLicenseName);
        final SpannableString span = new SpannableString(agreementProtocol);
        EmuiClickableSpan accountClick = new EmuiClickableSpan(this,
            (view) -> onLicenseClicked(currentLicense, view));
        final int startIndex = agreementTemplate.indexOf("%");
        final int endIndex = startIndex + realLicenseName.length();
        span.setSpan(accountClick, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = findViewById(R.id.tv_zero_quota_card_open_agree_protocol);
        // A link movement method is needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        textView.setText(span);
    }

    @HAInstrumented
    public final void onLicenseClicked(License license, View view) {
        HuaweiCardPageJumpUtil.getInstance().openLicenseWebPage(this,
            license.getLicenseUrl(), license.getLicenseName(), bankId);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Converts the fresh list with the view model's helper before passing it to the core view,
     * which is expected to fire onStatusChanged on selection changes.
     */
    public final void onBindCardsChanged(List<BindCardInfo> bindCardInfoList) {
        depositLineCoreView.onBankCardsLoaded(ZeroQuotaCardDepositViewModel.toBindCards(bindCardInfoList));
    }

    /**
     * Called by the OTP dialog each time it needs a code; the dialog's callback is passed on to
     * the view model with the current bank id.
     */
    public final void requestOtpCode(PayChangeOtpApplyReq req, OtpObtainResultCallback callback) {
        viewModel.applyOtp(req, bankId, this, callback);
    }

    /**
     * Verifies the typed SMS code against this screen's bank id and reapproval number.
     */
    public final void verifyOtpCode(String smsCode, OtpVerifyResultCallback callback) {
        viewModel.verifyOtp(bankId, reapprovalNo, this, smsCode, callback);
    }

    @HAInstrumented
    public final void onAgreeChecked(CompoundButton buttonView, boolean isChecked) {
        if (depositLineCoreView == null) {
            ViewClickInstrumentation.clickOnView(buttonView);
            return;
        }
        onStatusChanged(depositLineCoreView.getSelectedBankCard(), depositLineCoreView.getAmount());
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Triggered by the view model's OTP-apply LiveData. It drops the recharge spinner first, then
     * opens a dialog that obtains and checks codes through requestOtpCode and verifyOtpCode,
     * tagged with the same BI scene as the recharge reports.
     */
    public final void showOtpDialog(PayChangeOtpApplyReq reqData) {
        cancelProgress();

        showDialogFragment(new CommonOtpDialog.Builder().setMobileNo(reqData.getMobileNo())
            .setTips(getString(R.string.huaweicard_quotacard_deposit_opt_dialog_tips))
            .setObtain(callback -> requestOtpCode(reqData, callback))
            .setInputCompleteCallback((smsCode, callback) -> verifyOtpCode(smsCode, callback))
            .setScene("HuaweiCard_031")
            .build());
    }

    /**
     * Cancelling the poll dialog ends the flow through onPollCancelled instead of returning to the
     * deposit form.
     */
    public final void showPollDialog() {
        PollAnimationDialogFragment dialogFragment = PollAnimationDialogFragment
            .newInstance(getIntentBankId());
        dialogFragment.setBtnListener(() -> onPollCancelled());
        showDialogFragment(dialogFragment);
    }

    /**
     * Reports a cancelled poll as status -99 with an empty cause through the normal result page.
     */
    public final void onPollCancelled() {
        finishWithResult(-99, "");
    }
}
