/*
 * Displays a list of RetentionInfo entries in a RecyclerView, one row per entry with a main tip, a
 * secondary tip, a jump button and a checkbox. The adapter keeps the list it was given rather than
 * a copy, and replaceRetentionInfos refills that same list, so the caller and the adapter share
 * one list. Ticking a row's checkbox writes the choice back onto that row's RetentionInfo, so the
 * selections can be read from getRetentionInfos(). A jump-button tap is forwarded to the optional
 * OnItemClickListener with the row position. The row layout is picked by elder mode when each
 * holder is created.
 */
package com.huawei.wallet.bankcard.cardpackage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.bean.RetentionInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡挽单弹窗适配器类
 *
 */
public class BankCardRetentionAdapter extends RecyclerView.Adapter<BankCardRetentionAdapter.BankCardViewHolder> {
    public static final String LOG_TAG = BankCardRetentionAdapter.class.getSimpleName();

    /**
     * Stored by reference in the constructor and cleared and refilled in place by
     * replaceRetentionInfos, so it must be a mutable list, and the caller sees every change.
     */
    public List<RetentionInfo> retentionInfos;

    public Context context;

    /**
     * May stay null; a button tap is then only reported to the analytics instrumentation.
     */
    public BankCardRetentionAdapter.OnItemClickListener onItemClickListener;

    /**
     * 卡挽单弹窗适配器构造函数
     *
     * @param mContext       Context
     * @param bankCardsItems List<RetentionInfo>
     */
    public BankCardRetentionAdapter(Context mContext, List<RetentionInfo> bankCardsItems) {
        this.context = mContext;
        this.retentionInfos = bankCardsItems;
    }

    /**
     * 卡挽单弹窗适配器，绑定RecyclerView上展现的试图。
     *
     * @param bankCardViewHolder BankCardViewHolder
     * @param position           数据集合索引
     */
    @Override
    public void onBindViewHolder(@NonNull BankCardViewHolder bankCardViewHolder, int position) {
        // A null entry is logged and the holder keeps whatever it showed when it was last bound.
        RetentionInfo uniCardInfo = retentionInfos.get(position);
        if (uniCardInfo == null) {
            LogC.e(LOG_TAG, "onBindViewHolder uniCardInfo is null");
            return;
        }
        bankCardViewHolder.mainTipView.setText(uniCardInfo.getMainTips());
        bankCardViewHolder.secondaryTipView.setText(uniCardInfo.getSecondaryTips());
        bankCardViewHolder.jumpButton.setText(uniCardInfo.getJumpTitle());
        // A new listener replaces the previous one on every bind, so a recycled holder reports the
        // position captured in this call.
        bankCardViewHolder.jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);

                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        // checkBox点击监听事件
        bankCardViewHolder.checkBox.setOnCheckedChangeListener(new CheckBoxCheckedChangeListener(uniCardInfo));
    }

    /**
     * 卡挽单弹窗适配器，在RecyclerView上展示创建试图
     *
     * @param viewGroup ViewGroup
     * @param position  viewType
     * @return BankCardViewHolder
     */
    @NonNull
    @Override
    public BankCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view;
        // Elder mode is checked only when a holder is created, so holders created earlier keep
        // their layout until RecyclerView discards them; the layout is inflated without a parent.
        if (ElderModeUtil.isElderMode()) {
            view =
                LayoutInflater.from(context).inflate(R.layout.retention_bankcard_list_item_elder, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.retention_bankcard_list_item, null);
        }
        return new BankCardViewHolder(view);
    }

    /**
     * 卡挽单弹窗适配器，返回数据集合的长度
     *
     * @return 数据集合的长度
     */
    @Override
    public int getItemCount() {
        return retentionInfos.size();
    }

    /**
     * 使用新的数据刷新当前数据
     *
     * @param newList List<RetentionInfo>
     */
    public void replaceRetentionInfos(List<RetentionInfo> newList) {
        // Both lists must be non-null; otherwise the data stays as it is and no refresh is
        // requested.
        if (retentionInfos == null || newList == null) {
            LogC.warn(LOG_TAG, "list or datalist is null", false);
            return;
        }
        // newList is copied before clear() so that passing the adapter's own list (the same object
        // as retentionInfos) does not empty the source before addAll runs.
        List<RetentionInfo> items = new ArrayList<>(newList);
        retentionInfos.clear();
        retentionInfos.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 自定义RecyclerView点击事件监听器
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param v    view
         * @param data position索引
         */
        void onItemClick(View v, int data);
    }

    public void setOnItemClickListener(BankCardRetentionAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 获取数据
     *
     * @return List<RetentionInfo>
     */
    public List<RetentionInfo> getRetentionInfos() {
        return retentionInfos;
    }

    /**
     * 获取item点击监听事件
     *
     * @return OnItemClickListener
     */
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public static class BankCardViewHolder extends RecyclerView.ViewHolder {
        public HwTextView mainTipView;

        public HwTextView secondaryTipView;

        public HwButton jumpButton;

        public HwCheckBox checkBox;

        /**
         * Both item layouts must contain these four ids, because whichever layout
         * onCreateViewHolder inflated is searched here.
         */
        public BankCardViewHolder(@NonNull View view) {
            super(view);
            mainTipView = view.findViewById(R.id.retention_main_tip);
            secondaryTipView = view.findViewById(R.id.retention_secondary_tip);
            jumpButton = view.findViewById(R.id.retention_jumpTitle);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Holds the RetentionInfo of the row it was created for; onBindViewHolder creates a new one on
     * every bind.
     */
    public static class CheckBoxCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public RetentionInfo retentionInfo;

        public CheckBoxCheckedChangeListener(RetentionInfo retentionInfo) {
            this.retentionInfo = retentionInfo;
        }

        @HAInstrumented
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            // The checked state is copied as is: checking stores true with setChoose and
            // unchecking stores false.
            if (isChecked) {
                retentionInfo.setChoose(true);
            } else {
                retentionInfo.setChoose(false);
            }
            ViewClickInstrumentation.clickOnView(checkBox);
        }
    }
}
