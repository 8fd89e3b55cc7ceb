/*
 * Settings list adapter that finds which row matches the card saved by DoubleClickPowerSettingUtil
 * as the first card, or returns -1 if none does.
 */
package com.huawei.wallet.ui.adapter.settings;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.ui.setting.DoubleClickPowerSettingUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class DcpbCardListAdapter extends CardListAdapter {
    public static final String LOG_TAG = "DcpbCardListAdapter";

    public DcpbCardListAdapter(List<CardListItemSort> list, Context context) {
        super(list, context);
    }

    /**
     * Whether the shown selection was picked by the user rather than taken from the saved card.
     */
    public boolean userSelected = false;

    public void setUserSelected(boolean isUserSelected) {
        this.userSelected = isUserSelected;
    }

    @Override
    public int findDefaultPosition(List<CardListItemSort> cardList) {
        int position;
        // The saved value is either a bare aid or "aid|refId"; the loop below compares against
        // both forms.
        String firstCard = DoubleClickPowerSettingUtil.getSavedFirstCardAid();
        LogC.debug(LOG_TAG, "getDefaultPosition, getFirstCard: " + firstCard);
        if (StringUtil.isEmpty(firstCard, true)) {
            LogC.info(LOG_TAG, "getDefaultPosition, getFirstCard is empty");
            return -1;
        }

        // The pipe is escaped because split takes a regex. For example, "A1|P9" gives aid "A1" and
        // refId "P9". A bare "A1" has a single part, so aid and refId stay empty and no car-key
        // card can match.
        List<String> containAidAndRefId = Arrays.asList(firstCard.split("\\|"));
        String aid = "";
        String refId = "";
        if (containAidAndRefId.size() > 1) {
            aid = containAidAndRefId.get(0);
            refId = containAidAndRefId.get(1);
        }
        for (int i = 0; i < cardList.size(); i++) {
            // Skips null rows, rows without a CardListItem and items with a blank aid.
            if (!(cardList.get(i) == null || cardList.get(i).getCardListItem() == null
                    || StringUtil.isEmpty(cardList.get(i).getCardListItem().getAid(), true))) {
                CardListItem cardItem = cardList.get(i).getCardListItem();
                // Car-key cards (a CCC package or the std car key pass type) must match both
                // halves: aid against aid, and product id against refId. Every other card compares
                // its aid with the whole saved string. So "A1|P9" matches an ordinary card only if
                // its aid is literally "A1|P9".
                if (CCCDigitalKeyUtil.isCccPackage(cardItem.getWhitePassTypeID())
                        || TextUtils.equals(cardItem.getWhitePassTypeID(), "hwpass.stdcarkey.std")) {
                    if (!StringUtil.isEmpty(aid, true)
                            && !StringUtil.isEmpty(refId, true)
                            && TextUtils.equals(cardItem.getAid(), aid)
                            && TextUtils.equals(cardItem.getProductId(), refId)) {
                        LogC.info(LOG_TAG, "getDefaultPosition, CCC or ICCE aid: " + aid);
                        position = i;
                        return position;
                    }
                } else if (TextUtils.equals(cardItem.getAid(), firstCard)) {
                    position = i;
                    return position;
                }
            }
        }
        // Returns -1 both when nothing matches and, earlier, when the saved value is blank.
        LogC.info(LOG_TAG, "getDefaultPosition, no card selected");
        position = -1;
        return position;
    }

}
