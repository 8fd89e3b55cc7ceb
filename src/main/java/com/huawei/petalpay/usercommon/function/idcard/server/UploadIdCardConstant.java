/*
 * Relative gateway paths for the ID card upload flow: applying for upload credentials, uploading
 * the image, confirming the result for a standard or other certificate, and fetching the key;
 * UploadIdCardServiceImp resolves each one to a full address.
 */
package com.huawei.petalpay.usercommon.function.idcard.server;

public class UploadIdCardConstant {
    /**
     * 获取上传证件凭证
     */
    public static final String UPLOAD_IDCARD = "/cust/api/cust/v1/image/upload-url/apply";

    /**
     * 图片上传
     */
    public static final String UPLOAD_IDCARD_IMAGE = "/cust/api/cust/v1/image/half/upload";

    /**
     * 上传证件结果确认
     */
    public static final String UPLOAD_IDCARD_RESULTS = "/cust/api/cust/v1/image/confirm";

    /**
     * 上传证件结果确认
     */
    public static final String UPLOAD_SPECIAL_IDCARD_RESULTS = "/cust/api/cust/v1/image/other-cert/confirm";

    /**
     * 获取公钥
     */
    public static final String UPLOAD_PUBLIC_KEY = "/cust/api/cust/v1/image/key/get";

}
