package com.huawei.wallet.ui.view.stepview;

/**
 * One step of the step view: its name and its state (STEP_UNDO, STEP_CURRENT or STEP_COMPLETED).
 */
public class StepBean extends com.huawei.wallet.business.paychange.function.account.create.entity.StepBean {
    public StepBean(String name, int state) {
        super(name, state);
    }
}
