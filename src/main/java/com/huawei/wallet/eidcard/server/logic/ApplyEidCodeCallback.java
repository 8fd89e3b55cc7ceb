/*
 * Receives the result of an eID code application, with elapsed seconds.
 */
package com.huawei.wallet.eidcard.server.logic;

public interface ApplyEidCodeCallback
{
    public void onSuccess(String retCode,String userInfo, Object eIdCert, long avgTime);
    
    public void onFail(int resultCode, long avgTime);
}
