// Stand-in for the mobile-services SDK's sign-in result of the older ID API.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class SignInResult {
    private Status status = Status.FAILURE;
    private AuthHuaweiId authHuaweiId;
    private Intent data;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status != null && status.isSuccess();
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return authHuaweiId;
    }

    public void setAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }

    /** The Intent that would let the user act (none here). */
    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
