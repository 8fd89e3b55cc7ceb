/*
 * Decides whether shield cards are blocked on this device from the pass group support flag that
 * PassUtil reports for "shieldCard", and caches the answer as the string "true" or "false" in
 * UserCenterPreferences. shieldCard answers through a callback: it reads the cache first and
 * otherwise computes the answer on the thread pool. syncShieldCard does the same work on the
 * calling thread and returns the answer. Both paths write the same preference key, so whichever
 * runs first fixes the result for later calls.
 */
package com.huawei.wallet.base.pass.shieldcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class ShieldCardManager {
    private static volatile ShieldCardManager instance = null;
    private static final Object lock = new Object();
    private Context context;

    /** Checks the supported pass group version in the background and caches the shield result. */
    class ShieldCardTask implements Runnable {
        /**
         * Receives the result on the pool thread that runs this task, not on the caller's thread.
         */
        final ShieldCardCallBack callBack;

        ShieldCardTask(ShieldCardCallBack shieldCardCallBack) {
            this.callBack = shieldCardCallBack;
        }

        public void run() {
            int flag = PassUtil.isSupportVersionPassGroup("shieldCard", ShieldCardManager.this.context);
            LogC.i("ShieldCardManager", "shieldCard support version is " + flag, false);
            // A flag of 1, 2 or 3 means the version is supported, so cards are not shielded; any
            // other value shields them. The callback fires before the preference is written.
            if (flag == 1 || flag == 2 || flag == 3) {
                this.callBack.shieldCardByRomAndVersion(false);
                UserCenterPreferences.getInstance(ShieldCardManager.this.context).setValue("is_shield_card_by_rom_and_version", "false");
                return;
            }
            this.callBack.shieldCardByRomAndVersion(true);
            UserCenterPreferences.getInstance(ShieldCardManager.this.context).setValue("is_shield_card_by_rom_and_version", "true");
        }
    }

    /**
     * Double-checked locking on the volatile field. The Context from the first call is kept, and
     * later arguments are ignored.
     */
    public static ShieldCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ShieldCardManager(context);
                }
            }
        }
        return instance;
    }

    public ShieldCardManager(Context context) {
        this.context = context;
    }

    public void shieldCard(ShieldCardCallBack callBack) {
        LogC.i("ShieldCardManager", "shieldCard enter", false);
        String isShieldCard = UserCenterPreferences.getInstance(this.context).getValue("is_shield_card_by_rom_and_version", "");
        // An empty string means nothing is cached yet. A stored value other than "true" or "false"
        // makes this method return without calling back.
        if (TextUtils.isEmpty(isShieldCard)) {
            ThreadPoolManager.getInstance().execute(new ShieldCardTask(callBack));
        } else if ("true".equals(isShieldCard)) {
            callBack.shieldCardByRomAndVersion(true);
        } else if ("false".equals(isShieldCard)) {
            callBack.shieldCardByRomAndVersion(false);
        }
    }

    public boolean syncShieldCard() {
        LogC.i("ShieldCardManager", "shieldCard enter", false);
        String isShieldCard = UserCenterPreferences.getInstance(this.context).getValue("is_shield_card_by_rom_and_version", "");
        if (!TextUtils.isEmpty(isShieldCard)) {
            if ("true".equals(isShieldCard)) {
                return true;
            }
            if ("false".equals(isShieldCard)) {
                return false;
            }
        }
        // Reached when the cache is empty or holds an unexpected value; the computed answer then
        // overwrites it.
        int flag = PassUtil.isSupportVersionPassGroup("shieldCard", this.context);
        LogC.i("ShieldCardManager", "shieldCard support version is " + flag, false);
        if (flag == 1 || flag == 2 || flag == 3) {
            UserCenterPreferences.getInstance(this.context).setValue("is_shield_card_by_rom_and_version", "false");
            return false;
        }
        UserCenterPreferences.getInstance(this.context).setValue("is_shield_card_by_rom_and_version", "true");
        return true;
    }
}
