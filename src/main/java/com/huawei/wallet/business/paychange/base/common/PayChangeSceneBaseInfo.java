/*
 * Carries the common fields of one analytics event: user id, cplc, scene and event ids, result,
 * result description and internal error code. Every field is a public String starting as null,
 * readable directly or through its getter and setter. PayChangeReportManage fills uid and cplc on
 * its handler thread when either is empty, and buildParams copies each field into the report map
 * under its own key, mapping the event result through a shared table when it matches.
 */
package com.huawei.wallet.business.paychange.base.common;

/**
 * 事件id基本信息类
 */
public class PayChangeSceneBaseInfo {
    /**
     * 用户id
     */
    public String uid;
    /**
     * 设备cplc
     */
    public String cplc;
    /**
     * 场景id
     */
    public String sceneId;
    /**
     * 事件id
     */
    public String eventId;
    /**
     * 事件结果
     */
    public String eventResult;
    /**
     * 事件结果描述
     */
    public String eventResultDes;
    /**
     * 业务内部错误码
     */
    public String internalErrcode;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventResult() {
        return eventResult;
    }

    public void setEventResult(String eventResult) {
        this.eventResult = eventResult;
    }

    public String getEventResultDes() {
        return eventResultDes;
    }

    public void setEventResultDes(String eventResultDes) {
        this.eventResultDes = eventResultDes;
    }

    public String getInternalErrcode() {
        return internalErrcode;
    }

    public void setInternalErrcode(String internalErrcode) {
        this.internalErrcode = internalErrcode;
    }
}
