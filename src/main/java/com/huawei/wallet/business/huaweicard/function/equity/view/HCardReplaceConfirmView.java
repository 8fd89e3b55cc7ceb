package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardConfirmResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 华为卡权益更换确认视图接口。
 */
public interface HCardReplaceConfirmView extends IBaseView {
    /**
     * 更换确认成功。
     *
     * @param response 确认响应
     */
    void onConfirmReplaceSuccess(HwRewardConfirmResponse response);

    /**
     * 更换确认失败。
     *
     * @param errorInfo    错误响应
     * @param code         错误码
     * @param eventId      事件ID
     */
    void onConfirmReplaceFailed(ErrorInfo errorInfo, String code, String eventId);
}
