package com.huawei.petalpay.userapp.function.trade.ui.inter;

import com.huawei.petalpay.userapp.function.trade.model.response.CreateWithdrawOrderResponse;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 提现页面回调
 */
public interface WithdrawIView extends IBaseView {
    /**
     * 展示提现订单
     * @param transOrderReqInfoRsp
     */
    void showWithdrawOrder(CreateWithdrawOrderResponse transOrderReqInfoRsp);

    /**
     * 获取可提现银行卡列表
     * @param desensitizedCardIndexList
     */
    void showCardList(List<String> desensitizedCardIndexList);

    /**
     * 展示提现信息
     * @param accountDetailList detailList
     * @param withdrawSupport   withdrawSupport
     */
    void showAccountDetails(List<AccountDetail> accountDetailList, boolean withdrawSupport);

    /**
     * 清除数据
     */
    void clearWithdrawInput();

    /**
     * 展示提现异常
     * @param errorCode
     * @param errorMessage
     */
    void showWithdrawError(String errorCode, String errorMessage);

    /**
     * 构造上报参数
     * @return LinkedHashMap<String, String>
     */
    LinkedHashMap<String, String> buildWithdrawReportParams();

    /**
     * 展示提现成功页面
     * @param accountNoHash 银行卡id
     * @param desensitizedCardNo 脱敏银行卡号
     */
    void showWithdrawSuccess(String accountNoHash, String desensitizedCardNo);

    /**
     * 提现确认弹窗
     * @param content content
     * @param showRealName showRealName
     */
    void showWithdrawTip(String content, String showRealName);

    /**
     * 提现取消埋点
     */
    void onWithdrawCancel();
}
