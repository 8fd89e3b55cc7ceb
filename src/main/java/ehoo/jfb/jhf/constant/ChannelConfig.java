/*
 * Picks a channel code from the app's own manifest meta-data. It returns "1909" when the key
 * SDK_TEST_SW is present and "1908" when it is absent or there is no meta-data. It returns null
 * for a null context or a null package manager or info.
 */
package ehoo.jfb.jhf.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class ChannelConfig {
        
        public static String getChannel(Context context) {
            String package_name = null;
            String key = "SDK_TEST_SW";
            String channel = null;
            if (context != null) {
                package_name = context.getPackageName();
            }else {
                return null;
            }
            if(package_name!=null){
            PackageManager packageManager = context.getPackageManager();
            if(packageManager!=null){
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(
                        package_name, PackageManager.GET_META_DATA);
            }catch (PackageManager.NameNotFoundException e) {
                // A lookup failure for the app's own package is rethrown unchecked instead of
                // returning null.
                throw new RuntimeException("getChannel", e);
            }
            if(applicationInfo!=null){
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return "1908";
            }
            // Only the key's presence matters; its value is never read.
            if (metaData.containsKey(key)) {
                channel = "1";
            } 
            if (TextUtils.isEmpty(channel)) {
                return "1908";
            }else
                return "1909";
            }
            }
            }
            return null;
        }

}
