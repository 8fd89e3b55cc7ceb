package com.huawei.wallet.business.huaweicard.function.cardcustomization.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchApplyRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchNumCheckRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchNumRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumCheckResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumRecommendResponse;

/**
 * 账号切换服务接口
 */
public interface CardCustomizationService extends WalletProcessTraceBase {
    /**
     * 确认账号切换
     *
     * @param request 确认账号切换请求
     * @return 确认账号切换应答
     */
    AccountSwitchConfirmResponse accountSwitchConfirm(AccountSwitchConfirmRequest request);

    /**
     * 查询可切换账号列表
     *
     * @param request 查询可切换账号列表请求
     * @return 查询可切换账号列表应答
     */
    AccountSwitchNumRecommendResponse accountSwitchNumRecommend(AccountSwitchNumRecommendRequest request);

    /**
     * 提交账号切换申请
     *
     * @param request 提交账号切换申请请求
     * @return 提交账号切换申请应答
     */
    AccountSwitchApplyResponse accountSwitchApply(AccountSwitchApplyRequest request);

    /**
     * 校验用户选择的账号
     *
     * @param request 校验账号请求
     * @return 校验账号应答
     */
    AccountSwitchNumCheckResponse accountSwitchNumCheck(AccountSwitchNumCheckRequest request);
}
