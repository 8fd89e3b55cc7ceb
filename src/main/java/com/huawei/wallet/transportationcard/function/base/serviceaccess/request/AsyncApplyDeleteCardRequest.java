/*
 * Extends ServerAccessBaseRequest with three private string fields: an applet AID, a logical card
 * number and a scene. They can be read and written only through the plain getters and setters, and
 * each stays null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AsyncApplyDeleteCardRequest extends ServerAccessBaseRequest {
    private String aid;
    private String logicCardNo;
    private String scene;

    public String getAid() {
        return this.aid;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getScene() {
        return this.scene;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
