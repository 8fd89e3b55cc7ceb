package com.huawei.wallet.base.crossdevice.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.util.Map;

/**
 * Interface of cross device for wearable devices
 *
 */
public interface CrossDeviceWearApi {
    /**
     * Wear reminder
     *
     * @param contentId content id
     * @param message   content message
     * @param spId      card id
     * @param reminder  reminder
     * @param callBack  call-back
     */
    void sendWearReminder(String contentId,
                          String message,
                          String spId,
                          String reminder,
                          WearReminderCallBack callBack);

    /**
     * Judge the availability of wearable device
     *
     * @return false:unavailable or No device bound; true: available.
     */
    boolean isWearDeviceAvailable();

    /**
     * Get wearable device
     *
     * @return Device
     */
    Device getWearDevice();

    /**
     * install or delete card
     *
     * @param isInstall install or delete:true or false.
     * @param spId      card id
     * @param spBean    card bean
     */
    void syncCardInfo(boolean isInstall, String spId, BaseCardInfo spBean);

    /**
     * Get support cards of wearable device in Map
     */
    Map<String, SupportNFCBankInfo> getSupportNFCBankInfoMap();

    /**
     * Query Traffic card through cross device calls
     *
     * @param context    application context
     * @param callback   call back
     * @param cardType   bus card
     */
    void queryWearDataFromTraffic(Context context,
                                  OnCrossDeviceWearDataFromTrafficCallBack callback,
                                  int cardType);

    /**
     *   Retrieve wearable devices from device Access
     *
     * @param ctx application context
     * @param callback call back
     * @param wearType bus card
     */
    void queryWearDataFromAccess(Context ctx,
                                 final OnWearDeviceDataFromAccessCallBack callback,
                                 int wearType);

    /**
     *   move bank card from device to wearable device
     *
     * @param cardsInfo NFCCardsInfoEntity
     * @param callBack Moving back
     */
    void moveBankCardToWear(NFCCardsInfoEntity cardsInfo,
                            OnCrossDeviceOperateBankCallBack callBack);

    /**
     *  Open wearable device card management page
     *
     * @param act Caller activity
     * @param nfcCardsInfoEntity card data
     * @param device wearable device
     * @param operateType operation:RESELECT, ADD, MOVE, etc.
     * @param callBack  call back
     */
    void startCardOperation(Activity act,
                            NFCCardsInfoEntity nfcCardsInfoEntity,
                            Device device,
                            int operateType,
                            OnCrossDeviceOperateBankCallBack callBack);

    /**
     *  Register a cross device reminder callback
     *
     * @param context Current page context
     * @param wearReminderCallBack call back
     */
    void registerWearReminder(String context,
                              WearReminderCallBack wearReminderCallBack);

    default boolean isAvailable() {
        return isWearDeviceAvailable();
    }

    default Device getDeviceInfo() {
        return getWearDevice();
    }
}
