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
    default void showRechargeOrder(CreateRechargeOrderResponse transOrderReqInfoRsp) {
        onCreateOrderSuccess(transOrderReqInfoRsp);
    }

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
    default void showAccountDetails(List<AccountDetail> accountDetailList, boolean withdrawSupport) {
        onBankCardsLoaded(accountDetailList, withdrawSupport);
    }

    /**
     * 清除数据
     */
    default void clearRechargeInput() {
        onConfirmOrderSuccess();
    }

    /**
     * 展示充值异常
     * @param errorCode
     * @param errorMessage
     */
    default void showRechargeError(String errorCode, String errorMessage) {
        onQueryPaymentListFail(errorCode, errorMessage);
    }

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
    default void showRechargeSuccess(String accountNoHash, String desensitizedCardNo) {
        onCreateOrderFail(accountNoHash, desensitizedCardNo);
    }

    /**
     * 充值确认弹窗
     * @param content content
     */
    default void showRechargeTip(String content, String showRealName) {
        onConfirmOrderFail(content, showRealName);
    }

    /**
     * the order is created
     */
    void onCreateOrderSuccess(CreateRechargeOrderResponse response);

    /**
     * order creation failed
     */
    void onCreateOrderFail(String errCode, String errMsg);

    /**
     * the order is confirmed; its status is queried next
     */
    void onConfirmOrderSuccess();

    /**
     * order confirmation failed
     */
    void onConfirmOrderFail(String errCode, String errMsg);

    /**
     * the card list could not be loaded
     */
    void onQueryPaymentListFail(String errCode, String errMsg);

    /**
     * the card list is loaded
     */
    void onBankCardsLoaded(List<AccountDetail> accounts, boolean isLoading);
}
