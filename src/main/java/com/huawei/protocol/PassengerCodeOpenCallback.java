package com.huawei.protocol;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

/**
 * Standard CallBack for Passenger Code.
 *
 * 乘车码 标准回调
 */
public interface PassengerCodeOpenCallback {

    /**
     * One call carries both the int code and the card list.
     */
    void passengCodeOpenCallback(int retCode, List<BaseCardInfo> cardList);
}
