/*
 * Builds one process-wide root key, lazily on the first getInstance call, from four 16-character
 * random components that are created and persisted whenever they are missing. The first component
 * lives in both a file (via FileUtil) and PetalPaySharePreference. The second lives in
 * PetalPaySharePreference, and the third and the salt live in the separate RootKeySharePreference
 * store. The constructor passes the four components to BaseKeyUtil.h and keeps the result in
 * mRootKey. getRootKeyHex exposes it, and AesGcmUtil uses that as its key, so the components must
 * be read back unchanged on every launch.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.encrypt.utils.BaseKeyUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;

public class RootKeyManager {
    private static final String TAG = "RootKeyManager";
    /**
     * This is the length of every generated component, and the length the file's first key must
     * have after HexUtil.c.
     */
    private static final int ROOT_KEY_COMPONENT_LENGTH = 16;
    private static final String ROOT_FIRST_KEY = "petal_pay_request_id";
    private static final String ROOT_FIRST_FILE_NAME = "petal_pay_request_id.txt";
    private static final String ROOT_SECOND_KEY = "pay_content";
    private static final String ROOT_THIRD_KEY = "sp_petal_pay_flag";
    private static final String ROOT_SALT_KEY = "sp_user_behavior";
    /**
     * Assigned once, in the constructor, and never changed afterwards.
     */
    private byte[] mRootKey = null;

    private RootKeyManager() {
        LogPetalPay.info(TAG, "Create key startTime :" + System.currentTimeMillis(), false);
        try {
            // The getters run in argument order, and any of them may generate and store a new
            // component as a side effect.
            mRootKey = BaseKeyUtil.h(getFirstKey(),
                    getSecondKey(),
                    getThirdKey(),
                    getSalt(),
                    32, true);
        } catch (Exception e) {
            // The failure is reported before the retry, which replaces only the first component's
            // source and reuses the same second key, third key and salt.
            CustomReport.with(getAppContext()).onEvent("PetalPay_event_generate_root_key_failed");
            // Anything thrown by this retry is not caught, so it escapes the static initialization
            // of Singleton.INSTANCE.
            mRootKey = BaseKeyUtil.h(getRootFirstKey(),
                    getSecondKey(),
                    getThirdKey(),
                    getSalt(),
                    32, true);
        }
        LogPetalPay.info(TAG, "Create key endTime :" + System.currentTimeMillis(), false);
    }

    /**
     * The holder-class idiom: the JVM initializes INSTANCE once, thread-safely, on first access of
     * Singleton.
     */
    public static class Singleton {
        public static final RootKeyManager INSTANCE = new RootKeyManager();

        private Singleton() {
        }
    }

    public static RootKeyManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 获取上下文
     * @return context
     */
    private static Context getAppContext() {
        return AppContextWrapper.getApplicationContext();
    }

    /**
     * 获取第一个key，
     *
     * @return firstKey
     */
    private static String getFirstKey() {
        //文件中
        String firstKeyUtf8;
        // readStr returns "" for a missing, unreadable or rejected file, so each of those cases
        // goes to the preferences copy.
        firstKeyUtf8 = FileUtil.readStr(getAppContext(),
                ROOT_FIRST_FILE_NAME);
        // Short-circuit evaluation means HexUtil.c runs only on a non-empty string. Any Exception
        // it throws reaches the constructor's catch, which switches to getRootFirstKey.
        if (TextUtils.isEmpty(firstKeyUtf8)
                || HexUtil.c(firstKeyUtf8).length != ROOT_KEY_COMPONENT_LENGTH) {
            // Only a present-but-invalid file is reported. An absent or unreadable file is not.
            if (!TextUtils.isEmpty(firstKeyUtf8)) {
                int firstKeyLength = firstKeyUtf8.length();
                // The reported figure is the file string's character count, not the value checked
                // above.
                CustomReport report = new CustomReport(ReportDataContext.of(getAppContext()));
                report.addReportField("event_result_des",
                        "invalid firstKey length is: " + firstKeyLength);
                report.onEvent("PetalPay_event_first_key_is_invalid");
                LogPetalPay.info(TAG, "invalid firstKey length is: " + firstKeyLength, false);
            }
            //文件的key无效，就去sp中取key
            String firstKeyFromSpUtf16
                    = PetalPaySharePreference.getInstance(getAppContext())
                    .getString(ROOT_FIRST_KEY, "");
            // Unlike the file copy, the preferences value is not length-checked before use.
            if (TextUtils.isEmpty(firstKeyFromSpUtf16)) {
                //sp中的key无效，就创建一个key
                LogPetalPay.info(TAG, "getFirstKey from file and sp both empty and crate it", false);
                // A new key is written to preferences first and then to the file. Both commit
                // results are ignored, so an unsaved key is replaced by a different one on the
                // next launch.
                firstKeyUtf8 = PetalPaySecureUtil
                        .generateSecureRandomStr(ROOT_KEY_COMPONENT_LENGTH);
                PetalPaySharePreference.getInstance(getAppContext())
                        .putString(ROOT_FIRST_KEY, firstKeyUtf8);
                FileUtil.writeStr(
                        getAppContext(),
                        ROOT_FIRST_FILE_NAME,
                        firstKeyUtf8);
            } else {
                //sp中的key有效，取出来之后同步到文件中
                LogPetalPay.info(TAG, "getFirstKey from sp", false);
                // This restores the file from the preferences copy, so later launches take the
                // file path again.
                FileUtil.writeStr(
                        getAppContext(),
                        ROOT_FIRST_FILE_NAME,
                        firstKeyFromSpUtf16);
                firstKeyUtf8 = firstKeyFromSpUtf16;
            }
        }
        return firstKeyUtf8;
    }

    /**
     * 生成根key异常时调用，不校验文件内容，从sp获取或创建key
     *
     * @return firstKey
     */
    private static String getRootFirstKey() {
        // The fallback trusts the preferences copy without any check, and always overwrites the
        // file with it.
        String firstKeyFromSp
                = PetalPaySharePreference.getInstance(getAppContext())
                .getString(ROOT_FIRST_KEY, "");
        if (TextUtils.isEmpty(firstKeyFromSp)) {
            LogPetalPay.info(TAG, "getFirstKey sp is null", false);
            firstKeyFromSp = PetalPaySecureUtil
                    .generateSecureRandomStr(ROOT_KEY_COMPONENT_LENGTH);
            PetalPaySharePreference.getInstance(getAppContext())
                    .putString(ROOT_FIRST_KEY,
                            firstKeyFromSp);
        }
        FileUtil.writeStr(
                getAppContext(),
                ROOT_FIRST_FILE_NAME,
                firstKeyFromSp);
        return firstKeyFromSp;
    }

    /**
     * 获取第二个key
     *
     * @return secondKey
     */
    private static String getSecondKey() {
        // The second component is kept only in PetalPaySharePreference, with no file copy.
        String secondKey = PetalPaySharePreference.getInstance(getAppContext())
                .getString(ROOT_SECOND_KEY, "");
        if (TextUtils.isEmpty(secondKey)) {
            LogPetalPay.info(TAG, "getSecondKey sp is null", false);
            secondKey = PetalPaySecureUtil.generateSecureRandomStr(ROOT_KEY_COMPONENT_LENGTH);
            PetalPaySharePreference.getInstance(getAppContext())
                    .putString(ROOT_SECOND_KEY, secondKey);
        }
        return secondKey;
    }

    /**
     * 获取gcm加密需要的key
     *
     * @return thirdKey
     */
    private static String getThirdKey() {
        // The third component and the salt use RootKeySharePreference, a preferences file separate
        // from the one holding the first two components.
        String thirdKey = RootKeySharePreference.getInstance()
                .getString(ROOT_THIRD_KEY, "");
        if (TextUtils.isEmpty(thirdKey)) {
            LogPetalPay.info(TAG, "getThirdKey sp is null", false);
            thirdKey = PetalPaySecureUtil.generateSecureRandomStr(ROOT_KEY_COMPONENT_LENGTH);
            RootKeySharePreference.getInstance()
                    .putString(ROOT_THIRD_KEY, thirdKey);
        }
        return thirdKey;
    }

    /**
     * 获取盐值
     *
     * @return salt
     */
    private static String getSalt() {
        String salt = RootKeySharePreference.getInstance()
                .getString(ROOT_SALT_KEY, "");
        if (TextUtils.isEmpty(salt)) {
            LogPetalPay.info(TAG, "getSalt sp is null", false);
            salt = PetalPaySecureUtil
                    .generateSecureRandomStr(ROOT_KEY_COMPONENT_LENGTH);
            RootKeySharePreference.getInstance()
                    .putString(ROOT_SALT_KEY, salt);
        }
        return salt;
    }

    /**
     * 根key取hex，不做长度约束
     *
     * @return rootKeyHex
     *
     * */
    public String getRootKeyHex() {
        // No length check is made on the key here.
        return HexUtil.b(mRootKey);
    }
}
