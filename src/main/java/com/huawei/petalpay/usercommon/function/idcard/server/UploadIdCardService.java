package com.huawei.petalpay.usercommon.function.idcard.server;

import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardImageRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardResultsRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadSpecialIdCardResultsRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardImageResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardResultsResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadKeyResponse;

/**
 * 上传证件头信息的各个接口定义
 */

public interface UploadIdCardService {

    /**
     * 获取上身凭证
     *
     * @param request 上传证件请求数据
     * @return 返回上传证件
     */

    UploadIdCardResponse getUploadIdCard(UploadIdCardRequest request);

    /**
     * 上传证件
     *
     * @param request 证件数据
     * @param token   token
     * @return 获取上传证件头部数据
     */
    UploadIdCardImageResponse uploadIdCardImage(UploadIdCardImageRequest request, String token);

    /**
     * 上传证件结果确认
     *
     * @param request 上传证件结果确认请求数据
     * @param token   token
     * @return 返回上传证件结果确认头部数据
     */
    UploadIdCardResultsResponse getUploadIdCardResults(UploadIdCardResultsRequest request,
        String token);

    /**
     * 获取公钥接口
     *
     * @param token token
     * @return 返回头部数据
     */
    UploadKeyResponse getUploadKey(String token);

    /**
     * 上传补充证明
     *
     * @param request 上传证件结果确认特殊数据请求
     * @param token 令牌
     * @return UploadIdCardResultsResponse 获取上传证件结果确认头部数据
     */
    UploadIdCardResultsResponse getUploadSpecialIdCardResults(
        UploadSpecialIdCardResultsRequest request, String token);
}
