/*
 * Declares the two POST endpoints used by MedalMessageHandler. Each takes the token string as the
 * Authorization header and a param object as the request body, and returns a Submit whose
 * execute() the handler calls synchronously to get a typed Response.
 */
package com.huawei.membership.business.medal.contracts;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.Header;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.membership.business.medal.contracts.request.GetMedalParam;
import com.huawei.membership.business.medal.contracts.request.MedalListParam;
import com.huawei.membership.business.medal.contracts.response.GetMedalRes;
import com.huawei.membership.business.medal.contracts.response.MedalList;

public interface MyCenterService {
    @POST("privileges/v1/getMedal")
    Submit<GetMedalRes> getMedal(@Header("Authorization") String str, @Body GetMedalParam getMedalParam);

    @POST("privileges/v1/medalList")
    Submit<MedalList> getMedalList(@Header("Authorization") String str, @Body MedalListParam medalListParam);
}
