/*
 * Public-key response that IRsaPubkey.requestPubKey hands to its IRequestCallback. It extends
 * RequestResponseBase with trade, coin and wallet PubKey slots.
 */
package com.huawei.pay.server.payapi.iface.auth;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RsaPubKeyResponse extends RequestResponseBase
{
    private PubKey tradePubKey;
    
    private PubKey coinPubKey;
    
    private PubKey walletPubKey;
    
    /**
     * Keys start null and are filled only through the setters, so a response built from a return
     * code alone carries no keys and each getter may return null.
     */
    public RsaPubKeyResponse(String returnCode)
    {
        super(returnCode);
    }
    
    public RsaPubKeyResponse(String returnCode, String returnDesc, String returnDescEn)
    {
        super(returnCode, returnDesc, returnDescEn);
    }
    
    public PubKey getCoinPubKey()
    {
        return coinPubKey;
    }
    
    public PubKey getTradePubKey()
    {
        return tradePubKey;
    }
    
    public PubKey getWalletPubKey()
    {
        return walletPubKey;
    }
    
    public void setCoinPubKey( PubKey coinPubKey )
    {
        this.coinPubKey = coinPubKey;
    }
    
    public void setTradePubKey( PubKey tradePubKey )
    {
        this.tradePubKey = tradePubKey;
    }
    
    public void setWalletPubKey( PubKey walletPubKey )
    {
        this.walletPubKey = walletPubKey;
    }
    
}
