/*
 * Holds one card transaction, filled either from a server JSON object by buildJson or from a
 * database row by TransactionInfoOperator. buildJson copies the JSON fields and replaces the raw
 * amount with a locale currency string when formatMoney succeeds. It also derives the numeric
 * updateTime from the transaction date, which is what stored rows are sorted by. The operator
 * encrypts and decrypts the string fields on their way to and from storage, so this class always
 * holds plain values.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionItem {
    private String currencyCode;
    private int orders;
    private int transStatus;
    /**
     * After buildJson this holds the formatted currency string, or the raw amount text when
     * formatting failed.
     */
    private String transCount;
    private String transId;
    private String transName;
    /**
     * Raw transactionDate text from the JSON; updateTime is derived from the same value.
     */
    private String transTime;
    private int transType;
    /**
     * Sort key that queries order by, descending; buildJson passes 0L as the fallback argument
     * when converting the date.
     */
    private long updateTime;
    /**
     * Token id that keys the stored rows; items with an empty one are not written by the operator.
     */
    private String visaTokenId;

    public String getTransId() {
        return this.transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public int getTransType() {
        return this.transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getTransName() {
        return this.transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public String getTransTime() {
        return this.transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getTransCount() {
        return this.transCount;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
    }

    public int getOrders() {
        return this.orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getVisaTokenId() {
        return this.visaTokenId;
    }

    public void setVisaTokenId(String visaTokenId) {
        this.visaTokenId = visaTokenId;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getTransStatus() {
        return this.transStatus;
    }

    public void setTransStatus(int transStatus) {
        this.transStatus = transStatus;
    }

    /**
     * Overwrites this object's fields from jsonObj and returns this for chaining; a null jsonObj
     * leaves the object unchanged. A JSONException from a helper is logged and rethrown. A
     * NumberFormatException is logged and swallowed, so fields assigned before it keep their new
     * values and later fields keep their previous ones.
     */
    public TransactionItem buildJson(JSONObject jsonObj, String moneySymbol) throws JSONException {
        if (jsonObj != null) {
            try {
                this.visaTokenId = JSONHelper.getStringValue(jsonObj, "vProvisionedTokenID");
                this.transId = JSONHelper.getStringValue(jsonObj, "transactionID");
                this.transType = JSONHelper.getIntValue(jsonObj, "transactionType");
                this.transStatus = JSONHelper.getIntValue(jsonObj, "transactionStatus");
                this.transName = JSONHelper.getStringValue(jsonObj, "merchantName");
                this.transTime = JSONHelper.getStringValue(jsonObj, "transactionDate");
                this.transCount = JSONHelper.getStringValue(jsonObj, "amount");
                this.currencyCode = JSONHelper.getStringValue(jsonObj, "currencyCode");
                // Example: amount "12.5" with currencyCode "USD" under a US default locale becomes
                // "$12.50". An empty result keeps "12.5".
                String f_money = formatMoney(this.transCount, this.currencyCode);
                if (!TextUtils.isEmpty(f_money)) {
                    this.transCount = f_money;
                }
                this.updateTime = StringUtil.parseLong(TimeUtil.handleVisaTime(JSONHelper.getStringValue(jsonObj, "transactionDate")), 0L);
            } catch (JSONException e) {
                LogC.e("TransactionItem", "TransactionItem  JSONException : ", e, true);
                throw e;
            } catch (NumberFormatException e2) {
                LogC.e("TransactionItem", "TransactionItem  formart versionLong error : ", e2, true);
            }
        }
        return this;
    }

    /**
     * Returns the amount in the default locale's currency format, or an empty string on any
     * failure. A null or non-numeric amount fails parseDouble, and an unknown currency code makes
     * Currency.getInstance throw. An empty code keeps the locale's own currency.
     */
    private static String formatMoney(String moneyStr, String currencyCode) {
        Double moneyDouble;
        try {
            moneyDouble = Double.valueOf(Double.parseDouble(moneyStr));
        } catch (RuntimeException e) {
            LogC.e("TransactionItem", "moneyFormat  parseDouble exception, moneyFormat RuntimeException", true);
            return "";
        } catch (Exception e2) {
            LogC.e("TransactionItem", "moneyFormat  parseDouble exception ,moneyFormat Exception", true);
            return "";
        }
        try {
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
            if (TextUtils.isEmpty(currencyCode)) {
                LogC.e("TransactionItem", "moneyFormat  currencyCode is empty ", true);
            } else {
                nf.setCurrency(Currency.getInstance(currencyCode));
            }
            return nf.format(moneyDouble);
        } catch (RuntimeException e3) {
            LogC.e("TransactionItem", "moneyFormat  format exception , moneyFormat RuntimeException", true);
            return "";
        } catch (Exception e4) {
            LogC.e("TransactionItem", "moneyFormat  format exception , moneyFormat Exception", true);
            return "";
        }
    }
}
