/*
 * Callback receiving a loaded CoverFastAppIntroBean once it is ready.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;

public interface GetBeanCallback {
    void onBeanLoaded(CoverFastAppIntroBean coverFastAppIntroBean);
}
