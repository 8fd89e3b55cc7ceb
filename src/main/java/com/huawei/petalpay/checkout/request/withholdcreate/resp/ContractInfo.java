/*
 * Carries one contract's sequence, card type, title and URL, and converts lists of them to and
 * from JSON with Gson. fromJsonList parses through CommonUtil2 using a TypeToken for ArrayList,
 * and toJsonList serialises with a default Gson, so the field names are the JSON keys. The
 * ContractInterface title and URL getters read the same name and url fields as the plain getters.
 */
package com.huawei.petalpay.checkout.request.withholdcreate.resp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议名、协议URL
 *
 *
 */
public class ContractInfo implements ContractInterface {
    private static final String TAG = "ContractInfo";

    private String seq;

    private String cardType;

    private String name;

    private String url;

    /**
     * Leaves every field null; setters or JSON parsing fill them in.
     */
    public ContractInfo() {}

    /**
     * Maps the title to name and the URL to url, leaving seq and cardType null.
     */
    public ContractInfo(String contractTitle, String contractUrl) {
        this.name = contractTitle;
        this.url = contractUrl;
    }

    /**
     * @param stringEntity to get changed entity list
     * @return 协议列表
     */
    public static List<ContractInfo> fromJsonList(String stringEntity) {
        PetalPayLogger.logWithTag(TAG, "fromJsonList", false);
        // The anonymous TypeToken subclass keeps the generic ArrayList<ContractInfo> type at
        // runtime, so elements come back as ContractInfo objects; what the trailing true flag
        // changes is decided inside CommonUtil2.
        return CommonUtil2.fromJson(stringEntity, new TypeToken<ArrayList<ContractInfo>>() {}, true);
    }

    /**
     * @param signContractResponseList to get json list
     * @return 协议列表的json串
     */
    public static String toJsonList(List<ContractInfo> signContractResponseList) {
        // A new Gson with default settings is built per call; by default Gson leaves out null
        // fields, so a contract made with the two-argument constructor is written without seq and
        // cardType.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(signContractResponseList);
    }

    public String getCardType() {
        return cardType;
    }

    @Override
    public String getContractTitle() {
        // Returns the same name field as getName, so the two always agree.
        return name;
    }

    @Override
    public String getContractUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSeq() {
        return seq;
    }

    public String getUrl() {
        return url;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
