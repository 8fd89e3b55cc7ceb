/*
 * Presenter contract for the pay-code screen: attach and later detach a view, set the card, and
 * update the pay code from a string.
 */
package com.huawei.wallet.business.privatra.impl.preseneter.inter;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraPayCodeView;

public interface IBluePayCodePresenter {
    void attachView(IPrivaTraPayCodeView iPrivaTraPayCodeView);
    void detachView();
    void setCardInfo(PrivaTraCardInfo privaTraCardInfo);
    void updatePayCode(String str);
}
