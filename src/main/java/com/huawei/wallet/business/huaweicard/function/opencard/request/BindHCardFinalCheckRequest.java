/*
 * Request for the final check when binding a card; it adds no fields, so its content is whatever
 * the chosen base constructor sets up, and each constructor only forwards its arguments.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindHCardFinalCheckRequest extends HuaweiCardBaseRequest {
    public BindHCardFinalCheckRequest(String cplc) {
        super(cplc);
    }

    public BindHCardFinalCheckRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public BindHCardFinalCheckRequest(String iDeviceType, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType, iChannel, deviceId, iAppId, iChannelId);
    }
}
