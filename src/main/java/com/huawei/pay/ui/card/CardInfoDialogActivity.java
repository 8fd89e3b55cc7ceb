package com.huawei.pay.ui.card;

/**
 * 卡信息页面（对话框形式）
 */
public class CardInfoDialogActivity extends CardInfoActivity {
}
