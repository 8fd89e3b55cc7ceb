/*
 * Shows the failure screen for a pass transfer and picks its text, title and analytics event from
 * the flag_from_source intent extra. initView reads the RebatePassDetailBean from the launching
 * intent and keeps it in mRebatePassDetailBean. onClick hands that bean back to
 * PassSharedFirstStepActivity when the user resends. Both buttons close the screen, and the resend
 * button restarts the transfer flow first. Dark-theme coloring and horizontal insets follow the
 * same order as the other share screens.
 */
package com.huawei.wallet.passcommon.common.share;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.common.share.utils.PassRebateReportManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassSharedFailActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String EXTRA_FLAG_FROM_SOURCE = "flag_from_source";
    /**
     * Used for both the status bar and the root background in dark theme.
     */
    public static final int STATUS_BAR_COLOR = -436207616;
    public RebatePassDetailBean mRebatePassDetailBean;
    public RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(this);
        if (isDarkTheme) {
            getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        }
        setContentView(R.layout.pass_shared_fail_activity);
        initView();
        // This runs after setContentView and initView, so the root view exists by then.
        if (isDarkTheme) {
            findViewById(R.id.pass_shared_fail_root).setBackgroundColor(STATUS_BAR_COLOR);
        }
    }

    private void initView() {
        this.rootLayout = (RelativeLayout) findViewById(R.id.pass_shared_fail_root);
        final TextView textView = (TextView) this.findViewById(R.id.ps_member_rebate_pass_fail_tip);
        this.findViewById(R.id.pass_share_fail_ok_btn).setOnClickListener(this);
        final HwButton button = (HwButton) this.findViewById(R.id.pass_share_fail_resent_btn);
        button.setOnClickListener(this);
        if (this.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
        // Extras are read through SafeIntent. A missing flag defaults to 2, the resend-failure
        // case.
        final SafeIntent safeIntent = new SafeIntent(this.getIntent());
        this.mRebatePassDetailBean = (RebatePassDetailBean) safeIntent.getParcelableExtra("rebatePassDetailBean");
        final int intExtra = safeIntent.getIntExtra("flag_from_source", 2);
        // Flag 1 means a cancel failure: the resend button is made INVISIBLE, which keeps its
        // layout space, and a cancel-specific title and message are shown. Values other than 1 or
        // 2 leave the layout's default text, set no header and report nothing.
        if (intExtra == 1) {
            button.setVisibility(View.INVISIBLE);
            textView.setText(R.string.ps_member_rebate_pass_card_cancel_fail);
            this.showHead(this.getString(R.string.ps_member_rebate_pass_card_cancel_rebate_btn));
            PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "Failed to cancel the transfer flagSource == 1");
        }
        else if (intExtra == 2) {
            textView.setText(R.string.ps_member_rebate_pass_card_resend_fail);
            this.showHead(this.getString(R.string.ps_member_rebate_pass_card_head_title));
            PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "Failed to transfer giftcard flagSource == 2");
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        boolean finishCurr = false;
        final int resource = view.getId();
        if (resource == R.id.pass_share_fail_ok_btn) {
            finishCurr = true;
            // 点击OK的话就关闭当前页面
        } else if (resource == R.id.pass_share_fail_resent_btn) {
            finishCurr = true;
            // 点击重新发送的话，回到赠送卡页面发起转赠操作
            SafeIntent resendIntent = new SafeIntent(getIntent());
            resendIntent.putExtra("rebatePassDetailBean", mRebatePassDetailBean);
            resendIntent.setClass(mContext, PassSharedFirstStepActivity.class);
            SafeStartActivityUtil.startContextActivity(mContext, resendIntent);
        }

        // Any other view id leaves this screen open.
        if (finishCurr) {
            finish();
        }
        // The analytics hook runs for every clicked view, after finish() has been requested.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Insets are reapplied after each configuration change when orientation is supported.
        if (this.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
    }
}
