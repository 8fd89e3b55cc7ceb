/*
 * Builds one process-wide Retrofit client and hands out service proxies from it. The first
 * getInstance call runs the constructor, which stores the address and Context and then calls init.
 * init gets an OkHttp client from getClient, with a secure socket factory, strict hostname
 * checking, a header-adding interceptor and timeouts, and wires it into Retrofit with Gson
 * conversion and RxJava 2 call adapters. Callers then pass a Retrofit interface to initHttpService
 * to get its implementation.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.content.Context;

import com.huawei.hms.scankit.util.b;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseHttpManager {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile BaseHttpManager mHttpManager = null;
    /**
     * The timeouts below are in seconds: 10 to connect, and 30 each to read and write.
     */
    private static final long CONNECT_TIME_OUT = 10;
    private static final long READ_TIME_OUT = 30;
    private static final long WRITET_TIME_OUT = 30;

    private static final String TAG = "BaseHttpManager";
    private OkHttpClient mOkHttpClient;
    private Retrofit retrofit;
    private String baseUrl;
    private Context context;
    /**
     * Runs on every request sent through the client. addHeader appends rather than replaces, so a
     * header the caller already set would appear twice. requestId is a fresh random UUID per
     * request, while homeCountry is always the fixed value "others".
     */
    private static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request requestBuilder = originalRequest.newBuilder()
                    .addHeader("packageVersion", FoundEnvironment.versionName())
                    .addHeader("packageName", FoundEnvironment.getPackageName())
                    .addHeader("emuiVersion", BaseUtils.getEMUIVersion())
                    .addHeader("romVersion", BaseUtils.getRomVersion())
                    .addHeader("androidVersion", BaseUtils.getAndroidVersion())
                    .addHeader("terminalType", BaseUtils.getBRAND())
                    .addHeader("lang", BaseUtils.getSystemLang())
                    .addHeader("homeCountry", "others")
                    .addHeader("requestId", UUID.randomUUID().toString())
                    .addHeader("apkUuid", SettingInfo.getInstance().getUserUuid())
                    .build();
            return chain.proceed(requestBuilder);
        }
    };

    /**
     * context and baseUrl must be assigned before init runs, because getClient reads the Context
     * and the Retrofit builder reads the address.
     */
    private BaseHttpManager(String baseAddr, Context context) {
        this.context = context;
        this.baseUrl = baseAddr;
        init();
    }

    public static BaseHttpManager getInstance(String baseAddr,Context context) {
        // Only the first call constructs the instance. Later calls return it unchanged and ignore
        // their arguments, so the first address and Context apply for the whole process.
        if (mHttpManager == null) {
            synchronized (BaseHttpManager.class) {
                if (mHttpManager == null) {
                    mHttpManager = new BaseHttpManager(baseAddr,context);
                }
            }
        }
        return mHttpManager;
    }

    private void init() {
        mOkHttpClient = getClient();
        // Retrofit requires the base URL to end with a slash when it has path segments, and throws
        // otherwise.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build();
    }

    public <T> T initHttpService(Class<T> class1) {
        return retrofit.create(class1);
    }


    public OkHttpClient getClient() {
        // Built lazily and cached: init's call creates the client, and every later call returns
        // that same object.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            try {
                // If any of the caught exceptions is thrown, the builder keeps OkHttp's default
                // socket factory and construction continues.
                builder.sslSocketFactory(SecureSSLSocketFactory.getInstance(context), new SecureX509TrustManager(context));
            } catch (NoSuchAlgorithmException e) {
                b.d(TAG,"NoSuchAlgorithmException:"+ e.getMessage());
            } catch (IOException | CertificateException | KeyStoreException | IllegalAccessException | KeyManagementException e) {
                b.d(TAG,"e:"+e.getMessage());
            }
            builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            builder.addInterceptor(headerInterceptor);
            mOkHttpClient = builder
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITET_TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

}
