/*
 * Binds a list of SelectCardItem rows for a selection dialog and keeps one chosen position, which
 * it reports through PosChangedCallBack. Each bind sets the card face corner radius, records the
 * row's position if its item is checked, and attaches a radio button listener. A click on a
 * supported card's radio button first marks only that item checked in mDatas and then calls
 * setPos. As a result, the callback sees the new position after the data already reflects it.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.SelectCardItem;

public class SelectDialogAdapter extends BaseMvvmRecyclerViewAdapter {

    //适配器的布局id，点击监听的id，每张卡的数据在整个列表的位置
    private int layoutId;
    /**
     * Stays -1 until setPos is called, either from the bind of a checked item or from a radio
     * button click.
     */
    private int pos = -1;
    /**
     * May be null; setPos checks it before each call.
     */
    private final PosChangedCallBack callBack;
    private final float cornerRadius;
    private final static String TAG = SelectDialogAdapter.class.getSimpleName();

    public SelectDialogAdapter(Context context, int layoutId, int variableId, PosChangedCallBack callBack) {
        super(context, variableId);
        this.layoutId = layoutId;
        this.callBack = callBack;
        // Read once here, so every bound card face uses the same radius until a new adapter is
        // built.
        this.cornerRadius = UiUtil.getResourcesXmlDdf(mContext, R.dimen.emui_corner_radius_mediums);
    }

    @Override
    public void convert(BaseDataBindingViewHolder holder, Object o) {
        holder.setBinding(mVariableId, o);
    }

    @Override
    public void handleBindViewHolder(BaseDataBindingViewHolder holder, final int position) {
        // The cast has no type check, so any item in mDatas that is not a SelectCardItem throws
        // ClassCastException here.
        SelectCardItem item = (SelectCardItem) mDatas.get(position);
        if (item == null) {
            LogC.i(TAG, "SelectDialogAdapter onBindViewHolder item is null position = " + position);
            return;
        }
        CardImage ivCardFace = holder.itemView.findViewById(R.id.faceView);
        if (ivCardFace != null) {
            ivCardFace.setCornerSize(cornerRadius);
        }
        boolean checkItem = item.getChecked();
        if (checkItem) {
            // Each bind of a checked row calls setPos and fires the callback again, even when the
            // position is unchanged; if several items are checked, the last one bound wins.
            setPos(position);
        }
        RadioButton radioButton = holder.itemView.findViewById(R.id.radioButton);
        if (radioButton != null) {
            // The listener keeps the position from this bind and reads mDatas again on click, so
            // the support check uses whatever item is at that index at click time.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //仅支持的卡才更改选中项
                    if (((SelectCardItem) mDatas.get(position)).getIsSupport()) {
                        // Changes only the item flags; this adapter makes no notify call
                        // afterwards.
                        updateCheckedState(position);
                        setPos(position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDataBindingViewHolder holder, int i) {
        super.onBindViewHolder(holder,i);
    }

    @Override
    public void setItemWidth(View view) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(view);
        // setItemWidth is empty in this class, so rows keep the width declared by the inflated
        // layout.
        setItemWidth(view);
        return new BaseDataBindingViewHolder(binding);
    }

    public interface PosChangedCallBack {
        void posChangedCallBack(int pos);
    }

    //改变其它list item的选中态
    private void updateCheckedState(int position) {
        // Sets true on the item at position and false on all others, so at most one item is
        // checked afterwards; a position outside the list leaves none checked.
        for (int i = 0; i < mDatas.size(); i++) {
            boolean checked = (i == position);
            ((SelectCardItem) mDatas.get(i)).setChecked(checked);
        }
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
        if (callBack != null) {
            callBack.posChangedCallBack(pos);
        }
    }
}
