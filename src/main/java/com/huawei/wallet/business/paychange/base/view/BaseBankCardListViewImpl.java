package com.huawei.wallet.business.paychange.base.view;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.util.List;

/**
 * 基本接口
 */
public interface BaseBankCardListViewImpl extends MultiBaseViewInterface {
    /**
     * 验证码跳转
     * @param bankCardId bankCardId
     * @param deviceMobile deviceMobile
     * @param tplId tplId
     */
    default void jumpToVerifyCode(String bankCardId, String deviceMobile, String tplId) {
    }

    /**
     * 查询绑卡列表失败
     * @param requestTag the query's tag (query type or bank id)
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onQueryBindCardFail(String requestTag, String errorCode, String errorMsg);

    /**
     * 获取银行卡列表
     * @param bankId bankId
     * @param bindCards bindCards
     */
    void onGetBindCardList(String bankId, List<BindCardInfo> bindCards);
}
