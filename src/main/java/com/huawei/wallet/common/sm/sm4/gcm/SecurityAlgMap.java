/*
 * Static lookup table from a string key to a SecurityAlg, filled with the SM4 and AES CBC and GCM
 * algorithms when the class loads.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全算法映射，包括SM4和AES算法
 * 
 */
public class SecurityAlgMap
{
    public static final Map<String, SecurityAlg> ALGORITHMS = new HashMap<>();
    
    static
    {
        /* SM4 */
        SecurityAlg sm4AlgCbc = Sm4Alg.SM4_CBC;
        // Keys join the prefix and the byte id as decimal text, so a prefix "X" with id 1 gives
        // "X1"; lookup needs the same form and returns null for any unregistered key.
        register(sm4AlgCbc.getPrefix() + sm4AlgCbc.getId(), sm4AlgCbc);
        SecurityAlg sm4AlgGcm = Sm4Alg.SM4_GCM;
        register(sm4AlgGcm.getPrefix() + sm4AlgGcm.getId(), sm4AlgGcm);
        /* AES */
        SecurityAlg aesAlgCbc = AesAlg.aesCbc;
        register(aesAlgCbc.getPrefix() + aesAlgCbc.getId(), aesAlgCbc);
        SecurityAlg aesAlgGcm = AesAlg.aesGcm;
        register(aesAlgGcm.getPrefix() + aesAlgGcm.getId(), aesAlgGcm);
    }
    
    /**
     * 注册算法映射
     * 
     * @param prefix 前缀
     * @param alg 算法
     */
    public static void register(String prefix, SecurityAlg alg)
    {
        ALGORITHMS.put(prefix, alg);
    }
    
    /**
     * 根据算法前缀，查询算法
     * 
     * @param prefix 前缀
     * @return 算法
     */
    public static SecurityAlg lookup(String prefix)
    {
        return ALGORITHMS.get(prefix);
    }
}
