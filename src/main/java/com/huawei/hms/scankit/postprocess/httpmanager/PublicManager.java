/*
 * Sends a scanned code value to a remote rule service and returns the answer through an
 * HttpRequestCallback. rule builds a RuleRequestBody and a URL, runs the request on the io
 * scheduler and delivers results on the Android main thread. Success goes to an anonymous consumer
 * and failure to ErrorConsumer, and each calls onFinish right after its result method.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import com.huawei.hms.scankit.util.b;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PublicManager {
    private static final String TAG = "PublicManager";

    public static final String SCENE_SCAN = "scankit";



    public static void rule(String codeValue, final HttpRequestCallback<RuleResult> callback) {
        String serviceType = Api.getScanAPi();
        RuleRequestBody ruleRequestBody = new RuleRequestBody(codeValue);
        String appId = FoundEnvironment.getApp_id();
        // The service type is joined to the base address with one slash, so base "B" and type "T"
        // give "B/T".
        String url = Api.getScanBaseAddress() + "/" + serviceType;
        MyHttpManager
                .mHttpServer.rule(url, SCENE_SCAN, appId, ruleRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RuleResult>() {
                    @Override
                    public void accept(RuleResult bean) throws Exception {
                        // A null callback still sends the request, but the result is then dropped.
                        if (callback != null) {
                            callback.onSuccess(bean,null);
                            callback.onFinish();
                        }
                    }
                }, new ErrorConsumer(callback));
    }


    static class ErrorConsumer<T> implements Consumer<Throwable> {

        HttpRequestCallback<T> callback;

        ErrorConsumer(HttpRequestCallback<T> callback){
            this.callback = callback;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // Anything the callback throws is caught here and its message is passed with TAG to
            // b.d, so it does not escape this consumer.
            try {
                b.d(TAG,throwable.getMessage());
                if(callback != null) {
                    callback.onError(throwable);
                    callback.onFinish();
                }
            } catch (Exception e){
                b.d(TAG,e.getMessage());
            }
        }
    }

}
