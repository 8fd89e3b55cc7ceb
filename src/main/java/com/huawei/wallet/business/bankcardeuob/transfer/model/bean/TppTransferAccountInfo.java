/*
 * Transfer counterparty's account name and number, parsed from JSON and compared by value.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

@KeepNotProguard
public class TppTransferAccountInfo {
    private static final String TAG = TppTransferAccountInfo.class.getSimpleName();
    private String accountName;
    private String accountNumber;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * A null object gives null; otherwise an object is always returned. If reading throws
     * JSONException, the error is logged and the fields read so far are kept, for example a name
     * with a null number.
     */
    public static TppTransferAccountInfo buildFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TppTransferAccountInfo transferAccountInfo = new TppTransferAccountInfo();
        try {
            transferAccountInfo.setAccountName(JSONHelper.optString(jsonObject, "accountName"));
            transferAccountInfo.setAccountNumber(JSONHelper.optString(jsonObject, "accountNumber"));
        } catch (JSONException e) {
            LogC.error(TAG, "TppTransferAccountInfo buildFromJson, JSONException");
        }
        return transferAccountInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TppTransferAccountInfo)) {
            return false;
        }
        TppTransferAccountInfo tmp = (TppTransferAccountInfo) obj;
        // TextUtils.equals treats two nulls as equal, so two instances that both lack a number are
        // equal when their names match.
        return TextUtils.equals(accountName, tmp.getAccountName()) && TextUtils.equals(accountNumber, tmp.getAccountNumber());
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal instances share a hash code and can
        // serve as hash set or map keys.
        return Objects.hash(accountName, accountNumber);
    }
}
