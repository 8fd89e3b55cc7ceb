/*
 * Screen callbacks for replacing a card: an error with two texts, a result text with a flag, a
 * success with two texts, and the lost-card application outcome with its response.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CardLostChangeView extends IBaseView {
    public void showChangeError(String str, String str2);

    public void showChangeResult(String str, boolean z);

    public void showChangeSuccess(String str, String str2);

    public void showLostApplyResult(boolean z, CardLostApplyResponse cardLostApplyResponse);
}
