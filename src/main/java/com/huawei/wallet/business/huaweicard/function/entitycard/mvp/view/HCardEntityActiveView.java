package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view;

import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityActiveResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * H卡实体卡激活View
 */
public interface HCardEntityActiveView extends IBaseView {
    /**
     * 卡激活成功
     *
     * @param apiResponse           接口返回数据
     */
    void onActiveSuccess(HCardEntityActiveResponse apiResponse);

    /**
     * 卡激活失败
     *
     * @param errorCode             失败码
     * @param errorMsg              失败信息
     */
    void onActiveFailed(String errorCode, String errorMsg);

    /**
     * 显示Loading加载框
     */
    void showLoading();

    /**
     * 隐藏Loading加载框
     */
    void hideLoading();

}
