package com.huawei.wallet.walletbase.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.model.unicard.UniCardInfo;

/**
 * The wallet's plain card record. Field names match the keys of the cached JSON; the NonNull
 * getters answer "" for a value that was never set.
 */
public class WalletCardBaseInfo implements IWalletCardBaseInfo {
    private String name;

    private String number;

    private int type;

    private boolean isDefault;

    private String pictureLocalPath;

    private String pictureUrl;

    private int status;

    private String balance;

    private String expireDate;

    private String action;

    private UniCardInfo cardObject;

    private String activeTime;

    private int useTime;

    public WalletCardBaseInfo() {
    }

    public WalletCardBaseInfo(String name, String number, int type, String pictureLocalPath, int status, UniCardInfo cardObject) {
        this.name = name;
        this.number = number;
        this.type = type;
        this.pictureLocalPath = pictureLocalPath;
        this.status = status;
        this.cardObject = cardObject;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @NonNull
    @Override
    public String getAction() {
        return orEmpty(action);
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Nullable
    @Override
    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    @NonNull
    @Override
    public String getBalance() {
        return orEmpty(balance);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @NonNull
    @Override
    public String getExpireDate() {
        return orEmpty(expireDate);
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    @NonNull
    @Override
    public String getName() {
        return orEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String getNum() {
        return orEmpty(number);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Nullable
    @Override
    public Object getObject() {
        return cardObject;
    }

    public void setCardObject(UniCardInfo cardObject) {
        this.cardObject = cardObject;
    }

    @NonNull
    @Override
    public String getPictureLocalPath() {
        return orEmpty(pictureLocalPath);
    }

    public void setPictureLocalPath(String pictureLocalPath) {
        this.pictureLocalPath = pictureLocalPath;
    }

    @NonNull
    @Override
    public String getPictureUrl() {
        return orEmpty(pictureUrl);
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
