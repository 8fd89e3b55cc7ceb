/*
 * Fetches TSM operation parameters from the server for three operations: init notification, SSD
 * creation and SSD deletion. Each method follows the same two steps. It looks up an address in
 * AddressNameMgr by a TsmOperationConstant name under the "VirtualCard" category, then runs a
 * TsmParamQueryTask built with that address and the same name on the caller's request. It returns
 * the task's response unchanged. The context given to the constructor is shared by both steps of
 * every call.
 */
package com.huawei.wallet.dcep.sdk.ssd;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.TsmParamQueryTask;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class TsmOperationServiceImpl extends WalletProcessTrace implements TsmOperationService {

    public static final String TAG = "TsmOperationService";

    /**
     * Passed both to the address lookup and to every TsmParamQueryTask.
     */
    public Context context;

    /**
     * 构造函数.
     * @param context context
     */
    public TsmOperationServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * 查询初始化通知的tsm参数
     * @param paramQueryRequest TsmParamQueryRequest
     * @return TsmParamQueryResponse
     */
    @Override
    public TsmParamQueryResponse queryInfoInitParam(TsmParamQueryRequest paramQueryRequest) {
        LogC.infoWithFlag(TAG, "queryInfoInitTsmParam begin.", false);

        // The third argument is passed as null in all three lookups.
        String address = AddressNameMgr.getInstance().getAddress(
                TsmOperationConstant.NOTIFY_INFO_INIT, "VirtualCard", null, context);

        LogC.debug(TAG, "queryInfoInitTsmParam address is: " + address);
        // The same NOTIFY_INFO_INIT name is used for the lookup and the task command; pairing one
        // operation's address with another's command would send the request to the wrong
        // interface.
        TsmParamQueryResponse tsmParamQueryResponse = new TsmParamQueryTask(
                context, address, TsmOperationConstant.NOTIFY_INFO_INIT)
                .processTask(paramQueryRequest);

        LogC.infoWithFlag(TAG, "queryInfoInitTsmParam end.", false);
        // No check is made on the response, so whatever processTask returns, including an error
        // result, reaches the requester.
        return tsmParamQueryResponse;
    }

    /**
     * 数字钱包开卡获取tsm参数
     * @param paramQueryRequest TsmParamQueryRequest
     * @return TsmParamQueryResponse
     */
    @Override
    public TsmParamQueryResponse queryCreateSsdParam(TsmParamQueryRequest paramQueryRequest) {
        LogC.infoWithFlag(TAG, "queryCreateSSDTsmParam begin.", false);

        // For example, queryCreateSsdParam looks up CREATE_SSD and then builds the task with
        // CREATE_SSD, so both steps name one operation.
        String address = AddressNameMgr.getInstance()
                .getAddress(TsmOperationConstant.CREATE_SSD, "VirtualCard", null, context);

        LogC.debug(TAG, "queryCreateSSDTsmParam address is: " + address);
        // processTask runs the query on the calling thread and returns only when the response is
        // ready.
        TsmParamQueryResponse tsmParamQueryResponse = new TsmParamQueryTask(
                context, address, TsmOperationConstant.CREATE_SSD)
                .processTask(paramQueryRequest);

        LogC.infoWithFlag(TAG, "queryCreateSSDTsmParam end.", false);
        return tsmParamQueryResponse;
    }

    /**
     * 数字钱包删卡获取tsm参数
     * @param paramQueryRequest TsmParamQueryRequest
     * @return TsmParamQueryResponse
     */
    @Override
    public TsmParamQueryResponse queryDeleteSsdParam(TsmParamQueryRequest paramQueryRequest) {
        LogC.infoWithFlag(TAG, "queryDeleteSSDTsmParam begin.", false);

        // The DELETE_SSD name drives both the lookup and the task below, following the same
        // pattern as the other two methods.
        String address = AddressNameMgr.getInstance()
                .getAddress(TsmOperationConstant.DELETE_SSD, "VirtualCard", null, context);

        LogC.debug(TAG, "queryDeleteSSDTsmParam address is: " + address);
        // The request arrives already filled by OpenSeDeleteSSDParamRequester, including its flag,
        // and is passed on unchanged.
        TsmParamQueryResponse tsmParamQueryResponse = new TsmParamQueryTask(
                context, address, TsmOperationConstant.DELETE_SSD)
                .processTask(paramQueryRequest);

        LogC.infoWithFlag(TAG, "queryDeleteSSDTsmParam end.", false);
        return tsmParamQueryResponse;
    }
}
