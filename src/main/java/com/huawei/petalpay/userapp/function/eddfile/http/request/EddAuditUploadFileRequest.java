/*
 * Carries the body for EddUploadFileServiceImp.uploadFile: a flow id, a scene type and one
 * FileInfo giving the file's object id and name. The auth session key for that call is passed as a
 * separate method argument, not stored here.
 */
package com.huawei.petalpay.userapp.function.eddfile.http.request;

import com.huawei.petalpay.userapp.function.eddfile.entity.FileInfo;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class EddAuditUploadFileRequest extends BaseRequest {

    private String flowId;

    private String sceneType;

    private FileInfo fileInfo;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
