/*
 * Request that adds one boolean, mainPage, to the base request fields. The constructors forward
 * their arguments to HuaweiCardBaseRequest and leave mainPage at its default of false.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CashInstallmentQualificationRequset extends HuaweiCardBaseRequest {
    /**
     * A primitive boolean, so a request whose setter was never called reports false rather than
     * null, and that false cannot be told apart from one set on purpose.
     */
    private boolean mainPage;

    public CashInstallmentQualificationRequset(String serviceType) {
        super(serviceType);
    }

    public CashInstallmentQualificationRequset(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public CashInstallmentQualificationRequset(String serviceType, int source, String cardNo, String model,
                                               String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public boolean isMainPage() {
        return mainPage;
    }

    public void setMainPage(boolean mainPage) {
        this.mainPage = mainPage;
    }
}
