package com.huawei.wallet.bankcard.creditrepay.function.repay.persenter;

import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.callback.IPayableBankListCallBack;

/**
 * 还款界面的中介
 */
public interface RepaymentPresenter {
    /**
     * 还款前的按钮点击操作
     *
     */
    void onCreditCardPrePay();

    /**
     * 查询可支付的卡片列表
     *
     * @param callBack IPayableBankListCallBack
     */
    void loadPayableBankCardList(IPayableBankListCallBack callBack);

    /**
     * 判断是否有可用卡片
     *
     * @return 若存在可用卡片返回true,否则返回false
     */
    boolean isExistPayableBankCard();

    /**
     * showPasswordAuthDialog
     */
    void showPasswordAuthDialog();

    /**
     * 密码或者指纹验证结束的回调接口
     *
     * @param pwd 密码
     * @param payType  支付类型
     * @param commonCallBack  支付回调
     */
    void onPayPassSuccess(String pwd, int payType, CommonCallBack commonCallBack);

    /**
     * 信用卡还款的按钮点击操作
     *
     * @param commonCallBack 回调
     */
    void onCreditCardPay(CommonCallBack commonCallBack);


}
