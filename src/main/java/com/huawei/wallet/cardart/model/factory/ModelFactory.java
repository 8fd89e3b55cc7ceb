/*
 * Chooses concrete card face model implementations from a service code string. Transport cards,
 * keys and "huaweiCard" each get dedicated classes. Any other code falls back to the gateway
 * implementations, including null, since equals is called on the literal.
 */
package com.huawei.wallet.cardart.model.factory;

import android.content.Context;

import com.huawei.wallet.cardart.model.GateWayCardArtModel;
import com.huawei.wallet.cardart.model.GateWayPostCardFaceModelImpl;
import com.huawei.wallet.cardart.model.GateWaySelectCardModel;
import com.huawei.wallet.cardart.model.HuaweiCardPostCardFaceModelImpl;
import com.huawei.wallet.cardart.model.HuaweiCardSelectCardModel;
import com.huawei.wallet.cardart.model.KeyPostCardFaceModelImpl;
import com.huawei.wallet.cardart.model.PostCardFaceModel;
import com.huawei.wallet.cardart.model.SelectCardModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.TrafficCardPostCardFaceModelImpl;

public class ModelFactory {

    public static final String MODEL_FACTORY_TAG = "ModelFactory";

    /**
     * Only "transportcard" gets the base TrafficCardFaceModel; everything else gets
     * GateWayCardArtModel, which the return type shows is a TrafficCardFaceModel subtype.
     */
    public static TrafficCardFaceModel createTrafficCardFaceModel(String serviceCode) {
        if ("transportcard".equals(serviceCode)) {
            return new TrafficCardFaceModel(serviceCode);
        }
        return new GateWayCardArtModel(serviceCode);
    }

    /**
     * The key branch exists only here and in createPostCardFaceModelWithId; createSelectCardModel
     * sends keys to the gateway fallback.
     */
    public static PostCardFaceModel createPostCardFaceModel(Context context,String serviceCode) {
        if ("transportcard".equals(serviceCode)) {
            return new TrafficCardPostCardFaceModelImpl(context,serviceCode);
        } else if ("key".equals(serviceCode)) {
            return new KeyPostCardFaceModelImpl(context,serviceCode);
        } else if("huaweiCard".equals(serviceCode)){
            return new HuaweiCardPostCardFaceModelImpl(context, serviceCode);
        } else {
            return new GateWayPostCardFaceModelImpl(context,serviceCode);
        }
    }

    /**
     * Same branching as createPostCardFaceModel, but the card id reaches only the huaweiCard
     * model; the other branches drop it.
     */
    public static PostCardFaceModel createPostCardFaceModelWithId(Context context, String serviceCode, String cardId) {
        if ("transportcard".equals(serviceCode)) {
            return new TrafficCardPostCardFaceModelImpl(context, serviceCode);
        } else if ("key".equals(serviceCode)) {
            return new KeyPostCardFaceModelImpl(context, serviceCode);
        } else if ("huaweiCard".equals(serviceCode)) {
            return new HuaweiCardPostCardFaceModelImpl(context, serviceCode, cardId);
        } else {
            return new GateWayPostCardFaceModelImpl(context, serviceCode);
        }
    }

    /**
     * The model that puts a card back on its default cover: the service's post model, whose
     * applyDefault unapplies the face bound to the card.
     */
    public static PostCardFaceModel createDefaultModel(Context context, String serviceCode) {
        // Delegates without a card id, so a huaweiCard default model is built by the two-argument
        // constructor.
        return createPostCardFaceModel(context, serviceCode);
    }

    /**
     * Here transport cards get the plain SelectCardModel, and the gateway model is the fallback.
     */
    public static SelectCardModel createSelectCardModel(String serviceCode) {
        if("transportcard".equals(serviceCode)){
            return new SelectCardModel();
        } else if("huaweiCard".equals(serviceCode)){
            return new HuaweiCardSelectCardModel();
        } else{
            return new GateWaySelectCardModel();
        }
    }
}
