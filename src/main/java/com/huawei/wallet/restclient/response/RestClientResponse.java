/*
 * Holds a server reply's merchant ID, response string, error code and error message as plain
 * strings with getters and setters. toString prints only the non-empty ones, for logging.
 */
package com.huawei.wallet.restclient.response;

import android.text.TextUtils;

public class RestClientResponse
{
    private String errorCode;

    private String errorMsg;

    private String merchantID;

    private String response;


    public String getErrorCode()
    {
        return this.errorCode;
    }


    public String getErrorMsg()
    {
        return this.errorMsg;
    }


    public String getMerchantID()
    {
        return this.merchantID;
    }


    public String getResponse()
    {
        return this.response;
    }


    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }


    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }


    public void setMerchantID(String merchantID)
    {
        this.merchantID = merchantID;
    }


    public void setResponse(String response)
    {
        this.response = response;
    }


    /**
     * Skips empty fields and adds a comma only when the builder already holds more than the
     * opening brace, so a comma appears only after a written field. Every field but merchantID
     * starts with a space, and the error fields are quoted. Example: merchantID "m1" and errorCode
     * "5" give {merchantID:m1, errorCode:'5'}.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (!TextUtils.isEmpty(this.merchantID))
        {
            sb.append("merchantID:");
            sb.append(this.merchantID);
        }
        if (!TextUtils.isEmpty(this.response))
        {
            if (sb.length() > 1)
            {
                sb.append(",");
            }
            sb.append(" response:");
            sb.append(this.response);
        }
        if (!TextUtils.isEmpty(this.errorCode))
        {
            if (sb.length() > 1)
            {
                sb.append(",");
            }
            sb.append(" errorCode:'");
            sb.append(this.errorCode);
            sb.append("'");
        }
        if (!TextUtils.isEmpty(this.errorMsg))
        {
            if (sb.length() > 1)
            {
                sb.append(",");
            }
            sb.append(" errorMsg:'");
            sb.append(this.errorMsg);
            sb.append("'");
        }
        sb.append("}");
        return sb.toString();
    }
}
