/*
 * Creates OTOAPIImpl facades for WebView use, passing an application Context and event Handler
 * into every delegate it builds. Partner code "1" gets the built-in OTOAccountImpl and
 * OTODeviceImpl directly. Any other non-blank code goes through the parent's reflective class-name
 * list. Unlike OTOAPIManager.createAPI, results here are never cached, so each call builds new
 * delegates.
 */
package com.huawei.oto.manager;

import android.content.Context;
import android.os.Handler;

import com.huawei.oto.api.OTOAPI;
import com.huawei.oto.api.OTOAPIManagerBase;
import com.huawei.oto.logic.account.OTOAccountImpl;
import com.huawei.oto.system.context.OTODeviceImpl;
import com.huawei.oto.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class OTOAPIWebviewManager extends OTOAPIManager
{
    
    private static final String logTag = OTOAPIWebviewManager.class.getSimpleName();
    
    public static final String HUAWEI_PARTNERCODE = "1";
    
    public static OTOAPIImpl createAPI(String partnerCode, Context appContext, Handler eventHandler)
    {
        LogC.i(logTag, "OTOAPIWebviewManager---The partner code is:" + partnerCode);
        OTOAPIImpl api = new OTOAPIImpl();
        // A blank code returns the empty facade made above; an unknown code with no class names
        // gets null from createApiFromClassNames.
        if (StringUtil.isEmpty(partnerCode, true))
        {
            LogC.e(logTag,
                    "OTOAPIWebviewManager---The partner code is invaild, return empty instance.");
            return api;
        }
        
        if (HUAWEI_PARTNERCODE.equals(partnerCode))
        {
            LogC.i(logTag, "OTOAPIWebviewManager---huawei partnercode.");
            api.setAccountAbility(new OTOAccountImpl(appContext, eventHandler));
            api.setDeviceAbility(new OTODeviceImpl(appContext, eventHandler));
            return api;
        }
        else
        {
            return createApiFromClassNames(partnerCode, appContext, eventHandler);
        }
    }
    
    private static OTOAPIImpl createApiFromClassNames(String partnerCode, Context appContext,
            Handler eventHandler)
    {
        if (StringUtil.isEmpty(partnerCode, true))
        {
            LogC.e(logTag, "getOTOAPI---The partner code is invaild, return empty instance.");
            return null;
        }
        
        String serviceAbility = OTOAPIManagerBase.getAPIClassNames(partnerCode);
        if (StringUtil.isEmpty(serviceAbility, true))
        {
            LogC.e(logTag,
                    "getOTOAPI---The partner code don't have ability, return empty instance.");
            return null;
        }
        
        OTOAPIImpl oTOAPIImpl = new OTOAPIImpl();
        LogC.d(logTag, "getOTOAPI---the service ability:" + serviceAbility);
        // Passing the real context and handler lets the reflected classes receive them, unlike the
        // null pair used on the parent's cached path.
        setAbility(oTOAPIImpl, serviceAbility, appContext, eventHandler);
        
        return oTOAPIImpl;
    }
    
}
