/*
 * Declares querying and updating a card's password-free setting by category code; the update
 * carries face auth info, a PIN and a pass flag.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;

public interface IHCardFreeSettingPresenter {
    void queryFreeSetting(String categoryCode);

    void updateFreeSetting(String categoryCode, int freeNopinSwitch, FaceAuthInfo faceAuthInfo, int needAllPass, String pin);
}
