/*
 * Validates a card-face inventory consume request field by field before passing it to
 * PhysicalCardInventoryService, and forwards refill requests to EntityCustomModel. Both methods
 * are marked for worker threads. Each failed check logs the field and returns a new
 * HuaweiCardBaseResponse with returnCode -99, without calling any service. consumeCard never
 * returns null. refillCard returns -99 only for a null request; otherwise it returns whatever
 * EntityCustomModel gives.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.EntityCustomModel;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.CardFaceCheckRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.PhysicalCardInventoryConsumeRequest;
import com.huawei.wallet.business.huaweicard.function.equity.service.PhysicalCardInventoryService;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.StringUtil;

/**
 * 对接卡面管理中心的逻辑处理
 *
 *
 */
public final class PhysicalCardInventoryModel {
    public static final String logTag = PhysicalCardInventoryModel.class.getSimpleName();

    @NonNull
    @WorkerThread
    public HuaweiCardBaseResponse consumeCard(@Nullable PhysicalCardInventoryConsumeRequest request) {
        HuaweiCardBaseResponse response;
        // The checks run in order: request, bank id, card face info, its bank card face id, its
        // isFree value, then a non-empty card face type list. The first failure returns at once,
        // so later checks never touch a null request or null cardFaceInfo.
        if (request == null) {
            LogHuaweiCard.error(logTag, "Null of request for consume", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
            return response;
        }
        if (StringUtil.isEmpty(request.getBankId())) {
            LogHuaweiCard.error(logTag, "Null of bank id for consume", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
            return response;
        }
        // Read once into a final local, so the null check and the three field checks below all
        // test the same object.
        final CardFaceInfo cardFaceInfo = request.getCardFaceInfo();
        if (cardFaceInfo == null) {
            LogHuaweiCard.error(logTag, "Null of card face info for consume", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
            return response;
        }
        if (StringUtil.isEmpty(cardFaceInfo.getBankCardFaceId())) {
            LogHuaweiCard.error(logTag, "Null of bank face id for consume", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
            return response;
        }
        if (StringUtil.isEmpty(cardFaceInfo.getIsFree())) {
            LogHuaweiCard.error(logTag, "Null of is free for consume", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
            return response;
        }
        if (ListUtils.isEmpty(cardFaceInfo.getCardFaceTypes())) {
            LogHuaweiCard.error(logTag, "Null or emtpy of is card face types for consume", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
            return response;
        }

        // Reached only when every check has passed; a null service reply is replaced by a response
        // with returnCode -99.
        response = PhysicalCardInventoryService.getInstance().consumeInventory(request);
        if (response == null) {
            LogHuaweiCard.error(logTag, "Null or emtpy of response for consume", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
        }

        // Runs for both a real service reply and the -99 replacement, so every response from this
        // path carries the request's source transaction id.
        response.setSrcTransactionID(request.getSrcTransactionID());

        return response;
    }

    @NonNull
    @WorkerThread
    public HuaweiCardBaseResponse refillCard(@Nullable CardFaceCheckRequest request) {
        // No field checks happen here; any non-null request goes straight to EntityCustomModel,
        // and its result is returned unchanged.
        if (request == null) {
            LogHuaweiCard.error(logTag, "Null of request for refill", false);
            HuaweiCardBaseResponse response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
            return response;
        }

        return EntityCustomModel.getInstance().refillCardFaceInventory(request);
    }
}
