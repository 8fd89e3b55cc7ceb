/*
 * Retrofit description of the two scan-service calls, turned into a proxy by
 * BaseHttpManager.initHttpService. Each @Url argument is resolved against the Retrofit base URL,
 * so a full URL replaces it. Because RxJava 2 adapters are used, each call returns an Observable,
 * and the request runs only when that Observable is subscribed.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HttpServer {
    /**
     * request rule result
     */
    @POST
    Observable<RuleResult> rule(@Url String url, @Header("scene") String function,
            @Header("appId") String dpId,@Body RuleRequestBody ruleRequestBody);
    /**
     * info
     *
     * @param url address
     */
    @GET
    Observable<ConfigResult> config(@Url String url, @Query("scene") String function,
                                  @Header("appId") String appId,
                                  @Query("startIndex") int startIndex,
                                  @Query("pageSize") int pageSize,
                                  @Query("config") String config);
}
