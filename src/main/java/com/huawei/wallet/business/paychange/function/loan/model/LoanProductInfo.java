/*
 * Serializable loan product description that adds two parsers over its raw string fields.
 * parseProtocol reads a protocol list with Gson and picks an item's url by identity.
 * getPaymentMethodMap turns the paymentMethods JSON into a map from method number to due-date
 * options. Both parsers log and swallow syntax errors, returning an empty string or a possibly
 * partial map instead of throwing.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class LoanProductInfo implements Serializable {
    private static final long serialVersionUID = 6748592377066215102L;

    private String applyElements;

    private String applyProtocol;

    private String bankId;

    private String briefUrl;

    private String cornerMark;

    private String dailyRate;

    private String debitProtocol;

    /**
     * A primitive int, so an unset index reads as 0.
     */
    private int indexd;

    private String maxQuota;

    private String paymentMethods;

    private String productId;

    private String productName;

    private String tips;

    /**
     * Returns the url of the first protocol item whose identity equals the argument, for example
     * LoanProtocolBean.ID_APPLY_CONTRACT. A null identity, no match, or a null parse result (Gson
     * returns null for null or empty input) gives "".
     */
    public static String parseProtocol(String jsonStr, String identity) {
        try {
            LoanProtocolBean loanProtocolBean = new Gson().fromJson(jsonStr, LoanProtocolBean.class);
            if (loanProtocolBean == null) {
                return "";
            }
            for (LoanProtocolItemBean loanProtocolItemBean : loanProtocolBean.getProtocol()) {
                if (identity != null && identity.equals(loanProtocolItemBean.getIdentity())) {
                    return loanProtocolItemBean.getUrl();
                }
            }
        } catch (JsonSyntaxException e) {
            LogPayChange.logWarnMessage("JsonSyntaxException is error", false);
        }
        return "";
    }

    /**
     * Returns the same value as getDebitProtocol.
     */
    public String debitProtocol() {
        return debitProtocol;
    }

    public String getApplyElements() {
        return applyElements;
    }

    public String getApplyProtocol() {
        return applyProtocol;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBriefUrl() {
        return briefUrl;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getDailyRate() {
        return dailyRate;
    }

    public String getDebitProtocol() {
        return debitProtocol;
    }

    public int getIndexd() {
        return indexd;
    }

    public String getMaxQuota() {
        return maxQuota;
    }

    /**
     * Example: {"paymentMethods":[{"method":1,"dueDate":"3;6;12"},{"method":2}]} gives
     * {1:["3","6","12"]}, and the second item is skipped because it has no dueDate. A
     * JSONException keeps the entries added so far.
     */
    public Map<Integer, String[]> getPaymentMethodMap() {
        // The initial capacity of 5 is only a sizing hint; the map grows as needed.
        Map<Integer, String[]> paymentMethodMap = new HashMap(5);
        try {
            JSONObject paymentMethodJO = new JSONObject(paymentMethods);
            if (paymentMethodJO.has("paymentMethods")) {
                JSONArray jsonArray = paymentMethodJO.getJSONArray("paymentMethods");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.getJSONObject(i);
                    // -1 marks a missing method, so an item whose method really is -1 is dropped
                    // as well.
                    int method = -1;
                    String[] durations = new String[0];

                    if (temp.has("method")) {
                        method = temp.getInt("method");
                    }

                    if (temp.has("dueDate")) {
                        // split drops trailing empty pieces: "3;6;" gives ["3","6"], while an
                        // empty dueDate gives one empty string and still passes the length check.
                        durations = temp.getString("dueDate").split(";");
                    }

                    if (method != -1 && durations.length > 0) {
                        // A repeated method number replaces the earlier durations.
                        paymentMethodMap.put(method, durations);
                    }
                }
            }
        } catch (JSONException e) {
            LogPayChange.logDebug("JSON", "return PaymentMethods error. ", false);
        }
        return paymentMethodMap;
    }

    public String getPaymentMethods() {
        return paymentMethods;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTips() {
        return tips;
    }

    public void setApplyElements(String applyElements) {
        this.applyElements = applyElements;
    }

    public void setApplyProtocol(String applyProtocol) {
        this.applyProtocol = applyProtocol;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBriefUrl(String briefUrl) {
        this.briefUrl = briefUrl;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setDailyRate(String dailyRate) {
        this.dailyRate = dailyRate;
    }

    public void setDebitProtocol(String debitProtocol) {
        this.debitProtocol = debitProtocol;
    }

    public void setIndexd(int indexd) {
        this.indexd = indexd;
    }

    public void setMaxQuota(String maxQuota) {
        this.maxQuota = maxQuota;
    }

    public void setPaymentMethods(String paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
