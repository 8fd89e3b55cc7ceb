/*
 * Holds one lazily created BaseSharedPreferences store named "FaCardPreferences".
 * MessageProviderProxy uses it to keep the last "result" string for each method name. Inside
 * getInstance, the volatile field and the second null check under LOCK make threads racing on the
 * first call share one instance.
 */
package com.huawei.wallet.usercenter.facard.sp;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public class FaCardPreferences extends BaseSharedPreferences {
    public final static byte[] LOCK = new byte[0];

    public volatile static FaCardPreferences sharedInstance = null;

    public FaCardPreferences() {
        super("FaCardPreferences");
    }

    public static FaCardPreferences getInstance() {
        if (sharedInstance == null) {
            synchronized (LOCK) {
                if (sharedInstance == null) {
                    sharedInstance = new FaCardPreferences();
                }
            }
        }
        return sharedInstance;
    }
}
