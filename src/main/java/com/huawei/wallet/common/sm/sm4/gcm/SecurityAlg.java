package com.huawei.wallet.common.sm.sm4.gcm;

/**
 * 安全算法定义接口，这个接口用于定义对称加密的算法，如果AES/CBC/PKCS5Padding等
 * 
 */
public interface SecurityAlg
{
    /**
     * Gets the algorithm's transform name.
     * 
     * @return the algorithm name string.
     */
    String getTransformation();
    
    /**
     * Gets the algorithm's id.
     * 
     * @return the algorithm's id that to represent the algorithm.
     */
    byte getId();
    
    /**
     * Gets the iv parameter byte length.
     * 
     * @return Iv parameter byte length.
     */
    int getIvLen();
    
    /**
     * Gets the keystore prefix.
     * 
     * @return The algorithm that to represent the algorithm.
     */
    String getPrefix();
}
