/*
 * Singleton for region lookups with two paths, both run on the shared thread pool. City
 * configuration is fetched by requestAddressDiscs through the base model's sendRequest. Dictionary
 * data goes through GetDiscTask. Callbacks fire on the pool thread.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.GetAddreddDicsRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetAddreddDicsResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.task.GetDiscTask;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 地区信息查询
 *
 */
public class DiscServiceModel extends BaseHuaweiCardServiceModel
{
    public static final String TAG = DiscServiceModel.class.getSimpleName();
    
    public static DiscServiceModel getInstance()
    {
        return Singleton.getInstance();
    }
    
    public static class Singleton
    {
        public static final DiscServiceModel INSTANCE = new DiscServiceModel();
    
        public static DiscServiceModel getInstance()
        {
            return INSTANCE;
        }
    }
    
    /**
     * 获取城市配置信息
     */
    public void getAddressDiscsAsync(Context context, GetAddreddDicsRequest request,ResultCall<GetAddreddDicsResponse> call)
    {
        // The lambda is cast to WalletRunnable so the executor receives that type. The name
        // "getDisc" is the same label getDiscs uses.
        ThreadPoolFactory.executeByType(10010,TAG,"getDisc",(WalletRunnable) () -> requestAddressDiscs(context,request,call));
    }
    
    /**
     * Synchronous, so it must run off the main thread; getAddressDiscsAsync is the async wrapper.
     * A null server response becomes an empty response with return code -99, so a non-null
     * callback always gets an object. The raw ResultCall parameter lets that response be passed
     * without a cast.
     */
    public final void requestAddressDiscs(Context context,GetAddreddDicsRequest request,ResultCall call)
    {
        // The first argument names the server operation; the response JSON is mapped to the given
        // class.
        GetAddreddDicsResponse resp = sendRequest(context,
                "hcard.city.config.query",request,GetAddreddDicsResponse.class);
        if (resp == null)
        {
            LogHuaweiCard.error(TAG,"response from server is null...",false);
            resp = new GetAddreddDicsResponse();
            resp.setReturnCode(-99);
        }
        if (null != call)
        {
            call.onResult(resp);
        }
    }

    /**
     * Unlike the city path, the request and the result handling for this query live in
     * GetDiscTask.
     */
    public void getDiscs(Context context, ResultCall<GetDicsResponse> callback, GetDicsRequest request)
    {
        GetDiscTask tasks = new GetDiscTask(context, callback, request);
        ThreadPoolFactory.executeByType(10010, TAG, "getDisc", tasks);
    }
}
