/*
 * Reads the device's current connection type through the application context's ConnectivityManager
 * and tracks changes between types. getNetWorkState maps the active network to WIFI, MOBILE or
 * NONE. isNetworkChange compares that type with the caller's previous value and with static fields
 * holding the last recorded type, and it calls Network.change only when a connection comes back
 * after a recorded NONE. The tracking fields are static, so all callers share them.
 */
package com.huawei.dcep.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.wallet.logic.down.BaseCommonContext;

public class NetUtil {

    private static final String TAG = "tag-" + NetUtil.class.getSimpleName();

	public static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;

    private static int netMobileold = -1;
    /**
     * Last type recorded by isNetworkChange. It starts at 0, the MOBILE value, so no callback
     * fires until NONE has been recorded once.
     */
    private static int netMobileold2= 0;
    private static int netMobile = 0;

    public static int getNetWorkState() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
            if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                return NETWORK_WIFI;
            }else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        } else {
            return NETWORK_NONE;
        }
        // Reached when the device is connected over a type other than WIFI or MOBILE.
        return NETWORK_NONE;
    }

    // 判断网络是否已连接
    public static boolean isNetworkConnected() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            // This checks isAvailable rather than isConnected, so the answer can differ from
            // getNetWorkState.
            return netInfo.isAvailable();
        }
        return false;
    }

    /**
     * out is the caller's previous type. On WIFI or MOBILE, the callback fires only if out is not
     * the other connected type and the last recorded type is NONE. For example, NONE followed by
     * WIFI with out=-1 fires once, while MOBILE followed by WIFI with out=0 only records WIFI. An
     * early return leaves the recorded type unchanged.
     */
    public static void isNetworkChange(int out, Network callback){
        netMobileold = out;
        netMobile = NetUtil.getNetWorkState();
        if(netMobile == NETWORK_WIFI){
            if(netMobileold != NETWORK_MOBILE){
                // only report a change when coming back from no network
                if(netMobileold2 != NETWORK_NONE){
                    return;
                }
                callback.change();
            }
            netMobileold = NETWORK_WIFI;
            netMobileold2 = NETWORK_WIFI;
        }else if(netMobile == NETWORK_MOBILE){
            if(netMobileold != NETWORK_WIFI){
                if(netMobileold2 != NETWORK_NONE){
                    return;
                }
                callback.change();
            }
            netMobileold = NETWORK_MOBILE;
            netMobileold2 = NETWORK_MOBILE;
        }else if(netMobile == NETWORK_NONE){
            // Recording NONE lets the next connected state fire the callback.
            netMobileold2 = NETWORK_NONE;
        }
    }

    /**
     * Implemented by callers; isNetworkChange invokes it when a connection returns.
     */
    public interface Network {
        void change();
    }
}
