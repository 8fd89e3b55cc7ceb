/*
 * Shows the failure screen after an AliPay payment-code request. A caller passes the failed
 * response to setResponseForFailResult, which stores its code and type and then lets updateView
 * set the title, reason and button texts. On click, the button's current text decides which retry
 * flags the FailCallback gets. The text set in updateView and the check in onClick must therefore
 * agree.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPayResultResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

public class AliPayResultFailLayout extends BaseAliLayout implements View.OnClickListener
{
    private TextView reasonText, titleText;

    private Button failButton;

    private PayMainFragment.FailCallback callback = null;

    private AliPayResultResponse resultResponse;

    private AliPaymentCodeResponse paymentCodeResponse;

    /**
     * True when the last response was an AliPayResultResponse and false for an
     * AliPaymentCodeResponse; it picks which code table updateView uses.
     */
    private boolean isResultResponse;

    /**
     * Defaults to 0, which no branch in updateView handles, so the layout's own texts stay until a
     * known code arrives.
     */
    private int returnCode;

    public AliPayResultFailLayout(@NonNull
    Context context)
    {
        super(context);
        initViews();
    }

    public void setCallback(PayMainFragment.FailCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.alipay_result_fail;
    }

    private void initViews()
    {
        reasonText = (TextView) inflatedView.findViewById(R.id.alipay_result_reason);
        failButton = (Button) inflatedView.findViewById(R.id.alipay_button_fail);
        failButton.setOnClickListener(this);
        titleText = (TextView) inflatedView.findViewById(R.id.fail_title);
    }

    private void updateView()
    {
        if (null == mContext)
        {
            return;
        }
        // Result responses have one special code, 3, and code responses have 3, 5, 201, 100 and
        // 200. Any other code leaves the texts unchanged, and branches that do not set the reason
        // keep the text from the layout or an earlier call.
        if (isResultResponse)
        {
            if (returnCode == 3)
            {
                reasonText.setText(getResources().getString(R.string.ali_login_fails_new));
                failButton.setText(getResources().getString(R.string.oto_login_account));
                titleText.setText(getResources().getString(R.string.huaweipay_binding_fail));
            }
            else
            {
                failButton.setText(getResources().getString(R.string.alipay_result_fail));
                titleText.setText(getResources().getString(R.string.alipay_pay_fail));
            }
        }
        else
        {
            // For example, an AliPaymentCodeResponse with code 5 lands here and sets the button to
            // the oto_login_account text, so a later click sends onRetry(false, true).
            if (returnCode == 3
                    || returnCode == 5
                    || returnCode == 201)
            {
                reasonText.setText(getResources().getString(R.string.ali_login_fails_new));
                failButton.setText(getResources().getString(R.string.oto_login_account));
                titleText.setText(getResources().getString(R.string.huaweipay_binding_fail));
            }
            else if (returnCode == 100)
            {
                failButton.setText(getResources().getString(R.string.alipay_result_fail));
                titleText.setText(getResources().getString(R.string.get_signature_fail));
            }
            else if (returnCode == 200)
            {
                failButton.setText(getResources().getString(R.string.alipay_result_fail));
                // INVISIBLE keeps the title's space in the layout while the message moves to the
                // reason text.
                titleText.setVisibility(View.INVISIBLE);
                reasonText.setText(getResources().getString(R.string.get_signature_fail));
            }
        }
    }

    public void setResponseForFailResult(PaymentCodeResponse response)
    {
        // A null response or another subclass leaves the previous code and flag in place, and
        // updateView still runs with them.
        if (null != response)
        {
            if (response instanceof AliPayResultResponse)
            {
                resultResponse = (AliPayResultResponse) response;
                returnCode = resultResponse.getCode();
                isResultResponse = true;
            }
            else if (response instanceof AliPaymentCodeResponse)
            {
                paymentCodeResponse = (AliPaymentCodeResponse) response;
                returnCode = paymentCodeResponse.getCode();
                isResultResponse = false;
            }
        }
        updateView();
    }

    @Override
    public void onClick(View v)
    {
        if (null != mContext
                && null != callback
                && v.getId() == R.id.alipay_button_fail)
        {
            // Compares the button's current text with the oto_login_account string. A match asks
            // for a retry with the second flag true; anything else sends both flags false.
            if (null != failButton
                    && failButton.getText().toString().equals(getResources().getString(R.string.oto_login_account)))
            {
                callback.onRetry(false, true);
            }
            else
            {
                callback.onRetry(false, false);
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
