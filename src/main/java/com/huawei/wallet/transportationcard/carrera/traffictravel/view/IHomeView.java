/*
 * Home-screen contract: it supplies a Context and receives ticket info, a city code and a success
 * flag.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.view;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;

public interface IHomeView {
    Context getContext();

    void onTicketInfoUpdated(NolTrafficTicketInfo ticketInfo, String cityCode, boolean success);
}
