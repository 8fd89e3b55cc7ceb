/*
 * Runs the private fields of pay parameters and consumer info through Aegis persistent-string
 * encryption so they can travel in an Intent, and reverses it afterwards. A sender calls
 * putEncryptedInitParams or putEncryptedConsumerInfo, which encrypt what clone() returns and put
 * that object in the intent under "initParams" or "set_consumer_info". Each object carries its own
 * state marker: the encrypted flag of InitParams and the retry flag of ConsumerInfoBase. The
 * guarded methods flip that marker after each pass, so a second call in the same direction changes
 * nothing.
 */
package com.huawei.pay.logic.common;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoBase;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class ParamsEncryptUtil {
    public static final String TAG = "ParamsEncryptUtil";

    /**
     * Aegis-decrypts the given string
     *
     * @param str str
     * @return decrypted string, null when str is empty
     */
    public static String encryptString(final String str) {
        // TextUtils.isEmpty treats null as empty too, so both null and "" give null rather than
        // the input.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(str);
    }

    /**
     * Aegis-encrypts the given string
     *
     * @param oldstr str
     * @return encrypted string, null when oldstr is empty
     */
    public static String decryptString(final String oldstr) {
        if (TextUtils.isEmpty(oldstr)) {
            return null;
        }
        return CommonAegisAESManager.getInstance().encryptAegisPersistentString(oldstr);
    }

    /**
     * decryptConsumerInfo
     *
     * @param info info
     */
    public static void decryptConsumerInfo(final ConsumerInfoBase info) {
        // A null info is skipped without error, and the closing log line still runs.
        if (info != null) {
            // Retry doubles as the encrypted marker here: encryptConsumerInfo sets it true after
            // encrypting, so only info in that state is decrypted, and plain info is left as it
            // is.
            if (info.isRetry()) {
                // Each field is touched only when non-empty, as in the encrypt pass, so empty
                // values stay empty in both directions.
                if (!TextUtils.isEmpty(info.getDeviceId())) {
                    LogC.infoWithFlag(TAG, "decrypt ConsumerInfo new_pwd", false);
                    info.setDeviceId(CommonAegisAESManager.getInstance()
                            .decryptAegisPersistentString(info.getDeviceId()));
                }

                // Set-password-or-quiz info also holds quiz answers and a card number; each answer
                // in the list is decrypted in place, and a null list is skipped.
                if (info instanceof CInfoSetPwdOrQuiz) {
                    if (((CInfoSetPwdOrQuiz) info).getQuizList() != null) {
                        for (QuizObj quiz : ((CInfoSetPwdOrQuiz) info)
                                .getQuizList()) {
                            quiz.setAnswer(CommonAegisAESManager.getInstance()
                                    .decryptAegisPersistentString(quiz.getAnswer()));
                        }
                    }

                    if (!TextUtils.isEmpty(((CInfoSetPwdOrQuiz) info).getCardNo())) {
                        ((CInfoSetPwdOrQuiz) info).setCardNo(CommonAegisAESManager.getInstance()
                                .decryptAegisPersistentString(((CInfoSetPwdOrQuiz) info)
                                        .getCardNo()));
                    }
                }

                // Change-password info also keeps its public userId field in encrypted form, so
                // that field is reversed here as well.
                if (info instanceof CInfoChangePwd) {

                    if (!TextUtils.isEmpty(((CInfoChangePwd) info).userId)) {
                        ((CInfoChangePwd) info).userId = CommonAegisAESManager.getInstance()
                                .decryptAegisPersistentString(((CInfoChangePwd) info).userId);
                    }
                }

                // Clearing retry last marks the info as plain, so a repeated call does no second
                // decryption.
                info.setRetry(false);
            }
        }
        LogC.infoWithFlag(TAG, "decrypt ConsumerInfo", false);
    }

    /**
     * decryptInitParams
     *
     * @param info info
     */
    public static void decryptInitParams(final InitParams info) {
        // Info must be non-null. This pass checks no flag, so decryptInitParamsIfNeeded is the
        // call that consults encrypted first. It reverses the same three fields encryptInitParams
        // covers: secretData, the notify URL and the extra info. Empty ones are left unchanged.
        if (!TextUtils.isEmpty(info.secretData)) {
            info.secretData = CommonAegisAESManager.getInstance()
                    .decryptAegisPersistentString(info.secretData);
        }

        if (!TextUtils.isEmpty(info.getNotifyUrl())) {
            info.setNotifyUrl(CommonAegisAESManager.getInstance()
                    .decryptAegisPersistentString(info.getNotifyUrl()));
        }

        if (!TextUtils.isEmpty(info.getExtraInfo())) {
            info.setExtraInfo(CommonAegisAESManager.getInstance()
                    .decryptAegisPersistentString(info.getExtraInfo()));
        }

    }

    /**
     * decryptInitParamsIfNeeded
     *
     * @param info info
     */
    public static void decryptInitParamsIfNeeded(final InitParams info) {
        // Decrypts only when encrypted is true, then clears the flag; for null or plain params it
        // only logs, so repeated calls leave plain params unchanged.
        if (info != null && info.encrypted) {
            decryptInitParams(info);
            info.encrypted = false;
            LogC.infoWithFlag(TAG, "decrypt initParams", false);
        } else {
            LogC.infoWithFlag(TAG,
                    "decrypt private info, initParams is null or initParams has not encrypted",
                    false);
        }
    }

    /**
     * encryptConsumerInfo
     *
     * @param info info
     */
    public static void encryptConsumerInfo(final ConsumerInfoBase info) {
        if (info != null) {
            // Only plain info (retry false) is encrypted, and retry is then set true. Example:
            // with retry false and a device id, the id is encrypted and retry becomes true;
            // calling again changes nothing; decryptConsumerInfo restores the id and sets retry
            // back to false.
            if (!info.isRetry()) {
                if (!TextUtils.isEmpty(info.getDeviceId())) {
                    info.setDeviceId(CommonAegisAESManager.getInstance()
                            .encryptAegisPersistentString(info.getDeviceId()));
                }

                if (info instanceof CInfoSetPwdOrQuiz) {
                    if (((CInfoSetPwdOrQuiz) info).getQuizList() != null) {
                        for (QuizObj quiz : ((CInfoSetPwdOrQuiz) info)
                                .getQuizList()) {
                            quiz.setAnswer(CommonAegisAESManager.getInstance()
                                    .encryptAegisPersistentString(quiz.getAnswer()));
                        }
                    }

                    if (!TextUtils.isEmpty(((CInfoSetPwdOrQuiz) info).getCardNo())) {
                        ((CInfoSetPwdOrQuiz) info).setCardNo(CommonAegisAESManager.getInstance()
                                .encryptAegisPersistentString(((CInfoSetPwdOrQuiz) info)
                                        .getCardNo()));
                    }

                }

                if (info instanceof CInfoChangePwd) {
                    if (!TextUtils.isEmpty(((CInfoChangePwd) info).userId)) {
                        ((CInfoChangePwd) info).userId = CommonAegisAESManager.getInstance()
                                .encryptAegisPersistentString(((CInfoChangePwd) info).userId);
                    }
                }

                info.setRetry(true);
            }
        }
        LogC.infoWithFlag(TAG, "encrypt ConsumerInfo", false);
    }

    /**
     * encryptInitParams
     *
     * @param info info
     */
    public static void encryptInitParams(final InitParams info) {
        // Info must be non-null. Like decryptInitParams, this checks no flag, so calling it twice
        // would encrypt already-encrypted values again; encryptInitParamsIfNeeded tracks the
        // encrypted flag to avoid that.
        if (!TextUtils.isEmpty(info.secretData)) {
            info.secretData = CommonAegisAESManager.getInstance()
                    .encryptAegisPersistentString(info.secretData);
        }

        if (!TextUtils.isEmpty(info.getNotifyUrl())) {
            info.setNotifyUrl(CommonAegisAESManager.getInstance()
                    .encryptAegisPersistentString(info.getNotifyUrl()));
        }

        if (!TextUtils.isEmpty(info.getExtraInfo())) {
            info.setExtraInfo(CommonAegisAESManager.getInstance()
                    .encryptAegisPersistentString(info.getExtraInfo()));
        }
    }

    /**
     * encryptInitParamsIfNeeded
     *
     * @param info info
     */
    public static void encryptInitParamsIfNeeded(final InitParams info) {
        // Encrypts only params whose encrypted flag is false, then sets it, so the flag tells the
        // reader whether decryptInitParamsIfNeeded has work to do.
        if (info != null && !info.encrypted) {
            encryptInitParams(info);
            info.encrypted = true;
            LogC.infoWithFlag(TAG, "encrypt initParams", false);
        } else {
            LogC.infoWithFlag(TAG,
                    "encrypt private info, initParams is null or initParams has encrypted",
                    false);
        }
    }

    /**
     * putEncryptedConsumerInfo
     *
     * @param intent intent
     * @param info   info
     */
    public static void putEncryptedConsumerInfo(final Intent intent,
                                                final ConsumerInfoBase info) {
        try {
            // Encryption is applied to the object clone() returns, not to info itself, and only
            // that object goes into the intent.
            ConsumerInfoBase infocopy = info.clone();
            encryptConsumerInfo(infocopy);
            intent.putExtra("set_consumer_info", infocopy);
        } catch (CloneNotSupportedException ex) {
            // When cloning fails, nothing is put in the intent; the error is only logged, so the
            // reader finds no extra under the key.
            LogC.errorWithFlagRaw(TAG, "CloneNotSupportedException", false);
        }

    }

    /**
     * putEncryptedInitParams
     *
     * @param intent intent
     * @param info   info
     */
    public static void putEncryptedInitParams(final Intent intent,
                                              final InitParams info) {
        try {
            // If the source already has encrypted set, its clone carries the flag too and
            // encryptInitParamsIfNeeded passes it through unchanged.
            InitParams infocopy = info.clone();
            encryptInitParamsIfNeeded(infocopy);
            // The key equals InitParams.INIT_PARAMS_KEY, and the stored copy has encrypted true,
            // which decryptInitParamsIfNeeded relies on to decrypt it.
            intent.putExtra("initParams", infocopy);
        } catch (CloneNotSupportedException ex) {
            LogC.errorWithFlagRaw(TAG, "CloneNotSupportedException", false);
        }

    }
    /**
     * This method and the five after it are alternate names that each forward to
     * putEncryptedInitParams with the same arguments.
     */
    public static void setInitParamsToIntent(Intent intent, InitParams info) {
        putEncryptedInitParams(intent, info);
    }

    public static void putEncryptedParams(Intent intent, InitParams info) {
        putEncryptedInitParams(intent, info);
    }

    public static void encryptParamsToIntent(Intent intent, InitParams info) {
        putEncryptedInitParams(intent, info);
    }

    public static void putEncryptParams(Intent intent, InitParams info) {
        putEncryptedInitParams(intent, info);
    }

    public static void putInitParams(Intent intent, InitParams info) {
        putEncryptedInitParams(intent, info);
    }

    public static void putParams(Intent intent, InitParams info) {
        putEncryptedInitParams(intent, info);
    }

    /** Aegis-encrypts; decryptString is the method that encrypts (see its comment). */
    public static String encrypt(String str) {
        // Null or empty input returns null, as decryptString does.
        return decryptString(str);
    }

    /** Aegis-decrypts; encryptString is the method that decrypts. */
    public static String decrypt(String str) {
        return encryptString(str);
    }
}
