/*
 * Groups the cards of a clone batch into four lists: not added, manual add, auto add and migrate
 * add. Each list is a public field and also has a getter and setter. Nothing here fills, copies or
 * checks the lists, so a getter returns whatever reference was last set, or null. Unlike
 * WalletCloneCardsResult, this class is not Serializable.
 */
package com.huawei.wallet.clone.entity;

import com.huawei.wallet.clone.bean.BaseCardBatchAddData;

import java.util.List;

public class ChooseData {
    /**
     * 不选择的卡
     */
    public List<BaseCardBatchAddData> notAddCards;

    /**
     * 手动添加
     */
    public List<BaseCardBatchAddData> manualAddCards;

    /**
     * 自动添加
     */
    public List<BaseCardBatchAddData> autoAddCards;

    public List<BaseCardBatchAddData> getNotAddCards() {
        return notAddCards;
    }

    public List<BaseCardBatchAddData> getAutoAddCards() {
        return autoAddCards;
    }

    public List<BaseCardBatchAddData> getManualAddCards() {
        return manualAddCards;
    }

    public void setNotAddCards(List<BaseCardBatchAddData> notAddCards) {
        this.notAddCards = notAddCards;
    }

    public void setAutoAddCards(List<BaseCardBatchAddData> autoAddCards) {
        this.autoAddCards = autoAddCards;
    }

    public void setManualAddCards(List<BaseCardBatchAddData> manualAddCards) {
        this.manualAddCards = manualAddCards;
    }

    /**
     * Declared after the accessors of the other three lists, but it is used the same way and
     * starts as null.
     */
    public List<BaseCardBatchAddData> migrateAddCards;

    public List<BaseCardBatchAddData> getMigrateAddCards() {
        return migrateAddCards;
    }

    public void setMigrateAddCards(List<BaseCardBatchAddData> migrateAddCards) {
        this.migrateAddCards = migrateAddCards;
    }
}
