/*
 * Collects a bank card number, holder name, phone number and SMS code so a card can be added, and
 * sends both the SMS code request and the final add request through a DcepBankCardAddPresenter.
 * onCreate creates the presenter before initData runs, because initData at once asks it to query
 * account info. The reply comes back on the handler, which fills in the name field. Both click
 * listeners read the input fields and the base class's cardInfo at the moment of the click. The
 * presenter reports back through the success, failed and netWorkError callbacks.
 */
package com.huawei.dcep.function.account.bankcard.setting.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.dcep.R;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendRequest;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendVerificationRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardAddPresenter;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardVerificationInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class DcepAddCardInputActivity extends DcepCardInputBaseActivity implements DcepBankCardVerificationInterface {
    private static final String TAG = "tag-" + DcepAddCardInputActivity.class.getSimpleName();

    /**
     * Only messages with this what value are handled; any other message is ignored by the handler.
     */
    private static final int REAL_NAME_MSG = 2;

    /**
     * A phone number must have exactly this many characters before an SMS code is requested.
     */
    private static final int PHONE_NUM_MAX_LENGTH = 11;

    private DcepBankCardAddPresenter presenter;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == REAL_NAME_MSG) {
                Bundle bundle = msg.getData();
                // The name comes from the "name" bundle key in stored form and passes through
                // descryptAegisPersistent before it is displayed.
                String name = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString("name"));
                inputNameEdt.setText(name);
                // Once the name is filled in, focus moves on to the card number.
                bankCardNum.requestFocus();
            }
        }
    };


    @Override
    public int titleId() {
        return R.string.dcep_add_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before initData runs, since initData calls the presenter straight away.
        presenter = new DcepBankCardAddPresenter(this, this);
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

        mDcepPublicBottomButtonListener();

        bindCardGetsmsBtnListener();
    }

    /**
     * 添加银行卡按钮
     */
    private void mDcepPublicBottomButtonListener() {
        mDcepPublicBottomButton.setOnClickListener(this::submitAddCard);
    }

    /**
     * No checks are made here: values come straight from the fields and cardInfo when the button
     * is pressed.
     */
    private void submitAddCard(View v) {
        LogC.i(TAG, "add bank card button");
        showProgress(getString(R.string.dcep_bindingcard));

        BankCardAddSendRequest request = new BankCardAddSendRequest(this);
        request.setCardPhoneNum(inputPhoneEt.getText().toString());
        request.setCardNo(bankCardNum.getCardNum());
        request.setCardBankCd(cardInfo.getCardBankCd());
        request.setCardOwnerName(inputNameEdt.getText().toString());
        request.setVerifyCode(inputSmsCodeEt.getText().toString());
        request.setContextNo(cardInfo.getBusinessCode());

        // The bank name is passed alongside the request rather than inside it.
        presenter.bankCardAddSendRequest(request, cardInfo.getCardBankName());
    }

    /**
     * 获取验证码
     */
    private void bindCardGetsmsBtnListener() {
        bindCardGetsmsBtn.setOnClickListener(this::requestSmsCode);
    }

    private void requestSmsCode(View view) {
        // Shorter numbers stop here with the input tip; for example, a 10-character entry never
        // starts the timer.
        if (inputPhoneEt.getText().toString().length() < PHONE_NUM_MAX_LENGTH) {
            inputAccountPhoneTipsLayout.setError(getString(R.string.dcep_res_bindcard_input_phone_tips));
            return;
        } else {
            inputAccountPhoneTipsLayout.setError(null);
        }

        LogC.i(TAG, "add bank card get sms");
        String phoneNumber = inputPhoneEt.getText().toString();
        // Only 11 or more characters reach this point, so the else branch catches longer entries,
        // such as 12 characters, and shows a different error text.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == PHONE_NUM_MAX_LENGTH) {
            // The countdown starts and the button is made unclickable before the request is sent,
            // so further taps cannot send another code request.
            bindCardSmsTimer.start();
            setEditTextFocusable(inputSmsCodeEt);
            bindCardGetsmsBtn.setClickable(false);

            BankCardAddSendVerificationRequest request = new BankCardAddSendVerificationRequest(this);
            request.setCardNo(bankCardNum.getCardNum());
            request.setCardOwnerName(inputNameEdt.getText().toString());
            request.setCardPhoneNum(phoneNumber);
            presenter.bankCardAddSendVerification(request);
        } else {
            inputAccountPhoneTipsLayout.setError(getString(R.string.dcep_input_phone_error_tip));
        }
    }

    @Override
    public void netWorkError() {
        showNoNetworkDialog();
    }

    @Override
    public void success() {
        // Once the base class has handled the success, this screen closes.
        super.bindCardSuccess();
        finish();
    }

    @Override
    public void failed(String errorMsg) {
        super.bindCardFailed(errorMsg);
    }
}
