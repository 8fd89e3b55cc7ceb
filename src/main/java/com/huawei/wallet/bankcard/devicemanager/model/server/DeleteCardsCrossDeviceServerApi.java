/*
 * Contract for asking the server to delete cards held on other devices. The result arrives through
 * CallBack, where onFailure and onSuccess both receive the response object.
 */
package com.huawei.wallet.bankcard.devicemanager.model.server;

import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.util.List;

public interface DeleteCardsCrossDeviceServerApi {

    public interface CallBack<Response> {
        void onFailure(Response response);

        void onSuccess(Response response);
    }

    /**
     * In the implementation, the string is a login token and the int is a login method id.
     */
    void deleteCrossDeviceCards(List<NFCCardsInfoEntity> list, String str, int i, CallBack<DeleteCrossDeviceCardsResponse> callBack);
}
