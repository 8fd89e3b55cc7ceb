/*
 * Bundles the card being viewed with the full device list into one Serializable object. A
 * serialized copy keeps both together.
 */
package com.huawei.wallet.bankcard.devicemanager.model.bean;

import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.io.Serializable;
import java.util.List;

public class OldDeviceCardDetailInfoIntentData implements Serializable {
    public static final String OLD_DEVICE_CARD_DETAIL_INFO_INTENT_DATA_KEY = "OLD_DEVICE_CARD_DETAIL_INFO_INTENT_DATA_KEY";

    private static final long serialVersionUID = -2045219288009905734L;

    private NFCCardsInfoEntity targetCardInfo;

    private List<Device> allDevices;

    /**
     * Stores both references as given, without copying, so later changes to the caller's list show
     * through getAllDevices.
     */
    public OldDeviceCardDetailInfoIntentData(NFCCardsInfoEntity targetCardInfo, List<Device> allDevices) {
        this.targetCardInfo = targetCardInfo;
        this.allDevices = allDevices;
    }

    public NFCCardsInfoEntity getTargetCardInfo() {
        return targetCardInfo;
    }

    public void setTargetCardInfo(NFCCardsInfoEntity targetCardInfo) {
        this.targetCardInfo = targetCardInfo;
    }

    public List<Device> getAllDevices() {
        return allDevices;
    }

    public void setAllDevices(List<Device> allDevices) {
        this.allDevices = allDevices;
    }
}
