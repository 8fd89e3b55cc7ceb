package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.ui.entity.EquityStatusData;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * 权益状态视图接口。
 */
public interface IEquityStatusView extends IBaseView {
    /**
     * 权益状态加载成功。
     *
     * @param statusList EquityStatusData 列表
     */
    void onEquityStatusLoaded(List<EquityStatusData> statusList);

    /**
     * 权益状态加载失败。
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onEquityStatusFailed(String code, String msg);

    /**
     * 权益状态刷新成功。
     *
     * @param statusList EquityStatusData 列表
     */
    void onEquityStatusRefreshed(List<EquityStatusData> statusList);

    /**
     * 权益状态刷新失败。
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onEquityStatusError(String code, String msg);
}
