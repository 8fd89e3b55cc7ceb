/*
 * Base adapter for data-bound lists: it holds the item list, the BR variable id and the item
 * listener, and splits binding into convert and handleBindViewHolder, which subclasses implement.
 * Layouts set the listener through the onItemClick binding adapter, and setDatas refills the list
 * and redraws all rows.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.content.Context;
import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于data binding的RecyclerViewAdapter
 *
 * @param <T> item的数据类型
 */
public abstract class BaseMvvmRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseDataBindingViewHolder> {

    /**
     * BR文件中的变量id
     */
    protected int mVariableId;

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * 数据源
     */
    public List<T> mDatas;

    /**
     * 事件监听器
     */
    protected BaseMvvmItemPresent mOnItemClickLitener;

    /**
     * cardfaceReportBean
     */
    public CardfaceReportBean reportBean;

    public BaseMvvmRecyclerViewAdapter(Context context, int variableId) {
        mContext = context;
        mVariableId = variableId;
    }

    /**
     * 实现Data Binding中的一个数据绑定函数，用于列表Item元素的点击事件绑定
     * @param view
     * @param onItemClickLitener
     * @param <VD>
     */
    @BindingAdapter(value = {"onItemClick"})
    public static <VD> void setOnItemClickLitener(RecyclerView view, BaseMvvmItemPresent<VD> onItemClickLitener) {
        // The listener is dropped when the RecyclerView has no adapter yet, so the adapter must be
        // attached first. The adapter must also be a BaseMvvmRecyclerViewAdapter, or the cast
        // throws ClassCastException.
        RecyclerView.Adapter adapter = view.getAdapter();
        if(adapter == null){
            return;
        }
        ((BaseMvvmRecyclerViewAdapter) adapter).setItemClickListener(onItemClickLitener);
    }

    /**
     * 设置Item显示的宽度
     * @param itemView
     */
    protected abstract void setItemWidth(View itemView);

    /**
     * 绑定相关的数据，业务中实现
     * @param holder
     * @param data
     */
    protected abstract void convert(BaseDataBindingViewHolder holder, T data);

    @Override
    public void onBindViewHolder(BaseDataBindingViewHolder holder, int position) {
        // A null list, or a position at or past the list size, makes the bind do nothing.
        if (mDatas == null || mDatas.size() <= position) {
            return;
        }
        T data = mDatas.get(position);
        // convert runs first so the element is bound before the subclass wires its listeners.
        convert(holder, data);
        handleBindViewHolder(holder, position);
    }

    /**
     * 自定义处理bindView相关事件
     *
     * @param holder
     * @param position
     */
    protected abstract void handleBindViewHolder(BaseDataBindingViewHolder holder, int position);
    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (mDatas != null) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    /**
     * 替换数据源并刷新列表
     * @param datas
     */
    public void setDatas(Object datas) {
        // Keeps the same list object, clearing and refilling it, so references held elsewhere see
        // the new contents. datas must be a List: any other type throws ClassCastException, and
        // null makes addAll throw NullPointerException.
        if(null == mDatas)
        {
            mDatas = new ArrayList<T>();
        } else{
            mDatas.clear();
        }
        mDatas.addAll((List) datas);
        notifyDataSetChanged();
    }

    public void setItemClickListener(BaseMvvmItemPresent mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /*set CardfaceReportBean */
    public void setCardFaceReportBean(CardfaceReportBean reportBeanTemp) {
        // Only stored here; this class itself does not read reportBean.
        this.reportBean = reportBeanTemp;
    }
}
