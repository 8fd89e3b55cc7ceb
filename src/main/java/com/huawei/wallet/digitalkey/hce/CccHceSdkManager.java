/*
 * Holds the CccHceInterface that DigitalKeyHostService reads when it is created. Creating the
 * singleton stores the interface in a static field. Only the first getInstance call after a
 * release stores its argument; later calls return the existing instance and ignore theirs.
 * releaseInstance clears both fields, so the next getInstance call installs a new interface.
 */
package com.huawei.wallet.digitalkey.hce;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * CccHceSdkManager
 */
public class CccHceSdkManager {

    private static final byte[] SYNC_LOCK = new byte[0];

    private static final String TAG = "CccHceSdkManager";

    private static CccHceInterface hceInterface;

    private static volatile CccHceSdkManager instance;

    private CccHceSdkManager(CccHceInterface hceInterface) {
        CccHceSdkManager.hceInterface = hceInterface;
    }

    /**
     * Returns null before any getInstance call and after releaseInstance.
     */
    public static CccHceInterface getCccHceInterface() {
        if (hceInterface == null) {
            return null;
        } else {
            return hceInterface;
        }
    }

    /**
     * getInstance
     *
     * @param hceInterface HCE interface to hold
     * @return the singleton instance
     */
    public static CccHceSdkManager getInstance(CccHceInterface hceInterface) {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new CccHceSdkManager(hceInterface);
                }
            }
        }
        return instance;
    }

    /**
     * Release the instance
     */
    public static void releaseInstance() {
        if (instance != null) {
            LogC.infoWithFlag(TAG, "releaseInstance", false);
            instance = null;
        }
        if (hceInterface != null) {
            LogC.infoWithFlag(TAG, "releasehceInterfacee", false);
            hceInterface = null;
        }
    }

}
