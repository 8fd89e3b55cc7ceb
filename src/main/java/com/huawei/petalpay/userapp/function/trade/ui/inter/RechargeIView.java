package com.huawei.petalpay.userapp.function.trade.ui.inter;

import com.huawei.petalpay.userapp.function.trade.model.response.CreateRechargeOrderResponse;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 充值回调
 */
public interface RechargeIView extends IBaseView {
    /**
     * 展示充值订单
     * @param transOrderReqInfoRsp
     */
    void showRechargeOrder(CreateRechargeOrderResponse transOrderReqInfoRsp);

    /**
     * 获取可充值银行卡列表
     * @param desensitizedCardIndexList
     */
    void showCardList(List<String> desensitizedCardIndexList);

    /**
     * 展示账户信息
     * @param accountDetailList detailList
     * @param withdrawSupport   withdrawSupport
     */
    void showAccountDetails(List<AccountDetail> accountDetailList, boolean withdrawSupport);

    /**
     * 清除数据
     */
    void clearRechargeInput();

    /**
     * 展示充值异常
     * @param errorCode
     * @param errorMessage
     */
    void showRechargeError(String errorCode, String errorMessage);

    /**
     * 构造上报充值参数
     * @return 上报充值参数
     */
    LinkedHashMap<String, String> buildReportParams();

    /**
     * 展示充值成功页面
     * @param accountNoHash 银行卡id
     * @param desensitizedCardNo 脱敏银行卡号
     */
    void showRechargeSuccess(String accountNoHash, String desensitizedCardNo);

    /**
     * 充值确认弹窗
     * @param content content
     */
    void showRechargeTip(String content, String showRealName);
}
