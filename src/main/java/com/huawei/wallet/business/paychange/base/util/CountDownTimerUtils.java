/*
 * Counts down on a TextView in one of two styles chosen by type. Types "1" and "2" hand every tick
 * to ZeroUtil.setTimerText and leave the view alone at the end. Any other type shows a seconds
 * countdown from card_open_account_code_timer and keeps the view unclickable while running; when
 * done, it restores the resend text and makes the view clickable. finishCallBack, if set, then
 * runs for every type.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;

import java.util.Locale;

public class CountDownTimerUtils extends CountDownTimer {
    public static final String ZERO_TYPE_ONE = "1";
    public static final String ZERO_TYPE_TWO = "2";

    public TextView textView;
    public Context context;
    public String type = "";
    public CountDownTimerFinishCallBack finishCallBack;

    /**
     * Leaves type empty and finishCallBack null, so this timer always uses the seconds style.
     */
    public CountDownTimerUtils(final Context mContext, TextView textView, long millisInFuture, long
            countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = mContext;
    }

    public CountDownTimerUtils(final Context mContext, TextView textView, long millisInFuture, long
            countDownInterval, String type, CountDownTimerFinishCallBack callBack) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = mContext;
        this.type = type;
        this.finishCallBack = callBack;
    }

    public final void showZeroCountDown(long millisUntilFinished) {
        ZeroUtil.setTimerText(context, millisUntilFinished, type, textView);
    }

    @Override
    public void onFinish() {
        if (!TextUtils.equals(type, "1") && !TextUtils.equals(type, "2")) {
            textView.setText(context.getResources().getString(R.string.paychange_open_account_code_again_btn));
            textView.setClickable(true);
        }
        if (finishCallBack != null) {
            finishCallBack.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String text = null;
        if (TextUtils.equals(type, "1")) {
            showZeroCountDown(millisUntilFinished);
        } else if (TextUtils.equals(type, "2")) {
            showZeroCountDown(millisUntilFinished);
        } else {
            // Shows one less than the rounded remaining seconds: 59,600 left rounds to 60 and
            // displays 59.
            text = String.format(Locale.ROOT, context.getResources().getString(R.string.card_open_account_code_timer),
                    (int) (Math.round(millisUntilFinished / 1000.0) - 1) + "");
            textView.setText(text);
            textView.setClickable(false);
        }
    }
}
