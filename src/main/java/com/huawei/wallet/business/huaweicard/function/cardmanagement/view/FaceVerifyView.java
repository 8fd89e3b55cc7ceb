/*
 * Screen callbacks for face verification, reporting a failure text or a result text.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface FaceVerifyView extends IBaseView {
    public void showFaceVerifyFailed(String str);

    public void showFaceVerifyResult(String str);
}
