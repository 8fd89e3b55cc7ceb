/*
 * Shows the result page after opening a zero-quota card does not complete. newInstance stores the
 * apply result in the arguments Bundle, and initView reads it back to choose between an
 * in-progress state and a failed state. Return code 4308 shows the processing icon and title with
 * a fixed subtitle string. Any other code shows the failure title, with the result description as
 * the subtitle. The cancel button sends the user to the card home page and finishes the hosting
 * activity.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.zeroquota.common.ZeroQuotaCardConstant;
import com.huawei.wallet.business.huaweicard.function.zeroquota.entity.ZeroQuotaCardApplyResult;

/**
 * 零限额卡开通失败页面
 *
 */
public class ZeroQuotaCardApplyFailedFragment extends WalletBaseFragment {
    /**
     * getPrefixTag returns this tag, which is built from the class's simple name.
     */
    public static final String TAG = ZeroQuotaCardApplyFailedFragment.class.getSimpleName();

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zero_quota_card_open_result_s1;
    }

    /**
     * No presenters are registered; this page only renders the result it was given.
     */
    @Override
    public void addPresenters() {

    }

    @Override
    public void initView(View view) {
        // If the arguments or the result are missing, the method returns before touching any view.
        // The layout then keeps its inflated visibility and text, and the cancel button gets no
        // listener.
        Bundle intent = getArguments();
        if (intent == null) {
            return;
        }
        ZeroQuotaCardApplyResult result =
                intent.getParcelable(ZeroQuotaCardConstant.INTENT_KEY_APPLY_RESULT);
        if (result == null) {
            return;
        }
        ImageView ivResultTitleProcess =
                view.findViewById(R.id.iv_zero_quota_card_open_result_title_process);
        TextView tvResultTitleProcess =
                view.findViewById(R.id.tv_zero_quota_card_open_result_title_process);
        TextView tvResultTitleFailed =
                view.findViewById(R.id.tv_zero_quota_card_open_result_title_failed);
        TextView tvResultSubtitle =
                view.findViewById(R.id.tv_zero_quota_card_open_result_subtitle);
        int retCode = result.getReturnCode();
        // 4308：开通处理中
        if (retCode == 4308) {
            // Each branch sets all three title views, so exactly one title state is visible
            // whatever the layout's defaults are.
            ivResultTitleProcess.setVisibility(View.VISIBLE);
            tvResultTitleProcess.setVisibility(View.VISIBLE);
            tvResultTitleFailed.setVisibility(View.GONE);
            tvResultSubtitle.setText(R.string.huaweicard_open_process_default1);
        } else {
            ivResultTitleProcess.setVisibility(View.GONE);
            tvResultTitleProcess.setVisibility(View.GONE);
            tvResultTitleFailed.setVisibility(View.VISIBLE);
            // Unlike the processing branch, which uses a fixed string resource, the subtitle here
            // shows the result description as received.
            tvResultSubtitle.setText(result.getResultDesc());
        }
        HwButton btnCancel =
                view.findViewById(R.id.btn_zero_quota_card_open_result_cancel);
        btnCancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * Jumps home first, then finishes the current activity so that going back does not return to
     * this result page; the click is reported to analytics last.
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
     * @param result 开通结果
     * @return 碎片实例
     */
    public static ZeroQuotaCardApplyFailedFragment newInstance(
            ZeroQuotaCardApplyResult result) {
        ZeroQuotaCardApplyFailedFragment fragment = new ZeroQuotaCardApplyFailedFragment();
        Bundle bundle = new Bundle();
        // The result is stored under the same key that initView reads. A null result is stored as
        // well and makes initView return early.
        bundle.putParcelable(ZeroQuotaCardConstant.INTENT_KEY_APPLY_RESULT, result);
        fragment.setArguments(bundle);
        return fragment;
    }
}
