/*
 * Transaction details returned after a transfer, parsed from JSON into the base class's merchant
 * name, transmission date and amount.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账后获取的交易相关信息封装
 */
public class TransferTransactionInfo extends BaseTransactionInfo {
    private String storeName;
    private String time;
    /** log tag */
    public static final String logTag = TransferTransactionInfo.class.getSimpleName();

    /**
     * Declared apart from the base class value because each serializable class in the hierarchy
     * has its own version id.
     */
    private static final long serialVersionUID = -6890582795350686957L;

    /**
     * json 解析实例化
     *
     * @return 实例化对象
     */
    public static TransferTransactionInfo buildFromJson(final JSONObject jsonObject) {
        // Null input gives null. Keys are read in the order merchant name, date, amount; if one
        // read throws JSONException, it is logged and the partly filled object is still returned,
        // for example with a name set, date 0 and a null amount.
        if (jsonObject == null) {
            return null;
        }
        TransferTransactionInfo transferTransactionInfo = new TransferTransactionInfo();
        try {
            transferTransactionInfo.setMerchantName(JSONHelper.optString(jsonObject, "merchantName"));
            transferTransactionInfo.setTransmissionDate(JSONHelper.optLong(jsonObject, "transmissionDate"));
            transferTransactionInfo.setAmount(JSONHelper.optString(jsonObject, "amount"));
        } catch (JSONException e) {
           LogC.error(logTag, "TransferTransactionInfo buildFromJson, JSONException");
        }
        return transferTransactionInfo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTime() {
        return time;
    }
}
