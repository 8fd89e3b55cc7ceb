/*
 * String codes marking an account's age group: adult, minor or child.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public interface AgeGroupTag {
    /**
     * 成年人标识
     */
    String MAJOR = "0";

    /**
     * 未成年人
     */
    String UNDERAGE = "1";

    /**
     * 儿童
     */
    String CHILDREN = "2";
}
