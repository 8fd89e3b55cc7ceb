/*
 * Carries the body that EddUploadFileServiceImp.confirmUpload sends to the upload confirm
 * endpoint. It holds a flow id, a scene type string, a customer remark and the object ids of the
 * uploaded files. Every field stays null until its setter is called.
 */
package com.huawei.petalpay.userapp.function.eddfile.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class EddAuditConfirmUploadRequest extends BaseRequest {

    private String flowId;
    
    private String sceneType;

    private String custUploadRemark;

    /**
     * The setter stores the caller's list reference without copying it, so later edits to that
     * list show up in this request.
     */
    private List<String> fileObjectIdList;

    public String getCustUploadRemark() {
        return custUploadRemark;
    }

    public List<String> getFileObjectIdList() {
        return fileObjectIdList;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setCustUploadRemark(String custUploadRemark) {
        this.custUploadRemark = custUploadRemark;
    }

    public void setFileObjectIdList(List<String> fileObjectIdList) {
        this.fileObjectIdList = fileObjectIdList;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

}
