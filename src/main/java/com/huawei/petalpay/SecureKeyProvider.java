/*
 * Builds one RootKeyUtil from three key parts and a salt when the singleton is first created. Each
 * part is read from persistent storage, or is generated as random bytes in hex and stored, so
 * later launches rebuild the same root key. The first part lives in a file written by
 * LeftDataFileUtil, and the others live in SharedPreferences managed by PetalPayRootKeySPManager.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import com.huawei.secure.android.common.encrypt.utils.RootKeyUtil;

public final class SecureKeyProvider {

    public RootKeyUtil rootKeyUtil;

    public static final class InstanceHolder {

        /**
         * The holder class is initialised on first access, so the key is derived lazily and only
         * once per process.
         */
        public static final SecureKeyProvider instance = new SecureKeyProvider();
    }

    public SecureKeyProvider() {
        PetalPayLogger.logDebug("Create key startTime :" + System.currentTimeMillis());
        // Each getter may generate and store a value, so the first run persists all four parts
        // during this call.
        this.rootKeyUtil = RootKeyUtil.e(getFirstKey(), getSecondKey(), getThirdKey(), getSalt());
        PetalPayLogger.logDebug("Create key endTime :" + System.currentTimeMillis());
    }

    /**
     * The file is checked first. A value still kept in the "safeRequire" preference is copied to
     * the file and then removed from the preference, so it moves to one place without being lost.
     * Only when both are empty is a new random value created.
     */
    public static String getFirstKey() {
        ContextHolder2 contextHolder = ContextHolder2.Holder.INSTANCE;
        String leftData = LeftDataFileUtil.readLeftData(contextHolder.context);
        if (!TextUtils.isEmpty(leftData)) {
            return leftData;
        }
        String string = PetalPayRootKeySPManager.getInstance(contextHolder.context).leftDataSp.getString("safeRequire", "");
        if (!TextUtils.isEmpty(string)) {
            PetalPayLogger.logDebug("getFirstKey from sp");
            LeftDataFileUtil.writeLeftData(contextHolder.context, string);
            // The removal happens only after writeLeftData, so the value is not dropped from both
            // places at once.
            PetalPayRootKeySPManager.getInstance(contextHolder.context).leftDataSp.edit().remove("safeRequire").commit();
            return string;
        }
        PetalPayLogger.logDebug("getFirstKey sp is null");
        String randomHex = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
        LeftDataFileUtil.writeLeftData(contextHolder.context, randomHex);
        return randomHex;
    }

    /**
     * An empty stored value is treated as missing, and a new random value replaces it.
     */
    public static String getSecondKey() {
        ContextHolder2 contextHolder = ContextHolder2.Holder.INSTANCE;
        String string = PetalPayRootKeySPManager.getInstance(contextHolder.context).midDataSp.getString("secureRandomSp", "");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        PetalPayLogger.logDebug("getSecondKey sp is null");
        String randomHex = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
        PetalPayRootKeySPManager.getInstance(contextHolder.context).setSecureRandom(randomHex);
        return randomHex;
    }

    /**
     * Same read-or-create pattern as the key parts, using the "rootStart" preference.
     */
    public static String getSalt() {
        ContextHolder2 contextHolder = ContextHolder2.Holder.INSTANCE;
        String string = PetalPayRootKeySPManager.getInstance(contextHolder.context).startDataSp.getString("rootStart", "");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        PetalPayLogger.logDebug("getSalt sp is null");
        String randomHex = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
        PetalPayRootKeySPManager.getInstance(contextHolder.context).setRootStart(randomHex);
        return randomHex;
    }

    public static String getThirdKey() {
        ContextHolder2 contextHolder = ContextHolder2.Holder.INSTANCE;
        String string = PetalPayRootKeySPManager.getInstance(contextHolder.context).rightDataSp.getString("thirdData", "");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        PetalPayLogger.logDebug("getThirdKey sp is null");
        String randomHex = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
        PetalPayRootKeySPManager.getInstance(contextHolder.context).setThirdData(randomHex);
        return randomHex;
    }
}
