package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 免密设置接口
 *
 */
public interface HuaweiCardFreeSettingView extends IBaseView {
    /**
     * 设置免密返回
     *
     * @param message message
     */
    void onFreeSettingMessage(String message);

    /**
     * 免密设置完成
     */
    void onFreeSettingDone();

    /**
     * 设置免密失败
     *
     * @param message message
     */
    void onFreeSettingFailed(String message);

    /**
     * 免密选择类型
     *
     * @param type type
     */
    void onFreeTypeSelected(int type);
}
