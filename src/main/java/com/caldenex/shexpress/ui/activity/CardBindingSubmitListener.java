package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.ValidOtherCardInfo;
import com.caldenex.shexpress.ui.view.AgreementView;
import com.caldenex.shexpress.ui.view.EditTexts.EditTexts;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.PasswordEncoder;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.ToastUtil;

/**
 * Checks the visible fields of the binding form and the agreement, then has the card details
 * verified (the ValidOtherCardInfo answer) and moves on to the e-account registration with the
 * same card.
 */
final class CardBindingSubmitListener implements View.OnClickListener, HttpRequest.Callback<ValidOtherCardInfo> {
    private final CardBindingActivity activity;
    private final AgreementView agreementView;

    CardBindingSubmitListener(CardBindingActivity activity, AgreementView agreementView) {
        this.activity = activity;
        this.agreementView = agreementView;
    }

    /** Hidden fields carry no input, so only visible ones are checked. */
    private static boolean hasError(EditTexts field) {
        return field.getVisibility() == View.VISIBLE && field.validate();
    }

    @Override
    public void onClick(View v) {
        // each check answers true when it found an error
        if (hasError(activity.passwordView) || hasError(activity.nameView) || hasError(activity.idView)
                || activity.mobileView.validate() || agreementView.validateAgreed()) {
            return;
        }
        LoadingDialog.show(activity);
        RequestParams params = new RequestParams();
        params.put("cardNo", activity.bankInfo.getAccountNumber());
        params.put("mobile", activity.mobileView.getText().toString());
        if (activity.passwordView.getVisibility() == View.VISIBLE) {
            params.put("pwd", PasswordEncoder.encode(activity.passwordView.getText().toString()));
        } else {
            params.put("userName", activity.nameView.getText().toString());
            params.put("identityCardNo", activity.idView.getText().toString());
        }
        params.put("method", "dbk.account.validOtherCardInfo");
        HttpRequest.send(activity, params, ValidOtherCardInfo.class, this);
    }

    @Override
    public void onSuccess(ValidOtherCardInfo data) {
        LoadingDialog.dismiss();
        activity.startActivity(new Intent(activity, EAcctRegActivity.class)
                .putExtra("EXTRA_BANK_ACCOUNT", activity.bankInfo));
    }

    @Override
    public void onFailure(ValidOtherCardInfo data) {
        LoadingDialog.dismiss();
        if (data != null && !UrlUtils.isEmpty(data.getRetMsg())) {
            ToastUtil.show(activity, data.getRetMsg());
        }
    }
}
