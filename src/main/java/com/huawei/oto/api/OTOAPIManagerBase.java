/*
 * Looks up a class name by partner code in a static map shared by every caller. A blank or empty
 * code is logged and answered with null before the map is consulted.
 */
package com.huawei.oto.api;

import com.huawei.oto.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public abstract class OTOAPIManagerBase
{
    private static final String TAG = OTOAPIManagerBase.class.getSimpleName();
    
    private static Map<String, String> apiClassaNames = new HashMap<String, String>();
    
    public static String getAPIClassNames(String partnerCode)
    {
        if (StringUtil.isEmpty(partnerCode, true))
        {
            LogC.e(TAG,
                    "getAPIClassaNames---The partner code is invaild, return empty instance.");
            return null;
        }
        
        // A code with no entry in the map also yields null.
        String className = apiClassaNames.get(partnerCode);
        
        return className;
    }
    
}
