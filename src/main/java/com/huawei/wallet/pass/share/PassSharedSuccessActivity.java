/*
 * Shows the 24-hour window of a rebate pass share and lets the user resend it or cancel it. The
 * pass arrives as a parcelable extra and is read once in initViews. The resend button hands the
 * same pass to the first share step. The cancel button shows progress and runs the server request
 * on a pool thread. That thread reports back by posting message codes to LocalHandler, which was
 * created on the UI thread and there hides progress, shows toasts, and finishes or opens the
 * failure screen.
 */
package com.huawei.wallet.pass.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwTextView;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.third.server.request.RebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.RebatePassCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class PassSharedSuccessActivity extends BaseWalletActivity
        implements View.OnClickListener {
    /**
     * Milliseconds in 24 hours (24 * 60 * 60 * 1000), added to shareTime to get the end of the
     * share window.
     */
    private long ONE_DAY_TIMEMILLIONS = 86400000L;

    private HwButton cancelSentButton;

    /**
     * Written by the pool thread in the cancel request with the pass text the server returns.
     */
    private String updatedPass;

    private RelativeLayout rootLayout;

    private HwButton resentButton;

    private RebatePassDetailBean passDetailBean;

    /**
     * Created in initViews, so it is bound to the UI thread's looper and exists before any click
     * can use it.
     */
    private LocalHandler handler;

    private HwTextView beginTimeText;

    private HwTextView endTimeText;

    /**
     * Start of the share window in epoch milliseconds, set in initViews only when a pass detail
     * was passed in.
     */
    private long shareTime;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        UiUtil.setTheme(this, false);
        // When the dark theme is on, the same fixed colour value is applied to the status bar here
        // and to the root background after the layout is set.
        boolean bool = BaseActionBarUtil.getDarkTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bool) {
                getWindow().setStatusBarColor(-436207616);
            }
        }
        // The layout must be inflated before initViews, because initViews looks up views by id.
        setContentView(R.layout.pass_shared_success_activity);
        initViews();
        if (bool) {
            findViewById(R.id.pass_shared_success_root).setBackgroundColor(-436207616);
        }
    }

    private void initViews() {
        this.mContext = this;
        // This is null when the starting intent has no "rebatePassDetailBean" extra, and then both
        // time labels are left unset.
        this.passDetailBean = ((RebatePassDetailBean) new SafeIntent(getIntent())
                .getParcelableExtra("rebatePassDetailBean"));
        this.handler = new LocalHandler(this);
        showHead(getString(R.string.ps_member_rebate_pass_card_head_title));
        this.rootLayout = ((RelativeLayout) findViewById(R.id.pass_shared_success_root));
        this.resentButton = ((HwButton) findViewById(R.id.pass_share_success_resent_btn));
        this.cancelSentButton = ((HwButton) findViewById(R.id.pass_share_success_cancel_sent_btn));
        this.beginTimeText = ((HwTextView) findViewById(R.id.share_time_begin_text));
        this.endTimeText = ((HwTextView) findViewById(R.id.share_time_end_text));
        this.resentButton.setOnClickListener(this);
        this.cancelSentButton.setOnClickListener(this);
        // On layouts that support orientation, a side offset is applied to the root, and it is
        // applied again in onConfigurationChanged.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.rootLayout, true);
        }
        if (WidgetBuilder.isIsNova()) {
            this.rootLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
        if (this.passDetailBean != null) {
            // A recorded give time wins and is parsed as a minute-precision date string; otherwise
            // the start falls back to a stored or current time.
            if (this.passDetailBean.getGiveTime() != null) {
                this.beginTimeText.setText(this.passDetailBean.getGiveTime());
                this.shareTime = DateUtil
                        .parseMinuteToLong(this.passDetailBean.getGiveTime());
            } else {
                String str = this.passDetailBean.getSerialNumber();
                // The default is now, used as is when there is no serial number and passed as the
                // fallback when the preference has no entry.
                this.shareTime = System.currentTimeMillis();
                if (str != null) {
                    // The share time is stored under the hashed serial number
                    str = SHA.sha256Encrypt(str);
                    this.shareTime = NFCPreferences.getInstance(this.mContext)
                            .getLong(str, System.currentTimeMillis());
                }
                this.beginTimeText.setText(DateUtil.longToDate(this.shareTime));
            }
            // For example, a shareTime of 1,000,000 ms gives an end of 1,000,000 + 86,400,000 =
            // 87,400,000 ms, the same clock time one day later.
            this.endTimeText
                    .setText(DateUtil.longToDate(this.shareTime + this.ONE_DAY_TIMEMILLIONS));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        // Rotation and resize reach this method, so the pad offset from initViews is set again for
        // the new configuration.
        super.onConfigurationChanged(paramConfiguration);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.rootLayout, true);
        }
    }

    /**
     * Holds the activity only through a weak reference, so delayed messages still queued do not
     * keep a closed activity reachable.
     */
    static class LocalHandler extends Handler {
        private WeakReference<PassSharedSuccessActivity> activityRef;

        public LocalHandler(PassSharedSuccessActivity paramPassSharedSuccessActivity) {
            this.activityRef = new WeakReference<>(paramPassSharedSuccessActivity);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            // This can be null once the activity has been collected, so each branch checks it
            // before touching the UI.
            PassSharedSuccessActivity localPassSharedSuccessActivity = this.activityRef.get();
            switch (paramMessage.what) {
                // Code 0 is success: it sets the REBATE_PASS_FRESH_DETAIL preference flag, then
                // hides progress, shows the cancelled toast and closes this screen.
                case 0:
                    LogC.i("PassSharedSuccessActivity",
                            "handleMessage is ONSUCCES_CODE",
                            false);
                    NFCPreferences.getInstance(localPassSharedSuccessActivity).putBoolean(
                            "REBATE_PASS_FRESH_DETAIL", true);
                    if (null != localPassSharedSuccessActivity) {
                        localPassSharedSuccessActivity.cancelProgress();
                        ToastManager.show(localPassSharedSuccessActivity,
                                R.string.ps_member_rebate_pass_card_have_cancel);
                        localPassSharedSuccessActivity.finish();
                    }
                    break;
                // Code 1 is failure: it opens the failure screen with flag_from_source set to 1
                // and leaves this screen open underneath.
                case 1:
                    if (null != localPassSharedSuccessActivity) {
                        localPassSharedSuccessActivity.cancelProgress();
                        Intent localIntent =
                                new Intent(localPassSharedSuccessActivity,
                                        PassSharedFailActivity.class);
                        SafeIntent localSafeIntent = new SafeIntent(localIntent);
                        localSafeIntent.putExtra("flag_from_source", 1);
                        SafeStartActivityUtil.startActivity(localPassSharedSuccessActivity,
                                localSafeIntent);
                    }
                    LogC.i("PassSharedSuccessActivity",
                            "handleMessage is ONFAIL_CODE",
                            false);
                    break;
                // Code 2 is posted 500 ms after a cancel tap and does nothing here.
                case 2:
                    break;
                // Code 3 is the timeout posted 6000 ms after a cancel tap: it hides progress and
                // shows the request-timeout toast.
                case 3:
                    if (null != localPassSharedSuccessActivity) {
                        localPassSharedSuccessActivity.cancelProgress();
                        ToastManager.show(localPassSharedSuccessActivity,
                                R.string.hwpay_request_timeout);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View paramView) {
        // Resend passes the same detail bean to the first share step and closes this screen.
        if (paramView.getId() == R.id.pass_share_success_resent_btn) {
            SafeIntent localSafeIntent = new SafeIntent(new Intent());
            localSafeIntent.putExtra("rebatePassDetailBean", this.passDetailBean);
            localSafeIntent.setClass(this.mContext, PassSharedFirstStepActivity.class);
            SafeStartActivityUtil.startActivity(this.mContext, localSafeIntent);
            finish();
        } else if (paramView.getId() == R.id.pass_share_success_cancel_sent_btn) {
            // Without a network, only a toast is shown: no progress dialog, no delayed messages
            // and no request.
            if (!Util.isNetworkAvailable(this.mContext)) {
                ToastManager.show(this.mContext,
                        getResources().getString(R.string.error_no_network_failed));
                return;
            }
            showProgress(getResources().getString(R.string.wallet_main_loading), true, null);
            // Both delayed messages are queued before the request starts, so the timeout toast is
            // due 6 seconds after the tap.
            this.handler.sendEmptyMessageDelayed(2, 500L);
            this.handler.sendEmptyMessageDelayed(3, 6000L);
            // Runs off the UI thread. Its only way back to the UI is the handler, and it reaches
            // the fields through the outer instance.
            Runnable local1 = new Runnable() {
                @Override
                public void run() {
                    // With no pass detail, no request is made and nothing is posted, so only the
                    // delayed messages arrive.
                    if (null != PassSharedSuccessActivity.this.passDetailBean) {
                        RebatePassCardRequest request = new RebatePassCardRequest();
                        request.setEventType("2");
                        // The leave message, pass type and serial number go in the request body,
                        // and the service URL, pass type, serial number and token go to the call.
                        request.setEventContent(PassSharedSuccessActivity.this.passDetailBean
                                .getLeaveMessage());
                        request.setPassTypeIdentifier(PassSharedSuccessActivity.this.passDetailBean
                                .getPassType());
                        request.setSerialNumber(PassSharedSuccessActivity.this.passDetailBean
                                .getSerialNumber());
                        ConnPassServer connPassServer = new ConnPassServer(
                                PassSharedSuccessActivity.this.mContext);
                        RebatePassCardResponse response =
                                connPassServer.rebatePassCardPassData(
                                        PassSharedSuccessActivity.this.passDetailBean.getWebServiceURL(),
                                        PassSharedSuccessActivity.this.passDetailBean.getPassType(),
                                        PassSharedSuccessActivity.this.passDetailBean.getSerialNumber(),
                                        PassSharedSuccessActivity.this.passDetailBean
                                                .getAuthorizationToken(),
                                        request);
                        // If the response is null or its return code is not zero, no result
                        // message is posted and only the 6 second timeout reaches the handler.
                        if ((null != response) && (0 == response.getReturnCode())) {
                            PassSharedSuccessActivity.this.updatedPass = response.getUpdatedPass();
                            IPassManager pm = new IPassManagerImpl();
                            // An empty updated pass counts as failure (code 1). Otherwise the pass
                            // is stored locally, and the invoice return code decides between 0 and
                            // 1.
                            if (!TextUtils.isEmpty(PassSharedSuccessActivity.this.updatedPass)) {
                                InvoiceResponseInfo info = pm.addAndUpdateByPass("",
                                        PassSharedSuccessActivity.this.updatedPass);
                                if (info.getInvoiceReturnCode() == 0) {
                                    LogC.i("PassSharedSuccessActivity",
                                            "iPassManager.addPass getInvoiceReturnCode:"
                                                    + info.getInvoiceReturnCode(),
                                            false);
                                    PassSharedSuccessActivity.this.handler.sendEmptyMessage(0);
                                    return;
                                }
                                PassSharedSuccessActivity.this.handler.sendEmptyMessage(1);
                                return;
                            }
                            PassSharedSuccessActivity.this.handler.sendEmptyMessage(1);
                        }
                    }
                }
            };
            ThreadPoolManager.getInstance().execute(local1);
        }
    }
}
