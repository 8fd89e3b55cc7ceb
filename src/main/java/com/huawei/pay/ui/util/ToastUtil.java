package com.huawei.pay.ui.util;

/**
 * The pay screens' toasts (ToastManager) under the name some screens import.
 */
public class ToastUtil extends ToastManager {
}
