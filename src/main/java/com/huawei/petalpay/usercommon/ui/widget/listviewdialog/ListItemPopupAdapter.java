/*
 * Supplies rows for a single-choice list: each row shows an item's description and a radio button
 * that is checked only on the row whose position equals the stored chosen index. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, then setViewHolder fills it.
 * refreshData and setCurrentItem replace the list or the chosen index and call
 * notifyDataSetChanged so every row redraws. Selection is tracked by position, not by item, so
 * after new data arrives the same index stays chosen.
 */
package com.huawei.petalpay.usercommon.ui.widget.listviewdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

public class ListItemPopupAdapter extends BaseAdapter {
    private static final String TAG = "CardPopupAdapter";

    private final Context mContext;

    private List<BaseItemBean> mDataList;

    /**
     * Index of the chosen row; starting at 0, the first row is checked until setCurrentItem
     * changes it, and any value outside the row range leaves every button unchecked.
     */
    private int chooseId = 0;


    /**
     * @param context  Context
     * @param dataList List data
     */
    public ListItemPopupAdapter(Context context, List<BaseItemBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    private void setViewHolder(BaseItemBean bean, ViewHolder viewHolder, int position) {
        LogPetalPay.info(TAG, "the position is " + position, false);
        // With a null bean the row keeps the text and check state of whatever view it was recycled
        // from.
        if (null == bean) {
            LogPetalPay.error(TAG, "the card info is null!", false);
            return;
        }

        viewHolder.listDesc.setText(bean.getItemDesc());

        // Setting the state on every bind also clears stale checks on reused views: with chooseId
        // 2, only the third row is checked.
        boolean match = (chooseId == position);
        viewHolder.chooseBtn.setChecked(match);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list shows nothing instead of
        // failing.
        return (mDataList == null || mDataList.isEmpty()) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not follow an item when refreshData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;

        // First use of a row slot: inflate the layout and cache its two child views in a
        // ViewHolder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.petalpay_choose_list_dialog_pop_item,
                    null);
            viewHolder.listDesc = (HwTextView) view.findViewById(R.id.item_desc);
            viewHolder.chooseBtn =
                    (RadioButton) view.findViewById(R.id.pop_item_choose_btn);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        BaseItemBean bean = mDataList.get(position);
        setViewHolder(bean, viewHolder, position);
        return view;
    }

    /**
     * refresh Data
     *
     * @param dataList List data
     */
    public void refreshData(List<BaseItemBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Redrawing all rows is what unchecks the previously chosen one.
     */
    public void setCurrentItem(int currentItem) {
        this.chooseId = currentItem;
        notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return chooseId;
    }

    public static class ViewHolder {
        private HwTextView listDesc;

        private RadioButton chooseBtn;

        private ViewHolder() {}
    }
}
