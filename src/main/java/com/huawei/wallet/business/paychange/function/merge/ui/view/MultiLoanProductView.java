/*
 * Shows a section of loan products for the current bankId. It starts hidden, asks
 * CoinLoanProductQueryCacheUtil for the list, and on the UI thread either stays hidden for an
 * empty result or shows the products through LoanProductRecycleAdapter. A tap on an item comes
 * back through onItemClick, which checks the network and the host activity, reports a BI event and
 * opens MultiBankLoanPreActivity with the chosen product. The more link opens
 * MultiPayChangeProductListActivity for loan products. The layout manager depends on showStyle and
 * on the window mode.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.util.CoinLoanProductQueryCacheUtil;
import com.huawei.wallet.business.paychange.function.finance.ui.MultiPayChangeProductListActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.merge.adapter.LoanProductRecycleAdapter;
import com.huawei.wallet.business.paychange.function.merge.ui.MultiBankLoanPreActivity;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * 零钱 - 贷款产品
 */
public class MultiLoanProductView extends MultiBaseView implements MultiBaseView.OnItemClickCallBack<LoanProductInfo> {

    public static final String TAG = "MultiLoanProductView";

    /**
     * Replaced by a new adapter each time a non-empty list arrives, and null until a product list
     * has been shown.
     */
    public LoanProductRecycleAdapter mAdapter;

    public MultiLoanProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLoanProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewInflated() {
        // Hidden until showProducts gets a non-empty list, so an empty or still-loading section
        // takes no space.
        setVisibility(View.GONE);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Fast clicks are detected by view id. Both early exits still call clickOnView, so
                // the analytics instrumentation sees every click.
                if (WalletDoubleClickUtil.isFastClick(view.getId())) {
                    LogPayChange.warn(TAG, "is fast click", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (isActivityGone()) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // The activity reference is read only after isActivityGone has returned false. The
                // list page is told to show loan products through the productType extra set to
                // Loan.
                SafeIntent intent = new SafeIntent(
                    new Intent(activityRef.get(), MultiPayChangeProductListActivity.class));
                intent.putExtra("productType", "Loan");
                SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    @Override
    public void asyncLoadData() {
        LogPayChange.info(TAG, "asyncLoadData", false);
        // Rendering is posted to the UI thread. If the activity is gone by the time it runs,
        // neither the list nor endCallBack is touched.
        CoinLoanProductQueryCacheUtil.queryLoanProducts(bankId, new ResultCall<List<LoanProductInfo>>() {
            @Override
            public void onResult(final List<LoanProductInfo> products) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityGone()) {
                            return;
                        }
                        showProducts(products);
                        // Reports the end of the query with true even when the list was empty and
                        // the view stayed hidden.
                        if (endCallBack != null) {
                            endCallBack.onQueryEnd(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a fresh adapter for each result instead of updating the old one. This view is passed
     * in as the item click callback.
     */
    private void showProducts(List<LoanProductInfo> list) {
        if (Util.isEmpty(list)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mAdapter = new LoanProductRecycleAdapter(this, list, showStyle);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_product;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutMannger() {
        LogPayChange.info(TAG, "getLayoutMannger", false);
        // A showStyle of grid gives one horizontal row. Any other style, including null, takes the
        // grid branch below.
        if ("grid".equals(showStyle)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            return layoutManager;
        }
        LinearLayoutManager layoutManager;
        // GridLayoutManager extends LinearLayoutManager, so both branches fit this variable.
        // Window mode 1 gives two columns; any other mode gives one vertical column.
        boolean isInMultiWindowMode =
            UiUtil.getWindowMode(BaseCommonContext.getContext()) == 1;
        if (isInMultiWindowMode) {
            layoutManager = new GridLayoutManager(getContext(), 2);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        return layoutManager;
    }

    @Override
    public void onItemClick(LoanProductInfo data) {
        // The network is checked before data, so with no connection the toast shows even when data
        // is null.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastManager.show(getContext(), getContext().getResources().getString(R.string.card_network_fail));
            return;
        }
        if (data == null) {
            LogPayChange.warn(TAG, "onClick loan product params error", false);
            return;
        }
        if (isActivityGone()) {
            return;
        }
        LogPayChange.info(TAG, "onClick", false);
        // The BI event is reported before the page starts, with the product's bankId and a fixed
        // success result.
        PayChangeBiReportUtil.reportOpenBi(activityRef.get(), TAG, data.getBankId(), "success",
            "action_paychange_homepage_click_loan");
        SafeIntent intent = new SafeIntent(new Intent(activityRef.get(), MultiBankLoanPreActivity.class));
        intent.putExtra("loanProduct", data);
        intent.putExtra("bankId", data.getBankId());
        SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
    }
}
