/*
 * Runs a cross-device card delete off the caller's thread. deleteCrossDeviceCards queues a pool
 * task, the task runs executeDelete, and executeDelete builds the request with buildDeleteRequest,
 * sends it through the CrossDeviceMigrateBankCardServerFactory instance and routes the reply to
 * the callback. Because of this, callbacks run on the pool thread.
 */
package com.huawei.wallet.bankcard.devicemanager.model.server;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.devicemanager.model.http.CrossDeviceMigrateBankCardServerFactory;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.DeleteCrossDeviceCardsRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class DeleteCardsCrossDeviceServerApiImpl extends CommonCardServer implements DeleteCardsCrossDeviceServerApi {
    /**
     * Device type values that buildDeleteRequest writes: "2" for a card with no CPLC and "1" for a
     * card that has one.
     */
    public static final String STATUS_CPLC_EMPTY = "2";
    public static final String STATUS_CPLC_PRESENT = "1";
    public static final String TAG = "DeleteCardsCrossDeviceServerApiImpl";

    /**
     * The base server is built with the context that BaseCommonContext.a() returns.
     */
    public DeleteCardsCrossDeviceServerApiImpl() {
        super(BaseCommonContext.a());
    }

    /**
     * Builds one OldCardInfo per entity, in list order. An empty list gives an empty
     * sourceCardInfos list, and a null list throws NullPointerException at the loop.
     */
    public final DeleteCrossDeviceCardsRequest buildDeleteRequest(List<NFCCardsInfoEntity> oldCardInfoList, String eFreeLoginToken, int freeLoginMethodID) {
        List<DeleteCrossDeviceCardsRequest.OldCardInfo> oldCardsInfoList = new ArrayList<>();
        for (NFCCardsInfoEntity oldCardInfo : oldCardInfoList) {
            DeleteCrossDeviceCardsRequest.OldCardInfo oneOldCardInfo = new DeleteCrossDeviceCardsRequest.OldCardInfo();
            // With no CPLC, the entry carries only extInfo and the device type; source CPLC, AID
            // and hwMpanId stay unset.
            if (TextUtils.isEmpty(oldCardInfo.getCplc())) {
                LogC.m(TAG, "cplc is empty", false);
                oneOldCardInfo.setExtInfo(oldCardInfo.getExtInfo());
                oneOldCardInfo.setDeviceType(STATUS_CPLC_EMPTY);
            } else {
                oneOldCardInfo.setSourceCplc(oldCardInfo.getCplc());
                oneOldCardInfo.setSourceAid(oldCardInfo.getAid());
                oneOldCardInfo.setDeviceType(STATUS_CPLC_PRESENT);
                BankCardInfoEntity.BankCardReservedData crossDeviceReservedData = oldCardInfo.getBankCardReservedData();
                // hwMpanId is copied only when reserved data exists and its id is non-empty, so
                // getHwMPanId is never called on null.
                if (!(crossDeviceReservedData == null || TextUtils.isEmpty(crossDeviceReservedData.getHwMPanId()))) {
                    oneOldCardInfo.setHwMpanId(crossDeviceReservedData.getHwMPanId());
                }
            }
            oldCardsInfoList.add(oneOldCardInfo);
        }
        DeleteCrossDeviceCardsRequest deleteCrossDeviceCardsRequest = new DeleteCrossDeviceCardsRequest();
        deleteCrossDeviceCardsRequest.setClientPass(eFreeLoginToken, freeLoginMethodID);
        deleteCrossDeviceCardsRequest.setSourceCardInfos(oldCardsInfoList);
        deleteCrossDeviceCardsRequest.setType("1");
        return deleteCrossDeviceCardsRequest;
    }

    /**
     * Blocks on the server call. A null reply or any nonzero return code goes to onFailure, which
     * may therefore receive null; a reply with return code 0 goes to onSuccess.
     */
    public final void executeDelete(List oldCardInfoList, String eFreeLoginToken, int freeLoginMethodID, CallBack callBack) {
        BaseResponse deleteCrossDeviceCardsResponse = CrossDeviceMigrateBankCardServerFactory.getInstance().deleteCrossDeviceCards(buildDeleteRequest(oldCardInfoList, eFreeLoginToken, freeLoginMethodID));
        if (deleteCrossDeviceCardsResponse == null || deleteCrossDeviceCardsResponse.getReturnCode() != 0) {
            callBack.onFailure(deleteCrossDeviceCardsResponse);
        } else {
            callBack.onSuccess(deleteCrossDeviceCardsResponse);
        }
    }

    @Override // com.huawei.wallet.bankcard.devicemanager.model.server.DeleteCardsCrossDeviceServerApi
    public void deleteCrossDeviceCards(List<NFCCardsInfoEntity> oldCardInfoList, String eFreeLoginToken, int freeLoginMethodID, CallBack<DeleteCrossDeviceCardsResponse> callBack) {
        LogC.m(TAG, "deleteCrossDeviceCards begin", false);
        // Returns at once, so results are not available when this method returns.
        ThreadPoolFactory.executeByType(10010, "DeleteCardsCrossDeviceServerApiImpl", "deleteSelectCards",
                () -> executeDelete(oldCardInfoList, eFreeLoginToken, freeLoginMethodID, callBack));
    }
}
