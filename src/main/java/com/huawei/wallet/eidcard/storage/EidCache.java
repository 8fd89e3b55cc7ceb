package com.huawei.wallet.eidcard.storage;

import com.huawei.wallet.idcard.R;

public class EidCache {
    public static volatile EidCache instance = null;
    public static final byte[] LOCK = new byte[0];
    public String encodedTag = "534E4E3A0065004900445E947528";
    /**
     * Defaults to false until setEnabled is called. All fields are public and mutable on the one
     * shared instance.
     */
    public boolean enabled = false;
    public String appletAid = "A000000003454944";
    public int logoResId = R.raw.img_eid_tui_logo;
    /** The signing UA handed to the eID service at init; empty until setSignUa is called. */
    public String signUa = "";

    /**
     * Double-checked locking. The volatile instance field keeps the second thread from seeing a
     * partly built object. LOCK is a zero-length array used only as a monitor.
     */
    public static EidCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EidCache();
                }
            }
        }
        return instance;
    }

    public String getEncodedTag() {
        return this.encodedTag;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public int getLogoResId() {
        return this.logoResId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSignUa() {
        return this.signUa;
    }

    public void setSignUa(String str) {
        this.signUa = str == null ? "" : str;
    }

    /** The device's system description for eID init: maker, model and Android release. */
    public String getSystemInfo() {
        return android.os.Build.MANUFACTURER + ";" + android.os.Build.MODEL + ";" + android.os.Build.VERSION.RELEASE;
    }

    public String getAid() {
        return appletAid;
    }

    /** The eID card id, which is the eID issuer id. */
    public String getCardId() {
        return com.huawei.wallet.idcard.constant.Constant.EID_CARD_ID;
    }
}
