/*
 * Shows the pre-login notice screen for the AliPay payment code. It fills three notice texts from
 * string resources and forwards a press on the login button to the fragment's LoginCallback.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.bankcard.R;

public class AliPayBeforeLoginLayout extends BaseAliLayout implements View.OnClickListener
{
    private TextView notifyOneText;

    private TextView notifyTwoText;

    private TextView notifyThreeText;

    /**
     * Stays null until setCallback, so a press before then is ignored.
     */
    private PayMainFragment.LoginCallback callback = null;

    /**
     * inflatedView must already be inflated by the super constructor, because initViews() looks up views
     * in it straight away.
     */
    public AliPayBeforeLoginLayout(@NonNull
    Context context)
    {
        super(context);
        initViews();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.alipay_before_login;
    }

    public void setCallback(PayMainFragment.LoginCallback callback)
    {
        this.callback = callback;
    }

    private void initViews()
    {
        notifyOneText = (TextView) inflatedView.findViewById(R.id.notify_one);
        // Each notice string is formatted with its own integer argument: 1, 2 and 3 in turn.
        notifyOneText.setText(getResources().getString(R.string.alipay_authorization_notify_one_new, 1));

        notifyTwoText = (TextView) inflatedView.findViewById(R.id.notify_two);
        notifyTwoText.setText(getResources().getString(R.string.alipay_authorization_notify_two, 2));

        notifyThreeText = (TextView) inflatedView.findViewById(R.id.notify_three);
        notifyThreeText.setText(getResources().getString(R.string.alipay_authorization_notify_three_new, 3));

        ((HwButton) inflatedView.findViewById(R.id.ali_login_button)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the login button is wired to this listener here; the id check keeps any other view
        // from triggering the callback.
        if (v.getId() == R.id.ali_login_button)
        {
            if (null != callback)
            {
                callback.onLoginComplete();
            }
        }
    }

    /**
     * Holds nothing that needs releasing, so it does no work.
     */
    @Override
    public void destory()
    {
    }
}
