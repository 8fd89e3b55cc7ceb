/*
 * Screen callbacks for an account's certified-validity check: a failure text, or a result text
 * together with the parsed response object.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface HcardAccountCertifiedValidityView extends IBaseView {
    public void showValidityFailed(String str);

    public void showValidityResult(String str, HcardAccountCertifiedValidityResponse hcardAccountCertifiedValidityResponse);
}
