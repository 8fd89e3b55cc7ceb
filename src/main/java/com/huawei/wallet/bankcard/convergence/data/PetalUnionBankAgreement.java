/*
 * Holds a bank's agreement name, bank code and list of agreement entries, with static helpers that
 * convert it to and from JSON through Gson. Each helper builds its own Gson and catches Gson's
 * parse and I/O exceptions. It logs only a fixed message and returns a fallback instead of
 * throwing: null for the two readers, an empty string for the writer.
 */
package com.huawei.wallet.bankcard.convergence.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class PetalUnionBankAgreement {
    private static final String TAG = "PetalUnionBankAgreement";

    /**
     * Filled from a JSON array under the key agreementList. For example,
     * {"bankCode":"b","agreementList":[{"name":"n"}]} gives one entry whose getAgreementName
     * returns "n".
     */
    private List<PetalPayUnionAgreement> agreementList;
    private String agreementName;
    private String bankCode;

    public static PetalUnionBankAgreement fromJson(String jsonStr) {
        PetalUnionBankAgreement unionAgreement = null;
        try {
            Gson gson = new GsonBuilder()
                    .create();
            // Gson returns null for null or empty input, so a null result can mean either no data
            // or bad data.
            unionAgreement = gson.fromJson(jsonStr, new TypeToken<PetalUnionBankAgreement>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            LogC.error(TAG, "fromJson Exception", false);
        }
        return unionAgreement;
    }

    public static List<PetalUnionBankAgreement> fromJsonList(String jsonStr) {
        List<PetalUnionBankAgreement> agreementList = null;

        try {
            Gson gson = new GsonBuilder()
                    .create();
            // Expects a top-level JSON array; a single object here fails with JsonSyntaxException
            // and gives null.
            agreementList = gson.fromJson(jsonStr, new TypeToken<List<PetalUnionBankAgreement>>() {}.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            LogC.error(TAG, "fromJsonList Exception", false);
        }
        return agreementList;
    }

    public static String toJson(PetalUnionBankAgreement agreement) {
        String jsonStr = "";
        try {
            Gson gson = new GsonBuilder()
                    .create();
            // Null fields are left out because serializeNulls is not set, and a null agreement
            // gives the text null.
            jsonStr = gson.toJson(agreement);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.error(TAG, "toJson Exception", false);
        }
        return jsonStr;
    }

    public List<PetalPayUnionAgreement> getAgreementList() {
        return agreementList;
    }

    public void setAgreementList(List<PetalPayUnionAgreement> agreementList) {
        this.agreementList = agreementList;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
