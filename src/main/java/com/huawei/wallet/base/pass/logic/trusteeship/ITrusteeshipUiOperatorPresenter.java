/*
 * Declares the operations a presenter offers for pass trusteeship: adding a pass, deleting,
 * modifying, querying and uploading trusteeship records, building a request bean, and loading a
 * pass. Apart from getTrusteeshipBean, every method returns void and takes a Handler or callback,
 * so results can only come back through that object.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;


import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiCallback;
import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.templatepass.PassServerDealOperator;

public interface ITrusteeshipUiOperatorPresenter {
    void asyncAddPassByExpandStr(String accessPathID, String passTypeIdentifier, Context context, PassServerDealOperator.PassServerKitCallback passServerKitCallback);

    void asyncDeletePassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo, PassDataInfo passDataInfo, String accessPathID, Handler handler, int queryNum, int queryStatus);

    void asyncModifyPassTrusteeshipInfo(String passTypeIdentifier, String serialNumber, PassDataInfo passDataInfo, Handler handler, int status);

    void asyncQueryTrusteeship(PassDataInfo passDataInfo, String accessPathID, Handler handler, int queryNum);

    void asyncUpLoadTrusteeshipIfNotExist(PassDataInfo passDataInfo, PassTrusteeshipInfo passTrusteeshipInfo, String accessPathID, Handler handler, int queryNum);

    /**
     * The only method here that returns its result directly.
     */
    PassTrusteeshipInfo getTrusteeshipBean(String accessPathID, PassDataInfo passDataInfo, int status);

    void loadPassByTrusteeship(String passTypeIdentifier, String serialNumber, TrusteeshipUiCallback trusteeshipUiCallback);
}
