package com.huawei.wallet.cardart.viewmodel.data;

/**
 * 隐藏键盘事件
 *
 */
public class HideKeyboardEvent {
}
