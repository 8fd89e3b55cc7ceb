/*
 * Card-binding form. It needs a QueryCardBankType under EXTRA_RESULT, shows that card number
 * read-only together with the agreement it names, and chooses which inputs to show from the card
 * bank type code. Type 01 asks for the card password, type 02 for name and ID number, and any
 * other code hides all three and shows a dialog. Submission goes to CardBindingSubmitListener
 * along with the agreement view. Pressing back logs out before leaving, and onDestroy dismisses
 * the shared LoadingDialog.
 */
package com.caldenex.shexpress.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.Agreement;
import com.caldenex.shexpress.bean.QueryCardBankType;
import com.caldenex.shexpress.ui.view.AgreementView;
import com.caldenex.shexpress.ui.view.EditTexts.AcctNoViews;
import com.caldenex.shexpress.ui.view.EditTexts.EditTexts;
import com.caldenex.shexpress.ui.view.EditTexts.IDViews;
import com.caldenex.shexpress.ui.view.EditTexts.MobileViews;
import com.caldenex.shexpress.ui.view.EditTexts.NumPwdViews;
import com.caldenex.shexpress.util.LoadingDialog;

public class CardBindingActivity extends BaseActivity {

    AcctNoViews accountView; // 银行卡号
    QueryCardBankType bankInfo; // 银行卡类型信息

    EditTexts nameView; // 姓名
    IDViews idView; // 身份证号码

    NumPwdViews passwordView; // 银行卡密码

    MobileViews mobileView; // 预留手机号

    @Override
    protected final boolean validateExtras(Bundle extras) {
        // Stores bankInfo, which setupLayout reads throughout; a missing extra finishes the
        // screen.
        bankInfo = (QueryCardBankType) extras.getSerializable("EXTRA_RESULT");
        return bankInfo != null;
    }

    @Override
    protected final void setupLayout() {
        if (!ensureExtras()) return;
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_card_binding"));
        setActionBarTitle(resourceHelper.getString("sh_shexpress_open_eaccount_online"));
        accountView = (AcctNoViews)
                findViewById(resourceHelper.getResourceId("id", "edt_account"));
        accountView.setText(bankInfo.getAccountNumber());
        accountView.setHint(resourceHelper.getString("sh_input_card_number"));
        // The number comes from bankInfo and cannot be edited on this screen.
        accountView.setReadOnly();

        nameView = (EditTexts)
                findViewById(resourceHelper.getResourceId("id", "edt_name"));
        nameView.setHint(resourceHelper.getString("sh_input_your_name"));

        idView = (IDViews)
                findViewById(resourceHelper.getResourceId("id", "edt_id"));
        idView.setHint(resourceHelper.getString("sh_input_your_id"));

        passwordView = (NumPwdViews)
                findViewById(resourceHelper.getResourceId("id", "edt_pwd"));
        passwordView.setHint(resourceHelper.getString("sh_input_card_password"));

        mobileView = (MobileViews)
                findViewById(resourceHelper.getResourceId("id", "edt_rec_mobile"));

        idView.suppressSoftKeyboard(this, true, false);
        passwordView.suppressSoftKeyboard(this, true, true);
        AgreementView agreementView = (AgreementView)
                findViewById(resourceHelper.getResourceId("id", "agreementView"));
        Agreement agreement = new Agreement(bankInfo.getAgreementName(), bankInfo.getAgreementUrl());
        agreementView.setAgreement(agreement);

        // Only name, ID and password are switched here; the mobile field stays as the layout sets
        // it in every branch.
        if (UrlUtils.equals(bankInfo.getCardBankType(), "01")) {
            showField(passwordView);
            hideField(nameView);
            hideField(idView);
        } else if (UrlUtils.equals(bankInfo.getCardBankType(), "02")) {
            showField(nameView);
            showField(idView);
            hideField(passwordView);
        } else {
            hideField(nameView);
            hideField(idView);
            hideField(passwordView);
            String hint = resourceHelper.getString("sh_activity_card_binding_dailog");
            showDialogMessage(hint);
        }

        CardBindingSubmitListener listener = new CardBindingSubmitListener(this, agreementView);
        findViewById(resourceHelper.getResourceId("id", "btn_submit"))
                .setOnClickListener(listener);
    }

    /**
     * Text is cleared only when a visible field is hidden, so a hidden field never keeps earlier
     * input; a field that is already gone is left alone.
     */
    private static void hideField(EditTexts textViews) {
        if (textViews.getVisibility() == View.VISIBLE) {
            textViews.setText("");
            textViews.setVisibility(View.GONE);
        }
    }

    /**
     * Only GONE becomes VISIBLE; a field that is INVISIBLE stays invisible.
     */
    private static void showField(EditTexts textViews) {
        if (textViews.getVisibility() == View.GONE) {
            textViews.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the session fields through BaseActivity.logout before the default back handling
        // finishes the screen.
        logout();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
    }
}
