/*
 * Keeps the progress of an activation flow on the device. A step name, a passed time, an image
 * number and a return URL are stored as strings per bankId through putStringMultiBank. Face-auth
 * bytes go to one encrypted file in the app files directory. Each getter passes "" as the default
 * for a bank with nothing stored. All state lives in preferences and that file, so the shared
 * instance holds none itself.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;

import java.io.File;

public class ActiveCacheManager {

    /**
     * Intended values for saveStepName and getStepName; nothing in this class checks that a stored
     * step is one of these.
     */
    public static final String STEP_NAME_BANK_VERIFY = "step_name_bank_verify";

    public static final String STEP_NAME_EID = "step_name_eid";

    public static final String STEP_NAME_FACE_AUTH = "step_name_face_auth";

    /**
     * File name under getFilesDir(). Unlike the preference keys, it is not scoped by bankId, so
     * one face-auth record is shared by all banks.
     */
    public static final String FACE_AUTH_INFO_FILE = "face_auth_info";

    public static final String KEY_STEP_NAME = "key_step_name";

    public static final String KEY_PASSED_TIME = "key_passed_time";

    public static final String KEY_IMAGE_NO = "key_image_no";

    public static final String KEY_RETURN_URL = "key_return_url";

    public static ActiveCacheManager getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 单例类
     */
    public static class Singleton {
        /**
         * Created when the nested Singleton class is first initialized, so getInstance needs no
         * locking.
         */
        public static final ActiveCacheManager instance = new ActiveCacheManager();

        public static ActiveCacheManager getInstance() {
            return instance;
        }
    }

    public void saveFaceAuthInfo(Context context, byte[] faceAuthInfo) {
        FileUtil.saveEncryptedFile(
                faceAuthInfo, context.getFilesDir() + File.separator + FACE_AUTH_INFO_FILE);
    }

    public void saveImageNo(Context context, String bankId, String imageNo) {
        HuaweiCardSPUtil.getInstance(context)
                .putStringMultiBank(KEY_IMAGE_NO, imageNo, bankId);
    }

    public void saveReturnUrl(Context context, String bankId, String returnUrl) {
        HuaweiCardSPUtil.getInstance(context)
                .putStringMultiBank(KEY_RETURN_URL, returnUrl, bankId);
    }

    /**
     * Reads the same path that saveFaceAuthInfo writes. The path is built separately in both
     * methods, so a change to one must be made in the other.
     */
    public byte[] loadFaceAuthInfo(Context context) {
        return FileUtil.readDecryptedFile(context.getFilesDir() + File.separator + FACE_AUTH_INFO_FILE);
    }

    public String getImageNo(Context context, String bankId) {
        return HuaweiCardSPUtil.getInstance(context).getStringMultiBank(KEY_IMAGE_NO, "", bankId);
    }

    public String getReturnUrl(Context context, String bankId) {
        return HuaweiCardSPUtil.getInstance(context).getStringMultiBank(KEY_RETURN_URL, "", bankId);
    }

    public String getStepName(Context context, String bankId) {
        return HuaweiCardSPUtil.getInstance(context).getStringMultiBank(KEY_STEP_NAME, "", bankId);
    }

    public String getPassedTime(Context context, String bankId) {
        return HuaweiCardSPUtil.getInstance(context).getStringMultiBank(KEY_PASSED_TIME, "", bankId);
    }

    public void saveStepName(Context context, String bankId, String stepName) {
        HuaweiCardSPUtil.getInstance(context)
                .putStringMultiBank(KEY_STEP_NAME, stepName, bankId);
    }

    public void savePassedTime(Context context, String bankId, String passedTime) {
        HuaweiCardSPUtil.getInstance(context)
                .putStringMultiBank(KEY_PASSED_TIME, passedTime, bankId);
    }
}
