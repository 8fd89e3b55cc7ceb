/*
 * Builds a new PrivaTraCardView for each pager page and fills it with the name, number, logo URL
 * and picture URL of the card at that position. It adds the view to the container only when the
 * view has no parent. It returns the view itself, so the base class's identity match and
 * removeView work on it.
 */
package com.huawei.wallet.business.privatra.impl.view.adapter;

import android.view.ViewGroup;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.customview.cardpackage.cardview.PrivaTraCardView;

public class PrivaTraCardListAdapter extends CardListAdapter<PrivaTraCardInfo> {
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PrivaTraCardView item = new PrivaTraCardView(container.getContext());
        PrivaTraCardInfo cardInfo = getItems().get(position);
        item.setData(cardInfo.getName(),cardInfo.getCardNum(),cardInfo.getLogoPicUrl(),cardInfo.getPictureUrl());
        if (item.getParent() == null) {
            container.addView(item);
        }
        return item;
    }
}
