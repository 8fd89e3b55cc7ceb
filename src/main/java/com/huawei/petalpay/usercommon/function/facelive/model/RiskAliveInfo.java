/*
 * Holds an alive info string, an encrypted alive result and a count of user verify times, and can
 * be copied through clone.
 */
package com.huawei.petalpay.usercommon.function.facelive.model;

import androidx.annotation.NonNull;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskAliveInfo implements Cloneable {
    private String aliveInfo;
    private String encryptAliveResult;
    private int userVerifyTimes;

    /**
     * A shallow copy through Object.clone: the copy shares the two String references and gets its
     * own userVerifyTimes, so setters called on the copy leave the original unchanged.
     */
    @Override
    @NonNull
    public RiskAliveInfo clone() {
        try {
            return (RiskAliveInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if super.clone throws. Because the class implements Cloneable that is
            // not expected, and if it did happen the caller would get a blank object with null
            // strings and a zero count instead of an exception.
            return new RiskAliveInfo();
        }
    }

    public String getAliveInfo() {
        return this.aliveInfo;
    }

    public String getEncryptAliveResult() {
        return this.encryptAliveResult;
    }

    public int getUserVerifyTimes() {
        return this.userVerifyTimes;
    }

    public void setAliveInfo(String aliveInfo) {
        this.aliveInfo = aliveInfo;
    }

    public void setEncryptAliveResult(String encryptAliveResult) {
        this.encryptAliveResult = encryptAliveResult;
    }

    public void setUserVerifyTimes(int userVerifyTimes) {
        this.userVerifyTimes = userVerifyTimes;
    }
}
