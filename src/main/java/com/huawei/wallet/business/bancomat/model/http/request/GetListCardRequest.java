/*
 * Carries the device id and a list of query flags for a card-list request.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.List;

@KeepNotProguard
public class GetListCardRequest extends CardServerBaseRequest {
    /**
     * Filled in when the object is built, by asking PhoneDeviceUtil with the shared context.
     * setDeviceId can still overwrite it.
     */
    private String deviceId = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getInstance().getContext());
    private List<Integer> queryCardInfoFlags;

    public String getDeviceId() {
        return this.deviceId;
    }

    public List<Integer> getQueryCardInfoFlags() {
        return this.queryCardInfoFlags;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQueryCardInfoFlags(Integer... part) {
        // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
        // it throws. No arguments gives an empty list, and never calling this leaves the field
        // null.
        this.queryCardInfoFlags = Arrays.asList(part);
    }

}
