/*
 * Holds the name of one step and its state, which is STEP_CURRENT (0), STEP_COMPLETED (1) or
 * STEP_UNDO (-1); both fields can be changed later, and nothing checks the state against these
 * values.
 */
package com.huawei.wallet.business.paychange.function.account.create.entity;

public class StepBean {
    private String name;

    private int state;

    public static final int STEP_CURRENT = 0;

    public static final int STEP_COMPLETED = 1;

    public static final int STEP_UNDO = -1;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
