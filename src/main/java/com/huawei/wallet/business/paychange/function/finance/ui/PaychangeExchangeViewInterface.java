package com.huawei.wallet.business.paychange.function.finance.ui;

import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;

/**
 * 基金交易界面View接口
 *
 */
public interface PaychangeExchangeViewInterface extends MultiBaseViewInterface {

    /**
     * PrepareStartExchange
     */
    void onExchangeStart();

    /**
     * 交易失败
     */
    void showExchangeError(String errorMsg);

    /**
     * 确认弹窗
     */
    void showConfirmDialog(String content, String tipMsg);

    /**
     * 变更理财账户
     */
    void onFundSelected(MFundInfo fundInfo);

    /**
     * 吐司
     */
    void showToast(String tip);

    /**
     * 交易公告
     */
    void showNotice(String notice);

    /**
     * 查询主数据接口成功
     *
     * @param response 主数据接口返回报文
     */
    void onMainDataSuccess(QueryMainDataResponse response);

    /**
     * 查询理财账户接口返回
     */
    void onAccountSuccess(QueryFinanceAccountResponse response);

    /**
     * 获取风测问题成功
     */
    void onRiskQuestionSuccess(QueryRiskQuestionResponse riskQuestionResponse);

    /**
     * 风测重测时获取风测问题
     */
    void onRiskQuestionRetry(QueryRiskQuestionResponse response);
}
