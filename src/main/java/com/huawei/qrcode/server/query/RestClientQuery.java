/*
 * Sets up one HTTP client for GET requests and resolves host addresses by key. The first
 * getInstance call stores the Context and triggers construction, which initialises the global rest
 * client instance, builds an HttpClient with a logging network interceptor and the GRS
 * interceptor, and creates the RestClientService proxy that getEnqueue uses. getAddrFromGrsBySyn
 * loads the GRS API by reflection and queries it synchronously under two service names. When the
 * class is missing or a null turns up, it falls back to hosts from the qrcode_hosts string array
 * through getDefaultHostUrl.
 */
package com.huawei.qrcode.server.query;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.RestClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.qrcode.R;
import com.huawei.qrcode.logic.down.StringUtil;
import com.huawei.qrcode.util.LogX;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * RestClientQuery
 *
 */
public class RestClientQuery {
    private static final String GRS_SERVICE_CLASS_PATH = "com.huawei.hms.framework.network.grs.GrsApi";
    private static final String GRS_SERVICE_CLASS_NAME = "synGetGrsUrl";
    private static final String SERVICE_NAME_BACKUP = "com.huawei.qrcode";
    private static final String SERVICE_NAME_BACKUP_NOT_LINE =
        "com.huawei.qrcode.notunderline";

    public static final String SERVICE_KEY_FOR_INFO = "ROOT_INFO";
    public static final String SERVICE_KEY_FOR_DOWN = "ROOT_DOWN";

    /**
     * Static and overwritten by every getInstance call; the constructor reads it only once, while
     * getDefaultHostUrl reads the latest value.
     */
    private static Context mContext;

    private RestClient restClient;
    private RestClientService sampleService;

    private RestClientQuery()
    {
        // Runs before the RestClient is built, with whatever Context getInstance stored before it
        // first touched the holder.
        RestClientGlobalInstance.getInstance().init(mContext);
        restClient = new RestClient.Builder()
            .httpClient(new HttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(GrsManager.getInstance().getInterceptor())
                .build())
            .addConverterFactory(new ToStringConverterFactory())
            .build();
        // Produces the implementation of the annotated RestClientService interface; getEnqueue
        // sends every request through it.
        sampleService = restClient.create(RestClientService.class);
    }

    /**
     * Holder idiom: instance is created when this nested class is first initialised, which happens
     * on the first getInstance call, and JVM class initialisation runs that creation once.
     */
    static class RestClientQueryHolder {
        private static RestClientQuery instance = new RestClientQuery();

        private RestClientQueryHolder() {}
    }

    /**
     * getInstance
     *
     * @param context
     * @return RestClientQuery
     */
    public static RestClientQuery getInstance(Context context)
    {
        // Assigned before the holder is touched so that the one-time constructor sees this
        // context; later calls only change the context that getDefaultHostUrl uses.
        mContext = context;
        return RestClientQueryHolder.instance;
    }

    /**
     * getEnqueue
     *
     * @param url
     * @param headerMap
     * @param callback
     */
    public void getEnqueue(String url, HashMap<String, String> headerMap,
        ResultCallback<String> callback)
    {
        // The url is passed whole and the header map becomes request headers;
        // ToStringConverterFactory delivers the response body to the callback as a String.
        Submit<String> submit = sampleService.get(url, headerMap);
        submit.enqueue(callback);
    }

    /**
     * getAddrFromGrsBySyn
     *
     * @param key
     * @return AddrFromGrsBySyn
     */
    public String getAddrFromGrsBySyn(String key)
    {
        try {
            // Loaded by name, so a missing class ends in the ClassNotFoundException branch, which
            // returns the configured default host.
            Class<?> grsApiClass = Class.forName(GRS_SERVICE_CLASS_PATH);
            Method synGetGrsUrlMethod = grsApiClass.getMethod(GRS_SERVICE_CLASS_NAME,
                new Class[] {String.class, String.class});
            Object grsApiObject = grsApiClass.getConstructor().newInstance();

            // The first lookup uses the no-underscore service name and strips underscores from the
            // key, so ROOT_INFO is asked as ROOTINFO.
            Object result = synGetGrsUrlMethod.invoke(grsApiObject, SERVICE_NAME_BACKUP_NOT_LINE,
                key.replace("_", ""));
            if (result != null && !StringUtil.isEmpty(result.toString(), true)) {
                LogX.e("not underLine getAddrFromGrsBySyn is ok");
                return result.toString().replace("http://", "https://");
            }

            // The second lookup uses the other service name with the key unchanged. If it returns
            // null, toString below throws, and the NullPointerException branch supplies the
            // default host.
            result = synGetGrsUrlMethod.invoke(grsApiObject, SERVICE_NAME_BACKUP, key);
            LogX.e("getAddrFromGrsBySyn is " + (result != null ? "ok" : "null"));
            return result.toString().replace("http://", "https://");
        } catch (ClassNotFoundException e) {
            LogX.e("getAddrFromGrsBySyn Exception ClassNotFoundException");
            return getDefaultHostUrl(key);
        } catch (NoSuchMethodException e) {
            LogX.e("getAddrFromGrsBySyn Exception NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogX.e("getAddrFromGrsBySyn Exception IllegalAccessException");
        } catch (InstantiationException e) {
            LogX.e("getAddrFromGrsBySyn Exception InstantiationException");
        } catch (InvocationTargetException e) {
            LogX.e("getAddrFromGrsBySyn Exception InvocationTargetException");
        } catch (NullPointerException e) {
            LogX.e("getAddrFromGrsBySyn Exception NullPointerException");
            return getDefaultHostUrl(key);
        }
        // Reached only after the reflection errors logged above (missing method, access,
        // instantiation, or a throw inside the call); callers then get an empty string, not a
        // default host.
        return "";
    }

    /**
     * Maps a key to an entry of the qrcode_hosts array. ROOT_INFO or ROOTINFO gives index 0 and
     * ROOT_DOWN or ROOTDOWN gives index 1, each only if the array is long enough. Any other key, a
     * too-short array, or no stored Context yields an empty string; e.g. ROOTDOWN with a one-entry
     * array returns empty.
     */
    private String getDefaultHostUrl(String key)
    {
        if(mContext==null)
            return "";
        String[] urls=mContext.getResources().getStringArray(R.array.qrcode_hosts);
        if((key.equals(SERVICE_KEY_FOR_INFO)||key.equals(SERVICE_KEY_FOR_INFO.replace(
            "_",""))) && urls.length>=1)
        {
            return urls[0];
        }else if(
            (key.equals(SERVICE_KEY_FOR_DOWN)||key.equals(SERVICE_KEY_FOR_DOWN.replace(
                "_",""))) && urls.length>=2)
        {
            return urls[1];
        }else{
            return "";
        }
    }
}
