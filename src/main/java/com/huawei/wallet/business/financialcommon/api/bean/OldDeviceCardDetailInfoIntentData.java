package com.huawei.wallet.business.financialcommon.api.bean;

import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 *  bean type to transfer info between activities
 */

public class OldDeviceCardDetailInfoIntentData implements Serializable {

    /**
     * Serialized together with the device list and the cards info, so Device, NFCCardsInfoEntity
     * and the list implementation must be Serializable too.
     */
    private static final long serialVersionUID = -2045219288009905734L;

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALTERNATE = 1;

    /**
     *  data key to get data between activities
     */
    public static final String INTENT_DATA_KEY = "OLD_DEVICE_CARD_DETAIL_INFO_INTENT_DATA_KEY";

    /**
     * device list
     */
    public List<Device> deviceList = null;
    /**
     * current selected index
     */
    public int selectedIndex;
    /**
     * cards infos in device
     */
    public NFCCardsInfoEntity cardsInfo;

    /**
     * Leaves selectedIndex at its int default of 0.
     */
    public OldDeviceCardDetailInfoIntentData(NFCCardsInfoEntity NFCCardsInfoEntity, List<Device> deviceList) {
        this.cardsInfo = NFCCardsInfoEntity;
        this.deviceList = deviceList;
    }

    /**
     * Both constructors store the list reference itself, so later changes to the caller's list
     * show through getDeviceList.
     */
    public OldDeviceCardDetailInfoIntentData(NFCCardsInfoEntity NFCCardsInfoEntity, List<Device> deviceList, int selected) {
        this.cardsInfo = NFCCardsInfoEntity;
        this.deviceList = deviceList;
        this.selectedIndex = selected;
    }

    /**throw device list
     *
     * @return device list
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * throw current selected index
     *
     * @return current selected index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * throw cards info in device
     *
     * @return cards info in device
     */
    public NFCCardsInfoEntity getCardsInfo() {
        return cardsInfo;
    }

    /**
     * set device list
     *
     * @param deviceList device list
     */
    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * set selected index
     *
     * @param selectedIndex selected index
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * set cards info
     *
     * @param cardsInfo cards info
     */
    public void setCardsInfo(NFCCardsInfoEntity cardsInfo) {
        this.cardsInfo = cardsInfo;
    }
}
