package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.SportsAndHealthResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 查询运动健康数据显示的内容
 *
 */
public interface SportsAndHealthView extends IBaseView {
    /**
     * 查询运动健康数据结果的回调
     *
     * @param response SportsAndHealthResponse
     */
    void onSportsDataLoaded(SportsAndHealthResponse response);

    /**
     * 运动健康数据刷新回调
     */
    void onSportsDataRefreshing();

    /**
     * 运动健康绑定失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onSportsBindFailed(String errorCode, String errorMsg);

    /**
     * 运动健康取消绑定失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onSportsUnbindFailed(String errorCode, String errorMsg);
}
