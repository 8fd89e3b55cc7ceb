/*
 * Shows the Octopus swipe result for a finished card swipe, but only when
 * IssuerInfoUtils.isCardTypeThreeById accepts the issuer. For any other issuer the swipe details
 * are dropped and nothing is displayed.
 */
package com.huawei.wallet.transportationcard.function.swipedone;

import android.content.Context;

import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciResultWidgetBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.octopus.OctopusUtils;

public class TransportSwipeDoneHandler {
    public static void handleSwipeDone(Context context, String issuerId, ConsumeHciInfo consumeHciInfo, HciResultWidgetBean hciResultWidgetBean) {
        if (!IssuerInfoUtils.isCardTypeThreeById(context, issuerId)) {
            return;
        }
        OctopusUtils.showSwipResult(context, issuerId, consumeHciInfo, hciResultWidgetBean);
    }
}
