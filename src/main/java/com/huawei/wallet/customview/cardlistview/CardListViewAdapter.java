/*
 * Supplies card rows to a ListView by building a new CardViewItem for each requested position from
 * the current list of CardBean objects. setDataList swaps in a new list and triggers a redraw. The
 * image size type and button listener set beforehand are handed to every item built afterwards.
 * While building rows, the adapter also collects the distinct non-empty image paths of the beans
 * it has shown.
 */
package com.huawei.wallet.customview.cardlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.HashSet;
import java.util.List;

public class CardListViewAdapter extends BaseAdapter {
    public static final String TAG = "CardListViewAdapter";
    public List<CardBean> beans;
    public View.OnClickListener buttonListener;
    public Context context;
    public HashSet<String> imagePaths = new HashSet<>();
    public String imageSizeType = "";

    public CardListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no list is set or when position is past its end, for example position 3
     * with 3 beans. The listener is applied after bindView, so it replaces the handler bindView
     * attached to the status button.
     */
    public final View createItemView(int position) {
        List<CardBean> list = this.beans;
        if (list == null || list.size() <= position) {
            return null;
        }
        int resId = R.layout.card_list_item;
        CardViewItem viewItem = new CardViewItem(this.context);
        viewItem.setImageSizeType(this.imageSizeType);
        viewItem.bindView(resId, this.beans, position);
        if (this.buttonListener != null) {
            viewItem.setButtonListener(this.buttonListener);
        }
        // The HashSet keeps each path once however often a row is rebuilt; nothing in this class
        // removes entries.
        if (!(this.beans.get(position) == null || TextUtils.isEmpty(this.beans.get(position).getImagePath()))) {
            this.imagePaths.add(this.beans.get(position).getImagePath());
        }
        return viewItem;
    }

    public String getImageSizeType() {
        return this.imageSizeType;
    }

    public HashSet getImagePaths() {
        return this.imagePaths;
    }

    public void setDataList(@NonNull List<CardBean> beans) {
        this.beans = beans;
        LogC.infoWithFlag(TAG, "setDataList beans.size : " + beans.size(), false);
        notifyDataSetChanged();
    }

    public void setImageSizeType(String type) {
        this.imageSizeType = type;
    }

    @Override
    public int getCount() {
        List<CardBean> list = this.beans;
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        List<CardBean> list = this.beans;
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is not used, so each call builds and binds a fresh item.
        return createItemView(position);
    }

    public void setButtonListener(View.OnClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
