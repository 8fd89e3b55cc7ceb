package com.huawei.pay.ui.card.bindcardmvp.base;

import android.os.Handler;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.ui.base.BasePresenter;

/**
 * 绑卡逻辑
 */
public interface IBindCardPresenter extends BasePresenter {
    /**
     * 绑卡结果回调
     *
     * @param cardStatus 卡状态
     * @param panList    卡号列表
     */
    void onCardBindResult(String cardStatus, String panList);

    /**
     * 绑卡调用接口, 调用方需实现handler, 所有结果会放到handler的结果码中
     *
     * @param cardToken    卡token
     * @param initParams   初始化参数
     * @param handler      结果handler
     * @param successCode  绑卡成功的结果码
     * @param failCode     绑卡失败的结果码
     */
    void bindCard(String cardToken, InitParams initParams, Handler handler, int successCode, int failCode);
}
