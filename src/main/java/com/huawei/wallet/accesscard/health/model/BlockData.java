/*
 * Wraps one block of card data that arrives as JSON with blockData and errCode keys. Missing keys,
 * a null string or a parse failure keep the defaults of "" and 0, and getErrCode returns the code
 * only after AccessCardUtils.transformErrorCode has mapped it.
 */
package com.huawei.wallet.accesscard.health.model;

import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockData {
    private static final String CARD_BLOCK_DATA = "blockData";

    private static final String INTERFACE_ERROR_CODE = "errCode";

    /**
     * Defaults stay when the input is null or the key is missing, so getBlockData never returns
     * null for those cases.
     */
    private String blockData = "";
    private int errCode = 0;

    public BlockData(String jsonStr) {
        if (jsonStr == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(CARD_BLOCK_DATA)) {
                this.blockData = json.getString(CARD_BLOCK_DATA);
            }
            if (json.has(INTERFACE_ERROR_CODE)) {
                this.errCode = json.getInt(INTERFACE_ERROR_CODE);
            }
        } catch (JSONException e) {
            // Fields parsed before the failing key keep their values.
            LogC.e("NfcCommandResponse", "create NfcCommandResponse failed: ", false);
        }
    }

    @Override
    public String toString() {
        return "BlockData{"
               +
               "blockData='"
               +
               this.blockData
               +
               '\''
               +
               ", errCode='"
               +
               this.errCode
               +
               '}';
    }

    public String getBlockData() {
        return this.blockData;
    }

    /**
     * toString shows the raw code, while this getter returns the translated one.
     */
    public int getErrCode() {
        return AccessCardUtils.transformErrorCode(this.errCode);
    }
}
