// Stand-in for the mobile-services SDK's older ID API: the answer to its sign-in screen is the
// local account (see LocalAccount).
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiIdAuthAPIManager {
    public static final Api<HuaweiIdAuthParams> HUAWEI_OAUTH_API = new Api<>("HuaweiID.API");
    public static final Scope HUAWEIID_BASE_SCOPE = new Scope("https://www.huawei.com/auth/account/base.profile");

    private HuaweiIdAuthAPIManager() {
    }

    public static final class HuaweiIdAuthAPIService {
        private HuaweiIdAuthAPIService() {
        }

        public static SignInResult getHwIdSignInResultFromIntent(Intent data) {
            SignInResult result = new SignInResult();
            AuthAccount a = data == null ? null : LocalAccount.signIn(null);
            if (a == null) {
                result.setStatus(new Status(LocalAccount.NOT_SIGNED_IN, "no account signed in"));
                return result;
            }
            result.setStatus(Status.SUCCESS);
            result.setAuthHuaweiId(AuthHuaweiId.build(a.getOpenId(), a.getUid(), a.getDisplayName(),
                    a.getAvatarUriString(), a.getAccessToken(), a.getServiceCountryCode(), 0, a.getGender(),
                    a.getAuthorizedScopes(), a.getAuthorizationCode(), a.getUnionId(), a.getCountryCode()));
            return result;
        }
    }
}
