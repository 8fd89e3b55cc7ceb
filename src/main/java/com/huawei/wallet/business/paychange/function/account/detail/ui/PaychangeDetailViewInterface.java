/*
 * Contract for the detail view: a first-enter key, three request codes, and one callback that
 * passes a state together with two flags and two integers.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface PaychangeDetailViewInterface extends MultiBaseViewInterface {
    public static final String FIRST_ENTER_KEY = "paychangeDetailFirstEnter";
    public static final int REQUEST_CODE_ONE = 6001;
    public static final int REQUEST_CODE_THREE = 6003;
    public static final int REQUEST_CODE_TWO = 6002;

    void updateDetailState(int state, boolean firstFlag, int firstValue, int secondValue, boolean secondFlag);
}
