/*
 * Screen callbacks for the card activation step: one takes an error text, the other two result
 * strings.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CardLostActiveView extends IBaseView {
    public void showActiveError(String str);

    public void showActiveResult(String str, String str2);
}
