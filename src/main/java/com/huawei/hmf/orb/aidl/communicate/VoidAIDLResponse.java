/*
 * Response for one-way invoke calls: send is a no-op, so no reply is built and the null callback
 * is never used.
 */
package com.huawei.hmf.orb.aidl.communicate;

import com.huawei.hmf.orb.IMessageEntity;

class VoidAIDLResponse extends AIDLResponse {

    public VoidAIDLResponse() {
        super(null);
    }

    @Override
    public void send(int errorCode, IMessageEntity entity) {
    }
}
