/*
 * Shows a transitional screen with a cloud-loaded background, then opens card detail for the
 * wallet id from the launching intent after a one-second countdown. onCreate sets the layout and
 * starts the timer. The timer's onFinish performs the jump and passes finish as the callback, so
 * this screen closes afterward. onDestroy cancels the timer, and the back key is swallowed, so the
 * user stays on this screen until the jump.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SecureCommonUtil;

public class BankCardBackupTransitionalActivity extends BasePayActivity {
    public static final int JUMP_DELAY_MS = 1000;
    public static final long JUMP_INTERVAL_MS = 1000;
    public static final String TAG = "BankCardBackupTransitionalActivity";
    public static final String WALLET_ID_KEY = "walletId";
    public AutoJumpCountDownTimer autoJumpTimer;

    private void initView() {
        setTitle("");
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
        }
        WalletImageLoader.load(new WalletImageRequest("active_qr_background", this, (HwImageView) findViewById(R.id.active_qr_background)).setUrl(BankCardCloudRes.ACTIVE_QR_BACKGROUND));
    }

    @Override
    public void onBackPressed() {
        LogC.log(TAG, "onBackPressed & no need exit", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up_transitional);
        initView();
        startAutoJumpTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from jumping to card detail after this activity is
        // destroyed.
        AutoJumpCountDownTimer autoJumpCountDownTimer = this.autoJumpTimer;
        if (autoJumpCountDownTimer != null) {
            autoJumpCountDownTimer.cancel();
            this.autoJumpTimer = null;
        }
    }

    public final void startAutoJumpTimer() {
        // Total duration and tick interval are both 1000 ms, so the countdown ends after about one
        // second.
        this.autoJumpTimer = new AutoJumpCountDownTimer(1000, JUMP_INTERVAL_MS);
        this.autoJumpTimer.start();
    }

    public class AutoJumpCountDownTimer extends CountDownTimer {
        public AutoJumpCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            LogC.log(BankCardBackupTransitionalActivity.TAG, "autoJumpCountDownTimer start", false);
        }

        @Override // android.os.CountDownTimer
        public void onTick(long millisUntilFinished) {
            LogC.log(BankCardBackupTransitionalActivity.TAG, "autoJumpCountDownTimer tick", false);
        }

        @Override // android.os.CountDownTimer
        public void onFinish() {
            LogC.log(BankCardBackupTransitionalActivity.TAG, "autoJumpCountDownTimer onFinish", false);
            // Reads "walletId" from the intent when the countdown ends; finish is handed to
            // jumpToCardDetail as a callback instead of being called here.
            CardDetailJumpUtil.jumpToCardDetail(BaseCommonContext.getContext(), SecureCommonUtil.getStringExtra(BankCardBackupTransitionalActivity.this.getIntent(), BankCardBackupTransitionalActivity.WALLET_ID_KEY), BankCardBackupTransitionalActivity.this::finish);
        }
    }
}
