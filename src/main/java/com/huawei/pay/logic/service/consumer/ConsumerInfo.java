package com.huawei.pay.logic.service.consumer;

import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoBase;

/**
 * A change of the payer's security settings as the settings screens fill it in. operationType
 * names the change: 0 no-pass payment (noPassState "1"/"0", noPassLimit in cents), 3 pay password
 * question, 4 fingerprint payment (fingerPrintKey "-1" switches it off).
 */
public class ConsumerInfo extends ConsumerInfoBase {
    private static final long serialVersionUID = 1L;

    public int operationType;

    public String accessToken;

    public String password;

    public String passwordToken;

    public String fingerPrintKey;

    public String fingerPrintId;

    public String noPassState;

    public long noPassLimit;

    public ConsumerInfo() {
    }

    public ConsumerInfo(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
