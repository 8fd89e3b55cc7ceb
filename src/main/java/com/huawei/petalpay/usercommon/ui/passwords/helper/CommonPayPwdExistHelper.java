/*
 * Keeps one process-wide record of the latest password-existence flags so other code can ask
 * whether a payment password is set. setPayPassword replaces the list's contents with one non-null
 * record, isSetPayPassword reads only the first element, and clearPwdExtFlag empties the list so
 * later checks answer false until a new record is stored.
 */
package com.huawei.petalpay.usercommon.ui.passwords.helper;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PasswordExistenceResp;

import java.util.ArrayList;

/**
 * Exist helper
 */
public class CommonPayPwdExistHelper {
    private static final String TAG = "CommonPayPwdExistHelper";
    /**
     * Only index 0 is ever read; setPayPassword keeps the list at one element, but the field is
     * public and can be changed directly.
     */
    public final ArrayList<PasswordExistenceResp.CustExtFlag> existPwdList = new ArrayList<>();

    private CommonPayPwdExistHelper() {}

    public static class Singleton {
        /**
         * The holder-class idiom builds INSTANCE when Singleton is first initialized, which the
         * JVM does once and thread-safely.
         */
        public static final CommonPayPwdExistHelper INSTANCE = new CommonPayPwdExistHelper();
    }

    /**
     * getInstance
     *
     * @return getInstance
     */
    public static CommonPayPwdExistHelper getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * clearPwdExtFlag
     */
    public void clearPwdExtFlag() {
        existPwdList.clear();
    }

    /**
     * isSetPayPassword
     *
     * @return isSetPayPassword
     */
    public boolean isSetPayPassword() {
        String message = "isSetPayPassword: ";
        // An empty list or a null first element both give false, with the reason logged.
        if (existPwdList.size() > 0) {
            PasswordExistenceResp.CustExtFlag existPwdMap = existPwdList.get(0);
            if (existPwdMap != null) {
                return existPwdMap.isTransPwdFlag();
            }
            message += "existPwdMap is null";
        } else {
            message += "existPwdList is empty:";
        }
        LogPetalPay.info(TAG, message, false);
        return false;
    }

    /**
     * setPayPassword
     *
     * @param custExtFlag custExtFlag
     */
    public void setPayPassword(PasswordExistenceResp.CustExtFlag custExtFlag) {
        // A null argument is ignored, so the previously stored record stays in place.
        if (custExtFlag != null) {
            existPwdList.clear();
            existPwdList.add(custExtFlag);
        }
    }
}
