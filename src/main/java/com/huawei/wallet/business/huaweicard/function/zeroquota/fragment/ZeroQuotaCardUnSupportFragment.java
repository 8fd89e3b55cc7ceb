/*
 * Shows a failure screen whose only content from outside is a reason string read from the
 * "error_reason" argument into the fail_reason text view; it has no view models or click handling.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.fragment;

import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;

public class ZeroQuotaCardUnSupportFragment extends WalletBaseFragment {

    public TextView failReasonView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zero_quota_card_unsupport;
    }

    @Override
    public void onSubFragmentShow() {

    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void initView(View view) {
        failReasonView = view.findViewById(R.id.fail_reason);

        BaseBundle arguments = getArguments();
        // Without arguments, the text view keeps its layout default; a missing key passes null to
        // setText.
        if (arguments != null) {
            String reason = arguments.getString("error_reason");
            failReasonView.setText(reason);
        }
    }
}
