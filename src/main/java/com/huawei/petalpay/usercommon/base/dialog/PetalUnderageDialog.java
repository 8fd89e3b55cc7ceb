/*
 * Shows a confirmation dialog for underage registration authorization and reports the user's
 * choice through IUnderageDialogCallBack. The constructors store the activity and callback, then
 * call init. init inflates the layout and wires the cancel, sure and back-key handlers. When the
 * countdown flag is on, it also starts a 10-second timer that keeps the sure button disabled.
 * Cancel and sure first run onDismiss, which closes the dialog and stops and clears the timer, and
 * only then notify the callback.
 */
package com.huawei.petalpay.usercommon.base.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 未成年登记授权资料核对
 *
 */
public class PetalUnderageDialog extends PetalPayDialog {
    private static final String TAG = "PetalUnderageDialog";
    /**
     * Ten seconds in total, ticking once per second; COUNTDOWNINTERVAL also turns the remaining
     * milliseconds into the seconds shown.
     */
    private static final long MILLISINFUTURE = 10000;
    private static final long COUNTDOWNINTERVAL = 1000;
    private Activity mActivity;
    private IUnderageDialogCallBack mCallBack;
    private HwTextView mAuthorizeCancelTv;
    private HwTextView mAuthorizeSureTv;
    private boolean mCountdownFlag;
    private CountDownTimer mCountDownTimer;

    public PetalUnderageDialog(@NonNull Activity activity,
                               @NonNull IUnderageDialogCallBack callBack) {
        super(activity, TAG);
        mActivity = activity;
        mCallBack = callBack;
        init();
    }

    public PetalUnderageDialog(@NonNull Activity activity,
                               @NonNull IUnderageDialogCallBack callBack,
                               boolean countdownFlag) {
        super(activity, TAG);
        // This must be set before init runs, because init reads it to decide whether to start the
        // countdown; the first constructor leaves it false.
        mCountdownFlag = countdownFlag;
        mActivity = activity;
        mCallBack = callBack;
        init();
    }

    private void init() {
        View view = View.inflate(getActivity(), R.layout.petalpay_underage_dialog, null);
        mAuthorizeCancelTv = view.findViewById(R.id.petalpay_authorize_cancel);
        mAuthorizeSureTv = view.findViewById(R.id.petalpay_authorize_sure);
        setCustomContentView(view);

        // sure need to wait 10s
        if (mCountdownFlag) {
            startAutoFinish();
        } else {
            // Without the countdown, the sure button is usable at once and shows its plain label.
            mAuthorizeSureTv.setEnabled(true);
            mAuthorizeSureTv.setText(R.string.petalpay_common_sure);
        }

        mAuthorizeCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                onDismiss();
                if (mCallBack == null) {
                    LogPetalPay.error(TAG, "cancel -> mCallBack is null.");
                    return;
                }
                mCallBack.clickCancel();
            }
        });
        mAuthorizeSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                onDismiss();
                if (mCallBack == null) {
                    LogPetalPay.error(TAG, "sure -> mCallBack is null.");
                    return;
                }
                mCallBack.clickSure();
            }
        });
        // The back key reports a cancel to the callback just as the cancel button does, but
        // without calling onDismiss first.
        setOnKeyBackListener(() -> {
            if (mCallBack == null) {
                LogPetalPay.error(TAG, "onKeyBack -> mCallBack is null.");
                return;
            }
            mCallBack.clickCancel();
        });
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void startAutoFinish() {
        // The timer is created once and reused; onDismiss nulls it, so a later start builds a
        // fresh one.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(MILLISINFUTURE, COUNTDOWNINTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the partial second and the +1 rounds up, so 9500 ms
                    // left shows 10 and 400 ms shows 1; the button stays disabled on every tick.
                    String confirm =
                            mActivity.getResources().getString(R.string.petalpay_check_authorize_countdown_tip,
                                    (int) (millisUntilFinished / COUNTDOWNINTERVAL) + 1);
                    mAuthorizeSureTv.setText(confirm);
                    mAuthorizeSureTv.setTextColor(
                            mActivity.getResources().getColor(R.color.wallet_revision_theme_color_40));
                    mAuthorizeSureTv.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Restores the plain label and theme color and enables the button, giving the
                    // same end state as the non-countdown path.
                    mAuthorizeSureTv.setText(R.string.petalpay_common_sure);
                    mAuthorizeSureTv.setTextColor(
                            mActivity.getResources().getColor(R.color.wallet_revision_theme_color));
                    mAuthorizeSureTv.setEnabled(true);
                }
            };
        }
        mCountDownTimer.start();
    }

    public void onDismiss() {
        LogPetalPay.info(TAG, "onDismiss", false);
        dismiss();
        // Cancelling stops pending ticks from touching the button after the dialog is gone, and
        // the null check lets onDismiss run more than once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public interface IUnderageDialogCallBack {
        void clickCancel();

        void clickSure();
    }
}
