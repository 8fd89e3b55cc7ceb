/*
 * Runs the cross-device sign-relationship check and broadcasts signing results.
 * checkCardSignRelationshipAsync only wraps doCheckCardSignRelationship in a pool task. The check
 * walks the card list, skips null entries and cards hosted on this device, and queries the server
 * once for each remaining card in turn. It stops at the first card whose number appears in the
 * returned withholding contracts. The two notify methods post a Message to the event dispatcher
 * under the same operator id and event type, and the two kinds differ only by the Message's what
 * value.
 */
package com.huawei.wallet.bankcard.signcontract.util;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.PayEvent;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.signcontract.model.SignContractServer;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.model.request.SignRelationshipRequest;
import com.huawei.wallet.bankcard.signcontract.model.response.SignRelationshipResponse;
import com.huawei.wallet.bankcard.signcontract.ui.inter.CardSignRelationshipCheckCallBack;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * signContract call back 方法
 */
public class SignContractCallBackUtil {
    /**
     * Used as the log tag and also passed to ThreadPoolFactory.executeByType.
     */
    public static final String TAG = "SignContractCallBackUtil";

    /**
     * 在线程池中异步检查卡片签约关系
     */
    public static void checkCardSignRelationshipAsync(final List<NFCCardsInfoEntity> nfcCardsInfoEntityList, final CardSignRelationshipCheckCallBack cardSignRelationshipCheckCallBack) {
        // The callback is called from inside this task, so it runs on whatever thread executes the
        // task rather than on the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "checkCardSignRelationship", () -> {
            doCheckCardSignRelationship(nfcCardsInfoEntityList, cardSignRelationshipCheckCallBack);
        });
    }

    /**
     * 检查非本机卡片的签约关系，找到第一张已签约的卡片即停止
     */
    public static void doCheckCardSignRelationship(final List nfcCardsInfoEntityList, final CardSignRelationshipCheckCallBack cardSignRelationshipCheckCallBack) {
        LogC.info(TAG, "checkCardSignRelationship start");
        boolean exist = false;
        List<NFCCardsInfoEntity> nfcCardsInfoEntityListResult = new ArrayList<>();
        // The raw List is cast unchecked, so it must not be null, or the for-each throws
        // NullPointerException. Its elements must be NFCCardsInfoEntity, or reading one throws
        // ClassCastException.
        for (NFCCardsInfoEntity nfcCardsInfoEntity : (List<NFCCardsInfoEntity>) nfcCardsInfoEntityList) {
            if (nfcCardsInfoEntity == null) {
                continue;
            }
            // Only cards hosted on other devices are queried. A list holding only local cards, or
            // an empty list, ends with exist false and an empty result list.
            if (nfcCardsInfoEntity.getHostDevice().isCurrentDevice()) {
                continue;
            }
            SignRelationshipRequest signRelationshipRequest = new SignRelationshipRequest();
            // CPLC takes priority over the device id. When both are empty, the error is only
            // logged and the query below still runs with neither field set.
            if (!TextUtils.isEmpty(nfcCardsInfoEntity.getCplc())) {
                signRelationshipRequest.setCplc(nfcCardsInfoEntity.getCplc());
            } else if (!TextUtils.isEmpty(nfcCardsInfoEntity.getDeviceId())) {
                signRelationshipRequest.setDeviceId(nfcCardsInfoEntity.getDeviceId());
            } else {
                LogC.errorDefault(TAG, "checkCardSignRelationship cplc or device is empty");
            }
            // Each remote card gets a new server object and a blocking request, one after another.
            // The task's run time therefore grows with the number of cards checked before a match.
            SignRelationshipResponse signRelationshipResponse = new SignContractServer(BaseCommonContext.getContext()).querySignRelationship(signRelationshipRequest);
            // A null response leaves this at -99, which fails the == 0 test below. Because &&
            // short-circuits, getWithholdContracts is then never called on the null response.
            int checkReturnCode = -99;
            if (signRelationshipResponse != null) {
                checkReturnCode = signRelationshipResponse.returnCode;
            }
            LogC.info(TAG, " checkCardSignRelationship returnCode is " + checkReturnCode);
            if (checkReturnCode == 0 && !Util.isListEmpty(signRelationshipResponse.getWithholdContracts())) {
                for (WithholdContract withholdContract : signRelationshipResponse.getWithholdContracts()) {
                    // A card matches when its number equals a contract's display card number.
                    // TextUtils.equals also treats two nulls as equal.
                    if (TextUtils.equals(nfcCardsInfoEntity.getCardNumber(), withholdContract.getCardnoToShow())) {
                        exist = true;
                        break;
                    }
                }
            }
            // Breaking here keeps at most one card in the result. With remote cards A, B and C
            // where only B matches, the callback gets [B] and C is never queried.
            if (exist) {
                nfcCardsInfoEntityListResult.add(nfcCardsInfoEntity);
                break;
            }

        }
        LogC.info(TAG, " checkCardSignRelationship end exist is " + exist);
        // With a null callback, the outcome is only logged.
        if (cardSignRelationshipCheckCallBack != null) {
            cardSignRelationshipCheckCallBack.onCheckResult(exist, nfcCardsInfoEntityListResult);
        }
    }

    public static void notifyCancelResult(int errorCode, String errorDesc) {
        LogC.info(TAG, "notifyCancel");
        // Message.obtain takes a recycled Message. Receivers read the Bundle keys errorCode and
        // errorDesc.
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("errorCode", errorCode);
        data.putString("errorDesc", errorDesc);
        msg.setData(data);
        // The value 10007 differs from SignContractResult.SUCCESS (0), which notifySuccessResult
        // uses, so the two messages can be told apart by what.
        msg.what = 10007;
        EventDispatchManager.getInstance().sendEvent(PayEvent.ONLINE_PAY_OPERATOR_ID, IEventType.TYPE_ONLINE_PAY_RESULT, msg);
    }


    /**
     * signContract notifySuccessMsg
     */
    public static void notifySuccessResult() {
        LogC.info(TAG, "notifySuccess");
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        // The success message carries an empty Bundle; only what = SUCCESS (0) holds information.
        msg.setData(data);
        msg.what = SignContractConstant.SignContractResult.SUCCESS;
        EventDispatchManager.getInstance().sendEvent(PayEvent.ONLINE_PAY_OPERATOR_ID, IEventType.TYPE_ONLINE_PAY_RESULT, msg);
    }
}
