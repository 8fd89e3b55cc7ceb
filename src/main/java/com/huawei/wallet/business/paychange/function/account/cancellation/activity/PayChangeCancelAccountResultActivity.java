/*
 * Shows the outcome of an account cancellation passed in the intent extras and sends the user back
 * to the main pay-change tab. onCreate binds the views, reads the result, and only on "success"
 * starts a Timer. The Timer posts once-a-second tick messages to LocalHandler, which updates the
 * countdown label on the handler's thread and, when the count runs out, cancels the timer and
 * navigates away. A failed result shows either a single reason text or a three-part error view.
 * The back key, the toolbar arrow and the confirm button all leave the same way.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.resultview.ResultThreeSectionView;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeManageActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.MultiBankAccountListActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeHomeActivity;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PayChangeCancelAccountResultActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * startCountdown uses the literals 5 and 3, with the same values as these constants, picking 5
     * when TalkBack is on; ticks come every TIMER_PERIOD_MS milliseconds.
     */
    public static final int DEFAULT_COUNTDOWN_SECONDS = 3;
    /**
     * handleMsg switches on the literals 1 and 2, which equal these codes.
     */
    public static final int MSG_FINISH = 2;
    public static final int MSG_TICK = 1;
    public static final String TAG = "PayChangeCancelAccountResultActivity";
    public static final int TALKBACK_COUNTDOWN_SECONDS = 5;
    public static final int TIMER_PERIOD_MS = 1000;
    public HwButton confirmButton;
    /**
     * Seconds left to display; set in startCountdown and decremented on the timer thread after
     * every tick.
     */
    public int countdown;
    /**
     * Created with the activity, so its messages are handled on the thread that built the
     * activity, where the views can be touched.
     */
    public final LocalHandler handler = new LocalHandler(this);
    public LinearLayout layoutResult;
    public String result;
    public ImageView resultImage;
    public TextView resultDesc;
    public TextView resultDescText;
    public boolean returnToInvokePage = false;
    public TextView resultTimer;
    public ResultThreeSectionView threeSectionView;
    /**
     * Created only for a "success" result and null otherwise, so handleMsg and onDestroy check it
     * before cancelling.
     */
    public Timer timer;

    /**
     * Holds the activity only weakly, so a queued message does not keep it reachable; messages
     * that arrive after it is gone are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<PayChangeCancelAccountResultActivity> activityRef;

        public LocalHandler(PayChangeCancelAccountResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayChangeCancelAccountResultActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handleMsg(msg);
        }
    }

    /**
     * A tick shows the seconds carried in arg1. Finish cancels the timer before navigating so no
     * further ticks arrive. Any other code also navigates to the main tab.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                updateTimerText(msg.arg1);
                return;
            case 2:
                if (this.timer != null) {
                    this.timer.cancel();
                }
                PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(this);
                return;
            default:
                PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(this);
                return;
        }
    }

    /**
     * Must run before initData, which writes into these views. The confirm button is the only view
     * given this click listener.
     */
    private void initView() {
        this.layoutResult = (LinearLayout) findViewById(R.id.layout_result);
        this.resultDesc = (TextView) findViewById(R.id.result_desc);
        this.resultDescText = (TextView) findViewById(R.id.result_desc_text);
        this.resultImage = (ImageView) findViewById(R.id.result_image);
        this.resultTimer = (TextView) findViewById(R.id.result_timer);
        this.threeSectionView = (ResultThreeSectionView) findViewById(R.id.paychange_result_three_section_view);
        this.confirmButton = (HwButton) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * The task runs at once and then every second. With 3 seconds it sends ticks showing 3, 2 and
     * 1 at 0, 1000 and 2000 ms, then at 3000 ms the count is 0 and it sends the finish message.
     * The count is decremented after each send.
     */
    private void startCountdown() {
        this.countdown = TalkBackUtils.isTalkBackEnabled(mContext) ? 5 : 3;
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PayChangeCancelAccountResultActivity.this.countdown > 0) {
                    PayChangeCancelAccountResultActivity.this.handler.obtainMessage(1, PayChangeCancelAccountResultActivity.this.countdown, 0).sendToTarget();
                } else {
                    PayChangeCancelAccountResultActivity.this.handler.sendEmptyMessage(2);
                }
                PayChangeCancelAccountResultActivity payChangeCancelAccountResultActivity = PayChangeCancelAccountResultActivity.this;
                payChangeCancelAccountResultActivity.countdown = payChangeCancelAccountResultActivity.countdown - 1;
            }
        }, 0L, 1000L);
    }

    /**
     * With no extras the result stays null, so onCreate hides the timer and the page stays open. A
     * result other than "success" or "failed" closes the page.
     */
    private void initData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            LogPayChange.logWarn(TAG, "getIntentData bundle is null.", false);
            return;
        }
        this.result = bundle.getString("result");
        this.returnToInvokePage = bundle.getBoolean("cancelIsReturnInvokePage");
        // The full countdown length is announced once up front, so screen-reader users hear it
        // without following each tick.
        this.resultTimer.setContentDescription(String.format(Locale.ENGLISH, getResources().getString(R.string.paychange_deposit_sign_automatic_return), new Object[]{Integer.valueOf(TalkBackUtils.isTalkBackEnabled(mContext) ? TALKBACK_COUNTDOWN_SECONDS : DEFAULT_COUNTDOWN_SECONDS)}));
        String reason = bundle.getString("reason", "");
        String causeMsg = bundle.getString("causeMsg", "");
        String errorCode = bundle.getString("errorCode", "");
        if (TextUtils.equals(this.result, "success")) {
            this.resultDesc.setText(R.string.paychange_cancel_account_result_success);
            focusResultForAccessibility();
        } else if (TextUtils.equals(this.result, "failed")) {
            showFailedResult(reason, causeMsg, errorCode);
            focusResultForAccessibility();
        } else {
            finish();
        }
    }

    /**
     * Only under TalkBack: makes the result block focusable and moves accessibility focus to it so
     * it is read first.
     */
    public final void focusResultForAccessibility() {
        if (TalkBackUtils.isTalkBackEnabled(mContext)) {
            this.layoutResult.setFocusable(true);
            this.layoutResult.requestFocus();
            TalkBackUtils.requestAccessibilityFocus(this.layoutResult);
        }
    }

    public final void jumpToMainActivity() {
        LogPayChange.logWarn(TAG, "jumpToMainActivity cancelIsReturnInvokePage = " + this.returnToInvokePage + " result = " + this.result, false);
        if (TextUtils.equals(this.result, "success")) {
            if (this.returnToInvokePage) {
                WalletActivityManager.finishActivitiesByClassName(PayChangeManageActivity.class.getName());
                setResult(RESULT_OK);
                finish();
                return;
            }
            boolean isOpenBankAccount = PayChangeCommonUtil.isAnyAccountOpened();
            LogPayChange.logWarn(TAG, "isOpenBankAccount = " + isOpenBankAccount, false);
            if (isOpenBankAccount) {
                PayChangeCommonUtil.getInstance().finishPayChangeActivities(MergeHomeActivity.class.getName(), MultiBankAccountListActivity.class.getName());
            } else {
                PayChangeCommonUtil.getInstance().finishPayChangeActivities();
                jumpToHomeActivity();
            }
            if (!PayChangeCommonUtil.isActivityInvalid(this)) {
                finish();
            }
        } else {
            finish();
        }
    }

    public final void jumpToHomeActivity() {
        Intent ins = new Intent();
        Intent intent = new SafeIntent(ins);
        intent.setClass(this, PayChangeHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * Example: causeMsg "x", errorCode "123" and reason "r" show the three-part view titled with
     * the failed text plus "(123)". If either causeMsg or errorCode is empty, only the reason is
     * shown in the single description line.
     */
    public final void showFailedResult(String reason, String causeMsg, String errorCode) {
        this.resultDesc.setText(R.string.paychange_cancel_account_result_failed);
        this.resultImage.setImageResource(R.drawable.deposit_evaslution_resutl);
        if (TextUtils.isEmpty(causeMsg) || TextUtils.isEmpty(errorCode)) {
            this.resultDescText.setText(reason);
            this.resultDescText.setVisibility(View.VISIBLE);
            return;
        }
        this.threeSectionView.setVisibility(View.VISIBLE);
        this.resultDescText.setVisibility(View.GONE);
        this.threeSectionView.setResult(getResources().getString(R.string.paychange_cancel_account_result_failed) + "(" + errorCode + ")", causeMsg, reason);
    }

    /**
     * Fills the timer format string with the seconds remaining, taken from the tick message's
     * arg1.
     */
    public final void updateTimerText(int count) {
        this.resultTimer.setText(getString(R.string.paychange_cancel_account_result_timer, new Object[]{Integer.valueOf(count)}));
    }

    /**
     * Leaving by the back key goes to the same place as the timer and the confirm button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(this);
    }

    /**
     * Navigates first, then reports the click to the analytics instrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(this);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The timer is created just before startCountdown because startCountdown schedules on it
     * without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account_result_layout);
        initView();
        initData();
        if (TextUtils.equals(this.result, "success")) {
            this.timer = new Timer();
            startCountdown();
            return;
        }
        this.resultTimer.setVisibility(View.GONE);
    }

    /**
     * Cancelling stops further ticks from being posted after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    /**
     * The toolbar's back arrow also returns to the main pay-change tab.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(this);
    }
}
