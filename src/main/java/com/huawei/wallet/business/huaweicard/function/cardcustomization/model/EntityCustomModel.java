/*
 * Sends card-face customization commands to the server through the inherited sendRequest and turns
 * each outcome into a non-null response object. Each public method first fetches the shared
 * application Context from BaseCommonContext. When that Context is absent, the method returns an
 * empty response without sending anything. The single instance is reached through getInstance,
 * which reads the nested holder class so the instance is created on first use.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.CardFaceCheckRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.CardFaceComfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.CardFaceCheckResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

public final class EntityCustomModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "EntityCustomModel";

    private EntityCustomModel() {
    }

    public static EntityCustomModel getInstance() {
        // The holder class is initialised by the JVM only when it is first accessed, so INSTANCE
        // is built once and lazily without explicit locking.
        return EntityCustomModel.Singleton.INSTANCE;
    }

    public CardFaceCheckResponse checkCardFace(CardFaceCheckRequest checkRequest) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            return new CardFaceCheckResponse();
        }

        // The command string is the same value as faceCustomCheckKey in CustomizationCmdConstant,
        // written here as a literal.
        CardFaceCheckResponse ret = this.sendRequest(context, "hcard.face.custom.check", checkRequest, CardFaceCheckResponse.class);
        // A null reply is replaced by an empty response, so callers never need a null check.
        return ret == null ? new CardFaceCheckResponse() : ret;
    }

    public HuaweiCardBaseResponse confirmCardFace(CardFaceComfirmRequest comfirmRequest) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            return new CardFaceCheckResponse();
        }
        HuaweiCardBaseResponse ret = this.sendRequest(context, "hcard.face.custom.confirm", comfirmRequest, HuaweiCardBaseResponse.class);
        return ret == null ? new HuaweiCardBaseResponse() : ret;
    }

    public HuaweiCardBaseResponse refillCardFaceInventory(CardFaceCheckRequest checkRequest) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            return new CardFaceCheckResponse();
        }
        HuaweiCardBaseResponse ret = this.sendRequest(context, "hcard.face.custom.refillinventory", checkRequest, HuaweiCardBaseResponse.class);
        if (ret == null) {
            // A missing reply is logged and marked with return code -99, unlike the other two
            // methods, which substitute a bare empty response.
            LogHuaweiCard.error(TAG, "No response for refill", false);
            ret = new HuaweiCardBaseResponse();
            ret.setReturnCode(-99);
        }
        // checkRequest must be non-null at this point. Its source transaction ID is copied onto
        // the response, real or substituted, so the caller can match the result to the refill
        // request. The early return for a missing Context skips this copy.
        ret.setSrcTransactionID(checkRequest.getSrcTransactionID());
        return ret;
    }

    public static class Singleton {
        public static final EntityCustomModel INSTANCE = new EntityCustomModel();
    }
}
