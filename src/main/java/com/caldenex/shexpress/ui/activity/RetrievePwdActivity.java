/*
 * Resets a forgotten login password. The user enters a mobile number, requests an SMS code, then
 * fills in the code, an identity card number and the new password twice before submitting. Both
 * requests show the loading dialog and go through HttpRequest. Their responses go to
 * ShortMsgLoginCheckCallback and ForgetPwdCallback.
 */
package com.caldenex.shexpress.ui.activity;

import android.view.View;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.bean.ShortMsgLoginCheck;
import com.caldenex.shexpress.ui.view.EditTexts.AuthCodeViews;
import com.caldenex.shexpress.ui.view.EditTexts.CharsPwdViews;
import com.caldenex.shexpress.ui.view.EditTexts.IDViews;
import com.caldenex.shexpress.ui.view.EditTexts.MobileViews;
import com.caldenex.shexpress.util.BaseRequestParams;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.PasswordEncryptor;
import com.caldenex.shexpress.util.RequestParams;

/***
 * 找回密码页面
 */
public class RetrievePwdActivity extends BaseActivity {

    IDViews idInput;
    CharsPwdViews newPwdInput;
    AuthCodeViews authCodeInput;
    MobileViews mobileInput;

    // 请求短信验证码
    static void requestAuthCode(RetrievePwdActivity activity) {
        // The countdown on the code button starts as soon as the request is sent, before any
        // response arrives.
        LoadingDialog.show(activity);
        activity.authCodeInput.startCountdown();
        BaseRequestParams params = new RequestParams();
        // Sends the raw text of the mobile field; nothing here checks its format.
        params.put("mobile", activity.mobileInput.getText().toString());
        params.put("queryEacctFlag", "1");
        params.put("sendType", "0");
        params.put("method", "dbk.auth.shortMsgLoginCheck");
        HttpRequest.send(activity, params, ShortMsgLoginCheck.class, new ShortMsgLoginCheckCallback(activity));
    }

    // 提交新密码，密码加密后上传
    static void submitNewPassword(RetrievePwdActivity activity) {
        LoadingDialog.show(activity);
        RequestParams params = new RequestParams();
        params.put("mobile", activity.mobileInput.getText().toString());
        params.put("shortMsgCode", activity.authCodeInput.getText());
        params.put("identityCardNo", activity.idInput.getText().toString());
        // Only the encrypted password goes into the request, and its plain length is sent
        // alongside as text, so a 6-character password gives newLength "6".
        params.put("newPinByPK", PasswordEncryptor.encrypt(activity.newPwdInput.getText().toString()));
        params.put("newLength", activity.newPwdInput.getText().length() + "");
        params.put("method", "dbk.auth.forgetPswd");
        HttpRequest.send(activity, params, BaseBean.class, new ForgetPwdCallback(activity));
    }

    @Override
    protected final void setupLayout() {
        setContentView(resourceHelper.getIdentifier("layout", "sh_activity_retrieve_pwd"));
        // A missing or empty title extra falls back to the default find-password title.
        String title = getIntent().getStringExtra("title");
        setActionBarTitle(UrlUtils.isEmpty(title) ? resourceHelper.getString("sh_find_password") : title);
        mobileInput = (MobileViews) findViewById(resourceHelper.getIdentifier("id", "edt_mobile"));
        mobileInput.setHint(resourceHelper.getString("sh_please_input_phone_number"));
        authCodeInput = (AuthCodeViews) findViewById(resourceHelper.getIdentifier("id", "edt_authcode"));
        authCodeInput.getEditText().setHint(resourceHelper.getString("sh_please_input_authcode"));
        idInput = (IDViews) findViewById(resourceHelper.getIdentifier("id", "edt_id"));
        idInput.setHint(resourceHelper.getString("sh_retrieve_input_identification_num"));
        newPwdInput = (CharsPwdViews) findViewById(resourceHelper.getIdentifier("id", "edt_pwd"));
        newPwdInput.setHint(resourceHelper.getString("sh_modify_input_new_password"));
        // The repeat field is kept local and handed to the submit listener instead of being stored
        // as a field.
        CharsPwdViews newPwdRepeatInput = (CharsPwdViews) findViewById(resourceHelper.getIdentifier("id",
                "edt_pwd_repeat"));
        newPwdRepeatInput.setHint(resourceHelper.getString("sh_modify_insure_new_password"));

        // Both password fields get the same soft keyboard settings.
        newPwdInput.suppressSoftKeyboard(this, true, false);
        newPwdRepeatInput.suppressSoftKeyboard(this, true, false);

        // Requesting a code goes through AuthCodeClickListener, which is attached to the code
        // field's button.
        authCodeInput.getButton().setOnClickListener(new AuthCodeClickListener(this));

        View submitButton = findViewById(resourceHelper.getIdentifier("id", "btn_submit"));
        submitButton.setOnClickListener(new RetrieveSubmitClickListener(this, newPwdRepeatInput));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that a dialog still open from a pending request is closed together
        // with the screen.
        LoadingDialog.dismiss();
    }

}
