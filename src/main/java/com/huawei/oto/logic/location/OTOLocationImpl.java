/*
 * Lets a web page ask for the device location. getLocation picks an application-level context and
 * passes it, together with a LocationHandler bound to this object, to the shared
 * LocationRequester.
 */
package com.huawei.oto.logic.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.huawei.oto.api.OTOLocation;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.webview.js.OTOWebviewCallbackJSBase;
import com.huawei.oto.system.context.AppContextManager;

/**
 * 定位的实现类<br/>
 * 
 * 
 * @see OTOLocation
 */
public class OTOLocationImpl extends OTOWebviewCallbackJSBase implements OTOLocation
{
    /**
     * Handler
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new LocationHandler(this);

    public OTOLocationImpl(Context context, Handler activityHandler) {
        super(context,activityHandler);
    }
    
    public OTOLocationImpl() { }
    

    /**
     * 获取经纬度<br/>
     */
    @Override
    @JavascriptInterface
    public void getLocation()
    {
        Context context = getContext();
        
        if(null == context)
        {
            HwLog.warn("HwOTO","getLocation()---the context is null.", false);
            // When no context was supplied, falls back to the process-wide context held by
            // AppContextManager.
            context = AppContextManager.getInstance().context;
        }
        else
        {
            // Passes the application context rather than the supplied one, so the request does not
            // hold the caller's own context.
            context = getContext().getApplicationContext();
        }
        LocationRequester.getInstance().request(context, handler);
    }
}
