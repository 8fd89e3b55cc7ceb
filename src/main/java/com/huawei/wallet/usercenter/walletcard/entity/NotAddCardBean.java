/*
 * Serializable record for one card that can be shown or added, with its type, name, art, bank,
 * sort order, support info, local and remote devices, NFC info, remote task data and status flags.
 * Every field is public and also has accessors, so a direct write and a setter change the same
 * value. The constructor sets nothing: flags start at their declared defaults, and every other
 * field starts at null, false or 0.
 */
package com.huawei.wallet.usercenter.walletcard.entity;

import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.io.Serializable;

public class NotAddCardBean implements Serializable {

    /**
     * Fixed value, so serialized copies stay readable after fields are added; changing it makes
     * data serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 2557927823004735011L;
    public String cardType;

    public String cardName;

    public String cardArt;

    /**
     * Untyped payload; readers must cast it back to whatever type the writer stored.
     */
    public Object extra;

    public Device remoteDevice;

    /**
     * Starts false, as do loading, hidden and clickable.
     */
    public boolean enabled = false;

    public boolean loading = false;

    /**
     * Written through setSelectedFlag and read by isSelected.
     */
    public boolean selected;

    public String bankName;

    /**
     * Stays 0 unless setSortIndex is called.
     */
    public int sortIndex;

    public CardSupportBean cardSupport;

    public boolean canAdd;

    public String displayName;

    public Device localDevice;

    public CardViewBeanEx cardView;

    public boolean hidden = false;

    public RemoteTaskData remoteTaskData;

    public String cardSerial;

    public String cardUid;

    public NFCCardsInfoEntity nfcCardsInfo;

    /**
     * Written by setVisible and read by isClickable; the bean has no separate visible field.
     */
    public boolean clickable = false;

    /**
     * The only flag declared true, so a new bean reports isAvailable() true until
     * setAvailable(false).
     */
    public boolean available = true;

    public String status;

    public String cplc;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public NotAddCardBean() {
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    public void setNfcCardsInfo(NFCCardsInfoEntity nfcCardsInfo) {
        this.nfcCardsInfo = nfcCardsInfo;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setCardSupport(CardSupportBean cardSupport) {
        this.cardSupport = cardSupport;
    }

    public void setCardView(CardViewBeanEx cardView) {
        this.cardView = cardView;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setRemoteDevice(Device remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    public void setLocalDevice(Device localDevice) {
        this.localDevice = localDevice;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCardArt(String cardArt) {
        this.cardArt = cardArt;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setRemoteTaskData(RemoteTaskData remoteTaskData) {
        this.remoteTaskData = remoteTaskData;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Despite its name, this writes clickable: setVisible(true) makes isClickable() return true.
     */
    public void setVisible(boolean clickable) {
        this.clickable = clickable;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Writes the selected field; there is no method named setSelected.
     */
    public void setSelectedFlag(boolean selectedFlag) {
        this.selected = selectedFlag;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public String getCardUid() {
        return cardUid;
    }

    public NFCCardsInfoEntity getNfcCardsInfo() {
        return nfcCardsInfo;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public CardSupportBean getCardSupport() {
        return this.cardSupport;
    }

    public CardViewBeanEx getCardView() {
        return cardView;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Device getRemoteDevice() {
        return remoteDevice;
    }

    public Device getLocalDevice() {
        return localDevice;
    }

    public String getCardArt() {
        return cardArt;
    }

    public String getBankName() {
        return bankName;
    }

    public Object getExtra() {
        return extra;
    }

    public RemoteTaskData getRemoteTaskData() {
        return remoteTaskData;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isCanAdd() {
        return this.canAdd;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    /**
     * Besides direct field access, the only way to change loading, which starts false.
     */
    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }
}
