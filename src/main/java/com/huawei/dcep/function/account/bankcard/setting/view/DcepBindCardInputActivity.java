/*
 * Collects card and phone details to bind a bank card, with the SMS captcha and bind requests sent
 * through a DcepBindCardPresenter. The presenter's account query answers on the handler, which
 * stores the decoded identity name and number and shows the name. The captcha request later sends
 * both stored values. If the network comes back before that answer has arrived, networkConnected
 * runs the query again. onDestroy releases the presenter after the base teardown.
 */
package com.huawei.dcep.function.account.bankcard.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.dcep.R;
import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardRequest;
import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardSendCaptchaRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBindCardPresenter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class DcepBindCardInputActivity extends DcepCardInputBaseActivity {
    private static final String TAG = "tag-" + DcepBindCardInputActivity.class.getSimpleName();

    private static final int REAL_NAME_MSG = 2;

    private static final int PHONE_NUM_MAX_LENGTH = 11;

    private DcepBindCardPresenter presenter;

    /**
     * Set only by the handler and null until the account query answers; networkConnected uses this
     * to decide whether to query again.
     */
    private String identityName;
    private String identityNo;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == REAL_NAME_MSG) {
                Bundle bundle = msg.getData();
                // Both the "num" and "name" bundle values arrive in stored form and are decoded
                // before use.
                identityNo = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString("num"));
                identityName = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString("name"));
                inputNameEdt.setText(identityName);
                bankCardNum.requestFocus();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be created before initData, which queries through it immediately.
        presenter = new DcepBindCardPresenter(this, this);
        addToPresenters(presenter);

        initData();
        initListener();
    }

    @Override
    protected void initData() {
        super.initData();

        presenter.queryAccountInfo(handler);
    }

    @Override
    protected void initListener() {
        super.initListener();

        bindCardGetsmsBtnListener();
        mDcepPublicBottomButtonListener();
    }

    /**
     * 绑定银行卡按钮
     */
    private void mDcepPublicBottomButtonListener() {
        mDcepPublicBottomButton.setOnClickListener(this::submitBindCard);
    }

    /**
     * 绑定银行卡
     */
    private void submitBindCard(View view) {
        LogC.i(TAG, "bind bank card button");

        showProgress(getString(R.string.dcep_bindingcard));

        // Fields and cardInfo are read at click time with no local checks.
        BindBankCardRequest request = new BindBankCardRequest(this);
        request.setMobileNo(inputPhoneEt.getText().toString());
        request.setCardNo(bankCardNum.getCardNum());
        request.setCardBankCd(cardInfo.getCardBankCd());
        request.setCardOwnerName(inputNameEdt.getText().toString());
        request.setVerifyCode(inputSmsCodeEt.getText().toString());
        request.setBusinessCode(cardInfo.getBusinessCode());

        presenter.bindCard(request, cardInfo.getCardBankName());
    }

    /**
     * 获取验证码
     */
    private void bindCardGetsmsBtnListener() {
        bindCardGetsmsBtn.setOnClickListener(this::requestSmsCode);
    }

    /**
     * The same length rules as the add-card screen apply: fewer than 11 characters shows the input
     * tip, and more than 11 falls through to the other error.
     */
    private void requestSmsCode(View view) {
        if (inputPhoneEt.getText().toString().length() < PHONE_NUM_MAX_LENGTH) {
            inputAccountPhoneTipsLayout.setError(getString(R.string.dcep_res_bindcard_input_phone_tips));
            return;
        } else {
            inputAccountPhoneTipsLayout.setError(null);
        }

        LogC.i(TAG, "bind bank card get sms");
        String phoneNumber = inputPhoneEt.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == PHONE_NUM_MAX_LENGTH) {
            // The countdown starts and the button is disabled before sending, so repeated taps
            // cannot trigger another captcha request.
            bindCardSmsTimer.start();
            setEditTextFocusable(inputSmsCodeEt);
            bindCardGetsmsBtn.setClickable(false);

            // Built with mContext, whereas submitBindCard passes the activity itself.
            BindBankCardSendCaptchaRequest request = new BindBankCardSendCaptchaRequest(mContext);
            request.setCardNo(bankCardNum.getCardNum());
            request.setCardOwnerName(inputNameEdt.getText().toString());
            request.setMobileNo(phoneNumber);
            // If the account query has not answered yet, these identity values are still null when
            // sent.
            request.setIdentiName(identityName);
            request.setIdentiNo(identityNo);
            // A fixed identity type code is sent with every captcha request.
            request.setIdentiType("IT01");
            presenter.bindCardSendCaptha(request);
        } else {
            inputAccountPhoneTipsLayout.setError(getString(R.string.dcep_input_phone_error_tip));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void networkConnected(Context context) {
        // The query is retried only while no name has arrived, so reconnecting after the handler
        // has run sends nothing.
        if (identityName == null) {
            presenter.queryAccountInfo(handler);
        }
    }
}
