/*
 * Looks up the "ServiceCard" component and calls removeServiceCard on its IServiceCard with the
 * key "servicecard_click_key" and the given card name.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;

public class ServiceCardAnalysis {

    public static void recordServiceCardClick(Context context, String serviceCardName) {
        ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class)
                .removeServiceCard(context, "servicecard_click_key",
                        serviceCardName);
    }
}
