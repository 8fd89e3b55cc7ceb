/*
 * Failure screen for pass sharing, set up by an int extra. A value of 1 means giving up the share
 * failed, and 2, also the default when the extra is absent, means the transfer failed. initView
 * binds the views and reads the detail bean and the flag. It then sets the tip text and title, and
 * logs a report for each case. The resend button sends the same intent back to the first-step
 * screen and closes this one.
 */
package com.huawei.wallet.pass.share;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.pass.share.utils.PassRebateReportManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassSharedFailActivity
    extends BaseWalletActivity
    implements View.OnClickListener {

    public static final String FLAG_FROM_SOURCE = "flag_from_source";

    private HwButton okButton;

    private HwButton resendButton;

    private TextView tipText;

    private RelativeLayout rootLayout;

    private RebatePassDetailBean rebatePassDetail;

    /**
     * Values other than 1 or 2 leave the tip text and title at their layout defaults and log
     * nothing.
     */
    private int flagSource; // 1: give_up_share; 2:share_failure

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setTheme(this, false);
        boolean darkTheme = BaseActionBarUtil.getDarkTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && darkTheme) {
            getWindow().setStatusBarColor(0xe6000000);
        }
        setContentView(R.layout.pass_shared_fail_activity);
        initView();
        // Applied after initView, so the dark color overrides the white Nova background set there.
        if(darkTheme){
            findViewById(R.id.pass_shared_fail_root).setBackgroundColor(0xe6000000);
        }
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.pass_shared_fail_root);
        tipText = (TextView) findViewById(R.id.ps_member_rebate_pass_fail_tip);
        okButton = (HwButton) findViewById(R.id.pass_share_fail_ok_btn);
        resendButton = (HwButton) findViewById(R.id.pass_share_fail_resent_btn);
        okButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootLayout, true);
        }
        if(WidgetBuilder.isIsNova()){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
        SafeIntent intent = new SafeIntent(getIntent());
        rebatePassDetail =
            (RebatePassDetailBean) intent.getParcelableExtra("rebatePassDetailBean");
        // A missing extra reads as 2, so a launch that omits it gets the transfer-failure text and
        // title.
        flagSource = intent.getIntExtra(FLAG_FROM_SOURCE, 2);
        if (flagSource == 1) {
            // INVISIBLE keeps the button's space in the layout, so the OK button does not shift
            // position.
            resendButton.setVisibility(View.INVISIBLE);
            tipText.setText(R.string.ps_member_rebate_pass_card_cancel_fail);
            showHead(getString(R.string.ps_member_rebate_pass_card_cancel_rebate_btn));
            PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation", "Failed to cancel the transfer flagSource == 1");
        } else if (flagSource == 2) {
            tipText.setText(R.string.ps_member_rebate_pass_card_resend_fail);
            showHead(getString(R.string.ps_member_rebate_pass_card_head_title));
            PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation", "Failed to transfer giftcard flagSource == 2");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootLayout, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pass_share_fail_ok_btn) {
            finish();
        } else if (v.getId() == R.id.pass_share_fail_resent_btn) {
            // The incoming intent is copied, so every original extra, flag_from_source included,
            // goes on to the first-step screen; only the target class and the bean are set again.
            SafeIntent intent = new SafeIntent(getIntent());
            intent.putExtra("rebatePassDetailBean", rebatePassDetail);
            intent.setClass(mContext, PassSharedFirstStepActivity.class);
            SafeStartActivityUtil.startActivity(mContext, intent);
            // Finishing after the start removes this screen from the back stack, so pressing back
            // from the first step does not return here.
            finish();
        }
    }
}
