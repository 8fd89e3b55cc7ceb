/*
 * Feeds a ListView from a list of beans in which type 1 marks a category header and other types
 * mark card rows. getView builds a new ElectronicCardItem for every header and recycles card rows.
 * It tags each card row with its bean so click handling can read it back. Headers get a null tag
 * and are disabled through isEnabled. isLastInGroup tells each row whether it ends its group,
 * which the item uses to hide its divider.
 */
package com.huawei.wallet.electroniccard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.electroniccard.model.ElectronicCardListBean;
import com.huawei.wallet.electroniccard.ui.ElectronicCardItem;

import java.util.List;

public class ElectronicCardListAdapter extends BaseAdapter {
    private Context context;

    private List<ElectronicCardListBean> cardList;

    public ElectronicCardListAdapter(Context context, List<ElectronicCardListBean> electronicCardList) {
        this.context = context;
        this.cardList = electronicCardList;
    }

    /**
     * Replaces the list reference and notifies the list view. Passing the same list object after
     * changing it also refreshes the rows.
     */
    public void setElectronicCardList(List<ElectronicCardListBean> electronicCardList) {
        this.cardList = electronicCardList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardList != null ? cardList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cardList != null ? cardList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View localConvertView = convertView;
        if (cardList.get(position).getType() == 1) {
            localConvertView =
                    new ElectronicCardItem(context, cardList.get(position), parent, position, isLastInGroup(cardList, position));
            localConvertView.setTag(null);
        } else {
            // A recycled view with a null tag is a header row, which lacks the card fields, so a
            // new item is built instead of refilling it.
            if (convertView == null || convertView.getTag() == null) {
                localConvertView =
                        new ElectronicCardItem(context, cardList.get(position), parent, position, isLastInGroup(cardList, position));
            } else {
                if (convertView instanceof ElectronicCardItem) {
                    ((ElectronicCardItem) localConvertView).setElectronicCardData(cardList.get(position), position,
                            isLastInGroup(cardList, position));
                } else {
                    LogC.e("IDCard:ElectronicCardListAdapter", "getView localConvertView instanceof ElectronicCardItem result is false", false);
                }
            }
            localConvertView.setTag(cardList.get(position));
        }
        return localConvertView;
    }

    private boolean isLastInGroup(List<ElectronicCardListBean> electronicCards, int position) {
        // With rows header, card, card, header, card: position 2 is last because the next row is a
        // header, position 4 is last because it ends the list, and position 1 is not last.
        return position == electronicCards.size() - 1
                || position < electronicCards.size() - 1 && 1 == electronicCards.get(position + 1).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        if (1 == cardList.get(position).getType()) {
            return false;
        }
        return super.isEnabled(position);
    }
}
