/*
 * Holds password parameters: a key index, an AES key wrapped by encryptAesKeyParam, a password
 * type and the password itself. generateClientPassInfo is the factory. It makes a key and an IV
 * for each call and encrypts the password only when the type is "pass". The object moves between
 * Android components as a Parcelable, written and read one field at a time.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.crypto.AES;

/**
 * 开卡/绑卡设置密码参数
 *
 */
@KeepNotProguard
public class ClientPassInfo implements Parcelable {
    public static final Parcelable.Creator<ClientPassInfo> CREATOR
            = new Parcelable.Creator<ClientPassInfo>() {
        @Override
        public ClientPassInfo createFromParcel(Parcel parcel) {
            return new ClientPassInfo(parcel);
        }

        @Override
        public ClientPassInfo[] newArray(int i) {
            return new ClientPassInfo[i];
        }
    };
    String aesKey;

    String clientPass;

    String clientPassType;

    String huaweirsaIndex;

    public ClientPassInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: huaweirsaIndex, aesKey, clientPassType,
     * clientPass. If one order changes without the other, every string lands in the wrong field.
     */
    public ClientPassInfo(Parcel parcel) {
        this.huaweirsaIndex = parcel.readString();
        this.aesKey = parcel.readString();
        this.clientPassType = parcel.readString();
        this.clientPass = parcel.readString();
    }

    /**
     * 生成clientPassInfo
     *
     * @param type 类型
     * @param clientPass 客户端密码
     * @return clientPassInfo
     */
    public static ClientPassInfo generateClientPassInfo(String type, String clientPass) {
        ClientPassInfo clientPassInfo = new ClientPassInfo();

        // 秘钥索引固定为0
        clientPassInfo.setHuaweirsaIndex("0");

        // The IV is kept in no field. It reaches the result only through encryptAesKeyParam and
        // the encryption below, and both get the same IV and key.
        String huaweiAesIv = AES.generateIv();

        String aesKey = AES.generateKey();

        //组装加密的AES秘钥
        clientPassInfo.setAesKey(
                HuaweiCardCommonUtil.getInstance().encryptAesKeyParam(aesKey, huaweiAesIv));

        // 类型为pass时密码使用AES加密
        if ("pass".equals(type)) {
            // Only the exact type "pass" is encrypted, with AES in CBC mode and PKCS5 padding
            // under the key and IV just made. Any other type, including null, stores clientPass
            // unchanged.
            clientPass = AES.encrypt(clientPass, aesKey, huaweiAesIv,
                    "AES/CBC/PKCS5Padding");
        }
        clientPassInfo.setClientPass(clientPass);
        clientPassInfo.setClientPassType(type);
        return clientPassInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAesKey() {
        return this.aesKey;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getHuaweirsaIndex() {
        return this.huaweirsaIndex;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Must stay in step with the Parcel constructor's read order.
        parcel.writeString(this.huaweirsaIndex);
        parcel.writeString(this.aesKey);
        parcel.writeString(this.clientPassType);
        parcel.writeString(this.clientPass);
    }
}
