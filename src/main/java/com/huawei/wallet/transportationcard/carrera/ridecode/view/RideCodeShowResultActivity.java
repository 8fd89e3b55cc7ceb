/*
 * Shows the outcome of a ride-code application, chosen by the int extra "apply_result_code". The
 * base DataBindingActivity is given the layout through getLayoutId and calls back into initData
 * and initViews. initData reads the code and toggles the success and failure views on the
 * inherited binding. The buttons then either open RideCodeMainActivity or just close this screen.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Intent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationcard.databinding.RideCodeShowResultBinding;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RideCodeShowResultActivity extends DataBindingActivity implements View.OnClickListener {

    private int resultCode;

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_show_result;
    }

    @Override
    public void initData() {
        initBinding();
    }

    @Override
    public void initViews(ViewDataBinding binding) {
        bindShowResultBinding((RideCodeShowResultBinding) binding);
    }

    public void bindShowResultBinding(RideCodeShowResultBinding binding) {
    }

    private void initBinding() {
        SafeIntent intent = new SafeIntent(getIntent());
        // A missing extra defaults to -1, so only an explicit 0 counts as success; any other
        // value, including -1, takes the failure branch.
        resultCode = intent.getIntExtra("apply_result_code",-1);

        // Success hides the action bar when there is one and shows the success layout and its open
        // button.
        if (resultCode == 0) {
            if (mActionBar != null) {
                mActionBar.hide();
            }
            ((RideCodeShowResultBinding) binding).layoutSuccess.setVisibility(View.VISIBLE);
            ((RideCodeShowResultBinding) binding).btnOpenSuccess.setVisibility(View.VISIBLE);
            ((RideCodeShowResultBinding) binding).layoutFailed.setVisibility(View.GONE);
            ((RideCodeShowResultBinding) binding).tvFailedReason.setVisibility(View.GONE);
        } else{
            // Failure shows a header with the ride-code title and the failure layout with its
            // reason text.
            showHead(R.string.transportation_ridecode_title);

            ((RideCodeShowResultBinding) binding).layoutSuccess.setVisibility(View.GONE);
            ((RideCodeShowResultBinding) binding).btnOpenSuccess.setVisibility(View.GONE);
            ((RideCodeShowResultBinding) binding).tvFailedReason.setVisibility(View.VISIBLE);
            ((RideCodeShowResultBinding) binding).layoutFailed.setVisibility(View.VISIBLE);
        }

        ((RideCodeShowResultBinding) binding).btnOpenSuccess.setOnClickListener(this);
        ((RideCodeShowResultBinding) binding).btnReopenFailed.setOnClickListener(this);
        ((RideCodeShowResultBinding) binding).btnDoneFailed.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Repeated taps flagged by WalletDoubleClickUtil are dropped.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            return;
        }

        // Opening starts RideCodeMainActivity and then finishes, so this result screen leaves the
        // stack; both failure buttons simply finish.
        if (R.id.btn_open_success == v.getId()) {
            SafeStartActivityUtil.startActivity(RideCodeShowResultActivity.this, new Intent(RideCodeShowResultActivity.this, RideCodeMainActivity.class));
            finish();
        } else if (R.id.btn_reopen_failed == v.getId() || R.id.btn_done_failed == v.getId()) {
            finish();
        }

    }

}
