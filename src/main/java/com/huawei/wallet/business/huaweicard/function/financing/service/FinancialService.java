package com.huawei.wallet.business.huaweicard.function.financing.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.financing.request.ChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinAccountInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinFundInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayHistoryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayIncomeQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepaySetRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardQuotaQualificationQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.ChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinAccountInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinFundInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayHistoryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayIncomeQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepaySetResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;

/**
 * 金融活动对应的请求接口
 */
public interface FinancialService extends WalletProcessTraceBase {
    /**
     * M计划详情查询
     *
     * @param request request
     * @return HcardFinancialRepayDetailResponse
     */
    HcardFinancialRepayDetailResponse queryFinancialRepayDetail(HcardFinancialRepayDetailRequest request);

    /**
     * O计划收益
     *
     * @param request request
     * @return FinancialRepayIncomeQueryResponse
     */
    FinancialRepayIncomeQueryResponse queryFinancialRepayIncome(FinancialRepayIncomeQueryRequest request);

    /**
     * 查询M计划账户详情
     *
     * @param request request
     * @return CoinAccountInfoQueryResponse
     */
    CoinAccountInfoQueryResponse queryCoinAccountInfo(CoinAccountInfoQueryRequest request);

    /**
     * 查询M计划历史
     *
     * @param request request
     * @return FinancialRepayHistoryResponse
     */
    FinancialRepayHistoryResponse queryFinancialRepayHistory(FinancialRepayHistoryRequest request);

    /**
     * M计划快捷资金归集查询弹窗
     *
     * @param request request
     * @return HcardQuotaQueryQualificationResponse
     */
    HcardQuotaQueryQualificationResponse queryQuotaQualification(HcardQuotaQualificationQueryRequest request);

    /**
     * FinancialRepaySetResponse的设置
     *
     * @param request request
     * @return FinancialRepaySetResponse
     */
    FinancialRepaySetResponse setFinancialRepay(FinancialRepaySetRequest request);

    /**
     * 获取充值优惠
     *
     * @param request request
     * @return chargeQuotaQueryResponse
     */
    ChargeQuotaQueryResponse queryFinancialChargeQuota(ChargeQuotaQueryRequest request);

    /**
     * 新获取充值优惠
     *
     * @param request request
     * @return HcardFinancialChargeQuotaQueryResponse
     */
    HcardFinancialChargeQuotaQueryResponse queryFinancialChargeQuotaNew(HcardFinancialChargeQuotaQueryRequest request);

    /**
     * M币查询基金详情
     *
     * @param request request
     * @return CoinFundInfoQueryResponse response
     */
    CoinFundInfoQueryResponse queryCoinFundInfo(CoinFundInfoQueryRequest request);
}
