/*
 * Shows a success screen inside the OOBE flow, with an animation picked by dark or light theme and
 * a finish link. Tapping the link closes the other OOBE activities through OOBEOpenCardHelper and
 * then this one.
 */
package com.huawei.wallet.bankcard.oobe;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.ChildGifVideoView;
import com.huawei.wallet.util.BaseActionBarUtil;

public class OOBEAuthResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "OOBEAuthResultActivity";

    /**
     * Must run after setContentView, because every view is looked up in that layout. The
     * first-frame image is set, then a video URI that depends on the theme.
     */
    private void initView() {
        ChildGifVideoView success = (ChildGifVideoView) findViewById(R.id.result_success_gf);
        success.setImagePath(BankCardCloudRes.CONVERGENCE_SUCCESS_DOUBLE_CLICK_FIRST_FRAME);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            success.setVideoURI(Uri.parse(BankCardCloudRes.SUCCESS_DOUBLE_CLICK_BLACK_VIDEO));
        } else {
            success.setVideoURI(Uri.parse(BankCardCloudRes.SUCCESS_DOUBLE_CLICK_GRAY_VIDEO));
        }
        // Shows the new-style layout and hides the continue button, so the finish link is the
        // action on screen.
        findViewById(R.id.oobe_layout_new).setVisibility(View.VISIBLE);
        findViewById(R.id.oobe_nfc_bind_card_continue).setVisibility(View.GONE);
        TextView nextStepTv = (TextView) findViewById(R.id.oobe_nfc_next_step_link_new);
        nextStepTv.setText(R.string.bank_card_credit_card_finish);
        nextStepTv.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oobe_auth_result_layout);
        hideHead();
        // initView comes after setContentView so that findViewById finds the views.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are ignored, so the finish step does not run twice.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.e(TAG, "isDoubleClick");
            return;
        }
        if (v.getId() == R.id.oobe_nfc_next_step_link_new) {
            // The other OOBE activities are finished first, then this one.
            OOBEOpenCardHelper.finishOobeActivities(this);
            finish();
        }
    }
}
