/*
 * Holds the JSON body that RestClientService posts. RestClientUtil fills the request data string,
 * merchant ID, key index and a region flag, and objectFromData rebuilds an instance from JSON
 * text.
 */
package com.huawei.wallet.restclient.request;

import com.huawei.wallet.utils.StringUtil;

public class RestClientRequest
{
    /**
     * Serialized request JSON with the header nested under "header"; it stays null when
     * RestClientUtil could not build that JSON.
     */
    private String data;

    private int keyIndex;

    private String merchantID;

    private boolean isOnlyChinaRequest;


    public static RestClientRequest objectFromData(String str)
    {

        return StringUtil.fromJson(str, RestClientRequest.class);
    }


    public String getData()
    {
        return this.data;
    }


    public int getKeyIndex()
    {
        return this.keyIndex;
    }


    public String getMerchantID()
    {
        return this.merchantID;
    }


    public boolean isOnlyChinaRequest()
    {
        return isOnlyChinaRequest;
    }


    public void setData(String data)
    {
        this.data = data;
    }


    public void setKeyIndex(int keyIndex)
    {
        this.keyIndex = keyIndex;
    }


    public void setMerchantID(String merchantID)
    {
        this.merchantID = merchantID;
    }


    public void setOnlyChinaRequest(boolean onlyChinaRequest)
    {
        isOnlyChinaRequest = onlyChinaRequest;
    }

}
