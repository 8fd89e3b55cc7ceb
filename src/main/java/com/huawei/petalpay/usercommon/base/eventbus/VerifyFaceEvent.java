/*
 * Carries a messageType string, whose only declared constant is TYPE_COLLECT_FACE_CODE, together
 * with a GarraDorFaceInfo reference. The setter stores that reference as given and the getter
 * returns it.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;

/**
 * VerifyFaceEvent
 *
 */
public class VerifyFaceEvent {
    /**
     * 采集人脸验证结果
     */
    public static final String TYPE_COLLECT_FACE_CODE = "type_collect_face_code";

    /**
     * Null until setMessageType is called.
     */
    private String messageType;

    /**
     * 活体检测人脸信息
     */
    private GarraDorFaceInfo faceInfo;

    public GarraDorFaceInfo getFaceInfo() {
        return faceInfo;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setFaceInfo(GarraDorFaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
