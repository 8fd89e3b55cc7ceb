package com.huawei.membership.sdk.api;

import com.huawei.membership.business.medal.contracts.response.MedalList;
import com.huawei.membership.sdk.bean.medal.MedalListRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The MyCenter calls of the membership SDK (Retrofit); the token goes as the Authorization header.
 */
public interface MyCenterService {
    @POST("privileges/v1/medalList")
    Call<MedalList> queryMedalList(@Header("Authorization") String authorization, @Body MedalListRequest request);
}
