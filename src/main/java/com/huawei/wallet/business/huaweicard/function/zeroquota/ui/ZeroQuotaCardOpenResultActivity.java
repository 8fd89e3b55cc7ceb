/*
 * Shows the outcome of a zero-quota card application by placing one of three fragments in the
 * container. addPresenters creates the view model and observes its card detail. init then reads
 * the apply result and either asks the view model for user info on success or shows a failure
 * fragment at once. The success fragment appears only when the observed card detail arrives
 * non-null.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.zeroquota.entity.ZeroQuotaCardApplyResult;
import com.huawei.wallet.business.huaweicard.function.zeroquota.fragment.ZeroQuotaCardApplyFailedFragment;
import com.huawei.wallet.business.huaweicard.function.zeroquota.fragment.ZeroQuotaCardReapproveFailedFragment;
import com.huawei.wallet.business.huaweicard.function.zeroquota.fragment.ZeroQuotaCardReapproveSuccessFragment;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardOpenResultViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class ZeroQuotaCardOpenResultActivity extends BaseMvpActivity {

    public static final String TAG = ZeroQuotaCardOpenResultActivity.class.getSimpleName();

    public ZeroQuotaCardApplyResult applyResult;

    public ZeroQuotaCardOpenResultViewModel viewModel;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.huawei_card_container;
    }

    @Override
    public void init() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Without a network the intent is ignored and a result with code 4308 is built, which the
        // branch below sends to the apply-failed fragment whatever the amount.
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogHuaweiCard.error(TAG, "network not connect...", false);
            applyResult = new ZeroQuotaCardApplyResult();
            applyResult.setReturnCode(4308);
        } else {
            applyResult = (ZeroQuotaCardApplyResult) intent.getParcelableExtra("intent_key_apply_result");
        }
        // A missing result leaves the container empty.
        if (applyResult == null) {
            return;
        }
        if (applyResult.getReturnCode() == 0) {
            // viewModel is set only in addPresenters, so that method must have run first or this
            // call throws a NullPointerException. The answer comes back through the observer to
            // showResult.
            viewModel.queryUserInfo(applyResult.getBankId(), "4");
        } else {
            // For example, code 1 with amount 500 gives the reapprove-failed fragment, while code
            // 1 with amount 0, or code 4308 with any amount, gives the apply-failed fragment.
            if (applyResult.getReturnCode() != 4308
                    && applyResult.getAmount() > 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.hwcard_container,
                        ZeroQuotaCardReapproveFailedFragment.newInstance(applyResult));
                // commitAllowingStateLoss lets the swap go through even after state was saved, but
                // the swap may then be lost on restore.
                transaction.commitAllowingStateLoss();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.hwcard_container,
                        ZeroQuotaCardApplyFailedFragment.newInstance(applyResult));
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void addPresenters() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(ZeroQuotaCardOpenResultViewModel.class);
        viewModel.getCardDetail().observe(this, cardDetail -> showResult(cardDetail));
    }

    @UiThread
    public final void showResult(HCardBasicDetail cardDetail) {
        // A null detail leaves the current content unchanged.
        if (cardDetail == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The success fragment is built from the stored apply result, not from the card detail.
        transaction.replace(R.id.hwcard_container,
                ZeroQuotaCardReapproveSuccessFragment.newInstance(applyResult));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
    }
}
