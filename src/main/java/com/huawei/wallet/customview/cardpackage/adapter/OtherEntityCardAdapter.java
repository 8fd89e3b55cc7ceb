/*
 * Adapts a list of CardViewBean items to OtherEntityView rows, each built in code rather than
 * inflated, with an OtherEntityViewHolder kept as the row's tag. On every getView, the holder's
 * view gets the bean's click handling, the pad-aware screen status and then the bean itself to
 * render. A recycled row whose tag is not such a holder is logged and returned as it is, without
 * binding.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.OtherEntityViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.view.OtherEntityView;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherEntityCardAdapter extends CardBaseAdapter {
    public static final String TAG = "OtherEntityCardAdapter";
    /**
     * Filled by copying the caller's list; updateCards clears and refills it in place and redraws
     * all rows.
     */
    public List<CardViewBean> cardList = new ArrayList();
    public Context context;
    public View.OnClickListener imageListener;

    @Override
    public int getCardWidth() {
        return UiUtil.getCardItemWidth(this.context, this.mConfiguration);
    }

    public OtherEntityCardAdapter(Context context2, List<CardViewBean> list) {
        this.context = context2;
        this.cardList.clear();
        this.cardList.addAll(list);
    }

    public void updateCards(List<CardViewBean> list) {
        this.cardList.clear();
        this.cardList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void setImageListener(View.OnClickListener onClickListener) {
        this.imageListener = onClickListener;
    }

    @Override
    public int getCount() {
        List<CardViewBean> list = this.cardList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        List<CardViewBean> list = this.cardList;
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when updateCards changes the order of cards.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherEntityViewHolder entityViewHolder;
        if (convertView == null) {
            OtherEntityView contentOtherEntity = new OtherEntityView(this.context);
            convertView = contentOtherEntity;
            entityViewHolder = new OtherEntityViewHolder(contentOtherEntity);
            convertView.setTag(entityViewHolder);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof OtherEntityViewHolder) {
                entityViewHolder = (OtherEntityViewHolder) tag;
            } else {
                // The holder stays null here, so the check below logs again and the row is
                // returned unbound.
                LogC.infoWithFlag(TAG, "getView tag not instanceof OtherEntityViewHolder", false);
                entityViewHolder = null;
            }
        }
        if (entityViewHolder != null) {
            OtherEntityView otherEntityView2 = entityViewHolder.getView();
            CardViewBean cardViewBean = this.cardList.get(position);
            // The listener is paired with this position's bean, so taps on a recycled row report
            // the card now shown. The screen status and the bean are set on every bind, not only
            // when the view is created.
            otherEntityView2.setOnCardClickListener(cardViewBean, this.imageListener);
            otherEntityView2.setScreenStatus(UiUtil.getScreenStatusFitPad(this.context));
            otherEntityView2.setItemView(cardViewBean);
        } else {
            LogC.infoWithFlag(TAG, "holder is null", false);
        }
        return convertView;
    }
}
