/*
 * Shows bill-notice information for one bank id read from the fragment arguments. onCreate gets a
 * view model and observes two results: bill query results go to onQueryBillSuccess and instalment
 * discount data goes to onRateChanged. The same bill query is sent from queryBillInfo,
 * setPayParams and onResume. Each time a response arrives, the first bill with status "1" and the
 * first with status "2" are handed to the base class's showBillInfo. For "CGB", an instalment
 * trial is also requested for the status-"1" bill.
 */
package com.huawei.wallet.business.huaweicard.function.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.wallet.business.financialcommon.api.base.fragment.AbsBillInfoFragment;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillInfoViewUtils;
import com.huawei.wallet.business.huaweicard.function.detail.vm.HcardBillNoticeViewModel;
import com.huawei.wallet.commonbase.collections.ListUtils;

/**
 * 账单提醒fragment
 */
public class HcardBillNoticeFragment extends AbsBillInfoFragment {
    public static final String TAG = HcardBillNoticeFragment.class.getSimpleName();

    /**
     * Starts at 1 and is replaced whenever onRateChanged receives instalment discount data.
     */
    public Double rate = 1d;

    /**
     * The two status strings are passed to showBillInfo for banks other than "LITE"; both stay
     * null until setPayParams is called.
     */
    public String billStatusOne;

    public String billStatusTwo;

    /**
     * Set from the "bankId" argument in onCreate; it stays null when the fragment was built
     * without arguments.
     */
    public String bankId;

    public HcardBillNoticeViewModel viewModel;

    @Override
    public boolean isBankSupported(String bankId) {
        return false;
    }

    @Override
    public void queryBillInfo(BillQueryParameter params) {
        // Builds the same query as onResume and setPayParams: the bind id is this fragment's
        // bankId and the period start is "1".
        viewModel.queryBillInfo(new BillQueryParameter().setBindId(bankId).setPeriodStart("1"));
    }

    @Override
    public void loadBillDetail(BillInfo billInfo, String bankId) {
        viewModel.queryInstalmentTrialInBackground(billInfo, bankId);
    }

    /**
     * 新建Fragment
     *
     * @param bankId bankId
     * @return HcardBillNoticeFragment
     */
    public static HcardBillNoticeFragment newInstance(String bankId) {
        HcardBillNoticeFragment billInfoFragment = new HcardBillNoticeFragment();
        Bundle args = new Bundle();
        // The key "bankId" must match the one onCreate reads back.
        args.putString("bankId", bankId);
        billInfoFragment.setArguments(args);
        return billInfoFragment;
    }

    /**
     * 设置账单显示参数并重新查询账单
     *
     * @param billStatusOne billStatusOne
     * @param billStatusTwo billStatusTwo
     */
    public void setPayParams(String billStatusOne, String billStatusTwo) {
        this.billStatusOne = billStatusOne;
        this.billStatusTwo = billStatusTwo;
        // The new status strings only show once this query's result reaches onQueryBillSuccess,
        // because showBillInfo is called only there.
        viewModel.queryBillInfo(new BillQueryParameter().setBindId(bankId).setPeriodStart("1"));
    }

    public static boolean isBillUnpaid(BillInfo bill) {
        return "1".equals(bill.getBillStatus());
    }

    public static boolean isBillPaid(BillInfo bill) {
        return "2".equals(bill.getBillStatus());
    }

    @UiThread
    private void onQueryBillSuccess(HCardBillQueryResponse response) {
        LogHuaweiCard.info(TAG, "queryBillSuccess bankId:" + bankId, false);
        // A non-zero return code or an empty bill list returns early and leaves whatever is shown
        // unchanged.
        if (response.getReturnCode() != 0) {
            return;
        }
        if (ListUtils.isEmpty(response.getBills())) {
            return;
        }
        // Only the first match of each status is used, and either can be null; for bills with
        // statuses "2","2" the unpaid bill is null and the paid bill is the first one.
        BillInfo unPayBill =
            response.getBills().stream().filter(HcardBillNoticeFragment::isBillUnpaid).findFirst().orElse(null);
        BillInfo payedBill =
            response.getBills().stream().filter(HcardBillNoticeFragment::isBillPaid).findFirst().orElse(null);
        // "LITE" always gets the fixed statuses "1" and "0" and ignores setPayParams; the last
        // argument is true when the response has no header info.
        if (TextUtils.equals(bankId, "LITE")) {
            showBillInfo(unPayBill, payedBill, "1", "0", response.getHeaderInfo() == null);
        } else {
            showBillInfo(unPayBill, payedBill, billStatusOne, billStatusTwo, response.getHeaderInfo() == null);
        }
        // 如果有待出账单，且是广发银行，显示分期信息
        if (unPayBill != null && TextUtils.equals(bankId, "CGB")) {
            viewModel.queryInstalmentTrialInBackground(unPayBill, bankId);
        }
    }

    @Override
    public boolean shouldQueryOnViewCreated() {
        // Other bank ids return false here, but onResume still queries for every bank.
        return TextUtils.equals(bankId, "CGB") || TextUtils.equals(bankId, "LITE");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // Must run before the observers and click listener below, which all depend on bankId.
            bankId = extras.getString("bankId");
        }
        HcardBillNoticeFragment fragment = this;
        viewModel = new ViewModelProvider(this).get(HcardBillNoticeViewModel.class);
        // Both observers use this fragment as lifecycle owner, so their callbacks stop once it is
        // destroyed.
        viewModel.getBillQueryResult().observe(fragment, this::onQueryBillSuccess);
        viewModel.getInstalmentDiscountData().observe(fragment, this::onRateChanged);
        // requireActivity throws if the fragment is not attached; by onCreate it always is.
        super.setAllOnClickListener(BillInfoViewUtils.buildClickListener(requireActivity(), bankId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume so the bill view refreshes when the user returns to the
        // screen.
        viewModel.queryBillInfo(new BillQueryParameter().setBindId(bankId).setPeriodStart("1"));
    }

    @Override
    public String getBankId() {
        return this.bankId;
    }

    public final void onRateChanged(Double rate) {
        // The rate is stored in the field first and then passed to the base class's updateRate to
        // redraw.
        this.rate = rate;
        updateRate(rate);
    }
}
