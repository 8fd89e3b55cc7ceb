/*
 * Holds the options for a real-name flow and passes them around as one encrypted string.
 * encryptParams2Json turns the object into JSON with Gson and encrypts it through
 * CommonAegisAESManager. getParams4DecryptJson reverses both steps and returns a default instance
 * instead of null when the JSON is malformed or parses to null. Most setters return this so calls
 * can be chained, but setFaceType, setNeedEventBus and setThirdInvokeChannel return void and end a
 * chain.
 */
package com.huawei.wallet.bankcard.uprealname.model.bean;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.Serializable;

/**
 * Gson maps the private field names straight to JSON keys. Renaming a field changes its key, so
 * strings encrypted before the rename leave that field at its default when decrypted.
 */
@KeepNotProguard
public class RealNameParams
implements Serializable {
    private String faceType;
    private boolean isAuth = false;
    /**
     * This is the only flag whose default is true; the other four start false.
     */
    private boolean isNeedEventBus = true;
    private boolean isNeedFinish = false;
    private boolean isRealName = false;
    private boolean isSupportPetal = false;
    /**
     * name and idNo start empty and their setters ignore null, so the setters never make them
     * null; faceType and thirdInvokeChannel start null.
     */
    private String name = "";
    private String thirdInvokeChannel;
    private int type;
    private String idNo = "";

    public static String encryptParams2Json(RealNameParams realNameParams) {
        return CommonAegisAESManager.getInstance().encryptAegisPersistentString(new Gson().toJson(realNameParams));
    }

    @NonNull
    public static RealNameParams getParams4DecryptJson(String encryptedJson) {
        try {
            // Gson returns null for a null or empty input, and the next line swaps that for a
            // default instance.
            RealNameParams params = new Gson().fromJson(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptedJson), RealNameParams.class);
            return params == null ? new RealNameParams() : params;
        }
        catch (JsonSyntaxException jsonSyntaxException) {
            LogC.info("RealNameParams", "decryptJson error");
            return new RealNameParams();
        }
    }

    public String getFaceType() {
        return this.faceType;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public String getName() {
        return this.name;
    }

    public String getThirdInvokeChannel() {
        return this.thirdInvokeChannel;
    }

    public int getType() {
        return this.type;
    }

    public boolean isAuth() {
        return this.isAuth;
    }

    public boolean isNeedEventBus() {
        return this.isNeedEventBus;
    }

    public boolean isNeedFinish() {
        return this.isNeedFinish;
    }

    public boolean isRealName() {
        return this.isRealName;
    }

    public boolean isSupportPetal() {
        return this.isSupportPetal;
    }

    public RealNameParams setAuth(boolean isAuth) {
        this.isAuth = isAuth;
        return this;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public RealNameParams setIdNo(String idNo) {
        // A null argument is skipped rather than stored, so the earlier value, at first an empty
        // string, is kept.
        if (idNo != null) {
            this.idNo = idNo;
        }
        return this;
    }

    public RealNameParams setName(String name) {
        if (name != null) {
            this.name = name;
        }
        return this;
    }

    public void setNeedEventBus(boolean isNeedEventBus) {
        this.isNeedEventBus = isNeedEventBus;
    }

    public RealNameParams setNeedFinish(boolean isNeedFinish) {
        this.isNeedFinish = isNeedFinish;
        return this;
    }

    public RealNameParams setRealName(boolean isRealName) {
        this.isRealName = isRealName;
        return this;
    }

    public RealNameParams setSupportPetal(boolean isSupportPetal) {
        this.isSupportPetal = isSupportPetal;
        return this;
    }

    public void setThirdInvokeChannel(String thirdInvokeChannel) {
        this.thirdInvokeChannel = thirdInvokeChannel;
    }

    public RealNameParams setType(int type) {
        this.type = type;
        return this;
    }
}
