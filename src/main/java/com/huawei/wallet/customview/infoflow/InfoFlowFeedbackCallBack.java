/*
 * Passes an item's dislike feedback, optionally with a reason string, plus whether it is an ad and
 * its list position.
 */
package com.huawei.wallet.customview.infoflow;

import com.huawei.wallet.customview.infoflow.bean.InfoFlowBean;

/**
 * 资讯流列表推送消息的反馈回调
 *
 */
public interface InfoFlowFeedbackCallBack {
    void onFeedback(InfoFlowBean infoFlowBean, boolean isAd, int position);

    void onFeedbackWithReason(String s, InfoFlowBean infoFlowBean, boolean isAd, int position);
}
