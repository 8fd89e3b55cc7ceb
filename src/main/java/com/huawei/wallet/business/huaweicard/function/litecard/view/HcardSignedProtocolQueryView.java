package com.huawei.wallet.business.huaweicard.function.litecard.view;

import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardSignedProtocolQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 小额卡协议状态查询
 *
 */
public interface HcardSignedProtocolQueryView extends IBaseView {
    /**
     * 显示小额卡协议是否签约状态
     *
     * @param response HcardSignedProtocolQueryResponse
     */
    void showProtocolStatus(HcardSignedProtocolQueryResponse response);

    /**
     * 显示小额卡协议详情
     *
     * @param response HcardSignedProtocolQueryResponse
     */
    void showProtocolDetail(HcardSignedProtocolQueryResponse response);
}
