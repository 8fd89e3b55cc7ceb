/*
 * Declares the pass backup-key, TA-factor fetch and TA-factor load calls that HiCloudTaskServer
 * implements, each returning the server's parsed response.
 */
package com.huawei.wallet.base.hicloud.server;

import com.huawei.wallet.base.hicloud.server.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.base.hicloud.server.reponse.GetPassTaFactorReponse;
import com.huawei.wallet.base.hicloud.server.reponse.LoadPassTaFactorReponse;
import com.huawei.wallet.base.utils.RSAUtils;

public interface HiCloudTaskServerApi {
    GetPassBackUpKeyReponse getPassBackUpKeyReponse(RSAUtils.RsaResponse rsaResponse);

    /**
     * The parameters are the nonce and the factor type, in that order.
     */
    GetPassTaFactorReponse getPassTaFactorReponse(String str, int i);

    LoadPassTaFactorReponse loadPassTaFactorReponse(String str, int i);
}
