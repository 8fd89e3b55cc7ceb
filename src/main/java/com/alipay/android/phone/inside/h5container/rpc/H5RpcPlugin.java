/*
 * Handles the rpc bridge action by running an H5RpcRequest on the RPC executor. The request goes
 * out at once, unless the page is not yet marked started. In that case, if config
 * h5_querySpmBeforeRpc gives a URL pattern matching the page and a WebView exists, a script first
 * reads an spm value. The request is then sent from the script callback if the value arrives in
 * time, or otherwise from an RpcRunnable posted on the main looper after the wait limit. When the
 * callback sends, it first removes that runnable.
 */
package com.alipay.android.phone.inside.h5container.rpc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5RpcPlugin extends H5SimplePlugin {
    private H5PreRpcProvider preRpcProvider = null;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Only the rpc action is passed to the filter; handleEvent returns false for any other
        // action.
        filter.a("rpc");
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        if ("rpc".equals(event.b())) {
            // Defaults to true, so with no page, page data or log provider the request goes out
            // right away.
            boolean pageStarted = true;
            if(event.f()!=null && event.f().getPageData()!=null){
                H5LogProvider logProvider = (H5LogProvider)H5Utils.getProvider(H5LogProvider.class.getName());
                if (logProvider != null){
                    pageStarted = logProvider.isPageStarted(event.f().getPageData().ah());
                }
            }
            if (pageStarted) {
                sendRpc(event, bridgeContext);
            }else{
                final H5Page h5Page = event.f();
                final H5LogProvider logProvider = (H5LogProvider)H5Utils.getProvider(H5LogProvider.class.getName());
                H5ConfigProvider h5ConfigProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
                // Stays empty when there is no config provider or no config, which leads to the
                // immediate send at the end.
                String configString = "";
                if (h5ConfigProvider != null) {
                    String config = h5ConfigProvider.getConfigWithProcessCache("h5_querySpmBeforeRpc");
                    if (!TextUtils.isEmpty(config)) {
                        configString = config;
                    }
                }
                if (h5Page != null && h5Page.getPageData() != null && logProvider != null && !TextUtils.isEmpty(configString)) {
                    JSONObject object = H5Utils.parseObject(configString);
                    String url = H5Utils.getString(object, "url");
                    int defaultWaitMs = 50;
                    int configWaitMs = H5Utils.getInt(object, "time");
                    // Out-of-range wait times fall back to 50 ms: time 300 or -5 gives 50, time
                    // 120 stays 120, and 0 and 200 are kept.
                    if(configWaitMs<0 || configWaitMs>200){
                        configWaitMs = defaultWaitMs;
                    }
                    final int maxWaitMs = configWaitMs;
                    if (!TextUtils.isEmpty(url)) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        final RpcRunnable runnable = new RpcRunnable(event, bridgeContext);

                        // If the page URL does not match the configured regex or there is no
                        // WebView, nothing waits and the request is sent now.
                        if (!H5PatternHelper.matchRegex(url, h5Page.getUrl()) || h5Page.getWebView()==null){
                            sendRpc(event, bridgeContext);
                            return true;
                        }
                        // The script returns the meta data-aspm content and the body's data-aspm
                        // attribute joined by a dot, for example a1 and b2 give a1.b2. It returns
                        // this only when both exist, otherwise nothing, and it swallows errors.
                        String querySpmFunctionString = "try{(function(){"
                                + "if(document.querySelectorAll(\"meta[name=data-aspm]\").length==0||document.querySelectorAll(\"body\").length==0)"
                                + "{return}"
                                + "var spma=document.querySelectorAll(\"meta[name=data-aspm]\")[0].getAttribute(\"content\");"
                                + "var spmb=document.querySelectorAll(\"body\")[0].getAttribute(\"data-aspm\");"
                                + "if(spma&&spmb){"
                                + "return spma+\".\"+spmb"
                                + "}"
                                + "})()}catch(err){};";
                        // Taken before the script starts, so the elapsed time covers the whole
                        // round trip.
                        final long startQuerySpmTime = System.currentTimeMillis();
                        // the rpc is sent either when the spm arrives in time or when the delayed runnable fires
                        h5Page.getWebView().evaluateJavascript(querySpmFunctionString, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object o) {
                                String value = (String) o;
                                long spmTime = (System.currentTimeMillis() - startQuerySpmTime);
                                // Quotes are stripped from the returned text, and an empty value
                                // or the literal null counts as no spm.
                                value = value.replaceAll("\"", "");
                                H5Log.d("H5RpcPlugin", " spmTime : " + spmTime + " value : " + value);
                                // With maxWaitMs 50, a value after 30 ms sends here and cancels
                                // the runnable; after 60 ms this callback does nothing and the
                                // runnable sends instead.
                                if (spmTime < maxWaitMs && !TextUtils.isEmpty(value) && !"null".equals(value)) {
                                    if (handler != null && runnable != null) {
                                        H5Log.d("H5RpcPlugin", "removeCallbacks");
                                        handler.removeCallbacks(runnable);
                                    }
                                    // The page start is logged with the spm value only if it was
                                    // not logged already.
                                    if (!logProvider.isPageStarted(h5Page.getPageData().ah())) {
                                        H5Log.d("H5RpcPlugin", "logAutoBehavorPageStart");
                                        logProvider.logAutoBehavorPageStart(value, h5Page.getPageData().ah());
                                    }
                                    sendRpc(event, bridgeContext);
                                }
                            }
                        });
                        // Fires after maxWaitMs unless the callback removed it first.
                        handler.postDelayed(runnable, maxWaitMs);
                        return true;
                    }

                }
                // Reached when a config precondition fails or the configured URL is empty.
                sendRpc(event, bridgeContext);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the request on the executor named RPC, passing the preRpcProvider field and false to
     * the request.
     */
    final void sendRpc(H5Event event, H5BridgeContext bridgeContext){
        H5Utils.getExecutor("RPC").execute(new H5RpcRequest(event, bridgeContext, preRpcProvider, false));
    }

    /**
     * Inner class, so run can call the enclosing plugin's sendRpc with the event and context
     * captured when the wait began.
     */
    class RpcRunnable implements Runnable{

        private H5Event event;
        private H5BridgeContext context;

        RpcRunnable(H5Event event, H5BridgeContext context){
            this.event = event;
            this.context = context;
        }

        @Override
        public void run() {
            H5Log.d("H5RpcPlugin", "sendRpc form runnable");
            sendRpc(event, context);
        }
    }


}
