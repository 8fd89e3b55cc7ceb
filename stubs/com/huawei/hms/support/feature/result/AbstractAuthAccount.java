// Stand-in for the mobile-services SDK's signed-in account details.
package com.huawei.hms.support.feature.result;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractAuthAccount {
    public String openId;
    public String uid;
    public String unionId;
    public String displayName;
    public String avatarUriString;
    public String accessToken;
    public String serviceCountryCode;
    public String countryCode;
    public String email;
    public String authorizationCode;
    public int gender = -1;
    public int status;
    public Set<Scope> grantedScopes = new HashSet<>();

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public int getGender() {
        return gender;
    }

    public Set<Scope> getAuthorizedScopes() {
        return grantedScopes;
    }
}
