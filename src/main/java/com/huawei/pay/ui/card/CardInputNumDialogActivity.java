package com.huawei.pay.ui.card;

/**
 * 对话框形式显示
 */
public class CardInputNumDialogActivity extends CardInputNumActivity {
}
