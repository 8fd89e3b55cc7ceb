/*
 * Carries the parameters for applying for a ride code. The constructor copies the card and city
 * identifiers out of a RideCodeInfoItem. fillFromRegistBean then adds the registration details,
 * turning the bean's booleans into the int and string forms this request holds. Other fields such
 * as cplc, payType and extraInfo are left null until a setter or direct assignment fills them.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.transportationridecode.model.RideCodeRegistBean;

public class ApplyRideCodeRequest extends CardServerBaseRequest {
    public String busCode;

    public String cardId;

    public String cityCode;

    public String cplc;

    public String deviceId;

    public String extraInfo;

    public String idNum;

    public String itemId;

    public String mobile;

    public String name;

    public String payType;

    public String requestId;

    public String userId;

    /**
     * Stays -1 after construction unless fillFromRegistBean runs with a non-null bean or
     * setNeedRegister is called. fillFromRegistBean itself writes only 1 or 0.
     */
    public int needRegister = -1;
    /**
     * Held as the text "true" or "false" rather than a boolean when filled from a registration
     * bean.
     */
    public String verifyInfo;
    public boolean syncInfoToUp;
    /**
     * Starts false, and no code in this class other than setEnabled changes it.
     */
    public boolean enabled = false;

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getNeedRegister() {
        return this.needRegister;
    }

    public String getBusCode() {
        return this.busCode;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getName() {
        return this.name;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getVerifyInfo() {
        return this.verifyInfo;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSyncInfoToUp() {
        return this.syncInfoToUp;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNeedRegister(int needRegister) {
        this.needRegister = needRegister;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSyncInfoToUp(boolean syncInfoToUp) {
        this.syncInfoToUp = syncInfoToUp;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    /**
     * itemId takes the item's service scope and busCode takes its operator id, so these fields do
     * not match the item's getters by name. The item is dereferenced directly, so a null item
     * throws NullPointerException.
     */
    public ApplyRideCodeRequest(String userId, String deviceId, String requestId, RideCodeInfoItem item) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.requestId = requestId;
        this.cityCode = item.getCityCode();
        this.itemId = item.getServiceScope();
        this.busCode = item.getOpId();
        this.cardId = item.getCardId();
    }

    /**
     * A null bean returns at once and leaves needRegister and the personal fields as they were.
     * Otherwise a bean whose isNeedRegister is true gives needRegister 1, and a false one gives 0.
     * verifyInfo becomes "true" or "false". name, idNum and mobile are overwritten with whatever
     * the bean returns.
     */
    public void fillFromRegistBean(RideCodeRegistBean rideCodeRegistBean) {
        if (rideCodeRegistBean == null) {
            return;
        }
        this.needRegister = rideCodeRegistBean.isNeedRegister() ? 1 : 0;
        this.name = rideCodeRegistBean.getName();
        this.idNum = rideCodeRegistBean.getIdNum();
        this.mobile = rideCodeRegistBean.getMobile();
        this.verifyInfo = rideCodeRegistBean.isVerifyInfo() ? "true" : "false";
        this.syncInfoToUp = rideCodeRegistBean.isSyncInfoToUp();
    }
}
