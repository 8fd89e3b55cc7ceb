/*
 * Query request for bound pay channels that adds no fields; its three constructors forward their
 * arguments unchanged to HuaweiCardBaseRequest, which gives them their meaning.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BoundPayChannelQueryRequest extends HuaweiCardBaseRequest {
    public BoundPayChannelQueryRequest(String str) {
        super(str);
    }

    public BoundPayChannelQueryRequest(String str, String str2) {
        super(str, str2);
    }

    public BoundPayChannelQueryRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }
}
