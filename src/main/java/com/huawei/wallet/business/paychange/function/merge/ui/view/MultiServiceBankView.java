/*
 * Shows a horizontal row of banks. asyncLoadData asks BankAccountModel for the bank list, stores
 * it in mBankList and renders it on the UI thread, and the view stays hidden when the list is
 * empty. Tapping a bank opens the bank account page for that bank's bankId, and the more link
 * opens the general bank account page. Both paths detect fast clicks by TAG rather than by view
 * id, and both navigate with the application context.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.merge.adapter.ServiceBanktRecycleAdapter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业网点
 */
public class MultiServiceBankView extends MultiBaseView implements MultiBaseView.OnItemClickCallBack<BankInfo>,
    View.OnClickListener {
    public static final String TAG = "MultiServiceBankView";

    public ServiceBanktRecycleAdapter mAdapter;

    /**
     * Starts as an empty list and is replaced as a whole by each query result; renderBanks reads
     * it.
     */
    public List<BankInfo> mBankList = new ArrayList<>();

    public MultiServiceBankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiServiceBankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void asyncLoadData() {
        LogPayChange.info(TAG, "asyncLoadData", false);
        getBankList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_product;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutMannger() {
        // Built on the application context, not this view's context. The list always scrolls
        // horizontally, whatever showStyle is.
        LinearLayoutManager layoutManager =
            new LinearLayoutManager(BaseCommonContext.getContext().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    @Override
    public void onViewInflated() {
        LogPayChange.info(TAG, "onCreateView", false);
        // Hidden until renderBanks finds a non-empty list.
        setVisibility(View.GONE);
        // Routes the more link's click to onClick for fast-click handling and navigation, then
        // reports the click to the analytics instrumentation.
        moreLayout.setOnClickListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isFastClickByTag(TAG)) {
            LogPayChange.warn(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogPayChange.info(TAG, "onClick|more", false);
        // Unlike the loan and fund views, no isActivityGone check is made here; the application
        // context is passed instead of a host activity.
        PaychangeJumpPageUtil.getInstance().jumpToBankAccountPage(BaseCommonContext.getContext().getApplicationContext());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * OnItemClickCallBack serves here as a plain result callback. The list is stored on whatever
     * thread delivers it, and only the rendering is posted to the UI thread.
     */
    public final void getBankList() {
        BankAccountModel.getInstance().queryBankList(new OnItemClickCallBack<List<BankInfo>>() {
            @Override
            public void onItemClick(List<BankInfo> listBank) {
                mBankList = listBank;
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderBanks();
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread because it changes visibility and the adapter. An empty list hides the
     * whole view; otherwise a new adapter replaces the old one.
     */
    public final void renderBanks() {
        if (Util.isEmpty(mBankList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mAdapter = new ServiceBanktRecycleAdapter(this, mBankList, showStyle);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(BankInfo data) {
        // Item taps use the same TAG-based fast-click check as onClick. A null bank is logged and
        // ignored.
        if (WalletDoubleClickUtil.isFastClickByTag(TAG)) {
            LogPayChange.warn(TAG, "is fast click", false);
            return;
        }
        if (data == null) {
            LogPayChange.warn(TAG, "onClick", false);
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToBankAccountPageWithBank(BaseCommonContext.getContext().getApplicationContext(),
            data.getBankId());
    }

}
