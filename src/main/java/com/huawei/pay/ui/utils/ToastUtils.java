package com.huawei.pay.ui.utils;

import com.huawei.pay.ui.util.ToastManager;

/**
 * The pay screens' toasts (ToastManager) under the name some screens import.
 */
public class ToastUtils extends ToastManager {
}
