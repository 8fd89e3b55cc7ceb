/*
 * Displays the repayment plan for one instalment selection. init reads the instalment info parcel
 * and a long instalment amount from the intent, then finds the list. Only if the info is present
 * does it feed the info's repayment plans into a RepayPlanAdapter and add a summary header above
 * the rows. The header shows the total, instalment and interest amounts as currency and the period
 * count. It also has a divider styled for the light or dark theme.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillListView;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.ui.adapter.RepayPlanAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class RepayPlanActivity extends BaseMvpActivity {
    public static final String EXTRA_BANK_ID = "bankId";
    public static final String EXTRA_SELECTED_INSTALLMENT = "selectedInstallment";
    public static final String EXTRA_TOTAL_INSTALLMENT_AMOUNT = "totalInstallmentAmount";

    public static final String TAG = "RepayPlanActivity";
    public BillListView listView;

    public RepayPlanAdapter planAdapter;
    public RepayInstalmentInfo instalmentInfo;
    /**
     * Defaults to 0 when the extra is missing.
     */
    public long totalInstallmentAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_plan;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void init() {
        // The intent must be read and the list found before initData uses both.
        initIntentData();
        initView();
        initData();
    }

    private void initData() {
        RepayInstalmentInfo repayInstalmentInfo = this.instalmentInfo;
        // Without instalment info no adapter or header is set, so the list stays empty.
        if (repayInstalmentInfo != null) {
            // The adapter gets the plan list and the bank ID, then the whole info object.
            this.planAdapter = new RepayPlanAdapter(this, repayInstalmentInfo.getRepaymentPlans(), getIntentBankId());
            this.planAdapter.setInstalmentInfo(this.instalmentInfo);
            this.listView.setAdapter(this.planAdapter);
            initHeaderView();
        }
    }

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Extras are read only when an intent is present; otherwise both fields keep their
        // defaults.
        if (getIntent() != null) {
            LogHuaweiCard.info(TAG, "intent is not null", false);
            this.instalmentInfo = (RepayInstalmentInfo) safeIntent.getParcelableExtra("selectedInstallment");
            this.totalInstallmentAmount = safeIntent.getLongExtra("totalInstallmentAmount", 0L);
        }
    }

    private void initView() {
        showHead(R.string.huaweicard_bill_instalment_repayment_plan);
        this.listView = (BillListView) findViewById(R.id.list);
    }

    /**
     * Called only after instalmentInfo has been checked as non-null, since it is dereferenced here
     * without a check.
     */
    private void initHeaderView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_repay_plan_header, (ViewGroup) null);
        HwTextView hwTextView = (HwTextView) inflate.findViewById(R.id.tv_ins_total_amount);
        HwTextView hwTextView2 = (HwTextView) inflate.findViewById(R.id.tv_ins_amount);
        HwTextView hwTextView3 = (HwTextView) inflate.findViewById(R.id.tv_handling_amount);
        HwTextView hwTextView4 = (HwTextView) inflate.findViewById(R.id.tv_ins_period);
        HwTextView hwTextView5 = (HwTextView) inflate.findViewById(R.id.tv_handling_title);
        HwImageView hwImageView = (HwImageView) inflate.findViewById(R.id.iv_icon);
        View findViewById = inflate.findViewById(R.id.line_herizontal);
        // The total and interest come as strings from the info, while the instalment amount is the
        // long from the intent, turned into a string before formatting.
        hwTextView.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(this.instalmentInfo.getTotalAmount()));
        hwTextView2.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(this.totalInstallmentAmount)));
        hwTextView3.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(this.instalmentInfo.getInterestAmount()));
        hwTextView4.setText(getString(R.string.huaweicard_repay_instalment_tip_amount_period, new Object[]{this.instalmentInfo.getRepayPeriod()}));
        // The title text is looked up by resource name at runtime rather than through a generated
        // ID.
        hwTextView5.setText(ResourceUtil.getStringId(getContext(), "paychange_loan_applay_total_interest1"));
        GlideUtils.setDrawableResource(this, hwImageView, R.drawable.ic_ins_calendar);
        // The divider drawable is picked by the current theme.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            findViewById.setBackgroundResource(R.drawable.shape_ins_plan_line_herizontal_dark);
        } else {
            findViewById.setBackgroundResource(R.drawable.shape_ins_plan_line_herizontal);
        }
        this.listView.addHeaderView(inflate);
    }
}
