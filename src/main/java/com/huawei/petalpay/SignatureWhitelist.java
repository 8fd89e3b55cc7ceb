/*
 * Maps three package names to lists of 64-character hex strings, in an unmodifiable map built by
 * double-brace initialization. One string appears under two packages, and one package has two
 * entries. The Arrays.asList lists reject add and remove but allow set.
 */
package com.huawei.petalpay;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignatureWhitelist {
    public static final Map<String, List<String>> signatureMap =
            Collections.unmodifiableMap(new HashMap<String, List<String>>() {
                {
                    put("com.huawei.hwid", Arrays.asList("B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05"));
                    put("com.huawei.wallet", Arrays.asList("B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05",
                            "0FC43D97E9195E7E1A8F44AEAC747BCBEB51FCA5B5E3C0D011F7EB0DD8417BB6"));
                    put("com.vmall.client", Arrays.asList("3508B0754E914E78C0000EA99EDEE5B8654DB5FE32527337F4487597D259C4CE"));
                }
            });
}
