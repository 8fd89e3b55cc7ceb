// Stand-in for the mobile-services SDK's signed-in account of the older ID API.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;

import java.util.Set;

public class AuthHuaweiId extends AbstractAuthAccount {
    /** The access token (obfuscated name as its callers use it). */
    public String ᐝ() {
        return accessToken;
    }

    /** The avatar address (obfuscated name as its callers use it). */
    public String ʼॱ() {
        return avatarUriString;
    }

    /** The display name (obfuscated name as its callers use it). */
    public String ॱ() {
        return displayName;
    }

    public static AuthHuaweiId build(String openId, String uid, String displayName, String photoUrl,
            String accessToken, String serviceCountryCode, int status, int gender, Set<Scope> grantedScopes,
            String serverAuthCode, String unionId, String countryCode) {
        AuthHuaweiId id = new AuthHuaweiId();
        id.openId = openId;
        id.uid = uid;
        id.displayName = displayName;
        id.avatarUriString = photoUrl;
        id.accessToken = accessToken;
        id.serviceCountryCode = serviceCountryCode;
        id.status = status;
        id.gender = gender;
        id.grantedScopes = grantedScopes;
        id.authorizationCode = serverAuthCode;
        id.unionId = unionId;
        id.countryCode = countryCode;
        return id;
    }
}
