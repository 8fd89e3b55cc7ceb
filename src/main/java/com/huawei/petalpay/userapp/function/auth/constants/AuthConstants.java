/*
 * Holds auth constants; the nested AUTH_VALUE interface declares no members.
 */
package com.huawei.petalpay.userapp.function.auth.constants;

public class AuthConstants {

    public interface AUTH_VALUE {
    }
}
