package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackSignUpResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 加油返礼回调
 */
public interface RefuelingCashbackView extends IBaseView {
    /**
     * 查询成功回调
     *
     * @param signUpResponse 活动是否报名返回信息
     */
    void onSignUpSuccess(RefuelingCashbackSignUpResponse signUpResponse);

    /**
     * 查询失败回调
     *
     * @param signUpResponse 活动是否报名返回信息
     * @param code 错误码
     */
    void onSignUpFailed(RefuelingCashbackSignUpResponse signUpResponse, String code);

    /**
     * 登记返回成功回调
     *
     * @param cashbackResponse 活动是否登记返回信息
     */
    void onCashbackSuccess(RefuelingCashbackResponse cashbackResponse);

    /**
     * 登记返回失败回调
     *
     * @param cashbackResponse 活动是否登记返回信息
     * @param code 错误码
     */
    void onCashbackFailed(RefuelingCashbackResponse cashbackResponse, String code);
}
