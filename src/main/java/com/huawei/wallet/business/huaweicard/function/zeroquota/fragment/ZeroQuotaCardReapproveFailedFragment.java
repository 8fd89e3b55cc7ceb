/*
 * Shows the result page when re-approval of a zero-quota card fails. newInstance stores the result
 * in the arguments, and initView shows its description and its amount, formatted with a currency
 * symbol by the money utility. Tapping the amount row or the check-amount button runs
 * jumpToCheckAmount. That method ignores fast repeated taps and otherwise opens the change page
 * through the financial router. The cancel button returns to the card home page and closes the
 * activity.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.zeroquota.common.ZeroQuotaCardConstant;
import com.huawei.wallet.business.huaweicard.function.zeroquota.entity.ZeroQuotaCardApplyResult;

/**
 * 零限额卡续授信失败页面
 *
 */
public class ZeroQuotaCardReapproveFailedFragment extends WalletBaseFragment {
    public static final String TAG = ZeroQuotaCardReapproveFailedFragment.class.getSimpleName();

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zero_quota_card_open_result_s2;
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public void initView(View view) {
        // If the arguments or the result are missing, all setup is skipped. The layout keeps its
        // inflated text and no click listeners are attached, so none of the buttons react.
        Bundle intent = getArguments();
        if (intent == null) {
            return;
        }
        ZeroQuotaCardApplyResult result =
                intent.getParcelable(ZeroQuotaCardConstant.INTENT_KEY_APPLY_RESULT);
        if (result == null) {
            return;
        }
        TextView tvResultSubtitle =
                view.findViewById(R.id.tv_zero_quota_card_open_result_subtitle);
        tvResultSubtitle.setText(result.getResultDesc());
        TextView tvDetailAmount =
                view.findViewById(R.id.tv_zero_quota_card_open_result_detail_amount);
        // The long amount becomes its decimal string before formatting; for example, 1500 becomes
        // "1500". It is passed to the formatter without any scaling.
        tvDetailAmount.setText(HuaweiCardMoneyUtil.getInstance()
                .formatCashCurrencySymbol(String.valueOf(result.getAmount())));
        HcBasicListItem rlDetailCheckAmount =
                view.findViewById(R.id.rl_zero_quota_card_open_result_detail_check_amount);
        // The row and the button go through separate annotated wrappers to the same
        // jumpToCheckAmount, so both paths get the same fast-double-click check.
        rlDetailCheckAmount.setOnClickListener(clickedView -> onDetailAmountClick(this, clickedView));
        HwButton btnCheckAmount =
                view.findViewById(R.id.btn_zero_quota_card_open_result_check_amount);
        btnCheckAmount.setOnClickListener(clickedView -> onCheckAmountClick(this, clickedView));
        HwButton btnCancel =
                view.findViewById(R.id.btn_zero_quota_card_open_result_cancel);
        btnCancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * Navigation runs before the click is reported, so the report is still sent when
     * jumpToCheckAmount returns early on a repeated tap.
     */
    @HAInstrumented
    public static void onDetailAmountClick(ZeroQuotaCardReapproveFailedFragment fragment, View view) {
        fragment.jumpToCheckAmount(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onCheckAmountClick(ZeroQuotaCardReapproveFailedFragment fragment, View view) {
        fragment.jumpToCheckAmount(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * When handleFastDoubleClick reports a repeated tap, nothing opens; otherwise the change page
     * opens with an empty second argument. requireActivity throws if the fragment is detached, so
     * this must run while the fragment is attached, on the UI thread as annotated.
     */
    @UiThread
    public final void jumpToCheckAmount(View view) {
        if (handleFastDoubleClick(view)) {
            return;
        }
        FinancialRouter.getPayChangeManager(requireActivity()).jumpToChangePage(requireActivity(), "");
    }

    /**
     * Follows the same order as the open-failure page: go home, finish the activity, then report
     * the click.
     */
    @HAInstrumented
    private void onCancelClick(View view) {
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(getActivity());
        requireActivity().finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onSubFragmentShow() {

    }

    /**
     * 创建碎片
     *
     * @param result 续授信结果
     * @return 碎片实例
     */
    public static ZeroQuotaCardReapproveFailedFragment newInstance(
            ZeroQuotaCardApplyResult result) {
        ZeroQuotaCardReapproveFailedFragment fragment = new ZeroQuotaCardReapproveFailedFragment();
        Bundle bundle = new Bundle();
        // Uses the same key as the open-failure page, so one result object can feed either page.
        bundle.putParcelable(ZeroQuotaCardConstant.INTENT_KEY_APPLY_RESULT, result);
        fragment.setArguments(bundle);
        return fragment;
    }
}
