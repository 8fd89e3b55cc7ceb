/*
 * Picks the card-face posting model for a card type. Only the exact string "transportcard" gets
 * the traffic-card implementation; every other value, null included, gets the gateway one.
 */
package com.huawei.wallet.cardart.sync.model.factory;

import android.content.Context;

import com.huawei.wallet.cardart.sync.model.GateWayPostCardFaceModelImpl;
import com.huawei.wallet.cardart.sync.model.PostCardFaceModel;
import com.huawei.wallet.cardart.sync.model.TrafficCardPostCardFaceModelImpl;

public class ModelFactory {
    public static final String TAG = "ModelFactory";

    public static PostCardFaceModel create(Context context, String cardType) {
        if ("transportcard".equals(cardType)) {
            return new TrafficCardPostCardFaceModelImpl(context, cardType);
        } else {
            return new GateWayPostCardFaceModelImpl(context, cardType);
        }
    }
}
