/*
 * Subclass that adds no members to MobileCardInfoActivity.
 */
package com.huawei.pay.ui.mobilecard;

public class MobileCardInfoDialogActivity extends MobileCardInfoActivity {
}
