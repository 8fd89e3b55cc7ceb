/*
 * Shows a seconds countdown on a TextView, then either runs a FinishCallBack or closes the
 * activity. Each tick rounds the remaining time to whole seconds. It builds the text from
 * pluralsResId when that is set, otherwise from descResId, and falls back to
 * paychange_countdown_jump_desc when the resource is missing. The setters take effect from the
 * next tick or finish after they are called.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;

public class JumpCountDown extends CountDownTimer {

    public static final String TAG = "JumpCountDown";

    public static final int ONE_SECOND_MILLIS = 1000;

    public Activity activity;
    public TextView textView;
    public FinishCallBack finishCallBack;

    /**
     * Stays -1 unless the five-argument constructor sets it. Only values above 0 are passed to
     * setResult.
     */
    public int resultCode = -1;

    public int descResId = R.string.paychange_countdown_jump_desc;

    public void setFinishCallBack(FinishCallBack callBack) {
        this.finishCallBack = callBack;
    }

    public void setDescResId(int resourceId) {
        descResId = resourceId;
    }

    /**
     * A plurals resource, when set, gives the tip text instead of descResId; its quantity and
     * argument are the seconds left.
     */
    public int pluralsResId;

    public void setPluralsRes(int resourceId) {
        pluralsResId = resourceId;
    }

    public JumpCountDown(final Activity activity, TextView textView, long millisInFuture, long
            countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    public JumpCountDown(final Activity mActivity, TextView textView, long millisInFuture, long
            countDownInterval, int result) {
        super(millisInFuture, countDownInterval);
        this.activity = mActivity;
        this.textView = textView;
        this.resultCode = result;
    }

    @Override
    public void onFinish() {
        // A set callback replaces the default, so the activity is neither given a result nor
        // finished here.
        if (finishCallBack != null) {
            finishCallBack.callBack();
        } else {
            if (resultCode > 0) {
                activity.setResult(resultCode);
            }
            activity.finish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogPayChange.info(TAG,
                "the millisUntilFinished is " + millisUntilFinished, false);
        // Rounds to the nearest second: 2,600 left gives 3 and 2,400 gives 2.
        int millisecond = (int) Math.round(millisUntilFinished / (double) ONE_SECOND_MILLIS);

        String tips;
        try {
            tips = pluralsResId != 0
                ? activity.getResources().getQuantityString(pluralsResId, millisecond, millisecond)
                : activity.getResources().getString(descResId, String.valueOf(millisecond));
        } catch (Resources.NotFoundException e1) {
            LogPayChange.error(TAG,
                    "catch NotFoundException while getting string resource...", false);
            tips = activity.getResources()
                    .getString(R.string.paychange_countdown_jump_desc,
                            String.valueOf(millisecond));
        }
        // With a null textView the text is still built but shown nowhere.
        if (textView != null) {
            textView.setText(tips);
        }
    }

    public interface FinishCallBack {
        /**
         * 回调
         */
        void callBack();
    }
}
