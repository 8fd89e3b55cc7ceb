/*
 * Carries the image type, object key, upload number and file type of one ID card image, on top of
 * the fields UserBaseRequest adds. Its uploadNo is the same kind of identifier that
 * UploadIdCardResponse and UploadIdCardImageResponse return.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UploadIdCardImageRequest extends UserBaseRequest {
    /**
     * ID card image type
     */
    private Integer idCardImgType;
    /**
     * ID card object key
     */
    private String idCardObject;
    /**
     * Upload number
     */
    private String uploadNo;
    /**
     * ID card file type
     */
    private String idCardFileType;

    public String getIdCardFileType() {
        return idCardFileType;
    }

    /**
     * idCardImgType is a boxed Integer, so this returns null until it is set, unlike the int type
     * in FileMetaInfo, which defaults to 0.
     */
    public Integer getIdCardImgType() {
        return idCardImgType;
    }

    public String getIdCardObject() {
        return idCardObject;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public void setIdCardFileType(String idCardFileType) {
        this.idCardFileType = idCardFileType;
    }

    public void setIdCardImgType(Integer idCardImgType) {
        this.idCardImgType = idCardImgType;
    }

    public void setIdCardObject(String idCardObject) {
        this.idCardObject = idCardObject;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }
}
