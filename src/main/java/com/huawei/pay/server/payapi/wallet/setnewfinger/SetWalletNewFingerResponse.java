package com.huawei.pay.server.payapi.wallet.setnewfinger;

import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SetWalletNewFingerResponse extends BaseWalletPayResponse<ConsumerInfoResponse> {
    @Override
    public ConsumerInfoResponse parseIapResponse(String result) {
        // Body parsing is delegated entirely to ConsumerInfoResponse; this class adds no handling
        // of its own.
        return ConsumerInfoResponse.parseConsumerInfo(result);
    }

    @Override
    public ConsumerInfoResponse parseWalletResponse(BaseWalletPayResponse response) {
        if (response == null || response.getResponseJson() == null) {
            return new ConsumerInfoResponse("-1");
        } else if (response.getReturnCode() != 0) {
            return new ConsumerInfoResponse("" + response.getReturnCode());
        } else {
            return parseIapResponse(response.getResponseJson());
        }
    }
}
