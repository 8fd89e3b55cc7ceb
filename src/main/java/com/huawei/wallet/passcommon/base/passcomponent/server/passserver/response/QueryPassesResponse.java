/*
 * Holds pass data in two forms: a plain passData string, and an encrypted string with its
 * algorithm name and IV beside it. The class only stores these strings and neither decrypts nor
 * checks which form is filled. Callers decide which form to use from which fields are non-null,
 * and the class carries @KeepNotProguard.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * QueryPassesResponse
 *
 */
@KeepNotProguard
public class QueryPassesResponse extends CardServerBaseResponse {
    private String encryptAlgorithm;

    private String encryptIv;

    private String encryptPassData;

    private String passData;

    public String getEncryptAlgorithm()
    {
        return this.encryptAlgorithm;
    }

    public String getEncryptIv()
    {
        return this.encryptIv;
    }

    public String getEncryptPassData()
    {
        return this.encryptPassData;
    }

    public String getPassData()
    {
        return this.passData;
    }

    public void setEncryptAlgorithm(String encryptAlgorithm)
    {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    public void setEncryptIv(String encryptIv)
    {
        this.encryptIv = encryptIv;
    }

    public void setEncryptPassData(String encryptPassData)
    {
        this.encryptPassData = encryptPassData;
    }

    public void setPassData(String passData)
    {
        this.passData = passData;
    }
}
