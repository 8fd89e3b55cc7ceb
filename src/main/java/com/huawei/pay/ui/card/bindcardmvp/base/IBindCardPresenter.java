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

    /**
     * 境外绑卡, 结果同bindCard放到handler的结果码中
     *
     * @param serviceCountry 服务国家
     * @param initParams     初始化参数
     * @param handler        结果handler
     * @param successCode    绑卡成功的结果码
     * @param failCode       绑卡失败的结果码
     */
    void bindWPCard(String serviceCountry, InitParams initParams, Handler handler, int successCode, int failCode);

    /**
     * 获取支付服务地址, 结果通过view.showErrorCode返回("0"为成功)
     *
     * @param appPid         调用方
     * @param serviceCountry 服务国家
     */
    void startWork(String appPid, String serviceCountry);
}
