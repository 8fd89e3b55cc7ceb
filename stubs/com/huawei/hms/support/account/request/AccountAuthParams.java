// Stand-in for the mobile-services SDK's sign-in request: the scopes and details asked for.
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(new ArrayList<>());

    private final List<Scope> scopes;

    AccountAuthParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public List<Scope> getRequestScopeList() {
        return scopes;
    }
}
