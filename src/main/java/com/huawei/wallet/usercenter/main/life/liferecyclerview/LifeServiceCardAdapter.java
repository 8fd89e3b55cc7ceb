/*
 * Binds a list of service card groups into a RecyclerView, with one LifeServiceCardGroupView per
 * row. The base class supplies groupList. createGroupViewHolder builds a fresh group view from the
 * stored Activity. bindItemView pushes each group bean into that view and wires its "more" control
 * to open the group through the ServiceCard component. A selection-mode flag is kept here for
 * callers to read and set.
 */
package com.huawei.wallet.usercenter.main.life.liferecyclerview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.base.BaseServiceCardGroupAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.base.BaseServiceCardGroupViewHolder;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;

/**
 * 服卡适配器
 *
 */
public class LifeServiceCardAdapter extends BaseServiceCardGroupAdapter {
    public static final String TAG = "LifeServiceCardAdapter";

    public boolean selectable;

    public Activity activity;

    @Override
    public int getItemCount() {
        // A null groupList counts as empty, so the list shows no rows rather than failing.
        return groupList == null ? 0 : groupList.size();
    }

    public LifeServiceCardAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseServiceCardGroupViewHolder createGroupViewHolder(ViewGroup viewGroup, int i) {
        LifeServiceCardGroupView groupView = new LifeServiceCardGroupView(activity);
        return new LifeServiceCardGroupViewHolder(groupView, this);
    }

    @Override
    public void bindItemView(BaseServiceCardGroupViewHolder holder, int holderPosition) {
        // Rows whose bean is not a group bean, or whose holder was not made by this adapter, are
        // logged and left unbound instead of throwing a ClassCastException.
        final BaseServiceCardBean bean1 = groupList.get(holderPosition);
        if (!(bean1 instanceof BaseServiceCardGroupBean)) {
            LogC.warn(TAG, "onBindViewHolder bean is not instanceof MosselServiceCardAdapter", false);
            return;
        }

        if (!(holder instanceof LifeServiceCardGroupViewHolder)) {
            LogC.warn(TAG, "onBindViewHolder holder is not instanceof MosselServiceCardAdapter", false);
            return;
        }
        final BaseServiceCardGroupBean groupBean = (BaseServiceCardGroupBean) bean1;

        LifeServiceCardGroupViewHolder lifeServiceCardGroupViewHolder = (LifeServiceCardGroupViewHolder) holder;

        lifeServiceCardGroupViewHolder.groupView.setGroupData(groupBean);
        lifeServiceCardGroupViewHolder.groupView.setMoreViewListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Opens the whole group, not a single card, through the IServiceCard found under
                // the "ServiceCard" lookup; the click is then passed to the analytics
                // instrumentation.
                ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).openServiceCard(activity,
                    groupBean);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * 服卡Holder
     *
     */
    public static class LifeServiceCardGroupViewHolder extends BaseServiceCardGroupViewHolder {
        public LifeServiceCardGroupView groupView;

        public LifeServiceCardGroupViewHolder(@NonNull LifeServiceCardGroupView itemView) {
            super(itemView);
            groupView = itemView;
        }

        /**
         * createGroupViewHolder uses this form so the base holder also knows its adapter.
         */
        public LifeServiceCardGroupViewHolder(LifeServiceCardGroupView itemView, BaseServiceCardGroupAdapter adapter) {
            super(itemView, adapter);
            groupView = itemView;
        }
    }

    /**
     * 判断是否是选择模式
     *
     * @return boolean true 是 false 不是
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * 设置是否是选择模式
     *
     * @param selectable true 是 false 不是
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
