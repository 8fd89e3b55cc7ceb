/*
 * Carries the body that EddUploadFileServiceImp.deleteFile posts to the file delete endpoint. It
 * holds a flow id, a scene type and the object ids of the files to remove.
 */
package com.huawei.petalpay.userapp.function.eddfile.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class EddAuditDeleteFileRequest extends BaseRequest {

    private String flowId;

    private String sceneType;

    /**
     * Left null if setObjectIds is never called; otherwise it holds the caller's list itself, not
     * a copy.
     */
    private List<String> objectIds;

    public String getFlowId() {
        return flowId;
    }

    public List<String> getObjectIds() {
        return objectIds;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
