/*
 * Serializable request for the auth-relation check: a scene name plus string attributes.
 */
package com.alipay.android.phone.inside.jiebei.rpc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OauthCheckReq implements Serializable {
    public String authScene;
    public Map<String, String> extraAttrs = new HashMap<>();
}
