/*
 * Lazily creates one shared instance and exposes whether the device uses an MTK platform, detected
 * once when that instance is built. getInstance uses double-checked locking on a volatile field,
 * so only one instance is created.
 */
package com.huawei.wallet.eidcard.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SettingUtil;

public class PhotoUtil {
    public static final String TAG = "IDCard:PhotoUtil";
    public static volatile PhotoUtil instance = null;
    public static final byte[] lock = new byte[0];
    public boolean mtkPlatform = false;

    public PhotoUtil() {
        this.mtkPlatform = detectMtkPlatform();
    }

    public static PhotoUtil getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PhotoUtil();
                }
            }
        }
        return instance;
    }

    public boolean getMtkPlatform() {
        return this.mtkPlatform;
    }

    /**
     * The secure camera is not used on an MTK platform.
     */
    public boolean isSecureCameraDisabled() {
        return this.mtkPlatform;
    }

    /**
     * A stored is_mtk of 1 gives true, and any value other than -1, 0 or 1 gives false. For -1
     * (not stored) or 0, it reads ro.hardware instead and gives true only when that value is
     * longer than two characters and starts with "mt": "mt6765" gives true, "mt" gives false. A
     * null application context gives false.
     */
    public final boolean detectMtkPlatform() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        if (context == null) {
            LogC.info(TAG, "isMTK return false, context is null");
            return false;
        }
        int isMTK = CtidPreferences.getInstance(context).getInt("is_mtk", -1);
        LogC.info(TAG, "isMTK: " + isMTK);
        if (isMTK == -1 || isMTK == 0) {
            String systemProperty = SettingUtil.getSystemProperty("ro.hardware");
            return systemProperty != null && systemProperty.length() > 2 && systemProperty.startsWith("mt");
        } else if (isMTK != 1) {
            return false;
        } else {
            return true;
        }
    }
}
