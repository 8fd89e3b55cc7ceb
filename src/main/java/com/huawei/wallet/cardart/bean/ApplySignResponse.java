/*
 * Signing response with the sign value and a timestamp on top of CardServerBaseResponse.
 * SerializedName maps the JSON key "timestamp" to timeStamp, while sign uses its field name.
 */
package com.huawei.wallet.cardart.bean;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplySignResponse extends CardServerBaseResponse {
    // 签名结果值
    private String sign;

    // 时间戳
    @SerializedName("timestamp")
    private long timeStamp;

    public String getSign() {
        return sign;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
