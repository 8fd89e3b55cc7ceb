/*
 * Shows the repayment history of a financing account. On start it reads account and fund
 * identifiers from the launching intent, fills the header with the amount, an income label and an
 * icon, and asks FinancialRepayHistoryPresenter for the full detail list. The presenter answers
 * through showRepayDetail or showRepayHistoryError, which switch to the UI thread and then either
 * fill the RecyclerView adapter or show the empty layout. Tapping a row either toggles its
 * expansion or, when the row has no monthly nodes yet, sends a second request for that row's
 * period and merges the single result back into the adapter.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialDetail;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialHistoryDetailItemData;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialRepayHistoryPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialRepayHistoryView;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.function.financing.ui.adapter.FinancialHistoryDetialAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class FinancialRepayHistoryActivity extends BaseMvpActivity implements FinancialRepayHistoryView {
    public static final String TAG = "FinancialRepayHistoryActivity";

    /**
     * Read from the intent, 0 when absent, and shown in the header through formatAmount; it is not
     * changed afterwards.
     */
    public int coinAccountAmount;

    /**
     * This and the next two identifiers come from the intent and are copied into every request
     * built by buildRequest: the initial list query and each per-period query.
     */
    public String coinAccountNo;

    public String fundCode;

    public String productId;

    public RecyclerView recyclerView;

    public FinancialHistoryDetialAdapter historyAdapter;

    public LinearLayout couponsListLayout;

    public LinearLayout progressBarLayout;

    public ConstraintLayout emptyBillHistoryLayout;

    public TextView emptyCouponHistoryText;

    public TextView amountText;

    public TextView cumulativeIncomeText;

    public TextView incomeTipText;

    public HwImageView historyImage;

    /**
     * Assigned in addPresenters rather than in init, and both query sites check it for null before
     * calling it.
     */
    public FinancialRepayHistoryPresenter presenter;

    /**
     * Holds the last full list from a non-single response; while it is null or empty,
     * onItemExpandClick ignores row taps.
     */
    public List<FinancialDetail> financialDetails;

    /**
     * Created on the first FAQ tap and reused for later taps.
     */
    public FaqManager faqManager;

    /**
     * Puts the FAQ icon on the right of the header, with the same drawable for both states. Its
     * clicks go to onFaqClick, and it gets a help content description for accessibility.
     */
    private void setupActionBar() {
        setHeadImgViewRight(R.drawable.ic_call_financial, R.drawable.ic_call_financial, this::onFaqClick);
        BaseActionBarUtil.setIcon2ContentDescription(this, getResources()
                .getString(R.string.nfc_transfer_help));
    }

    /**
     * Needs initView to have run, because it writes to the header views and the RecyclerView. It
     * also creates historyAdapter, which initListener uses afterwards. Ends by starting the
     * full-list query with no period.
     */
    private void initData() {
        TextView textView = cumulativeIncomeText;
        Context context = mContext;
        textView.setText(getString(ResourceUtil.getStringId(context, "paychange_exchange_cumulative_income")));
        // Removes both ASCII and full-width parentheses from the revenue label, so "x (y)" becomes
        // "x y".
        String incomeTip = getString(R.string.huaweicard_financial_revenue_new).replaceAll("\\(|\\)|\\\uff08|\\\uff09", "");
        incomeTipText.setText(incomeTip);
        // The icon URL comes from cloud resources; disk caching keeps the fetched data, and a
        // transparent placeholder fills the view until the image loads.
        WalletImageLoader.loadImage(new WalletImageRequest("FinancialRepayHistoryActivity_initData_mImageHistory",
                getContext(), historyImage).setUrl(HuaweiCardCloudRes.financialHistoryIcon)
                .setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.color.transpaent)));
        amountText.setText(formatAmount(coinAccountAmount));
        // The adapter starts empty; rows arrive only through showDetails.
        historyAdapter = new FinancialHistoryDetialAdapter(this, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
        if (presenter != null) {
            // A null period plus false marks the full-list query, whose whole result showDetails
            // appends to the adapter.
            presenter.queryRepayDetail(getIntentBankId(), buildRequest(null), false);
        }
    }

    private void initIntent() {
        // Extras are read through SafeIntent; missing strings stay null and a missing amount
        // becomes 0.
        SafeIntent intent = new SafeIntent(getIntent());
        coinAccountNo = intent.getStringExtra("key_coinAccount_no");
        coinAccountAmount = intent.getIntExtra("key_coinAccount_amount", 0);
        fundCode = intent.getStringExtra("key_fund_code");
        productId = intent.getStringExtra("key_product_id");
    }

    private void initListener() {
        historyAdapter.setShowNodeListener(this::onItemExpandClick);
    }

    private void initView() {
        recyclerView = findViewById(R.id.hcard_bill_history_list);
        emptyBillHistoryLayout = findViewById(R.id.empty_bill_history_layout);
        couponsListLayout = findViewById(R.id.ll_coupons_list);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        emptyCouponHistoryText = findViewById(R.id.empty_coupon_history_text);
        amountText = findViewById(R.id.tv_coupon_title_amount);
        cumulativeIncomeText = findViewById(R.id.tv_coupon_title_dec);
        incomeTipText = findViewById(R.id.tv_coupon_title_tip);
        historyImage = findViewById(R.id.ic_history);
        // Until the first response only the progress layout is visible; showDetails or
        // showEmptyState hides it later.
        progressBarLayout.setVisibility(View.VISIBLE);
        couponsListLayout.setVisibility(View.GONE);
    }

    /**
     * Passes the absolute value to fenToYuan and adds "-" for negatives, so the converter only
     * sees non-negative input. For -150 it converts "150" and returns "-" plus that result; 0 and
     * positive values get no sign.
     */
    public final String formatAmount(int value) {
        String formatted = HuaweiCardMoneyUtil.getInstance()
                .fenToYuan(String.valueOf(Math.abs(value)));
        String sign = value < 0 ? "-" : "";
        return sign + formatted;
    }

    /**
     * The request is keyed by the bank id from the intent. A null or empty period leaves the
     * period unset, which is how the initial full-list query is built; onItemExpandClick passes a
     * row's period to ask for that one period.
     */
    public final HcardFinancialRepayDetailRequest buildRequest(String period) {
        HcardFinancialRepayDetailRequest request = new HcardFinancialRepayDetailRequest(getIntentBankId());
        request.setCoinAccountNo(coinAccountNo);
        request.setFundCode(fundCode);
        request.setProductId(productId);
        if (!TextUtils.isEmpty(period)) {
            request.setPeriod(period);
        }
        return request;
    }

    /**
     * Hides progress and list and shows the empty layout. The message text is replaced only for a
     * non-empty reason; otherwise the layout's own text stays.
     */
    public final void showEmptyState(String reason) {
        progressBarLayout.setVisibility(View.GONE);
        emptyBillHistoryLayout.setVisibility(View.VISIBLE);
        couponsListLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(reason) && emptyCouponHistoryText != null) {
            emptyCouponHistoryText.setText(reason);
        }
    }

    /**
     * Runs on the UI thread after showRepayDetail has checked that the response and its list are
     * non-null. A full-list response replaces financialDetails and is appended to the adapter. For
     * a single-period response only the first entry is passed to updateDetail, and an empty list
     * changes nothing.
     */
    public final void showDetails(boolean isSinagleRequest, HcardFinancialRepayDetailResponse response) {
        progressBarLayout.setVisibility(View.GONE);
        couponsListLayout.setVisibility(View.VISIBLE);
        if (!isSinagleRequest) {
            financialDetails = response.getFinancialDetails();
            historyAdapter.appendDetails(financialDetails);
        } else {
            if (HuaweiCardCommonUtil.isCollectionNotEmpty(response.getFinancialDetails())) {
                historyAdapter.updateDetail(response.getFinancialDetails().get(0));
            }
        }
    }

    /**
     * With no full list loaded, a tap does nothing. If the row's detail already has monthly nodes,
     * its expansion is toggled locally. If it has none and is collapsed, a single-period request
     * is sent and the row is updated when the response arrives. If it has none but is already
     * shown, the tap collapses it.
     */
    public final void onItemExpandClick(int position) {
        if (HuaweiCardCommonUtil.isCollectionEmpty(financialDetails)) {
            return;
        }
        FinancialHistoryDetailItemData data = historyAdapter.getItemData(position);
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(data.getFinancialDetail()
                .getMonthFinancialNodes())) {
            historyAdapter.toggleShow(position);
        }
        else if (!data.isShow()) {
            if (presenter != null) {
                String period = data.getFinancialDetail().getPeriod();
                presenter.queryRepayDetail(getIntentBankId(), buildRequest(period), true);
            }
        }
        else {
            historyAdapter.toggleShow(position);
        }
    }

    @HAInstrumented
    public final void onFaqClick(View view) {
        // Repeated taps are dropped, but the analytics click hook is still called on this path, as
        // on the normal one.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogHuaweiCard.info("FinancialRepayHistoryActivity", "click huaweicard_custom_faq", false);
        if (faqManager == null) {
            faqManager = new FaqManager();
        }
        faqManager.openFaq(this, "", "", "");
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void showRepayHistoryError(final String errorMsg, String errorCode) {
        LogHuaweiCard.info(TAG, "financialRepayHistoryQueryFail", false);
        // Once the activity is finishing, the failure is only logged and no view is touched.
        if (isFinishing()) {
            return;
        }
        // runOnUiThread makes the view changes run on the main thread, whatever thread the
        // presenter calls from.
        runOnUiThread(() -> showEmptyState(errorMsg));
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        presenter = new FinancialRepayHistoryPresenter();
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_financial_repay_history;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void showRepayDetail(final HcardFinancialRepayDetailResponse result, String errorCode, final boolean isSinagleRequest) {
        LogHuaweiCard.info(TAG, "financialRepayHistoryQuerySuccess", false);
        // A missing response or list is ignored, leaving the progress layout as it was.
        if (isFinishing() || result == null || result.getFinancialDetails() == null) {
            return;
        }
        runOnUiThread(() -> showDetails(isSinagleRequest, result));
    }

    @Override
    public void init() {
        initIntent();
        showHead(getString(R.string.huaweicard_financial_management_records));
        setupActionBar();
        initView();
        initData();
        initListener();
    }
}
