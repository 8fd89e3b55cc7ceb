package com.huawei.wallet.base.pass.third.server;

import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.BindRebatePassCardResponse;
import com.huawei.wallet.base.pass.third.server.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.base.pass.third.server.response.RebatePassCardResponse;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassDataResponse;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassListResponse;

/**
 * Client calls to third-party pass servers. ConnPassServer returns null instead of throwing when a
 * required argument is empty, so callers must null-check every result. Which arguments are
 * required differs by method. registerMonitor needs all but passVersion. unRegisterMonitor looks
 * up deviceLibraryId itself when it is empty. getUpdatePassList needs serialNumber only for
 * key_car passes. dynamicUpdatePassData and rebatePassCardPassData do not require the token.
 * bindPassCardPassData needs only the URL and the token. The base or product URL is combined with
 * the version and path through UrlUtil.
 */
public interface ConnPassServerApi {
    /**
     * 向后台服务器注册监听
     *
     * @param baseUrl             product url
     * @param passTypeIdentifier  ID
     * @param serialNumber        流水号
     * @param pushToken           反馈信息 DeviceId
     * @param authorizationToken  User Auth Token
     * @param passVersion         Pass版本
     * @return 返回对象
     */
    PassResponseInfo registerMonitor(String baseUrl, String passTypeIdentifier, String serialNumber,
                                     String pushToken, String authorizationToken, String passVersion);

    /**
     * 向后台服务器注销监听
     *  @param baseUrl             product url
     * @param passTypeIdentifier  ID
     * @param serialNumber        流水号
     * @param authorizationToken  User Auth Token
     * @param deviceLibraryId     passToken
     * @return 返回对象
     */
    PassResponseInfo unRegisterMonitor(String baseUrl, String passTypeIdentifier, String serialNumber,
                                       String authorizationToken, String deviceLibraryId);

    /**
     * 向后台服务器获取更新Pass列表(客户端主动触发)
     *
     * @param baseUrl             product url
     * @param passTypeIdentifier  ID
     * @param passesUpdatedSince  pass状态信息
     * @param authorizationToken  User Auth Token
     * @param serialNumber        流水号
     * @return 返回对象
     */
    UpdatePassListResponse getUpdatePassList(String baseUrl, String passTypeIdentifier,
                                             String passesUpdatedSince, String authorizationToken, String serialNumber);

    /**
     * 向后台服务器获取更新Pass的内容详情
     *
     * @param seriesNum           流水号
     * @param passTypeId          ID
     * @param authToken           User Auth Token
     * @param productUrl          product url
     * @return 返回对象
     */
    UpdatePassDataResponse getUpdatePassData(String productUrl, String passTypeId,
                                             String seriesNum, String authToken);

    /**
     * 下载Pass的详情
     *
     * @param seriesNum           流水号
     * @param passTypeId          ID
     * @param authToken           User Auth Token
     * @param productUrl          product url
     * @param suffix              文件后缀
     * @return 返回对象
     */
    UpdatePassDataResponse downloadPassData(String productUrl, String passTypeId,
                                             String seriesNum, String authToken, String suffix);

    /**
     * 向后台服务器上传签名数据
     *
     * @param passTypeIdentifier  ID
     * @param serialNumber        流水号
     * @param baseUrl             product url
     * @param dynamicUpdatePassDataRequest 签名数据参数
     * @param authorizationToken  User Auth Token
     * @return 返回对象
     */
    DynamicUpdatePassDataResponse dynamicUpdatePassData(String baseUrl, String passTypeIdentifier, String serialNumber,
                                                        String authorizationToken, DynamicUpdatePassDataRequest dynamicUpdatePassDataRequest);

    /**
     * 根据推送消息获取已返现抵扣的金卡和抵扣的返现数据接口
     *
     * @param productUrl          product url
     * @param passTypeIdentifier  ID
     * @param serialNumber        流水号
     * @param authorizationToken  authToken
     * @param rebatePassCardRequest
     * @return 返回对象
     */
    RebatePassCardResponse rebatePassCardPassData(String productUrl, String passTypeIdentifier,
                                                  String serialNumber, String authorizationToken, RebatePassCardRequest rebatePassCardRequest);

    /**
     * 绑定返现金卡接口
     *
     * @param productUrl                  product url
     * @param authorizationToken          authToken
     * @param bindRebatePassCardRequest
     * @return 返回对象
     */
    BindRebatePassCardResponse bindPassCardPassData(String productUrl, String authorizationToken,
                                                    BindRebatePassCardRequest bindRebatePassCardRequest);
}
