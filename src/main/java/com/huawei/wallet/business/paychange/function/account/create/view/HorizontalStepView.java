package com.huawei.wallet.business.paychange.function.account.create.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.wallet.business.paychange.function.account.create.entity.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The account-creation step view: the wallet step view fed with this flow's step beans.
 */
public class HorizontalStepView extends com.huawei.wallet.ui.view.stepview.HorizontalStepView {
    public HorizontalStepView(Context context) {
        super(context);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> stepBeans) {
        List<com.huawei.wallet.ui.view.stepview.StepBean> steps = new ArrayList<>();
        for (StepBean bean : stepBeans) {
            steps.add(new com.huawei.wallet.ui.view.stepview.StepBean(bean.getName(), bean.getState()));
        }
        setSteps(steps);
        return this;
    }

    public HorizontalStepView setTextSize(int txtSize) {
        setTextSize3(txtSize);
        return this;
    }
}
