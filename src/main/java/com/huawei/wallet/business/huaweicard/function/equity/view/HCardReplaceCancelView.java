package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 华为卡权益更换取消视图接口。
 */
public interface HCardReplaceCancelView extends IBaseView {
    /**
     * 更换取消成功。
     */
    void onCancelReplaceSuccess();

    /**
     * 更换取消失败。
     *
     * @param errorInfo   错误响应
     * @param errorEventId 事件ID
     */
    void onCancelReplaceFailed(ErrorInfo errorInfo, String errorEventId);
}
