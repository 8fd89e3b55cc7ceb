/*
 * Request bean on BindBaseRequest that adds a state string and a temporary token. Both stay null
 * until set and are stored without checks.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnionPreBindRequest extends BindBaseRequest {
    /**
     * state.
     */
    private String state;

    /**
     * temporaryToken.
     */
    private String temporaryToken;

    public String getState() {
        return this.state;
    }

    public String getTemporaryToken() {
        return this.temporaryToken;
    }

    /**
     * state accepts any string; nothing here limits its values.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
