/*
 * Base fragment for a bank bill card. It keeps the current and next bill, the amount and the due
 * date, shows them in a BillInfoView it builds itself, and leaves the bank id, the support check,
 * the query and detail loading to subclasses. onCreateView must run first, because every display
 * method writes to billInfoView. onViewCreated attaches the click listener, optionally starts a
 * first query and reads the hidden-amount state from FinancialRouter. While that state is on, a
 * LITE bank shows only the view's default content.
 */
package com.huawei.wallet.business.financialcommon.api.base.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.base.view.BillInfoView;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfoViewOnClickListener;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;

@RequiresApi(api = Build.VERSION_CODES.O)
public abstract class AbsBillInfoFragment extends Fragment {
    public static final String LOG_TAG = "AbsBillInfoFragment";

    public static final String TYPE_LITE = "LITE";

    public static final String TYPE_CITIC = "CITIC";

    /**
     * Last values passed to showBillInfo, kept so setDesensitized can redraw them.
     */
    public BillInfo currentBill;

    public BillInfo nextBill;

    public String amount;

    public String dueDate;

    public BillInfoView billInfoView;

    public BillInfoViewOnClickListener clickListener;

    public boolean desensitized;

    /**
     * Hidden-amount flag as last read from FinancialRouter. refreshDesensitizedState copies it
     * into desensitized, which setDesensitized can later change on its own.
     */
    public boolean desensitizedCache;

    public abstract String getBankId();

    public abstract boolean isBankSupported(String bankId);

    public abstract void queryBillInfo(BillQueryParameter parameter);

    public void onReset() {
        // do nothing
    }

    @UiThread
    public void showBillInfo(BillInfo currentBill, BillInfo nextBill, String amount, String dueDate,
            boolean useCache) {
        this.currentBill = currentBill;
        this.nextBill = nextBill;
        this.amount = amount;
        this.dueDate = dueDate;
        // LITE banks show default content while amounts are hidden; every other bank always has
        // the real bill bound.
        if (desensitized && TextUtils.equals(getBankId(), TYPE_LITE)) {
            billInfoView.showDefault();
        } else {
            billInfoView.bindBillInfo(currentBill, nextBill, amount, dueDate, useCache);
        }
        // Detail loading is skipped for cached data, an empty or "0" amount, an unsupported bank
        // and CITIC. For example, amount "120.5" with useCache false for a supported bank other
        // than CITIC reaches loadBillDetail, while the same call with amount "0" stops after
        // binding.
        if (TextUtils.isEmpty(amount) || TextUtils.equals("0", amount) || useCache || !isBankSupported(getBankId())
                    || TextUtils.equals(getBankId(), TYPE_CITIC)) {
            return;
        }
        loadBillDetail(currentBill, getBankId());
    }

    @UiThread
    public void updateRate(Double rate) {
        billInfoView.showDiscount(rate);
    }

    public abstract void loadBillDetail(BillInfo billInfo, String bankId);

    public int getLayoutId() {
        return R.layout.layout_bill_info;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup uiFrame, @Nullable Bundle savedInstanceState) {
        LogC.debug(LOG_TAG, "onCreateView", false);
        // The view is built in code, so getLayoutId is not used here; billInfoView stays null
        // until this runs.
        billInfoView = new BillInfoView(getActivity());
        return billInfoView;
    }

    @HAInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A listener is attached here only if setAllOnClickListener was called before the view was
        // created.
        billInfoView.initListener(clickListener);
        if (shouldQueryOnViewCreated()) {
            // The first query asks for page 1, with period start "1" and an empty period end.
            BillQueryParameter billQueryParameter = new BillQueryParameter();
            billQueryParameter.setBindId(getBankId());
            billQueryParameter.setPeriodStart("1");
            billQueryParameter.setPeriodEnd("");
            billQueryParameter.setPageIndex(1);
            queryBillInfo(billQueryParameter);
        }
        // Runs after the query is issued, so the hidden state is read from FinancialRouter again
        // on every view creation.
        refreshDesensitizedState();
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    public boolean shouldQueryOnViewCreated() {
        return true;
    }

    public void setAllOnClickListener(BillInfoViewOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    public void setDesensitized(boolean desensitized) {
        this.desensitized = desensitized;
        if (desensitized && TextUtils.equals(getBankId(), TYPE_LITE)) {
            billInfoView.showDefault();
        } else {
            // Passing true as useCache redraws the stored bill without triggering loadBillDetail
            // again.
            showBillInfo(currentBill, nextBill, amount, dueDate, true);
        }
    }

    public final void refreshDesensitizedState() {
        LogC.debug(LOG_TAG, "getHiddenStatus isDesensitized is " + desensitized, false);
        FragmentActivity activity = getActivity();
        desensitizedCache = FinancialRouter.getInstance(activity).getHiddenStatus(activity);
        desensitized = desensitizedCache;
    }
}
