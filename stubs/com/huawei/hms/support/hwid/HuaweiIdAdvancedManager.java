// Stand-in for the mobile-services SDK's account details service. There is no account server:
// the details of the local account (see LocalAccount) are answered as JSON.
package com.huawei.hms.support.hwid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class HuaweiIdAdvancedManager {
    private HuaweiIdAdvancedManager() {
    }

    public static Service getService(Context context) {
        return new Service(context);
    }

    public static final class Service {
        private final Context context;

        Service(Context context) {
            this.context = context;
        }

        public Task<String> getAccountInfo(List<String> params) {
            TaskCompletionSource<String> source = new TaskCompletionSource<>();
            AuthAccount a = LocalAccount.current(context);
            if (a == null) {
                source.setException(new ApiException(new Status(LocalAccount.NOT_SIGNED_IN, "no account signed in")));
                return source.getTask();
            }
            try {
                source.setResult(new JSONObject().put("userID", a.getUid()).put("displayName", a.getDisplayName())
                        .put("countryCode", a.getCountryCode()).put("serviceCountryCode", a.getServiceCountryCode())
                        .toString());
            } catch (JSONException e) {
                source.setException(e);
            }
            return source.getTask();
        }
    }
}
