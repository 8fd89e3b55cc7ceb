/*
 * Turns a JSON payment request into the string map that the payment adaptor expects, then starts
 * payment on the given activity. Keys missing from the JSON become empty strings. The environment
 * entry is always the fixed live value, and serviceCatalog is added only when it is non-empty.
 */
package ehoo.jfb.jhf.common;

import android.app.Activity;

import ehoo.jfb.jhf.hwapi.HwAccountSystemAdaptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiPayHelper {

	public static final String TAG = "HuaWeiPayHelper";
	public final static String environment = "ENV_LIVE";
	
    public  void startPay(Activity activity, String data){
        Map<String, String> paraMap=new HashMap<String, String>();
        try {
			JSONObject json = new JSONObject(data);
			paraMap.put("amount",json.optString("amount"));  
			paraMap.put("productName",json.optString("productName")); 
			paraMap.put("requestId",json.optString("requestId")); 
			paraMap.put("productDesc",json.optString("productDesc")); 
			paraMap.put("userName",json.optString("userName")); 
			paraMap.put("applicationID",json.optString("applicationID")); 
			paraMap.put("userID",json.optString("userID")); 
			paraMap.put("sign",json.optString("sign"));
			paraMap.put("notifyUrl",json.optString("notifyUrl"));
			paraMap.put("environment",environment);
			// optString returns "" for a missing key rather than null, so the empty-string test is
			// what decides whether serviceCatalog is added.
			if(json.optString("serviceCatalog")!=null && !"".equals(json.optString("serviceCatalog"))){
				paraMap.put("serviceCatalog",json.optString("serviceCatalog"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} 
        // This runs only when the payment data was parsed.
        HwAccountSystemAdaptor.getIns().StartHwPay(activity, paraMap);
    }
}
