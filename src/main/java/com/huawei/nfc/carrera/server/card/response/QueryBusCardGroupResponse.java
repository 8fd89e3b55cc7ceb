package com.huawei.nfc.carrera.server.card.response;

public class QueryBusCardGroupResponse extends CardServerBaseResponse {
    private String productGroupId;
    private String productGroupName;
    private String productGroupDesc;
    private int productGroupType;
    private String parentGroupId;
    private long timeStamp;
    private String groupTag;
    private long sn;
    private String url;
    private String subCardDescription;
    private String productGroupid;

    public String getProductGroupId() {
        return this.productGroupId;
    }

    public void setProductGroupId(String productGroupId) {
        this.productGroupId = productGroupId;
    }

    public String getProductGroupName() {
        return this.productGroupName;
    }

    public void setProductGroupName(String productGroupName) {
        this.productGroupName = productGroupName;
    }

    public String getProductGroupDesc() {
        return this.productGroupDesc;
    }

    public void setProductGroupDesc(String productGroupDesc) {
        this.productGroupDesc = productGroupDesc;
    }

    public int getProductGroupType() {
        return this.productGroupType;
    }

    public void setProductGroupType(int productGroupType) {
        this.productGroupType = productGroupType;
    }

    public String getParentGroupId() {
        return this.parentGroupId;
    }

    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getGroupTag() {
        return this.groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public long getSn() {
        return this.sn;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubCardDescription() {
        return this.subCardDescription;
    }

    public void setSubCardDescription(String subCardDescription) {
        this.subCardDescription = subCardDescription;
    }

    public String getProductGroupid() {
        return this.productGroupid;
    }
}
