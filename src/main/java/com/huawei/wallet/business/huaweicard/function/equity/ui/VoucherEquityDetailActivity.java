/*
 * Shows the details of one voucher benefit. Its name, icon and usage description come from the
 * launching intent, and its status and balance come from a presenter query made on each resume.
 * init() wires the views and intent data first. Each onResume then either shows a fixed notice for
 * accounts whose cached account type is "2", or asks the presenter for details. The presenter
 * answers through onVoucherDetailLoaded or onVoucherDetailRefreshed, which switch the page from
 * its progress bar to the content. The store link opened by the use button is read from encrypted
 * preferences and then refreshed on a background thread.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.VoucherEquityDetailPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.VouchEquityDetailResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.VoucherEquityDetailView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 代金券详情页
 */
public class VoucherEquityDetailActivity extends BaseMvpActivity implements View.OnClickListener, VoucherEquityDetailView {
    public static final String TAG = "VoucherEquityDetailActivity";

    /**
     * Cached account type that makes onResume skip the detail query and show a notice instead of
     * the voucher state.
     */
    public static final String ACCOUNT_TYPE_RESTRICTED = "2";

    public HwImageView iconView;

    public HwTextView nameView;

    public HwTextView voucherAmountView;

    public ConstraintLayout remainUseLayout;

    public HwTextView usageRulesContentView;

    public HwButton useButton;

    public HwTextView achieveTitleView;

    public View backgroundView;

    public HwImageView tipIconView;

    public HwTextView tipTitleView;

    public HwTextView usageRulesView;

    public LinearLayout progressBarLayout;

    public LinearLayout contentLayout;

    public LinearLayout tipLayout;

    public VoucherEquityDetailPresenter presenter;

    public String iconUrl;

    public String equityName;

    public String description;

    public String accountType;

    /**
     * Default passed to the dictionary lookup in cacheStoreUri, so a missing dictionary entry
     * still yields a non-empty scheme.
     */
    public static final String STORE_DEFAULT_URI = "store";

    public static final String VMALL_PACKAGE_NAME = "com.vmall.client";

