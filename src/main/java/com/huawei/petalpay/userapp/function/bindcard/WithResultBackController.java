/*
 * Returns the bind-card outcome to whatever started the hosting activity. Success sets result code
 * 1 with the card's type, bank code, hash, number and bank name as extras; failure sets 2 with the
 * error code and message; cancel sets 3 with no data. onInit must be called first, because every
 * callback uses the stored view. When pageType is "resultPage", a successful bind also opens the
 * add-card result page unless count is 2.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;
import android.content.Intent;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardView;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;

public class WithResultBackController implements BindCardController {
    protected BindCardView bindCardView;
    /**
     * Only the value "resultPage" changes behaviour, and only in onSuccess.
     */
    private String pageType;

    public WithResultBackController(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onInit(BindCardView view, BindCardParam bindCardParam) {
        this.bindCardView = view;
    }

    @Override
    public void onSuccess(int count, PetalBankCard petalBankCard) {
        LogPetalPay.info("WithResultBackController", "onSuccess", false);
        // Result data is set only while the view still has an activity.
        Activity activity = bindCardView.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("cardType", petalBankCard.getCardType());
            intent.putExtra("bankCode", petalBankCard.getBankCode());
            intent.putExtra("cardHash", petalBankCard.getCardNoHash());
            intent.putExtra("cardNum", petalBankCard.getCardNo());
            intent.putExtra("bankName", petalBankCard.getBankName());
            activity.setResult(1, intent);
        }

        // The result page is opened after the result is set, with request code 1111 and the same
        // card object.
        if (count != 2 && "resultPage".equals(pageType)) {
            LogPetalPay.info("WithResultBackController", "onSuccess, jumpAddBankCardResultActivity");
            // 自行实现跳转绑卡成功界面
            JumpPageCommonUtil.jumpToAddCardResult(bindCardView.getActivity(), petalBankCard, true,
                    "", 1111);
        }
    }

    @Override
    public void onCancel(String errorCode) {
        LogPetalPay.info("WithResultBackController", "onCancel, code: " + errorCode, false);
        Activity activity = bindCardView.getActivity();
        if (activity != null) {
            // Cancel carries no intent, so the caller sees code 3 with null data.
            activity.setResult(3);
        }
    }

    @Override
    public void onFail(String errorCode, String message) {
        LogPetalPay.info("WithResultBackController", "onFail, errorCode: " + errorCode, false);
        Activity activity = bindCardView.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("errorCode", errorCode);
            intent.putExtra("errorMsg", message);
            activity.setResult(2, intent);
        }
    }
}
