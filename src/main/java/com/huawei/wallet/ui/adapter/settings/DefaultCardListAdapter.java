/*
 * Settings list adapter that returns the index of the first row whose reference id equals the
 * default payment card's reference id from DefaultCardUtil, or -1.
 */
package com.huawei.wallet.ui.adapter.settings;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.DefaultCardUtil;

import java.util.List;

public class DefaultCardListAdapter extends CardListAdapter {

    public DefaultCardListAdapter(List<CardListItemSort> list, Context context) {
        super(list, context);
    }

    @Override
    public int findDefaultPosition(List<CardListItemSort> cardList) {
        int position = -1;
        //获取默认支付卡ID
        String defaultCardId = DefaultCardUtil.getDefaultCardRefId(context);
        LogC.log("DefaultCardListAdapter", "default cardId: ", false);

        for (int i = 0; i < cardList.size(); i++) {
            CardListItemSort cardItem = cardList.get(i);
            // Every entry and its CardListItem must be non-null, since both are dereferenced
            // without a check. The loop breaks on the first match, so duplicates resolve to the
            // lowest index.
            if (TextUtils.equals(cardItem.getCardListItem().getReferenceId(), defaultCardId)) {
                position = i;
                LogC.log("DefaultCardListAdapter", "default card position: " + position, false);
                break;
            }
        }
        return position;
    }
}
