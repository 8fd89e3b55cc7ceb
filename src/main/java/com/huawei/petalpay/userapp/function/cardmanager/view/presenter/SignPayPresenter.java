/*
 * Base for sign-and-pay presenters that bind a card in two steps, pre-sign and then code
 * submission, with the pre-sign number shared between the steps.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public abstract class SignPayPresenter extends BasePresenter<IBaseView> {
    /**
     * Filled after a successful pre-sign or from outside through setPreSignNo; the OTP presenter's
     * signCard sends it along with the verification code.
     */
    protected String preSignNo;

    /**
     * 绑卡预签约
     *
     * @param context     activity
     * @param bindCardReq 绑卡要素
     */
    public abstract void preSign(Context context, BindCardElement bindCardReq);

    /**
     * 提交验证码完成绑卡
     *
     * @param verifyCode        验证码
     * @param channelPageParams 渠道页面参数，可为空
     */
    public abstract void signCard(String verifyCode, @Nullable String channelPageParams);

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }
}
