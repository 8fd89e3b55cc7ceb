package com.huawei.nfc.carrera.server.card.request;

import java.util.List;
import org.json.JSONObject;

public class QueryTransFuncConfigRequest extends CardServerBaseRequest {
    private List<String> issuerIds;
    private String countryCode;
    private String queryType;
    private String local;
    private List<String> issuerIdList;
    private String classType;
    private int modelType;
    private List<JSONObject> cardInfos;
    private List<JSONObject> logicCardNoList;
    private String queryFlag;
    private List<String> cplcList;
    private List<String> versionList;
    private String funcType;

    public List<String> getIssuerIds() {
        return this.issuerIds;
    }

    public void setIssuerIds(List<String> issuerIds) {
        this.issuerIds = issuerIds;
        this.issuerIdList = issuerIds;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getLocal() {
        return this.local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public List<String> getIssuerIdList() {
        return this.issuerIdList;
    }

    public void setIssuerIdList(List<String> issuerIdList) {
        this.issuerIdList = issuerIdList;
    }

    public String getClassType() {
        return this.classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public int getModelType() {
        return this.modelType;
    }

    public List<JSONObject> getCardInfos() {
        return this.cardInfos;
    }

    public List<JSONObject> getLogicCardNoList() {
        return this.logicCardNoList;
    }

    public void setLogicCardNoList(List<JSONObject> logicCardNoList) {
        this.logicCardNoList = logicCardNoList;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public List<String> getCplcList() {
        return this.cplcList;
    }

    public void setCplcList(List<String> cplcList) {
        this.cplcList = cplcList;
    }

    public List<String> getVersionList() {
        return this.versionList;
    }

    public void setVersionList(List<String> versionList) {
        this.versionList = versionList;
    }

    public String getFuncType() {
        return this.funcType;
    }

    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }
}
