/*
 * Runs the account-binding wait screen. Shortly after creation it starts a simulated progress bar
 * and asks the presenter for the user's account list, and it leaves for the result screen when
 * either view callback is invoked. A main-looper handler carries both the delayed start and the
 * repeating progress ticks, so all view work stays on the UI thread. Each of the two view
 * callbacks opens the result activity with a boolean outcome flag and finishes this screen.
 * onDestroy drops pending messages so no tick touches the views after the screen is gone.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBBankAccountManager;
import com.huawei.wallet.business.bankcardeuob.account.model.view.inter.IEuobBindAccountView;
import com.huawei.wallet.business.bankcardeuob.account.model.view.presenter.EUOBAddAccountPresenter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class EUOBAddAccountActivity extends NFCBaseActivity implements IEuobBindAccountView {

    public static final String TAG = "EUOBAddAccountActivity";
    public static final int MSG_INIT = 0;

    public static final int MSG_START_BINDING = 10;

    public static final int MSG_PROGRESS_TICK = 14;

    public EUOBAddAccountPresenter presenter;

    public HwProgressBar progressBar;

    /**
     * Dispatches on message.what: MSG_START_BINDING begins submission and MSG_PROGRESS_TICK
     * advances the bar; any other code is ignored.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            int msgType = message.what;

            if (msgType != MSG_START_BINDING) {
                if (msgType == MSG_PROGRESS_TICK) {
                    handleProgressMessage(EUOBAddAccountActivity.this);
                }
            } else {
                handleStartMessage(EUOBAddAccountActivity.this);
            }
        }
    };

    public static void handleStartMessage(EUOBAddAccountActivity activity) {
        activity.submitAccount();
    }

    public static void handleProgressMessage(EUOBAddAccountActivity activity) {
        activity.advanceProgress();
    }

    // Advances the fake progress until 920 is reached, ticking every 500 ms
    private void advanceProgress() {
        // Each tick adds 15 to 19, so from 0 the bar needs between 49 and 62 ticks, about 25 to 31
        // seconds, to pass 920. The last step may overshoot, e.g. 910 + 19 = 929, and after that
        // no further tick is scheduled.
        if (progressBar.getProgress() < 920) {
            progressBar.setProgress(progressBar.getProgress() + randomProgressStep());
            progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 500L);
        }
    }

    private int randomProgressStep() {
        // nextInt(5) yields 0 to 4, which gives a step of 15 to 19.
        return SecureCommonUtil.getSecureRandom().nextInt(5) + 15;
    }

    private void initView() {
        progressBar = (HwProgressBar) findViewById(R.id.euob_aap_progress);
        TextView waitTipText = (TextView) findViewById(R.id.txt_add_card_wait_tips);
        waitTipText.setText(getResources().getString(R.string.bankcard_euob_wait_tip, 1));
    }

    /**
     * Resets the bar before the first tick so that a repeated submit starts again from zero. It
     * then fires the account query for the current user id.
     */
    public final void submitAccount() {
        progressBar.setProgress(0);
        scheduleProgressTick();
        presenter.queryAccountList(EUOBBankAccountManager.getInstance().getUserId());
    }

    public final void scheduleProgressTick() {
        progressHandler.sendEmptyMessage(MSG_PROGRESS_TICK);
    }

    @Override
    public void showQueryError() {
        LogC.info(TAG, "showBindFailResultFragment", false);
        Intent resultIntent = new SafeIntent(new Intent());
        resultIntent.setClass(this, EuobAddAccountResultActivity.class);
        // The result screen reads this flag; false makes it show the failure icon and hide the
        // tip.
        resultIntent.putExtra("bind_account_result_flag", false);
        SafeStartActivityUtil.startActivity(this, resultIntent);
        finish();
    }

    @Override
    public void onAccountsSaved() {
        Intent resultIntent = new SafeIntent(new Intent());
        resultIntent.setClass(this, EuobAddAccountResultActivity.class);
        resultIntent.putExtra("bind_account_result_flag", true);
        SafeStartActivityUtil.startActivity(this, resultIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euob_add_account);
        initView();
        presenter = new EUOBAddAccountPresenter(this);
        presenter.setView(this);
        // The 100 ms delay lets onCreate return before submitAccount runs from the handler.
        progressHandler.sendEmptyMessageDelayed(MSG_START_BINDING, 100L);
    }

    @Override
    public void onDestroy() {
        // Removing messages first stops the self-rescheduling tick loop, which would otherwise
        // keep touching the progress bar after destruction.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        presenter.detachView();
    }
}
