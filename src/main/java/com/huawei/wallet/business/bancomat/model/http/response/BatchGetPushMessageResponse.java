/*
 * Holds the result of the batch push-message query that BancomatCardServer.getPushMessage returns.
 * Beyond the base response it adds only a list of PushMessageInfo entries.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.PushMessageInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 批量消息查询响应体
 *
 */
@KeepNotProguard
public class BatchGetPushMessageResponse extends CardServerBaseResponse {
    /**
     * Stays null until setPushMsg is called, and getPushMsg hands back this same reference.
     */
    private List<PushMessageInfo> pushMsg;

    public List<PushMessageInfo> getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(List<PushMessageInfo> pushMsg) {
        this.pushMsg = pushMsg;
    }

}
