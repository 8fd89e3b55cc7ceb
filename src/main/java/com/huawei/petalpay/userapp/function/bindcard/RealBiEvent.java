/*
 * Sends a BI event down one of two paths. Type 0 goes to the dev-ops reporter with the scene
 * fields, and any other type goes to the business reporter with the page and click ids and the
 * application context.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

/**
 * BiEvent子类
 */
public class RealBiEvent extends BiEvent {
    /**
     * 构造空方法
     */
    public RealBiEvent() {
    }

    /**
     * 上报
     */
    @Override
    public void proceed() {
        if (getType() == 0) {
            DevOpsBiUtil.report(getScene(), getSceneId(), getEventId(), getEventResultCode(), getEventDes(),
                    getSceneResult(), isSceneFinish(), getExtraData());
        } else {
            // Extra data is sent on both paths.
            BusinessBiUtil.report(AppContextWrapper.getApplicationContext(), getPageId(), getClickId(), getExtraData());
        }
    }
}
