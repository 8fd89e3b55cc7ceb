package com.huawei.wallet.usercenter.setting;

import com.huawei.pay.ui.baseactivity.BaseActivity;

/**
 * Base of the double-click-power-button setting screens: the pay base activity, which gives them
 * mContext and the head bar (showHead).
 */
public class DCPBBaseActivity extends BaseActivity {
}
