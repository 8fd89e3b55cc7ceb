/*
 * Null-tolerant readers for optional JSON fields, returning null for a missing string key and -1
 * for a missing int key. A stored -1 therefore reads the same as an absent key.
 */
package com.huawei.wallet.pass.scanqrcodesdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  JSON辅助类
 *
 */

public class JSONHelper
{
	
	private JSONHelper()
	{
	}

	public static String getStringValue(JSONObject obj, String key)
	    throws JSONException
	{
	    if (obj.has(key))
	    {
	        return obj.getString(key);
	    }
	    
	    return null;
	}
	
	public static int getIntValue(JSONObject obj, String key)
	    throws JSONException
	{
	    if (obj.has(key))
	    {
	        // If the key exists but its value cannot be read as an int, getInt throws
	        // JSONException instead of returning -1.
	        return obj.getInt(key);
	    }
	    
	    return -1;
	}
	
}
