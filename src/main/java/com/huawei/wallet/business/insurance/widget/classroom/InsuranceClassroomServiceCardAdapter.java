/*
 * Shows classroom card beans as card views in a list. Each holder wraps a newly built card view.
 * Binding first copies the bean's data into that view, then sizes and pads it by its position
 * among all items. If the bean or the holder is not of the classroom type, the row is logged and
 * left unbound. The item list `items` and `context` come from the base adapter.
 */
package com.huawei.wallet.business.insurance.widget.classroom;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.classroom.entity.InsuranceClassroomServiceCardBean;
import com.huawei.wallet.business.insurance.widget.classroom.view.InsuranceClassroomServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

public class InsuranceClassroomServiceCardAdapter extends BaseServiceCardAdapter {
    public static final String logTag = "InsuranceClassroomServiceCardAdapter";

    public InsuranceClassroomServiceCardAdapter(Context context) {
        super(context);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same kind of freshly built card view, with
        // this adapter handed to the base holder.
        return new ClassroomServiceViewHolder(new InsuranceClassroomServiceCardView(context), this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so nothing is shown before data has been set.
        return items == null ? 0 : items.size();
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // position must lie within items; the base list is read directly, without a bounds check.
        BaseServiceCardBean bean = items.get(position);
        if (!(bean instanceof InsuranceClassroomServiceCardBean)) {
            LogInsurance.logWarning(logTag, "onBindScViewHolder, bean is not instanceof InsuranceClassroomServiceCardBean", false);
            return;
        }
        if (!(holder instanceof ClassroomServiceViewHolder)) {
            LogInsurance.logWarning(logTag, "onBindViewHolder, holder is not instanceof ClassroomServiceViewHolder", false);
            return;
        }
        InsuranceClassroomServiceCardBean classroomServiceCardBean = (InsuranceClassroomServiceCardBean) bean;
        ClassroomServiceViewHolder classroomServiceViewHolder = (ClassroomServiceViewHolder) holder;
        // The data is set before the size, and the size step needs the total count to recognise
        // the last card: with 3 items, position 2 takes the last-card padding.
        classroomServiceViewHolder.cardView.setCardData(classroomServiceCardBean);
        classroomServiceViewHolder.cardView.setCardImgLayoutParams(getItemCount(), position);
    }

    public static class ClassroomServiceViewHolder extends ServiceCardViewHolder {
        /**
         * Keeps the typed card view so binding can call its classroom-specific methods without
         * casting itemView.
         */
        public InsuranceClassroomServiceCardView cardView;

        public ClassroomServiceViewHolder(InsuranceClassroomServiceCardView itemView, BaseServiceCardAdapter adapter) {
            super(itemView, adapter);
            cardView = itemView;
        }
    }
}
