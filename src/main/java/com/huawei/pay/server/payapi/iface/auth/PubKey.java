/*
 * Bean pairing an RSA public key string with its integer index. RsaPubKeyResponse holds three of
 * these, and both classes are marked KeepNotProguard.
 */
package com.huawei.pay.server.payapi.iface.auth;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PubKey
{
    private int rsaIndex;
    
    private String key;
    
    public int getRsaIndex()
    {
        return rsaIndex;
    }
    
    public String getKey()
    {
        return key;
    }
    
    public void setRsaIndex( int rsaIndex )
    {
        this.rsaIndex = rsaIndex;
    }
    
    public void setKey( String key )
    {
        this.key = key;
    }
    
}
