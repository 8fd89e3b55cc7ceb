/*
 * Declares the three pass backup server calls that HiCloudTaskServer implements.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup;

import com.huawei.wallet.base.utils.RSAUtils;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassTaFactorReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.LoadPassTaFactorReponse;

public interface HiCloudTaskServerApi {
    GetPassBackUpKeyReponse getPassBackUpKey(RSAUtils.RsaResponse rsaResponse);

    /**
     * HiCloudTaskServer sends str as the request nonce and i as the factor type.
     */
    GetPassTaFactorReponse getPassTaFactor(String str, int i);

    /**
     * Here str is sent as the factor string and i as its type.
     */
    LoadPassTaFactorReponse loadPassTaFactor(String str, int i);
}
