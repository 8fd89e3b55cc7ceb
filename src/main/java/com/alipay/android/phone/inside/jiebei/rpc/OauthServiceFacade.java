/*
 * Remote facade whose one call is bound to the server operation named in @OperationType, taking
 * the request and returning the reply types beside it.
 */
package com.alipay.android.phone.inside.jiebei.rpc;

import com.alipay.inside.mobile.framework.service.annotation.NoRelogin;
import com.alipay.inside.mobile.framework.service.annotation.OperationType;
import com.alipay.inside.mobile.framework.service.annotation.SignCheck;

public interface OauthServiceFacade {

    @NoRelogin
    @SignCheck
    @OperationType("alipay.member.authcenter.oauth.check.releation")
    OauthCheckRes checkUserAuthRelation(OauthCheckReq oauthCheckReq);

}
