/*
 * Reuses PayResultActivity's behaviour unchanged under a separate activity class.
 */
package com.huawei.pay.ui.recharge;

public class PayResultDialogActivity extends PayResultActivity {
}
