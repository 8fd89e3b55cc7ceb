/*
 * Collects a card's SMS verification code and drives the bind flow for the pay event held in
 * mInitParams. Tapping the field's right text runs GetSMSTask on a worker pool. Tapping the bottom
 * button verifies the entered code, and the result comes back through LocalHandler as message 34
 * or 35. Message 34 refreshes wallet info, after which either wallet query callback calls
 * finishAfterBind; message 35 shows the server error. Event codes 1 and 2 only log in both request
 * paths, so SMS and verify requests are sent only for codes 3 and 11.
 */
package com.huawei.pay.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.bi.PayAnalytics;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.RxqSmsCodeUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.logic.sms.RxqSmsCodeHelper;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.ServiceLogoView;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.iap.R;
import com.huawei.wallet.ui.view.EditTextWithRightText;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class CardInfoActivity extends CardInfoBaseActivity implements IPayListener {
    public static final String TAG = "CardInfoActivity";

    public RelativeLayout bottomLayout;

    public RelativeLayout buttonLayout;

    public LinearLayout scrollInnerView;

    /**
     * Created with the activity and passed as the result target to verifySmsCode in
     * startNextButtonTask.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    public static class GetSMSTask implements WalletRunnable {
        public InitParams initParams;

        public RxqSmsCodeHelper smsHelper;

        public GetSMSTask(InitParams initParams, RxqSmsCodeHelper smsHelper) {
            this.initParams = initParams;
            this.smsHelper = smsHelper;
        }

        @Override
        public void run() {
            if ((this.initParams != null) && (this.smsHelper != null)) {
                // A new timestamp id is set on the shared InitParams before every request, so
                // repeated taps do not resend with the previous request id.
                this.initParams.setRequestId(com.huawei.pay.server.payapi.util.Util.generateTimestampId());

                this.smsHelper.requestSmsCodeOfType(this.initParams,
                        this.initParams.getBankEntity().getBindId(), 3);
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a message still queued after the
     * activity is gone does not keep it in memory; such a message is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<CardInfoActivity> activityRef;

        public LocalHandler(CardInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CardInfoActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.e(CardInfoActivity.getTag3(), "activity is null", false);
                return;
            }

            activity.handleResultMessage(msg);
        }
    }

    public static String getTag3() {
        return CardInfoActivity.TAG;
    }

    /**
     * Routes the two message codes that startNextButtonTask passes to verifySmsCode; any other
     * code is ignored.
     */
    private void handleResultMessage(Message msg) {
        switch (msg.what) {
            case 34:
                // Reports the pay type only when the params mark it as supported, then refreshes
                // wallet info; the query callbacks at the end of this class close the screen.
                if (mInitParams.isSupportedPayType()) {
                    PayAnalytics.reportPayType(this, mInitParams.getWalletPackage(),
                            String.valueOf(mInitParams.getPayType()), "0");
                }
                refreshWalletInfo();
                return;
            case 35:
                handleServerResponse(msg);
                return;
            default:
        }
    }

    /**
     * Progress is cancelled first, so the spinner from startNextButtonTask is removed on every
     * exit path, including the early returns below.
     */
    public final void handleServerResponse(Message msg) {
        cancelProgress();

        if (!Util.isNetworkConnected(CardInfoActivity.this)) {
            showNetworkError(2);
            return;
        }
        Object obj = msg.obj;
        if ((obj == null) || (!(obj instanceof RequestResponseBase))) {
            return;
        }
        RequestResponseBase respBase = (RequestResponseBase) obj;
        String responseCode = respBase.getReturnCode();
        // For a code that is not a retry code the typed SMS code is cleared, and sending a new
        // code is enabled again unless the code is ignorable; a retry code leaves both the input
        // and the send state unchanged.
        if (!isRetryCode(responseCode)) {
            if (!isIgnorableCode(responseCode)) {
                setSmsSendable(true);
            }
            if (smsCodeEdit != null) {
                smsCodeEdit.setText("");
            }
        }
        // client10007 gets its own dialog, ignorable codes show inline on the SMS field, and every
        // other code opens an error dialog.
        if ("client10007".equals(responseCode)) {
            UiUtil.showApkIllegalDialog(this);
        } else if (isIgnorableCode(responseCode)) {
            if (smsCodeEdit != null) {
                smsCodeEdit.setError(ReturnCodeStatus.getErrorMessage(CardInfoActivity.this, respBase));
            }
        } else {
            showErrorDialog(ReturnCodeStatus.getErrorMessage(mContext, respBase));
        }
    }

    public final void setupHeaderAndViews() {
        showHead(R.string.huaweipay_input_card_info);
        initViews();
    }

    /**
     * this method builds the main UI
     */
    private View buildCardInfoView() {
        // Inflates without a parent and returns the view so initViews can set it as content; event
        // codes 1 and 2 also get the orange background, and codes other than 1, 2, 3 and 11 keep
        // the layout's default label.
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.huaweipay_bank_card_info_scroll, null);

        bottomButton = (TextView) view.findViewById(R.id.huaweipay_cardpay_nextbtn);

        PayEvent payEvent = mInitParams.payEvent;
        if (payEvent != null) {
            if (payEvent.getEventCode() == 2) {
                bottomButton.setText(R.string.huaweipay_comfirm_recharge);
                UiUtil.setOrangeTextViewBackground(CardInfoActivity.this, bottomButton);
            } else if ((payEvent.getEventCode() == 3) || (payEvent.getEventCode() == 11)) {
                bottomButton.setText(R.string.huaweipay_comfirm_bind_card);
            } else if (payEvent.getEventCode() == 1) {
                bottomButton.setText(R.string.huaweipay_pay_confirm);
                UiUtil.setOrangeTextViewBackground(CardInfoActivity.this, bottomButton);
            }
        }
        bottomButton.setOnClickListener(new View.OnClickListener() {

            @HAInstrumented
            @Override
            public void onClick(View v) {
                // Debounce shared with the SMS right text: a tap within 200 ms of the last
                // accepted tap is ignored, e.g. last at 1000 and now 1150 gives 150 < 200. Only
                // accepted taps update lastOnclickTime.
                if (Math.abs(System.currentTimeMillis() - CardInfoActivity.this.lastOnclickTime) < 200L) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                PayAnalytics.reportBindCardProcess(CardInfoActivity.this, CardInfoActivity.this.mInitParams.getWalletPackage(),
                        "05");
                // The privacy checkbox state is saved on every accepted confirm tap, before the
                // next step starts.
                UserCenterPreferences
                        .getInstance(CardInfoActivity.this.mContext).putBoolean(
                        "no_more_notice_card_privacy",
                        CardInfoActivity.this.noMoreNoticeCheckBox.isChecked());
                CardInfoActivity.this.lastOnclickTime = System.currentTimeMillis();
                Util.hideKeyboard(CardInfoActivity.this,
                        CardInfoActivity.this.smsCodeEdit);
                CardInfoActivity.this.startNextButtonTask();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        smsCodeEdit = (EditTextWithRightText) view.findViewById(R.id.huaweipay_smscode_edittext);
        smsCodeEdit.setRightText(R.string.huaweipay_sms_code_button);
        smsCodeEdit.setRightTextOnClickListener(new EditTextWithRightText.OnRightTextClickListener() {

            @Override
            public void onClick() {
                if (Math.abs(System.currentTimeMillis() - CardInfoActivity.this.lastOnclickTime) < 200L) {
                    return;
                }
                CardInfoActivity.this.lastOnclickTime = System.currentTimeMillis();
                CardInfoActivity.this.requestSmsCode();

            }
        });

        // The one-argument initViews receives the inflated view; it is not the no-argument
        // initViews of this class, which is the caller of this method.
        initViews(view);
        smsCodeEdit.setRightTextColor(ColorStateList
                .valueOf(getColor(R.color.wallet_revision_theme_color)));
        return view;
    }

    /**
     * The helper is created once and reused, so onDestroy has a single instance to release.
     */
    public final void requestSmsCode() {
        if (smsCodeHelper == null) {

            smsCodeHelper = new RxqSmsCodeHelper(this, new SMSReqCallBack());
        }

        // The countdown defaults to 0 when the dictionary has no value; anything outside 60 to 600
        // seconds falls back to 60, so 0 or 900 both give 60 while 120 is kept.
        int countdownTime = SystemInfoUtil.getDicInt("smsCodeCountDownSecond", 0);
        if ((countdownTime < 60) || (countdownTime > 600)) {
            LogC.i(TAG, "countdownTime is not illeagal, the value is::" + countdownTime,
                    false);
            countdownTime = 60;
        }
        smsCodeHelper.setCountDownSeconds(countdownTime);

        // fillParams runs first so the bank entity carries the current form input before the
        // request is built.
        fillParams();
        mInitParams.getBankEntity().setSmsCode("-2");

        PayEvent payEvent = mInitParams.payEvent;
        if (payEvent == null) {
            LogC.i(TAG, "reqeust SMS code error , payEvent is null", false);
            return;
        }
        // Only codes 3 and 11 send a request; codes 1 and 2, a null event or any other code just
        // log, and show no progress.
        if ((payEvent.getEventCode() == 1) || (payEvent.getEventCode() == 2)) {
            LogC.i(TAG, "obtainSMSCode PAY or HCOIN_RECHARGE is offline", false);
            return;

        } else if ((mInitParams.payEvent.getEventCode() == 3)
                || (mInitParams.payEvent.getEventCode() == 11)) {
            GetSMSTask task = new GetSMSTask(mInitParams, smsCodeHelper);
            ThreadPoolFactory.execute(10010, TAG, "obtainSMSCode", task);
            smsCodeEdit.setError(null);
            showProgress(getResources().getString(R.string.huaweipay_sms_geting));
        } else {
            LogC.i(TAG, "reqeust SMS code error", false);
        }
    }

    /**
     * The result arrives in onWalletInfoQuerySuccess or onWalletInfoQueryFail below.
     */
    public final void refreshWalletInfo() {
        queryWalletInfo(mInitParams.getWalletPackage(), 256);
    }

    public final void initViews() {
        // The layout lookups below must follow setContentView, since findViewById searches the
        // content just set.
        View mainView = buildCardInfoView();
        setContentView(mainView);
        scrollInnerView = ((LinearLayout) findViewById(R.id.scroll_inner_view));
        buttonLayout = ((RelativeLayout) findViewById(R.id.huaweipay_cardpay_btnlayout));
        bottomLayout = ((RelativeLayout) findViewById(R.id.bottom_layout));

        ServiceLogoView serviceLogoView = (ServiceLogoView) findViewById(R.id.service_logo);
        boolean isUnionPay = WalletInfoManager.getInstance()
                .isUnionPayChannel(mInitParams.getWalletPackage());
        serviceLogoView.updateLogo(isUnionPay);
        applyOrientationLayout();
    }

    public final void applyOrientationLayout() {
        // Applies only when the resource flag enables orientation support, and
        // onConfigurationChanged repeats it so rotation re-adapts the layout.
        if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) {
            if ((scrollInnerView != null) && (buttonLayout != null)) {
                UIUtil.adaptOrientationLayout(this, scrollInnerView, true);
                UIUtil.adaptOrientationLayout(this, bottomLayout, true);
            }
        }
    }

    public final void startNextButtonTask() {
        fillParams();
        this.mInitParams.getBankEntity().setSmsCode(smsCodeEdit.getText().toString());
        // In bank pack mode the bank's own page binds the card (no SMS here, see
        // updateSubmitButton): the bind request that opens it is sent instead.
        if (bankPackMode) {
            requestBindCard();
            return;
        }
        boolean isUnionPay = WalletInfoManager.getInstance().isUnionPayChannel(this.mInitParams.getWalletPackage());
        PayEvent payEvent = this.mInitParams.payEvent;
        if (payEvent != null) {
            int eventCode = payEvent.getEventCode();
            // Codes 1 and 2 only log, with no request or progress; any other code except 3 and 11
            // does nothing.
            if ((eventCode == 1) || (eventCode == 2)) {
                LogC.i(TAG, "startNextButtonTask PAY or HCOIN_RECHARGE is offline", false);
            } else if ((eventCode == 3) || (eventCode == 11)) {
                showProgress(getResources().getString(R.string.huaweipay_bank_binding));
                // Verification sends the bind id and the typed code with the AUTH type; the result
                // is posted to localHandler as message 34 or 35 and handled by
                // handleResultMessage.
                RxqSmsCodeUtil.verifySmsCode(RxqSmsCodeUtil.creatVerifySmsCodeParams(mInitParams,
                        mInitParams.getBankEntity().getBindId(), smsCodeEdit.getText().toString(),
                        "AUTH", isUnionPay), localHandler, 34, 35);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a pay event the screen closes before the keyboard, theme and views are set up.
        super.onCreate(savedInstanceState);

        if (mInitParams.payEvent == null) {
            finish();
            return;
        }

        SecureKeyboardUtil.init(this);

        UiUtil.setThemeByGray(this, false);
        new SafeIntent(getIntent());
        setupHeaderAndViews();

        // The listener key is TAG plus the request id, and onDestroy removes it with the same key,
        // so the request id must not change in between.
        CommonPay.eventDispatcher.addListener(TAG + mInitParams.requestId, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsCodeHelper != null) {
            smsCodeHelper.release();
        }
        CommonPay.eventDispatcher.removeListener(TAG + mInitParams.requestId);
    }

    @Override
    public boolean onFinish(InitParams initParams, boolean isUserCancel) {
        // Finishes first, then reports the pay type code and bank entity through EventUtil;
        // returns true for a user cancel, otherwise only when the event code is 2.
        finish();
        ReportEntity reportEntity = initParams.getReportEntity();
        reportEntity.setPayStatus(String.valueOf(initParams.getPayTypeCode()));
        reportEntity.setBankPayEntity(initParams.getBankEntity());

        EventUtil.sendEvent(initParams.payEvent, reportEntity);
        if (isUserCancel) {
            return true;
        }
        PayEvent payEvent = initParams.payEvent;
        return (payEvent != null) && (payEvent.getEventCode() == 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * callback事件
     */
    @Override
    public void onPayEvent(IPayEvent iPayEvent, ReportEntity reportEntity) {
        if (iPayEvent.getEventCode() == 15) {
            LogC.i(TAG, "exit third invoke, " + getLocalClassName(), false);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For these two request codes the child's result code is passed on to this activity's
        // caller, and the screen closes only on RESULT_OK.
        if ((requestCode == 102) || (requestCode == 52116)) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
            setResult(resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The window flag is set in onResume and cleared here, so it applies only while the screen
        // is in the foreground.
        UIUtil.setWindowFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setWindowFlag(getWindow(), true);
    }

    @Override
    public void onWalletInfoQueryFail(String errorStr) {
        // Failure and success both end in finishAfterBind, so a failed wallet refresh still leaves
        // the screen.
        super.onWalletInfoQueryFail(errorStr);
        cancelProgress();

        finishAfterBind();
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();

        cancelProgress();
        finishAfterBind();
    }

}
