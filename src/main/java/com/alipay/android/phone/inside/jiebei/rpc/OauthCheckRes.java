/*
 * Serializable reply of the auth-relation check, whose flag stays false unless set.
 */
package com.alipay.android.phone.inside.jiebei.rpc;

import java.io.Serializable;

public class OauthCheckRes implements Serializable {
    public boolean hasValidAuthRelation = false;
}
