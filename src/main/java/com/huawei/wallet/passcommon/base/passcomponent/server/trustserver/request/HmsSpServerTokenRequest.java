/*
 * Token request that reuses all of HmsSpServerRegistrationRequest and only forwards context and
 * aid to it.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;

public class HmsSpServerTokenRequest extends HmsSpServerRegistrationRequest {
    public HmsSpServerTokenRequest(Context context, String aid) {
        super(context, aid);
    }
}
