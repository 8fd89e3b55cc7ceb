/*
 * Builds OTOAPIImpl facades for a partner code. It reads a semicolon-separated list of class names
 * from OTOAPIManagerBase.getAPIClassNames, creates each class through HwInvoke.reflectClass, and
 * installs the results as the account or device delegate. Facades are cached per partner code in a
 * static map, so repeated createAPI calls with the same code share one instance until
 * cleanApiCache empties the map. A blank code yields a fresh facade with no delegates, while a
 * code with no class names yields null.
 */
package com.huawei.oto.manager;

import android.content.Context;
import android.os.Handler;

import com.huawei.oto.api.OTOAPIManagerBase;
import com.huawei.oto.api.OTOAccount;
import com.huawei.oto.api.device.OTODevice;
import com.huawei.oto.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.HwInvoke;

import java.util.HashMap;
import java.util.Map;

/**
 * Manage all open API interfaces.<br/>
 */
public class OTOAPIManager extends OTOAPIManagerBase
{
    
    private final static String logTag = OTOAPIManager.class.getSimpleName();
    
    /**
     * Keyed by partner code; put and clear run inside synchronized(apiCache).
     */
    private static Map<String, OTOAPIImpl> apiCache = new HashMap<String, OTOAPIImpl>();
    
    public static OTOAPIImpl createAPI(String partnerCode)
    {
        LogC.i(logTag, "OTOAPIManager---The partner code is:" + partnerCode);
        // Blank codes get a new, uncached facade whose calls all return null or do nothing.
        if (StringUtil.isEmpty(partnerCode, true))
        {
            LogC.e(logTag,
                    "OTOAPIManager---The partner code is invaild, return empty instance.");
            return new OTOAPIImpl();
        }
        else
        {
            return getOrCreateAPI(partnerCode);
        }
    }
    
    private static OTOAPIImpl getOrCreateAPI(String partnerCode)
    {
        // Repeats createAPI's check, so this helper also returns null on its own for a blank code.
        if (StringUtil.isEmpty(partnerCode, true))
        {
            LogC.e(logTag, "getOTOAPI---The partner code is invaild, return empty instance.");
            return null;
        }
        else
        {
            if (apiCache.containsKey(partnerCode))
            {
                LogC.d(logTag, "getOTOAPI---get the api from apicache.");
                return apiCache.get(partnerCode);
            }
            else
            {
                // Example: a value "a.B;c.D" names two classes, which setAbility creates in turn.
                String serviceAbility = getAPIClassNames(partnerCode);
                if (StringUtil.isEmpty(serviceAbility, true))
                {
                    LogC.e(logTag,
                            "getOTOAPI---The partner code don't have ability, return empty instance.");
                    return null;
                }
                OTOAPIImpl oTOAPIImpl = new OTOAPIImpl();
                LogC.d(logTag, "getOTOAPI---the service ability:" + serviceAbility);
                // Context and handler are null on this cached path; OTOAPIWebviewManager calls
                // setAbility with real ones.
                setAbility(oTOAPIImpl, serviceAbility, null, null);
                synchronized (apiCache)
                {
                    apiCache.put(partnerCode, oTOAPIImpl);
                }
            }
        }
        // Reads back from the map rather than returning oTOAPIImpl, so the caller gets whatever
        // instance is stored under the code at this point.
        return apiCache.get(partnerCode);
    }
    
    protected static void setAbility(OTOAPIImpl oTOAPIImpl, String serviceAbility, Context appContext, Handler eventHandler)
    {
        // Names are reflected in order. An instance implementing OTOAccount becomes the account
        // delegate; otherwise, if it implements OTODevice, it becomes the device delegate, so a
        // class implementing both fills only the account slot. When two names give the same kind,
        // the later one wins, and null or unrelated instances are skipped.
        String[] serviceAbilityArray = serviceAbility.split(";");
        for (String classNameStr : serviceAbilityArray)
        {
            Object classInstance = HwInvoke.reflectClass(classNameStr,
                    appContext,
                    eventHandler);
            if (classInstance != null)
            {
                if (classInstance instanceof OTOAccount)
                {
                    oTOAPIImpl.setAccountAbility((OTOAccount) classInstance);
                }
                else if (classInstance instanceof OTODevice)
                {
                    oTOAPIImpl.setDeviceAbility((OTODevice) classInstance);
                }
            }
        }
    }
    
    public static void cleanApiCache()
    {
        synchronized (apiCache)
        {
            apiCache.clear();
        }
    }
    
}
