/*
 * Cuts a cached byte array into Base64 slices of at most 156000 bytes and stores each slice as a
 * JSON string in data. Each call to setDataByCacheData moves the inherited leftIndex forward.
 * hasNextSlice compares that index with the array length to tell the caller whether another call
 * is needed.
 */
package com.huawei.wallet.eidcard.service;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.FormatBytesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignResponseDataJson extends SignDataJson {
    private static final String TAG = "SignResponseDataJson";
    private static final int SLICE_SIZE = 156000;
    private String data;
    private int totalByte = 0;

    public String getData() {
        return this.data;
    }

    /**
     * totalByte is 0 until setDataByCacheData runs, so a fresh instance reports no further slice.
     */
    public boolean hasNextSlice() {
        if (this.totalByte > getLeftIndex()) {
            return true;
        }
        return false;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataByCacheData(byte[] bArr, String str, int i) {
        this.totalByte = bArr.length;
        JSONObject jSONObject = new JSONObject();
        try {
            // Example with 400000 bytes: starts 0 and 156000 give full slices and set leftIndex to
            // 156000 and 312000. Start 312000 gives 468000, which exceeds 400000, so the last
            // 88000 bytes go out alone with leftIndex 400000. If i2 equals the length exactly, the
            // full-slice branch runs and leftIndex still reaches the end.
            int i2 = i + SLICE_SIZE;
            // The final slice carries only the data key; leftIndex, formatVersion and pid appear
            // only while more bytes remain.
            if (i2 > this.totalByte) {
                jSONObject.put("data", FormatBytesUtil.encodeBase64(bArr, i, this.totalByte - i));
                setLeftIndex(this.totalByte);
            } else {
                jSONObject.put("leftIndex", i2);
                jSONObject.put("formatVersion", "2");
                jSONObject.put("pid", str);
                jSONObject.put("data", FormatBytesUtil.encodeBase64(bArr, i, SLICE_SIZE));
                setLeftIndex(i2);
            }
            setData(jSONObject.toString());
        } catch (JSONException e) {
            LogC.error(TAG, "setDataByCacheData fail");
        }
    }
}
