/*
 * Contract for reporting a swipe-card event request and getting the server's base response back.
 */
package com.huawei.nfc.carrera.server.card;

import com.huawei.nfc.carrera.server.card.request.ReportSwipeEventRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public interface SwipeServerApi {
    CardServerBaseResponse reportSwipeCardEvent(ReportSwipeEventRequest reportSwipeEventRequest);
}
