package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

/**
 * 引导页操作
 *
 */
public interface OnGuideViewListener {
    /**
     * 下一步
     */
    void onNextGuide();

    /**
     * 跳过
     */
    void onSkipGuide();

    /**
     * 完成
     */
    void onFinishGuide();
}
