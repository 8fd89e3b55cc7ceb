/*
 * Request body for changing the consumption-collection settings. On top of the
 * HuaweiCardBaseRequest fields it carries an authorize status, a notify status and a
 * ClientPassInfo, each filled by its own setter before the request is handed to
 * ConsumptionService.updateConsumeCollectSetting.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ConsumeCollectSettingUpdateRequest extends HuaweiCardBaseRequest {
    /**
     * Held as a String, while ConsumeCollectSettingQueryResponse reports the field of the same
     * name as an int. Null until setAuthorizeStatus is called.
     */
    private String authorizeStatus;

    private ClientPassInfo clientPassInfo;

    /**
     * Null until setNotifyStatus is called; nothing in this class checks the value.
     */
    private String notifyStatus;

    public ConsumeCollectSettingUpdateRequest(String cardId) {
        super(cardId);
    }

    public ConsumeCollectSettingUpdateRequest(String bankId, String bankName) {
        super(bankId, bankName);
    }

    public ConsumeCollectSettingUpdateRequest(String channelType, int requestCallType, String uid, String transactionId,
            String mServerType) {
        super(channelType, requestCallType, uid, transactionId, mServerType);
    }

    public String getAuthorizeStatus() {
        return this.authorizeStatus;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getNotifyStatus() {
        return this.notifyStatus;
    }

    public void setAuthorizeStatus(String authorizeStatus) {
        this.authorizeStatus = authorizeStatus;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }
}