    /**
     * Read from encrypted preferences in initData and possibly replaced by cacheStoreUri on a pool
     * thread. A click uses whichever value is present at that moment.
     */
    public String storeUri;

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The offline check runs before any id test, so with no network every click only shows the
        // tip. The instrumentation call must still run before the early return.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkTip(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();
        // Only the use button is registered with this listener. It hands the store scheme and mall
        // package to JumpClickManager, then reports the click with the bank id.
        if (R.id.btn_equity_to_use == id) {
            JumpClickBean jumpClickBean = new JumpClickBean();
            jumpClickBean.setAppName(getString(R.string.bill_catalog_mall));
            jumpClickBean.setPackageName(VMALL_PACKAGE_NAME);
            jumpClickBean.setScheme(storeUri);
            new JumpClickManager().jump(this, jumpClickBean);
            BusinessBiUtil.reportClick(this, "huaweicard_voucherequitydetail_jumpvmall_click", getIntentBankId(), null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void init() {
        // Order matters: views must be found before initListener and initData touch them, and
        // initIntent must fill the name, icon and description fields before initData shows them.
        initView();
        initIntent();
        initListener();
        initData();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voucher_equity_detail;
    }

    @Override
    public void addPresenters() {
        // Creates the presenter only once, so repeated calls register the same instance.
        if (presenter == null) {
            presenter = new VoucherEquityDetailPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a change to the stored account type takes effect when the
        // user returns to the page.
        accountType = HuaweiCardSPUtil.getInstance(this).getStringMultiBank("huawei_account_type", "", getIntentBankId());
        if (TextUtils.equals(accountType, ACCOUNT_TYPE_RESTRICTED)) {
            tipLayout.setVisibility(View.VISIBLE);
            updateTipIcon();
            tipTitleView.setText(R.string.huaweicard_activity_no_participat);
            // The restricted path must end the loading state itself, because no presenter callback
            // will arrive to do it. It then hides the button that updateContentVisibility(true)
            // has just shown.
            updateContentVisibility(true);
            useButton.setVisibility(View.GONE);
            return;
        }

        presenter.queryVoucherEquityDetail(getIntentBankId());
    }

    private void initIntent() {
        // A missing extra leaves the matching field null. initData passes these fields straight to
        // the views.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        iconUrl = safeIntent.getStringExtra("icon_url");
        equityName = safeIntent.getStringExtra("name");
        description = safeIntent.getStringExtra("description");
    }

    private void initListener() {
        useButton.setOnClickListener(this);
    }

    private void initView() {
        iconView = findViewById(R.id.iv_equity_icon);
        nameView = findViewById(R.id.tv_equity_name);
        voucherAmountView = findViewById(R.id.tv_equity_voucher_amount);
        remainUseLayout = findViewById(R.id.remain_use);
        usageRulesContentView = findViewById(R.id.btn_equity_usage_rules_content);
        useButton = findViewById(R.id.btn_equity_to_use);
        achieveTitleView = findViewById(R.id.achieve_title);
        backgroundView = findViewById(R.id.game_equity_background);
        tipIconView = findViewById(R.id.id_tip_icon);
        tipTitleView = findViewById(R.id.id_tip_title);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        contentLayout = findViewById(R.id.layout_content);
        tipLayout = findViewById(R.id.id_tip);
        usageRulesView = findViewById(R.id.usage_rules);
        // Starts in the loading state: progress bar shown, content and button hidden until a
        // presenter callback or the restricted branch in onResume switches them.
        updateContentVisibility(false);
    }

    private void initData() {
        GlideUtils.loadImage(this, iconUrl, iconView);
        nameView.setText(equityName);
        setTitle(equityName);
        usageRulesContentView.setText(description);
        // Reads the last cached store scheme right away so the button works before the background
        // refresh in queryStoreUri finishes.
        storeUri = HuaweiCardSPUtil.getInstance(this).getDecryptedString("reward_vmall_uri", "");
        queryStoreUri();
    }

    @Override
    public void onVoucherDetailLoaded(VouchEquityDetailResponse response) {
        LogHuaweiCard.info(TAG, "voucherEquityDetailSuccess", false);
        // A null response returns before any UI change or report, so the page stays on its
        // progress bar.
        if (response == null) {
            LogHuaweiCard.info(TAG, "voucher Equity Detail response is null ", false);
            return;
        }
        runOnUiThread(() -> showEquityStatus(response));
        BiExtendData biExtendData = new BiExtendData(getIntentBankId(), null);
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011006", "0", "success", "", "1", biExtendData);
    }

    /**
     * Maps getAchievedStatus onto the layout after ending the loading state. "0" shows the balance
     * and an enabled button, "2" and "1" each show a tip and hide the button. Any other value
     * leaves the content and button visible, with no tip change.
     */
    public final void showEquityStatus(VouchEquityDetailResponse response) {
        String status = response.getAchievedStatus();
        updateContentVisibility(true);

        if (TextUtils.equals(status, "0")) {
            tipLayout.setVisibility(View.GONE);
            remainUseLayout.setVisibility(View.VISIBLE);
            achieveTitleView.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
            // For status "0" the usage-rules block gets an 18dp top margin. The margin is set on
            // the existing params object rather than a new one.
            LinearLayout.LayoutParams usageRulesParams = (LinearLayout.LayoutParams) usageRulesView.getLayoutParams();
            usageRulesParams.setMargins(0, com.huawei.pay.ui.util.UiUtil.dp2px(getContext(), 18.0f), 0, 0);

            useButton.setText(R.string.huaweicard_equity_status_to_check_out);
            useButton.setBackgroundResource(R.drawable.revision_hwbutton_emphasize_emui_enable);
            useButton.setEnabled(true);

            // The balance is shown as grouped currency text. For example, a balance of 1234.5
            // might read as ¥1,234.50, depending on HuaweiCardMoneyUtil.
            String amount = HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(response.getBalanceAmount());
            voucherAmountView.setText(amount);

        } else if (TextUtils.equals(status, "2")) {
            useButton.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            updateTipIcon();
            tipTitleView.setText(R.string.huaweicard_dont_first_speed);
        } else if (TextUtils.equals(status, "1")) {
            tipLayout.setVisibility(View.VISIBLE);
            updateTipIcon();
            tipTitleView.setText(R.string.huaweicard_equity_get_by_spend);
            updateContentVisibility(true);
            useButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVoucherDetailRefreshed(VouchEquityDetailResponse respose) {
        LogHuaweiCard.info(TAG, "voucherEquityDetailSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateContentVisibility(true);
                String errorCodeMsg = respose.getErrorCodeMsg("");
                if (!StringUtil.isEmpty(errorCodeMsg, true)) {
                    VoucherEquityDetailActivity.this.showToast(errorCodeMsg);
                }
            }
        });
        BiExtendData biExtendData = new BiExtendData(getIntentBankId(), null);
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011006", "-1", respose.getResultDesc(), respose.getErrorCode(), "-1", biExtendData);
    }

    private void queryStoreUri() {
        // Runs cacheStoreUri on the shared thread pool so that the dictionary lookup stays off the
        // UI thread.
        ThreadPoolFactory.execute(10010, "VoucherEquityDetailActivity", "StoreUriQuery", this::cacheStoreUri);
    }

    private void cacheStoreUri() {
        String schemeUri = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "scheme_uri", STORE_DEFAULT_URI);
        // An empty dictionary value keeps both the cached preference and the current storeUri
        // unchanged.
        if (!TextUtils.isEmpty(schemeUri)) {
            HuaweiCardSPUtil.getInstance(this).putEncryptedString("reward_vmall_uri", schemeUri);
            storeUri = schemeUri;
        }
    }

    private void updateTipIcon() {
        // In dark mode the tip icon is tinted with the dark primary color. Otherwise the untinted
        // drawable is used.
        if (BaseActionBarUtil.isDarkMode(this)) {
            tipIconView.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.ic_card_cancellation, getResources().getColor(R.color.emui_color_primary_dark)));
        } else {
            tipIconView.setImageResource(R.drawable.ic_card_cancellation);
        }
    }

    /**
     * Switches between the loading state and the content state. The button visibility set here is
     * overridden afterwards by branches that must hide it.
     */
    private void updateContentVisibility(boolean show) {
        if (show) {
            progressBarLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.VISIBLE);
        } else {
            progressBarLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            useButton.setVisibility(View.GONE);
        }
    }
}
