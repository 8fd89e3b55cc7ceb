/*
 * Reports an info-flow item's exposure together with a time value.
 */
package com.huawei.wallet.customview.infoflow;

import com.huawei.wallet.customview.infoflow.bean.InfoFlowBean;

/**
 * 资讯流列表推送消息的曝光回调
 *
 */
public interface ExposureCallBack {
    void onExposure(InfoFlowBean item, long time);
}
