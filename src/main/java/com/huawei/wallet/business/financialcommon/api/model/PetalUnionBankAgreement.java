/*
 * Serializable bank agreement group: a bank code, an agreement name and a list of
 * PetalPayUnionAgreement items. Static Gson helpers read one object or a list from JSON and write
 * one object back. Each helper builds a fresh default Gson. On caught Gson failures they log a
 * fixed message, and then the readers return null and the writer returns an empty string, so
 * callers must handle both.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class PetalUnionBankAgreement implements Serializable {
    private static final String TAG;
    private List<PetalPayUnionAgreement> agreementList;
    private String agreementName;
    private String bankCode;

    static {
        TAG = "PetalUnionBankAgreement";
    }

    /**
     * A null input makes Gson return null without throwing, and malformed JSON is caught and also
     * gives null, so null alone does not tell the two apart.
     */
    public static PetalUnionBankAgreement fromJson(String str) {
        Gson create = new GsonBuilder().create();
        try {
            return (PetalUnionBankAgreement) create.fromJson(str, new TypeToken<PetalUnionBankAgreement>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException unused) {
            // Logs only a fixed message, without the JSON text or the exception details.
            LogC.errorWithFlagRaw(TAG, "fromJson Exception", false);
            return null;
        }
    }

    public static List<PetalUnionBankAgreement> fromJsonList(String str) {
        Gson create = new GsonBuilder().create();
        try {
            // The anonymous TypeToken carries the full generic type, which is what lets Gson build
            // PetalUnionBankAgreement elements instead of generic maps.
            return (List) create.fromJson(str, new TypeToken<List<PetalUnionBankAgreement>>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException unused) {
            LogC.errorWithFlagRaw(TAG, "fromJsonList Exception", false);
            return null;
        }
    }

    /**
     * Passing null produces the text "null" rather than an exception. IllegalArgumentException is
     * caught here in addition to the two Gson exceptions the readers catch.
     */
    public static String toJson(PetalUnionBankAgreement petalUnionBankAgreement) {
        try {
            return new GsonBuilder().create().toJson(petalUnionBankAgreement);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException unused) {
            LogC.errorWithFlagRaw(TAG, "toJson Exception", false);
            return "";
        }
    }

    public List<PetalPayUnionAgreement> getAgreementList() {
        return this.agreementList;
    }

    public String getAgreementName() {
        return this.agreementName;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public void setAgreementList(List<PetalPayUnionAgreement> agreementList) {
        this.agreementList = agreementList;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
