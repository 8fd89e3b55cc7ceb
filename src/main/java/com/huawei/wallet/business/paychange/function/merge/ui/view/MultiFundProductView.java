/*
 * Lists fund products for the bank set through setBankId and opens fund pages from them.
 * asyncLoadData queries CoinFundProductQueryCacheUtil. On the UI thread, showProducts then builds
 * a FundProductRecycleAdapter with this view as the item callback, and endCallBack, if set, is
 * told the query ended. The view starts hidden and becomes visible only with a non-empty product
 * list, while the "more" row opens the full product list screen. setActivity must be called
 * beforehand, because the load result, the more click and item clicks are all dropped while
 * isActivityGone is true.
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
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.ui.MultiPayChangeProductListActivity;
import com.huawei.wallet.business.paychange.function.finance.utils.CoinFundProductQueryCacheUtil;
import com.huawei.wallet.business.paychange.function.merge.adapter.FundProductRecycleAdapter;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * Shows the fund product list
 */
public class MultiFundProductView extends MultiBaseView implements MultiBaseView.OnItemClickCallBack<MFundInfo> {
    public static final String TAG = "MultiFinanceProductView";
    /**
     * Replaced by a new adapter on each non-empty result.
     */
    public FundProductRecycleAdapter adapter;

    /**
     * MultiFundProductView
     *
     * @param context instance
     * @param attrs   attributes
     */
    public MultiFundProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * MultiFundProductView
     *
     * @param context      context instance
     * @param attrs        attribute
     * @param defStyleAttr defStyleAttr instance
     */
    public MultiFundProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void asyncLoadData() {
        LogPayChange.logInfo(TAG, "asyncLoadData", false);
        // bankId is passed as it stands, so it is null unless setBankId ran before the refresh.
        CoinFundProductQueryCacheUtil.queryProducts(bankId, new ResultCall<List<MFundInfo>>() {
            @Override
            public void onResult(final List<MFundInfo> products) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the activity is released are dropped, and
                        // endCallBack is then not called either.
                        if (isActivityGone()) {
                            return;
                        }
                        showProducts(products);
                        // endCallBack is read once into a local and always receives true, whether
                        // or not any products came back.
                        OnQueryEndCallBack callBack = endCallBack;
                        if (callBack != null) {
                            callBack.onQueryEnd(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_product;
    }

    /**
     * Style "grid" yields a horizontal LinearLayoutManager. Any other style gets a
     * GridLayoutManager with 2 columns when getScreenStatus returns 1, and a single vertical
     * column otherwise. A new manager is built on each refresh, so a changed screen status takes
     * effect then.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutMannger() {
        LogPayChange.logInfo(TAG, "getLayoutMannger", false);
        if (GRID_TYPE.equals(showStyle)) {
            LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
            linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            return linearLayout;
        }
        GridLayoutManager gridLayoutManager;
        boolean isLand = UiUtil.getScreenStatus(BaseCommonContext.getContext()) == 1;
        if (isLand) {
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), 1);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        }
        return gridLayoutManager;
    }

    @Override
    public void onViewInflated() {
        // Hidden until showProducts receives a non-empty list. The more row listener is attached
        // once, during inflation in the base constructor.
        setVisibility(GONE);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // A fast repeat tap is logged at debug level and reported to analytics only, so no
                // second list screen starts.
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    LogPayChange.logDebug(TAG, "is fast click", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (isActivityGone()) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // The list screen is told to show funds through the "productType" extra, started
                // from the held activity.
                SafeIntent intent = new SafeIntent(new Intent(activityRef.get(), MultiPayChangeProductListActivity.class));
                intent.putExtra("productType", "Fund");
                SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * A null or empty list hides the whole view. A non-empty one installs a new adapter built with
     * this view as the click callback and the current showStyle.
     */
    public final void showProducts(List<MFundInfo> products) {
        if (Util.isListEmpty(products)) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
            adapter = new FundProductRecycleAdapter(this, products, showStyle);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reports the click with the item's bank id, then opens the fund exchange page when that
     * bank's account is already opened, or otherwise the fund detail page for the item with an
     * empty string argument.
     */
    @Override
    public void onItemClick(MFundInfo item) {
        if (item == null) {
            LogPayChange.logDebug(TAG, "onClick null", false);
            return;
        }
        if (isActivityGone()) {
            return;
        }
        PayChangeBiReportUtil
                .reportOpenBi(activityRef.get(), TAG, item.getBankId(), "success", "action_paychange_homepage_click_finance");
        if (PayChangeCommonUtil.isBankAccountOpened(item.getBankId())) {
            PaychangeJumpPageUtil.getInstance().jumpToFundExchange(activityRef.get(), item.getBankId());
        } else {
            PaychangeJumpPageUtil.getInstance().jumpToFundDetail(activityRef.get(), item, "");
        }
    }
}
