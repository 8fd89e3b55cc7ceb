/*
 * Request with no fields of its own. Everything it sends comes from the base request through
 * whichever of the three forwarding constructors is used, so the choice of constructor decides its
 * whole content.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardAccountCertifiedValidityRequest extends HuaweiCardBaseRequest {
    public HcardAccountCertifiedValidityRequest(String str) {
        super(str);
    }

    public HcardAccountCertifiedValidityRequest(String str, String str2) {
        super(str, str2);
    }

    public HcardAccountCertifiedValidityRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }
}
