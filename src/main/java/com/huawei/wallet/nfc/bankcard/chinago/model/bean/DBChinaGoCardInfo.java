/*
 * Holds one stored ChinaGo card row: its link, icon hash, key id, opening status and two long
 * timestamps, on top of the fields inherited from BaseCardInfo. ChinaGoInfoOperator fills it from
 * query cursors and turns it back into column values, though keyId is read from rows but not
 * written back.
 */
package com.huawei.wallet.nfc.bankcard.chinago.model.bean;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

/**
 * Cloneable is needed here so that super.clone() can succeed for this type.
 */
public class DBChinaGoCardInfo extends BaseCardInfo implements Cloneable {
    private static final long serialVersionUID = -9153441192269467439L;
    public static final String TAG = DBChinaGoCardInfo.class.getSimpleName();
    public String cardUrl;
    public String iconHash;
    public int keyId;
    public String openingStatus;
    public long createTime;
    public long updateTime;

    @Override
    public DBChinaGoCardInfo clone() {
        // If super.clone() throws CloneNotSupportedException, the exception is swallowed and null
        // is returned, so callers must handle a null copy.
        DBChinaGoCardInfo card = null;
        try {
            card = (DBChinaGoCardInfo) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return card;
    }

    public String getCardUrl() {
        return this.cardUrl;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getIconHash() {
        return this.iconHash;
    }


    public int getKeyId() {
        return this.keyId;
    }

    public String getOpeningStatus() {
        return this.openingStatus;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setOpeningStatus(String openingStatus) {
        this.openingStatus = openingStatus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
