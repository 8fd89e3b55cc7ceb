/*
 * Declares the checks made before opening a transit card: whether a supported card item fits the
 * device, whether it can be opened under a limit, and card id, code and count values.
 */
package com.huawei.nfc.carrera.logic.api;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardCanOpenCallBack;

import java.util.ArrayList;

public interface OpenCardOperateLogicApi {
    int checkCardSupport(Context context, SupportedTrafficCardListItem supportedTrafficCardListItem);

    /**
     * The outcome comes back through CheckCardCanOpenCallBack. The full supported list is passed
     * along with the single item being checked.
     */
    void checkCardCanOpen(int type, CardLimitInfo cardLimitInfo, CheckCardCanOpenCallBack checkCardCanOpenCallBack, ArrayList<SupportedTrafficCardListItem> supportedTrafficCardList, SupportedTrafficCardListItem supportedTrafficCardListItem);

    String getCardAppId();

    int getCardLimit(String cardId);

    String getCardTypeCode();

    int getMaxCardCount();
}
