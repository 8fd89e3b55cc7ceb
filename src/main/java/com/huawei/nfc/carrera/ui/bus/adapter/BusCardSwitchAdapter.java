/*
 * Lists supported transit cards in groups. Items of type 1 act as group headers that cannot be
 * clicked, and all other items are card rows; each is drawn by a BindBusCardSwitchItem. getView
 * builds header views anew every time and reuses a recycled view only for card rows, telling them
 * apart by the view's tag. It also records in productIdBitmapPaths the icon path of every card row
 * it binds.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchItem;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class BusCardSwitchAdapter extends BaseAdapter {
    private ArrayList<SupportedTrafficCardListItem> cards = new ArrayList<SupportedTrafficCardListItem>();
    private Context context;

    /**
     * Icon file paths of the card rows bound so far. Because this is a set, binding the same card
     * again adds nothing.
     */
    private HashSet<String> productIdBitmapPaths = new HashSet<>();
    /**
     * Passed only to newly created items, so changing it does not affect rows that are reused
     * through setData.
     */
    private String imageSizeType = "";

    private boolean needCheckNXPSpace = false;

    public BusCardSwitchAdapter(Context context, ArrayList<SupportedTrafficCardListItem> cards) {
        this.context = context;
        // The adapter keeps its own list, so later changes to the caller's list do not change what
        // it shows.
        this.cards.clear();
        this.cards.addAll(cards);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (cards.get(position).getType() == 1) {
            convertView = new BindBusCardSwitchItem(context, cards.get(position), parent, position,
                    isGroupEnd(cards, position), imageSizeType);
            // A null tag marks a header view, so the check below never reuses it as a card row.
            convertView.setTag(null);
        } else {
            if (convertView != null && convertView.getTag() != null) {
                BindBusCardSwitchItem switchItem = (BindBusCardSwitchItem) convertView;
                switchItem.setData(cards.get(position), position, isGroupEnd(cards, position));
            } else {
                convertView = new BindBusCardSwitchItem(context, cards.get(position), parent, position,
                        isGroupEnd(cards, position), imageSizeType);
            }
            convertView.setTag(cards.get(position));
            productIdBitmapPaths.add(NfcStorageUtil.getCardIconPath(context, cards.get(position).getProductId()));
        }

        return convertView;
    }

    /**
     * True for the last card before the next header or the list's end. For types [1,0,0,1,0],
     * positions 2 and 4 are group ends and position 1 is not.
     */
    private boolean isGroupEnd(ArrayList<SupportedTrafficCardListItem> cards, int position) {
        return position == (cards.size() - 1)
                || (position < (cards.size() - 1) && cards.get(position + 1).getType() == 1);
    }

    @Override
    public boolean isEnabled(int position) {
        if (cards.get(position).getType() == 1) {
            return false;
        }
        return super.isEnabled(position);
    }

    public String getImageSizeType() {
        return imageSizeType;
    }

    public void setImageSizeType(String imageSizeType) {
        this.imageSizeType = imageSizeType;
    }

    public HashSet getProductIdBitmapPaths() {
        return productIdBitmapPaths;
    }

    public boolean isNeedCheckNXPSpace() {
        return needCheckNXPSpace;
    }

    public void setNeedCheckNXPSpace(boolean needCheckNXPSpace) {
        this.needCheckNXPSpace = needCheckNXPSpace;
    }
}
